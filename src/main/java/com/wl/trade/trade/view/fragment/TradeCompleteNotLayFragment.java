/*
 * Shows the current day's completed orders for a cash account, without any per-stock filter. A
 * sticky OrderParams event supplies the fund account. requestData then asks TradeOrderPresenter
 * for orders with the whole fund account bean, and showOrders buckets the answer by exchange type
 * according to moneyType. initLayout binds the views, builds the presenter and adapter, and then
 * triggers a first load. In non-dark mode that first load does nothing until the account has
 * arrived.
 */
package com.wl.trade.trade.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.adapter.CompletedOrderAdapter;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.Order;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.view.widget.DrawerBlankStatus;
import com.wl.trade.mine.presenter.TradeOrderPresenter;
import com.wl.trade.mine.view.OrderView;
import com.wl.trade.mine.view.activity.TradeHistoryActivity;
import com.wl.trade.n.order.ConfirmDialogStub;
import com.wl.trade.n.order.CountHolder;
import com.wl.trade.n.order.OrderParams;
import com.wl.trade.n.order.TradeMarker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 当日成交
 */
public class TradeCompleteNotLayFragment extends BaseFragment implements OrderView {

    /**
     * Created in initListeners rather than at field init, so it is null until initLayout has run;
     * the OrderParams handler checks for that.
     */
    private CompletedOrderAdapter adapter;

    @BindView(R.id.rvComplete)
    RecyclerView rvComplete;

    @BindView(R.id.rlMore)
    TextView rlMore;

    @BindView(R.id.finalBlankStatus)
    DrawerBlankStatus finalBlankStatus;
    private TradeOrderPresenter presenter;
    private int tradeType;
    private String cashAccount;
    private String cashAccountType;
    /**
     * The whole bean is kept because the non-dark request sends it to the presenter, not just the
     * account strings.
     */
    private FundAccountBean fundAccount;
    /**
     * "" shows the unfiltered result, "2" shows exchange type "K" and "1" shows exchange type "P";
     * other values leave the adapter unchanged.
     */
    private String moneyType = ""; //默认为全部
    /**
     * 标识当前用户是否在暗盘交易模式下
     */
    private boolean tradeDark = false;

