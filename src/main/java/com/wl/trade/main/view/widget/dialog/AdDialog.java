/*
 * The constructor builds the whole layout in code: a picture stretched to the width, with a 32dp
 * close mark 16dp below it. setAd fills the picture and keeps the advert for the tap handler, and
 * show sizes the window. setAd may come before or after show, because the handler reads the field
 * only when tapped.
 */
package com.wl.trade.main.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.westock.common.utils.imageloader.ImageLoader;
import com.wl.trade.R;
import com.wl.trade.main.model.bean.Ad;
import com.wl.trade.main.util.AdCache;
import com.wl.trade.main.util.WebNavigator;

import java.io.File;

/**
 * The advert that pops up over the watch list: the advert's picture (the copy AdCache keeps on
 * disk, else loaded from its address) with a close mark under it. A tap on the picture opens the
 * advert's page and closes the dialog.
 */
public class AdDialog extends Dialog {
    private final ImageView ivAd;
    private Ad ad;

    public AdDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        ivAd = new ImageView(context);
        ivAd.setAdjustViewBounds(true);
        ivAd.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivAd.setOnClickListener(v -> {
            // An advert without an androidUrl opens nothing, but the tap still closes the dialog.
            if (ad != null && !TextUtils.isEmpty(ad.androidUrl)) {
                WebNavigator.open(getContext(), null, ad.androidUrl, ad.title);
            }
            dismiss();
        });
        root.addView(ivAd, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView ivClose = new ImageView(context);
        ivClose.setImageResource(R.drawable.ic_edit_text_clear);
        ivClose.setOnClickListener(v -> dismiss());
        int size = dp(32);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(size, size);
        closeParams.topMargin = dp(16);
        root.addView(ivClose, closeParams);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Removes the dialog's default window frame, so only the picture and the close mark
            // show over the dimmed screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Dip to pixels, truncated: 32dp at density 2.5 gives 80 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /** The advert to show. */
    public void setAd(Ad ad) {
        this.ad = ad;
        // A null advert clears the picture and returns before the disk copy is read.
        if (ad == null) {
            ivAd.setImageDrawable(null);
            return;
        }
        File cached = AdCache.getDialogFile();
        // decodeFile gives null for a file it cannot decode, so a broken cached copy falls back to
        // the network load below, just as a missing one does.
        Bitmap bitmap = cached.isFile() ? BitmapFactory.decodeFile(cached.getAbsolutePath()) : null;
        if (bitmap != null) {
            ivAd.setImageBitmap(bitmap);
        } else {
            ImageLoader.load(ad.imgUrl, 0, ivAd);
        }
    }

    /** Whether a tap outside the advert closes it. */
    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    /** Same as {@link #setOutsideCancelable(boolean)}. */
    public void setTouchOutsideDismiss(boolean dismiss) {
        setOutsideCancelable(dismiss);
    }

    /** Shows the advert, 80% of the screen wide. */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // 80% of the screen width in pixels, truncated, e.g. 1080 px gives 864; it is set
            // after super.show(), so both show() and display() get it.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Same as {@link #show()}. */
    public void display() {
        show();
    }
}
