/*
 * Binds the private fund totals screen to PositionPresenter. initLayout finds the labels and
 * mounts the three child pages. onLoadData then asks the presenter for the summary and the ad, and
 * the answers come back through the FundPrivateSummaryView callbacks below. Every subscribed event
 * except the router one simply runs onLoadData again, so the totals, count and ad are always
 * fetched together. The currency label is written only by onPrivateError, and a tap on it hands
 * control to the presenter's showNextResult.
 */
package com.wl.trade.financial.view.fragment.privatefund;

import android.view.View;
import android.widget.TextView;

import com.wl.trade.R;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.model.bean.FundPrivateSummaryBean;
import com.wl.trade.financial.presenter.PositionPresenter;
import com.wl.trade.financial.view.FundPrivateSummaryView;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.model.bean.Ad;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.westock.common.utils.NumberUtils2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The private fund tab of "my funds": the totals of one currency at a time (a tap on the currency
 * shows the next one), the number of orders still being processed, the fund ad, and below them
 * the positions behind the login and account check of PrivateFundStatusFragment, and the fund
 * orders (PrivateFundOrderFragment; a tap opens the order), and the bonuses paid
 * (PrivateFundBonusFragment).
 */
public class FinancialPositionFragment extends BaseFragment<PositionPresenter> implements FundPrivateSummaryView {

    private TextView tvValue;
    private TextView tvProfit;
    private TextView tvCurrency;
    private TextView tvTrading;
    private TextView tvAd;

    public static FinancialPositionFragment newInstance() {
        return new FinancialPositionFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_funds_private_position;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        tvValue = view.findViewById(R.id.tvFundsPrivateValue);
        tvProfit = view.findViewById(R.id.tvFundsPrivateProfit);
        tvCurrency = view.findViewById(R.id.tvFundsPrivateCurrencySwitch);
        tvTrading = view.findViewById(R.id.tvFundsPrivateTrading);
        tvAd = view.findViewById(R.id.tvFundsPrivateAd);
        // The presenter decides which currency comes next; this listener only forwards the tap and
        // changes no label itself.
        tvCurrency.setOnClickListener(v -> {
            // A tap can come before a presenter exists; nothing happens then.
            if (presenter != null) {
                presenter.showNextResult();
            }
        });
        // One transaction fills all three containers. replace rather than add means a rebuilt view
        // never stacks a second copy in a container. commitAllowingStateLoss lets the commit run
        // even after the state was saved, at the cost of this transaction being missing from that
        // saved state.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.flFundsPrivatePositions, new PrivateFundStatusFragment())
                .replace(R.id.flFundsPrivateOrders, PrivateFundOrderFragment.newInstance(false, null, null, null, false))
                .replace(R.id.flFundsPrivateBonus, new PrivateFundBonusFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // With no presenter neither load runs, so the summary and the ad are always requested as a
        // pair.
        if (presenter != null) {
            presenter.loadPositionSummary(getContext());
            presenter.loadAd(getContext());
        }
    }

    /** No ad to show. */
    @Override
    public void onPrivateLoading() {
        tvAd.setVisibility(View.GONE);
    }

    /** PositionPresenter hands the currency label of the totals shown here. */
    @Override
    public void onPrivateError(String currencyLabel) {
        tvCurrency.setText(currencyLabel);
    }

    @Override
    public void onPrivateSummarySuccess(FundPrivateSummaryBean.ResultBean summary) {
        // A null summary puts the placeholder text in both amounts, and the method returns before
        // the profit colour is set.
        if (summary == null) {
            tvValue.setText(R.string.place_holder);
            tvProfit.setText(R.string.place_holder);
            return;
        }
        tvValue.setText(NumberFormatUtils.formatAmount(getContext(), summary.getMarketValue()));
        tvProfit.setText(NumberFormatUtils.formatAmount(getContext(), summary.getProfit()));
        // The colour is set from the profit parsed as a number; for example, a profit of "-12.5"
        // gives -12.5.
        ProfitColorUtils.setProfitColor(tvProfit, NumberUtils2.toDouble(summary.getProfit()), true);
    }

    @Override
    public void onPrivateAdSuccess(Ad ad) {
        // A null ad hides the label instead of leaving the previous title visible.
        if (ad == null) {
            tvAd.setVisibility(View.GONE);
            return;
        }
        tvAd.setText(ad.title);
        tvAd.setVisibility(View.VISIBLE);
    }

    /** The number of orders still being processed. */
    @Override
    public void onPrivateTabSelected(int tradingCount) {
        tvTrading.setText(getString(R.string.funds_private_trading, tradingCount));
        // A count of 0 hides the line. A count of 3 shows it with 3 put into the format string.
        tvTrading.setVisibility(tradingCount > 0 ? View.VISIBLE : View.GONE);
    }

    /** A private fund order went through (a redemption posts IntPair(12, 1)): the totals are loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(IntPair event) {
        // Every IntPair reloads here, whatever its values. onEventMainThread also receives the
        // same IntPair, so a pair whose firstValue is 0 runs onLoadData twice.
        onLoadData();
    }

    // The trade screens' asset changes (an order placed or cancelled, a trade done, a currency
    // exchanged): the totals are loaded again.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(com.wl.trade.n.order.CountHolder event) {
        onLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(com.wl.trade.n.order.ConfirmDialogStub event) {
        onLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(com.wl.trade.n.order.TradeMarker event) {
        onLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(com.wl.trade.n.order.OrderDraft event) {
        onLoadData();
    }

    /**
     * The main screen is asked to show one of its pages (TimeoutHolder, e.g. 306 the fund market):
     * my funds, opened over the main screen, closes so that page is seen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRouterEvent(com.wl.trade.main.event.TimeoutHolder event) {
        // When this fragment is hosted by MainActivity itself, nothing is finished. Only another
        // activity hosting it closes, and a null activity (the fragment detached) is skipped.
        if (getActivity() != null && !(getActivity() instanceof com.wl.trade.main.view.activity.MainActivity)) {
            getActivity().finish();
        }
    }

    /** A reload of all fund pages (action 0, as FinancialMainFragment reads it); others are handled above. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair event) {
        // Any other firstValue is ignored here; onAssetChangeEvent(IntPair) still reloads for it.
        if (event.firstValue == 0) {
            onLoadData();
        }
    }
}