    /**
     * Besides the listeners, this builds the adapter and sets up the list, so it must run after
     * binding and before any result is shown.
     */
    private void initListeners() {
        adapter = new CompletedOrderAdapter(getActivity());
        rvComplete.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvComplete.setAdapter(adapter);
        rvComplete.setNestedScrollingEnabled(false);
        //1.初始化空布局
        finalBlankStatus.setTradeMode(true);
        finalBlankStatus.setTvBtnShow(false);
        finalBlankStatus.setBlankContent(requireContext().getString(R.string.common_blank_tip));
        finalBlankStatus.setLookMoreListener(new DrawerBlankStatus.LookMoreListener() {
            @Override
            public void onLookMore() {
                TradeLoginManager.create(getActivity()).checkLogin(new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        TradeLoginManager.create(getActivity()).checkTradeLogin(new LoginCallback() {
                            @Override
                            public void onSuccess() {
                                if (!TextUtils.isEmpty(cashAccount) && !TextUtils.isEmpty(cashAccountType)) {
                                    // Unlike the per-stock fragment, history always opens for the
                                    // whole account and passes no money type.
                                    TradeHistoryActivity.startActivity(getActivity(), cashAccount, cashAccountType, tradeDark);
                                }
                            }
                        }, false);
                    }
                });
            }
        });
        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeLoginManager.create(getActivity()).checkLogin(new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        TradeLoginManager.create(getActivity()).checkTradeLogin(new LoginCallback() {
                            @Override
                            public void onSuccess() {
                                if (!TextUtils.isEmpty(cashAccount) && !TextUtils.isEmpty(cashAccountType)) {
                                    TradeHistoryActivity.startActivity(getActivity(), cashAccount, cashAccountType, tradeDark);
                                }
                            }
                        }, false);
                    }
                });
            }
        });
    }

    private void showEmptyState(){
        rvComplete.setVisibility(View.GONE);
        rlMore.setVisibility(View.GONE);
        finalBlankStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Dark mode needs no account. Otherwise the account strings and canLoadData gate the call, and
     * loadOrders gets the stored fundAccount with request type "1", the only type showOrders
     * renders.
     */
    public void requestData() {
        if (tradeDark) { // 暗盘交易请求当日成交
            presenter.loadDarkOrders("1");
        } else {
            if (!TextUtils.isEmpty(cashAccount) && !TextUtils.isEmpty(cashAccountType)) {
                if(canLoadData()){
                    presenter.loadOrders("1", fundAccount, true, true);
                }
            }
        }
    }

    @Override
    public void showOrders(String requestType, List<Order> result) {
        // Responses of other request types are ignored, which leaves the current display as it is.
        if ("1".equals(requestType)) {
            // The list is made visible before bucketing; an empty "K" or "P" bucket switches back
            // to the blank state.
            if (result.size() != 0) {
                finalBlankStatus.setVisibility(View.GONE);
                rvComplete.setVisibility(View.VISIBLE);
                rlMore.setVisibility(View.VISIBLE);
                List<Order> kOrders = new ArrayList<>();
                List<Order> pOrders = new ArrayList<>();
                for (Order order : result) {
                    switch (order.getExchange_type()) {
                        case "K":
                            kOrders.add(order);
                            break;
                        case "P":
                            pOrders.add(order);
                            break;
                        default:
                            break;
                    }
                }

                switch (moneyType) {
                    case "":
                        // All mode passes the presenter's list straight through, so orders of any
                        // exchange type are shown.
                        adapter.setNewData(result);
                        break;
                    case "2":
                        if(kOrders.isEmpty()){
                            showEmptyState();
                        } else {
                            adapter.setNewData(kOrders);
                        }
                        break;
                    case "1":
                        if(pOrders.isEmpty()){
                            showEmptyState();
                        } else {
                            adapter.setNewData(pOrders);
                        }
                        break;
                    default:
                        break;
                }

            } else {
                showEmptyState();
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showPage(int totalPages, int currentPage) {

    }

    @Override
    public void showEmpty() {
        showEmptyState();
    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_complete;
    }

    /**
     * Arguments are read before binding so moneyType, tradeDark and tradeType are set before
     * listeners and the first load; MONEY_TYPE defaults to "".
     */
    @Override
    public void initLayout(View parent) {
        super.initLayout(parent);
        tradeType = getArguments().getInt("TRADE_TYPE");
        moneyType = getArguments().getString("MONEY_TYPE", "");
        tradeDark = getArguments().getBoolean("TRADE_DARK", false);
        super.initLayout(parent);
        ButterKnife.bind(this, parent);
        presenter = new TradeOrderPresenter(getActivity(), this);
        initListeners();
        // Runs the first request right away; in dark mode it loads at once, otherwise it waits for
        // the account from OrderParams.
        onLoadData();
    }

    /**
     * Handles only categories 1101 and 1106 whose mode equals tradeType; the account is stored
     * before requestData so the request can pass its guards.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderParams orderParams) {
        int category = orderParams.getCategory();
        if (category == 1101 || category == 1106) {
            if (orderParams.getMode() != tradeType) {
                return;
            }
            FundAccountBean fundAccount = orderParams.getFundAccount();
            if (null != fundAccount) {
                this.fundAccount = fundAccount;
                cashAccount = fundAccount.getCash_account();
                cashAccountType = fundAccount.getCash_account_type();
                // The sticky event can arrive before initListeners has created the adapter, hence
                // the null check.
                if (adapter != null) {
                    adapter.setTradeAccount(cashAccount);
                }
                requestData();
            }
        }
    }

    @Override
    public void onLoadData() {
        requestData();
    }

    /**
     * Each of these events reloads the orders through the same guarded requestData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountHolder countHolder) {
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfirmDialogStub confirmDialogStub) {
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TradeMarker tradeMarker) {
        requestData();
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

}
