/*
 * Builds the asset page and fills it from three presenter callbacks. initLayout binds the views,
 * attaches the list's adapter and shows the loading state. onLoadData asks AssetPresenter for the
 * assets, telling it whether rows are already shown. The presenter then answers through
 * onAssetListInfo (the per-currency cards, which also end the loading state), onAssetInfo (the
 * total and its currency name) and onAssetPercentInfo (the bar).
 */
package com.wl.trade.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.westock.common.ui.stateview.IStateView;
import com.westock.common.view.HorizontalPercentBar;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.mine.model.bean.MineAssetResult;
import com.wl.trade.mine.presenter.AssetPresenter;
import com.wl.trade.mine.view.MineAssetView;
import com.wl.trade.mine.view.adapter.MineAssetAdapter;

import java.util.List;

/**
 * My assets: the total of the account in one currency, the share of each currency as a percent
 * bar, and a card per currency (net assets, cash, securities, debt).
 */
public class MineAssetActivity extends BaseActivity<AssetPresenter> implements MineAssetView {

    private TextView tvTotalTitle;
    private TextView tvTotalValue;
    private HorizontalPercentBar percentBar;
    /**
     * Created with the activity, so onLoadData can read its row count at any time; a non-zero
     * count marks a reload.
     */
    private final MineAssetAdapter adapter = new MineAssetAdapter();

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineAssetActivity.class));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_trade_mine_asset;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        appNavBar.setTitle(getString(R.string.trade_assets_self_manage));
        tvTotalTitle = findViewById(R.id.tv_mine_asset_total_title);
        tvTotalValue = findViewById(R.id.tv_mine_asset_total_value);
        percentBar = findViewById(R.id.hpb_mine_asset);
        RecyclerView list = findViewById(R.id.rv_mine_asset);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The loading state lasts until onAssetListInfo sets SUCCESS or EMPTY.
        setState(IStateView.ViewState.LOADING);
    }

    @Override
    public void onLoadData() {
        // The second argument is true only when cards are already shown, such as on a pull to
        // refresh after a first load.
        presenter.loadAssets(this, adapter.getData().size() > 0);
    }

    @Override
    public void onAssetListInfo(boolean isAgainRequest, List<MineAssetResult.AssetListBean> assetListBeanList) {
        // The list must not be null. An empty list still goes to the adapter, so cards from an
        // earlier load are cleared under the empty view.
        setState(assetListBeanList.isEmpty() ? IStateView.ViewState.EMPTY : IStateView.ViewState.SUCCESS);
        adapter.setNewData(assetListBeanList);
    }

    @Override
    public void onAssetInfo(String validName, MineAssetResult.AssetSumListBean assetSumListBean) {
        tvTotalTitle.setText(getString(R.string.trade_mine_asset_total, validName));
        // Without a sum the placeholder string is shown instead of a formatted amount; the title
        // still gets the currency name.
        tvTotalValue.setText(assetSumListBean == null ? getString(R.string.place_holder)
                : NumberFormatUtils.formatMoney(assetSumListBean.getMarketValue()));
    }

    @Override
    public void onAssetPercentInfo(boolean isAgainRequest, List<HorizontalPercentBar.PercentItem> colorPercentBeanList,
                                   MineAssetResult.AssetSumListBean assetSumListBean) {
        // Only the bar's items are drawn here; the total text comes from onAssetInfo.
        percentBar.setItems(colorPercentBeanList);
    }
}
