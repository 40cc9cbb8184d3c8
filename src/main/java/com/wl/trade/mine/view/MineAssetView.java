/*
 * Callback contract for an asset screen. It receives the asset list and the percent-bar items,
 * each with a flag for a repeated request, and a summary with a display name.
 */
package com.wl.trade.mine.view;

import com.westock.common.view.HorizontalPercentBar;
import com.wl.trade.mine.model.bean.MineAssetResult;
import com.westock.common.baseclass.IBaseView;

import java.util.List;

public interface MineAssetView extends IBaseView {

    void onAssetListInfo(boolean isAgainRequest, List<MineAssetResult.AssetListBean> assetListBeanList);

    void onAssetInfo(String validName, MineAssetResult.AssetSumListBean assetSumListBean);

    void onAssetPercentInfo(boolean isAgainRequest, List<HorizontalPercentBar.PercentItem> colorPercentBeanList, MineAssetResult.AssetSumListBean assetSumListBean);
}
