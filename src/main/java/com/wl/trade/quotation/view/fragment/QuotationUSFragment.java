/*
 * Shows the US market quotation screen: a three-column grid of indices, a collapsible
 * concept/industry grid, and six expandable ranking sections, each with a "more" action. A
 * QuotationPresenter created in initLayout does the requests. refreshAllData asks it for index,
 * tip and concept/industry data. The UsMarketView and TipView callbacks (showIndex, showUsRank,
 * dealTipSuccess, dealErrorStatus, showError) render the replies. EventBus events handled on the
 * main thread trigger full or partial reloads, and an index update that arrives as JSON inside a
 * QuotationIdEvent is rendered through the same showIndex path. initLayout must run before any
 * load, because it binds the views and creates the presenter every request goes through.
 */
package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qiniu.SocketUtil;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.listener.OnItemClickListener;
import com.westock.common.ui.stateview.IStateView;
import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.JsonUtils;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.BaseFragment2;
import com.wl.trade.main.bean.IndexBean;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.bean.MarketIndexBean;
import com.wl.trade.main.bean.MarketRankUSBean;
import com.wl.trade.main.bean.TipBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.decoration.GridSpaceDecoration;
import com.wl.trade.main.event.EmptyHolder;
import com.wl.trade.main.event.LevelHolder;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.util.WebNavigator;
import com.wl.trade.main.view.widget.ExpandableHeader;
import com.wl.trade.main.view.widget.ExpandableRankView;
import com.wl.trade.main.view.TipView;
import com.wl.trade.main.view.UsMarketView;
import com.wl.trade.quotation.event.QuotationIdEvent;
import com.wl.trade.quotation.presenter.QuotationPresenter;
import com.wl.trade.quotation.view.activity.QuotationListActivity;
import com.wl.trade.quotation.view.activity.UsEtfListActivity;
import com.wl.trade.quotation.view.activity.UsStockListActivity;
import com.wl.trade.quotation.view.adapter.ConceptIndustryAdapter;
import com.wl.trade.quotation.view.adapter.IndexAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuotationUSFragment extends BaseFragment2 implements UsMarketView, TipView {

    /**
     * The view fields below are filled by ButterKnife.bind in initLayout and set back to null by
     * unbinder.unbind in onDestroyView. Callbacks that arrive after the view is destroyed
     * therefore see nulls; dealTipSuccess and dealErrorStatus null-check tvTipMessage before
     * touching it.
     */
    @BindView(R.id.rvIndex)
    RecyclerView rvIndex;
    @BindView(R.id.ehConceptIndustry)
    ExpandableHeader ehConceptIndustry;
    @BindView(R.id.rvConceptIndustry)
    RecyclerView rvConceptIndustry;
    @BindView(R.id.expandableRankEtf)
    ExpandableRankView expandableRankEtf;
    @BindView(R.id.expandableRankChineseConcept)
    ExpandableRankView expandableRankChineseConcept;
    @BindView(R.id.expandableRankStar)
    ExpandableRankView expandableRankStar;
    @BindView(R.id.expandableRankNYSE)
    ExpandableRankView expandableRankNYSE;
    @BindView(R.id.expandableRankNasdaq)
    ExpandableRankView expandableRankNasdaq;
    @BindView(R.id.expandableRankASE)
    ExpandableRankView expandableRankASE;
    @BindView(R.id.tvTipMessage)
    TextView tvTipMessage;

    /**
     * Handle returned by ButterKnife.bind; unbinding it in onDestroyView clears every bound view
     * field of this fragment.
     */
    private Unbinder unbinder;
    /**
     * Created in initLayout with this fragment passed as both constructor arguments;
     * createPresenter hands back this same instance rather than building a new one.
     */
    private QuotationPresenter presenter;
    /**
     * Holds the index cells; showIndex replaces its data only when the reply has a non-empty index
     * list.
     */
    private IndexAdapter indexAdapter;
    /**
     * Holds the concept/industry cells; showIndex fills it from the reply's induLabs list.
     */
    private ConceptIndustryAdapter conceptIndustryAdapter;


    /**
     * Runs once from initLayout after binding, so every view field is non-null here. Each "more"
     * listener carries a section code that MoreClickListener maps to a target screen: 1 opens the
     * quotation list, 3 the ETF list, and 13 to 17 a tab of the US stock list.
     */
    private void initViews() {
        indexAdapter = new IndexAdapter(getActivity());
        rvIndex.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvIndex.setAdapter(indexAdapter);
        rvIndex.setNestedScrollingEnabled(false);
        // Spacing between index cells is 10f drawn in transparent colour; build() produces the
        // decoration that is actually added.
        GridSpaceDecoration gridSpaceDecoration=new GridSpaceDecoration();
        gridSpaceDecoration.setColor(R.color.transparent);
        gridSpaceDecoration.setSpace(10f);
        rvIndex.addItemDecoration(gridSpaceDecoration.build());
        // Tapping the concept/industry header shows or hides rvConceptIndustry; see
        // bindExpandableToggle.
        bindExpandableToggle(ehConceptIndustry, rvConceptIndustry);
        ehConceptIndustry.setTopic(getString(R.string.label_concept_industry));
        ehConceptIndustry.setMoreOnclickListener(new MoreClickListener(1));
        // MarketType.US is passed so the adapter works with US market entries.
        conceptIndustryAdapter = new ConceptIndustryAdapter(getActivity(), MarketType.US);
        rvConceptIndustry.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvConceptIndustry.setAdapter(conceptIndustryAdapter);
        rvConceptIndustry.setNestedScrollingEnabled(false);
        expandableRankEtf.setTopic(getString(R.string.label_etf));
        expandableRankEtf.setOnMoreClickListener(new MoreClickListener(3));
        expandableRankChineseConcept.setTopic(getString(R.string.lable_chinese_concept));
        expandableRankChineseConcept.setOnMoreClickListener(new MoreClickListener(13));
        expandableRankStar.setTopic(getString(R.string.lable_star));
        expandableRankStar.setOnMoreClickListener(new MoreClickListener(14));
        expandableRankNYSE.setTopic(getString(R.string.lable_nyse));
        expandableRankNYSE.setOnMoreClickListener(new MoreClickListener(15));
        expandableRankNasdaq.setTopic(getString(R.string.lable_nasdaq));
        expandableRankNasdaq.setOnMoreClickListener(new MoreClickListener(16));
        expandableRankASE.setTopic(getString(R.string.lable_ase));
        expandableRankASE.setOnMoreClickListener(new MoreClickListener(17));
    }


    /**
     * The arguments Bundle is empty, and nothing in this fragment reads arguments.
     */
    public static QuotationUSFragment newInstance() {
        Bundle args = new Bundle();
        QuotationUSFragment fragment = new QuotationUSFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Single place that requests concept/industry data, shared by refreshAllData and the
     * QuoteHolder handler; the "2" is forwarded to the presenter unchanged.
     */
    private void loadConceptIndustry() {
        presenter.requestConceptIndustry(getActivity(), "2");
    }

    /**
     * prepare() always runs first, and the header's isExpanded flag is read only after it. When
     * the flag is true the header expands and the content becomes VISIBLE. Otherwise the header
     * collapses and the content becomes GONE, which removes it from layout entirely.
     */
    private void bindExpandableToggle(ExpandableHeader expandableHeader, View contentView){
        expandableHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableHeader.prepare();
                if(expandableHeader.isExpanded){
                    expandableHeader.expand();
                    contentView.setVisibility(View.VISIBLE);
                }else {
                    expandableHeader.collapse();
                    contentView.setVisibility(View.GONE);
                }
            }
        });
    }



    /**
     * All four BaseFragment2 feature switches are on; setState and resetRefreshStatus in this
     * class drive the state view and refresh control they enable.
     */
    @Override
    public boolean supportsHeader() {
        return true;
    }

    @Override
    public boolean supportsStateView() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean needsLazyLoad() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_quotation_us;
    }

    /**
     * Returns the field set in initLayout, so the base class and this fragment share one
     * presenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return presenter;
    }

    /**
     * Adds the "212" topic on the US socket singleton after the base subscriptions.
     * unsubscribeSocket removes the same topic, so the two strings must stay identical.
     */
    @Override
    public void subscribeSocket() {
        super.subscribeSocket();
        SocketUtil.SINGLETON_US.subscribe("212", null);
    }

    @Override
    public void unsubscribeSocket() {
        super.unsubscribeSocket();
        SocketUtil.SINGLETON_US.unsubscribe("212", null);
    }

    /**
     * Fires the index, tip and concept/industry requests back to back without waiting; each reply
     * comes back through its own view callback. onLoadData calls this, so lazy loads, pulls to
     * refresh, level-1 LevelHolder events and every EmptyHolder event all end up here.
     */
    public void refreshAllData() {
        presenter.requestIndex();
        presenter.requestTip();
        loadConceptIndustry();
    }

    @Override
    public void showUsRank(final MarketRankUSBean rankBean) {
        // A null bean leaves all six sections showing their previous rows and listeners.
        if (rankBean == null) {
            return;
        }
        // Each ranking row is a list of strings with the code at index 0 and the name at index 1,
        // as the click listeners read them; every section is filled with setData(4, US, rows).
        expandableRankEtf.setData(4, MarketType.US,rankBean.getEtf());
        // The ETF list gets its own listener because its IndividualBean entries use type 3, while
        // RankClickListener uses type 1. On click it rebuilds the navigation list from all rows of
        // rankBean.getEtf() and opens it at the clicked position; for example, tapping the second
        // row opens entry 1.
        expandableRankEtf.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ArrayList<IndividualBean> data=new ArrayList<>();
                for(int i=0;i<rankBean.getEtf().size();i++){
                    List<String> l=rankBean.getEtf().get(i);
                    String code=NumberUtils2.toText(l.get(0));
                    String name=NumberUtils2.toText(l.get(1));
                    data.add(new IndividualBean(code,name,MarketType.US, 3));
                }
                StockNavigator.startStockList(getActivity(), data, position);
            }
        });
        expandableRankChineseConcept.setData(4, MarketType.US,rankBean.getChinastk_chgpct());
        expandableRankChineseConcept.setOnItemClickListener(new RankClickListener(rankBean.getChinastk_chgpct(), "104"));
        expandableRankStar.setData(4, MarketType.US,rankBean.getStarstk_chgpct());
        expandableRankStar.setOnItemClickListener(new RankClickListener(rankBean.getStarstk_chgpct(), "105"));
        expandableRankNYSE.setData(4, MarketType.US,rankBean.getNewyork_chgpct());
        expandableRankNYSE.setOnItemClickListener(new RankClickListener(rankBean.getNewyork_chgpct(), "101"));
        expandableRankNasdaq.setData(4, MarketType.US,rankBean.getNasdaq_chgpct());
        expandableRankNasdaq.setOnItemClickListener(new RankClickListener(rankBean.getNasdaq_chgpct(), "102"));
        expandableRankASE.setData(4, MarketType.US,rankBean.getAmerica_chgpct());
        expandableRankASE.setOnItemClickListener(new RankClickListener(rankBean.getAmerica_chgpct(), "103"));
    }

    /**
     * On an error reply the tip banner is hidden, not left showing stale text.
     */
    @Override
    public void dealErrorStatus() {
        if (tvTipMessage != null) {
            tvTipMessage.setVisibility(View.GONE);
        }
    }

    /**
     * A tip with a non-empty message shows the banner, and tapping it opens the tip's URL with its
     * title in a web page. A null tip or an empty message hides the banner. Every call installs a
     * new click listener, so a tap always uses the most recent tip.
     */
    @Override
    public void dealTipSuccess(final TipBean tipBean) {
        if (tvTipMessage != null) {
            if (tvTipMessage != null) {
                if (tipBean != null && !TextUtils.isEmpty(tipBean.getMessage())) {
                    tvTipMessage.setVisibility(View.VISIBLE);
                    tvTipMessage.setText(tipBean.getMessage());
                    tvTipMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebNavigator.open(getActivity(), null, tipBean.getUrl(), tipBean.getTitle());
                        }
                    });
                } else {
                    tvTipMessage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Order matters: views must be bound before initViews configures them, and the presenter must
     * exist before any load reaches refreshAllData.
     */
    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        unbinder = ButterKnife.bind(this, rootView);
        presenter = new QuotationPresenter(this, this);
        initViews();
    }

    /**
     * No spinner is shown; the only action is resetting the pull-to-refresh state.
     */
    @Override
    public void showProgress() {
        resetRefreshStatus();
    }

    /**
     * Any failure reported by the presenter switches the whole page to the ERROR state view.
     */
    @Override
    public void showError(Throwable e) {
        setState(IStateView.ViewState.ERROR);
    }

    /**
     * After unbind every bound view field is null, so later presenter or event callbacks must not
     * assume the views exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Only level 1 triggers a reload; every other level is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LevelHolder event) {
        if(event.getLevel()==1){
            onLoadData();
        }
    }

    /**
     * The base class work runs first, then all three requests are issued.
     */
    @Override
    public void onLoadData() {
        super.onLoadData();
        refreshAllData();
    }

    /**
     * SUCCESS is set before the contents are checked, so a reply with nothing in it still counts
     * as success. An empty index list or industry list leaves that adapter's old data in place
     * rather than clearing it.
     */
    @Override
    public void showIndex(MarketIndexBean indexBean) {
        setState(IStateView.ViewState.SUCCESS);
        if (CollectionUtils.isNotEmpty(indexBean.getIdxs())) {
            indexAdapter.setNewData(indexBean.getIdxs());
            for(IndexBean i:indexBean.getIdxs()){
            }
        }
        if (CollectionUtils.isNotEmpty(indexBean.getInduLabs())) {
            conceptIndustryAdapter.setNewData(indexBean.getInduLabs());
        }
    }

    /**
     * Only event id 402 is handled. Its assetId carries a MarketIndexBean as JSON, which is parsed
     * and rendered exactly like a network reply. An empty string, or a parse that returns null, is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuotationIdEvent event) {
        if (event.getEventId() == 402) {
            String assetId = event.getAssetId();
            if (!TextUtils.isEmpty(assetId)) {
                MarketIndexBean bean = JsonUtils.fromJson(assetId, MarketIndexBean.class);
                if (bean != null) {
                    showIndex(bean);
                }
            }
        }
    }


    /**
     * Codes 101 and 102 refresh only the concept/industry data; indices and tips are not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteHolder event) {
        int code = event.getCode();
        if (code == 101 || code == 102) {
            loadConceptIndustry();
        }
    }

    /**
     * Every EmptyHolder event, whatever its contents, triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyHolder event) {
        onLoadData();
    }

    /**
     * Opens the stock list for one ranking section. On click it converts every row of rankList
     * into a US IndividualBean with type 1 and starts the list at the clicked position. The rows
     * are read at click time from the list reference stored here.
     */
    private class RankClickListener implements OnItemClickListener {
        private List<List<String>> rankList;

        // itemId is accepted but not used
        RankClickListener(List<List<String>> rankList, String itemId) {
            this.rankList = rankList;
        }

        @Override
        public void onItemClick(View v, int position) {
            ArrayList<IndividualBean> data=new ArrayList<>();
            // Every row needs at least two entries (code, name); a shorter row makes get throw.
            for (List<String> item : rankList) {
                String code=NumberUtils2.toText(item.get(0));
                String name=NumberUtils2.toText(item.get(1));
                data.add(new IndividualBean(code,name,MarketType.US, 1));
            }
            StockNavigator.startStockList(getActivity(), data, position);
        }
    }

    /**
     * The int is a section code, not an adapter position. Codes 0 to 2 open QuotationListActivity
     * with that code, 3 opens the ETF list, and 13 to 17 open UsStockListActivity; for example, 15
     * opens tab 2. Any other code does nothing.
     */
    private class MoreClickListener implements View.OnClickListener {

        int position;

        private MoreClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (position == 0 || position == 1 || position == 2) {
                QuotationListActivity.startActivity(getActivity(),position,MarketType.US);
            } else if (position == 3) {
                UsEtfListActivity.startActivity(getActivity());
            } else if (position == 13 || position == 14 || position == 15 || position == 16 || position == 17) {
                // codes 13..17 map to the US stock list tabs 0..4
                UsStockListActivity.starter(getActivity(),position - 13);
            }
        }
    }
}
