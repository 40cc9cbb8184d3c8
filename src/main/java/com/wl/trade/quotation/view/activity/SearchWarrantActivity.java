/*
 * Opens the warrant list of one underlying stock. startActivity packs the asset id and the row
 * flags into the intent; initLayout titles the bar with the asset id and hands every extra on to a
 * new WarrantRelativeFragment.
 */
package com.wl.trade.quotation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.quotation.view.fragment.WarrantRelativeFragment;

/**
 * The warrants of an underlying stock: holds WarrantRelativeFragment, which lists them in all or of
 * the kind chosen (call and put warrants, bull and bear contracts), each kind's row shown when its
 * flag is set. The fragment reads the extras as its arguments.
 */
public class SearchWarrantActivity extends BaseActivity<Object> {

    public static final String EXTRA_ASSET_ID = "asset_id";
    public static final String EXTRA_SHOW = "show_rows";

    /**
     * Read from the intent in initLayout and used here only for the title.
     */
    private String assetId;

    /**
     * @param assetId underlying stock
     * @param all     list all warrants first
     * @param call    show the call warrants
     * @param put     show the put warrants
     * @param bull    show the bull contracts
     * @param bear    show the bear contracts
     */
    public static void startActivity(Context context, String assetId, boolean all, boolean call, boolean put,
                                     boolean bull, boolean bear) {
        // Without a context or an asset id, nothing is started and the caller gets no sign of it.
        if (context == null || TextUtils.isEmpty(assetId)) {
            return;
        }
        Intent intent = new Intent(context, SearchWarrantActivity.class);
        intent.putExtra(EXTRA_ASSET_ID, assetId);
        // The flags travel as one array in the order all, call, put, bull, bear, and whatever
        // reads EXTRA_SHOW depends on that order.
        intent.putExtra(EXTRA_SHOW, new boolean[]{all, call, put, bull, bear});
        // Android needs the new-task flag to start an activity from a context that is not an
        // Activity.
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
        WarrantRelativeFragment fragment = new WarrantRelativeFragment();
        // The whole extras bundle becomes the fragment's arguments, so the extra keys above are
        // the keys the fragment reads.
        fragment.setArguments(getIntent().getExtras());
        // commit is asynchronous, so the fragment is attached on a later pass of the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.chart_fl_warrant, fragment).commit();
    }
}
