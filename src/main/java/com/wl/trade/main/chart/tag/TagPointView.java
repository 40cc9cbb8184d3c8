/*
 * Draws marker icons on intraday and five-day charts. getSessionProgress turns each TagPoint's
 * timestamp into a fraction of the trading day, and multiplying that by the container width gives
 * x. The point's value, passed through valueToY, gives y. A chart type must be set through
 * setChartType, because any other or null type yields a progress of -1. Icons are centred on x and
 * placed above or below y according to direction.
 */
package com.wl.trade.main.chart.tag;

import android.content.Context;
import android.graphics.Canvas;

import com.qiniu.quotation.common.ChartType;
import com.qiniu.quotation.custumview.chartview.viewbeans.ViewContainer;
import com.westock.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TagPointView extends ViewContainer {


    private List<TagPoint> tagPoints = new ArrayList<>();

    private ChartType chartType;

    public TagPointView(Context context) {
        super(context);
    }

    /**
     * Returns the share of the day's trading time elapsed at time, or -1 outside the sessions.
     * ONE_DAY and FIVE_DAY use 9:30–12:00 and 13:00–16:00 in the Asia/Shanghai zone. The US types
     * use 9:30–16:00 in New York time. All bounds are strict, so exactly 9:30, the whole
     * 12:00–13:00 gap, and 16:00 give -1.
     */
    private float getSessionProgress(long time, ChartType chartType) {
        float progress = -1;
        if (chartType == ChartType.ONE_DAY || chartType == ChartType.FIVE_DAY) {
            TimeZone hkZone = TimeZone.getTimeZone("Asia/Shanghai");
            long startHK = DateUtils.getTimeOfDay(hkZone, time, 9, 30);  // 开盘 9:30
            long midStartHK = DateUtils.getTimeOfDay(hkZone, time, 12, 0); // 午盘开始 12:00
            long midEndHK = DateUtils.getTimeOfDay(hkZone, time, 13, 0); // 午盘结束 13:00
            long endHK = DateUtils.getTimeOfDay(hkZone, time, 16, 0); // 收盘 16:00
            // 上午交易：9:30 - 12:00
            if (time > startHK && time < midStartHK) {
                long sessionStart = startHK;  // 9:30
                long sessionEnd = time; // 当前时间
                // 24 h in ms × 5.5 / 24 equals 5.5 trading hours, or 19,800,000 ms.
                float totalSessionDuration = ((24 * 60 * 60 * 1000) * 5.5f / 24);  // 总时长：5.5小时
                long elapsedTime = sessionEnd - sessionStart; // 已经过去的时间
                progress = (float) elapsedTime / totalSessionDuration; // 计算进度
            } else if (time > midEndHK && time < endHK) { // 下午交易：13:00 - 16:00
                long sessionStart = startHK;  // 9:30
                long sessionEnd = time; // 当前时间
                float totalSessionDuration = ((24 * 60 * 60 * 1000) * 5.5f / 24);  // 总时长：5.5小时
                // The one-hour break is taken off, so 14:00 gives 4.5 h − 1 h = 3.5 h, and 3.5 /
                // 5.5 ≈ 0.636.
                long elapsedTime = sessionEnd - sessionStart - 60 * 60 * 1000; // 已经过去的时间，扣除1小时午休
                progress = (float) elapsedTime / totalSessionDuration; // 计算进度
            }
        } else if (chartType == ChartType.US_ONE_DAY || chartType == ChartType.US_FIVE_DAY) {

            // 美东时区
            TimeZone usZone = TimeZone.getTimeZone("America/New_York");
            long startUS = DateUtils.getTimeOfDay(usZone, time, 9, 30);  // 开盘 9:30
            long endUS = DateUtils.getTimeOfDay(usZone, time, 16, 0); // 收盘 16:00
            if (time > startUS && time < endUS) {
                // 计算经过的时间和总时长
                long elapsedTime = time - startUS; // 已经过去的时间
                // 6.5 hours is 23,400,000 ms, so 12:45 gives 3.25 / 6.5 = 0.5.
                float totalSessionDuration = ((24 * 60 * 60 * 1000) * 6.5f / 24);  // 从 09:30 到 16:00，总时长为6小时30分钟
                progress = ((float) elapsedTime) / totalSessionDuration; // 计算进度
            }
        }

        // 如果当前时间不在交易时段，返回 -1
        if (progress == -1) {
            return -1;  // 非交易时段
        }

        // 如果是五日图，进度映射到最后一个交易日
        if (chartType == ChartType.FIVE_DAY || chartType == ChartType.US_FIVE_DAY) {
            // Squeezes the day into the last fifth of the width, so 0.5 becomes 0.9 and the range
            // runs from 0.8 to 1.0.
            return progress / 5 + 0.8f;
        }

        // 否则，返回当前交易日的进度
        return progress;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (TagPoint tagPoint : tagPoints) {
            float progress = getSessionProgress(tagPoint.getTime(), chartType);

            int x = (int) (coordinateWidth * progress);

            // Halving uses integer division, so a 15 px wide icon gets 7 px on each side and is
            // drawn 14 px wide.
            int left = x - tagPoint.getIcon().getIntrinsicWidth() / 2;
            int right = x + tagPoint.getIcon().getIntrinsicWidth() / 2;

            int yItem = (int) valueToY(tagPoint.getValue());
            int top;
            int bottom;
            // Direction 1 puts the icon's top on the point so it hangs below it, and any other
            // value puts the icon above it.
            if (tagPoint.getDirection() == 1) {
                top = yItem;
                bottom = yItem + tagPoint.getIcon().getIntrinsicHeight();
            } else {
                top = yItem - tagPoint.getIcon().getIntrinsicHeight();
                bottom = yItem;
            }
            tagPoint.getIcon().setBounds(left, top, right, bottom);
            tagPoint.getIcon().draw(canvas);
        }
    }


    public void setChartType(ChartType chartType) {
        this.chartType = chartType;
    }

    /**
     * Keeps the list reference as given, and onDraw reads it on every draw.
     */
    public void setTagPointList(List<TagPoint> tagPoints) {
        this.tagPoints = tagPoints;
    }

}
