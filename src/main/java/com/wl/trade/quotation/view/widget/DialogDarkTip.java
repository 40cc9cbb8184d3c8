/*
 * Abstract dialog that binds a tvCNO text and sends clicks on its cancel and phone views to one
 * handler each subclass supplies.
 */
package com.wl.trade.quotation.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.westock.common.ui.BaseDialog;
import com.wl.trade.R;

public abstract class DialogDarkTip extends BaseDialog {

    @BindView(R.id.tv_CNO)
    TextView tvCNO;

    @OnClick({R.id.tv_cancel, R.id.tv_phone})
    public abstract void onViewClicked(View view);
}
