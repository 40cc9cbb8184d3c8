/*
 * Stores the most recent keyword it is handed, so the fund tab holds only one string at a time.
 */
package com.wl.trade.quotation.view.fragment;

import androidx.fragment.app.Fragment;

/**
 * The fund tab of the search page (SearchTypesFragment), as the search page addresses it: it is
 * handed each keyword typed while the fund tab is chosen. The search page does not add this tab
 * at present (only the stock tab), so it only keeps the last keyword it was given.
 */
public class SearchResultFragment extends Fragment {

    /**
     * Starts empty, and the setter turns null into empty, so this field is never null.
     */
    private String keyword = "";

    /** The keyword typed in the search box; empty when the box was cleared. */
    public void searchKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
    }
}
