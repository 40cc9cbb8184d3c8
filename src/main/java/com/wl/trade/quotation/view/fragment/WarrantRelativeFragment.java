package com.wl.trade.quotation.view.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.wl.trade.R;
import com.wl.trade.main.BaseMvpFragment;
import com.westock.common.baseclass.IBaseView;

/**
 * Fields are filled by the generated WarrantRelativeFragment_ViewBinding; they stay null until
 * binding and after unbind.
 */
public class WarrantRelativeFragment extends BaseMvpFragment<Object> implements IBaseView {

    /**
     * Each icon and text pair sits inside a clickable rl container bound to onClick.
     */
    @BindView(R.id.ivSubscription)
    ImageView ivSubscription;
    @BindView(R.id.tvSubscription)
    TextView tvSubscription;
    @BindView(R.id.ivBuyput)
    ImageView ivBuyput;
    @BindView(R.id.tvBuyput)
    TextView tvBuyput;
    @BindView(R.id.ivCattle)
    ImageView ivCattle;
    @BindView(R.id.tvCattle)
    TextView tvCattle;
    @BindView(R.id.ivBear)
    ImageView ivBear;
    @BindView(R.id.tvBear)
    TextView tvBear;

}
