/*
 * Lists today's unfinished orders of one trade type in two lists and lets the user act on the
 * working ones. initLayout reads the arguments, binds the views, builds two adapters of the same
 * row class (one with actions, one without) and calls requestData. requestData asks the presenter
 * for dark orders or, once an account is known, for the account's orders of type "2". The
 * presenter answers through showOrders, which filters and splits the result, refreshes both lists
 * and both counts and, on a stock page, posts the open orders as chart lines. Row buttons call
 * back into detail, modify and cancel, and the sticky account event and the order events all end
 * in requestData.
 */
package com.wl.trade.trade.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.account.manager.EntrustNoticeFactory;
import com.wl.trade.main.bean.EntrustNoticeBean;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.Order;
import com.wl.trade.main.chart.tag.PendingOrder;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.TradeHelper;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.view.fragment.BaseFragment;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.main.view.widget.CommonDialog;
import com.wl.trade.main.view.widget.DialogOrderView;
import com.wl.trade.mine.presenter.TradeOrderPresenter;
import com.wl.trade.mine.view.OrderView;
import com.wl.trade.n.order.ConfirmDialogStub;
import com.wl.trade.n.order.CountHolder;
import com.wl.trade.n.order.OrderParams;
import com.wl.trade.n.order.TradeMarker;
import com.wl.trade.quotation.event.OrderEventX;
import com.wl.trade.trade.view.activity.OrderDetailsActivity;
import com.wl.trade.trade.view.activity.TradeModifyActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 未完成: today's open orders of the account (order type "2"), those still working on top with
 * Modify and Cancel, the rejected ones (status "9") below. The account comes with the sticky
 * OrderParams 1101/1106 of its trade type; placing, modifying or cancelling an order reloads it.
 */
public class TradeUnCompleteFragment extends BaseFragment implements OrderView {

    /**
     * These fields are set by the bind call in initLayout and are null before it, which is why the
     * view callbacks check rvUnComplete first.
     */
    @BindView(R.id.rvUncomplete)
    RecyclerView rvUnComplete;
    @BindView(R.id.tvUncom)
    TextView tvUncom;
    @BindView(R.id.linearTop)
    LinearLayout linearTop;
    @BindView(R.id.tvTopEmpty)
    TextView tvTopEmpty;
    @BindView(R.id.linearBottom)
    LinearLayout linearBottom;
    @BindView(R.id.tvBottomEmpty)
    TextView tvBottomEmpty;
    @BindView(R.id.tvOther)
    TextView tvOther;
    @BindView(R.id.rvResult)
    RecyclerView rvResult;
    @BindView(R.id.llUncomAll)
    LinearLayout llUncomAll;
    @BindView(R.id.tvUncomAll)
    TextView tvUncomAll;
    @BindView(R.id.llFailAll)
    LinearLayout llFailAll;
    @BindView(R.id.tvFailAll)
    TextView tvFailAll;
    @BindView(R.id.llTitleTop)
    LinearLayout llTitleTop;
    @BindView(R.id.llTitleBottom)
    LinearLayout llTitleBottom;

    private TradeOrderPresenter presenter;
    private OpenOrderAdapter openAdapter;
    /**
     * Holds the rejected orders; it is built without actions, so its rows hide the action bar.
     */
    private OpenOrderAdapter failedAdapter;
    /** Matched against the mode of the OrderParams account events. */
    private int tradeType;
    /** "" every market, "2" HK orders (exchange type "K"), "1" US orders ("P"). */
    private String moneyType = "";
    /**
     * Null or empty means every stock. Otherwise only orders whose code matches it are kept, and
     * the open ones are posted for the charts.
     */
    private String assetId;
    /**
     * When true, loads and cancels go through the dark calls and no fund account is needed.
     */
    private boolean tradeDark;
    /**
     * The last account from a matching OrderParams event. It is null until then, and non-dark
     * loads and cancels do not run while it is null.
     */
    private FundAccountBean fundAccount;

