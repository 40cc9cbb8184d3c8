/*
 * Mutable settings that the main price chart reads when drawing. Most setters only store their
 * argument; a few replace null with a default (chart kind, indicator colours) or clamp the value
 * (wick width). A block of alias methods maps the names the stock chart module calls onto the same
 * fields, and two of them pass on to base-class setters, so either name changes one value. The
 * nested types give the chart kind (compared by class alone), the edge-label settings and the
 * high/low marks, and Builder is only LabelConfig under another name.
 */
package com.wl.trade.widget.stockChartViewAll.mykchart;

import android.graphics.Color;

import com.wl.trade.widget.stockChartViewAll.base.BaseChartFactory;
import com.wl.trade.widget.stockChartViewAll.base.BaseChildChartConfig;
import com.wl.trade.widget.stockChartViewAll.base.HighlightLabelConfig;
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarConfig;
import com.wl.trade.widget.stockChartViewAll.draw.style.LineStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Settings of the main price chart: whether it draws a time-share line or candles
 * ({@link KChartType}), the base price the line is coloured against, the price labels at its
 * left and right edge, the line look and the moving-average lines of a K-line.
 */
public class KChartConfig extends BaseChildChartConfig {

    /**
     * Passed to the base config as this chart's height.
     */
    private static final int DEFAULT_HEIGHT = 600;

    /**
     * Defaults to the time-share line, and the setter turns null into a new TimeSharing, so
     * getKChartType never returns null.
     */
    private KChartType kChartType = new KChartType.TimeSharing();
    /**
     * Boxed so that null can mean no base price. Only setCenterValue can put null back, because
     * setBasePrice takes a primitive.
     */
    private Float centerValue;
    private LabelConfig leftLabelConfig;
    private LabelConfig rightLabelConfig;
    private int lineChartColor = Color.parseColor("#2A63E4");
    private float lineChartStrokeWidth = 3f;
    /**
     * Two colours, top then bottom; the setter stores null as it is, which means no fill.
     */
    private int[] lineChartFillColors = {Color.parseColor("#502A63E4"), Color.parseColor("#002A63E4")};
    private LineStyle lineStyle;
    private boolean showIndex = true;
    /**
     * A mutable list that the getter returns directly, so a caller that edits it changes the
     * colours the chart reads.
     */
    private List<Integer> indexColors = new ArrayList<>(Arrays.asList(
            Color.parseColor("#F5EC58"), Color.parseColor("#FF7CE5"),
            Color.parseColor("#9EC7FE"), Color.parseColor("#EF9B62")));
    /**
     * By default the price line is drawn and the minute candles are not.
     */
    private boolean lineChartEnable = true;
    private boolean candleChartEnable = false;
    private boolean showLine = true;
    private boolean showVwap = true;
    private KChartHelper chartHelper;
    /**
     * On by default, so setting a chart helper alone is enough to show the marks.
     */
    private boolean helperEnabled = true;
    private int chartWidth = 1;
    /**
     * Pulsing is on by default.
     */
    private boolean enabled = true;
    /**
     * Null by default; the wildcard type lets any factory be set.
     */
    private BaseChartFactory<?> indexChart;

    public KChartConfig() {
        super(DEFAULT_HEIGHT);
    }

    public KChartType getKChartType() {
        return kChartType;
    }

    public void setKChartType(KChartType kChartType) {
        // A new default instance is enough, because kinds compare by class and it equals any other
        // TimeSharing.
        this.kChartType = kChartType == null ? new KChartType.TimeSharing() : kChartType;
    }

    /**
     * The base price (previous close) of a time-share line: labels above it are rising, below
     * falling, and the value range is kept symmetric around it. Null when unknown.
     */
    public Float getCenterValue() {
        return centerValue;
    }

    public void setCenterValue(Float centerValue) {
        this.centerValue = centerValue;
    }

    /** Price labels drawn inside the left edge; null for none. */
    public LabelConfig getLeftLabelConfig() {
        return leftLabelConfig;
    }

    public void setLeftLabelConfig(LabelConfig leftLabelConfig) {
        this.leftLabelConfig = leftLabelConfig;
    }

