/*
 * Shows the holdings for one trade type and reloads them whenever the account or the orders
 * change. initLayout reads the arguments, builds the presenter and row adapter, shows the blank
 * state and asks loadPositions for data; the presenter answers through populatePositionData or
 * showPositionErrorStatus. A non-dark load needs an account, which arrives only through the sticky
 * OrderParams handler and is stored in cashAccount and cashAccountType. Such an event can come
 * before initLayout. loadPositions then returns because the presenter is still null, and
 * initLayout loads later with whatever account was stored. A tapped row opens the order form after
 * a stock-type lookup.
 */
package com.wl.trade.trade.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.wl.trade.main.util.StockTypeUtils;
import com.wl.trade.main.view.fragment.BaseFragment;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.main.view.widget.DrawerBlankStatus;
import com.wl.trade.mine.presenter.TradeOrderPresenter;
import com.wl.trade.mine.view.PositionView;
import com.wl.trade.n.order.ConfirmDialogStub;
import com.wl.trade.n.order.CountHolder;
import com.wl.trade.n.order.OrderParams;
import com.wl.trade.quotation.net.BaseQuotationRequest;
import com.wl.trade.quotation.net.QuotationApi;
import com.wl.trade.trade.model.bean.AssetBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 持仓 tab of the trade pages: the account's positions (grey-market positions in dark mode),
 * filtered to one market ("2" HK, "1" US, "" all) and, on a stock page, to one stock. The account
 * comes with the sticky OrderParams 1101/1106 of its trade type; an order placed or modified
 * (CountHolder, ConfirmDialogStub) reloads it.
 */
public class TradePositionFragment extends BaseFragment implements PositionView {

    private RecyclerView rvPosition;
    private DrawerBlankStatus positionBlankStatus;
    private RelativeLayout rlHelp;

    private TradeOrderPresenter presenter;
    private PositionRowAdapter adapter;
    /**
     * Compared with the mode of OrderParams account events; events for any other mode are ignored.
     */
    private int tradeType;
    /**
     * When true, positions come from the dark load, no account is needed, and the "2" market
     * filter is skipped.
     */
    private boolean isDark;
    private String moneyType = "";
    /**
     * Set only by the factory that takes an assetId; null or empty keeps every stock.
     */
    private String assetId;
    /** The page hosting the list (2: the order screen). */
    private int pageType;
    /**
     * Null until a matching OrderParams event carries a fund account; a non-dark load waits until
     * both this and cashAccountType are set.
     */
    private String cashAccount;
    private String cashAccountType;

    /**
     * Defaults to every market ("") and pageType 0.
     */
    public static TradePositionFragment newInstance(int tradeType, boolean isDark) {
        return newInstance(tradeType, isDark, "", 0);
    }

    /**
     * Builds through the four-argument factory, so the bundle already exists when the stock is
     * added; a list made this way is never dark.
     */
    public static TradePositionFragment newInstance(int tradeType, String moneyType, String assetId) {
        TradePositionFragment fragment = newInstance(tradeType, false, moneyType, 0);
        fragment.getArguments().putString("asset_id", assetId);
        return fragment;
    }

