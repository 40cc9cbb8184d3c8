/*
 * Fingerprint prompt dialog on AFingerDialog. onCreateView inflates the layout, keeps the title
 * and description views and builds a shake animation for the description. The authentication
 * callbacks use those fields, so they need onCreateView to have run first. Failure and help set
 * retry texts and shake the description. Success and the cancel button close the dialog, and an
 * error closes it even after state is saved.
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

public class MyFingerprintDialog extends AFingerDialog implements View.OnClickListener {

    private TextView titleTv;
    private TextView desTv;
    /**
     * Shared by onFailed and onHelp, which start it only when it is not already running, so a
     * running shake is never restarted.
     */
    private ObjectAnimator animator;

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_dialog_finger,null);
        titleTv = (TextView) view.findViewById(R.id.finger_dialog_title_tv);
        desTv = (TextView) view.findViewById(R.id.finger_dialog_des_tv);
        TextView cancleTv = (TextView) view.findViewById(R.id.finger_dialog_cancel_tv);
        cancleTv.setOnClickListener(this);
        // Moves the description from 20 to -20 pixels on X. One repeat makes it play twice at 500
        // ms each, about 1 s in all.
        animator =
                ObjectAnimator.ofFloat(desTv,View.TRANSLATION_X,new float[]{ 20,-20});
        animator.setRepeatCount(1);
        animator.setDuration(500);
        return view;
    }


    @Override
    public void onError(String msg) {
        // Unlike dismiss, this still closes the dialog after the host has saved its state.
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
        // desTv was just set to the retry text, so the shake runs only for a non-empty helpText
        // that differs from it once both are trimmed.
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
            // Width is 85% of the screen, truncated: 1080 pixels gives 918. Height wraps the
            // content.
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
