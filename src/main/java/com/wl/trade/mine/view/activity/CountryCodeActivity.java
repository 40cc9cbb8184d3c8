/*
 * Country-code picker screen. initLayout wires the list, letter bar, search box and nav bar, then
 * asks the presenter to load codes, which come back through onCountryCodeList or
 * onCountryCodeListEmpty. The loaded list is stored in lists, and both the letter bar and the
 * search box read it while the adapter shows either that list or a filtered copy. Tapping a
 * non-header row puts its code into the result intent and finishes. A caller opens the screen with
 * startForResult and reads the code with getExtraCountryCode.
 */
package com.wl.trade.mine.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.ui.stateview.IStateView;
import com.westock.common.utils.ViewFinder;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.mine.model.bean.CountryCodeBean;
import com.wl.trade.mine.presenter.CountryCodePresenter;
import com.wl.trade.mine.view.CountryCodeView;
import com.wl.trade.mine.view.adapter.CountryCodeAdapter;
import com.wl.trade.widget.slideBar.SlideBar;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeActivity extends BaseActivity<CountryCodePresenter> implements CountryCodeView {

    /**
     * Key for the chosen code, written by the item click handler and read by getExtraCountryCode.
     */
    public static final String EXTRA_COUNTRY_CODE = "country_code";
    private CountryCodeAdapter mAdapter;
    /**
     * Full unfiltered list from the last load, null until onCountryCodeList runs. The search
     * filter always starts from this list, never from what the adapter shows.
     */
    private List<CountryCodeBean> lists = null;
    private int position;

    /**
     * Returns null for a null intent; otherwise the extra, which Intent also returns as null when
     * it is absent.
     */
    public static String getExtraCountryCode(Intent intent) {
        if (intent != null) {

            return intent.getStringExtra(EXTRA_COUNTRY_CODE);

        }
        return null;
    }

    /**
     * The result is delivered to the fragment's onActivityResult under requestCode.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CountryCodeActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Brings the item at the position field to view. If it sits at or above the first visible row,
     * or below the last, scrollToPosition is used. If it is already visible, the list scrolls by
     * that row's top so it lands at the top.
     */
    public void MoveToPosition(LinearLayoutManager mLinearLayoutManager, RecyclerView mRecyclerView, int n) {
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            mRecyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // Child indexes count from the first visible row: with row 10 first and position 13,
            // child 3 is read and its top offset is scrolled away.
            int top = mRecyclerView.getChildAt(position - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
    }

    @Override
    public CharSequence getEmptyText() {
        return getString(R.string.empty_country_code);
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);

        RecyclerView rv_coun_code = (RecyclerView) ViewFinder.find(view, R.id.rv_country_code);
        SlideBar slideBar = (SlideBar) ViewFinder.find(view, R.id.mSlideBar);

        rv_coun_code.setLayoutManager(new LinearLayoutManager(this));
        rv_coun_code.setAdapter(mAdapter = new CountryCodeAdapter());

        mAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The item is taken from the adapter's current data, so a tap on a filtered list
                // resolves to the row actually shown.
                CountryCodeBean itemEntity = (CountryCodeBean) mAdapter.getItem(position);
                // Header rows are ignored; only a non-null, non-header item ends the screen with
                // RESULT_OK.
                if (itemEntity != null && !itemEntity.isHeader) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_COUNTRY_CODE, itemEntity.getCode());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        appNavBar.setLeftButton(0, null);
        // Cancel finishes without setResult, so the caller gets the default cancelled result with
        // no code.
        appNavBar.setRightButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list and the empty state are only filled by the callbacks this load triggers.
        presenter.loadCountryCodes(this);

        slideBar.setOnTouchLetterChangeListenner(new SlideBar.TouchLetterListener() {
            @Override
            public void onTouchLetterChange(boolean isTouched, String str) {
                // The loop needs lists to be loaded, so touches before the codes arrive are ignored.
                if (lists == null) {
                    return;
                }
                int position = -1;
                int count = 0;
                // scrolls to the item after the first matching header (count is one past its index)
                for (CountryCodeBean item : lists) {
                    count++;
                    String header = item.header;
                    // contains is a substring test, so the touched letter matches any header that
                    // includes it.
                    if (!TextUtils.isEmpty(header) && header.contains(str)) {
                        // A match on the third item (index 2) gives position 3.
                        position = count;
                        break;
                    }
                }
                if (position != -1) {
                    rv_coun_code.smoothScrollToPosition(position);
                }
            }
        });

        EditText et_Search = (EditText) ViewFinder.find(view, R.id.et_Search);
        et_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing before the codes load has no effect on the list.
                if (lists == null) {
                    return;
                }
                // Non-empty text keeps items whose country contains it, case-sensitive; clearing
                // the text restores the full list.
                if (s != null && s.toString().length() > 0) {
                    List<CountryCodeBean> list = new ArrayList<>();
                    for (int i = 0; i < lists.size(); i++) {
                        // Items with a null country are never kept in a filtered result.
                        if (lists.get(i).getCountry() != null && lists.get(i).getCountry().contains(s.toString())) {
                            list.add(lists.get(i));
                        }
                    }
                    // Each keystroke builds a fresh list, so lists itself is never changed by
                    // filtering.
                    mAdapter.setNewData(list);
                } else {
                    mAdapter.setNewData(lists);
                }
            }
        });

        String country_code = getString(R.string.country_code_title);

        appNavBar.setTitle(country_code);

    }

    @Override
    public void onCountryCodeList(List<CountryCodeBean> list) {
        // Stored before the adapter is filled so the search and letter-bar handlers can use it at
        // once.
        lists = list;
        mAdapter.setNewData(list);
    }

    @Override
    public void onCountryCodeListEmpty() {
        setState(IStateView.ViewState.EMPTY);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_country_code;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }
}
