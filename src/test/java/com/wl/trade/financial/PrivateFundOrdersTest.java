/*
 * Exercises the private-fund screens against ReplacementServer: applying, the order list and order
 * detail, cancelling, redeeming from a position, the position totals with bonuses, the product
 * list and detail, and a position's revenue. Before each test the demo account signs in and a
 * trade login stores its token in the static TradeTimeUtils.tradeToken; after each test the token
 * is reset to the empty string. Screens are hosted either by building the activity a previous
 * screen started, through open, or by committing a fragment into a bare AppCompatActivity. Server
 * results are read back with blocking FinancialRetrofit calls, and lists are laid out at 1080 ×
 * 4000 pixels before their rows are read or clicked.
 */
package com.wl.trade.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.westock.common.utils.EncryptUtils;
import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.app.data.net.RetrofitClient;
import com.wl.trade.financial.adapter.FundPrivateOrderAdapter;
import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FinancialOrder;
import com.wl.trade.financial.model.bean.FinancialPositionDetail;
import com.wl.trade.financial.model.bean.FundPrivateSummaryBean;
import com.wl.trade.financial.model.bean.PositionRevenue;
import com.wl.trade.financial.view.adapter.FinancialOrderAdapter;
import com.wl.trade.financial.view.activity.privatefund.FinancialApplyActivity;
import com.wl.trade.financial.view.activity.privatefund.FinancialDetailActivity;
import com.wl.trade.financial.view.activity.privatefund.FinancialOrderDetailActivity;
import com.wl.trade.financial.view.activity.privatefund.FinancialPositionDetailActivity;
import com.wl.trade.financial.view.activity.privatefund.PrivateFundOrderDetailActivity;
import com.wl.trade.financial.view.fragment.privatefund.FinancialPositionFragment;
import com.wl.trade.financial.view.fragment.privatefund.PrivateFundOrderFragment;
import com.wl.trade.financial.view.fragment.privatefund.PrivateFundPositionFragment;
import com.wl.trade.main.util.JsonEncryptor;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.util.UserSession;
import com.wl.trade.quotation.view.fragment.PrivateFundFragment;
import com.wl.trade.trade.net.TradeApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Private funds against the replacement server: apply, the order list and detail, cancel, redeem, the totals and bonuses. */
@RunWith(RobolectricTestRunner.class)
public class PrivateFundOrdersTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once, before any test, so the @Before logins already reach the server.
        ReplacementServer.start();
    }

    /** Signed in as demo, with the trade login done. */
    @Before
    public void signIn() {
        // Blocking login, then the returned user is saved in UserSession under the account name.
        UserSession.saveUser(RuntimeEnvironment.getApplication(), RetrofitClient.getInstance()
                .loginByPassword("demo", EncryptUtils.encrypt("demo1234"), "").toBlocking().first(), "demo");
        // The trade login returns a token kept in a static field; the apply screen and
        // placeSubscription both send it.
        TradeTimeUtils.tradeToken = TradeApi.getInstance().login("246810").toBlocking().first().getToken();
    }

    @After
    public void forgetTradeLogin() {
        // Reset to the empty string after each test.
        TradeTimeUtils.tradeToken = "";
    }

    private static List<FinancialOrder.DataBean> serverOrders() {
        // First page, up to 20 orders. Callers take index 0 as the order just placed or just
        // changed.
        return FinancialRetrofit.SINGLETON.getService().getOrderList(1, 20).toBlocking().first().data.data;
    }

    /** A subscription placed as the apply screen sends it; its order number. */
    private static String placeSubscription(String amount) throws Exception {
        // The body carries the fund id, the amount as given, and the trade token;
        // JsonEncryptor.encrypt wraps it before it is sent.
        JSONObject body = new JSONObject().put("fundId", "PF-001").put("subscribeAmount", amount)
                .put("token", TradeTimeUtils.getToken());
        FinancialRetrofit.SINGLETON.getService().purchaseFund(JsonEncryptor.encrypt(body)).toBlocking().first();
        // Read back from the order list, since the number is taken from the first order listed.
        return serverOrders().get(0).orderNo;
    }

    private static <T extends Activity> T open(Class<T> type, Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built from the started intent so its extras reach it; setup() runs the lifecycle through
        // resume, without visible().
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String text(Activity screen, int id) {
        // Expects a TextView under that id; a missing view fails with a NullPointerException,
        // another view type with a ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void applyingForAPrivateFundPlacesAnOrder() throws Exception {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // Launched as the fund detail does it; the fund id and currency are the same values the
        // apply test at the end reads back as intent extras.
        FinancialApplyActivity.startActivity(detail, "3", "PF-001", "", "USD");
        FinancialApplyActivity apply = open(FinancialApplyActivity.class, detail);

        ((EditText) apply.findViewById(R.id.etFundsApplyAmount)).setText("1500");
        apply.findViewById(R.id.tvFundsApplyConfirm).performClick();
        // The screen finishes once the subscription went through, so isFinishing is the wait's
        // signal.
        ReplacementServer.waitFor(apply::isFinishing);

        FinancialOrder.DataBean order = serverOrders().get(0);
        assertEquals("Kowloon Value Partners Fund", order.fundChName);
        // The server stores the amount of 1500 with two decimals.
        assertEquals("1500.00", order.amount);
        assertEquals("In progress", order.statusName);
    }

    @Test
    public void anOrderOfTheListOpensItsDetail() throws Exception {
        // The order is placed through the API first, so the list has a known first row before the
        // fragment loads.
        String orderNo = placeSubscription("2000");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PrivateFundOrderFragment list = PrivateFundOrderFragment.newInstance(true, null, null, null, true);
        // commitNow attaches the fragment at once, so its view exists when findList runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = findList(list.getView());
        FinancialOrderAdapter shown = (FinancialOrderAdapter) rows.getAdapter();
        // Waits until the adapter's first item is this order, so the row clicked below is the
        // right one.
        ReplacementServer.waitFor(() -> !shown.getData().isEmpty() && orderNo.equals(shown.getData().get(0).orderNo));
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        // A view holder exists for position 0 only after the layout pass above.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        FinancialOrderDetailActivity detail = open(FinancialOrderDetailActivity.class, host);
        ReplacementServer.waitFor(() -> !text(detail, R.id.tvFinancialOrderStatus).isEmpty());
        assertEquals(orderNo, text(detail, R.id.tvFinancialOrderNo));
        assertEquals("Kowloon Value Partners Fund", text(detail, R.id.tvFinancialOrderName));
        assertEquals("In progress", text(detail, R.id.tvFinancialOrderStatus));
        // Only the start is fixed: 2000 shows as 2,000.00 with a thousands separator.
        assertTrue(text(detail, R.id.tvFinancialOrderValue).startsWith("2,000.00"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvFinancialOrderCancel).getVisibility());
    }

    private static RecyclerView findList(View view) {
        // Depth-first and the view itself first: the outermost RecyclerView found is returned, and
        // lists nested inside it are never reached.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cancellingAnOrderEndsItOnTheServer() throws Exception {
        String orderNo = placeSubscription("300");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened straight on the order placed above, without going through the list.
        FinancialOrderDetailActivity.startActivity(list, orderNo, "1");
        FinancialOrderDetailActivity detail = open(FinancialOrderDetailActivity.class, list);
        View cancel = detail.findViewById(R.id.tvFinancialOrderCancel);
        // The cancel button shows only once the order's detail has loaded.
        ReplacementServer.waitFor(() -> cancel.getVisibility() == View.VISIBLE);

        cancel.performClick();
        ReplacementServer.waitFor(() -> "Cancelled".equals(text(detail, R.id.tvFinancialOrderStatus)));
        // The cancelled order no longer offers the button.
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals("Cancelled", serverOrders().get(0).statusName);

        // A cancelled order can't be cancelled again: the server refuses and says why.
        assertEquals(100212, FinancialRetrofit.SINGLETON.getService().cancelIfastOrder(JsonEncryptor.encrypt(
                new JSONObject().put("orderNo", orderNo).put("orderType", "1"))).toBlocking().first().errno);
    }

    @Test
    public void redeemingAPositionPlacesARedemption() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The position list is laid out so that its first row has a view holder to click.
        RecyclerView rows = layOut(positionRows(host));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        FinancialPositionDetailActivity detail = open(FinancialPositionDetailActivity.class, host);
        // The share field shows "--" or nothing until the position detail loads.
        ReplacementServer.waitFor(() -> !"--".equals(text(detail, R.id.tvFundsPositionDetailShare))
                && !text(detail, R.id.tvFundsPositionDetailShare).isEmpty());
        // Thousands separators are dropped before parsing: "1,234.50" gives 1234.5.
        double before = Double.parseDouble(text(detail, R.id.tvFundsPositionDetailShare).replace(",", ""));

        ((EditText) detail.findViewById(R.id.etFundsPositionRedeemShare)).setText("100");
        detail.findViewById(R.id.tvFundsPositionRedeem).performClick();
        ReplacementServer.waitFor(() -> detail.getString(R.string.privfund_redeem_sent).equals(ShadowToast.getTextOfLatestToast()));
        // The redemption reloads the position: its units are down by the redeemed ones.
        ReplacementServer.waitFor(() -> !text(detail, R.id.tvFundsPositionDetailShare).equals(String.format("%,.2f", before)));
        // Expected text formatted like the screen's: before 1234.5 gives "1,134.50" after
        // redeeming 100.
        assertEquals(String.format("%,.2f", before - 100), text(detail, R.id.tvFundsPositionDetailShare));
        FinancialPositionDetail held = FinancialRetrofit.SINGLETON.getService().getPositionDetail("PP-1").toBlocking().first().data;
        // The server's value has no thousands separator: the same example gives "1134.50".
        assertEquals(String.format("%.2f", before - 100), held.holdShare);
        FinancialOrder.DataBean order = serverOrders().get(0);
        assertEquals("Redemption", order.orderTypeName);
        assertEquals("In progress", order.statusName);

        // The position's order records, loaded again by the screen once the redemption went through, open it.
        RecyclerView records = detail.findViewById(R.id.rvFundsPositionOrders);
        FundPrivateOrderAdapter recordRows = (FundPrivateOrderAdapter) records.getAdapter();
        // Waits until the records list's first entry is the redemption just placed.
        ReplacementServer.waitFor(() -> !recordRows.getData().isEmpty() && order.orderNo.equals(recordRows.getData().get(0).getOrderNo()));
        records.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        records.layout(0, 0, 1080, 4000);
        records.findViewHolderForAdapterPosition(0).itemView.performClick();
        PrivateFundOrderDetailActivity record = open(PrivateFundOrderDetailActivity.class, detail);
        ReplacementServer.waitFor(() -> !text(record, R.id.tvPrivateOrderKind).isEmpty());
        assertEquals(order.orderNo, text(record, R.id.tvPrivateOrderNo));
        assertEquals("Redemption", text(record, R.id.tvPrivateOrderKind));
        // The redeemed amount is shown in units, with the units label from resources after a
        // space.
        assertEquals("100.00 " + record.getString(R.string.privfund_units), text(record, R.id.tvPrivateOrderValue));

        // More units than held are refused.
        ((EditText) detail.findViewById(R.id.etFundsPositionRedeemShare)).setText("1000000");
        detail.findViewById(R.id.tvFundsPositionRedeem).performClick();
        // The screen's own range check answers with a toast starting with this text.
        ReplacementServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Redeem between 0 and"));
        // Drains remaining posted work before the test ends.
        ShadowLooper.idleMainLooper();
    }

    /** My funds' private tab: the totals of the positions, and below them the bonuses paid, newest first. */
    @Test
    public void thePrivateTabShowsTheTotalsAndTheBonusesPaid() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FinancialPositionFragment.newInstance()).commitNow();
        // A supplier so each poll looks the bonus list up again: it is created inside the bonus
        // container only after data arrives.
        java.util.function.Supplier<RecyclerView> list = () -> findList(host.findViewById(R.id.flFundsPrivateBonus));
        // The totals are ready once the value no longer shows the placeholder string, and the
        // bonuses once their adapter holds data.
        ReplacementServer.waitFor(() -> !text(host, R.id.tvFundsPrivateValue).equals(host.getString(R.string.place_holder))
                && list.get() != null && !((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.get().getAdapter()).getData().isEmpty());
        RecyclerView bonuses = list.get();
        // The first result of the summary is the one the tab shows on top.
        FundPrivateSummaryBean.ResultBean usd = FinancialRetrofit.SINGLETON.getService().getPrivatePositionSummary()
                .toBlocking().first().data.getResult().get(0);
        // Formatted by the same NumberFormatUtils call the screen uses, so only the displayed text
        // is compared.
        assertEquals(NumberFormatUtils.formatAmount(host, usd.getMarketValue()), text(host, R.id.tvFundsPrivateValue));
        // a profit shows its sign
        assertEquals("+" + NumberFormatUtils.formatAmount(host, usd.getProfit()), text(host, R.id.tvFundsPrivateProfit));

        bonuses.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        bonuses.layout(0, 0, 1080, 4000);
        // Both bonuses fit within the 4000-pixel layout, so the number of children is the number
        // of bonuses.
        assertEquals(2, bonuses.getChildCount());
        View newest = bonuses.getChildAt(0);
        assertEquals("Kowloon Value Partners Fund", ((TextView) newest.findViewById(R.id.tvFundsBonusName)).getText().toString());
        assertEquals("2026-06-30", ((TextView) newest.findViewById(R.id.tvFundsBonusDate)).getText().toString());
        // Only the start of the amount is fixed; 1250 shows with a thousands separator.
        assertTrue(((TextView) newest.findViewById(R.id.tvFundsBonusAmount)).getText().toString().startsWith("1,250.00"));
    }

    /** The fund home's private fund tab shows the signed-in, opened account the server's private products. */
    @Test
    public void thePrivateFundTabListsTheServersProducts() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PrivateFundFragment.create()).commitNow();
        // Re-measured on each poll, since rows appear only after the product request returns and
        // the list lays them out.
        ReplacementServer.waitFor(() -> {
            RecyclerView products = host.findViewById(R.id.rv_private_placement_list);
            if (products == null) {
                return false;
            }
            products.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            products.layout(0, 0, 1080, 4000);
            // The first child must carry tv_product_name; otherwise the wait goes on.
            return products.getChildCount() > 0 && products.getChildAt(0).findViewById(R.id.tv_product_name) != null;
        });
        View first = ((RecyclerView) host.findViewById(R.id.rv_private_placement_list)).getChildAt(0);
        assertEquals("Kowloon Value Partners Fund", ((TextView) first.findViewById(R.id.tv_product_name)).getText().toString());
        // The description holds the minimum amount, grouped with thousands separators.
        assertEquals("Minimum USD 100,000", ((TextView) first.findViewById(R.id.tv_fund_des)).getText().toString());
    }

    /** A private position's detail lists its month-end revenue as the server works it out from the holding and the worth. */
    @Test
    public void aPositionShowsItsRevenue() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView rows = positionRows(host);
        // The first position row opens the position's detail screen.
        layOut(rows).findViewHolderForAdapterPosition(0).itemView.performClick();

        FinancialPositionDetailActivity detail = open(FinancialPositionDetailActivity.class, host);
        RecyclerView revenue = detail.findViewById(R.id.rvFundsPositionRevenue);
        // The revenue rows load after the detail opens; the adapter is expected to be set already.
        ReplacementServer.waitFor(() -> revenue.getAdapter().getItemCount() > 0);
        List<PositionRevenue.DataBean> months = FinancialRetrofit.SINGLETON.getService()
                .getPositionProfitList(1, 20, "PP-1").toBlocking().first().data.data;
        // One row for each month the server returns for the position.
        assertEquals(months.size(), revenue.getAdapter().getItemCount());
        View latest = layOut(revenue).getChildAt(0);
        assertEquals(months.get(0).currentNavDate, ((TextView) latest.findViewById(R.id.tv_nav_date)).getText().toString());
        // The screen's profit text must equal NumberFormatUtils.formatProfit with its flag set to
        // true.
        assertEquals(NumberFormatUtils.formatProfit(months.get(0).profit, true),
                ((TextView) latest.findViewById(R.id.tv_today_profit)).getText().toString());
    }

    /** A tap on a product of the private list opens its detail from the server; its apply button opens the apply screen. */
    @Test
    public void aTappedProductOpensItsDetailAndApplying() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PrivateFundFragment.create()).commitNow();
        ReplacementServer.waitFor(() -> host.findViewById(R.id.rv_private_placement_list) != null
                && layOut(host.findViewById(R.id.rv_private_placement_list)).getChildCount() > 0);
        RecyclerView products = host.findViewById(R.id.rv_private_placement_list);
        // A DOWN and then an UP 50 milliseconds later at (1, 1) land in the first row at the top
        // left, so the list's own touch handling sees a tap.
        long t = SystemClock.uptimeMillis();
        products.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        products.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));

        FinancialDetailActivity detail = open(FinancialDetailActivity.class, host);
        View apply = detail.findViewById(R.id.tvFundsPrivateApply);
        // The apply button turns enabled only after the detail loads.
        ReplacementServer.waitFor(apply::isEnabled);
        assertEquals("Kowloon Value Partners Fund", text(detail, R.id.tvFundsPrivateName));
        assertEquals("Long-only equity", text(detail, R.id.tvFundsPrivateLabel));
        // The first press may wait for the user's risk rating; a rating of 5 allows this fund.
        ReplacementServer.waitFor(() -> {
            // Presses again on each poll until some activity start is recorded;
            // peekNextStartedActivity does not consume that start, so open can take it.
            apply.performClick();
            return Shadows.shadowOf(detail).peekNextStartedActivity() != null;
        });
        FinancialApplyActivity applying = open(FinancialApplyActivity.class, detail);
        // The apply screen receives the fund id and currency as extras.
        assertEquals("PF-001", applying.getIntent().getStringExtra("fund_id"));
        assertEquals("USD", applying.getIntent().getStringExtra("currency"));
    }

    /** The private positions list, hosted as the private tab hosts it, once the server's positions show. */
    private static RecyclerView positionRows(AppCompatActivity host) throws Exception {
        PrivateFundPositionFragment positions = PrivateFundPositionFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, positions).commitNow();
        // The position request is started by calling onLoadData right after the commit.
        positions.onLoadData();
        RecyclerView rows = findList(positions.getView());
        // Returns only once the adapter holds rows, so callers can lay out and click position 0.
        ReplacementServer.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    private static RecyclerView layOut(RecyclerView list) {
        // Same fixed 1080 × 4000 layout as elsewhere; returns the list so calls can chain.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }
}
