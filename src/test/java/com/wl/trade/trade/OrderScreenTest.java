package com.wl.trade.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.trade.view.activity.TradeModifyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The order screen, opened the way a stock page opens it once the trade login is done. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreenTest extends AppTestBase {

    @After
    public void forgetTradeLogin() {
        TradeTimeUtils.tradeToken = "";
    }

    @Test
    public void orderScreenShowsTheOrderForm() {
        TradeTimeUtils.tradeToken = "trade-session";
        Activity stockPage = Robolectric.buildActivity(Activity.class).setup().get();

        TradeModifyActivity.startActivity(stockPage, "00700.HK", "Tencent", 1, false);
        Intent opened = Shadows.shadowOf(stockPage).getNextStartedActivity();
        assertEquals(TradeModifyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("00700.HK", opened.getStringExtra("asset_id"));

        TradeModifyActivity screen = Robolectric.buildActivity(TradeModifyActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();

        EditText price = screen.findViewById(R.id.etPrice);
        EditText amount = screen.findViewById(R.id.etAmount);
        TextView buy = screen.findViewById(R.id.tvBuy);
        TextView sell = screen.findViewById(R.id.tvSell);
        TextView orderType = screen.findViewById(R.id.tvOrderType);
        assertNotNull(price);
        assertNotNull(amount);
        assertTrue(price.isShown());
        assertTrue(amount.isShown());
        // The buy label depends on the account's HK buying authorisation (app configuration).
        assertTrue(buy.isShown());
        assertEquals(screen.getString(R.string.normal_sell), sell.getText().toString());
        assertEquals(screen.getString(R.string.trade_order_type_limit), orderType.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlPrice).getVisibility());
        // The stock's bid/ask panel sits above the form.
        assertNotNull(screen.findViewById(R.id.rvBuy));
    }
}
