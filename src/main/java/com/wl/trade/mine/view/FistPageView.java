/*
 * Each default method forwards a presenter-facing outcome to exactly one abstract page action, so
 * an implementation only has to write the abstract methods. It may still override any default to
 * treat a case on its own.
 */
package com.wl.trade.mine.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.ipo.model.bean.IpoInfoBean;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.model.bean.Ad;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page: its banner ads, the IPO lists, the stocks listed today with their panels, and the
 * share picture of a won ballot. The presenter's answers that have a page action of another name
 * lead to that action (no ads hide the banner card, no IPOs hide the IPO title, today's codes
 * show the new-stock row, an IPO's details make its share picture).
 */
public interface FistPageView extends IBaseView {
    void onAdPics(List<Ad> ads);

    void hideBannerCard();

    void showIpoList(ArrayList<IpoInfoBean> ipoList);

    void hideIpoTitle();

    void showNewStockList(ArrayList<String> newStockList);

    void hideNewStock();

    void showPanels(List<PanelBean> results);

    void shareWinBallot(IpoInfoBean ipoInfoBean);

    void showLoadError(String msg);

    void showNewsTabs();

    void showServerError();

    void onNoData();

    default void showAdEmpty() {
        hideBannerCard();
    }

    default void showIpoEmpty() {
        hideIpoTitle();
    }

    default void showIpoInfo(IpoInfoBean ipoInfoBean) {
        shareWinBallot(ipoInfoBean);
    }

    /**
     * An IPO error is shown through the same showLoadError as other load failures.
     */
    default void showIpoError(String msg) {
        showLoadError(msg);
    }

    default void showFavoriteCodes(ArrayList<String> codes) {
        showNewStockList(codes);
    }

    default void showFavoritesEmpty() {
        hideNewStock();
    }

    /**
     * An empty panel list and a panel error both end in onNoData, so with these defaults the page
     * cannot tell them apart.
     */
    default void showPanelsEmpty() {
        onNoData();
    }

    default void showPanelsError() {
        onNoData();
    }
}
