/*
 * Shows the logged-in user's insurance policies together with a row of scrolling announcements and
 * four shortcut tiles. start opens the screen only once login is ensured. initLayout binds the
 * views, sets up the list and its empty view, shows a waiting state and asks the presenter for
 * both policies and ads. The presenter then calls back into the PolicyView methods: a success,
 * empty or failure result for the policy list, and onAds or onNoAds for the announcements. The
 * announcement row stays hidden until ads arrive. Its scrolling follows onStart and onStop.
 */
package com.wl.trade.insurance.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.westock.common.ui.stateview.IStateView;
import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.DensityUtils;
import com.wl.trade.R;
import com.wl.trade.financial.view.widget.VerticalTextview;
import com.wl.trade.insurance.model.bean.PolicyBean;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.RecyclerDividerConfig;
import com.wl.trade.main.help.WebPageLauncher;
import com.wl.trade.main.model.bean.Ad;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.ConsultHelper;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.util.WebNavigator;
import com.wl.trade.main.view.widget.PageStateView;
import com.wl.trade.insurance.presenter.PolicyListPresenter;
import com.wl.trade.insurance.view.PolicyView;
import com.wl.trade.insurance.adapter.PolicyAdapter;

import java.util.ArrayList;
import java.util.List;

public class InsuranceListActivity extends BaseActivity<PolicyListPresenter> implements PolicyView {


    @BindView(R.id.rv_policy)
    RecyclerView rvPolicy;
    @BindView(R.id.rl_ads)
    RelativeLayout rlAds;
    @BindView(R.id.tv_ad)
    VerticalTextview tvAd;

    @BindView(R.id.empty_view)
    PageStateView emptyView;
    private PolicyAdapter mAdapter;
    private Unbinder unbinder;

    /**
     * Kept in the same order as the titles passed to tvAd, so a clicked position points at the
     * matching ad.
     */
    private ArrayList<Ad> mAdList = new ArrayList<>();


    /**
     * When ensureLogin returns false, no activity is started.
     */
    public static void start(Context context) {
        if (TradeLoginManager.create(context).ensureLogin()) {
            Intent intent = new Intent(context, InsuranceListActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        // Binding must come before any use of the annotated fields below; the returned Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        rvPolicy.setLayoutManager(new LinearLayoutManager(this));
        rvPolicy.setNestedScrollingEnabled(false);
        //设置适配器
        mAdapter = new PolicyAdapter(this);
        emptyView.setText(R.string.no_access_policy);
        emptyView.setBackgroundResource(R.color.light_bg_content);
        emptyView.setActionVisible(false);
        rvPolicy.setAdapter(mAdapter);
        RecyclerDividerConfig.Builder builder = new RecyclerDividerConfig.Builder();
        builder.setHeight(10);
        builder.setColorRes(R.color.light_bg_window);
        rvPolicy.addItemDecoration(builder.build());
        // The waiting state stays up until a presenter callback sets the page state.
        showWaiting("", true);
        onLoadData();

        //公告
        tvAd.setTextStyle(15, ColorUtils.getColor(R.color.light_text_3));
        // Padding is converted from dp: 42 on the left, 13 on top, 40 on the right and 0 at the
        // bottom.
        tvAd.setPadding(DensityUtils.dp2px(this, 42), DensityUtils.dp2px(this, 13), DensityUtils.dp2px(this,
                40), 0);
        tvAd.setTextStillTime(3000);
        tvAd.setAnimTime(500);

        tvAd.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against a position the current list cannot serve; with 3 ads, positions 0
                // to 2 open a page and position 3 is ignored.
                if (!CollectionUtils.isEmpty(mAdList) && CollectionUtils.size(mAdList) > position) {
                    WebNavigator.openWebPage(InsuranceListActivity.this, null, mAdList.get(position).androidUrl
                            , mAdList.get(position).title);
                }
            }
        });
        //公告数据返回前先把公告的父ViewGroup隐藏一下，以免产生空白占位
        rlAds.setVisibility(View.GONE);
        appNavBar.setTitle(getString(R.string
                .setting_insurance));
    }


    @Override
    public void onAds(List<Ad> ads) {
        // The row is made visible and the old ads are replaced rather than appended, so repeated
        // loads do not pile up titles.
        rlAds.setVisibility(View.VISIBLE);
        mAdList.clear();
        mAdList.addAll(ads);
        ArrayList<String> notice = new ArrayList<>();
        for (Ad ad : ads) {
            notice.add(ad.title);
        }
        tvAd.setTextList(notice);
        // Scrolling starts here as well as in onStart, because the titles can arrive after the
        // activity has already started.
        tvAd.startAutoScroll();
    }

    @OnClick({R.id.fl_pay, R.id.fl_sett, R.id.fl_info_change, R.id.fl_consult})
    public void onClick(View view) {
        // All four tiles share this handler and are told apart by view id; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.fl_pay:
                WebPageLauncher.openPayment(this);
                break;
            case R.id.fl_sett:
                WebPageLauncher.openSettlement(this);
                break;
            case R.id.fl_info_change:
                WebPageLauncher.openInfoChange(this);
                break;
            case R.id.fl_consult:
                ConsultHelper.openConsult(this);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding runs once per activity; calling it a second time throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onPolicyListEmpty() {
        // The empty state sets the page state to success and then toggles visibility.
        setState(IStateView.ViewState.SUCCESS);
        // The list and the empty view swap visibility, so only one of them is shown.
        rvPolicy.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPolicyListFailed() {
        // Only the page state changes on failure; the list and empty view keep whatever visibility
        // they had.
        setState(IStateView.ViewState.ERROR);
    }

    @Override
    public void onPolicyListSuccess(List<PolicyBean> list) {
        setState(IStateView.ViewState.SUCCESS);
        rvPolicy.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The adapter's contents are replaced with the new list.
        mAdapter.setNewData(list);
    }

    @Override
    public void onNoAds() {
        rlAds.setVisibility(View.GONE);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with onStop so the announcements scroll only while the screen is visible.
        tvAd.startAutoScroll();//开始滚动
    }

    @Override
    protected void onStop() {
        super.onStop();
        tvAd.stopAutoScroll();//停止滚动
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public void onLoadData() {
        // When there is no presenter, nothing is requested and the waiting state is left as it is.
        if (null != presenter) {
            ((PolicyListPresenter) presenter).loadPolicies(this);
            presenter.loadAds(this);
        }
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_insurance_list;
    }


}