    /** Labels drawn inside the right edge (usually the change against the base price); null for none. */
    public LabelConfig getRightLabelConfig() {
        return rightLabelConfig;
    }

    public void setRightLabelConfig(LabelConfig rightLabelConfig) {
        this.rightLabelConfig = rightLabelConfig;
    }

    public int getLineChartColor() {
        return lineChartColor;
    }

    public void setLineChartColor(int lineChartColor) {
        this.lineChartColor = lineChartColor;
    }

    public float getLineChartStrokeWidth() {
        return lineChartStrokeWidth;
    }

    public void setLineChartStrokeWidth(float lineChartStrokeWidth) {
        this.lineChartStrokeWidth = lineChartStrokeWidth;
    }

    /** Top and bottom colour of the gradient under the line; null for no fill. */
    public int[] getLineChartFillColors() {
        return lineChartFillColors;
    }

    public void setLineChartFillColors(int[] lineChartFillColors) {
        // Any array length is stored, and the array itself is kept rather than copied.
        this.lineChartFillColors = lineChartFillColors;
    }

    /**
     * Look of the close-price line of a K-line period zoomed out to {@link KChartType.LINE};
     * null to draw it like the time-share line.
     */
    public LineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = lineStyle;
    }

    /** Whether the MA5/10/20/30 lines of a K-line are drawn over the candles. */
    public boolean getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
    }

    /** Colours of the MA5, MA10, MA20 and MA30 lines, in that order. */
    public List<Integer> getIndexColors() {
        return indexColors;
    }

    public void setIndexColors(List<Integer> indexColors) {
        // Null becomes an empty list, so the getter never returns null.
        this.indexColors = indexColors == null ? new ArrayList<Integer>() : indexColors;
    }

    // ---- the names and settings the stock chart module uses

    /** Same as {@link #getIndexColors()}. */
    public List<Integer> getIndexList() {
        return getIndexColors();
    }

    /** Same as {@link #setIndexColors(List)}. */
    public void setIndexList(List<Integer> indexList) {
        setIndexColors(indexList);
    }

    /** The base price the labels are coloured against: same as {@link #getCenterValue()}. */
    public Float getThreshold() {
        // May return null, since it is the boxed base price.
        return getCenterValue();
    }

    /** Sets the base price (previous close): same as {@link #setCenterValue(Float)}. */
    public void setBasePrice(float basePrice) {
        // The float is boxed, so this always sets a base price and can never clear it.
        setCenterValue(basePrice);
    }

    /** Same as {@link #setLeftLabelConfig(LabelConfig)}. */
    public void setLeftConfig(LabelConfig leftConfig) {
        setLeftLabelConfig(leftConfig);
    }

    /** The price axis at the right edge: same as {@link #setRightLabelConfig(LabelConfig)}. */
    public void setPriceAxisConfig(LabelConfig priceAxisConfig) {
        setRightLabelConfig(priceAxisConfig);
    }

    /** The highlight label at the right edge: same as setRightHighlightConfig. */
    public void setSecondaryHighlightLabel(HighlightLabelConfig label) {
        // Stores the label through the base class's setter; this class keeps no copy of it.
        setRightHighlightConfig(label);
    }

    /** The time type of the K-line period shown: same as setTimeBar. */
    public void setTimeBarType(TimeBarConfig.Type type) {
        // Also handed to the base class; no field here holds it.
        setTimeBar(type);
    }

    /** Whether line kinds draw the price line. */
    public boolean getLineChartEnable() {
        return lineChartEnable;
    }

    public void setLineChartEnable(boolean lineChartEnable) {
        this.lineChartEnable = lineChartEnable;
    }

    /** Whether line kinds also draw each point's open/high/low/close as a small candle (minute candles). */
    public boolean getCandleChartEnable() {
        return candleChartEnable;
    }

    public void setCandleChartEnable(boolean candleChartEnable) {
        this.candleChartEnable = candleChartEnable;
    }

    /**
     * Whether the companion lines are drawn: the average-price line of a time-share (see also
     * {@link #setShowVwap(boolean)}), the moving averages of a K-line (see also setShowIndex).
     */
    public boolean getShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    /** Whether a time-share draws its average-price (VWAP) line. */
    public boolean getShowVwap() {
        return showVwap;
    }

    public void setShowVwap(boolean showVwap) {
        this.showVwap = showVwap;
    }

    /**
     * The main chart's factory, set while the high and low marks of the candles (the kind's
     * ValueConfig) are wanted; null hides them.
     */
    public KChartHelper getChartHelper() {
        return chartHelper;
    }

    public void setChartHelper(KChartHelper chartHelper) {
        this.chartHelper = chartHelper;
    }

    /** Whether the high and low marks are drawn (with a chart helper set). */
    public boolean getHelperEnabled() {
        return helperEnabled;
    }

    public void setHelperEnabled(boolean helperEnabled) {
        this.helperEnabled = helperEnabled;
    }

    /** Width in pixels of the candle wicks and of the outline of hollow candles. */
    public int getChartWidth() {
        return chartWidth;
    }

    public void setChartWidth(int chartWidth) {
        // Values below 1 become 1, so 0 or -3 both give a width of 1 pixel.
        this.chartWidth = Math.max(1, chartWidth);
    }

    /** Whether the latest point of a time-share pulses (when the StockChartConfig asks for animation). */
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The indicator chart chosen for the main chart: the StockChart shows it right below the main
     * chart (once), in place of the one chosen before. Null for none.
     */
    public BaseChartFactory<?> getIndexChart() {
        return indexChart;
    }

    public void setIndexChart(BaseChartFactory<?> indexChart) {
        this.indexChart = indexChart;
    }

    /**
     * What the main chart draws. Time-share kinds draw the close prices as a line with the
     * average-price line and a gradient fill; candle kinds draw K-line candles.
     * Two kinds are equal when they are of the same class.
     */
    public abstract static class KChartType {

        /**
         * Kept on the kind object, so setting a new kind drops the marks of the old one until they
         * are set again on the new instance.
         */
        private ValueConfig valueConfig;

        /** True for the time-share line kinds, false for candles. */
        public abstract boolean isLine();

        /** For candles: the marks of the highest and lowest price on screen; null for none. */
        public ValueConfig getValueConfig() {
            return valueConfig;
        }

        public void setValueConfig(ValueConfig valueConfig) {
            this.valueConfig = valueConfig;
        }

        /** Same as {@link #setValueConfig(ValueConfig)}. */
        public void setLabelConfig(ValueConfig valueConfig) {
            setValueConfig(valueConfig);
        }

        @Override
        public boolean equals(Object other) {
            // Exact class match: two Trend kinds with different marks are equal, and no kind
            // equals null or an instance of a subclass of itself.
            return other != null && other.getClass() == getClass();
        }

        @Override
        public int hashCode() {
            // Hashes by class so that it agrees with equals; all instances of one kind get the
            // same hash.
            return getClass().hashCode();
        }

        /** One day's time-share line. */
        public static class TimeSharing extends KChartType {
            @Override
            public boolean isLine() {
                return true;
            }
        }

        /** Time-share line of one or five days. */
        public static class Trend extends KChartType {
            @Override
            public boolean isLine() {
                return true;
            }
        }

        /** Time-share line. */
        public static class TimeLine extends KChartType {
            @Override
            public boolean isLine() {
                return true;
            }
        }

        /** The default kind: the time-share line. */
        public static class Default extends KChartType {
            @Override
            public boolean isLine() {
                return true;
            }
        }

        /** Close prices as a plain line (a K-line zoomed far out). */
        public static class LINE extends KChartType {
            @Override
            public boolean isLine() {
                return true;
            }
        }

        /** Candles, rising ones hollow. */
        public static class HOLLOW extends KChartType {
            @Override
            public boolean isLine() {
                return false;
            }
        }

        /** Candles, all filled. */
        public static class SOLID extends KChartType {
            @Override
            public boolean isLine() {
                return false;
            }
        }
    }

    /**
     * Edge labels: how many (spread evenly from top to bottom), the text for a value, text size,
     * the colour for a value, and the distances from the side, top and bottom of the chart.
     */
    public static class LabelConfig {

        /**
         * All fields are final, so a label setup is changed by passing a new LabelConfig to the
         * setters, not by editing this one.
         */
        private final int count;
        private final Function1<? super Float, String> formatter;
        private final float textSize;
        private final Function1<? super Float, Integer> textColor;
        private final float horizontalMargin;
        private final float marginTop;
        private final float marginBottom;

        public LabelConfig(int count, Function1<? super Float, String> formatter, float textSize,
                           Function1<? super Float, Integer> textColor, float horizontalMargin,
                           float marginTop, float marginBottom) {
            this.count = count;
            this.formatter = formatter;
            this.textSize = textSize;
            this.textColor = textColor;
            this.horizontalMargin = horizontalMargin;
            this.marginTop = marginTop;
            this.marginBottom = marginBottom;
        }

        public int getCount() {
            return count;
        }

        /**
         * Calls the supplied function on every use without caching, so the text can change with
         * whatever the function reads.
         */
        public String format(float value) {
            return formatter.invoke(value);
        }

        /**
         * Unboxes the function's Integer result into an int colour.
         */
        public int colorOf(float value) {
            return textColor.invoke(value);
        }

        public float getTextSize() {
            return textSize;
        }

        public float getHorizontalMargin() {
            return horizontalMargin;
        }

        public float getMarginTop() {
            return marginTop;
        }

        public float getMarginBottom() {
            return marginBottom;
        }
    }

    /**
     * The marks of the highest and lowest candle on screen: the text for a price, the colour of
     * the mark's line and box, text size, inner padding of the box and length of the line from
     * the candle to the box.
     */
    public static class ValueConfig {

        /**
         * Final like LabelConfig's fields, so the marks change by setting a new ValueConfig on the
         * kind.
         */
        private final Function1<? super Float, String> formatter;
        private final int color;
        private final float textSize;
        private final float padding;
        private final float lineLength;

        public ValueConfig(Function1<? super Float, String> formatter, int color, float textSize,
                           float padding, float lineLength) {
            this.formatter = formatter;
            this.color = color;
            this.textSize = textSize;
            this.padding = padding;
            this.lineLength = lineLength;
        }

        public String format(float value) {
            return formatter.invoke(value);
        }

        public int getColor() {
            return color;
        }

        public float getTextSize() {
            return textSize;
        }

        public float getPadding() {
            return padding;
        }

        public float getLineLength() {
            return lineLength;
        }
    }

    /** A {@link LabelConfig} made with the same arguments, the name Default.kt builds it under. */
    public static class Builder extends LabelConfig {

        public Builder(int count, Function1<? super Float, String> formatter, float textSize,
                       Function1<? super Float, Integer> textColor, float horizontalMargin,
                       float marginTop, float marginBottom) {
            // Passes every argument on unchanged and adds nothing, so a Builder works wherever a
            // LabelConfig is expected.
            super(count, formatter, textSize, textColor, horizontalMargin, marginTop, marginBottom);
        }
    }

    // ---- the main-chart settings of the time-share module

    private Object indexSeries;
    /**
     * Starts at 0; the setter stores any value.
     */
    private float barSpacing;
    /**
     * The legend is drawn by default.
     */
    private boolean showLegend = true;

    /** The indicator style chosen for the main chart (MA, BOLL or EMA); null in line mode. */
    public Object getIndexSeries() {
        return indexSeries;
    }

    /**
     * Stored as a plain Object with no type check, so readers must cast it to whatever the caller
     * put in.
     */
    public void setIndexSeries(Object indexSeries) {
        this.indexSeries = indexSeries;
    }

    /** Space between two candles, in pixels. */
    public float getBarSpacing() {
        return barSpacing;
    }

    public void setBarSpacing(float barSpacing) {
        this.barSpacing = barSpacing;
    }

    /** Whether the indicator legend is drawn above the main chart. */
    public boolean getShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }
}
