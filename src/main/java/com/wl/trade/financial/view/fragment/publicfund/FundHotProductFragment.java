/*
 * Shows the hot fund products in one RecyclerView through FinancialProductAdapter.
 * FundHotProductPresenter delivers them through onListLoaded or onListError. Those two callbacks
 * alone switch the page between the loading, empty, success and error states. A row tap goes
 * through openProduct, which chooses a detail screen from the row's fundType. A child tap on a
 * block's more button opens the profit range screen for that block's customType.
 */
package com.wl.trade.financial.view.fragment.publicfund;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.westock.common.baseclass.BaseView;
import com.westock.common.ui.stateview.IStateView;
import com.wl.trade.R;
import com.wl.trade.financial.adapter.FinancialProductAdapter;
import com.wl.trade.financial.model.bean.FinancialProductBaseInfo;
import com.wl.trade.financial.model.bean.FinancialProductItem;
import com.wl.trade.financial.presenter.FundHotProductPresenter;
import com.wl.trade.financial.view.activity.cash.FundCashDetailActivity;
import com.wl.trade.financial.view.activity.publicfund.FundProfitRangeActivity;
import com.wl.trade.financial.view.activity.publicfund.FundPublicDetailActivity;
import com.wl.trade.main.BaseFragment;

import java.util.List;

/**
 * The "publicFund" page of the fund home: the hot products, block by block (a header row per
 * block, then its products), for all currencies. A tap on a product opens its detail: a cash fund
 * (fundType "2") the cash fund detail, a public fund (fundType "1") the public fund detail; a
 * block's "more" opens that block's products ranked by profit.
 */
public class FundHotProductFragment extends BaseFragment<FundHotProductPresenter> implements BaseView {

    private FinancialProductAdapter adapter;

    public static FundHotProductFragment newInstance() {
        return new FundHotProductFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_fund_hot_product;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        RecyclerView list = view.findViewById(R.id.rv_fund_hot_product);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FinancialProductAdapter();
        // The row at the tapped position is looked up again in the adapter, so openProduct sees
        // the current data.
        adapter.setOnItemClickListener((a, v, position) -> openProduct(adapter.getItem(position)));
        // a block's "more": that block's products ranked by profit, all currencies
        adapter.setOnItemChildClickListener((a, v, position) -> {
            FinancialProductItem item = adapter.getItem(position);
            // Any other child view, and a row without base info, are ignored.
            if (item != null && item.getBaseInfo() != null && v.getId() == R.id.tv_group_more) {
                FundProfitRangeActivity.startActivity(getContext(), "", item.getBaseInfo().getCustomType());
            }
        });
        list.setAdapter(adapter);
        // The page shows loading until the presenter's first answer changes the state.
        setState(IStateView.ViewState.LOADING);
    }

    @Override
    public void onLoadData() {
        if (presenter != null) {
            presenter.loadFundHotProducts(getContext(), null);
        }
    }

    private void openProduct(FinancialProductItem item) {
        // A null row, a row of item type 0 and a row without base info open nothing.
        if (item == null || item.getItemType() == 0 || item.getBaseInfo() == null) {
            return;
        }
        FinancialProductBaseInfo info = item.getBaseInfo();
        // Only the strings "2" and "1" are matched; any other fundType, or null, opens nothing.
        if ("2".equals(info.getFundType())) {
            FundCashDetailActivity.start(getContext(), info.getProductId());
        } else if ("1".equals(info.getFundType())) {
            FundPublicDetailActivity.start(getContext(), info.getProductId());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onListLoaded(List<?> list) {
        // The presenter's list is cast without checking; rows of any other type would fail only
        // when the adapter reads them.
        adapter.setNewData((List<FinancialProductItem>) list);
        // An empty list shows the empty state, while the adapter still receives that empty list.
        setState(list.isEmpty() ? IStateView.ViewState.EMPTY : IStateView.ViewState.SUCCESS);
    }

    @Override
    public void onListError(Throwable e) {
        setState(IStateView.ViewState.ERROR);
    }

    /**
     * Only the list callbacks are used by this page, so the single-object callbacks do nothing.
     */
    @Override
    public void onDataLoaded(Object data) {
    }

    @Override
    public void onDataError(Throwable e) {
    }
}
