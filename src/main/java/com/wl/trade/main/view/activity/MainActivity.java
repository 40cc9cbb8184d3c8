package com.wl.trade.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.common.event.QuoteSwitchEvent;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.event.TabSwitchEvent;
import com.wl.trade.main.event.TimeoutHolder;
import com.wl.trade.mine.view.fragment.FistPageFragment;
import com.wl.trade.quotation.view.fragment.MarketTabFragment;
import com.wl.trade.mine.view.fragment.NewMineFragment;
import com.wl.trade.quotation.view.fragment.SelfStockListRootFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the home, market, watch-list, trade and mine tabs under one bottom bar. Other
 * screens switch its tab through EventBus.
 */
public class MainActivity extends BaseActivity {
    public static final int TAB_HOME = 0;
    public static final int TAB_QUOTATION = 1;
    public static final int TAB_SELF = 2;
    public static final int TAB_TRADE = 3;
    public static final int TAB_MINE = 4;
    private static final int[] TAB_IDS = {R.id.rbMainHome, R.id.rbMainQuotation, R.id.rbMainSelf,
            R.id.rbMainTrade, R.id.rbMainMine};

    private RadioGroup rgMainTabs;
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    private int currentTab = -1;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mySetStatusBarColor();
        rgMainTabs = findViewById(R.id.rgMainTabs);
        rgMainTabs.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == checkedId) {
                    showTab(i);
                }
            }
        });
        selectTab(TAB_HOME);
        EventBus.getDefault().register(this);
    }

    public void selectTab(int index) {
        rgMainTabs.check(TAB_IDS[index]);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && tabs[currentTab] != null) {
            transaction.hide(tabs[currentTab]);
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            if (tabs[index] != null) {
                transaction.add(R.id.flMainContent, tabs[index], "tab" + index);
            }
        } else {
            transaction.show(tabs[index]);
        }
        transaction.commitNowAllowingStateLoss();
        currentTab = index;
    }

    /** The page of each tab; a tab whose page is not in the build yet shows the bar alone. */
    private Fragment createTab(int index) {
        switch (index) {
            case TAB_HOME:
                return new FistPageFragment();
            case TAB_SELF:
                return SelfStockListRootFragment.newInstance();
            case TAB_MINE:
                return NewMineFragment.newInstance();
            case TAB_TRADE:
                return new com.wl.trade.quotation.view.fragment.TradeFragment();
            case TAB_QUOTATION:
                return MarketTabFragment.newInstance();
            default:
                return null;
        }
    }

    /** A page code posted by the app's screens (TimeoutHolder); see switchToPage. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeoutHolder event) {
        switchToPage(event.getTimeout());
    }

    /** A tab switch asked for without a TimeoutHolder (e.g. the repayment guide's 305). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabSwitchEvent event) {
        switchToPage(event.getTimeout());
    }

    /** 304 the market tab, 301/302/306/310/311 its HK, US, fund, IPO and ETF pages; 305 the trade tab. */
    private void switchToPage(int code) {
        switch (code) {
            case 301:
            case 302:
            case 304:
            case 306:
            case 310:
            case 311:
                selectTab(TAB_QUOTATION);
                break;
            case 305:
                selectTab(TAB_TRADE);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteSwitchEvent event) {
        selectTab(TAB_SELF);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
