package com.wl.trade.quotation.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.wl.trade.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wl.trade.main.BaseMvpFragment;
import com.wl.trade.quotation.view.adapter.WarrantAdapter;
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

    /**
     * A tap on one of the four warrant-type rows (call, put, bull, bear) marks that row's icon and
     * label as selected and clears the other three.
     */
    public void onClick(View view) {
        int id = view.getId();
        select(ivSubscription, tvSubscription, id == R.id.rlSubscription);
        select(ivBuyput, tvBuyput, id == R.id.rlBuyput);
        select(ivCattle, tvCattle, id == R.id.rlCattle);
        select(ivBear, tvBear, id == R.id.rlBear);
    }

    /** The page's list: the warrants (code, name, price, change). */
    @Override
    public BaseQuickAdapter createAdapter() {
        return new WarrantAdapter();
    }

    private static void select(ImageView icon, TextView label, boolean selected) {
        icon.setSelected(selected);
        label.setSelected(selected);
    }

}
