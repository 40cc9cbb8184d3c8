/*
 * Draws an asset's history as a two-line chart and shows the details of the touched point. A
 * caller calls loadHistory, which fetches profit or index history, and on the main thread the rows
 * are turned into ProfitRecord objects in historyData. refreshChart then builds two marker lines
 * from historyData, the average line first and the price line second, keeps them in chartLines and
 * hands them to the chart. A touch maps the finger's x to the nearest marker of the first line,
 * and that index into historyData fills the detail panel. onCreateView must have found the views
 * before onActivityCreated configures the chart and before any result arrives.
 */
package com.wl.trade.quotation.view.fragment;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.qiniu.data.bean.ProfitRecord;
import com.qiniu.data.bean.ProfitStockInfo;
import com.qiniu.quotation.custumview.QnLineAreaChartView;
import com.qiniu.quotation.utils.QuoteUtils;
import com.qiniu.util.TextViewUtils;
import com.qiniu.util.ViewUtils;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.DateUtils;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.bean.HistoryProfit;
import com.wl.trade.main.bean.HistoryProfitBody;
import com.wl.trade.main.chart.gesture.MultiTouchListener;
import com.wl.trade.main.chart.model.Marker;
import com.wl.trade.main.chart.model.PagedList;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.quotation.net.QuotationApi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProfitChartFragment extends BaseFragment {

    /**
     * View references are filled once in onCreateView and reused on later calls.
     */
    View rootView;
    TextView timeText;
    TextView changePctText;
    TextView stkNameText;
    TextView hotNameText;
    TextView bchIndexNameText;
    /**
     * Child 0 is the default panel and child 1 holds the touched point's time, change and stock
     * name; the touch listener switches between them.
     */
    ViewSwitcher viewSwitcher;
    QnLineAreaChartView lineAreaChart;

    // 收益率走势图
    private List<ProfitRecord> historyData = new ArrayList<>();
    // 收益率走势图数据
    private List<PagedList<Marker>> chartLines = new ArrayList<>();

    /**
     * Read from the arguments in onActivityCreated and shown in hotNameText.
     */
    private String assetName;

    /**
     * Returns (currentPrice - beforePrice) / beforePrice rounded half up to four decimals; for
     * example 1050 against 1000 gives 0.05. A zero base returns 0 rather than dividing by zero.
     */
    private float calcChangeRatio(double currentPrice, double beforePrice) {
        if (beforePrice == 0) {
            return 0;
        }
        final float lastChangeRatio = (float) ((float) (currentPrice - beforePrice) / beforePrice);
        // BigDecimal is built from the float's exact binary value, so the rounding works on that
        // value and the result is cast back to float.
        return new BigDecimal(lastChangeRatio).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Finds the marker of the first chart line whose anchor x is closest to currLeft, and returns
     * -1 when there are no lines, no markers or any marker without an anchor.
     */
    private int findNearestIndex(float currLeft) {
        if (chartLines == null || chartLines.size() < 1) {
            return -1;
        }
        // Only the first line is searched; refreshChart puts the average line there, and both
        // lines hold one marker per historyData entry in the same order, so the index also selects
        // the record.
        List<Marker> tmp = chartLines.get(0).getItems();
        if (tmp == null || tmp.size() < 1) {
            return -1;
        }
        int index = -1;
        float minUnit = -1;
        for (int i = 0; i < tmp.size(); i++) {
            if (tmp.get(i).getAnchor() == null) {
                return -1;
            } else {
                // minUnit == -1 means no candidate yet; the strict comparison keeps the earliest
                // marker on a tie, so for anchors at 10 and 30 and a touch at 20 the result is 0.
                if (minUnit > Math.abs(tmp.get(i).getAnchor().x - currLeft) || minUnit == -1) {
                    index = i;
                    minUnit = Math.abs(tmp.get(i).getAnchor().x - currLeft);
                }
            }
        }
        return index;
    }

    /**
     * Builds one marker per record, in list order, from the record's price, with its ratio
     * measured against a base of 1000 through calcChangeRatio.
     */
    private PagedList<Marker> buildPriceLine(List<ProfitRecord> list) {
        List<Marker> priceMarkerList = new ArrayList<>();
        for (ProfitRecord entity : list) {
            String timeName = entity.getTime();
            double price = entity.getPrice();
            float dataRatio = calcChangeRatio(price, 1000f);
            priceMarkerList.add(new Marker(dataRatio, timeName, price));
        }
        PagedList<Marker> priceMarkerPagedList = new PagedList<>();
        priceMarkerPagedList.setMessage("HIGH");
        priceMarkerPagedList.setTotal(ColorUtils.getColor(R.color.price_line));
        priceMarkerPagedList.setItems(priceMarkerList);
        // The price line gets offset 1 and the average line offset 0, matching their positions in
        // chartLines.
        priceMarkerPagedList.setOffset(1);
        priceMarkerPagedList.setPageSize(ColorUtils.getColor(R.color.price_line));
        return priceMarkerPagedList;

    }


    /**
     * Same as buildPriceLine but reads each record's average price and uses the average line
     * color.
     */
    private PagedList<Marker> buildAverageLine(List<ProfitRecord> list) {
        List<Marker> priceMarkerList = new ArrayList<>();
        for (ProfitRecord entity : list) {
            String timeName = entity.getTime();
            double price = entity.getAveragePrice();
            float dataRatio = calcChangeRatio(price, 1000f);
            priceMarkerList.add(new Marker(dataRatio, timeName, price));
        }
        PagedList<Marker> priceMarkerPagedList = new PagedList<>();
        priceMarkerPagedList.setMessage("HIGH");
        priceMarkerPagedList.setTotal(ColorUtils.getColor(R.color.average_line));
        priceMarkerPagedList.setPageSize(ColorUtils.getColor(R.color.average_line));
        priceMarkerPagedList.setItems(priceMarkerList);
        priceMarkerPagedList.setOffset(0);
        return priceMarkerPagedList;

    }


    /**
     * 设置收益率图表
     */
    private void configureChart() {
        // The cross line is off; touch feedback comes from the detail panel that showPointInfo
        // fills instead.
        lineAreaChart.setShowCrossLine(false);//设置是否显示十字线
        lineAreaChart.setAxisXColor(ColorUtils.getColor(R.color.axis));
        lineAreaChart.setAxisYColor(ColorUtils.getColor(R.color.axis));

        lineAreaChart.setLongitudeFontSize(ViewUtils.dpToPx(10));
        lineAreaChart.setLongitudeColor(ColorUtils.getColor(R.color.gray_hint));
        lineAreaChart.setLongitudeFontColor(ColorUtils.getColor(R.color.coordinates_bottom_text));
        lineAreaChart.setLatitudeFontSize(ViewUtils.dpToPx(10));
        lineAreaChart.setLatitudeColor(ColorUtils.getColor(R.color.gray_hint));
        lineAreaChart.setLatitudeFontColor(ColorUtils.getColor(R.color.coordinates_left_text));

        lineAreaChart.setLineWidth(ViewUtils.dpToPx(1));
        // The value axis is fixed at -0.1 to 0.1, the range of ratios calcChangeRatio returns
        // around the base.
        lineAreaChart.setMaxValue(0.1f);
        lineAreaChart.setMinValue(-0.1f);
        lineAreaChart.setMinDisplayNumber(2);
        lineAreaChart.setLongitudeNum(4);
        lineAreaChart.setZoomBaseLine(0);

        lineAreaChart.setDisplayLongitudeTitle(true);
        lineAreaChart.setDisplayLatitudeTitle(true);

        lineAreaChart.setDisplayLatitude(true);
        lineAreaChart.setDisplayLongitude(true);

        lineAreaChart.setDataQuadrantPaddingTop(ViewUtils.dpToPx(8));
        lineAreaChart.setDataQuadrantPaddingBottom(0);
        lineAreaChart.setDataQuadrantPaddingLeft(0);
        lineAreaChart.setDataQuadrantPaddingRight(ViewUtils.dpToPx(10));

        lineAreaChart.setAxisYTitleQuadrantWidth(ViewUtils.dpToPx(30));
        lineAreaChart.setAxisXTitleQuadrantHeight(ViewUtils.dpToPx(15));

        lineAreaChart.setAxisXPosition(1);
        lineAreaChart.setAxisYPosition(4);

        // Zoom is off, so touches reach only the listener below.
        lineAreaChart.setZoomAble(false);
        lineAreaChart.setOnTouchEventListener(new MultiTouchListener() {
            @Override
            public void onPointersCleared() {
                // Lifting all fingers brings back the default panel.
                viewSwitcher.setDisplayedChild(0);
            }

            @Override
            public void onPointersDown(List<Float> points, PointF point) {
                // Pressing and moving both refresh the detail panel for the point under the
                // finger.
                showPointInfo(point);
            }

            @Override
            public void onPointersMoved(List<Float> points, PointF point) {
                showPointInfo(point);
            }
        });
    }

    /**
     * The asset name travels in the arguments under "assetName"; onActivityCreated reads it back,
     * so the fragment should be created through this method.
     */
    public static ProfitChartFragment newInstance(String assetName) {
        ProfitChartFragment fragment = new ProfitChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("assetName", assetName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param data 坐标点
     */
    private void showPointInfo(PointF data) {
        // pos is -1 when no marker matches, and the range check also guards against historyData
        // having changed size since the lines were built.
        int pos = findNearestIndex(data.x);
        if (pos < historyData.size() && pos > -1) {
            ProfitRecord item = historyData.get(pos);
            // For the first point the previous record is the point itself, so the change shown is
            // zero; for any later point both checks end with the record just before it.
            ProfitRecord preItem = item;
            if (pos > 0) {
                preItem = historyData.get(pos - 1);
            }
            if ((pos - 1) > 0) {
                preItem = historyData.get((pos - 1));
            }
            if (item != null) {
                viewSwitcher.setDisplayedChild(1);
                final String time = item.getTime();
                timeText.setText(time);
                // The change is the price difference to the previous record, formatted as a ratio
                // of the previous price.
                double ratio = item.getPrice() - preItem.getPrice();
                final String pctStr = QuoteUtils.formatChangeRatio(ratio, preItem.getPrice());
                TextViewUtils.setRiseFallText(changePctText, pctStr);
                // Assumes every record has a stock info, which fillHistoryData always sets.
                final String stkName = item.getStockInfo().getStkName();
                stkNameText.setText(stkName);
            }
        }
    }

    /**
     * 刷新收益率图表数据
     */
    private void refreshChart() {
        // Lines are rebuilt, so each refresh replaces the two lines already present.
        chartLines.clear();
        chartLines.add(buildAverageLine(historyData));
        chartLines.add(buildPriceLine(historyData));
        lineAreaChart.setLinesData(chartLines);
        lineAreaChart.setDisplayFrom(0);
        lineAreaChart.setLatitudeNum(4);
        // Shows every point from index 0, so the whole series fits on screen.
        lineAreaChart.setDisplayNumber(((PagedList) lineAreaChart.getLinesData().get(0)).getItems().size());
        lineAreaChart.invalidate();
    }

    /**
     * Replaces historyData only when the list is non-empty; a null or empty list leaves the
     * previous data and chart as they were.
     */
    private void fillHistoryData(List<HistoryProfit> list) {
        if (list != null && list.size() > 0) {
            historyData.clear();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                HistoryProfit item = list.get(i);
                final ProfitRecord record = new ProfitRecord();
                try {
                    // Dates arrive as yyyy-MM-dd and are shortened to MM-dd; if conversion throws,
                    // the label becomes the literal pattern text.
                    String time = DateUtils.convertFormat(item.getTime(), "yyyy-MM-dd", "MM-dd");
                    record.setTime(time);
                } catch (Exception e) {
                    record.setTime("yyyy-MM-dd");
                }
                record.setIndex(NumberUtils2.toDouble(item.getIndex()));
                final ProfitStockInfo stockInfo = new ProfitStockInfo();
                stockInfo.setAssetId(NumberUtils2.toSafeString(item.getAssetId()));
                stockInfo.setStkName(NumberUtils2.toSafeString(item.getStkName()));
                record.setStockInfo(stockInfo);
                record.setHs300Index(NumberUtils2.toDouble(item.getHs300Index()));
                historyData.add(record);
            }
            // The chart is redrawn only after all records are converted.
            refreshChart();
        }
    }

    protected void initChart() {
        configureChart();
    }

    /**
     * The response is observed on the main thread because it updates views, and the subscription
     * is registered so that onRelease can cancel it.
     */
    public void fetchProfitHistory(MarketType market, String asset_id) {
        Subscription sub = QuotationApi.getInstance().getProfitHistory(market, asset_id, 60).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<HistoryProfitBody>() {
            @Override
            public void onResult(HistoryProfitBody incomeHistoryBody) {
                // The index name is set only when a body arrives.
                if (incomeHistoryBody != null) {
                    bchIndexNameText.setText(incomeHistoryBody.getBchAssetName());
                }
                // Rows are used only when the list is non-empty, so an empty response keeps the
                // current chart.
                if (incomeHistoryBody != null && CollectionUtils.isNotEmpty(incomeHistoryBody.getData())) {
                    fillHistoryData(incomeHistoryBody.getData());
                }
            }
        });
        addSubscription(sub);
    }

    /**
     * Same flow as fetchProfitHistory against the index history endpoint.
     */
    public void fetchIndexHistory(MarketType market, String asset_id) {
        Subscription sub = QuotationApi.getInstance().getIndexHistory(market, asset_id, 60).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<HistoryProfitBody>() {
            @Override
            public void onResult(HistoryProfitBody result) {
                if (result != null) {
                    bchIndexNameText.setText(result.getBchAssetName());
                    if (CollectionUtils.isNotEmpty(result.getData())) {
                        fillHistoryData(result.getData());
                    }
                }
            }
        });
        addSubscription(sub);
    }

    /**
     * kType 7 fetches profit history and any other value fetches index history; both fill the same
     * chart.
     */
    public void loadHistory(int kType, MarketType market, String asset_id) {
        if (kType == 7) {
            fetchProfitHistory(market, asset_id);
        } else {
            fetchIndexHistory(market, asset_id);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the arguments set by newInstance; the views are already there because onCreateView
        // runs first.
        assetName = getArguments().getString("assetName");
        hotNameText.setText(assetName);
        initChart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and reused when the view is requested again, so view
        // references and chart state survive.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_board_chart, null);
            timeText = rootView.findViewById(R.id.time);
            changePctText = rootView.findViewById(R.id.change_pct);
            stkNameText = rootView.findViewById(R.id.stk_name);
            hotNameText = rootView.findViewById(R.id.hot_name);
            bchIndexNameText = rootView.findViewById(R.id.chart_bch_index_name);
            viewSwitcher = rootView.findViewById(R.id.view_switcher);
            lineAreaChart = rootView.findViewById(R.id.lineareachart_yield);
        }
        return rootView;
    }


    @Override
    public void onRelease() {
        super.onRelease();
        // Cancels pending history requests so no callback touches the views after release.
        unsubscribeAll();
    }
}