    public static TradePositionFragment newInstance(int tradeType, boolean isDark, String moneyType, int pageType) {
        TradePositionFragment fragment = new TradePositionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TRADE_TYPE", tradeType);
        bundle.putBoolean("isDark", isDark);
        bundle.putString("MONEY_TYPE", moneyType);
        bundle.putInt("PAGE_TYPE", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_position;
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
    public void initLayout(View contentView) {
        // A missing bundle leaves the defaults: tradeType 0, not dark, moneyType "", no stock
        // filter and pageType 0.
        Bundle args = getArguments();
        if (args != null) {
            tradeType = args.getInt("TRADE_TYPE");
            isDark = args.getBoolean("isDark");
            // A null MONEY_TYPE becomes "", so the market checks in populatePositionData keep
            // every row.
            moneyType = args.getString("MONEY_TYPE") == null ? "" : args.getString("MONEY_TYPE");
            assetId = args.getString("asset_id");
            pageType = args.getInt("PAGE_TYPE");
        }
        super.initLayout(contentView);
        rvPosition = contentView.findViewById(R.id.rvPosition);
        positionBlankStatus = contentView.findViewById(R.id.draw_blankStatus_position);
        rlHelp = contentView.findViewById(R.id.rl_help);
        presenter = new TradeOrderPresenter(getActivity(), this);
        adapter = new PositionRowAdapter();
        rvPosition.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPosition.setNestedScrollingEnabled(false);
        rvPosition.setAdapter(adapter);
        rlHelp.setVisibility(View.GONE);
        positionBlankStatus.setBlankContent(requireContext().getString(R.string.position_blank_content_1));
        // The list starts hidden behind the blank message until a result arrives, so a load that
        // never runs because there is no account yet still shows the blank state.
        showPositionErrorStatus();
        loadPositions();
    }

    public void loadPositions() {
        if (presenter == null) {
            return;
        }
        // A non-dark fragment without both account values requests nothing here and keeps what it
        // already shows.
        if (isDark) {
            presenter.loadDarkPositions(false);
        } else if (!TextUtils.isEmpty(cashAccount) && !TextUtils.isEmpty(cashAccountType)) {
            presenter.loadPositionList(cashAccount, cashAccountType, true, true, false);
        }
    }

    @Override
    public void populatePositionData(List<AssetBean.PositionsBean> positionList) {
        // A callback that arrives before initLayout finds no views and is dropped.
        if (rvPosition == null) {
            return;
        }
        List<AssetBean.PositionsBean> rows = new ArrayList<>();
        if (positionList != null) {
            for (AssetBean.PositionsBean bean : positionList) {
                // For example, with moneyType "2" a row of exchange type "P" is skipped, but not
                // in a dark list, where this check is off. With "1" only "P" rows stay, dark or
                // not. With "" both checks pass. The stock filter then keeps only rows whose code
                // equals the formatted assetId.
                if ("2".equals(moneyType) && !isDark && !"K".equals(bean.getExchange_type())) {
                    continue;
                }
                if ("1".equals(moneyType) && !"P".equals(bean.getExchange_type())) {
                    continue;
                }
                if (!TextUtils.isEmpty(assetId)
                        && !TextUtils.equals(NumberFormatUtils.formatStockCode(assetId), bean.getStock_code())) {
                    continue;
                }
                rows.add(bean);
            }
        }
        // The whole list is replaced each time, so rows from an earlier load never linger. An
        // empty result, a null list included, shows the blank view instead of the list.
        adapter.replaceAll(rows);
        rvPosition.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        positionBlankStatus.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPositionErrorStatus() {
        if (rvPosition == null) {
            return;
        }
        rvPosition.setVisibility(View.GONE);
        positionBlankStatus.setVisibility(View.VISIBLE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderParams params) {
        // Only the two account categories for this fragment's trade type count, and an event
        // without a fund account leaves the stored account as it was. Because the subscription is
        // sticky, the last such event is delivered again when the fragment subscribes.
        int category = params.getCategory();
        if ((category == 1101 || category == 1106) && params.getMode() == tradeType) {
            FundAccountBean fundAccount = params.getFundAccount();
            if (fundAccount != null) {
                cashAccount = fundAccount.getCash_account();
                cashAccountType = fundAccount.getCash_account_type();
                loadPositions();
            }
        }
    }

    /**
     * Any order count change triggers a reload, whatever it carries; with no account yet, the
     * reload does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountHolder count) {
        loadPositions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfirmDialogStub stub) {
        loadPositions();
    }

    /** One position a row: stock, amount, cost and last price, market value and profit. */
    static class PositionRowAdapter extends BaseListAdapter<AssetBean.PositionsBean> {

        PositionRowAdapter() {
            super(R.layout.item_trade_position, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder holder, AssetBean.PositionsBean item) {
            // Any exchange type other than "P" is treated as HK for both the code suffix and the
            // price format.
            boolean us = "P".equals(item.getExchange_type());
            holder.setText(R.id.tv_stockname, NumberUtils2.nullToEmpty(item.getStock_name()));
            String marketCode = NumberUtils2.nullToEmpty(item.getStock_code()) + (us ? ".US" : ".HK");
            holder.setText(R.id.trade_stock_code, marketCode);
            holder.setText(R.id.tvCurrentAmount, NumberFormatUtils.formatCount(item.getCurrent_amount()));
            holder.setText(R.id.tvAvBuyPrice, NumberUtils2.nullToEmpty(us
                    ? NumberFormatUtils.formatUsPrice(item.getKeep_cost_price())
                    : NumberFormatUtils.formatHkPrice(item.getKeep_cost_price())));
            holder.setText(R.id.tvLastPrice, NumberUtils2.nullToEmpty(us
                    ? NumberFormatUtils.formatUsPrice(item.getLast_price())
                    : NumberFormatUtils.formatHkPrice(item.getLast_price())));
            holder.setText(R.id.tvMarketValue, NumberUtils2.nullToEmpty(item.getMarket_value()));
            holder.setText(R.id.tvIncomeBalance, NumberUtils2.nullToEmpty(item.getIncome_balance()));
            // The percent sign is appended unconditionally, so an empty value still shows a lone
            // "%".
            holder.setText(R.id.tvIncomeBalancePercent, NumberUtils2.nullToEmpty(item.getIncome_balance_percent()) + "%");
            // Both profit texts take their colour from the income amount, so the percentage is
            // coloured by the amount's value, not its own.
            double income = NumberUtils2.toDouble(item.getIncome_balance());
            ProfitColorUtils.setProfitColor(holder.getView(R.id.tvIncomeBalance), income, true);
            ProfitColorUtils.setProfitColor(holder.getView(R.id.tvIncomeBalancePercent), income, true);
            // A tap takes the stock to the order form, as the position lists do (OrderParams 1105:
            // code, name, whole shares and the stock's type).
            holder.itemView.setOnClickListener(v -> {
                // Computed at tap time from the row's item. The int cast drops the fraction, so an
                // amount of 150.7 gives "150".
                String count = String.valueOf((int) NumberUtils2.toDouble(item.getCurrent_amount()));
                // Only a successful lookup posts the order event, and the type passed on is the
                // part of the answer before its first colon.
                QuotationApi.getInstance().getStockType(MarketType.fromCode(marketCode), marketCode)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseQuotationRequest<String>() {
                            @Override
                            public void onSuccess(String stockType) {
                                EventBus.getDefault().post(new OrderParams(1105, marketCode, item.getStock_name(), count,
                                        StockTypeUtils.parseType(stockType.split(":")[0])));
                            }
                        });
            });
        }
    }
}
