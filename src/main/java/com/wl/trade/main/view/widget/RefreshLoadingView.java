/*
 * Draws a spinning loading icon on a transparent SurfaceView from a background thread. The
 * constructor decodes one of two drawables, and surfaceCreated scales it to a 13dp square and
 * starts a LoadingThread. That thread redraws about every 20 ms, each time clearing the canvas and
 * drawing the bitmap turned 6 degrees further. surfaceDestroyed clears the thread's running flag
 * under the same lock the thread draws under, so the thread stops at its next check rather than in
 * the middle of a frame.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.westock.common.utils.DensityUtils;
import com.westock.common.utils.LogUtils;
import com.wl.trade.R;

/**
 * <p>加载样式的View</p>
 */
public class RefreshLoadingView extends SurfaceView implements SurfaceHolder.Callback {

  /**
   * Shared by surfaceDestroyed and the drawing loop, so the running flag cannot change while a
   * frame is being locked, drawn and posted.
   */
  private final Object lock = new Object();
  protected SurfaceHolder holder;

  private LoadingThread loadingThread;

  Bitmap bitmap;
  public RefreshLoadingView(Context context, AttributeSet attrs) {
    this(context, attrs,false);
  }

  public RefreshLoadingView(Context context, AttributeSet attrs, boolean isWithoutSkin) {
    super(context, attrs);
    //得到SurfaceHolder对象：
    holder = getHolder();
    //注册SurfaceHolder到自身（SurfaceView）：
    holder.addCallback(this);
    //设置背景透明
    holder.setFormat(PixelFormat.TRANSPARENT);
    //置于顶层，否则背景会是全黑的
    setZOrderOnTop(true);
    // isWithoutSkin only chooses which drawable is decoded; drawing is the same for both.
    if (isWithoutSkin){
      bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.loading_without_skin);
    } else {
      bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.loading);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // Replaces the field with a 13dp x 13dp copy before the thread gets it, so every frame rotates
    // a bitmap of known size.
    bitmap = Bitmap.createScaledBitmap(bitmap, DensityUtils.dp2px(getContext(),13),
        DensityUtils.dp2px(getContext(),13), true);
    loadingThread = new LoadingThread(holder,bitmap);
    loadingThread.setRunning(true);
    loadingThread.start();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Waits for any frame in progress to be posted; the thread then sees running == false and
    // returns from run.
    synchronized (lock) {
      loadingThread.setRunning(false);
    }
  }

  private class LoadingThread extends Thread {

    private SurfaceHolder holder;
    private Bitmap bitmap;
    private boolean running = false;
    private int rotation = 0;


    public LoadingThread(SurfaceHolder holder, Bitmap bitmap) {
      this.holder = holder;
      this.bitmap = bitmap;
    }

    @Override
    public void run() {
      // The loop ends when running is false or the thread is interrupted; other exceptions are
      // logged and the loop goes on to the next frame.
      while (!Thread.currentThread().isInterrupted()) {
        try {
          synchronized (lock) {
            if (!running) {
              return;
            }

            Canvas canvas = holder.lockCanvas();
            if (null != canvas) {
              drawFrame(canvas);
              holder.unlockCanvasAndPost(canvas);
            }
          }
          // The sleep is outside the lock so surfaceDestroyed can take it between frames. At about
          // 50 frames a second and 6 degrees a frame, one full turn takes 60 frames, at least 1.2
          // s.
          sleep(20);
        } catch (Exception e) {
          LogUtils.e(e.getMessage());
        }
      }
    }

    public void setRunning(boolean running) {
      this.running = running;
    }

    private void drawFrame(Canvas canvas) {
      final Paint p = new Paint();
      //清屏
      p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
      // CLEAR wipes the last frame on the transparent surface, so rotated copies do not pile up.
      canvas.drawPaint(p);

      p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
      //加个图片，然后旋转，一个简单的转菊花loading
      Matrix matrix = new Matrix();
      // Wraps at 360, for example 354 + 6 gives 0 rather than 360.
      rotation = (rotation + 6) % 360;
      // Rotates about the bitmap's centre, then shifts it 6 px right and 4 px down within the
      // surface.
      matrix.postRotate(rotation, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
      matrix.postTranslate(6, 4);
      canvas.drawBitmap(bitmap, matrix, p);
    }
  }

}
