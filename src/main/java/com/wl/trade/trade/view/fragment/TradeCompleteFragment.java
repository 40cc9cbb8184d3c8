/*
 * Shows the current day's completed orders for one cash account, optionally narrowed to a single
 * stock, and lets the user open the full trade history. The account reaches the fragment through a
 * sticky OrderParams event. Its handler stores the account and calls requestData, which asks
 * TradeOrderPresenter for orders; the presenter answers through the OrderView callbacks.
 * showOrders filters the answer by stock and by moneyType bucket, then either feeds the adapter or
 * falls back to the blank-state view. initLayout must read the arguments and bind views before
 * initViews, because the listeners and requests depend on those fields.
 */
package com.wl.trade.trade.view.fragment;

import android.os.Bundle;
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
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.Order;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.view.fragment.BaseFragment;
import com.wl.trade.main.view.widget.DrawerBlankStatus;
import com.wl.trade.mine.presenter.TradeOrderPresenter;
import com.wl.trade.mine.view.OrderView;
import com.wl.trade.mine.view.activity.TradeHistoryActivity;
import com.wl.trade.n.order.ConfirmDialogStub;
import com.wl.trade.n.order.CountHolder;
import com.wl.trade.n.order.OrderParams;
import com.wl.trade.n.order.TradeMarker;
import com.wl.trade.trade.view.activity.TradeModifyActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 当日成交
 */
public class TradeCompleteFragment extends BaseFragment implements OrderView {

    /**
     * One adapter is kept for the fragment's lifetime; each refresh replaces its rows through
     * setNewData, and the OrderParams handler gives it the trade account.
     */
    private CompletedOrderAdapter adapter = new CompletedOrderAdapter(getActivity());

    @BindView(R.id.rvComplete)
    RecyclerView rvComplete;

    @BindView(R.id.rlMore)
    TextView rlMore;

    @BindView(R.id.finalBlankStatus)
    DrawerBlankStatus finalBlankStatus;
    private TradeOrderPresenter presenter;
    /**
     * Taken from the TRADE_TYPE argument and compared with OrderParams.getMode(), so that
     * OrderParams events meant for another mode are ignored.
     */
    private int tradeType;
    /**
     * Set only from an OrderParams fund account; while this or cashAccountType is empty, non-dark
     * loading and the history buttons do nothing.
     */
    private String cashAccount;
    private String cashAccountType;


    /**
     * "" shows all orders, "2" shows exchange type "K" and "1" shows exchange type "P"; any other
     * value leaves the adapter's previous rows in place.
     */
    private String moneyType = ""; //默认为全部
    /**
     * 标识当前用户是否在暗盘交易模式下
     */
    private boolean tradeDark = false;
    /**
     * 查询的股票ID
     */
    private String assetId;

