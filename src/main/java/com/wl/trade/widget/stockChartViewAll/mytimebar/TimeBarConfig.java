/*
 * Holds the time bar's appearance settings and the Type that decides which labels appear where.
 * TimeBarChart asks the Type for lists of TimeLabel, each an entry index with its text, and for
 * the text of the highlighted entry; the other fields only size and colour what it draws. Session
 * types place fixed labels at minute offsets, one entry per minute from the session's open, and
 * show times in the exchange's zone. The date-based types read entry timestamps in the device's
 * default zone and give empty text for entries without a time.
 */
package com.wl.trade.widget.stockChartViewAll.mytimebar;

import android.graphics.Color;

import com.wl.trade.widget.stockChartViewAll.ChartState;
import com.wl.trade.widget.stockChartViewAll.base.BaseChildChartConfig;
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase;
import com.wl.trade.widget.stockChartViewAll.entity.EmptyChartEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.functions.Function1;

/**
 * Settings of the time bar, the strip of time labels under the price chart: which session or
 * period it labels ({@link Type}), text sizes and colours, and the box that shows the time of
 * the highlighted entry.
 */
public class TimeBarConfig extends BaseChildChartConfig {

    private static final int DEFAULT_HEIGHT = 45;

    private Type type = new Type.HkTrend();
    private float textSize = 28f;
    private int textColor = Color.parseColor("#9696A6");
    private float labelTextSize = 28f;
    private int labelTextColor = Color.WHITE;
    private int labelBackgroundColor = Color.parseColor("#3A3D4F");
    private int lineColor = Color.TRANSPARENT;
    private ChartState chartState;
    private float chartItemWidth = 0f;
    private boolean needAnimation = false;
    private float noReddemptionWidth = 0f;
    private float textLabelWidth = 0f;
    private float labelHeight = 0f;
    private int entriesMargin = 0;

    public TimeBarConfig() {
        // 45 is the default height handed to the base config.
        super(DEFAULT_HEIGHT);
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        // Null falls back to the Hong Kong session, so the type is never null.
        this.type = type == null ? new Type.HkTrend() : type;
    }

    /** Same as {@link #getType()}. */
    public Type getTimeType() {
        return getType();
    }

