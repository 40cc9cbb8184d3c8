/*
 * Each search is held in searchSubscription and also in the presenter's subscriptions. Both add
 * requests share AddSubscriber, which reports only success. The group load hands the view the ids
 * of one group.
 */
package com.wl.trade.mine.presenter;

import android.content.Context;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.main.bean.SearchItem;
import com.wl.trade.mine.view.SearchView;
import com.wl.trade.net.header.SecurityRetrofit;
import com.wl.trade.quotation.net.QuotationApi;
import com.wl.trade.selfstock.net.SelfStockApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The stock search page's presenter: searches stocks by code or name on the quotation server
 * (a newer search drops the reply of the one before), adds a found stock to the watch list or a
 * group, and loads the ids already in the watch list so the results can mark them.
 */
public class SearchPresenter extends BasePresenter<SearchView> {

    /**
     * Kept apart from the other subscriptions so searchStocks can cancel just the previous search.
     * Typing "ab" and then "abc" unsubscribes the "ab" request, so showSearchResult only ever sees
     * the "abc" items.
     */
    private Subscription searchSubscription;

    /** Searches the stocks matching condition; the view gets the result or the error message. */
    public void searchStocks(final String condition, String searchType) {
        // The isUnsubscribed check skips a search that already completed or was cancelled.
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
        searchSubscription = QuotationApi.getInstance().searchStocks(condition, searchType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<SearchItem>>(null, true) {
                    @Override
                    public void onSuccess(List<SearchItem> items) {
                        if (view != null) {
                            // condition is the text captured for this request, so the view can
                            // match the items to the text they answer.
                            view.showSearchResult(condition, items);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (view != null) {
                            // A null error message becomes an empty string, so showSearchError
                            // never gets null.
                            view.showSearchError(e.getMessage() == null ? "" : e.getMessage());
                        }
                    }
                });
        // The search is registered with the presenter as well, so it is tracked there in addition
        // to searchSubscription.
        addSubscription(searchSubscription);
    }

    /** Adds the assets to the user's watch list (the default group). */
    public void addToSelfSelect(Context context, List<String> assetIds) {
        // Only success reaches the view through AddSubscriber; a failure is left to
        // ApiSubscriber's own handling.
        addSubscription(SecurityRetrofit.getInstance().addAssets(assetIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AddSubscriber(context)));
    }

    /** Adds the assets to the given watch-list groups. */
    public void addToGroup(Context context, List<String> groupIds, List<String> assetIds) {
        // This uses the same AddSubscriber as addToSelfSelect, so the view cannot tell a group add
        // from a watch-list add.
        addSubscription(SecurityRetrofit.getInstance().addAssetsToGroups(groupIds, assetIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AddSubscriber(context)));
    }

    /** Loads the asset ids of the group; the view marks those rows as already added. */
    public void loadStocksByGroup(Context context, String groupId) {
        addSubscription(SelfStockApi.getInstance().getGroupStockIds(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<String>>(context, true) {
                    @Override
                    public void onSuccess(List<String> ids) {
                        // A null id list is ignored rather than passed on as empty.
                        if (view != null && ids != null) {
                            view.showHistory(ids);
                        }
                    }
                }));
    }

    /**
     * Shared by both add requests. It is an inner class so it can reach the presenter's view
     * field.
     */
    private class AddSubscriber extends ApiSubscriber<Object> {
        AddSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(Object o) {
            if (view != null) {
                view.onAddStockSuccess();
            }
        }
    }
}
