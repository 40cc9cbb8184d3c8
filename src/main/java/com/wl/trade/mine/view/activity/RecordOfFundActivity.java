/*
 * Lists fund records for the user's fund account between a start date and an end date the user
 * picks. initLayout runs initComp to set up the list, empty view, pull-to-refresh, default dates
 * and condition label, then calls onLoadData. onLoadData loads the fund account and queries the
 * records once an account arrives. The dates exist only as "yyyy/MM/dd" text in tvStart and tvEnd,
 * and queries and the condition label read them from there with the slashes stripped. A filter
 * panel toggled by tvCondition edits those dates, and confirm validates them before querying
 * again.
 */
package com.wl.trade.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.DateUtils;
import com.westock.common.utils.LogUtils;
import com.westock.common.utils.ToastUtils;
import com.wl.trade.R;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.RecyclerDividerConfig;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.FundRecord;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.util.DatePickerUtils;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.util.ThemeUtils;
import com.wl.trade.main.view.widget.PageStateView;
import com.wl.trade.main.view.widget.RefreshHeaderView;
import com.wl.trade.account.manager.FundAccountLoader;
import com.wl.trade.adapter.FundRecordAdapter;
import com.wl.trade.trade.net.TradeApi;
import com.wl.trade.trade.net.TradeRequestBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RecordOfFundActivity extends BaseActivity {

    @BindView(R.id.rvFundRecord)
    RecyclerView rvFundRecord;
    @BindView(R.id.refreshLayout)
    RecyclerRefreshLayout refreshLayout;
    @BindView(R.id.tvCondition)
    TextView tvCondition;
    @BindView(R.id.tvEnd)
    TextView tvEnd;
    @BindView(R.id.llButton)
    LinearLayout llButton;
    @BindView(R.id.llCondition)
    LinearLayout llCondition;
    @BindView(R.id.tvStart)
    TextView tvStart;
    FundRecordAdapter recordOfFundAdapter;
    /**
     * Account the records are queried for; stays null until FundAccountLoader returns one.
     */
    FundAccountBean mCurrentFundAccount;
    /**
     * True while the date filter panel is showing and the list is hidden; flipped only by
     * changeScreenFromStatus.
     */
    private boolean isOpen = false;

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        ButterKnife.bind(this, rootView);
        initComp();
        onLoadData();
        // Status bar color depends on night mode; the nav bar uses the same background resource in
        // both modes.
        if (ThemeUtils.isNightMode()) {
            this.getWindow().setStatusBarColor(getResources().getColor(R.color.ui_bg_exchange));
        } else {
            this.getWindow().setStatusBarColor(getResources().getColor(R.color.ui_text_white));
        }
        appNavBar.setBackground(R.color.ui_bg_exchange);
        appNavBar.setTitle(getString(R.string.service_fund));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_record_of_fund;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    /**
     * Runs from initLayout before onLoadData, so the adapter and default dates exist before any
     * query reads tvStart and tvEnd. updateCondition must follow initTime because it reads the
     * date text initTime just set.
     */
    @Override
    public void initComp() {
        recordOfFundAdapter = new FundRecordAdapter();
        PageStateView pageStateView = new PageStateView(this);
        pageStateView.setText(getString(R.string.common_blank_tip));
        pageStateView.setIcon(R.drawable.no_message_z);
        pageStateView.setTextColor(R.color.light_text_4);
        // The adapter shows this view whenever the list is empty, including after a query returns
        // no records.
        recordOfFundAdapter.setEmptyView(pageStateView);
        rvFundRecord.setLayoutManager(new LinearLayoutManager(this));
        rvFundRecord.setAdapter(recordOfFundAdapter);
        RecyclerDividerConfig.Builder dividerBuilder = new RecyclerDividerConfig.Builder();
        dividerBuilder.setShowLastDivider(true);
        dividerBuilder.setDividerPadding(0.0F);
        dividerBuilder.setColorRes(R.color.ui_divider_assist);
        rvFundRecord.addItemDecoration(dividerBuilder.build());
        initPullRefresh();
        initTime();
        updateCondition();
    }

    @Override
    public void onLoadData() {
        getFundAccountList();
    }

    /**
     * silence is true for pull-to-refresh, where the refresh header already shows progress, so no
     * waiting dialog is added. Both result paths dismiss the dialog and stop the refresh, and a
     * success replaces the whole list with the new data.
     */
    private void getFundRecordList(boolean silence) {
        if (mCurrentFundAccount == null) {
            // No callback will follow without an account, so the refresh animation must be stopped
            // here.
            refreshLayout.setRefreshing(false);
            return;
        }
        if (!silence) {

            showProgress();
        }
        //需要去掉“/”，如20180404
        String entrustDateLeft = tvStart.getText().toString().replace("/", "");
        String entrustDateRight = tvEnd.getText().toString().replace("/", "");
        // Nothing is queried until mCurrentFundAccount is set; it is called after getFundAccountList
        // succeeds, or from pull-to-refresh and confirm.
        Subscription s = TradeApi.getInstance()
                .queryFundRecords(mCurrentFundAccount.getCash_account(), mCurrentFundAccount.getCash_account_type(),
                        entrustDateLeft, entrustDateRight)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new TradeRequestBase<List<FundRecord>>(this) {
                    @Override
                    public void onError(Throwable throwable) {
                        dismissProgress();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(List<FundRecord> data) {
                        dismissProgress();
                        refreshLayout.setRefreshing(false);
                        recordOfFundAdapter.setNewData(data);
                    }
                });
        addSubscription(s);
    }

    /**
     * Shows the waiting dialog and leaves it open; the follow-up getFundRecordList(false)
     * dismisses it when its query ends. A null account starts no query.
     */
    private void getFundAccountList() {
        showProgress();
        FundAccountLoader.loadFundAccount().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FundAccountBean>(this) {
                    @Override
                    public void onSuccess(FundAccountBean account) {
                        if (account != null) {
                            mCurrentFundAccount = account;
                            getFundRecordList(false);
                        }
                    }
                });
    }

    /**
     * The default range runs from DateUtils.getPastDate(1) to today, both written as yyyy/MM/dd
     * text.
     */
    private void initTime() {
        Date startDate = DateUtils.getPastDate(1);
        tvStart.setText(DateUtils.format(startDate, "yyyy/MM/dd"));
        tvEnd.setText(DateUtils.format(new Date(), "yyyy/MM/dd"));
    }

    private void initPullRefresh() {
        // The refresh header spans the full width and is 150 pixels tall.
        ViewGroup.LayoutParams headerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150);
        refreshLayout.setRefreshView(new RefreshHeaderView(this, null, true), headerParams);
        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFundRecordList(true);
            }
        });
    }

    private void showProgress() {
        showWaiting(getString(R.string.quotation_loading), true);
    }

    private void dismissProgress() {
        dismissWaiting();
    }

    /**
     * The login check and the trade login check run in sequence, and the activity is started only
     * from the inner callback.
     */
    public static void startActivity(final Context context) {
        final TradeLoginManager manager = TradeLoginManager.create(context);
        manager.checkLogin(new LoginCallback() {
            @Override
            public void onResult() {
                manager.checkTradeLogin(new LoginCallback() {
                    @Override
                    public void onResult() {
                        context.startActivity(new Intent(context, RecordOfFundActivity.class));
                    }
                }, false);
            }
        });
    }

    @OnClick({R.id.llStart, R.id.llEnd, R.id.tvCondition, R.id.tvReset, R.id.tvConfirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCondition:
                changeScreenFromStatus();
                break;
            case R.id.llStart:
                // A date after today is replaced with today and the label is refreshed; no query
                // runs until confirm.
                DatePickerUtils.showDatePicker(this, tvStart.getText().toString(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        if (DateUtils.isAfterToday(date)) {
                            tvStart.setText(DateUtils.format(new Date(), "yyyy/MM/dd"));
                        } else {
                            tvStart.setText(DateUtils.format(date, "yyyy/MM/dd"));
                        }
                        updateCondition();
                    }
                });
                break;
            case R.id.llEnd:
                DatePickerUtils.showDatePicker(this, tvEnd.getText().toString(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        if (DateUtils.isAfterToday(date)) {
                            tvEnd.setText(DateUtils.format(new Date(), "yyyy/MM/dd"));
                        } else {
                            tvEnd.setText(DateUtils.format(date, "yyyy/MM/dd"));
                        }
                        updateCondition();
                    }
                });
                break;
            // Restores the default range and label without querying.
            case R.id.tvReset:
                initTime();
                updateCondition();
                break;
            case R.id.tvConfirm:
                // An invalid range keeps the panel as it is and skips the query.
                if (!validDate()) {
                    return;
                }
                // Queries with the waiting dialog, then toggles the panel, which closes it when it
                // was open.
                getFundRecordList(false);
                changeScreenFromStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Parses both labels as yyyy/MM/dd. Equal dates pass, and an end date before the start date
     * shows a toast and fails. If either text cannot be parsed, the error is logged and the range
     * counts as valid.
     */
    public boolean validDate() {
        String startDateStr = tvStart.getText().toString();
        String endDateStr = tvEnd.getText().toString();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        try {
            Date startDate = simpleDateFormat.parse(startDateStr);
            Date endDate = simpleDateFormat.parse(endDateStr);
            if (endDate.before(startDate)) {
                ToastUtils.showToast(this, "终止时间不能早于起始时间");
                return false;
            }
        } catch (Exception e) {
            LogUtils.error(e, e.getMessage());
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Swaps the list and the filter panel and changes the arrow icon. isOpen is flipped last, so
     * the branch taken reflects the state before the tap.
     */
    private void changeScreenFromStatus() {
        if (isOpen) {
            llCondition.setVisibility(View.GONE);
            llButton.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            tvCondition.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_blue_drop, 0);
        } else {
            refreshLayout.setVisibility(View.GONE);
            llCondition.setVisibility(View.VISIBLE);
            llButton.setVisibility(View.VISIBLE);
            tvCondition.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_blue_up, 0);
        }
        isOpen = !isOpen;
    }

    /**
     * The label is the all-records text, two spaces, then the start and end dates as yyyyMMdd
     * joined by "-".
     */
    private void updateCondition() {
        String tag = getString(R.string.all_record) + "  ";
        String start = tvStart.getText().toString().replace("/", "");
        String end = tvEnd.getText().toString().replace("/", "");
        tvCondition.setText(tag + start + "-" + end);
    }

}