    /**
     * Must run after ButterKnife.bind, since it uses the bound views.
     */
    private void initViews() {
        rvComplete.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvComplete.setAdapter(adapter);
        rvComplete.setNestedScrollingEnabled(false);
        //1.初始化空布局
        finalBlankStatus.setTradeMode(true);
        finalBlankStatus.setTvBtnShow(false);
        finalBlankStatus.setBlankContent(requireContext().getString(R.string.common_blank_tip));
        // Starts in the blank state so the list stays hidden until a non-empty result arrives.
        showEmptyState();
        finalBlankStatus.setLookMoreListener(new DrawerBlankStatus.LookMoreListener() {
            @Override
            public void onLookMore() {
                // Two checks must pass in order, general login and then trade login, before the
                // history screen can open; without a known account nothing happens.
                TradeLoginManager.create(getActivity()).checkLogin(new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        TradeLoginManager.create(getActivity()).checkTradeLogin(new LoginCallback() {
                            @Override
                            public void onSuccess() {
                                if (!TextUtils.isEmpty(cashAccount) && !TextUtils.isEmpty(cashAccountType)) {
                                    // A non-null assetId picks the history overload that also
                                    // takes the asset, so the history stays limited to the same
                                    // stock.
                                    if(assetId != null){
                                        TradeHistoryActivity.startActivity(getActivity(), cashAccount, assetId, cashAccountType, tradeDark, moneyType);
                                    }else {
                                        TradeHistoryActivity.startActivity(getActivity(), cashAccount, cashAccountType, tradeDark, moneyType);
                                    }
                                }
                            }
                        }, false);
                    }
                });
            }
        });
        // Runs the same login-then-history flow as the blank-state button, so both entries behave
        // alike.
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
                                    if(assetId != null){
                                        TradeHistoryActivity.startActivity(getActivity(), cashAccount, assetId, cashAccountType, tradeDark, moneyType);
                                    }else {
                                        TradeHistoryActivity.startActivity(getActivity(), cashAccount, cashAccountType, tradeDark, moneyType);
                                    }
                                }
                            }
                        }, false);
                    }
                });
            }
        });
    }
    /**
     * The keys written here are the ones initLayout reads; position is stored as TRADE_TYPE and
     * later matched against OrderParams mode.
     */
    public static TradeCompleteFragment newInstance(String moneyType, int position, boolean isTradeDark) {
        TradeCompleteFragment fragment = new TradeCompleteFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TRADE_TYPE", position);
        bundle.putString("MONEY_TYPE", moneyType);
        bundle.putBoolean("TRADE_DARK", isTradeDark);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance plus asset_id, which turns on per-stock filtering and the asset-specific
     * history screen.
     */
    public static TradeCompleteFragment newInstanceWithAsset(String moneyType, String assetId, int position, boolean isTradeDark) {
        TradeCompleteFragment fragment = new TradeCompleteFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TRADE_TYPE", position);
        bundle.putString("MONEY_TYPE", moneyType);
        bundle.putString("asset_id", assetId);
        bundle.putBoolean("TRADE_DARK", isTradeDark);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Hides the list and the more link together; when the host is TradeModifyActivity it also
     * re-enables that activity's main scroll.
     */
    private void showEmptyState(){
        rvComplete.setVisibility(View.GONE);
        rlMore.setVisibility(View.GONE);
        finalBlankStatus.setVisibility(View.VISIBLE);
        if (getActivity() instanceof TradeModifyActivity){
            ((TradeModifyActivity) getActivity()).setSVMainScroll(true);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /** The view a parent pager (the order screen's tabs) sizes itself to. */
    public View getDataView() {
        return getView();
    }

    /**
     * Dark mode loads without account data. Otherwise both account fields must be set and the base
     * class's canLoadData must allow it, so calls made before OrderParams arrives do nothing.
     */
    @Override
    public void requestData() {
        if (tradeDark) { // 暗盘交易请求当日成交
            presenter.loadDarkOrders("1");
        } else {
            if (!TextUtils.isEmpty(cashAccount) && !TextUtils.isEmpty(cashAccountType)) {
                if(canLoadData()){
                    presenter.loadHisEntrustByStock(cashAccount, assetId);
                }
            }
        }
    }

    /**
     * Only requestType "1" is rendered. Example: with assetId set, three results (K for the asset,
     * P for the asset, K for another code) give allOrders 2, kOrders 1 and pOrders 1; moneyType
     * "2" then shows one row.
     */
    @Override
    public void showOrders(String requestType, List<Order> result) {
        if ("1".equals(requestType)) {
            // A non-empty result makes the list visible before filtering; if the chosen bucket
            // turns out empty, showEmptyState hides it again.
            if (result.size() != 0) {
                finalBlankStatus.setVisibility(View.GONE);
                rvComplete.setVisibility(View.VISIBLE);
                rlMore.setVisibility(View.VISIBLE);
                List<Order> kOrders = new ArrayList<>();
                List<Order> pOrders = new ArrayList<>();
                List<Order> allOrders = new ArrayList<>();
                for (Order order : result) {
                    // 如果是查询个股成交，比较股票代码，完全匹配
                    if(assetId != null && !order.getStock_code().equals(NumberFormatUtils.formatStockCode(assetId))){
                        continue;
                    }
                    allOrders.add(order);
                    // Orders of any other exchange type go only into allOrders, so they appear
                    // just in "all" mode.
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
                    // In "all" mode every order that passed the stock check is shown, without the
                    // bucket filtering above.
                    case "":
                        if(allOrders.isEmpty()){
                            showEmptyState();
                        } else {
                            adapter.setNewData(allOrders);
                        }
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

    /**
     * Only changes how the next showOrders call buckets results; it does not request new data.
     */
    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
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
     * Arguments are read before binding and presenter creation, so tradeType, moneyType, tradeDark
     * and assetId are ready for the listeners and requests set up below.
     */
    @Override
    public void initLayout(View parent) {
        tradeType = getArguments().getInt("TRADE_TYPE");
        moneyType = getArguments().getString("MONEY_TYPE");
        tradeDark = getArguments().getBoolean("TRADE_DARK", false);
        // asset_id is copied only when present, which keeps assetId null and leaves stock
        // filtering off.
        if(getArguments().getString("asset_id") != null){
            assetId = getArguments().getString("asset_id");
        }
        super.initLayout(parent);
        ButterKnife.bind(this, parent);
        // Created after binding; requestData calls the presenter, so data requests depend on this
        // step.
        presenter = new TradeOrderPresenter(getActivity(), this);
        initViews();
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public boolean isAutoLoad() {
        return true;
    }

    /**
     * Sticky, so an OrderParams posted earlier is still delivered. Only categories 1101 and 1106
     * with a mode equal to tradeType are handled, and a null fund account changes nothing.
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
                cashAccount = fundAccount.getCash_account();
                cashAccountType = fundAccount.getCash_account_type();
                // The adapter gets the account before the request, so rows from the coming
                // response use the same account.
                adapter.setTradeAccount(cashAccount);
                requestData();
            }
        }
    }

    /**
     * Each of these order-related events simply reloads through requestData, with its guards.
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
}
