/*
 * Shows a paged list of news or notice items for one group, with newsNoticeFlag choosing which (1
 * means news). initLayout reads the arguments, sets up the list and applies the login state.
 * onLoadData requests the first page, and reaching the end of the list requests the next page,
 * keyed by the last item's artId, in pages of 20. A reply to a refresh replaces the data and sets
 * the state view, while a reply to load-more appends items or ends paging. When the user is logged
 * out, a login-prompt fragment takes over the container and the list is emptied; any QuoteHolder
 * event re-checks the login state.
 */
package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.westock.common.ui.stateview.IStateView;
import com.westock.common.utils.CollectionUtils;
import com.wl.trade.R;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.barite.net.BariteRetrofit;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.bean.InformationBean;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.main.view.activity.AdvancedWebActivity;
import com.wl.trade.main.view.activity.SharePdfActivity;
import com.wl.trade.main.view.fragment.NeedLoginFragment;
import com.wl.trade.mine.view.adapter.InformationAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfNewsFragment extends BaseFragment {

    @BindView(R.id.rvSelfNews)
    RecyclerView rvSelfNews;

    /**
     * Read from the "groupId" argument and sent with every page request.
     */
    private String groupId;
    /**
     * 1 opens items as news in AdvancedWebActivity; any other value opens them as notices in
     * SharePdfActivity. It defaults to 1 when the argument is absent, and it is also sent to the
     * server.
     */
    private int newsNoticeFlag;
    private InformationAdapter newsAdapter;

    private void initRecyclerView() {
        rvSelfNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsAdapter = new InformationAdapter(getActivity());
        rvSelfNews.setAdapter(newsAdapter);

        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks whose position lies beyond the current data list are ignored.
                if (newsAdapter.getData().size() > position) {
                    InformationBean infoBean = newsAdapter.getData().get(position);
                    if (1==newsNoticeFlag) {
                        AdvancedWebActivity.startActivity(getActivity(), getString(R.string.news_detail), infoBean.getUrl(),  infoBean.getTitle(), infoBean.getLogurl());
                    } else {
                        SharePdfActivity.startActivity(getActivity(), getString(R.string.notice_detail), infoBean.getUrl(), infoBean.getTitle(),  infoBean.getLogurl());
                    }
                }
            }
        });

        newsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The cursor is the artId of the last loaded item. When the list is empty it
                // becomes "", the same cursor onLoadData uses for the first page.
                String artId = CollectionUtils.isNotEmpty(newsAdapter.getData())?newsAdapter.getData().get(newsAdapter.getData().size() - 1).getArtId():"";
                loadNews(artId, false);
            }
        }, rvSelfNews);

    }

    /**
     * refresh=true means a first-page load: an error shows the ERROR state, and a reply sets
     * SUCCESS or EMPTY and replaces the data. refresh=false means load-more: an error marks the
     * load as failed and toasts the message, an empty reply ends paging, and anything else is
     * appended. Results are delivered on the Android main thread.
     */
    private void loadNews(String artId, final boolean refresh) {
        addSubscription(BariteRetrofit.getService().getNewsList(groupId, artId, 20,newsNoticeFlag).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<InformationBean>>(getContext(), true) {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (refresh) {
                    setState(IStateView.ViewState.ERROR);
                    resetRefreshStatus();
                } else {
                    newsAdapter.loadMoreFail();
                    ToastUtils.show(t.getMessage());
                }
            }

            @Override
            public void onSuccess(List<InformationBean> t) {
                if (refresh) {
                    resetRefreshStatus();
                    if (CollectionUtils.isNotEmpty(t)) {
                        setState(IStateView.ViewState.SUCCESS);
                    } else {
                        setState(IStateView.ViewState.EMPTY);
                    }
                    newsAdapter.setNewData(t);
                } else {
                    if (CollectionUtils.isNotEmpty(t)) {
                        newsAdapter.addData(t);
                        newsAdapter.loadMoreComplete();
                    } else {
                        newsAdapter.loadMoreEnd();
                    }
                }
            }
        }));
    }

    /**
     * flag is stored in the arguments, but initLayout reads it and discards the value.
     */
    public static SelfNewsFragment newInstance(String groupId, int flag,int newsNoticeFlag) {
        SelfNewsFragment fragment = new SelfNewsFragment();
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        args.putInt("flag", flag);
        args.putInt("newsNoticeFlag", newsNoticeFlag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The empty-state text follows the same rule as clicks: 1 means news, anything else means
     * notice.
     */
    @Override
    public CharSequence getEmptyMessage() {
        return 1==newsNoticeFlag?requireContext().getString(R.string.no_self_news):requireContext().getString(R.string.no_self_notice);
    }

    /**
     * When logged in, only the LOADING state is set; the data itself comes through onLoadData.
     * When logged out, the EXTRA state is set, a NeedLoginFragment replaces the container holder's
     * content, and the list is emptied. commitAllowingStateLoss lets the replacement proceed even
     * after the fragment's state has been saved.
     */
    public void updateLoginState() {
        if (TradeTimeUtils.isLoggedIn()) {
            setState(IStateView.ViewState.LOADING);
        } else {
            setState(IStateView.ViewState.EXTRA);
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            transaction.replace(getContainerHolder().getId(), NeedLoginFragment.newInstance(requireContext().getString(R.string.not_login_tip)));
            transaction.commitAllowingStateLoss();
            // Clearing the adapter's backing list directly, then notifying the RecyclerView.
            newsAdapter.getData().clear();
            newsAdapter.notifyDataSetChanged();
        }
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
    public int getLayoutResource() {
        return R.layout.fragment_self_news;
    }

    /**
     * initRecyclerView must run before updateLoginState, because a logged-out state clears
     * newsAdapter's data.
     */
    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        ButterKnife.bind(this, rootView);
        groupId = getArguments().getString("groupId");
        getArguments().getInt("flag", -1);
        // A missing argument falls back to 1, which means news.
        newsNoticeFlag = getArguments().getInt("newsNoticeFlag", 1);

        initRecyclerView();
        updateLoginState();
    }

    /**
     * An empty artId with refresh=true requests the first page and replaces whatever is shown.
     */
    @Override
    public void onLoadData() {
        super.onLoadData();
        loadNews("", true);
    }

    /**
     * Whatever the event carries, the login state is re-evaluated on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(QuoteHolder result) {
        updateLoginState();
    }

}
