/*
 * Builds the Hong Kong quotation screen: a three-column index grid, a collapsible concept/industry
 * grid, a list of ranking groups, a collapsible IPO calendar and a tip banner. initLayout binds
 * the views, creates the presenter with this fragment as its view and calls onLoadData at once,
 * which checks the session and fires four presenter requests. Results return through the
 * MarketDataView and TipView callbacks, each filling its own adapter or view. EventBus events on
 * the main thread refetch the index, reload everything, or push index JSON straight into
 * showIndex. The showPending flag ties hideProgress to showIpoList, so the calendar section hidden
 * by one reappears only on a later calendar result.
 */
package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qiniu.SocketUtil;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.ui.stateview.IStateView;
import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.DateUtils;
import com.westock.common.utils.JsonUtils;
import com.wl.trade.R;
import com.wl.trade.app.data.net.RetrofitClient;
import com.wl.trade.ipo.model.bean.IpoInfoBean;
import com.wl.trade.main.BaseFragment2;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.bean.BaseResponse;
import com.wl.trade.main.bean.MarketIndexBean;
import com.wl.trade.main.bean.MarketRankHKBean;
import com.wl.trade.main.bean.TipBean;
import com.wl.trade.main.bean.UserBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.decoration.GridSpaceDecoration;
import com.wl.trade.main.event.EmptyHolder;
import com.wl.trade.main.event.LevelHolder;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.util.UrlUtils;
import com.wl.trade.main.util.UserLevelUtils;
import com.wl.trade.main.util.UserSessionUtils;
import com.wl.trade.main.util.WebNavigator;
import com.wl.trade.main.view.widget.ExpandableHeader;
import com.wl.trade.main.view.MarketDataView;
import com.wl.trade.main.view.TipView;
import com.wl.trade.quotation.event.QuotationIdEvent;
import com.wl.trade.quotation.presenter.HKQuotationPresenter;
import com.wl.trade.quotation.view.adapter.ConceptIndustryAdapter;
import com.wl.trade.quotation.view.adapter.IndexAdapter;
import com.wl.trade.quotation.view.adapter.IpoCalendarAdapter;
import com.wl.trade.quotation.view.adapter.MarketAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行情港股界面
 * <p>
 */

public class QuotationHKFragment extends BaseFragment2 implements MarketDataView , TipView {

    /**
     * The view fields below are filled by ButterKnife in initLayout and set to null again by
     * unbind in onDestroyView, so they are usable only between those two calls.
     */
    @BindView(R.id.rvIndex)
    RecyclerView rvIndex;
    @BindView(R.id.ehConceptIndustry)
    ExpandableHeader ehConceptIndustry;
    @BindView(R.id.rvConceptIndustry)
    RecyclerView rvConceptIndustry;
    @BindView(R.id.rv_new_calendar)
    RecyclerView rvNewCalendar;
    @BindView(R.id.new_calendar_title)
    ExpandableHeader newCalendarTitle;
    @BindView(R.id.rvMarketOther)
    RecyclerView rvMarketOther;

    /**
     * Created in initLayout; every data request goes through it, and getPresenter hands it out.
     */
    private HKQuotationPresenter presenter;
    private Unbinder unbinder;
    /**
     * Holds the ten ranking groups from buildMarketItems; until the first rank result arrives,
     * their stockRows are null.
     */
    private MarketAdapter marketRankAdapter;
    private IndexAdapter indexAdapter;
    private IpoCalendarAdapter calendarAdapter;
    private ConceptIndustryAdapter conceptAdapter;


    @BindView(R.id.v_divider)
    View divider;

    @BindView(R.id.new_calendar_head)
    LinearLayout newStockCalendarHead;

    @BindView(R.id.tv_tip_message)
    TextView tvTipMessage;

