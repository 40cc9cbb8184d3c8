package com.wl.trade.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.financial.view.activity.cash.FundCashBuyActivity;
import com.wl.trade.financial.view.activity.cash.FundCashOrderDetailActivity;
import com.wl.trade.financial.view.activity.cash.FundCashRedeemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The cash fund (cash treasure) screens, as far as they go without the server. */
@RunWith(RobolectricTestRunner.class)
public class FundCashScreensTest extends AppTestBase {

    private static Intent intentFor(Class<?> activity) {
        return new Intent().setClassName("com.wl.trade", activity.getName());
    }

    @Test
    public void redeemShowsThePositionAndRedeemAllFillsItsValue() {
        // the position row's JSON, as the position banner hands it over
        String position = "{\"productId\":\"C1\",\"productName\":\"Cash One\",\"currency\":\"HKD\","
                + "\"availableShare\":\"100\",\"latestNavPrice\":\"1.5\"}";
        FundCashRedeemActivity redeem = Robolectric.buildActivity(FundCashRedeemActivity.class,
                intentFor(FundCashRedeemActivity.class).putExtra("position_detail_bean", position)).setup().get();
        assertEquals("Cash One", ((TextView) redeem.findViewById(R.id.tvName)).getText().toString());
        assertTrue(((TextView) redeem.findViewById(R.id.tvOrderLimit)).getText().toString().contains("150"));

        redeem.findViewById(R.id.tvRedeemAll).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("150.00", ((EditText) redeem.findViewById(R.id.etOrderAmount)).getText().toString());
    }

    @Test
    public void orderDetailShowsTheOrderItWasOpenedFor() {
        FundCashOrderDetailActivity detail = Robolectric.buildActivity(FundCashOrderDetailActivity.class,
                intentFor(FundCashOrderDetailActivity.class).putExtra("order_no", "R-77").putExtra("order_type", 2))
                .setup().get();
        assertEquals("R-77", ((TextView) detail.findViewById(R.id.tvFundsOrderNo)).getText().toString());
        assertEquals(detail.getString(R.string.funds_cash_order_redeem),
                ((TextView) detail.findViewById(R.id.tvFundsOrderType)).getText().toString());
    }

    @Test
    public void buyingWithoutAnAmountAsksForOne() {
        FundCashBuyActivity buy = Robolectric.buildActivity(FundCashBuyActivity.class,
                intentFor(FundCashBuyActivity.class).putExtra("product_id", "C1")).setup().get();
        buy.findViewById(R.id.tvFundsBuy).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(buy.getString(R.string.funds_cash_buy_amount_hint), ShadowToast.getTextOfLatestToast());
    }
}
