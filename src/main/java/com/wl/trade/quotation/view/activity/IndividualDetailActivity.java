/*
 * Pages through a list of stocks passed by launch, one IndividualDetailFragment each, and keeps a
 * header above the pager in step with the page on show. The current index, moved by swipes or the
 * arrows, picks the stock. Each page reports back through the Callback methods and through
 * StockInfoEvent on the event bus, and only reports for the current stock are kept in title,
 * subTitle and change. showHeader rebuilds the header from those fields after every change, and
 * login or quote-right events rebuild all pages when the list holds a US stock.
 */
package com.wl.trade.quotation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.common.event.MarketStatusEvent;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.quotation.event.StockInfoEvent;
import com.wl.trade.quotation.view.adapter.IndividualPagerAdapter;
import com.wl.trade.quotation.view.fragment.IndividualDetailFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock detail of a list of stocks, one page each (IndividualDetailFragment through
 * IndividualPagerAdapter): swipe or tap the arrows to go through the list. The title bar shows the
 * current stock's name, and under it its code with the trading status (panel shown) or the price
 * change (price shown) that the page's quote panel reports.
 */
public class IndividualDetailActivity extends BaseActivity<BasePresenter<?>> implements IndividualDetailFragment.Callback {

    public static final String EXTRA_LIST = "individual_list";
    public static final String EXTRA_POSITION = "first_position";

    /**
     * Filled once in initLayout and never changed afterwards; indexes into it are the pager
     * positions.
     */
    private final List<IndividualBean> stocks = new ArrayList<>();
    private ViewPager pager;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private View ivPrev;
    private View ivNext;
    /**
     * Index of the page on show; the page listener keeps it current, and the arrows and the header
     * read it.
     */
    private int current;
    /** What the current page reported: its title, its status line and its price change. */
    private String title;
    /**
     * All three are cleared on every page change and refilled only by reports for the new current
     * stock.
     */
    private String subTitle;
    private String change;
    /**
     * Set by displayPrice and cleared by displayPanel; it is not reset on a page change, so the
     * next page's header starts in the same mode.
     */
    private boolean priceShown;

    /** Opens the list's pages on the stock at position. */
    public static void launch(Context context, ArrayList<IndividualBean> stocks, int position) {
        Intent intent = new Intent(context, IndividualDetailActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_LIST, stocks);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_individual_pager;
    }

