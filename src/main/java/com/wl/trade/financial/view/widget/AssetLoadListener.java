package com.wl.trade.financial.view.widget;

import com.westock.common.baseclass.IBaseView;

/** Told by AssetManager that the account's assets were loaded again. */
public interface AssetLoadListener extends IBaseView {

    void onAssetDataLoadSuccess();
}
