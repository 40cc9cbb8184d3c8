/*
 * Shows one asset's capital flow for the day as a pie chart with four labelled amounts: main
 * inflow, main outflow, retail inflow and retail outflow. newInstance stores the market type,
 * asset id and asset type as arguments, and initLayout reads them after binding the views. Each
 * resume calls loadFundFlow, which requests the figures, observes the result on the main thread
 * and passes it to bindFundFlowData. That method colours the labels and their left drawables,
 * writes percent and amount text and feeds the chart, using two equal neutral slices when every
 * amount is zero. The help icon opens a dialog whose text colour follows dark mode.
 */
package com.wl.trade.quotation.view.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.westock.common.ui.stateview.IStateView;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.bean.TodayCapitalFlowBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ThemeUtils;
import com.wl.trade.main.view.widget.CommonDialog;
import com.wl.trade.quotation.net.BaseQuotationRequest;
import com.wl.trade.quotation.net.QuotationApi;
import com.wl.trade.quotation.view.widget.PieChart;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 今日资金分部
 */
public class TodayFundFlowFragment extends BaseFragment {
    /**
     * Font colours for the help dialog message: the first is used in dark mode, the second
     * otherwise.
     */
    private static String whiteColorHex = "#FFFFFF";
    private static String darkColorHex = "#2E333F";
    @BindView(R.id.pieChartFundFlow)
    PieChart pieChartFundFlow;
    @BindView(R.id.tvMainInflowDesc)
    TextView tvMainInflowDesc;
    @BindView(R.id.tvMainInflow)
    TextView tvMainInflow;
    @BindView(R.id.tvRetailInflowDesc)
    TextView tvRetailInflowDesc;
    @BindView(R.id.tvRetailInflow)
    TextView tvRetailInflow;
    @BindView(R.id.tvMainOutflowDesc)
    TextView tvMainOutflowDesc;
    @BindView(R.id.tvMainOutflow)
    TextView tvMainOutflow;
    @BindView(R.id.tvRetailOutflowDesc)
    TextView tvRetailOutflowDesc;
    @BindView(R.id.tvRetailOutflow)
    TextView tvRetailOutflow;

    /**
     * 资产ID
     */
    private String assetId;
    /**
     * 资产市场
     */
    private MarketType marketType;
    /**
     * Read from the "mAssetType" argument and passed unchanged to the capital flow request.
     */
    private String assetType;

    /**
     * Joins the percent string as received with the amount, which is formatted and placed into the
     * rmb_suffix string resource. For a percent of "12.5%" the result is "12.5% / " followed by
     * that filled resource.
     */
    private String formatAmountText(String percentText, float fundValue) {
        return String.format("%s / %s", percentText, getString(R.string.rmb_suffix, NumberFormatUtils.formatAmount(fundValue, true)));
    }

    /**
     * Requires the arguments that newInstance sets, and the keys read here must match the keys
     * written there.
     */
    private void readArguments() {
        marketType = (MarketType) getArguments().getSerializable("market_type");
        assetId = getArguments().getString("asset_id");
        assetType = getArguments().getString("mAssetType");
    }

