/*
 * Fingerprint dialog on AFingerDialog that inflates its own layout, keeps the title and
 * description views and prepares a shake for the description. All callbacks touch those fields, so
 * they need onCreateView to have run. A failed or help callback shows retry texts and shakes.
 * Success or the cancel tap dismisses, an error dismisses with state loss allowed, and a cancelled
 * authentication changes nothing.
 */
package com.wl.trade.mine.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.codersun.fingerprintcompat.AFingerDialog;
import com.wl.trade.R;

public class MyFingetprintDialog02 extends AFingerDialog implements View.OnClickListener {

    private TextView titleTv;
    private TextView desTv;
    /**
     * Checked with isRunning before each start so overlapping failures do not restart the shake.
     */
    private ObjectAnimator animator;

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_dialog_finger02,null);
        titleTv = (TextView) view.findViewById(R.id.finger_dialog_title_tv);
        desTv = (TextView) view.findViewById(R.id.finger_dialog_des_tv);
        TextView cancleTv = (TextView) view.findViewById(R.id.finger_dialog_cancel_tv);
        cancleTv.setOnClickListener(this);
        // Translation from 20 to -20 pixels. setRepeatCount(1) gives two 500 ms passes, roughly
        // one second.
        animator =
                ObjectAnimator.ofFloat(desTv,View.TRANSLATION_X,new float[]{ 20,-20});
        animator.setRepeatCount(1);
        animator.setDuration(500);
        return view;
    }


    @Override
    public void onError(String msg) {
        // Allows closing after the host saved its state, where a plain dismiss would fail.
        dismissAllowingStateLoss();
    }

    @Override
    public void onFailed() {
        titleTv.setText(getContext().getString(R.string.try_again));
        desTv.setText(getContext().getString(R.string.try_another_finger));
        desTv.setVisibility(View.VISIBLE);
        if (!animator.isRunning())animator.start();
    }

    @Override
    public void onHelp(String helpText) {
        titleTv.setVisibility(View.VISIBLE);
        desTv.setVisibility(View.VISIBLE);
        titleTv.setText(getContext().getString(R.string.try_again));
        desTv.setText(getContext().getString(R.string.try_another_finger));
        // The comparison is against the retry text set just above. A null or empty helpText, or
        // one equal to that text after trimming, gives no shake.
        if (!TextUtils.isEmpty(helpText)
                && !desTv.getText().toString().trim().equals(helpText.trim())) {
            if (!animator.isRunning())animator.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // 85% of the screen width, cast to int: a 720-pixel display gives 612. Height follows
            // the content.
            dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCancelAuth() {
    }

    @Override
    public void onSucceed() {
        dismiss();
    }
}
