/*
 * Builds the fund home screen. initLayout reads the configured tab list, fills the index-aligned
 * fragments and titles lists through buildTabs, and hands them to a TabPagerAdapter behind the
 * ViewPager and tab strip. A configuration event, a login event and a finished trade login all
 * rebuild those lists and give them to the adapter again. AdPresenter fills the banner through
 * onAdEmpty and onAdPics. The banner draws and opens items through this class's BGABanner adapter
 * and delegate methods.
 */
package com.wl.trade.financial.view.fragment.publicfund;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.westock.common.utils.imageloader.ImageLoader;
import com.westock.common.view.TabPagerAdapter;
import com.wl.trade.R;
import com.wl.trade.appconfig.AppConfigManager;
import com.wl.trade.appconfig.event.AppConfigEvent;
import com.wl.trade.financial.presenter.AdPresenter;
import com.wl.trade.financial.view.FundAdView;
import com.wl.trade.financial.view.fragment.cash.FundCashPositionFragment;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.model.bean.Ad;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.util.WebNavigator;
import com.wl.trade.quotation.view.fragment.PrivateFundFragment;
import com.wl.trade.trade.view.fragment.TradeStatusFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * The fund home, the "FUND" page of the market tab: the fund ads (position "1000") in a banner
 * above one page per fund kind of the remote config's fund home tab list (":"-separated, "publicFund"
 * when unset): "publicFund" the hot products, "cashFund" the cash fund position (once trade-logged-in), "privateFund"
 * the private funds. Unknown names are skipped; a single page hides the tab strip.
 */
