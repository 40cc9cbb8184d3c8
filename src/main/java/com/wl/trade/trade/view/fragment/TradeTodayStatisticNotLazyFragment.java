/*
 * Abstract base that holds the same seven summary labels as the lazy statistics fragment, but is
 * built on BaseFragment. It implements none of the currency fund callbacks, so subclasses must
 * supply them.
 */
package com.wl.trade.trade.view.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.n.view.CurrencyFundCallback;

/**
 * The fields are package-private so the binding class can assign them directly.
 */
public abstract class TradeTodayStatisticNotLazyFragment extends BaseFragment implements CurrencyFundCallback {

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
}
