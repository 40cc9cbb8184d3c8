/*
 * Shows a paged list of private fund products behind a certification-status gate, and swaps
 * between the list, a no-products layout and an uncertified layout. initLayout runs only when
 * trading is enabled; it binds the views, builds the adapter with load-more and item clicks, and
 * enters the loading state. onLoadData resets paging to page 1 and asks the presenter for the
 * certification status and the first page. The presenter answers through onLegalizeStatusLoaded,
 * onProductListLoaded, onProductListEmpty and onLoadError. Those callbacks share pageIndex,
 * pageTotal, loadingMore and legalizeStatus to decide whether to append or replace rows and which
 * layout is visible. EventBus events and the refresh gesture trigger the same reload.
 */
package com.wl.trade.financial.view.fragment.privatefund;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.westock.common.ui.stateview.IStateView;
import com.westock.common.utils.LogUtils;
import com.westock.common.utils.ToastUtils;
import com.wl.trade.R;
import com.wl.trade.financial.model.bean.PiLegalizeStatusBean;
import com.wl.trade.financial.model.bean.PrivateFundProductResult;
import com.wl.trade.financial.view.activity.privatefund.FinancialApplyActivity;
import com.wl.trade.financial.view.activity.privatefund.FinancialDetailActivity;
import com.wl.trade.fund.config.FundApplyStatus;
import com.wl.trade.fund.config.FundRiskInfoManager;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.presenter.PrivateFundPresenter;
import com.wl.trade.financial.view.PrivateFundView;
import com.wl.trade.financial.adapter.FinancialProductAdapter2;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.main.event.LevelHolder;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.util.FundUpdateUtils;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.TradeAccountUtils;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.view.activity.AdvancedWebActivity;
import com.wl.trade.main.view.widget.CommonDialog;
import com.wl.trade.trade.net.asset.AssetManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinancialMainFragment extends BaseFragment<PrivateFundPresenter> implements PrivateFundView {

    @BindView(R.id.rv_private_placement_list)
    RecyclerView rvPrivatePlacementList;

    @BindView(R.id.tv_authentication_status)
    TextView tvAuthenticationStatus;
    /**
     * 去认证 或者 认证的视图
     */
    @BindView(R.id.tv_go_to_the_certification)
    TextView tvGoToTheCertification;
    /**
     * 未认证  布局
     */
    @BindView(R.id.rl_no_authentication)
    RelativeLayout rlNoAuthentication;
    /**
     * 认证了 布局 ,没有产品数据
     */
    @BindView(R.id.rl_no_fund_item)
    RelativeLayout rlNoFundItem;

    /**
     * Recreated on every onLoadData; the item click handlers call it, so they expect onLoadData to
     * have run at least once.
     */
    private TradeLoginManager loginChecker;

    private Unbinder unbinder;
    private View emptyView;

    /**
     * Created only in setupLoadMore, which runs only when trading is enabled; while it is null,
     * onLoadData returns before any request.
     */
    private FinancialProductAdapter2 adapter;
    /**
     * Passed to checkUpdateTip on each onPageVisible and cleared once the update dialog has been
     * shown.
     */
    private boolean showUpdateTip = false;
    /**
     * One-based number of the page most recently requested; onLoadData resets it to 1 and each
     * load-more request raises it by one.
     */
    private int pageIndex = 0;
    /**
     * Page count from the latest product response; onLoadMoreRequested stops paging once pageIndex
     * passes it.
     */
    private int pageTotal = 0;
    /**
     * Tells the product callbacks whether the pending response is an extra page to append or a
     * first page that replaces the list.
     */
    private boolean loadingMore = false;
    /**
     * Last status received from the presenter. The product callbacks toggle the list layouts only
     * when it is 1, and the certification URL carries it.
     */
    private int legalizeStatus = 0;
    private PrivateFundListPresenter listPresenter;

    @Override
    public boolean isHeaderVisible() {
        return true;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @Override
    public boolean isStateViewEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    public static FinancialMainFragment newInstance() {
        return new FinancialMainFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_financial_main;
    }

    @Override
    public void initLayout(View root) {
        super.initLayout(root);
        // With trading disabled nothing is bound and the adapter stays null, so the view fields
        // remain null and later reloads do nothing.
        if (TradeTimeUtils.isTradeEnabled()) {
            unbinder = ButterKnife.bind(this, root);
            rvPrivatePlacementList.setLayoutManager(new LinearLayoutManager(getContext()));
            // Must come before setAdapter because it is what creates the adapter; otherwise the
            // RecyclerView would receive null.
            setupLoadMore();
            setupItemClick();
            rvPrivatePlacementList.setAdapter(adapter);
            rvPrivatePlacementList.setNestedScrollingEnabled(false);

            // legalizeStatus is read at click time, so the URL carries the most recently loaded
            // status.
            tvGoToTheCertification.setOnClickListener(v -> {
                //去认证，WAP地址
                AdvancedWebActivity.startActivity(getActivity(), "", TradeConstants.baseUrl + "/wap/authentication/piAuthentication.html?_appAdd=100&piLegalizeStatus=" + legalizeStatus);
            });
            setState(IStateView.ViewState.LOADING);
            listPresenter = new PrivateFundListPresenter(this::onLoadData);
            listPresenter.attachView(this);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listPresenter != null) {
            listPresenter.detachView();
        }
        // With trading disabled initLayout never bound the views, so unbinder may be null here.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LevelHolder holder) {
        // Only level 1 triggers a full reload; other levels are ignored.
        if (holder.getLevel() == 1)
            onLoadData();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        loginChecker = TradeLoginManager.create(getActivity());
        if (adapter == null) {
            return;
        }
        // Paging reset: a later response counts as a first page, load-more is re-enabled after
        // reaching the end, footers are cleared and the next request is page 1.
        loadingMore = false;
        adapter.setEnableLoadMore(true);
        adapter.removeAllFooterView();
        pageIndex = 1;
        if (presenter != null) {
            // The certification status and the first page are requested together.
            FundRiskInfoManager.INSTANCE.refreshRiskInfo(false);
            presenter.loadPiLegalizeStatus(getActivity());
            presenter.loadPrivateFundProduct(getContext(), pageIndex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Refreshes only the certification status, not the product list, each time the
            // fragment resumes.
            presenter.loadPiLegalizeStatus(getActivity());
        }
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
    }

    @Override
    public void onLoadError(Throwable e) {
        // A failed extra page undoes the increment made in onLoadMoreRequested. For example, if
        // the request for page 3 fails, pageIndex returns to 2 and the next scroll asks for 3
        // again.
        if (loadingMore) {
            pageIndex--;
            adapter.loadMoreComplete();
        } else {
            // A failed first page clears the rows and shows the empty layout under a success state
            // rather than an error state.
            setState(IStateView.ViewState.SUCCESS);
            adapter.setNewData(null);
            showEmptyView();
        }
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        checkUpdateTip(showUpdateTip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteHolder holder) {

        int code = holder.getCode();
        // Codes 101 and 102 reload the page; any other code is ignored.
        if (code == 101 || code == 102) {
            onLoadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair event) {
        // Only a first value of 0 triggers a reload.
        if (event.firstValue == 0)
            onLoadData();
    }

    private void checkUpdateTip(boolean needTip) {
        // Does nothing unless a tip was requested and the fragment is both ready and active.
        if (!needTip || !isFragmentReady() || !isFragmentActive(this))
            return;

        // The flag defaults to true and is written false before the dialog shows. The dialog
        // therefore appears at most once, even if the user dismisses it.
        if (PreferenceUtils.getSharedPreferences().getBoolean("FUND_1.0.0", true)) {
            showUpdateTip = false;
            PreferenceUtils.getSharedPreferences().edit().putBoolean("FUND_1.0.0", false).apply();
            CommonDialog dialog = new CommonDialog(getContext());
            dialog.setMessage(R.string.new_fund_update_tip);
            dialog.setNegativeButton(R.string.btn_no, null);
            dialog.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only success gives feedback (a toast); errors from the update check are
                    // ignored.
                    FundUpdateUtils.checkFundUpdate(true, new FundUpdateUtils.FundUpdateCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.show(getContext(), getString(R.string.already_new_version));
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            });
            dialog.show();
        }
    }

    private void applyFund(PrivateFundProductResult.FundDataBean productData) {
        // The apply type comes from the product's status and applyStatus, and it decides which
        // apply screen flow the activity opens.
        FundApplyStatus state = new FundApplyStatus();
        state.updateState(productData.status, productData.applyStatus);
        FinancialApplyActivity.startActivity(getActivity(), state.applyType, productData.fundId, "", "");
    }

    private void setupLoadMore() {
        adapter = new FinancialProductAdapter2();
        adapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Set before the presenter check so that the response to this request is appended
                // rather than replacing the list.
                loadingMore = true;
                if (presenter == null) {
                    loadingMore = false;
                    adapter.loadMoreComplete();
                    return;
                }
                // Example: with pageTotal 3 and pageIndex 3, the index becomes 4, which is past
                // the total. Load-more is switched off and no request is sent; the index stays at
                // 4 until onLoadData resets it.
                pageIndex++;
                if (pageIndex > pageTotal) {
                    loadingMore = false;
                    adapter.setEnableLoadMore(false);
                    adapter.loadMoreComplete();
                } else {
                    presenter.loadPrivateFundProduct(getContext(), pageIndex);
                }
            }
        }, rvPrivatePlacementList);
    }

    private void showEmptyView() {
        // Inflated once and reused on later errors.
        if (emptyView == null)
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.adaper_view_fund_empty, null);
        adapter.setEmptyView(emptyView);
    }

    private void setupItemClick() {
        rvPrivatePlacementList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.SimpleClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Every tap goes through the login check, and the detail screen opens only after a
                // successful login.
                loginChecker.checkLogin(new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        // Exceptions from the item lookup or the cast are logged and swallowed, so
                        // a bad row does not crash the list.
                        try {
                            PrivateFundProductResult.FundDataBean productData = (PrivateFundProductResult.FundDataBean) adapter.getItem(position);
                            if (productData == null)
                                return;
                            FinancialDetailActivity.startActivity(getActivity(), productData.fundId);
                        } catch (Exception e) {
                            LogUtils.d("setOnProductItemClick = " + e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                PrivateFundProductResult.FundDataBean productData = (PrivateFundProductResult.FundDataBean) adapter.getItem(position);
                if (productData == null)
                    return;
                switch (view.getId()) {
                    case R.id.tv_product_focus:
                        loginChecker.checkLogin(new LoginCallback() {
                            @Override
                            public void onSuccess() {
                                // The risk level is parsed from the item at the same position, and
                                // the apply flow starts only when checkRiskLevel returns true.
                                int riskLevel = Integer.parseInt(((PrivateFundProductResult.FundDataBean) adapter.getData().get(position)).riskLvl);
                                if (FundRiskInfoManager.INSTANCE.checkRiskLevel(getContext(), riskLevel, true))
                                    applyFund(productData);
                            }
                        });
                        break;
                    // The change-apply button opens the account flow after a successful login,
                    // without any risk check.
                    case R.id.rl_apply_change:
                        loginChecker.checkLogin(new LoginCallback() {
                            @Override
                            public void onSuccess() {
                                TradeAccountUtils.openAccount(getActivity());
                            }
                        });
                        break;
                }
            }


            @Override
            public void onItemChildLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public void onLegalizeStatusLoaded(PiLegalizeStatusBean result) {
        //认证状态，0未认证；1认证通过；2认证不通过；3待审核
        legalizeStatus = result.getPiLegalizeStatus();
        // Stored on the AssetManager singleton so code outside this fragment can read the same
        // status.
        AssetManager.getInstance().setLegalizeStatus(legalizeStatus);
        // Status 0 is checked in its own if; 2, 3 and 1 form a chain. Every branch also requires
        // isTradeOpen, so while trading is closed only the stored status changes.
        if (0 == legalizeStatus && TradeTimeUtils.isTradeOpen()) {
            tvAuthenticationStatus.setText(requireContext().getString(R.string.financial_status_not_auth));
            rlNoAuthentication.setVisibility(View.VISIBLE);
            rvPrivatePlacementList.setVisibility(View.GONE);
            rlNoFundItem.setVisibility(View.GONE);
            tvGoToTheCertification.setText(requireContext().getString(R.string.financial_status_go_auth));
        }
        if (2 == legalizeStatus && TradeTimeUtils.isTradeOpen()) {
            tvAuthenticationStatus.setText(requireContext().getString(R.string.financial_status_not_pass));
            rlNoAuthentication.setVisibility(View.VISIBLE);
            rvPrivatePlacementList.setVisibility(View.GONE);
            rlNoFundItem.setVisibility(View.GONE);
            tvGoToTheCertification.setText(requireContext().getString(R.string.financial_status_auth_again));
        } else if (3 == legalizeStatus && TradeTimeUtils.isTradeOpen()) {
            tvAuthenticationStatus.setText(requireContext().getString(R.string.financial_status_authing));
            rlNoAuthentication.setVisibility(View.VISIBLE);
            rvPrivatePlacementList.setVisibility(View.GONE);
            rlNoFundItem.setVisibility(View.GONE);
            tvGoToTheCertification.setText(requireContext().getString(R.string.financial_status_auth_progress));
        } else if (1 == legalizeStatus && TradeTimeUtils.isTradeOpen()) {
            //已认证
            tvAuthenticationStatus.setText(requireContext().getString(R.string.financial_status_auth_success));
            // Status 1 hides only the uncertified layout and leaves list versus no-products to the
            // product callbacks; any other value changes no views.
            rlNoAuthentication.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProductListEmpty() {
        if (loadingMore) {
            // An empty extra page means there is nothing more to load, so load-more is ended
            // rather than completed.
            adapter.loadMoreEnd();
        } else {
            // An empty first page swaps in the no-products layout only when certified; otherwise
            // the certification layout stays in place.
            if (1 == legalizeStatus) {
                rvPrivatePlacementList.setVisibility(View.GONE);
                rlNoFundItem.setVisibility(View.VISIBLE);
                rlNoAuthentication.setVisibility(View.GONE);
            }
            setState(IStateView.ViewState.SUCCESS);
        }
    }

    @Override
    public void onProductListLoaded(PrivateFundProductResult result) {
        if (1 == legalizeStatus) {
            rvPrivatePlacementList.setVisibility(View.VISIBLE);
            rlNoFundItem.setVisibility(View.GONE);
            rlNoAuthentication.setVisibility(View.GONE);
        }
        // Refreshed from every page response, so the paging bound follows the server's latest
        // count.
        pageTotal = result.pageTotal;
        if (loadingMore) {
            adapter.addData(result.data);
            adapter.loadMoreComplete();
        } else
            adapter.setNewData(result.data);

        setState(IStateView.ViewState.SUCCESS);
    }

}
