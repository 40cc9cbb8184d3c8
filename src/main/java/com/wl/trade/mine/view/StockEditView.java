/*
 * onPanelsLoaded delivers the PanelBean rows of a group and onLoadPanelsError reports their
 * failure. Both group-update callbacks echo sourceType back, so one screen serving the watch list
 * and the holdings can tell which list the move applied to.
 */
package com.wl.trade.mine.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.main.bean.PanelBean;

import java.util.List;

/**
 * The watch-list / holdings group editing page, as its presenter (StockEditPresenter) answers it:
 * a group was added, the stocks of a group changed or were loaded, stocks were moved to another
 * group (sourceType tells the watch list from the holdings, 4).
 */
public interface StockEditView extends IBaseView {
    void onGroupAdded();

    void onAssetsChanged();

    void onPanelsLoaded(List<PanelBean> panels);

    void onLoadPanelsError();

    void onAssetGroupUpdated(int sourceType);

    void onAssetGroupUpdateError(int sourceType);
}
