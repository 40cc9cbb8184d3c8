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
import com.wl.trade.ReplacementServer;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.quotation.view.activity.NewIndividualDetailActivity;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.trade.view.activity.TradeModifyActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The order screen, opened the way a stock page opens it once the trade login is done. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreenTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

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

    @Test
    public void buyOrderPlacedFromTheStockPageIsTodaysWorkingOrder() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        StockNavigator.openStockDetail(list, "00700.HK", "Tencent", "1");
        NewIndividualDetailActivity stock = Robolectric.buildActivity(NewIndividualDetailActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().visible().get();
        ShadowLooper.idleMainLooper();

        // Trade asks a signed-out user to sign in first.
        stock.findViewById(R.id.tvTrade).performClick();
        TradeSteps.click(TradeSteps.showing().getWindow().getDecorView(), stock.getString(R.string.btn_yes));
        TradeSteps.signIn(stock);
        // Then the trade password (after the one-time fingerprint tip), then the order screen.
        stock.findViewById(R.id.tvTrade).performClick();
        TradeSteps.closeFingerprintTip(stock);
        stock.findViewById(R.id.tvTrade).performClick();
        TradeSteps.enterTradePassword(stock, "246810");
        ReplacementServer.waitFor(() -> Shadows.shadowOf(stock).peekNextStartedActivity() != null);
        TradeModifyActivity screen = Robolectric.buildActivity(TradeModifyActivity.class,
                Shadows.shadowOf(stock).getNextStartedActivity()).setup().visible().get();

        EditText price = screen.findViewById(R.id.etPrice);
        TextView cashEnable = screen.findViewById(R.id.tvCashEnable);
        // The price comes from the quote, the buying power from the account.
        ReplacementServer.waitFor(() -> price.getText().toString().matches(".*[1-9].*") && cashEnable.getText().toString().matches(".*\\d.*"));
        // A limit well under the market stays open.
        String limit = String.valueOf((int) (Double.parseDouble(price.getText().toString()) * 0.9));
        price.setText(limit);
        ((EditText) screen.findViewById(R.id.etAmount)).setText("100");
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.tvBuy).performClick();
        String confirm = screen.getString(R.string.trade_btn_buy_confirm);
        ReplacementServer.waitFor(() -> TradeSteps.dialogWith(confirm) != null);
        TradeSteps.click(TradeSteps.showing().getWindow().getDecorView(), confirm);

        ReplacementServer.waitFor(() -> screen.getString(R.string.entrust_success).equals(ShadowToast.getTextOfLatestToast()));
        TextView working = screen.findViewById(R.id.tvUncomAll);
        ReplacementServer.waitFor(() -> "1".equals(working.getText().toString()));
        assertTrue(TradeSteps.find(screen.findViewById(R.id.rvUncomplete), "Tencent") != null);
    }
}