    /** Same as {@link #setType(Type)}. */
    public void setTimeType(Type type) {
        setType(type);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** Text size in the highlighted-time box. */
    public float getLabelTextSize() {
        return labelTextSize;
    }

    public void setLabelTextSize(float labelTextSize) {
        this.labelTextSize = labelTextSize;
    }

    public int getLabelTextColor() {
        return labelTextColor;
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public int getLabelBackgroundColor() {
        return labelBackgroundColor;
    }

    public void setLabelBackgroundColor(int labelBackgroundColor) {
        this.labelBackgroundColor = labelBackgroundColor;
    }

    /** Colour of the lines along the top and bottom of the bar; transparent for none. */
    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /** The chart's state, read for the highlighted entry; the bar's own chart's state when null. */
    public ChartState getChartState() {
        return chartState;
    }

    public void setChartState(ChartState chartState) {
        this.chartState = chartState;
    }

    /** The entry width when the chart was set up; the labels don't depend on it, as they skip those that would overlap. */
    public void setChartItemWidth(float chartItemWidth) {
        this.chartItemWidth = chartItemWidth;
    }

    /** Whether the highlighted-time box fades in as a highlight starts. */
    public boolean getNeedAnimation() {
        return needAnimation;
    }

    public void setNeedAnimation(boolean needAnimation) {
        this.needAnimation = needAnimation;
    }

    /** Width kept free of labels at the right end of the bar. */
    public float getNoReddemptionWidth() {
        return noReddemptionWidth;
    }

    public void setNoReddemptionWidth(float noReddemptionWidth) {
        this.noReddemptionWidth = noReddemptionWidth;
    }

    /** Least width of the highlighted-time box; 0 to fit the text. */
    public float getTextLabelWidth() {
        return textLabelWidth;
    }

    public void setTextLabelWidth(float textLabelWidth) {
        this.textLabelWidth = textLabelWidth;
    }

    /** Least height of the highlighted-time box (kept within the bar); 0 to fill the bar's height. */
    public float getLabelHeight() {
        return labelHeight;
    }

    public void setLabelHeight(float labelHeight) {
        this.labelHeight = labelHeight;
    }

    /** Distance in pixels kept free of time labels at both ends of the bar. */
    public int getEntriesMargin() {
        return entriesMargin;
    }

    public void setEntriesMargin(int entriesMargin) {
        this.entriesMargin = entriesMargin;
    }

    /** Height of the bar. */
    public void setTimeBarSpace(float timeBarSpace) {
        setHeight(timeBarSpace);
    }

    /** A time label at an entry index. */
    public static class TimeLabel {
        /**
         * An entry index, which TimeBarChart turns into the x of the left edge of that entry's
         * slot.
         */
        public final int index;
        public final String text;

        public TimeLabel(int index, String text) {
            this.index = index;
            this.text = text;
        }
    }

    /**
     * What the bar labels. Intraday sessions have one entry per minute and fixed labels; the
     * five-day, K-line and formatted kinds label the dates of the entries.
     */
    public abstract static class Type {

        /** Labels for the entries start..end. */
        public abstract List<TimeLabel> labels(List<ChartEntryBase> entries, int start, int end);

        /** Text of the highlighted entry's time. */
        public abstract String highlightText(ChartEntryBase entry);

        /**
         * Builds a new SimpleDateFormat for each call in the default locale, so no formatter state
         * is shared between calls.
         */
        protected static String format(String pattern, TimeZone zone, long time) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setTimeZone(zone);
            return format.format(new Date(time));
        }

        protected static boolean hasTime(ChartEntryBase entry) {
            // Null entries, EmptyChartEntry placeholders and timestamps of zero or less count as
            // having no time; every highlightText then returns an empty string, which TimeBarChart
            // does not draw.
            return entry != null && !(entry instanceof EmptyChartEntry) && entry.getTimestamp() > 0;
        }

        /** One trading session: a minute per entry, fixed labels at minute offsets. */
        abstract static class Session extends Type {
            private final TimeZone zone;
            /**
             * These are entry indexes, since entry n is n minutes after the session opens;
             * texts[i] labels minuteOffsets[i], so texts must be at least as long as this array.
             */
            private final int[] minuteOffsets;
            private final String[] texts;

            Session(String zoneId, int[] minuteOffsets, String[] texts) {
                // The zone id is resolved once for each instance.
                this.zone = TimeZone.getTimeZone(zoneId);
                this.minuteOffsets = minuteOffsets;
                this.texts = texts;
            }

            @Override
            public List<TimeLabel> labels(List<ChartEntryBase> entries, int start, int end) {
                // Gives the same labels every time, whatever the entries or the visible range;
                // TimeBarChart drops any that would overlap.
                List<TimeLabel> labels = new ArrayList<>();
                for (int i = 0; i < minuteOffsets.length; i++) {
                    labels.add(new TimeLabel(minuteOffsets[i], texts[i]));
                }
                return labels;
            }

            @Override
            public String highlightText(ChartEntryBase entry) {
                // Formatted in the session's zone, so the time shown is the exchange's clock
                // whatever the device's zone.
                return hasTime(entry) ? format("HH:mm", zone, entry.getTimestamp()) : "";
            }
        }

        /** Hong Kong day: 09:30–12:00 and 13:00–16:00, 330 minutes. */
        public static class HkTrend extends Session {
            public HkTrend() {
                // 150 minutes runs from 09:30 to 12:00, where the lunch break is joined into one
                // label, and 330 adds the three afternoon hours.
                super("Asia/Hong_Kong", new int[]{0, 150, 330}, new String[]{"09:30", "12:00/13:00", "16:00"});
            }
        }

        /** US pre-market: 04:00–09:30, 330 minutes. */
        public static class BeforeMarket extends Session {
            public BeforeMarket() {
                // 180 minutes after 04:00 is 07:00, and 330 minutes after it is 09:30.
                super("America/New_York", new int[]{0, 180, 330}, new String[]{"04:00", "07:00", "09:30"});
            }
        }

        /** US regular session: 09:30–16:00, 390 minutes. */
        public static class OnThePlate extends Session {
            public OnThePlate() {
                // 120 and 240 minutes after 09:30 are 11:30 and 13:30.
                super("America/New_York", new int[]{0, 120, 240, 390}, new String[]{"09:30", "11:30", "13:30", "16:00"});
            }
        }

        /** US after hours: 16:00–20:00, 240 minutes. */
        public static class AfterHours extends Session {
            public AfterHours() {
                // Two-hour steps from 16:00.
                super("America/New_York", new int[]{0, 120, 240}, new String[]{"16:00", "18:00", "20:00"});
            }
        }

        /** US whole day: pre-market, regular and after hours, 04:00–20:00, 960 minutes. */
        public static class AllDay extends Session {
            public AllDay() {
                // 330 is the pre-market length, 720 adds the 390 regular minutes, and 960 adds the
                // 240 after-hours minutes.
                super("America/New_York", new int[]{0, 330, 720, 960}, new String[]{"04:00", "09:30", "16:00", "20:00"});
            }
        }

        /** The US day as a US stock first shows it: the whole day, 04:00–20:00. */
        public static class UsMarket extends AllDay {
        }

        /** US whole day chosen in the session picker. */
        public static class UsAll extends AllDay {
        }

        /** US pre-market chosen in the session picker. */
        public static class UsBeforeMarket extends BeforeMarket {
        }

        /** US regular session chosen in the session picker. */
        public static class UsOnThePlate extends OnThePlate {
        }

        /** US after hours chosen in the session picker. */
        public static class UsAfterHours extends AfterHours {
        }

        /**
         * Five days of time-share: the date of each day at the first entry marked as a new day
         * (label type 2), or without marks at the start of each fifth of the entries.
         */
        public static class FiveDay extends Type {
            @Override
            public List<TimeLabel> labels(List<ChartEntryBase> entries, int start, int end) {
                // Scans every entry, not only start..end.
                List<TimeLabel> labels = new ArrayList<>();
                for (int i = 0; i < entries.size(); i++) {
                    // This first pass wins whenever any entry carries the mark; dates use the
                    // device's default zone.
                    if (entries.get(i).getLabelType() == 2 && hasTime(entries.get(i))) {
                        labels.add(new TimeLabel(i, format("MM-dd", TimeZone.getDefault(), entries.get(i).getTimestamp())));
                    }
                }
                if (!labels.isEmpty()) {
                    return labels;
                }
                // Fallback when no entry is marked: the entries are split into five equal parts of
                // at least one entry each. 1200 entries give parts starting at 0, 240, 480, 720
                // and 960, and entries past the five whole parts, such as the last 3 of 1203,
                // belong to none.
                int perDay = Math.max(1, entries.size() / 5);
                for (int day = 0; day < 5; day++) {
                    int first = day * perDay;
                    for (int i = first; i < Math.min(entries.size(), first + perDay); i++) {
                        if (hasTime(entries.get(i))) {
                            // Placed at the part's first index but dated by the part's first entry
                            // with a time; a part with no timed entry gets no label.
                            labels.add(new TimeLabel(first, format("MM-dd", TimeZone.getDefault(), entries.get(i).getTimestamp())));
                            break;
                        }
                    }
                }
                return labels;
            }

            @Override
            public String highlightText(ChartEntryBase entry) {
                // Date and time, in the device's default zone.
                return hasTime(entry) ? format("MM-dd HH:mm", TimeZone.getDefault(), entry.getTimestamp()) : "";
            }
        }

        /**
         * K-line periods: a label wherever the formatted date changes (the month, with the
         * default "yyyy/MM"), skipping labels that would crowd the previous one.
         */
        public static class NMonth extends Type {
            /**
             * Turns a timestamp into label text only; the highlight text always uses yyyy/MM/dd.
             */
            private Function1<? super Long, String> formatter;

            public void setFormatter(Function1<? super Long, String> formatter) {
                this.formatter = formatter;
            }

            private String text(long time) {
                return formatter != null ? formatter.invoke(time) : format("yyyy/MM", TimeZone.getDefault(), time);
            }

            @Override
            public List<TimeLabel> labels(List<ChartEntryBase> entries, int start, int end) {
                List<TimeLabel> labels = new ArrayList<>();
                // Least index distance between labels, a quarter of the visible entries: 100
                // visible entries give 25.
                int minGap = Math.max(1, (end - start + 1) / 4);
                String previous = null;
                int previousIndex = Integer.MIN_VALUE;
                // Stops at the list's last entry even when end lies beyond it.
                for (int i = Math.max(0, start); i <= end && i < entries.size(); i++) {
                    if (!hasTime(entries.get(i))) {
                        continue;
                    }
                    String text = text(entries.get(i).getTimestamp());
                    if (!text.equals(previous)) {
                        // The first text seen is never labelled; it only anchors the distance. A
                        // later change is labelled only if it is at least minGap from the last
                        // label or the anchor.
                        if (previous != null && i - previousIndex >= minGap) {
                            labels.add(new TimeLabel(i, text));
                            previousIndex = i;
                        } else if (previous == null) {
                            previousIndex = i;
                        }
                        // Updated even for a skipped change. With an anchor at 0, changes at 10,
                        // 30 and 60, and a minGap of 25, the change at 10 is dropped for good and
                        // labels go at 30 and 60.
                        previous = text;
                    }
                }
                return labels;
            }

            @Override
            public String highlightText(ChartEntryBase entry) {
                return hasTime(entry) ? format("yyyy/MM/dd", TimeZone.getDefault(), entry.getTimestamp()) : "";
            }
        }

        /** Any dated entries: the first, middle and last date on screen. */
        public static class Formatted extends Type {
            @Override
            public List<TimeLabel> labels(List<ChartEntryBase> entries, int start, int end) {
                List<TimeLabel> labels = new ArrayList<>();
                // An empty list or an inverted range gives no labels.
                if (entries.isEmpty() || start > end) {
                    return labels;
                }
                // end is cut to the list's last index; for 10..100 the picks are 10, 55 and 100.
                int last = Math.min(end, entries.size() - 1);
                int[] picks = {start, (start + last) / 2, last};
                for (int index : picks) {
                    // A pick equal to the label before it is skipped: start 5 and last 6 give a
                    // middle of 5, so only 5 and 6 are labelled. Entries without a time are
                    // skipped too.
                    if (hasTime(entries.get(index)) && (labels.isEmpty() || labels.get(labels.size() - 1).index != index)) {
                        // The label text is the highlight text, so both show yyyy/MM/dd.
                        labels.add(new TimeLabel(index, highlightText(entries.get(index))));
                    }
                }
                return labels;
            }

            @Override
            public String highlightText(ChartEntryBase entry) {
                return hasTime(entry) ? format("yyyy/MM/dd", TimeZone.getDefault(), entry.getTimestamp()) : "";
            }
        }
    }
}
