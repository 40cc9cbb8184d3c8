/*
 * Language-specific guide screen: a pager of three GuideFragment image pages with a dot indicator.
 * Traditional Chinese is checked first, then English, and any other language gets the default
 * images. In each set only the third page passes true as its last argument; the first two pass
 * false with the same zero middle arguments. onCreate sets the content, colours the status bar and
 * binds the views before building the pager, because vpGuide and guideIndicator are null until
 * binding.
 */
package com.wl.trade.mine.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.view.TabPagerAdapter;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.util.LanguageUtils;
import com.wl.trade.mine.view.fragment.GuideFragment;
import com.wl.trade.mine.view.widget.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends BaseActivity {
    /**
     * Filled by the binder from R.id.vpGuide once ButterKnife.bind runs.
     */
    @BindView(R.id.vpGuide)
    ViewPager vpGuide;
    /**
     * Filled from R.id.guide_indicator; used only after the pager has its adapter.
     */
    @BindView(R.id.guide_indicator)
    CircleIndicator guideIndicator;

    private void initViewPager() {
        List<Fragment> tabFragments = new ArrayList<>();
        // The first matching language wins, so the English set is used only when the language is
        // not traditional Chinese.
        if (LanguageUtils.isTraditionalChinese()) {
            GuideFragment tab1 = GuideFragment.newInstance(R.drawable.main_guide_1_hk, 0, 0, false);
            GuideFragment tab2 = GuideFragment.newInstance(R.drawable.main_guide_2_hk, 0, 0, false);
            GuideFragment tab3 = GuideFragment.newInstance(R.drawable.main_guide_3_hk, 0, 0, true);

            tabFragments.add(tab1);
            tabFragments.add(tab2);
            tabFragments.add(tab3);
        } else if (LanguageUtils.isEnglish()){
            GuideFragment tab1 = GuideFragment.newInstance(R.drawable.main_guide_1_us, 0, 0, false);
            GuideFragment tab2 = GuideFragment.newInstance(R.drawable.main_guide_2_us, 0, 0, false);
            GuideFragment tab3 = GuideFragment.newInstance(R.drawable.main_guide_3_us, 0, 0, true);

            tabFragments.add(tab1);
            tabFragments.add(tab2);
            tabFragments.add(tab3);
        } else {
            GuideFragment tab1 = GuideFragment.newInstance(R.drawable.main_guide_1, 0, 0, false);
            GuideFragment tab2 = GuideFragment.newInstance(R.drawable.main_guide_2, 0, 0, false);
            GuideFragment tab3 = GuideFragment.newInstance(R.drawable.main_guide_3, 0, 0, true);

            tabFragments.add(tab1);
            tabFragments.add(tab2);
            tabFragments.add(tab3);
        }
        // The pages are added to the list in order, so the pager shows tab1, tab2, tab3 left to
        // right.
        vpGuide.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabFragments));
        // Attached after setAdapter, so the pager already holds all three pages when the indicator
        // is bound.
        guideIndicator.setViewPager(vpGuide);
    }

    private void initViews() {
        initViewPager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, or the required views cannot be found.
        setContentView(R.layout.activity_index);
        mySetStatusBarColor();
        ButterKnife.bind(this);
        // Runs last because it uses the fields that bind has just filled.
        initViews();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

}
