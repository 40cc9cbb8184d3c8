/*
 * onDraw draws the axes, then the grid and its titles, then each line, and last a cross line at
 * the touch point. All screen positions come from the data quadrant (the view minus padding and
 * title space) and from the window of displayNumber points starting at displayFrom. valueToY maps
 * a value into the quadrant, clamped to minValue..maxValue, and indexToX spreads the window's
 * positions from the left edge to the right. One Paint and one Path are shared by every draw step,
 * so each step sets its own style, width and colour. Setters only store values and the caller must
 * invalidate to show them, while touches and zoom invalidate on their own.
 */
package com.qiniu.quotation.custumview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.wl.trade.main.chart.gesture.MultiTouchListener;
import com.wl.trade.main.chart.model.Marker;
import com.wl.trade.main.chart.model.PagedList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Line chart of ratios (a yield history) on a grid: each line is a PagedList of Markers whose
 * radius holds the value and whose label names the point; its pageSize holds the line colour and
 * an offset of 0 fills the area under the line. Horizontal grid lines ("latitudes") carry the
 * values as percentages, vertical ones ("longitudes") the labels of the points under them.
 * Drawing sets each shown marker's anchor to its point on screen. Touches go to the
 * MultiTouchListener; with zoom on, a pinch changes how many points are shown.
 */
public class QnLineAreaChartView extends View {

    /**
     * These are distinct bit values, but axisXPosition and axisYPosition are compared with ==, so
     * each must hold exactly one of them; any other value reserves no title space on either side.
     */
    public static final int AXIS_X_POSITION_BOTTOM = 1;
    public static final int AXIS_X_POSITION_TOP = 2;
    public static final int AXIS_Y_POSITION_LEFT = 4;
    public static final int AXIS_Y_POSITION_RIGHT = 8;

    private boolean showCrossLine = true;
    private int axisXColor = Color.GRAY;
    private int axisYColor = Color.GRAY;
    private float longitudeFontSize = 24f;
    private int longitudeColor = Color.LTGRAY;
    private int longitudeFontColor = Color.GRAY;
    private float latitudeFontSize = 24f;
    private int latitudeColor = Color.LTGRAY;
    private int latitudeFontColor = Color.GRAY;
    private float lineWidth = 2f;
    /**
     * maxValue and minValue bound the vertical scale: values outside them are clamped to the edge,
     * and equal bounds put every point on the middle line.
     */
    private float maxValue = 1f;
    private float minValue = 0f;
    private int minDisplayNumber = 2;
    private int longitudeNum = 4;
    private int latitudeNum = 4;
    private int zoomBaseLine = 0;
    private boolean displayLongitudeTitle = true;
    private boolean displayLatitudeTitle = true;
    private boolean displayLatitude = true;
    private boolean displayLongitude = true;
    private float dataQuadrantPaddingTop;
    private float dataQuadrantPaddingBottom;
    private float dataQuadrantPaddingLeft;
    private float dataQuadrantPaddingRight;
    private float axisYTitleQuadrantWidth = 60f;
    private float axisXTitleQuadrantHeight = 30f;
    private int axisXPosition = AXIS_X_POSITION_BOTTOM;
    private int axisYPosition = AXIS_Y_POSITION_LEFT;
    private boolean zoomAble = false;
    private MultiTouchListener onTouchEventListener;
    /**
     * Lines are drawn in list order, so later lines cover earlier ones; only the first line
     * supplies the point titles and the total count that zoom uses.
     */
    private List<PagedList<Marker>> linesData = new ArrayList<>();
    /**
     * displayFrom and displayNumber select the window of points to draw. Both start at 0, so
     * nothing is placed until displayNumber is set or a pinch sets it.
     */
    private int displayFrom = 0;
    private int displayNumber = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Holds the first pointer's position while a finger is down and is null otherwise; the cross
     * line is drawn only while it is set.
     */
    private PointF touchPoint;

    public QnLineAreaChartView(Context context) {
        this(context, null);
    }

