/*
 * Shows the account's cash in several currencies in a collapsible panel, and keeps the panel's
 * fold state across sessions in preferences under a key passed at creation. initLayout binds the
 * views, restores the saved state, registers the fragment with AssetManager as its currency view
 * and asks TradeSyncPresenter to refresh the account. The currency rows then come back through
 * showCurrencyFundInfos into CurrencyFundAdapter2. The expand arrow changes the panel at once on
 * each click, while the write to preferences waits until clicks have stopped for two seconds.
 */
package com.wl.trade.financial.view.fragment.privatefund;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.westock.common.utils.NumberUtils;
import com.wl.trade.R;
import com.wl.trade.adapter.CurrencyFundAdapter2;
import com.wl.trade.financial.presenter.TradeSyncPresenter;
import com.wl.trade.financial.view.CurrencyInfoView;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.view.widget.CommonDialog;
import com.wl.trade.main.view.widget.ViewWrapper;
import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.trade.net.asset.AssetManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

public class PrivateFundDetailFragment extends BaseFragment<TradeSyncPresenter> implements CurrencyInfoView {

    @BindView(R.id.tv_my_money_label)
    TextView tvMyMoneyLabel;
    @BindView(R.id.tv_total_cash_label)
    TextView tvTotalCashLabel;
    @BindView(R.id.tv_avl_cash_label)
    TextView tvAvlCashLabel;
    @BindView(R.id.tv_frozen_cash_label)
    TextView tvFrozenCashLabel;
    @BindView(R.id.iv_frozen_cash_help)
    ImageView ivFrozenCashHelp;
    @BindView(R.id.rv_money)
    RecyclerView rvMoney;
    @BindView(R.id.iv_expand_fold)
    ImageView ivExpandFold;
    @BindView(R.id.vDivider)
    View vDivider;
    @BindView(R.id.cl_money_panel)
    ConstraintLayout clMoneyPanel;

    private CurrencyFundAdapter2 moneyAdapter;
    private ViewWrapper moneyPanelWrapper;
    /**
     * Holds the value last read from or written to preferences; it is compared with folded so that
     * a write happens only when the state has changed.
     */
    private boolean savedFolded = true;
    /**
     * Current panel state: true while the panel is at its content height, false while it is
     * squeezed to a height of 0.
     */
    private boolean folded = true;
    /**
     * Replaced by the "fold_key" argument whenever arguments exist, so each screen that creates
     * this fragment can keep its own fold state.
     */
    private String foldKey = "default_fold_key";

    @OnClick({R.id.iv_frozen_cash_help, R.id.tv_frozen_cash_label})
    public void onViewClicked(View view) {
        // Both the label and its help icon open the same explanation dialog.
        switch (view.getId()) {
            case R.id.iv_frozen_cash_help:
            case R.id.tv_frozen_cash_label:
                CommonDialog commonDialog = new CommonDialog(getContext());
                commonDialog.setMessage(R.string.frozen_cash_help_msg);
                commonDialog.setPositiveButton(R.string.btn_ok, null);
                commonDialog.show();
                break;
        }
    }

    public static PrivateFundDetailFragment newInstance(String foldKey) {
        Bundle args = new Bundle();
        args.putString("fold_key", foldKey);
        PrivateFundDetailFragment fragment = new PrivateFundDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showCurrencyFundInfos(List<AssetBean.CurrencyFundInfosBean> currencyFundInfos) {
        // Rows that arrive before initLayout has created the adapter, or after the view is gone,
        // are dropped.
        if (null == moneyAdapter || !isViewCreated()) {
            return;
        }
        Collections.sort(currencyFundInfos, new Comparator<AssetBean.CurrencyFundInfosBean>() {
            @Override
            public int compare(AssetBean.CurrencyFundInfosBean cur1, AssetBean.CurrencyFundInfosBean cur2) {
                return NumberUtils.equals(cur1.getMoneyType(), cur2.getMoneyType()) ? -1 : 1;
            }
        });
        moneyAdapter.replaceAll(currencyFundInfos);
    }

    private void toggleFold() {
        // Tests the panel's real height instead of trusting folded; a height of 0 is the collapsed
        // state set below. Example: a collapsed panel has height 0, so it goes back to
        // WRAP_CONTENT, the arrow returns to 0 degrees, the divider shows and folded becomes true.
        if (clMoneyPanel.getHeight() == 0) {
            folded = true;
            ivExpandFold.setRotation(0);
            moneyPanelWrapper.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            vDivider.setVisibility(View.VISIBLE);
        } else {
            folded = false;
            ivExpandFold.setRotation(180);
            moneyPanelWrapper.setHeight(0);
            vDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this, view);
        if (null != getArguments()) {
            foldKey = getArguments().getString("fold_key");
        }
        rvMoney.setLayoutManager(new LinearLayoutManager(getContext()));
        moneyAdapter = new CurrencyFundAdapter2();
        rvMoney.setAdapter(moneyAdapter);
        // With nested scrolling off, the list does not take part in nested scrolling, so scroll
        // gestures go to the enclosing container.
        rvMoney.setNestedScrollingEnabled(false);

        moneyPanelWrapper = new ViewWrapper(clMoneyPanel);

        // Defaults to true, so a key that was never saved opens the panel at its full content
        // height.
        savedFolded = PreferenceUtils.getBoolean(foldKey, true);
        vDivider.setVisibility(savedFolded ? View.VISIBLE : View.GONE);
        // The false branch reproduces the collapsed look that toggleFold sets; the true branch
        // leaves the panel at its layout height.
        if (savedFolded) {
            folded = true;
        } else {
            folded = false;
            moneyPanelWrapper.setHeight(0);
            ivExpandFold.setRotation(180);
        }

        // toggleFold runs inside map on every click, so the panel reacts at once. debounce then
        // lets only the last click of a burst through, two seconds after the clicks stop. Example:
        // three quick taps leave the panel collapsed, and only that final state reaches onNext and
        // is saved.
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(ivExpandFold)
                .map(new Func1<Void, Void>() {
                    @Override
                    public Void call(Void aVoid) {
                        toggleFold();
                        return aVoid;
                    }
                })
                .debounce(2, TimeUnit.SECONDS)
                .subscribe(new ResultSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        // persist the panel state once the clicks settle
                        if (savedFolded != folded) {
                            savedFolded = folded;
                            PreferenceUtils.putBoolean(foldKey, folded);
                        }
                    }
                }));
        // Registers this fragment as the CurrencyInfoView, which is the interface that declares
        // showCurrencyFundInfos.
        AssetManager.getInstance().setPrimaryCurrencyView(this);
        onLoadData();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // No refresh is sent if no presenter exists, if the user is not logged in, or if trading
        // is not enabled.
        if (null != presenter && TradeTimeUtils.isLogin() && TradeTimeUtils.isTradeEnabled()) {
            presenter.refreshAccount(getContext());
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_fund_detail_private;
    }
}
