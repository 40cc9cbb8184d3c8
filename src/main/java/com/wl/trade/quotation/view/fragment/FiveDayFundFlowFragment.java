/*
 * Draws a bar chart of capital flow for one asset, one bar and one date label per returned item,
 * coloured by sign. Two pickers choose a capital type and a flow type. Each choice is stored as an
 * index that points into both the label array and the request value array, then triggers a reload.
 * Data loads when the fragment becomes visible or through refreshData, and pending requests are
 * cleared when it becomes invisible. loadFlowData cancels the previous request before starting a
 * new one, and renderChart fills the chart and the date row by position.
 */
package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.DateUtils;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.bean.CapitalFlowBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ResourceHelper;
import com.wl.trade.main.view.widget.selector.OptionSelector;
import com.wl.trade.quotation.net.BaseQuotationRequest;
import com.wl.trade.quotation.net.QuotationApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FiveDayFundFlowFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tvCapitalType)
    TextView tvCapitalType;
    @BindView(R.id.tvFlowType)
    TextView tvFlowType;
    @BindView(R.id.barChartFundFlow)
    BarChart barChartFundFlow;
    @BindView(R.id.ivBarChartAllZero)
    ImageView ivBarChartAllZero;
    @BindView(R.id.llFiveDayFundFlowDate)
    LinearLayout llFiveDayFundFlowDate;

    private MarketType marketType;
    private String assetId;
    private String assetType;
    private Subscription subscription;

    /**
     * Indexes both capitalTypeLabels and capitalTypeValues, so the two arrays must stay the same
     * length and in the same order; flowTypeIndex pairs its arrays the same way.
     */
    private int capitalTypeIndex = 0;
    private int flowTypeIndex = 0;
    /**
     * The arrays are final but their elements are not, so initLayout overwrites these labels in
     * place with getString.
     */
    private final String[] capitalTypeLabels = new String[]{ResourceHelper.getString(R.string.main_forces), ResourceHelper.getString(R.string.retail)};
    private final String[] capitalTypeValues = new String[]{"0", "1"};
    private final String[] flowTypeLabels = new String[]{ResourceHelper.getString(R.string.net_inflow), ResourceHelper.getString(R.string.inflow), ResourceHelper.getString(R.string.outflow)};
    private final String[] flowTypeValues = new String[]{"0", "1", "2"};

    private void readArguments() {
        marketType = (MarketType) getArguments().getSerializable("market_type");
        assetId = getArguments().getString("asset_id");
        assetType = getArguments().getString("mAssetType");
    }

    /**
     * Hides both axes' labels and lines and the legend, and turns off zoom, keeping only the zero
     * line so bars rise above it or drop below it. The 25 percent space at the top and bottom of
     * the left axis leaves room for the value text above each bar.
     */
    private void configureChart(BarChart barChart) {
        barChart.setExtraTopOffset(10);
        barChart.setExtraBottomOffset(0);
        barChart.setExtraLeftOffset(0);
        barChart.setExtraRightOffset(0);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setDescription(null);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);

        barChart.setDrawGridBackground(false);

        barChart.setMinOffset(0);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setEnabled(false);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.resetAxisMinimum();
        leftAxis.setSpaceTop(25);
        leftAxis.setSpaceBottom(25);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(skin.support.content.res.SkinCompatResources.getColor(this.getContext(), R.color.stock_title_link_clolr));
        leftAxis.setZeroLineWidth(1);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = barChart.getLegend();
        l.setEnabled(false);
    }

    private void reloadFlowData() {
        loadFlowData();
    }

    private void setupChart() {
        configureChart(barChartFundFlow);
    }

    public static FiveDayFundFlowFragment newInstance(MarketType marketType, String assetId, String assetType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("market_type", marketType);
        bundle.putString("asset_id", assetId);
        bundle.putString("mAssetType", assetType);
        FiveDayFundFlowFragment fragment = new FiveDayFundFlowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fills entries, colours and date labels by position. The colour array has five slots and each
     * item writes to the date row's child at the same index, so the list must not be longer than
     * five or than the number of date labels.
     */
    private void renderChart(BarChart barChart, List<CapitalFlowBean> capitalFlowBeanList, final boolean allValueZero) {
        List<BarEntry> entries = new ArrayList<>();
        int[] colors = new int[5];
        List<Integer> textColors = new ArrayList<>();
        for (int index = 0; index < capitalFlowBeanList.size(); index++) {
            CapitalFlowBean item = capitalFlowBeanList.get(index);

            TextView textView = (TextView) llFiveDayFundFlowDate.getChildAt(index);
            // A time of 0 or less leaves that date label's earlier text unchanged.
            if (item.getTime() > 0) {
                textView.setText(DateUtils.formatTime(item.getTime(), "MM-dd"));
            }

            // The quantity is formatted to two decimals and then parsed back to a float for the
            // bar height; a null or non-numeric quantity makes Double.parseDouble throw.
            float value = NumberUtils2.toFloat(NumberFormatUtils.formatDecimal(Double.parseDouble(item.getCapitalQuantity()), 2));
            entries.add(new BarEntry(index, value));
            // Zero takes the flat colour, a negative value the fall colour and a positive value
            // the rise colour; the value text uses the same colour so label and bar match.
            colors[index] = value == 0 ? ColorUtils.getFlatColor() : value < 0 ? ColorUtils.getFallColor() : ColorUtils.getRiseColor();
            textColors.add(value == 0 ? ColorUtils.getFlatColor() : value < 0 ? ColorUtils.getFallColor() : ColorUtils.getRiseColor());
        }

        BarDataSet set1;
        set1 = new BarDataSet(entries, "");
        set1.setColors(colors);
        set1.setDrawValues(true);
        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // When every quantity is zero, each label reads "0" instead of the formatted
                // amount.
                if (allValueZero) {
                    return "0";
                }
                return NumberFormatUtils.formatAmount(value, true);
            }
        });
        BarData barData = new BarData(set1);
        barData.setValueTextSize(12f);
        barData.setValueTextColors(textColors);
        barData.setHighlightEnabled(false);
        barData.setDrawValues(true);
        // Each bar takes 0.55 of its slot on the x axis, which leaves gaps between the five slots.
        barData.setBarWidth(0.55f);

        barChart.setData(barData);
        barChart.postInvalidate();
    }

    @OnClick({R.id.tvCapitalType, R.id.tvFlowType})
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tvCapitalType:
                showCapitalTypePicker();
                break;
            case R.id.tvFlowType:
                showFlowTypePicker();
                break;
            default:
                break;
        }
    }

    private void showCapitalTypePicker() {
        // The picker opens on the current selection; CapitalTypeSelectListener then saves the new
        // index and reloads.
        OptionSelector dateSelector = new OptionSelector(capitalTypeLabels, getActivity(), new CapitalTypeSelectListener());
        dateSelector.setSelectedItem(capitalTypeLabels[capitalTypeIndex]);
        dateSelector.show();
    }

    private void showFlowTypePicker() {
        OptionSelector dateSelector = new OptionSelector(flowTypeLabels, getActivity(), new FlowTypeSelectListener());
        dateSelector.setSelectedItem(flowTypeLabels[flowTypeIndex]);
        dateSelector.show();
    }

    private class CapitalTypeSelectListener implements OptionSelector.OnOptionSelectListener {
        @Override
        public void onOptionSelected(Object item, int index) {
            // The index received from the picker goes straight into the label array and, through
            // capitalTypeIndex, into the value array used by the request.
            tvCapitalType.setText(capitalTypeLabels[index]);
            capitalTypeIndex = index;
            loadFlowData();
        }
    }

    private class FlowTypeSelectListener implements OptionSelector.OnOptionSelectListener {
        @Override
        public void onOptionSelected(Object item, int index) {
            tvFlowType.setText(flowTypeLabels[index]);
            flowTypeIndex = index;
            loadFlowData();
        }
    }


    private void loadFlowData() {
        // Without an asset id no request is made and the chart keeps what it last showed.
        if (TextUtils.isEmpty(assetId)) {
            return;
        }
        // Unsubscribing the earlier request keeps a late response for an old selection from
        // redrawing over the new one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Sends the request codes picked by the current indexes, for example index 1 and index 2
        // send "1" and "2".
        subscription = QuotationApi.getInstance().getCapitalFlow(marketType, assetId, assetType, capitalTypeValues[capitalTypeIndex], flowTypeValues[flowTypeIndex])
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseQuotationRequest<List<CapitalFlowBean>>() {
                    @Override
                    public void onResult(List<CapitalFlowBean> capitalFlowBeen) {
                        // Tests the raw quantities, before any rounding; a single non-zero item is
                        // enough to clear the flag.
                        boolean allValueZero = true;
                        for (CapitalFlowBean item : capitalFlowBeen) {
                            if (0 != NumberUtils2.toFloat(item.getCapitalQuantity())) {
                                allValueZero = false;
                            }
                        }
                        // The response can arrive after unbind has set the chart field to null, so
                        // drawing is skipped in that case.
                        if (barChartFundFlow == null) {
                            return;
                        }
                        renderChart(barChartFundFlow, capitalFlowBeen, allValueZero);
                    }

                });
        addSubscription(subscription);
    }

    public void refreshData() {
        // Loads only when the view exists and is visible; otherwise onVisible loads once the
        // fragment is shown.
        if (isViewCreated() && isFragmentVisible(this)) {
            loadFlowData();
        }
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this, view);

        // Fills the label arrays again from the fragment's own resources once the view is being
        // set up.
        capitalTypeLabels[0] = getString(R.string.main_forces);
        capitalTypeLabels[1] = getString(R.string.retail);

        flowTypeLabels[0] = getString(R.string.net_inflow);
        flowTypeLabels[1] = getString(R.string.inflow);
        flowTypeLabels[2] = getString(R.string.outflow);

        readArguments();
        setupChart();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Leaving the screen drops pending requests, and onVisible fetches again on return.
        clearSubscriptions();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        reloadFlowData();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_five_day_fund_flow;
    }

}