    public QnLineAreaChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QnLineAreaChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The detector sees events only when zoom is on and more than one finger is down (see
        // onTouchEvent); each scale step adjusts the window by the step's factor.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor());
                return true;
            }
        });
    }

    // ------------------------------------------------------------------ data quadrant

    private float quadrantLeft() {
        // With the Y axis on the left, the value titles take axisYTitleQuadrantWidth out of the
        // left side: padding 10 and width 60 give a left edge of 70.
        float left = dataQuadrantPaddingLeft;
        return axisYPosition == AXIS_Y_POSITION_LEFT ? left + axisYTitleQuadrantWidth : left;
    }

    private float quadrantRight() {
        float right = getWidth() - dataQuadrantPaddingRight;
        return axisYPosition == AXIS_Y_POSITION_RIGHT ? right - axisYTitleQuadrantWidth : right;
    }

    private float quadrantTop() {
        float top = dataQuadrantPaddingTop;
        return axisXPosition == AXIS_X_POSITION_TOP ? top + axisXTitleQuadrantHeight : top;
    }

    private float quadrantBottom() {
        float bottom = getHeight() - dataQuadrantPaddingBottom;
        return axisXPosition == AXIS_X_POSITION_BOTTOM ? bottom - axisXTitleQuadrantHeight : bottom;
    }

    /**
     * Clamps the value, then scales it linearly from the bottom (minValue) to the top (maxValue).
     * With min 0, max 1, top 0 and bottom 200, the value 0.25 maps to 200 - 0.25 * 200 = 150. A
     * zero range returns the middle instead of dividing by zero.
     */
    private float valueToY(float value) {
        float clamped = Math.max(minValue, Math.min(maxValue, value));
        float range = maxValue - minValue;
        float top = quadrantTop();
        float bottom = quadrantBottom();
        return range == 0f ? (top + bottom) / 2f : bottom - (clamped - minValue) / range * (bottom - top);
    }

    /**
     * Position 0 lies on the left edge and displayNumber - 1 on the right, so the first and last
     * shown points touch the quadrant sides. With left 70, right 970 and 10 points, position 3
     * lies at 70 + 900 * 3 / 9 = 370; with one point or fewer, the point is centred.
     */
    private float indexToX(int position) {
        float left = quadrantLeft();
        float right = quadrantRight();
        return displayNumber <= 1 ? (left + right) / 2f : left + (right - left) * position / (displayNumber - 1);
    }

    // ------------------------------------------------------------------ drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grid is drawn first so that the lines and the cross line paint over it.
        drawAxes(canvas);
        if (displayLatitude) {
            drawLatitudes(canvas);
        }
        if (displayLongitude) {
            drawLongitudes(canvas);
        }
        for (PagedList<Marker> line : linesData) {
            drawLine(canvas, line);
        }
        // The cross line uses the axis colour and spans only the data quadrant.
        if (showCrossLine && touchPoint != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(axisXColor);
            canvas.drawLine(touchPoint.x, quadrantTop(), touchPoint.x, quadrantBottom(), paint);
            canvas.drawLine(quadrantLeft(), touchPoint.y, quadrantRight(), touchPoint.y, paint);
        }
    }

    private void drawAxes(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(axisXColor);
        float axisY = axisXPosition == AXIS_X_POSITION_TOP ? quadrantTop() : quadrantBottom();
        canvas.drawLine(quadrantLeft(), axisY, quadrantRight(), axisY, paint);
        paint.setColor(axisYColor);
        float axisX = axisYPosition == AXIS_Y_POSITION_RIGHT ? quadrantRight() : quadrantLeft();
        canvas.drawLine(axisX, quadrantTop(), axisX, quadrantBottom(), paint);
    }

    private void drawLatitudes(Canvas canvas) {
        if (latitudeNum <= 0) {
            return;
        }
        // latitudeNum spaces need latitudeNum + 1 lines, running from minValue at the bottom to
        // maxValue at the top.
        for (int i = 0; i <= latitudeNum; i++) {
            float value = minValue + (maxValue - minValue) * i / latitudeNum;
            float y = valueToY(value);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(latitudeColor);
            canvas.drawLine(quadrantLeft(), y, quadrantRight(), y, paint);
            if (displayLatitudeTitle) {
                // Values are ratios shown as percentages with two decimals, so 0.125 becomes
                // 12.50%; Locale.US keeps the decimal point whatever the device locale.
                String title = String.format(Locale.US, "%.2f%%", value * 100f);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(latitudeFontSize);
                paint.setColor(latitudeFontColor);
                Paint.FontMetrics fm = paint.getFontMetrics();
                // Centres the text on its grid line by offsetting half of ascent plus descent,
                // then clamps the baseline so the top and bottom titles stay inside the view.
                float baseline = Math.max(-fm.ascent, Math.min(getHeight() - fm.descent, y - (fm.ascent + fm.descent) / 2));
                float x = axisYPosition == AXIS_Y_POSITION_RIGHT
                        ? quadrantRight() + 4f
                        : quadrantLeft() - 4f - paint.measureText(title);
                // Left-side titles end 4 pixels before the quadrant; clamping x at 0 keeps a wide
                // title from starting off screen, though it may then reach into the quadrant.
                canvas.drawText(title, Math.max(0f, x), baseline, paint);
            }
        }
    }

    private void drawLongitudes(Canvas canvas) {
        // With no points shown there are no positions to place, so no vertical lines are drawn.
        if (longitudeNum <= 0 || displayNumber <= 0) {
            return;
        }
        List<Marker> first = linesData.isEmpty() ? null : linesData.get(0).getItems();
        for (int i = 0; i <= longitudeNum; i++) {
            // Positions are rounded to whole points so that each title belongs to a real point.
            // With 10 points and longitudeNum 4, i = 1 to 4 gives 9 * i / 4 = 2.25, 4.5, 6.75 and
            // 9, which round to 2, 5, 7 and 9.
            int position = Math.round((displayNumber - 1) * i / (float) longitudeNum);
            float x = indexToX(position);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(longitudeColor);
            canvas.drawLine(x, quadrantTop(), x, quadrantBottom(), paint);
            int index = displayFrom + position;
            // Titles come from the first line only, offset by displayFrom, and are skipped where
            // that line is too short or the label is null.
            if (displayLongitudeTitle && first != null && index < first.size() && first.get(index).getLabel() != null) {
                String title = first.get(index).getLabel();
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(longitudeFontSize);
                paint.setColor(longitudeFontColor);
                float width = paint.measureText(title);
                // Centred under its grid line, but shifted so it stays between the quadrant's left
                // and right edges.
                float textX = Math.max(quadrantLeft(), Math.min(x - width / 2f, quadrantRight() - width));
                Paint.FontMetrics fm = paint.getFontMetrics();
                // Titles sit just outside the quadrant with a 2-pixel gap: above it for a top axis
                // and below it otherwise.
                float baseline = axisXPosition == AXIS_X_POSITION_TOP
                        ? quadrantTop() - fm.descent - 2f
                        : quadrantBottom() - fm.ascent + 2f;
                canvas.drawText(title, textX, baseline, paint);
            }
        }
    }

    private void drawLine(Canvas canvas, PagedList<Marker> line) {
        List<Marker> markers = line.getItems();
        if (markers == null || markers.isEmpty()) {
            return;
        }
        path.reset();
        float firstX = 0f;
        float lastX = 0f;
        boolean started = false;
        // Every marker is visited, not just the window, so markers outside the window lose any
        // anchor set by an earlier draw.
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            int position = i - displayFrom;
            if (position < 0 || position >= displayNumber) {
                marker.setAnchor(null);
                continue;
            }
            float x = indexToX(position);
            float y = valueToY(marker.getRadius());
            marker.setAnchor(new PointF(x, y));
            if (!started) {
                path.moveTo(x, y);
                firstX = x;
                started = true;
            } else {
                path.lineTo(x, y);
            }
            lastX = x;
        }
        // When no marker falls in the window, nothing is drawn and every marker of the line is
        // left with a null anchor.
        if (!started) {
            return;
        }
        int color = line.getPageSize();
        if (line.getOffset() == 0) {
            // The fill copies the path and closes it down to the quadrant bottom under the last
            // and first points, so the stroked path itself stays open.
            Path area = new Path(path);
            area.lineTo(lastX, quadrantBottom());
            area.lineTo(firstX, quadrantBottom());
            area.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            // setColor resets alpha, so setAlpha must come after it; the fill keeps one fifth of
            // the colour's alpha, so 255 becomes 51.
            paint.setAlpha(Color.alpha(color) / 5);
            canvas.drawPath(area, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    // ------------------------------------------------------------------ touch

    private void zoom(float factor) {
        // The total count comes from the first line only; with no data, or a factor of exactly 1,
        // nothing changes.
        int total = linesData.isEmpty() || linesData.get(0).getItems() == null ? 0 : linesData.get(0).getItems().size();
        if (total == 0 || factor == 1f) {
            return;
        }
        // Spreading the fingers gives a factor above 1 and so fewer points. With 60 points shown
        // and a factor of 1.5, round(60 / 1.5) = 40, kept between minDisplayNumber and the total;
        // with zoomBaseLine set, displayFrom then moves by 60 - 40 = 20.
        int wanted = Math.min(total, Math.max(minDisplayNumber, Math.round(displayNumber / factor)));
        if (wanted == displayNumber) {
            return;
        }
        if (zoomBaseLine != 0) {
            // Keep the last shown point where it is.
            displayFrom = Math.max(0, displayFrom + displayNumber - wanted);
        }
        displayNumber = wanted;
        // Pulls the window back inside the data so that zooming out near the end does not run past
        // the last point; the result is never negative because wanted is at most total.
        displayFrom = Math.min(displayFrom, total - displayNumber);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A single finger never reaches the scale detector, so one-finger drags only move the
        // cross line and reach the listener.
        if (zoomAble && event.getPointerCount() > 1) {
            scaleDetector.onTouchEvent(event);
        }
        // Pointer coordinates are flattened as x, y pairs in pointer order, so two fingers give
        // four values.
        List<Float> pointers = new ArrayList<>();
        for (int i = 0; i < event.getPointerCount(); i++) {
            pointers.add(event.getX(i));
            pointers.add(event.getY(i));
        }
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Stops a scrolling parent from taking over the gesture while a finger is on the
                // chart; the parent is released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchPoint = point;
                if (onTouchEventListener != null) {
                    onTouchEventListener.onPointersDown(pointers, point);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchPoint = point;
                if (onTouchEventListener != null) {
                    onTouchEventListener.onPointersMoved(pointers, point);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                touchPoint = null;
                if (onTouchEventListener != null) {
                    onTouchEventListener.onPointersCleared();
                }
                break;
            default:
                break;
        }
        // Every event causes a redraw and is consumed by this view, so the cross line follows the
        // finger.
        invalidate();
        return true;
    }

    // ------------------------------------------------------------------ settings

    public void setShowCrossLine(boolean showCrossLine) {
        this.showCrossLine = showCrossLine;
    }

    public void setAxisXColor(int axisXColor) {
        this.axisXColor = axisXColor;
    }

    public void setAxisYColor(int axisYColor) {
        this.axisYColor = axisYColor;
    }

    public void setLongitudeFontSize(float longitudeFontSize) {
        this.longitudeFontSize = longitudeFontSize;
    }

    public void setLongitudeColor(int longitudeColor) {
        this.longitudeColor = longitudeColor;
    }

    public void setLongitudeFontColor(int longitudeFontColor) {
        this.longitudeFontColor = longitudeFontColor;
    }

    public void setLatitudeFontSize(float latitudeFontSize) {
        this.latitudeFontSize = latitudeFontSize;
    }

    public void setLatitudeColor(int latitudeColor) {
        this.latitudeColor = latitudeColor;
    }

    public void setLatitudeFontColor(int latitudeFontColor) {
        this.latitudeFontColor = latitudeFontColor;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Value at the top of the data quadrant; higher values are drawn at the top. */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /** Value at the bottom of the data quadrant; lower values are drawn at the bottom. */
    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    /** Fewest points a pinch can zoom in to. */
    public void setMinDisplayNumber(int minDisplayNumber) {
        // Kept at 1 or more, so zoom can never shrink the window to nothing.
        this.minDisplayNumber = Math.max(1, minDisplayNumber);
    }

    /** Spaces between vertical grid lines. */
    public void setLongitudeNum(int longitudeNum) {
        this.longitudeNum = longitudeNum;
    }

    /** Spaces between horizontal grid lines. */
    public void setLatitudeNum(int latitudeNum) {
        this.latitudeNum = latitudeNum;
    }

    /** 0: zooming keeps the first shown point in place; otherwise the last. */
    public void setZoomBaseLine(int zoomBaseLine) {
        this.zoomBaseLine = zoomBaseLine;
    }

    public void setDisplayLongitudeTitle(boolean displayLongitudeTitle) {
        this.displayLongitudeTitle = displayLongitudeTitle;
    }

    public void setDisplayLatitudeTitle(boolean displayLatitudeTitle) {
        this.displayLatitudeTitle = displayLatitudeTitle;
    }

    public void setDisplayLatitude(boolean displayLatitude) {
        this.displayLatitude = displayLatitude;
    }

    public void setDisplayLongitude(boolean displayLongitude) {
        this.displayLongitude = displayLongitude;
    }

    public void setDataQuadrantPaddingTop(float dataQuadrantPaddingTop) {
        this.dataQuadrantPaddingTop = dataQuadrantPaddingTop;
    }

    public void setDataQuadrantPaddingBottom(float dataQuadrantPaddingBottom) {
        this.dataQuadrantPaddingBottom = dataQuadrantPaddingBottom;
    }

    public void setDataQuadrantPaddingLeft(float dataQuadrantPaddingLeft) {
        this.dataQuadrantPaddingLeft = dataQuadrantPaddingLeft;
    }

    public void setDataQuadrantPaddingRight(float dataQuadrantPaddingRight) {
        this.dataQuadrantPaddingRight = dataQuadrantPaddingRight;
    }

    /** Width kept beside the data quadrant for the value titles. */
    public void setAxisYTitleQuadrantWidth(float axisYTitleQuadrantWidth) {
        this.axisYTitleQuadrantWidth = axisYTitleQuadrantWidth;
    }

    /** Height kept below (or above) the data quadrant for the point titles. */
    public void setAxisXTitleQuadrantHeight(float axisXTitleQuadrantHeight) {
        this.axisXTitleQuadrantHeight = axisXTitleQuadrantHeight;
    }

    /** {@link #AXIS_X_POSITION_BOTTOM} or {@link #AXIS_X_POSITION_TOP}. */
    public void setAxisXPosition(int axisXPosition) {
        this.axisXPosition = axisXPosition;
    }

    /** {@link #AXIS_Y_POSITION_LEFT} or {@link #AXIS_Y_POSITION_RIGHT}. */
    public void setAxisYPosition(int axisYPosition) {
        this.axisYPosition = axisYPosition;
    }

    public void setZoomAble(boolean zoomAble) {
        this.zoomAble = zoomAble;
    }

    public void setOnTouchEventListener(MultiTouchListener onTouchEventListener) {
        this.onTouchEventListener = onTouchEventListener;
    }

    public List<PagedList<Marker>> getLinesData() {
        // Returns the live list, so changes to it show on the next draw.
        return linesData;
    }

    public void setLinesData(List<PagedList<Marker>> linesData) {
        // A null list becomes an empty one, so onDraw and zoom can iterate without null checks.
        this.linesData = linesData == null ? new ArrayList<PagedList<Marker>>() : linesData;
    }

    /** Index of the first point shown. */
    public void setDisplayFrom(int displayFrom) {
        // Negative values are raised to 0; positions past the last marker draw nothing.
        this.displayFrom = Math.max(0, displayFrom);
    }

    /** How many points are shown, spread over the width. */
    public void setDisplayNumber(int displayNumber) {
        // Negative values are raised to 0, and a value of 0 hides every line.
        this.displayNumber = Math.max(0, displayNumber);
    }
}
