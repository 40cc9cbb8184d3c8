/*
 * Gives an empty product list its own callback apart from a loaded page, and funnels every failure
 * into one error callback.
 */
package com.wl.trade.financial.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.financial.model.bean.PiLegalizeStatusBean;
import com.wl.trade.financial.model.bean.PrivateFundProductResult;

/** The private product list on the financial home: the investor's legalize status and the pages of products. */
public interface PrivateFundView extends IBaseView {

    void onLegalizeStatusLoaded(PiLegalizeStatusBean status);

    void onProductListLoaded(PrivateFundProductResult result);

    void onProductListEmpty();

    void onLoadError(Throwable e);
}
