package com.wl.trade.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wl.trade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text rows: dragging scrolls it, the row in the middle is the selection, drawn larger
 * and darker; the listener hears the scroll and the row it settles on.
 */
public class EasyPickerView extends View {
    public interface OnScrollChangedListener {
        void onScrolled(int index);

        void onSelected(int index);
    }

    private static final int VISIBLE_ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> data = new ArrayList<>();
    private OnScrollChangedListener listener;
    private float offset;
    private float lastY;
    private int current;

    public EasyPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataList(List<String> list) {
        data.clear();
        for (String s : list) {
            data.add(s == null ? "" : s);
        }
        current = 0;
        offset = 0;
        invalidate();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        return Math.max(1, getHeight()) / (float) VISIBLE_ROWS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                int moved = Math.round(-offset / rowHeight());
                int index = Math.max(0, Math.min(data.size() - 1, current + moved));
                if (listener != null) {
                    listener.onScrolled(index);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = Math.max(0, Math.min(data.size() - 1, current + Math.round(-offset / rowHeight())));
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onSelected(current);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float middle = getHeight() / 2f;
        for (int i = 0; i < data.size(); i++) {
            float y = middle + (i - current) * row + offset;
            if (y < -row || y > getHeight() + row) {
                continue;
            }
            boolean selected = Math.abs(y - middle) < row / 2;
            paint.setTextSize(row * (selected ? 0.45f : 0.38f));
            paint.setColor(getResources().getColor(selected ? R.color.ui_text_1 : R.color.ui_text_3));
            canvas.drawText(data.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