public class FundFragment extends BaseFragment<AdPresenter> implements FundAdView,
        BGABanner.Adapter<ImageView, Ad>, BGABanner.Delegate<ImageView, Ad> {

    /**
     * Used when the configured tab list is null or empty, giving a single public fund page with
     * the tab strip hidden.
     */
    private static final String DEFAULT_TABS = "publicFund";

    private BGABanner banner;
    private SlidingTabLayout tabLayout;
    private View tabDivider;
    private ViewPager viewPager;
    private TabPagerAdapter adapter;
    /**
     * The same two list objects are refilled in place by buildTabs and handed to the adapter, so
     * index i of each always describes one page.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public static FundFragment newInstance() {
        return new FundFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_fund_home;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        banner = view.findViewById(R.id.banner_fund_home);
        tabLayout = view.findViewById(R.id.tl_fund_home);
        tabDivider = view.findViewById(R.id.v_fund_home_divider);
        viewPager = view.findViewById(R.id.vp_fund_home);
        banner.setAdapter(this);
        banner.setDelegate(this);

        // The cash page is chosen here by the trade login state at this moment; only a rebuild
        // changes it later.
        buildTabs(AppConfigManager.getConfigurations2().getFundHomePageTabList());
        adapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        adapter.setTitles(titles);
        viewPager.setAdapter(adapter);
        // every fund page stays alive, so switching pages does not load them again
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Switching to the cash page while it still shows the login page offers the trade
                // login right away.
                offerTradeLogin();
            }
        });
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        offerTradeLogin();
    }

    /**
     * Signed in with an opened account, the cash page's trade login page asks the trade password when shown, as
     * the trade tab does (the trade login posts no event): once given, here or before elsewhere, the pages are built again.
     */
    private void offerTradeLogin() {
        // The current page index is mapped back to its fragment. The prompt appears only when that
        // page is the trade login page and an account is opened.
        if (TradeTimeUtils.isAccountOpened() && adapter.getItem(viewPager.getCurrentItem()) instanceof TradeStatusFragment) {
            TradeLoginManager.create(getContext()).checkTradeLogin(new LoginCallback() {
                @Override
                public void onSuccess() {
                    // The callback can arrive after the view was destroyed; rebuilding pages
                    // without a view would touch views that no longer exist.
                    if (getView() != null) {
                        // onLoginEvent ignores its argument, so null rebuilds the pages, and the
                        // cash page now becomes the position page.
                        onLoginEvent(null);
                    }
                }
            }, false);
        }
    }

    @Override
    public void onLoadData() {
        if (presenter != null) {
            presenter.loadAds(getContext());
        }
    }

    /** Fills fragments and titles (index-aligned) from a ":"-separated tab list. */
    private void buildTabs(String tabList) {
        // For example, "publicFund:cashFund" gives two pages, and "privateFund" alone gives one
        // page with the strip hidden.
        String tabs = TextUtils.isEmpty(tabList) ? DEFAULT_TABS : tabList;
        fragments.clear();
        titles.clear();
        // Names are matched exactly. An empty piece such as the middle of
        // "publicFund::privateFund" falls to default and is skipped, and a repeated name adds a
        // second page of that kind.
        for (String tab : tabs.split(":")) {
            switch (tab) {
                case "publicFund":
                    fragments.add(FundHotProductFragment.newInstance());
                    titles.add(getString(R.string.fund_tab_public));
                    break;
                case "cashFund":
                    // before the trade login, the trade login/open-account page (as PrivateFundFragment shows it)
                    fragments.add(TradeTimeUtils.isTradeLogin() ? FundCashPositionFragment.newInstance()
                            : TradeStatusFragment.newInstance(false, false, false));
                    titles.add(getString(R.string.fund_tab_cash));
                    break;
                case "privateFund":
                    fragments.add(PrivateFundFragment.create());
                    titles.add(getString(R.string.fund_tab_private));
                    break;
                default:
                    break;
            }
        }
        // Only exactly one page hides the strip and divider. A list with no known names gives zero
        // pages and leaves the strip shown.
        int stripVisibility = fragments.size() == 1 ? View.GONE : View.VISIBLE;
        tabLayout.setVisibility(stripVisibility);
        tabDivider.setVisibility(stripVisibility);
    }

    /** The fund home's tab list changed (code 1303): the pages are built again from it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppConfigEvent event) {
        // A null adapter means initLayout has not run yet, and the lists would be built with no
        // adapter to take them.
        if (event.getCode() != AppConfigEvent.EVENT_CODE_FOUND_HOME_TABS || adapter == null) {
            return;
        }
        // buildTabs reads the event payload, and an empty payload falls back to the default tab.
        buildTabs(event.getPayload());
        adapter.setTitles(titles);
        adapter.setFragments(fragments);
        // The off-screen limit follows the new page count so that every page stays alive, as at
        // first build.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        // The strip takes its titles from the pager again, so renamed or removed pages show
        // correctly.
        tabLayout.notifyDataSetChanged();
    }

    /** A sign-in, sign-out or account switch: the pages are built again for the new login (as PrivateFundFragment does). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(QuoteHolder event) {
        // There is no new configuration here, so a synthetic configuration event carrying the
        // current tab list runs the same rebuild path.
        onEventMainThread(new AppConfigEvent(AppConfigEvent.EVENT_CODE_FOUND_HOME_TABS,
                AppConfigManager.getConfigurations2().getFundHomePageTabList()));
    }

    @Override
    public void onAdEmpty() {
        banner.setVisibility(View.GONE);
    }

    @Override
    public void onAdPics(List<? extends Ad> list) {
        banner.setVisibility(View.VISIBLE);
        // a single ad stays still
        banner.setAutoPlayAble(list.size() > 1);
        banner.setData(list, null);
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, Ad ad, int position) {
        // A null ad loads a null address, so only the loading placeholder image is shown.
        ImageLoader.load(ad == null ? null : ad.imgUrl, R.drawable.ysf_image_placeholder_loading, itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, Ad ad, int position) {
        if (ad != null) {
            // A null ad opens nothing.
            WebNavigator.open(getActivity(), null, ad.androidUrl, ad.title);
        }
    }
}
