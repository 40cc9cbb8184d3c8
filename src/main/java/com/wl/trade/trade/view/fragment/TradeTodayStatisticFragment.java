/*
 * Shows today's trading summary for one market: available cash, market value, trade count and
 * amount, and the day's profit with its ratio. initLayout turns the market type from the arguments
 * into a market code, and reloadData passes that code to the presenter. The presenter answers
 * through onCurrencyFundSelected, which fills the labels and dates the figures for the market.
 * Sticky account events 1101 and 1106 trigger another reload.
 */
package com.wl.trade.trade.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.wl.trade.main.view.fragment.BaseLazyFragment;
import com.wl.trade.mine.presenter.TradeOrderPresenter;
import com.wl.trade.n.order.OrderParams;
import com.wl.trade.n.view.CurrencyFundCallback;
import com.wl.trade.trade.model.bean.AssetBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:今日交易概况
 */
public class TradeTodayStatisticFragment extends BaseLazyFragment implements CurrencyFundCallback {


    @BindView(R.id.tv_pan_cash)
    TextView tvPanCash;
    @BindView(R.id.tv_today_turnover)
    TextView tvTodayTurnover;
    @BindView(R.id.tv_today_total_pl)
    TextView tvTodayTotalPl;
    @BindView(R.id.tv_today_ratio_pl)
    TextView tvTodayRatioPl;
    @BindView(R.id.tv_today_turnover_all)
    TextView tvTodayTurnoverAll;
    @BindView(R.id.tv_market_value)
    TextView tvMarketValue;
    @BindView(R.id.tv_date)
    TextView tvDate;

    /**
     * Null until initLayout runs, so reloadData throws if it is called before then.
     */
    private TradeOrderPresenter presenter;

    private MarketType marketType;
    /**
     * HK gives "2" and US gives "1". For any other market it keeps whatever setMarketCode stored,
     * or null.
     */
    private String marketCode;

    /**
     * 构造函数
     */
    public static TradeTodayStatisticFragment newInstanceForMarket(MarketType marketType) {
        Bundle args = new Bundle();
        args.putSerializable("MARKET_TYPE",marketType);

        TradeTodayStatisticFragment frgment = new TradeTodayStatisticFragment();
        frgment.setArguments(args);

        return frgment;
    }

    @Override
    public void onCurrencyFundSelected(AssetBean.CurrencyFundInfosBean info) {
        // A new formatter is made on each call. With no time zone set, it formats in the device's
        // default zone.
        SimpleDateFormat formate = new SimpleDateFormat("yyyy/MM/dd");

        Calendar calendar = Calendar.getInstance();
        // Only HK and US write the date; for any other market the date label keeps its previous
        // text.
        if(marketType== MarketType.HK){
            tvDate.setText(formate.format(calendar.getTime())+getString(R.string.keys_125));
        }else if(marketType == MarketType.US){
            //美股的日期使用:America/Los_Angeles 加利福尼亚洲时区（太平洋时区）
            formate.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
            // The same instant can fall on an earlier calendar day in Los Angeles than on the
            // device, for example just after midnight in Hong Kong. In that case the US label
            // shows the previous day.
            tvDate.setText(formate.format(calendar.getTime())+getString(R.string.keys_126));
        }

        tvPanCash.setText(NumberFormatUtils.formatAmount(info.getEnableCurrencyBalance(), true));
        tvMarketValue.setText(info.getMarketValue());
        tvTodayTurnover.setText(info.getCurrTradeNum());
        tvTodayTurnoverAll.setText(NumberFormatUtils.formatAmount(info.getCurrTradeBalance(), true));
        //设置颜色
        tvTodayTotalPl.setText(NumberFormatUtils.formatProfit(info.getCurrDayProfit()));
        // Double.valueOf throws on a null, empty or non-numeric string, so both profit fields must
        // hold plain numbers.
        ProfitColorUtils.setProfitColor(tvTodayTotalPl,Double.valueOf(info.getCurrDayProfit()),true);
        // The ratio is shown exactly as received with a percent sign appended; it gets no number
        // formatting.
        tvTodayRatioPl.setText(info.getCurrDayProfitRatio() + "%");
        ProfitColorUtils.setProfitColor(tvTodayRatioPl,Double.valueOf(info.getCurrDayProfitRatio()),true);
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /** The view a parent pager (the order screen's tabs) sizes itself to. */
    public View getDataView() {
        return getView();
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public boolean isAutoRefresh() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_statistic;
    }

    /**
     * Runs the base reload first, then requests the fund figures for the current market code.
     */
    @Override
    public void reloadData() {
        super.reloadData();
        presenter.loadCurrencyFund(marketCode);
    }

    /**
     * Left empty, so the labels keep the last figures shown.
     */
    @Override
    public void onCurrencyFundCleared() {
    }

    /**
     * For HK and US, a code set before initLayout is overwritten there; it survives only for other
     * markets.
     */
    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    @Override
    public void initLayout(View contentView) {

        // Missing arguments throw here. A missing key leaves marketType null, so no market code is
        // set.
        marketType = (MarketType) getArguments().getSerializable("MARKET_TYPE");
        if(marketType== MarketType.HK){
            marketCode = "2";
        }else if(marketType==MarketType.US){
            marketCode= "1";
        }

        ButterKnife.bind(this, contentView);
        super.initLayout(contentView);

        presenter = new TradeOrderPresenter(getActivity(), this);
    }

    /**
     * 账户事件（1101、1106），刷新今日交易概况
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderParams params) {
        // Any 1101 or 1106 event reloads, whatever its mode. Because the subscription is sticky,
        // the last such event is delivered again on registration.
        int enventCode = params.getCategory();
        if ( enventCode == 1101 || enventCode == 1106) {
            reloadData();
        }
    }

}
