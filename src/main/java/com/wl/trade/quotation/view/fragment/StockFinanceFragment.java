/*
 * Shows a stock's key financial indicators and its revenue composition for the report type and
 * start date of the chosen report period. Once the view exists, it asks for the periods and hands
 * the remembered or first period to the same ReportStageSelectListener the period picker uses.
 * updateReportType and updateStartDate each post a reload, and these are merged into one
 * loadReports call. Each indicator answer is kept in keyIndicators, and the first one also fetches
 * the currency list in the report's currency. Indicator taps and currency picks only redraw from
 * the held answer; new requests come only from loading and from the two update methods.
 */
package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.quotation.repo.F10Repo;
import com.wl.trade.quotation.repo.bean.CurrencyBean;
import com.wl.trade.quotation.repo.bean.FinancialKeyIndicatorsBean;
import com.wl.trade.quotation.repo.bean.FinancialReportAnnualReportStageBean;
import com.wl.trade.quotation.repo.bean.MainCompositionBean;
import com.wl.trade.quotation.repo.impl.F10RepoImpl;
import com.wl.trade.quotation.view.adapter.MainCompositionAdapter;
import com.wl.trade.widget.PickerDialogs;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The stock detail's finance tab: the key indicators of the chosen report period (annual,
 * interim, quarterly ...) over the last report periods, one indicator at a time, and the
 * company's revenue composition for that period. The report period comes from a picker of the
 * periods the company reports; amounts can be shown in another currency at the exchange rate the
 * server gives.
 */
public class StockFinanceFragment extends BaseFragment {

    /** The key indicators; 01 to 04 are amounts, 05 to 08 percentages. */
    public enum FinancialIndicator {
        FinancialIndicator01, FinancialIndicator02, FinancialIndicator03, FinancialIndicator04,
        FinancialIndicator05, FinancialIndicator06, FinancialIndicator07, FinancialIndicator08
    }

    private static final String KEY_STOCK_BASE_BEAN = "STOCK_BASE_BEAN";
    /** How many report periods the indicator list shows. */
    private static final String PERIOD_COUNT = "8";
    /** The ids of the indicator tabs, in the order of FinancialIndicator. */
    private static final int[] INDICATOR_TAB_IDS = {
            R.id.tv_finance_indicator_01, R.id.tv_finance_indicator_02, R.id.tv_finance_indicator_03,
            R.id.tv_finance_indicator_04, R.id.tv_finance_indicator_05, R.id.tv_finance_indicator_06,
            R.id.tv_finance_indicator_07, R.id.tv_finance_indicator_08};

