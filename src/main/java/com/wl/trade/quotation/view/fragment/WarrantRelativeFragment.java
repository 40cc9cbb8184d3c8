package com.wl.trade.quotation.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wl.trade.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wl.trade.main.BaseMvpFragment;
import com.wl.trade.main.bean.Warrant;
import com.wl.trade.main.bean.WarrantBean;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.util.StockTypeUtils;
import com.wl.trade.quotation.net.BaseQuotationRequest;
import com.wl.trade.quotation.net.QuotationApi;
import com.wl.trade.quotation.view.activity.SearchWarrantActivity;
import com.wl.trade.quotation.view.adapter.WarrantAdapter;
import com.westock.common.baseclass.IBaseView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The warrants of an underlying stock (SearchWarrantActivity's extras as arguments): all of them
 * first where the caller offers all, else the first kind offered; a tap on a kind's row lists that
 * kind, a tap on a warrant opens its detail page.
 * Fields are filled by the generated WarrantRelativeFragment_ViewBinding; they stay null until
 * binding and after unbind.
 */
public class WarrantRelativeFragment extends BaseMvpFragment<Object> implements IBaseView {

    /** The four kind rows and the quote server's kind of each (call, put, bull, bear). */
    private static final int[] ROWS = {R.id.rlSubscription, R.id.rlBuyput, R.id.rlCattle, R.id.rlBear};
    private static final String[] KINDS = {"401", "402", "403", "404"};

    private Subscription loading;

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
        for (int i = 0; i < ROWS.length; i++) {
            if (ROWS[i] == id) {
                loadWarrants(new String[]{KINDS[i]});
            }
        }
    }

    /** The page's list: the warrants (code, name, price, change). */
    @Override
    public BaseQuickAdapter createAdapter() {
        WarrantAdapter adapter = new WarrantAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Warrant warrant = (Warrant) baseQuickAdapter.getItem(position);
                StockNavigator.startStockDetail(getActivity(), warrant.getWarrantId(), warrant.getWarrantName(), StockTypeUtils.TYPE_WARRANT);
            }
        });
        return adapter;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_warrant_relative;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this, view);
        boolean[] show = getArguments().getBooleanArray(SearchWarrantActivity.EXTRA_SHOW);
        for (int i = 0; i < ROWS.length; i++) {
            view.findViewById(ROWS[i]).setVisibility(show == null || show[i + 1] ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoadData() {
        boolean[] show = getArguments().getBooleanArray(SearchWarrantActivity.EXTRA_SHOW);
        if (show == null || show[0]) {
            loadWarrants(KINDS);
            return;
        }
        for (int i = 0; i < ROWS.length; i++) {
            if (show[i + 1]) {
                onClick(getContentView().findViewById(ROWS[i]));
                return;
            }
        }
    }

    /** Lists the underlying's warrants of the kinds, in place of those of an earlier choice. */
    private void loadWarrants(String[] kinds) {
        if (loading != null) {
            loading.unsubscribe();
        }
        loading = QuotationApi.getInstance()
                .getWarrants(getArguments().getString(SearchWarrantActivity.EXTRA_ASSET_ID), "", kinds, false, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseQuotationRequest<WarrantBean>() {
                    @Override
                    public void onSuccess(WarrantBean bean) {
                        ((WarrantAdapter) listAdapter).replaceAll(bean == null ? null : bean.getList());
                    }
                });
        addSubscription(loading);
    }

    private static void select(ImageView icon, TextView label, boolean selected) {
        icon.setSelected(selected);
        label.setSelected(selected);
    }

}
