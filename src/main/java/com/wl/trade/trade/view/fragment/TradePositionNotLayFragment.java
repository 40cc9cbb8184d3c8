/*
 * Shows the open positions for one trade type as a list, or a blank view when there are none or
 * loading fails. initLayout reads the trade type and the dark flag from the arguments, builds the
 * presenter and adapter, then calls onLoadData, which leads into loadPositions. Outside dark mode
 * the account fields are filled only by the sticky account event, so the first real load usually
 * happens when that event arrives. The presenter answers through populatePositionData or
 * showPositionErrorStatus. Count and confirm-dialog events trigger another load.
 */
package com.wl.trade.trade.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.JsonUtils;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.RecyclerDividerConfig;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.Position;
import com.wl.trade.main.view.activity.AdvancedWebActivity;
import com.wl.trade.main.view.widget.DrawerBlankStatus;
import com.wl.trade.mine.presenter.TradeOrderPresenter;
import com.wl.trade.mine.view.PositionView;
import com.wl.trade.n.order.ConfirmDialogStub;
import com.wl.trade.n.order.CountHolder;
import com.wl.trade.n.order.OrderParams;
import com.wl.trade.adapter.PositionAdapter;
import com.wl.trade.trade.model.bean.AssetBean;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * 持仓Tab界面
 */
public class TradePositionNotLayFragment extends BaseFragment implements PositionView {

    /**
     * Holds the position rows; it is hidden whenever the blank view is shown.
     */
    @BindView(R.id.rvPosition)
    RecyclerView rvPosition;
    /**
     * Shown instead of the list for both an empty result and a load error.
     */
    @BindView(R.id.draw_blankStatus_position)
    DrawerBlankStatus positionBlankStatus;
    @BindView(R.id.rl_help)
    RelativeLayout rl_help;

    /**
     * Built in initLayout with the trade type; each new list replaces the old rows through
     * setNewData.
     */
    private PositionAdapter positionAdapter;
    /**
     * Null until initLayout runs; getPresenter returns it as it is, null included.
     */
    private TradeOrderPresenter presenter;
    //交易类型
    private int tradeType;

    /**
     * Cancelled in unsubscribe, but only when it is non-null.
     */
    private Subscription subscription;

    /**
     * Set only from an account event; the non-dark load runs only when both values are non-empty.
     */
    private String cashAccount, cashAccountType;
    //是否是深色模式
    private boolean isDark = false;

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean isAutoRefresh() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_position;
    }

    /**
     * Dark mode skips every account check. Otherwise, if cashAccount is set but cashAccountType is
     * still empty, or canLoadData is false, nothing is called and the list or blank view stays as
     * it was.
     */
    public void loadPositions() {
        if(isDark){
            presenter.loadDarkPositions(true);
        }else if(!TextUtils.isEmpty(cashAccount) && !TextUtils.isEmpty(cashAccountType) && canLoadData()){
            presenter.loadPositionList(cashAccount, cashAccountType, true, true, false);
        }
    }

    @Override
    public void initLayout(View contentView) {
        // The fragment must carry arguments before its view is built. A missing bundle throws
        // here, and a missing key gives trade type 0 with dark mode off.
        tradeType = getArguments().getInt("TRADE_TYPE");
        isDark = getArguments().getBoolean("isDark");
        super.initLayout(contentView);
        ButterKnife.bind(this, contentView);
        rl_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvancedWebActivity.startActivity(getActivity(), "",TradeConstants.MOBILE_SITE_URL + "m/help/info?aid=384");

            }
        });
        // The presenter and adapter must exist before onLoadData below, since loadPositions calls
        // the presenter.
        presenter = new TradeOrderPresenter(getActivity(), this);
        positionAdapter = new PositionAdapter(getActivity(), tradeType);
        rvPosition.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPosition.setAdapter(positionAdapter);
        // Scrolling is left to the enclosing container rather than the list.
        rvPosition.setNestedScrollingEnabled(false);
        RecyclerDividerConfig.Builder dividerBuilder = new RecyclerDividerConfig.Builder();
        // A divider of height 17 is drawn after every row, including the last one.
        dividerBuilder.setDividerHeight(17.0F);
        dividerBuilder.setDividerColor(R.color.ui_divider_assist);
        dividerBuilder.setShowLastDivider(true);
        rvPosition.addItemDecoration(dividerBuilder.build());
        positionBlankStatus.setBlankContent(requireContext().getString(R.string.position_blank_content_1));
        // First load. Outside dark mode it does nothing until an account event has filled the
        // account fields.
        onLoadData();

    }

    /**
     * 账户事件（1101、1106），更新资金账户并重新加载持仓
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderParams params) {
        // Only categories 1101 and 1106 are handled, and only when the mode equals this fragment's
        // trade type. A null fund account leaves the current account and list unchanged. Because
        // the subscription is sticky, the last such event is delivered again on registration.
        int eventCode = params.getCategory();
        if (eventCode == 1101 || eventCode == 1106) {
            int type = params.getMode();
            if (type != tradeType) {
                return;
            }
            final FundAccountBean fundAccount = params.getFundAccount();
            if (fundAccount != null) {
                cashAccount = fundAccount.getCash_account();
                cashAccountType = fundAccount.getCash_account_type();
                loadPositions();
            }
        }
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        loadPositions();
    }


    @Override
    public void populatePositionData(List<AssetBean.PositionsBean> positionList) {
        // Null and empty lists both show the blank view; a list is handed to the adapter as the
        // Positions it lists (the same fields).
        if(!CollectionUtils.isNotEmpty(positionList)){
            rvPosition.setVisibility(View.GONE);
            positionBlankStatus.setVisibility(View.VISIBLE);
        }else{
            positionAdapter.setNewData(JsonUtils.json2List(JsonUtils.toJson(positionList), List.class, Position.class));
            positionBlankStatus.setVisibility(View.GONE);
            rvPosition.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An error produces the same blank view as an empty list, so the user sees no difference
     * between them.
     */
    @Override
    public void showPositionErrorStatus() {
        rvPosition.setVisibility(View.GONE);
        positionBlankStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onPageResume(){
        super.onPageResume();
    }

    /**
     * Any CountHolder event reloads positions; its contents are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountHolder count) {
        loadPositions();
    }


    /**
     * Any ConfirmDialogStub event also reloads positions, ignoring its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfirmDialogStub count) {
        loadPositions();
    }
}
