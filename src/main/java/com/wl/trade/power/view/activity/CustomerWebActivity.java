/*
 * Screen that supplies its layout and window background colour to the base activity and opts into
 * the new architecture; initLayout adds nothing to the base behaviour.
 */
package com.wl.trade.power.view.activity;

import android.view.View;

import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;

public class CustomerWebActivity extends BaseActivity{

    @Override
    public void initLayout(View layout) {
        super.initLayout(layout);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_customer_self_web;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }
}
