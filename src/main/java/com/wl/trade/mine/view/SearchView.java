/*
 * Callback contract for a search screen: results or an error tied to the search key, past search
 * strings, and a confirmation that a stock was added.
 */
package com.wl.trade.mine.view;

import com.wl.trade.main.bean.SearchItem;
import com.westock.common.baseclass.IBaseView;

import java.util.List;

public interface SearchView extends IBaseView {
    void showSearchResult(String key, List<SearchItem> result);

    void showSearchError(String key);

    void showHistory(List<String> result);

    void onAddStockSuccess();
}