    @Override
    public void initLayout(View view) {
        ArrayList<IndividualBean> list = getIntent().getParcelableArrayListExtra(EXTRA_LIST);
        if (list != null) {
            stocks.addAll(list);
        }
        // Clamps the start position into the list: with 5 stocks a position of 7 becomes 4 and -2
        // becomes 0; an empty list gives 0, which currentStock then treats as no stock.
        current = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), stocks.size() - 1));
        tvTitle = view.findViewById(R.id.tv_pager_title);
        tvSubTitle = view.findViewById(R.id.tv_pager_sub_title);
        ivPrev = view.findViewById(R.id.iv_pager_prev);
        ivNext = view.findViewById(R.id.iv_pager_next);
        pager = view.findViewById(R.id.vp_individual_pager);
        // The arrows step one page from current; showHeader hides them at the two ends of the
        // list.
        ivPrev.setOnClickListener(v -> pager.setCurrentItem(current - 1));
        ivNext.setOnClickListener(v -> pager.setCurrentItem(current + 1));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                // Clears the previous stock's reports so its name or status never shows over the
                // new stock before the new page reports.
                title = null;
                subTitle = null;
                change = null;
                showHeader();
            }
        });
        pager.setAdapter(new IndividualPagerAdapter(this, getSupportFragmentManager(), stocks));
        pager.setCurrentItem(current);
        // Needed for start position 0, where setting the item that is already current raises no
        // page change.
        showHeader();
    }

    private IndividualBean currentStock() {
        return current >= 0 && current < stocks.size() ? stocks.get(current) : null;
    }

    /**
     * Both codes go through formatStockCode before comparing, so codes that differ only in
     * formatting match; a null id on either side never matches.
     */
    private boolean isCurrent(String assetId) {
        IndividualBean bean = currentStock();
        return bean != null && assetId != null && bean.getAssetId() != null
                && NumberFormatUtils.formatStockCode(bean.getAssetId()).equals(NumberFormatUtils.formatStockCode(assetId));
    }

    private void showHeader() {
        IndividualBean bean = currentStock();
        if (bean == null) {
            return;
        }
        tvTitle.setText(!TextUtils.isEmpty(title) ? title : bean.getStockName());
        // The price change is used only while the price is shown and a change is known, otherwise
        // the status line; with neither, the asset id stands alone, else it is followed by two
        // spaces and the line.
        String line = priceShown && !TextUtils.isEmpty(change) ? change : subTitle;
        tvSubTitle.setText(TextUtils.isEmpty(line) ? bean.getAssetId() : bean.getAssetId() + "  " + line);
        // Arrows are made invisible, not gone, so the header keeps its layout.
        ivPrev.setVisibility(current > 0 ? View.VISIBLE : View.INVISIBLE);
        ivNext.setVisibility(current < stocks.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void displayPanel() {
        priceShown = false;
        showHeader();
    }

    @Override
    public void displayPrice() {
        priceShown = true;
        showHeader();
    }

    @Override
    public void restoreTitle(String title, String content) {
        // Empty values leave the last known text in place rather than blanking the header.
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        if (!TextUtils.isEmpty(content)) {
            this.subTitle = content;
        }
        showHeader();
    }

    /** Loads the page on show again. */
    @Override
    public void onRefresh() {
        // Looks up the current page by the tag android:switcher:<pager id>:<position>; if no added
        // IndividualDetailFragment carries that tag, nothing reloads.
        Fragment page = getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + current);
        if (page instanceof IndividualDetailFragment && page.isAdded()) {
            ((IndividualDetailFragment) page).onLoadData();
        }
    }

    /**
     * The US pages are chosen by the login and quote rights when they are made: after a change
     * they are made again, on the same stock.
     */
    private void rebuildUsPages() {
        // A list without a US stock is left untouched, and so is a pager not yet set up.
        boolean hasUs = false;
        for (IndividualBean bean : stocks) {
            hasUs |= bean.getMarketType() == MarketType.US;
        }
        if (!hasUs || pager == null) {
            return;
        }
        // Saved so the pager can go back to the same stock once the new adapter has started over.
        int keep = current;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment in the activity's manager is removed and committed at once, so none of
        // the old pages is still attached when the new adapter builds its pages.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
        pager.setAdapter(new IndividualPagerAdapter(this, getSupportFragmentManager(), stocks));
        pager.setCurrentItem(keep);
    }

    /**
     * The quote panels tell the title of their stock: 801 to 804 (a tradable stock) and 805, 806
     * bring the status line, 809 the name found by the server for a stock opened without one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StockInfoEvent event) {
        switch (event.getType()) {
            case 801:
            case 802:
            case 803:
            case 804:
            case 805:
            case 806:
                // Reports from pages other than the current one, such as neighbours the pager
                // keeps alive, are dropped; empty fields keep the last value.
                if (isCurrent(event.getAssetId())) {
                    if (!TextUtils.isEmpty(event.getTitle())) {
                        title = event.getTitle();
                    }
                    if (!TextUtils.isEmpty(event.getSubTitle())) {
                        subTitle = event.getSubTitle();
                    }
                    if (!TextUtils.isEmpty(event.getChange())) {
                        change = event.getChange();
                    }
                    showHeader();
                }
                break;
            case 809:
                IndividualBean bean = currentStock();
                // Only fills in a stock opened without a name; a stock that has its own name keeps
                // it.
                if (bean != null && isCurrent(event.getAssetId()) && TextUtils.isEmpty(bean.getStockName()) && !TextUtils.isEmpty(event.getExchange())) {
                    title = event.getExchange();
                    showHeader();
                }
                break;
            default:
                break;
        }
    }

    /** 101: signed in; 102: the quote settings changed. Both decide what a US page shows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteHolder holder) {
        if (holder.getCode() == 101 || holder.getCode() == 102) {
            rebuildUsPages();
        }
    }

    /** 203: the quote level changed; 204: US quotes granted. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketStatusEvent event) {
        if (event.getStatus() == 203 || event.getStatus() == 204) {
            rebuildUsPages();
        }
    }
}