    private final F10Repo repo = new F10RepoImpl();
    /**
     * Each row is a pair of a period's end date and the chosen indicator's formatted value for
     * that period, built by showIndicatorValues.
     */
    private final BaseQuickAdapter<Pair<String, String>, BaseViewHolder> indicatorAdapter =
            new BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.item_finance_indicator_row) {
                @Override
                protected void convert(BaseViewHolder helper, Pair<String, String> item) {
                    helper.setText(R.id.tv_finance_period, item.getFirst());
                    helper.setText(R.id.tv_finance_value, item.getSecond());
                }
            };
    private final MainCompositionAdapter compositionAdapter = MainCompositionAdapterFactory.INSTANCE.invoke();

    private IndividualBean stockBean;
    /**
     * Empty until the period request succeeds; while it is empty, the period picker does nothing.
     */
    private List<FinancialReportAnnualReportStageBean.FinancialReportAnnualReportStageDataBean> reportStages = new ArrayList<>();
    /**
     * Kept across a reload of the periods, so a period already picked wins over the first one the
     * server lists.
     */
    private FinancialReportAnnualReportStageBean.FinancialReportAnnualReportStageDataBean selectedReportStage;
    /**
     * Both values go into both requests in loadReports and stay empty until the first update.
     */
    private String reportType = "";
    private String startDate = "";
    private FinancialIndicator selectedIndicator = FinancialIndicator.FinancialIndicator01;
    /**
     * Null until a currency answer arrives; while null, the currency picker stays closed and the
     * next indicator answer asks for currencies again.
     */
    private CurrencyBean currencyBean;
    /**
     * Null means amounts are shown at a rate of 1.
     */
    private CurrencyBean.ToCurrenciesBean selectedCurrency;
    private FinancialKeyIndicatorsBean keyIndicators;
    /**
     * True from the moment a reload is posted until it runs; see postReload.
     */
    private boolean reloadPosted;

    public static StockFinanceFragment newInstance(IndividualBean bean) {
        StockFinanceFragment fragment = new StockFinanceFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_STOCK_BASE_BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_finance;
    }

    /** Loading starts with the view, as on the profile tab beside it. */
    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        stockBean = (IndividualBean) getArguments().getSerializable(KEY_STOCK_BASE_BEAN);
        RecyclerView indicators = view.findViewById(R.id.rv_finance_indicator_list);
        indicators.setLayoutManager(new LinearLayoutManager(getContext()));
        indicators.setAdapter(indicatorAdapter);
        RecyclerView composition = view.findViewById(R.id.rv_main_composition_list);
        composition.setLayoutManager(new LinearLayoutManager(getContext()));
        composition.setAdapter(compositionAdapter);
        // Tab i gets FinancialIndicator i, so INDICATOR_TAB_IDS must list one id per constant in
        // the same order; a shorter array would throw here.
        FinancialIndicator[] values = FinancialIndicator.values();
        for (int i = 0; i < values.length; i++) {
            view.findViewById(INDICATOR_TAB_IDS[i]).setOnClickListener(new IndicatorClickListener(values[i], this));
        }
        view.findViewById(R.id.tv_n_financial_report_).setOnClickListener(v -> showReportStagePicker());
        view.findViewById(R.id.tv_finance_currency).setOnClickListener(v -> showCurrencyPicker());
        // Marks the first indicator's tab before any data arrives.
        showSelectedIndicator();
    }

    @Override
    public void onLoadData() {
        // Without the stock passed to newInstance no request can be built, so the tab stays empty.
        if (stockBean == null) {
            return;
        }
        loadReportStages();
    }

    public FinancialReportAnnualReportStageBean.FinancialReportAnnualReportStageDataBean getSelectedReportStage() {
        return selectedReportStage;
    }

    public void setSelectedReportStage(FinancialReportAnnualReportStageBean.FinancialReportAnnualReportStageDataBean stage) {
        selectedReportStage = stage;
    }

    /** The report type to show; the reports are asked for again. */
    public void updateReportType(String type) {
        reportType = type == null ? "" : type;
        postReload();
    }

    /** The report period's start date; the reports are asked for again. */
    public void updateStartDate(String date) {
        startDate = date == null ? "" : date;
        postReload();
    }

    /** Shows amounts in this currency, at its rate to the report's currency. */
    public void updateCurrency(CurrencyBean.ToCurrenciesBean currency) {
        selectedCurrency = currency;
        TextView currencyView = getView() == null ? null : getView().findViewById(R.id.tv_finance_currency);
        if (currencyView != null) {
            currencyView.setText(currency.getCode());
        }
        // No request is made here; the held indicator values are formatted again at the new rate.
        showIndicatorValues();
    }

    /** Shows the values of this indicator over the report periods. */
    public void onIndicatorClicked(FinancialIndicator indicator) {
        selectedIndicator = indicator;
        showSelectedIndicator();
        // Redraws from the held answer, whose periods carry every indicator's value, so switching
        // tabs needs no request.
        showIndicatorValues();
    }

    private void loadReportStages() {
        addSubscription(repo.getAnnualReportStage(stockBean.getMarketType(), stockBean.getAssetId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FinancialReportAnnualReportStageBean>(getContext(), true) {
                    @Override
                    public void onSuccess(FinancialReportAnnualReportStageBean bean) {
                        // An empty period list leaves the earlier list and selection alone and
                        // requests no reports; a missing view means the answer came too late to
                        // show.
                        if (bean == null || bean.getData() == null || bean.getData().isEmpty() || getView() == null) {
                            return;
                        }
                        reportStages = bean.getData();
                        // This is the same listener the picker gets, so the first load takes the
                        // same path as a user's pick.
                        FinancialReportAnnualReportStageBean.FinancialReportAnnualReportStageDataBean stage =
                                selectedReportStage != null ? selectedReportStage : reportStages.get(0);
                        // The first period the company reports is shown until another is picked.
                        new ReportStageSelectListener(reportStages, StockFinanceFragment.this).onValue(1, stage);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Even without periods, the reports are still requested with the report
                        // type and start date currently held, which are empty at first.
                        loadReports();
                    }
                }));
    }

    /** The currencies and their rates from the currency the reports are in. */
    private void loadCurrencies(String from) {
        addSubscription(repo.getCurrency(from)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CurrencyBean>(getContext(), true) {
                    @Override
                    public void onSuccess(CurrencyBean bean) {
                        // Stored even when null, so an empty answer leaves currencyBean null and
                        // the next indicator answer asks again.
                        currencyBean = bean;
                        if (bean == null || bean.getToCurrencies() == null || getContext() == null) {
                            return;
                        }
                        // The currency the server marks as chosen is shown first.
                        for (CurrencyBean.ToCurrenciesBean currency : bean.getToCurrencies()) {
                            // Only the first marked currency is taken; if none is marked, no
                            // currency is chosen and amounts keep a rate of 1.
                            if (currency.isSelect()) {
                                currency.setCK(true);
                                new CurrencySelectListener(requireContext(), StockFinanceFragment.this).onValue(1, currency);
                                return;
                            }
                        }
                    }
                }));
    }

    /** Report type and start date usually change together: one request for both. */
    private void postReload() {
        // Without a view nothing is posted, so updates made before initLayout, or after the view
        // is gone, send no request.
        if (reloadPosted || getView() == null) {
            return;
        }
        reloadPosted = true;
        getView().post(() -> {
            // The flag is cleared before loading, so any later update posts a new reload. Example:
            // updateReportType then updateStartDate in one turn of the main loop post a single
            // runnable, and its one loadReports call sees both new values.
            reloadPosted = false;
            loadReports();
        });
    }

    private void loadReports() {
        if (stockBean == null) {
            return;
        }
        // The indicator and composition requests run in parallel with the same type and date; each
        // answer updates only its own list.
        addSubscription(repo.getFinancialKeyIndicators(stockBean.getMarketType(), stockBean.getAssetId(),
                        startDate, "", reportType, "desc", "1", PERIOD_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FinancialKeyIndicatorsBean>(getContext(), true) {
                    @Override
                    public void onSuccess(FinancialKeyIndicatorsBean bean) {
                        keyIndicators = bean;
                        // Currencies are requested once, in the currency the first indicator
                        // answer reports, because the rates are quoted from that currency.
                        if (currencyBean == null && bean != null) {
                            loadCurrencies(bean.getCurrency());
                        }
                        showIndicatorValues();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Clearing on failure keeps the previous period's values from showing
                        // under the new one; the empty text appears instead.
                        keyIndicators = null;
                        showIndicatorValues();
                    }
                }));
        addSubscription(repo.getMainComposition(stockBean.getMarketType(), stockBean.getAssetId(),
                        startDate, "", reportType, "desc", "1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MainCompositionBean>(getContext(), true) {
                    @Override
                    public void onSuccess(MainCompositionBean bean) {
                        List<MainCompositionBean.DataBean.SegmentsBean> segments = null;
                        if (bean != null && bean.getData() != null && !bean.getData().isEmpty()) {
                            // Only the first data entry's segments are shown.
                            segments = bean.getData().get(0).getSegments();
                        }
                        showComposition(segments);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        showComposition(null);
                    }
                }));
    }

    private void showComposition(List<MainCompositionBean.DataBean.SegmentsBean> segments) {
        if (getView() == null) {
            return;
        }
        boolean empty = segments == null || segments.isEmpty();
        getView().findViewById(R.id.tv_main_composition_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        // A fresh empty list is passed rather than null, so the adapter always holds a list.
        compositionAdapter.setNewData(empty ? new ArrayList<>() : segments);
    }

    private void showReportStagePicker() {
        if (reportStages.isEmpty() || getContext() == null) {
            return;
        }
        PickerDialogs.INSTANCE.showAnnualReportStagePicker(requireContext(), R.layout.dialog_finance_report_stage,
                reportStages, new ReportStageSelectListener(reportStages, this));
    }

    private void showCurrencyPicker() {
        if (currencyBean == null || currencyBean.getToCurrencies() == null || getContext() == null) {
            return;
        }
        PickerDialogs.INSTANCE.showCurrencyPicker(requireContext(), R.layout.dialog_finance_currency,
                currencyBean, new CurrencySelectListener(requireContext(), this));
    }

    private void showSelectedIndicator() {
        if (getView() == null) {
            return;
        }
        for (int i = 0; i < INDICATOR_TAB_IDS.length; i++) {
            // Exactly one tab is selected: the one whose position equals the indicator's ordinal.
            getView().findViewById(INDICATOR_TAB_IDS[i]).setSelected(i == selectedIndicator.ordinal());
        }
    }

    private void showIndicatorValues() {
        if (getView() == null) {
            return;
        }
        List<Pair<String, String>> rows = new ArrayList<>();
        // One row per period, in the order the server returned, with "--" for a missing end date.
        if (keyIndicators != null && keyIndicators.getData() != null) {
            for (FinancialKeyIndicatorsBean.DataBean period : keyIndicators.getData()) {
                rows.add(new Pair<>(period.getEndDate() == null ? "--" : period.getEndDate(), formatIndicator(period)));
            }
        }
        // No answer, a failed one, or one without periods all show the empty text.
        getView().findViewById(R.id.tv_finance_indicator_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        indicatorAdapter.setNewData(rows);
    }

    /** The selected indicator's value in one period: percentages as they are, amounts at the chosen rate. */
    private String formatIndicator(FinancialKeyIndicatorsBean.DataBean period) {
        String value;
        switch (FinancialIndicatorSwitchMap.$SwitchMap$com$wl$trade$quotation$view$fragment$StockFinanceFragment$FinancialIndicator[selectedIndicator.ordinal()]) {
            case 1: value = period.getOperatingIncome(); break;
            case 2: value = period.getNetProfit(); break;
            case 3: value = period.getEps(); break;
            case 4: value = period.getBps(); break;
            case 5: value = period.getGrossMargin(); break;
            case 6: value = period.getNetMargin(); break;
            case 7: value = period.getRoe(); break;
            default: value = period.getDebtRatio(); break;
        }
        // An empty or missing value shows "--" before any formatting.
        if (value == null || value.isEmpty()) {
            return "--";
        }
        switch (FinancialIndicatorSwitchMap.$SwitchMap$com$wl$trade$quotation$view$fragment$StockFinanceFragment$FinancialIndicator$[selectedIndicator.ordinal()]) {
            case 1:
            case 2:
            case 3:
            case 4:
                return NumberFormatUtils.formatPercent(value);
            default:
                // Example: a value of "100" with a chosen rate of "7.8" gives 780 before
                // formatting; no chosen currency, or a rate that reads as 0, multiplies by 1.
                double rate = selectedCurrency == null ? 1 : NumberUtils2.toDouble(selectedCurrency.getRate());
                return NumberFormatUtils.formatMoney(NumberUtils2.toDouble(value) * (rate == 0 ? 1 : rate));
        }
    }
}