    /**
     * Creates the fragment with an empty argument Bundle; no parameters are passed in.
     */
    public static QuotationHKFragment newInstance() {
        Bundle args = new Bundle();
        QuotationHKFragment fragment = new QuotationHKFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_quotation_hk;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    /**
     * Binding must come before the presenter and initViews because both use the bound views;
     * onLoadData is called last so data is requested as soon as the layout exists.
     */
    @Override
    public void initLayout(View v) {
        super.initLayout(v);
        unbinder = ButterKnife.bind(this, v);

        presenter = new HKQuotationPresenter(this, this);

        initViews();
        Log.e("getFristLoad" , "initLayout: ");
        onLoadData();
    }

    /**
     * Hides the tip banner; unlike showError, it leaves the page state unchanged.
     */
    @Override
    public void dealErrorStatus() {
        tvTipMessage.setVisibility(View.GONE);
    }

    /**
     * A null tip or one with an empty message hides the banner; otherwise the message is shown and
     * the click listener is replaced, so each new tip also replaces the click target.
     */
    @Override
    public void dealTipSuccess(final TipBean tip) {
        if(tip==null|| TextUtils.isEmpty(tip.getMessage())){
            tvTipMessage.setVisibility(View.GONE);
        }else {
            tvTipMessage.setVisibility(View.VISIBLE);
            tvTipMessage.setText(tip.getMessage());
            tvTipMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full URL is built twice, once for the check and once for the open; when
                    // it is empty, a click does nothing.
                    if(!UrlUtils.getFullUrl(tip.getUrl()).isEmpty()){
                        //跳转
                        WebNavigator.open(getActivity(),null, UrlUtils.getFullUrl(tip.getUrl()),tip.getTitle());
                    }
                }
            });
        }

    }

    /**
     * Adapters are attached before any data arrives; the ranking adapter starts with the ten
     * groups built from a null bean, so their headers show with no rows. Only the calendar header
     * passes true to bindExpandToggle, because only it has the extra column header and divider.
     * Each header's more listener gets its own number, 1 for concept/industry and 18 for the
     * calendar.
     */
    private void initViews() {
        indexAdapter = new IndexAdapter(getActivity());
        marketRankAdapter = new MarketAdapter(buildMarketItems(null));

        //index
        rvIndex.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvIndex.setAdapter(indexAdapter);
        rvIndex.setNestedScrollingEnabled(false);
        rvIndex.setFocusable(false);

        // Transparent spacing of 10.0F between index grid cells.
        GridSpaceDecoration decoration = new GridSpaceDecoration();
        decoration.setColor(R.color.transparent);
        decoration.setSpace(10.0F);
        rvIndex.addItemDecoration(decoration.build());

        //概念行业
        bindExpandToggle(ehConceptIndustry, rvConceptIndustry, false);
        ehConceptIndustry.setTopic(getString(R.string.label_concept_industry));
        ehConceptIndustry.setMoreOnclickListener(new MarketAdapter.MarketClickListener(1));
        conceptAdapter = new ConceptIndustryAdapter(getActivity(), MarketType.HK);

        rvConceptIndustry.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvConceptIndustry.setAdapter(conceptAdapter);
        rvConceptIndustry.setNestedScrollingEnabled(false);
        rvConceptIndustry.setFocusable(false);

        //排行
        rvMarketOther.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMarketOther.setAdapter(marketRankAdapter);
        rvMarketOther.setNestedScrollingEnabled(false);

        //打新日历
        newCalendarTitle.setTopic(getString(R.string.label_new_stock_calendar));
        rvNewCalendar.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        calendarAdapter = new IpoCalendarAdapter(getActivity());
        rvNewCalendar.setAdapter(calendarAdapter);
        bindExpandToggle(newCalendarTitle, rvNewCalendar, true);
        newCalendarTitle.setMoreOnclickListener(new MarketAdapter.MarketClickListener(18));
    }

    /**
     * After toggle(), the header's expanded field decides the branch. Expanded shows contentView
     * and calls expand(); collapsed calls collapse() and hides contentView. With isNewStock true,
     * the calendar column header and divider follow the same visibility.
     */
    private void bindExpandToggle(ExpandableHeader expandHeader, View contentView, boolean isNewStock) {
        expandHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandHeader.toggle();
                if (expandHeader.expanded) {
                    contentView.setVisibility(View.VISIBLE);
                    expandHeader.expand();
                    if (isNewStock) {
                        newStockCalendarHead.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    }
                } else {
                    expandHeader.collapse();
                    contentView.setVisibility(View.GONE);
                    if (isNewStock) {
                        newStockCalendarHead.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Called from initLayout and from the LevelHolder and EmptyHolder handlers; it checks the
     * session, then repeats all four requests.
     */
    @Override
    public void onLoadData() {
        checkUserStatus();
        refreshData();
    }
    /**
     * Any error reported here switches the whole page to the ERROR state.
     */
    @Override
    public void showError(Throwable t) {
        setState(IStateView.ViewState.ERROR);
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Marks the page SUCCESS first, then replaces index and concept data only when the list is
     * non-empty, so an empty list keeps the cells already shown.
     */
    @Override
    public void showIndex(MarketIndexBean bean) {
        setState(IStateView.ViewState.SUCCESS);
        if (CollectionUtils.isNotEmpty(bean.getIdxs())) indexAdapter.setNewData(bean.getIdxs());
        if (CollectionUtils.isNotEmpty(bean.getInduLabs())) conceptAdapter.setNewData(bean.getInduLabs());
    }

    /**
     * Rebuilds all ten groups around the new rows instead of patching the existing list.
     */
    @Override
    public void showHkRank(MarketRankHKBean hk) {
        marketRankAdapter.setNewData(buildMarketItems(hk));
    }

    @Override
    public void subscribeSocket() {
        super.subscribeSocket();
        // The same topic string "212" must be passed to unsubscribe below, or the subscription is
        // left open.
        SocketUtil.SINGLETON_HK.subscribe("212" , null);
    }

    @Override
    public void unsubscribeSocket() {
        super.unsubscribeSocket();
        SocketUtil.SINGLETON_HK.unsubscribe("212" , null);
    }

    /**
     * Fires the rank, IPO calendar, tip and index requests in that order; each answers through its
     * own callback, so results may arrive in any order.
     */
    public void refreshData() {
        Log.e("getFristLoad" , "refreshData: ");
        presenter.requestRank();
        presenter.requestIpoCalendar();
        presenter.requestTip(getActivity());
        requestMarketIndex();
    }

    /**
     * The index is the only request that is also repeated on its own, for QuoteHolder codes 101
     * and 102; the "1" argument is passed unchanged.
     */
    private void requestMarketIndex() {
        presenter.requestMarketIndex(getActivity(), "1");
    }

    /**
     * Resetting the refresh status is the only progress handling done here.
     */
    @Override
    public void showProgress() {
        resetRefreshStatus();
    }

    /**
     * Hides the calendar title, column header and list and sets showPending, so the section stays
     * hidden until showIpoList runs with the flag set.
     */
    @Override
    public void hideProgress() {
        newCalendarTitle.setVisibility(View.GONE);
        newStockCalendarHead.setVisibility(View.GONE);
        rvNewCalendar.setVisibility(View.GONE);
        showPending = true;
    }

    /**
     * True between hideProgress and the next showIpoList; it starts false, so a calendar result
     * before any hideProgress leaves the section's visibility as it was.
     */
    private boolean showPending = false;

    /**
     * Sorts the given list in place by cutoff time, earliest first, and hands that same list to
     * the adapter. The section is made visible only if hideProgress hid it, and the flag is
     * cleared either way.
     */
    @Override
    public void showIpoList(List<IpoInfoBean> hots) {

        // 先对数据进行归类截止时间
        for (int i = 0; i < hots.size() - 1; i++) {
            // Bubble sort: after outer pass i the last i+1 entries are final, so this loop stops i
            // earlier. Example: cutoffs 12:00, 09:00, 10:00 become 09:00, 12:00, 10:00 and then
            // 09:00, 10:00, 12:00 in the first pass, and the second pass swaps nothing.
            for (int j = 0; j < hots.size() - i - 1; j++) {
                long time1 = DateUtils.parseTime(hots.get(j).getCutofftime(), "yyyy-MM-dd HH:mm:ss");
                long time2 = DateUtils.parseTime(hots.get(j + 1).getCutofftime(), "yyyy-MM-dd HH:mm:ss");
                // Swapping only when strictly later keeps entries with equal cutoff times in their
                // received order.
                if (time1 > time2) {
                    IpoInfoBean temp = hots.get(j);
                    hots.set(j, hots.get(j + 1));
                    hots.set(j + 1, temp);
                }
            }
        }

        calendarAdapter.setNewData(hots);
        if (showPending) {
            newCalendarTitle.setVisibility(View.VISIBLE);
            newStockCalendarHead.setVisibility(View.VISIBLE);
            rvNewCalendar.setVisibility(View.VISIBLE);
        }
        showPending = false;
    }

    /**
     * Codes 101 and 102 refetch only the index; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteHolder quoteHolder) {
        int code = quoteHolder.getCode();
        if (code == 101 || code == 102) {
            requestMarketIndex();
        }
    }

    // event 401 carries the index data as JSON
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuotationIdEvent event) {
        // The JSON travels in the assetId field. Empty strings and null parse results are skipped;
        // otherwise the data goes through showIndex, which also sets SUCCESS.
        if (event.getEventId() == 401) {
            String str = event.getAssetId();
            if (!TextUtils.isEmpty(str)) {
                MarketIndexBean jsonObject = JsonUtils.fromJson(str, MarketIndexBean.class);
                if (jsonObject != null) {
                    showIndex(jsonObject);
                }
            }
        }
    }

    /**
     * Level 1 reloads everything; other levels are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LevelHolder levelHolder) {
        if (levelHolder.getLevel() == 1) {
            onLoadData();
        }
    }

    /**
     * Every EmptyHolder reloads everything, whatever it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyHolder emptyHolder) {
        onLoadData();
    }

    @Override
    public boolean isStateEnabled() {
        return true;
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    /**
     * Unbinding clears every bound view field; a second unbind on the same binding throws.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }

    /**
     * Builds ten HK ranking groups; with a null bean every stockRows is null, which initViews uses
     * for empty groups. Only the CBBC and warrant turnover groups use rankType 5, and the rest use
     * 4. The moreType values 8, 9, 6, 7, 4, 5, 10, 11, 12 and 3 are distinct, one per group.
     * groupId is 1 for main board, GEM, HK stocks, blue chips and red chips, 4 for CBBC and
     * warrants, and 3 for ETF.
     */
    private List<MarketAdapter.MarketGroup> buildMarketItems(MarketRankHKBean hk) {
        List<MarketAdapter.MarketGroup> list = new ArrayList<>();

        MarketAdapter.MarketGroup hkMainBoardTurnover = new MarketAdapter.MarketGroup();
        hkMainBoardTurnover.topic = getString(R.string.label_main_board);
        hkMainBoardTurnover.marketType = MarketType.HK;
        hkMainBoardTurnover.moreType = 8;
        hkMainBoardTurnover.rankType = 4;
        hkMainBoardTurnover.groupId = 1;
        hkMainBoardTurnover.stockRows = hk == null ? null : hk.getMainboard_chgpct();
        MarketAdapter.MarketGroup hkGemTunover = new MarketAdapter.MarketGroup();
        hkGemTunover.topic = getString(R.string.label_gem);
        hkGemTunover.marketType = MarketType.HK;
        hkGemTunover.moreType = 9;
        hkGemTunover.rankType = 4;
        hkGemTunover.groupId = 1;
        hkGemTunover.stockRows = hk == null ? null : hk.getGem_chgpct();

        MarketAdapter.MarketGroup hkCbbcTurnover = new MarketAdapter.MarketGroup();
        hkCbbcTurnover.topic = getString(R.string.label_cbbc_turnover);
        hkCbbcTurnover.marketType = MarketType.HK;
        hkCbbcTurnover.moreType = 6;
        hkCbbcTurnover.rankType = 5;
        hkCbbcTurnover.groupId = 4;
        hkCbbcTurnover.stockRows = hk == null ? null : hk.getCbbc_turnover();
        MarketAdapter.MarketGroup hkCbbcPercent = new MarketAdapter.MarketGroup();
        hkCbbcPercent.topic = getString(R.string.label_cbbc_percent);
        hkCbbcPercent.marketType = MarketType.HK;
        hkCbbcPercent.moreType = 7;
        hkCbbcPercent.rankType = 4;
        hkCbbcPercent.groupId = 4;
        hkCbbcPercent.stockRows = hk == null ? null : hk.getCbbc_chgpct();

        MarketAdapter.MarketGroup hkWarrantTurnover = new MarketAdapter.MarketGroup();
        hkWarrantTurnover.topic = getString(R.string.label_warrant_turnover);
        hkWarrantTurnover.marketType = MarketType.HK;
        hkWarrantTurnover.moreType = 4;
        hkWarrantTurnover.rankType = 5;
        hkWarrantTurnover.groupId = 4;
        hkWarrantTurnover.stockRows = hk == null ? null : hk.getWarrant_turnover();
        MarketAdapter.MarketGroup hkWarrantPercent = new MarketAdapter.MarketGroup();
        hkWarrantPercent.topic = getString(R.string.label_warrant_percent);
        hkWarrantPercent.marketType = MarketType.HK;
        hkWarrantPercent.moreType = 5;
        hkWarrantPercent.rankType = 4;
        hkWarrantPercent.groupId = 4;
        hkWarrantPercent.stockRows = hk == null ? null : hk.getWarrant_chgpct();

        MarketAdapter.MarketGroup hkStockInc = new MarketAdapter.MarketGroup();
        hkStockInc.topic = getString(R.string.label_hk_stock);
        hkStockInc.marketType = MarketType.HK;
        hkStockInc.moreType = 10;
        hkStockInc.rankType = 4;
        hkStockInc.groupId = 1;
        hkStockInc.stockRows = hk == null ? null : hk.getHkstocks_chgpct();

        MarketAdapter.MarketGroup hkBlueChipInc = new MarketAdapter.MarketGroup();
        hkBlueChipInc.topic = getString(R.string.label_blue_chips);
        hkBlueChipInc.marketType = MarketType.HK;
        hkBlueChipInc.moreType = 11;
        hkBlueChipInc.rankType = 4;
        hkBlueChipInc.groupId = 1;
        hkBlueChipInc.stockRows = hk == null ? null : hk.getBluechips_chgpct();

        MarketAdapter.MarketGroup hkRedChipInc = new MarketAdapter.MarketGroup();
        hkRedChipInc.topic = getString(R.string.label_red_chips);
        hkRedChipInc.marketType = MarketType.HK;
        hkRedChipInc.moreType = 12;
        hkRedChipInc.rankType = 4;
        hkRedChipInc.groupId = 1;
        hkRedChipInc.stockRows = hk == null ? null : hk.getRedchips_chgpct();

        // The add order sets the screen order, which differs from the build order: CBBC turnover,
        // warrant turnover, CBBC percent, warrant percent.
        list.add(hkMainBoardTurnover);
        list.add(hkGemTunover);
        list.add(hkCbbcTurnover);
        list.add(hkWarrantTurnover);
        list.add(hkCbbcPercent);
        list.add(hkWarrantPercent);
        list.add(hkStockInc);
        list.add(hkBlueChipInc);
        list.add(hkRedChipInc);
        // The ETF group is built and appended last, after the other nine.
        MarketAdapter.MarketGroup etf = new MarketAdapter.MarketGroup();
        etf.topic = getString(R.string.label_etf);
        etf.marketType = MarketType.HK;
        etf.moreType = 3;
        etf.rankType = 4;
        etf.groupId = 3;
        etf.stockRows = hk == null ? null : hk.getEtf();
        list.add(etf);
        return list;
    }

    /**
     * Runs only with a non-empty stored token and fetches user info with it, observed on the main
     * thread. The subscription is registered through addSubscription.
     */
    private void checkUserStatus() {
        if(!UserSessionUtils.getToken().equals("")){
            addSubscription(RetrofitClient.getInstance().getUserInfo(UserSessionUtils.getToken()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<BaseResponse<UserBean>>() {
                        @Override
                        public void onSuccess(BaseResponse<UserBean> username) {
                            // Errno 603 sets the user level to 0; any other response changes
                            // nothing here.
                            if(username.errno==603){
                                UserLevelUtils.setLevel(0);
                            }
            }}));
        }
    }
}
