/*
 * Runs against the replacement server without opening any screen. The first test waits for what
 * the Application's own start stores: the app configuration and the dialog ad with its file. The
 * second subscribes one code on the quote connection and collects the pushes this instance
 * receives on the default EventBus.
 */
package com.wl.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qiniu.SocketUtil;
import com.wl.trade.appconfig.AppConfigManager;
import com.wl.trade.main.model.bean.Ad;
import com.wl.trade.main.util.AdCache;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.quotation.event.QuotationIdEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The start's calls and the quote push, against the replacement server of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ReplacementServerTest extends AppTestBase {
    /**
     * Filled by onQuote on the main thread, which Robolectric tests run on, so waitFor's condition
     * reads it without sharing across threads.
     */
    private final List<QuotationIdEvent> pushes = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void startLoadsAppConfigAndCachesTheDialogAd() throws Exception {
        // The stored configuration text turning non-empty marks the answer as handled.
        ReplacementServer.waitFor(() -> !PreferenceUtils.getString("app_config").isEmpty());
        assertEquals("HK:US:ETF:IPO:FUND", AppConfigManager.getConfigurations2().getQuotationTabListStr());
        ReplacementServer.waitFor(() -> AdCache.loadDialogAd() != null);
        Ad ad = AdCache.loadDialogAd();
        assertEquals("New account offer", ad.title);
        // The ad's file holding bytes shows its download finished.
        assertTrue(AdCache.getDialogFile().length() > 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuote(QuotationIdEvent event) {
        pushes.add(event);
    }

    @Test
    public void subscribedQuoteIsPushed() throws Exception {
        // Registered before subscribing so no push is missed; both are undone in finally even when
        // the wait times out.
        EventBus.getDefault().register(this);
        List<String> codes = Collections.singletonList("00700.HK");
        SocketUtil.SINGLETON_HK.subscribe("200", codes);
        try {
            // Other screens of earlier tests may hold subscriptions of their own on the same connection.
            ReplacementServer.waitFor(() -> pushes.stream().anyMatch(
                    p -> p.getAssetId() != null && p.getAssetId().contains("\"assetId\":\"00700.HK\"")));
        } finally {
            SocketUtil.SINGLETON_HK.unsubscribe("200", codes);
            EventBus.getDefault().unregister(this);
        }
        // Every push for the code, not just the first, must carry event id 403.
        for (QuotationIdEvent push : pushes) {
            if (push.getAssetId() != null && push.getAssetId().contains("\"assetId\":\"00700.HK\"")) {
                assertEquals(403, push.getEventId());
            }
        }
    }
}
