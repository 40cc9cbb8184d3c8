/*
 * Two static helpers for the watch-list requests that share no state. buildUrl turns a parameter
 * map into one fixed address, and toPanelBeans makes placeholder quote panels from stored stocks.
 */
package com.wl.trade.info.rsa;

import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.mine.model.bean.SelfStockBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers of the watch-list requests: the address of a trade server request written out from its
 * parameters (used as the key its answer is stored under), and stored watch-list stocks turned
 * into quote panels to show before fresh quotes arrive.
 */
public final class RequestUtils {

    /** The parameter that names the request's path under the trade server's address. */
    private static final String API_URL = "api_url";

    /**
     * Only static helpers; the private constructor keeps the class from being created.
     */
    private RequestUtils() {
    }

    /**
     * The request's address: TradeConstants.BASE_URL, the path given as "api_url", then the other
     * parameters as a query in name order (so the same parameters always give the same address),
     * names and values URL-encoded; null values are left out.
     * Example: {api_url=account/stock/groupStocks, group_id=5} gives
     * BASE_URL + "account/stock/groupStocks?group_id=5".
     */
    public static String buildUrl(Map<String, String> params) {
        StringBuilder url = new StringBuilder(TradeConstants.BASE_URL);
        // A null map gives just the base address.
        if (params == null) {
            return url.toString();
        }
        String path = params.get(API_URL);
        if (path != null) {
            // One leading slash is cut, so "/quote" and "quote" give the same address.
            url.append(path.startsWith("/") ? path.substring(1) : path);
        }
        char separator = '?';
        // Copying into a TreeMap sorts the entries by name, whatever order the caller's map uses.
        // This is why the same parameters give the same address.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (API_URL.equals(entry.getKey()) || entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            url.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            // The first parameter kept opens the query with '?' and each later one adds '&'. For
            // example, {b=2, a=x y} gives ?a=x+y&b=2, since URLEncoder turns a space into '+'.
            separator = '&';
        }
        return url.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always provides UTF-8, so this is not expected; it is rethrown unchecked so
            // callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    /**
     * One panel per stored stock, in the same order, carrying the stock's asset id (the quote
     * fields stay empty until quotes arrive). A null list gives an empty one.
     */
    public static List<PanelBean> toPanelBeans(List<SelfStockBean> stocks) {
        List<PanelBean> panels = new ArrayList<>();
        if (stocks == null) {
            return panels;
        }
        for (SelfStockBean stock : stocks) {
            // Null entries are skipped, so the result can be shorter than the input.
            if (stock == null) {
                continue;
            }
            PanelBean panel = new PanelBean();
            panel.setAssetId(stock.getAssetId());
            // only the id is known: a list shown from the server is not replaced by these
            panel.setFromCache(true);
            panels.add(panel);
        }
        return panels;
    }
}
