package com.wl.trade.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.westock.common.view.TabPagerAdapter;
import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.appconfig.event.AppConfigEvent;
import com.wl.trade.financial.view.fragment.publicfund.FundFragment;
import com.wl.trade.financial.view.fragment.publicfund.FundHotProductFragment;
import com.wl.trade.quotation.view.fragment.MarketTabFragment;
import com.wl.trade.quotation.view.fragment.PrivateFundFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The fund home as the market tab shows it: a "FUND" entry in the market tab list gives the fund
 * home page, whose own pages follow the fund home tab list.
 */
@RunWith(RobolectricTestRunner.class)
public class FundHomeTest extends AppTestBase {

    @Test
    public void marketTabShowsTheFundHomeWithTheConfiguredFundPages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MarketTabFragment.newInstance()).commitNow();

        EventBus.getDefault().post(new AppConfigEvent(AppConfigEvent.EVENT_CODE_QUOTATION_TABS, "FUND"));
        ShadowLooper.idleMainLooper();
        ViewPager market = host.findViewById(R.id.vpQuotation);
        assertEquals(1, market.getAdapter().getCount());
        assertEquals(host.getString(R.string.fund_title), market.getAdapter().getPageTitle(0).toString());
        Fragment fundHome = ((TabPagerAdapter) market.getAdapter()).getItem(0);
        assertTrue(fundHome instanceof FundFragment);
        assertTrue(fundHome.isAdded());

        EventBus.getDefault().post(new AppConfigEvent(AppConfigEvent.EVENT_CODE_FOUND_HOME_TABS, "publicFund:privateFund"));
        ShadowLooper.idleMainLooper();
        ViewPager fundPages = fundHome.getView().findViewById(R.id.vp_fund_home);
        assertEquals(2, fundPages.getAdapter().getCount());
        assertEquals(host.getString(R.string.fund_tab_public), fundPages.getAdapter().getPageTitle(0).toString());
        assertEquals(host.getString(R.string.fund_tab_private), fundPages.getAdapter().getPageTitle(1).toString());
        assertTrue(((TabPagerAdapter) fundPages.getAdapter()).getItem(0) instanceof FundHotProductFragment);
        assertTrue(((TabPagerAdapter) fundPages.getAdapter()).getItem(1) instanceof PrivateFundFragment);
        assertEquals(View.VISIBLE, fundHome.getView().findViewById(R.id.tl_fund_home).getVisibility());

        // a single fund kind hides the strip
        EventBus.getDefault().post(new AppConfigEvent(AppConfigEvent.EVENT_CODE_FOUND_HOME_TABS, "cashFund"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, fundPages.getAdapter().getCount());
        assertEquals(View.GONE, fundHome.getView().findViewById(R.id.tl_fund_home).getVisibility());
    }
}