    /**
     * The marketCode parameter is stored under "asset_id" and becomes assetId, the identifier the
     * request is sent with.
     */
    public static TodayFundFlowFragment newInstance(MarketType marketType, String marketCode, String assetType) {
        Bundle args = new Bundle();
        args.putSerializable("market_type", marketType);
        args.putString("asset_id", marketCode);
        args.putString("mAssetType", assetType);
        TodayFundFlowFragment fragment = new TodayFundFlowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Amounts are parsed as floats, while the percent strings are shown exactly as received. The
     * empty check uses Float.compare, under which -0f is not equal to 0f, so only positive zeros
     * in all four amounts count as empty.
     */
    private void bindFundFlowData(@NonNull final PieChart pieChart,
                                  @NonNull final TodayCapitalFlowBean todayCapitalFlowBean) {
        final float mainInflow = NumberUtils2.parseFloat(todayCapitalFlowBean.getMainInflow());
        final float mainOutflow = NumberUtils2.parseFloat(todayCapitalFlowBean.getMainOutflow());
        final float retailInflow = NumberUtils2.parseFloat(todayCapitalFlowBean.getRetailInflow());
        final float retailOutflow = NumberUtils2.parseFloat(todayCapitalFlowBean.getRetailOutflow());
        final boolean isEmptyData = Float.compare(mainInflow, 0f) == 0
                && Float.compare(mainOutflow, 0f) == 0
                && Float.compare(retailInflow, 0f) == 0
                && Float.compare(retailOutflow, 0f) == 0;

        //main inflow
        int mainInflowColor = ColorUtils.getInflowColor();
        tvMainInflowDesc.setTextColor(mainInflowColor);
        // Each description TextView must have a GradientDrawable as its left compound drawable, or
        // this cast throws. Colouring it makes the legend marker match the text.
        final GradientDrawable drawable = (GradientDrawable) tvMainInflowDesc.getCompoundDrawables()[0];
        drawable.setColor(mainInflowColor);
        tvMainInflow.setText(formatAmountText(todayCapitalFlowBean.getMainInflowPercent(), mainInflow));
        tvMainInflow.setTextColor(mainInflowColor);

        //main outflow
        int mainOutflowColor = ColorUtils.getOutflowColor();
        tvMainOutflowDesc.setTextColor(mainOutflowColor);
        final GradientDrawable drawable2 = (GradientDrawable) tvMainOutflowDesc.getCompoundDrawables()[0];
        drawable2.setColor(mainOutflowColor);
        tvMainOutflow.setText(formatAmountText(todayCapitalFlowBean.getMainOutflowPercent(), mainOutflow));
        tvMainOutflow.setTextColor(mainOutflowColor);

        //retail inflow
        final float retailPercentAlpha = 0.6f;
        int retailInflowColor = androidx.core.graphics.ColorUtils.setAlphaComponent(mainInflowColor, (int) (255 * retailPercentAlpha));
        final GradientDrawable drawable3 = (GradientDrawable) tvRetailInflowDesc.getCompoundDrawables()[0];
        drawable3.setColor(retailInflowColor);
        tvRetailInflowDesc.setTextColor(retailInflowColor);
        tvRetailInflow.setText(formatAmountText(todayCapitalFlowBean.getRetailInflowPercent(), retailInflow));
        tvRetailInflow.setTextColor(retailInflowColor);

        //retail or warrant outflow
        int retailOutflowColor = androidx.core.graphics.ColorUtils.setAlphaComponent(mainOutflowColor, (int) (255 * retailPercentAlpha));
        final GradientDrawable drawable4 = (GradientDrawable) tvRetailOutflowDesc.getCompoundDrawables()[0];
        drawable4.setColor(retailOutflowColor);
        tvRetailOutflowDesc.setTextColor(retailOutflowColor);
        tvRetailOutflow.setText(formatAmountText(todayCapitalFlowBean.getRetailOutflowPercent(), retailOutflow));
        tvRetailOutflow.setTextColor(retailOutflowColor);

        // The chart receives one title with the ui_text_2 colour resource and size 14. These three
        // title lists hold one entry each and must stay the same length.
        final List<String> sliceTitles = Collections.singletonList(getString(R.string.today_fund));
        final List<Integer> sliceTitleColorList = Collections.singletonList(R.color.ui_text_2);
        final List<Float> sliceTitleSizeList = Collections.singletonList(14f);
        List<Integer> colorList;
        List<Float> dataList;
        // With no flow at all, two equal values of 1 in the neutral colour split the chart evenly
        // instead of leaving it blank. Otherwise values run main in, retail in, main out, retail
        // out, and colorList must keep that same order.
        if (isEmptyData) {
            colorList = Arrays.asList(ColorUtils.getNeutralColor(), ColorUtils.getNeutralColor());
            dataList = Arrays.asList(1f, 1f);
        } else {
            colorList = Arrays.asList(
                    mainInflowColor, retailInflowColor,
                    mainOutflowColor, retailOutflowColor);
            dataList = Arrays.asList(mainInflow, retailInflow, mainOutflow, retailOutflow);
        }
        pieChart.setChartData(
                colorList,
                dataList,
                sliceTitles,
                sliceTitleColorList,
                sliceTitleSizeList);
    }

    /**
     * Wraps the message in an HTML font tag so the dialog text colour fits the theme. In dark mode
     * this yields <font color='#FFFFFF'>msg</font>. The message is inserted as HTML, so any markup
     * inside it is interpreted.
     */
    private void showHelpDialog(Context context, String msg) {
        StringBuffer sb = new StringBuffer();
        sb.append("<font color='");
        if (ThemeUtils.isDarkMode()) {
            sb.append(whiteColorHex);
        } else {
            sb.append(darkColorHex);
        }
        sb.append("'>").append(msg).append("</font>");
        CommonDialog dialog = new CommonDialog(context);
        dialog.setContent(Html.fromHtml(sb.toString()));
        dialog.setPositiveButton(this.getString(R.string.i_already_konw), null);

        dialog.showDialog();
    }

    @SuppressWarnings({"ConstantConditions", "Convert2Lambda"})
    private void loadFundFlow() {
        // Without an asset id there is nothing to ask for, so no request is sent.
        if (TextUtils.isEmpty(assetId)) {
            return;
        }
        // The result is observed on the main thread because onSuccess writes to views.
        addSubscription(QuotationApi
                .getInstance()
                .getTodayCapitalFlow(marketType, assetId, this.assetType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseQuotationRequest<TodayCapitalFlowBean>() {
                    @Override
                    public void onSuccess(@NonNull TodayCapitalFlowBean todayCapitalFlowBean) {
                        //页面重建,只要请求有返回,可能已执行onDestroyView清空引用
                        if (pieChartFundFlow == null) {
                            return;
                        }
                        bindFundFlowData(pieChartFundFlow, todayCapitalFlowBean);
                        // The state view is switched to SUCCESS only after the chart and labels
                        // are filled.
                        setState(IStateView.ViewState.SUCCESS);
                    }
                }));
    }

    @Override
    public boolean supportsPullRefresh() {
        return false;
    }

    /**
     * 布局加载完成且页面可见时才请求数据
     */
    public void loadDataIfVisible() {
        if (!isLayoutLoaded()) {
            return;
        }
        if (isFragmentVisible(this)) {
            loadFundFlow();
        }
    }

    @Override
    public void initLayout(View root) {
        super.initLayout(root);
        ButterKnife.bind(this, root);
        readArguments();
    }

    @OnClick(R.id.ivHelp)
    public void onClick() {
        showHelpDialog(getActivity(), getString(R.string.today_fund_flow_alert));
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // A change in visibility only refreshes the visible state; loading new data is left to
        // onFragmentResumed.
        refreshVisibleState();
    }

    @Override
    public void onFragmentResumed() {
        super.onFragmentResumed();
        // Requests fresh figures on every resume. loadFundFlow returns early when there is no
        // asset id.
        loadFundFlow();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_today_fund_flow;
    }

    @Override
    public boolean supportChangeSkin() {
        return true;
    }
}
