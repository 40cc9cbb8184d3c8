/*
 * Shows a fixed confirmation layout with a title and a done button. It takes no extras and holds
 * no state, so launch needs nothing but a context.
 */
package com.wl.trade.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;

/**
 * The end of the contact verification (CheckTypeFragment): the code was accepted; the button
 * closes the page.
 */
public class CheckSuccessActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CheckSuccessActivity.class));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_check_success;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        appNavBar.setTitle(getString(R.string.records_check_success_title));
        // The done button only finishes this page, which returns to whatever lies below it in the
        // back stack.
        view.findViewById(R.id.tv_check_success_done).setOnClickListener(v -> finish());
    }
}
