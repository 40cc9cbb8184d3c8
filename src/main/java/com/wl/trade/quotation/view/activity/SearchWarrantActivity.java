package com.wl.trade.quotation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.bean.WarrantBean;
import com.wl.trade.quotation.net.BaseQuotationRequest;
import com.wl.trade.quotation.net.QuotationApi;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The warrants of an underlying stock: how many there are in all and of each kind (call and put
 * warrants, bull and bear contracts, the kinds 401 to 404 of the quote server), each row shown
 * when its flag is set.
 */
public class SearchWarrantActivity extends BaseActivity<Object> {

    private static final String EXTRA_ASSET_ID = "asset_id";
    private static final String EXTRA_SHOW = "show_rows";

    /** Kinds of each row after the first (all kinds). */
    private static final String[][] KINDS = {{"401"}, {"402"}, {"403"}, {"404"}};
    private static final String[] ALL_KINDS = {"401", "402", "403", "404"};

    private String assetId;

    /**
     * @param assetId underlying stock
     * @param all     show the count of all warrants
     * @param call    show the call warrants
     * @param put     show the put warrants
     * @param bull    show the bull contracts
     * @param bear    show the bear contracts
     */
    public static void startActivity(Context context, String assetId, boolean all, boolean call, boolean put,
                                     boolean bull, boolean bear) {
        if (context == null || TextUtils.isEmpty(assetId)) {
            return;
        }
        Intent intent = new Intent(context, SearchWarrantActivity.class);
        intent.putExtra(EXTRA_ASSET_ID, assetId);
        intent.putExtra(EXTRA_SHOW, new boolean[]{all, call, put, bull, bear});
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.chart_activity_search_warrant;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        assetId = getIntent().getStringExtra(EXTRA_ASSET_ID);
        if (appNavBar != null) {
            appNavBar.setTitle(getString(R.string.chart_warrant_title, assetId));
        }
    }

    @Override
    public void onLoadData() {
        boolean[] show = getIntent().getBooleanArrayExtra(EXTRA_SHOW);
        int[] rows = {R.id.chart_tv_warrant_all, R.id.chart_tv_warrant_call, R.id.chart_tv_warrant_put,
                R.id.chart_tv_warrant_bull, R.id.chart_tv_warrant_bear};
        for (int i = 0; i < rows.length; i++) {
            TextView row = findViewById(rows[i]);
            boolean shown = show == null || (i < show.length && show[i]);
            row.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown && !TextUtils.isEmpty(assetId)) {
                loadCount(row, i == 0 ? ALL_KINDS : KINDS[i - 1]);
            }
        }
    }

    /** Asks the quote server how many warrants of the kinds the underlying has, and shows it in the row. */
    private void loadCount(final TextView row, String[] kinds) {
        final CharSequence label = row.getText();
        addSubscription(QuotationApi.getInstance()
                .getWarrants(assetId, "", kinds, true, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseQuotationRequest<WarrantBean>() {
                    @Override
                    public void onSuccess(WarrantBean bean) {
                        String total = bean != null && !TextUtils.isEmpty(bean.getTotal()) ? bean.getTotal() : "0";
                        row.setText(getString(R.string.chart_warrant_count, label, total));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        row.setText(getString(R.string.chart_warrant_count, label, "--"));
                    }
                }));
    }
}