    public static TradeUnCompleteFragment newInstance(String moneyType, int position, boolean isTradeDark) {
        return newInstance(moneyType, null, position, isTradeDark);
    }

    /** Only the orders of the stock assetId (null: all stocks). */
    public static TradeUnCompleteFragment newInstance(String moneyType, String assetId, int position, boolean isTradeDark) {
        TradeUnCompleteFragment fragment = new TradeUnCompleteFragment();
        Bundle bundle = new Bundle();
        // The position argument is stored as the trade type that account events are matched
        // against.
        bundle.putInt("TRADE_TYPE", position);
        bundle.putString("MONEY_TYPE", moneyType);
        bundle.putString("asset_id", assetId);
        bundle.putBoolean("TRADE_DARK", isTradeDark);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_uncomplete;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /** The view a parent pager sizes itself to. */
    public View getDataView() {
        return getView();
    }

    @Override
    public void initLayout(View parent) {
        Bundle args = getArguments();
        if (args != null) {
            tradeType = args.getInt("TRADE_TYPE");
            // A null MONEY_TYPE becomes "", so matches keeps every market.
            moneyType = args.getString("MONEY_TYPE") == null ? "" : args.getString("MONEY_TYPE");
            assetId = args.getString("asset_id");
            tradeDark = args.getBoolean("TRADE_DARK", false);
        }
        super.initLayout(parent);
        // Binding runs after super.initLayout and before anything below touches the bound views.
        ButterKnife.bind(this, parent);
        presenter = new TradeOrderPresenter(getActivity(), this);
        // The boolean decides whether rows show Details, Modify and Cancel.
        openAdapter = new OpenOrderAdapter(this, true);
        failedAdapter = new OpenOrderAdapter(this, false);
        rvUnComplete.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvUnComplete.setNestedScrollingEnabled(false);
        rvUnComplete.setAdapter(openAdapter);
        rvResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvResult.setNestedScrollingEnabled(false);
        rvResult.setAdapter(failedAdapter);
        showEmpty();
        // The account may have come (sticky OrderParams) before the view: the list loads now.
        requestData();
    }

    public void requestData() {
        if (presenter == null) {
            return;
        }
        // Without dark mode and without an account nothing is requested, and the empty state drawn
        // by initLayout stays.
        if (tradeDark) {
            presenter.loadDarkOrders("2");
        } else if (fundAccount != null) {
            presenter.loadOrders("2", fundAccount, true, true);
        }
    }

    @Override
    public void showOrders(String type, List<Order> data) {
        // Answers for other order types, and calls made before the views are bound, are ignored.
        if (!"2".equals(type) || rvUnComplete == null) {
            return;
        }
        List<Order> open = new ArrayList<>();
        List<Order> failed = new ArrayList<>();
        if (data != null) {
            for (Order order : data) {
                if (!matches(order)) {
                    continue;
                }
                // For example, of three matching orders where one has status "9", that one goes to
                // the bottom list and the other two to the top, so the counters read 2 and 1.
                if ("9".equals(order.getEntrust_status())) {
                    failed.add(order);
                } else {
                    open.add(order);
                }
            }
        }
        openAdapter.replaceAll(open);
        failedAdapter.replaceAll(failed);
        rvUnComplete.setVisibility(open.isEmpty() ? View.GONE : View.VISIBLE);
        tvTopEmpty.setVisibility(open.isEmpty() ? View.VISIBLE : View.GONE);
        rvResult.setVisibility(failed.isEmpty() ? View.GONE : View.VISIBLE);
        tvBottomEmpty.setVisibility(failed.isEmpty() ? View.VISIBLE : View.GONE);
        tvUncomAll.setText(String.valueOf(open.size()));
        tvFailAll.setText(String.valueOf(failed.size()));
        // The event goes out on every result for a stock page, an empty one included, so an empty
        // line list is posted when no open order is left.
        if (!TextUtils.isEmpty(assetId)) {
            // The orders of one stock (its detail page): its charts draw them as price lines.
            org.greenrobot.eventbus.EventBus.getDefault().post(new OrderEventX(assetId, toPendingOrders(open)));
        }
    }

    /** The open orders as chart lines: the quantity still open, the price and the side (1 buy). */
    public static List<PendingOrder> toPendingOrders(List<Order> orders) {
        List<PendingOrder> lines = new ArrayList<>();
        for (Order order : orders) {
            PendingOrder line = new PendingOrder();
            // An order with no open rest uses its full amount: rest 0 and amount 500 gives 500,
            // while rest 200 gives 200. The int cast then drops any fraction.
            double rest = order.getEntrust_amount_rest() > 0 ? order.getEntrust_amount_rest() : order.getEntrust_amount();
            line.setVolume((int) rest);
            line.setPrice(order.getEntrust_price());
            // Any side other than "1" becomes direction 2.
            line.setDirection("1".equals(order.getEntrust_bs()) ? 1 : 2);
            lines.add(line);
        }
        return lines;
    }

    /** The market filter (moneyType) and the stock filter (assetId). */
    private boolean matches(Order order) {
        // Same market rules as the position list, but with no dark exception. For example,
        // moneyType "1" rejects an order of type "K", and "2" keeps only "K" orders even in dark
        // mode.
        String exchangeType = order.getExchange_type();
        if ("2".equals(moneyType) && !"K".equals(exchangeType)) {
            return false;
        }
        if ("1".equals(moneyType) && !"P".equals(exchangeType)) {
            return false;
        }
        return TextUtils.isEmpty(assetId)
                || TextUtils.equals(NumberFormatUtils.formatStockCode(assetId), order.getStock_code());
    }

    @Override
    public void showEmpty() {
        if (rvUnComplete == null) {
            return;
        }
        // Filtering a null list hides both lists, shows both empty texts and sets the counts to
        // "0"; on a stock page it also posts an empty line list.
        showOrders("2", null);
    }

    @Override
    public void showPage(int offset, int total) {
    }

    @Override
    public void onRefreshDone() {
        dismissWaiting();
    }

    @Override
    public void showLoading() {
        showWaiting(getString(R.string.entrust_dealing), true);
    }

    /** Details: the order's details screen. */
    void detail(Order order) {
        // A dark list has no account, so the details screen then receives null for the cash
        // account.
        OrderDetailsActivity.startActivity(requireContext(), order.getEntrust_no(), true,
                fundAccount == null ? null : fundAccount.getCash_account());
    }

    /** Modify: the order screen, started from this order. */
    void modify(Order order) {
        // The default order property depends on the market: "0" for US ("P") and "e" for any
        // other. A property carried by the order itself wins.
        String entrustProp = TextUtils.equals(order.getExchange_type(), "P") ? "0" : "e";
        if (!TextUtils.isEmpty(order.getEntrust_prop())) {
            entrustProp = order.getEntrust_prop();
        }
        // The name prefers stock_namegb when it is present, and the amount is passed as formatted
        // text.
        TradeModifyActivity.startWithEntrust(requireContext(),
                TradeHelper.convertStockCode(order.getExchange_type(), order.getStock_code()),
                TextUtils.isEmpty(order.getStock_namegb()) ? order.getStock_name() : order.getStock_namegb(),
                order.getEntrust_price(), NumberFormatUtils.formatCount(order.getEntrust_amount()),
                entrustProp, order.getEntrust_bs(), order.getEntrust_no());
    }

    /** Cancel: after the trade login, a confirmation of the order, then the cancel request. */
    void cancel(final Order order) {
        // Nothing is shown until the trade login check succeeds.
        TradeLoginManager.create(getActivity()).checkTradeLogin(new LoginCallback() {
            @Override
            public void onSuccess() {
                Context context = getContext();
                // The fragment may have been detached while the login was in progress; the cancel
                // is then dropped.
                if (context == null) {
                    return;
                }
                EntrustNoticeBean notice = EntrustNoticeFactory.buildRevertNotice(context, order);
                DialogOrderView noticeView = new DialogOrderView(context);
                noticeView.setEntrustNoticeBean(notice);
                CommonDialog dialog = new CommonDialog(context);
                dialog.setTitle(notice.getTitle());
                dialog.setView(noticeView);
                dialog.setNegativeButton(R.string.cancel, null);
                // Only OK sends the cancel. In dark mode it goes by entrust number alone;
                // otherwise it goes with the account and its type. With neither, OK sends nothing.
                dialog.setPositiveButton(R.string.ok, (d, which) -> {
                    if (tradeDark) {
                        presenter.cancelOrder(order.getEntrust_no(), true);
                    } else if (fundAccount != null) {
                        presenter.submitCancelOrder(order, fundAccount, fundAccount.getCash_account_type());
                    }
                });
                dialog.show();
            }
        }, false);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderParams orderParams) {
        int category = orderParams.getCategory();
        // A matching event with no account is ignored, so this handler never sets the stored
        // account to null.
        if ((category == 1101 || category == 1106) && orderParams.getMode() == tradeType
                && orderParams.getFundAccount() != null) {
            fundAccount = orderParams.getFundAccount();
            requestData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountHolder countHolder) {
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfirmDialogStub confirmDialogStub) {
        requestData();
    }

    /**
     * A TradeMarker, whatever it carries, also triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TradeMarker tradeMarker) {
        requestData();
    }

    /** One order a row: stock, side, price, amounts and status; the working ones offer Details, Modify and Cancel. */
    static class OpenOrderAdapter extends BaseListAdapter<Order> {

        private final TradeUnCompleteFragment fragment;
        private final boolean actions;

        OpenOrderAdapter(TradeUnCompleteFragment fragment, boolean actions) {
            super(R.layout.item_trade_uncomplete, new ArrayList<>());
            this.fragment = fragment;
            this.actions = actions;
        }

        @Override
        protected void convert(BaseViewHolder holder, final Order item) {
            boolean us = "P".equals(item.getExchange_type());
            // Same name fallback as in modify.
            String name = TextUtils.isEmpty(item.getStock_namegb()) ? item.getStock_name() : item.getStock_namegb();
            holder.setText(R.id.tv_stockname, NumberUtils2.nullToEmpty(name));
            holder.setText(R.id.trade_stock_code, NumberUtils2.nullToEmpty(item.getStock_code()) + (us ? ".US" : ".HK"));
            holder.setText(R.id.tvOrderPrice, NumberUtils2.nullToEmpty(us
                    ? NumberFormatUtils.formatUsPrice(item.getEntrust_price())
                    : NumberFormatUtils.formatHkPrice(item.getEntrust_price())));
            holder.setText(R.id.tvOrderCount, NumberFormatUtils.formatCount(item.getEntrust_amount()));
            holder.setText(R.id.tvTradeSuccess, NumberFormatUtils.formatCount(item.getBusiness_amount()));
            holder.setText(R.id.tvTradeCount, NumberFormatUtils.formatCount(item.getEntrust_amount_rest()));
            TextView side = holder.getView(R.id.trade_stock_bs);
            if ("1".equals(item.getEntrust_bs())) {
                side.setText(R.string.entrust_bs_buy_2);
                side.setTextColor(ColorUtils.buyColor());
            } else {
                side.setText(R.string.entrust_bs_sell_2);
                side.setTextColor(ColorUtils.sellColor());
            }
            holder.setText(R.id.tvStatus, NumberUtils2.nullToEmpty(item.getStatus_name()));
            // The listeners below are set on every row; in the rejected list they sit in the
            // hidden action bar.
            holder.getView(R.id.llAction).setVisibility(actions ? View.VISIBLE : View.GONE);
            // Each listener captures this row's item, so when a recycled row is bound again,
            // convert attaches new listeners for its new order.
            holder.getView(R.id.rlDetail).setOnClickListener(v -> fragment.detail(item));
            holder.getView(R.id.rlModify).setOnClickListener(v -> fragment.modify(item));
            holder.getView(R.id.rlCancel).setOnClickListener(v -> fragment.cancel(item));
        }
    }
}
