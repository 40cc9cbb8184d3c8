/*
 * Callbacks from the application presenter to its screen, in two success and failure pairs:
 * loading the IPO's detail, then submitting the application.
 */
package com.wl.trade.ipocore.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.ipo.model.bean.IpoInfoBean;

/**
 * A screen applying for an IPO as its presenter (IpoApplySurveyPresenter) sees it: the IPO's
 * detail, and the outcome of the application. Error messages may be empty.
 */
public interface IpoApplyView extends IBaseView {

    void onFetchIPODetailSuccess(IpoInfoBean bean);

    void onFetchIPODetailError(String msg);

    void onApplyIpoSuccess();

    void onApplyIpoError(String msg);
}
