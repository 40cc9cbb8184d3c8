/*
 * Shows one trade account's order history for the past month in a read-only list. The account
 * arrives through a sticky OrderParams event matching this tab's trade type; once it is stored,
 * onLoadData queries the history for the account's cash account, fills the adapter and shows or
 * hides the empty text. Later order events simply run onLoadData again. Tapping a row checks login
 * before opening the order's details with the same cash account.
 */
package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.trade.R;
import com.wl.trade.adapter.UncompleteOrderAdapter;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.HisEntrustParam;
import com.wl.trade.main.bean.Order;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.n.order.ConfirmDialogStub;
import com.wl.trade.n.order.CountHolder;
import com.wl.trade.n.order.OrderParams;
import com.wl.trade.n.order.TradeMarker;
import com.wl.trade.trade.net.TradeApi;
import com.wl.trade.trade.view.activity.OrderDetailsActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The history tab of the trade page: the account's orders of the last month
 * (trade/orders/history), newest as the server sends them, read-only (modify and cancel are
 * locked; a tap opens the order's details). The account comes with the sticky OrderParams event
 * (1101 or 1106) of this tab's trade type; new orders (CountHolder, ConfirmDialogStub,
 * TradeMarker) reload the list.
 */
public class TraderHistoryFragment extends BaseFragment implements UncompleteOrderAdapter.OrderActionListener {

    /**
     * Bundle key under which create stores the trade type that initLayout reads back.
     */
    private static final String TRADE_TYPE = "TRADE_TYPE";

    /**
     * Compared with OrderParams.getMode so that only account events of this tab's type are taken;
     * 0 when the fragment has no arguments.
     */
    private int tradeType;
    /**
     * Set only by the OrderParams handler; while it is null, onLoadData returns without a request,
     * so nothing loads before an account is known.
     */
    private FundAccountBean fundAccount;
    private UncompleteOrderAdapter adapter;
    TextView tvEmpty;

    /**
     * Views of the HK/US sectioned history layout, bound by TraderHistoryFragment_ViewBinding when
     * the fragment is bound to that layout; null with the single-list layout.
     */
    TextView tvTitle;
    NestedScrollView mNestedScrollView;
    TextView tvHkAcount;
    RecyclerView listHk;
    View layoutCompleteHk;
    TextView tvUsAcount;
    RecyclerView listUs;
    View layoutCompleteUs;

    /**
     * Puts the trade type in the arguments, so the value comes back when the system recreates the
     * fragment from saved state.
     */
    public static TraderHistoryFragment create(int tradeType) {
        Bundle arguments = new Bundle();
        arguments.putInt(TRADE_TYPE, tradeType);
        TraderHistoryFragment fragment = new TraderHistoryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_trader_history;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        tradeType = getArguments() != null ? getArguments().getInt(TRADE_TYPE) : 0;
        tvEmpty = view.findViewById(R.id.tv_trader_history_empty);
        RecyclerView list = view.findViewById(R.id.rv_trader_history);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment is the adapter's action listener, so detail, modify and cancel taps come
        // back to onCheckDetail, onModify and onCancel.
        adapter = new UncompleteOrderAdapter(this, true);
        list.setAdapter(adapter);
    }

    @Override
    public void onLoadData() {
        // The adapter check covers a sticky OrderParams delivered before initLayout has built the
        // list; without it, onSuccess would call setNewData on a null adapter.
        if (fundAccount == null || fundAccount.getCash_account() == null || adapter == null) {
            return;
        }
        // Locale.US keeps the yyyyMMdd digits ASCII whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        HisEntrustParam param = new HisEntrustParam();
        param.setFundAccount(fundAccount.getCash_account());
        // The end date is formatted before the calendar is moved back, so these two lines must
        // stay in this order for the range to run from one month ago to today.
        param.setEndDate(format.format(calendar.getTime()));
        // Calendar.add clamps the day to the length of the shorter month, so a query made on a
        // month's 31st starts on the previous month's last day.
        calendar.add(Calendar.MONTH, -1);
        param.setStartDate(format.format(calendar.getTime()));
        addSubscription(TradeApi.getInstance().queryHisEntrust(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<Order>>(getContext(), true) {
                    @Override
                    public void onSuccess(List<Order> orders) {
                        adapter.setNewData(orders);
                        // The response goes to the adapter as it is; a null or empty list shows
                        // the empty text instead of hiding it.
                        tvEmpty.setVisibility(orders == null || orders.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }));
    }

    /**
     * Being sticky, this also receives the last OrderParams posted before the fragment registered,
     * so the tab can load at once. Events of another category or mode, or without an account, are
     * ignored and the previous account stays in use.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderParams event) {
        if ((event.getCategory() == 1101 || event.getCategory() == 1106) && event.getMode() == tradeType
                && event.getFundAccount() != null) {
            fundAccount = event.getFundAccount();
            onLoadData();
        }
    }

    /**
     * Reloads after an order event; until an account has arrived, onLoadData makes this a no-op.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountHolder event) {
        onLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfirmDialogStub event) {
        onLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TradeMarker event) {
        onLoadData();
    }

    @Override
    public void onCheckDetail(final Order order) {
        // The details open only after checkLogin reports success, with the order's entrust number,
        // its same-day flag and the current cash account.
        TradeLoginManager.create(getContext()).checkLogin(new LoginCallback() {
            @Override
            public void onSuccess() {
                OrderDetailsActivity.startActivity(requireContext(), order.getEntrust_no(), order.isCurr_day(),
                        fundAccount.getCash_account());
            }
        });
    }

    /**
     * Clicks of the sectioned layout: the title reloads the history and scrolls back to the top;
     * the HK and US amount headers fold or unfold their market's list.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tvTitle) {
            onLoadData();
            // The scroll view is null with the single-list layout, so the title reload still works
            // there.
            if (mNestedScrollView != null) {
                mNestedScrollView.smoothScrollTo(0, 0);
            }
        } else if (id == R.id.tvItemAmount) {
            toggle(listHk);
        } else if (id == R.id.tvItemAmountUs) {
            toggle(listUs);
        }
    }

    /**
     * Flips between VISIBLE and GONE; a null section, as in the single-list layout, is ignored.
     */
    private static void toggle(View section) {
        if (section != null) {
            section.setVisibility(section.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /** History orders are locked in the adapter: modifying is not offered. */
    @Override
    public void onModify(Order order) {
    }

    /** History orders are locked in the adapter: cancelling is not offered. */
    @Override
    public void onCancel(Order order) {
    }
}
