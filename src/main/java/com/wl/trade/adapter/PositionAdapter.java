/*
 * Shows trade positions as list rows and reacts to taps on them. setNewData keeps two lists in
 * step with the data: an IndividualBean for each position on the US ("P") or HK ("K") exchange,
 * and for every position the index of its bean or -1. In mode 2 or 4 a tap opens the stock list at
 * that bean's index; in other modes it asks QuotationApi for the stock type and posts an
 * OrderParams event on EventBus with the row's code, name and held amount. bindPosition formats
 * prices, market value and profit, falling back to "--" and a no-profit text when no nonzero last
 * price is known.
 */
package com.wl.trade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.NumberUtils;
import com.westock.common.utils.NumberUtils2;
import com.westock.common.utils.TextHelper;
import com.wl.trade.R;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.bean.Position;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.wl.trade.main.util.StockTypeUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.n.order.OrderParams;
import com.wl.trade.quotation.net.BaseQuotationRequest;
import com.wl.trade.quotation.net.QuotationApi;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class PositionAdapter extends BaseListAdapter<Position> {


    private Context context;
    /**
     * Chooses tap behaviour: 2 and 4 open the stock list, any other value posts an order event for
     * the row's stock.
     */
    private int mode;
    /**
     * Holds one entry per position that has a market code, in data order; the whole list plus a
     * start index is handed to StockNavigator.openStockList.
     */
    private ArrayList<IndividualBean> individualBeans = new ArrayList<>();
    /** For each position, its index in individualBeans, or -1 where it has no market code. */
    private final List<Integer> beanIndexes = new ArrayList<>();

    public PositionAdapter(Context context, int mode) {
        super(R.layout.item_trade_position, new ArrayList<>());
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void setNewData(List<Position> data) {
        // The base data is replaced first; both lookup lists are then cleared and rebuilt from the
        // same list so their positions stay aligned with it.
        super.setNewData(data);
        individualBeans.clear();
        beanIndexes.clear();
        for (Position position : data) {
            String stockCode = NumberUtils2.nullToEmpty(position.getStock_code());

            String stockName = "";
            String marketCode = "";
            // Exchange type "P" maps the code to a US market code and "K" to an HK one; any other
            // type leaves marketCode empty. stock_namegb is preferred when non-empty, else
            // stock_name.
            if (position.getExchange_type().equals("P")) {
                marketCode = CurrencyUtils.toMarketCode(MarketType.US, stockCode);
                if (!TextHelper.isEmpty(position.getStock_namegb()))
                    stockName = NumberUtils2.nullToEmpty(position.getStock_namegb());
                else
                    stockName = NumberUtils2.nullToEmpty(position.getStock_name());
            } else if (position.getExchange_type().equals("K")) {
                marketCode = CurrencyUtils.toMarketCode(MarketType.HK, stockCode);
                if (!TextHelper.isEmpty(position.getStock_namegb()))
                    stockName = NumberUtils2.nullToEmpty(position.getStock_namegb());
                else
                    stockName = NumberUtils2.nullToEmpty(position.getStock_name());
            }
            stockName = TextHelper.formatName(stockName);
            // The index is recorded before the skip so every position gets one entry. Example:
            // positions US, other, HK give beanIndexes [0, -1, 1] and two beans.
            beanIndexes.add(TextUtils.isEmpty(marketCode) ? -1 : individualBeans.size());
            if (TextUtils.isEmpty(marketCode)){
                //跳过没有市场代码的持仓
                continue;
            }
            MarketType marketType = MarketType.fromCode(marketCode);
            IndividualBean individual = new IndividualBean(marketCode, stockName, marketType, -1);
            individualBeans.add(individual);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Position item) {
        bindPosition(holder, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row, with header rows left out, maps to its entry in individualBeans,
                // which skips positions without a market code.
                if (2 == mode || 4 == mode) {
                    int row = holder.getLayoutPosition() - getHeaderLayoutCount();
                    // Rows outside beanIndexes, such as a footer, get -1. Example: with one
                    // header, layout position 3 is row 2 and opens the bean at beanIndexes[2]
                    // unless that is -1.
                    int index = row >= 0 && row < beanIndexes.size() ? beanIndexes.get(row) : -1;
                    if (index >= 0)
                        StockNavigator.openStockList(context, individualBeans, index);
                } else {
                    // Code and name are read back from the text views that bindPosition filled for
                    // this row.
                    TextView tv_stockname = holder.getView(R.id.tv_stockname);
                    TextView trade_stock_code = holder.getView(R.id.trade_stock_code);
                    String marketCode = trade_stock_code.getText().toString();
                    String name = tv_stockname.getText().toString();
                    // The held amount is parsed and cast to int, so "150.7" becomes "150".
                    String balanceAmount = String.valueOf((int) NumberUtils2.toDouble(item.getCurrent_amount()));
                    // The stock type is fetched asynchronously and handled on the main thread; the
                    // row's values are captured now, so later rebinding does not change them.
                    QuotationApi.getInstance().getStockType(MarketType.fromCode(marketCode), marketCode)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseQuotationRequest<String>() {
                                @Override
                                public void onSuccess(String stock_type) {
                                    // Only the part of the type before the first ":" is parsed
                                    // into the event.
                                    EventBus.getDefault().post(new OrderParams(1105, marketCode, name, balanceAmount, StockTypeUtils.parseType(stock_type.split(":")[0])));

                                }
                            });
                }
            }
        });
    }

    /**
     * 渲染持仓商品
     */
    private void bindPosition(BaseViewHolder holder, Position item) {
        String stockName = "";
        String marketCode = "";
        TextView tv_stockname = holder.getView(R.id.tv_stockname);
        TextView trade_stock_code = holder.getView(R.id.trade_stock_code);
        TextView tvCurrentAmount = holder.getView(R.id.tvCurrentAmount);
        TextView tvAvBuyPrice = holder.getView(R.id.tvAvBuyPrice);
        TextView tvMarketValue = holder.getView(R.id.tvMarketValue);
        TextView tvLastPrice = holder.getView(R.id.tvLastPrice);
        TextView tvIncomeBalance = holder.getView(R.id.tvIncomeBalance);
        TextView tvIncomeBalancePercent = holder.getView(R.id.tvIncomeBalancePercent);
        double incomeBalance = item.getIncome_balance();
        // The percent is formatted once; the same string is shown with "%" appended and parsed
        // back to pick its colour.
        String incomeBalancePercent = NumberFormatUtils.formatPercent(item.getIncome_balance_percent());
        String stockCode = NumberUtils2.nullToEmpty(item.getStock_code());
        // A price counts only when non-empty and not equal to zero; without one, last price and
        // market value show "--" and profit shows the no-profit text.
        boolean haveLastPrice = !TextUtils.isEmpty(item.getLast_price()) && !NumberUtils.isEqual(item.getLast_price(), "0");
        if (item.getExchange_type().equals("P")) {
            marketCode = CurrencyUtils.toMarketCode(MarketType.US, stockCode);
            if (!TextHelper.isEmpty(item.getStock_namegb()))
                stockName = NumberUtils2.nullToEmpty(item.getStock_namegb());
            else
                stockName = NumberUtils2.nullToEmpty(item.getStock_name());
            // US prices go through formatUsPrice and HK prices through formatHkPrice; other
            // exchange types set neither price view.
            tvAvBuyPrice.setText(NumberFormatUtils.formatUsPrice(item.getKeep_cost_price()));
            tvLastPrice.setText(haveLastPrice ? NumberFormatUtils.formatUsPrice(item.getLast_price()) : "--");
        } else if (item.getExchange_type().equals("K")) {
            marketCode = CurrencyUtils.toMarketCode(MarketType.HK, stockCode);
            if (!TextHelper.isEmpty(item.getStock_namegb()))
                stockName = NumberUtils2.nullToEmpty(item.getStock_namegb());
            else
                stockName = NumberUtils2.nullToEmpty(item.getStock_name());
            tvAvBuyPrice.setText(NumberUtils2.nullToEmpty(NumberFormatUtils.formatHkPrice(item.getKeep_cost_price())));
            tvLastPrice.setText(haveLastPrice ? NumberUtils2.nullToEmpty(NumberFormatUtils.formatHkPrice(item.getLast_price())) : "--");
        }


        stockName = TextHelper.formatName(stockName);

        tv_stockname.setText(stockName);
        trade_stock_code.setText(marketCode);
        tvCurrentAmount.setText(NumberUtils2.nullToEmpty(NumberFormatUtils.formatAmount(item.getCurrent_amount(), false)));
        tvMarketValue.setText(haveLastPrice ? NumberUtils2.nullToEmpty(NumberFormatUtils.formatAmount(item.getMarket_value(), true)) : "--");

        if (haveLastPrice) {
            tvIncomeBalance.setText(NumberUtils2.nullToEmpty(NumberFormatUtils.formatAmount(incomeBalance, true)));
            tvIncomeBalancePercent.setText(context.getString(R.string.string_two_param, NumberUtils2.nullToEmpty(incomeBalancePercent), "%"));
            ProfitColorUtils.applyColor(tvIncomeBalancePercent, NumberUtils2.toDouble(incomeBalancePercent), true);
            ProfitColorUtils.applyColor(tvIncomeBalance, incomeBalance, true);
            // Text size and colour are set on both branches because a reused row may carry the
            // other branch's styling.
            tvIncomeBalance.setTextSize(15);
        } else {
            tvIncomeBalance.setText(context.getString(R.string.has_no_profit));
            tvIncomeBalance.setTextSize(13);
            // The neutral colour replaces any profit colour applied when this view last showed a
            // priced position.
            tvIncomeBalance.setTextColor(ColorUtils.neutralColor());
            tvIncomeBalancePercent.setText("");

        }
    }

}
