/*
 * Draws a filled triangle that points up, down, right or left, sized by width and height
 * attributes. The constructor reads the size and direction from the attributes, onMeasure fixes
 * the view to exactly that size, and onDraw builds a closed path of three points for the chosen
 * direction.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.wl.trade.R;
import com.wl.trade.main.util.ThemeUtils;

public class TriangleDownView extends View {

  /**
   * The colour read from the attributes is replaced at once by a theme colour: one for dark mode,
   * another otherwise.
   */
  public int color = Color.BLACK;
  private int triangleWidth = 50;
  private int triangleHeight = 50;
  private int direction = 0;//三角形方向：0上  1下  2右  3左

  private Paint paint = new Paint();

  public TriangleDownView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
        R.styleable.SanJiaoView, 0, 0);
    // Attributes are read by position in the SanJiaoView styleable: 0 colour, 1 direction, 3
    // height, 4 width.
    color = typedArray.getColor(0,color);
    if (ThemeUtils.isDarkMode()){
      color = context.getColor(R.color.clolr_new_stock_bg);
    } else {
      color = context.getColor(R.color.clolr_ui_text_100);
    }
    // Dimensions are in pixels, default 50 x 50.
    triangleWidth = (int) typedArray.getDimension(4,triangleWidth);
    triangleHeight = (int) typedArray.getDimension(3,triangleHeight);
    direction = typedArray.getInt(1,direction);

  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    paint.setColor(color);
    paint.setAntiAlias(true);//设置抗锯齿
    paint.setStyle(Paint.Style.FILL);

    Path path = new Path();

    // A direction outside 0 to 3 leaves the path empty, so nothing is drawn.
    switch (direction){

      case 0:      //上三角形
        // Integer division: a width of 51 puts the apex at x = 25.
        path.moveTo(triangleWidth / 2, 0);
        path.lineTo(0, triangleHeight);
        path.lineTo(triangleWidth, triangleHeight);
        break;
      case 1:      //下三角形
        path.moveTo(0, 0);
        path.lineTo(triangleWidth / 2, triangleHeight);
        path.lineTo(triangleWidth, 0);
        break;
      case 2:      //右三角形
        path.moveTo(0, 0);
        path.lineTo(0, triangleHeight);
        path.lineTo(triangleWidth, triangleHeight / 2);
        break;
      case 3:      //左三角形
        path.moveTo(0, triangleHeight / 2);
        path.lineTo(triangleWidth, triangleHeight);
        path.lineTo(triangleWidth, 0);
        break;

    }

    // Closes the path from the third point back to the first, making the third side of the
    // triangle.
    path.close();

    //绘制三角形
    canvas.drawPath(path, paint);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Replaces the size chosen by super with the triangle's own size, whatever the parent's
    // measure specs.
    setMeasuredDimension(triangleWidth, triangleHeight);
  }

}
