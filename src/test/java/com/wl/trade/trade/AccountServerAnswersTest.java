/*
 * Drives account, watch-list, order, message and IPO screens under Robolectric and checks what
 * they show against the answers of the server that ReplacementServer.start() runs once for the
 * class. Most tests first set up data through blocking API calls (SecurityRetrofit, TradeApi),
 * then open a screen, act on it and wait for its asynchronous loads with
 * ReplacementServer.waitFor. Each screen is reached through the intent the previous activity
 * recorded: next() consumes that intent, checks its target and builds the activity from it. Tests
 * that log in to trading keep the token in TradeTimeUtils.tradeToken, which forgetTradeLogin
 * clears after every test.
 */
package com.wl.trade.trade;

import static com.wl.trade.WatchListTest.row;
import static com.wl.trade.WatchListTest.rows;
import static com.wl.trade.WatchListTest.serverStocks;
import static com.wl.trade.WatchListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.WatchListTest;
import com.wl.trade.ipo.view.activity.IpoDetailsActivity;
import com.wl.trade.ipo.view.fragment.MainIpoFragment;
import com.wl.trade.main.bean.EntrustBean;
import com.wl.trade.main.bean.FollowGroup;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.view.activity.MsgListActivity;
import com.wl.trade.mine.view.activity.MsgTypeListActivity;
import com.wl.trade.mine.view.activity.PersonalInformationActivity;
import com.wl.trade.mine.view.activity.SelfEditActivity;
import com.wl.trade.net.header.SecurityRetrofit;
import com.wl.trade.trade.net.TradeApi;
import com.wl.trade.trade.view.activity.TradeModifyActivity;
import com.wl.trade.trade.view.fragment.TradeAssetsMainFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Account and trade jobs whose answers the replacement server computes from the app's calls. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerAnswersTest extends AppTestBase {

    /**
     * Runs once before any test here, so all tests talk to one server and share the data earlier
     * tests sent to it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @After
    public void forgetTradeLogin() {
        // Resets the static trade token that some tests set after the trade login, so the next
        // test does not start trade-logged-in.
        TradeTimeUtils.tradeToken = "";
    }

    /**
     * Consumes the next intent `from` started, so each start can be taken only once; if nothing
     * was started the test fails here. setup() runs the create-to-resume lifecycle and visible()
     * attaches the window, so views report isShown() and clicks reach them.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible();
    }

    /**
     * Refetches the groups on every call, so a group added just before is found with its id; the
     * name must match exactly, and an AssertionError naming it fails the test when no group has
     * it.
     */
    private static FollowGroup group(String name) {
        for (FollowGroup g : SecurityRetrofit.getInstance().getFollowGroups().toBlocking().first()) {
            if (name.equals(g.group_name)) {
                return g;
            }
        }
        throw new AssertionError("no group " + name);
    }

    /** The stock editor of the group, opened as the watch list opens it, once it shows the stock. */
    private static SelfEditActivity editor(FollowGroup group, String shows) throws InterruptedException {
        // A plain Activity serves only as the context that SelfEditActivity.startActivity starts
        // from; next() then reads the intent it recorded.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SelfEditActivity.startActivity(from, group.group_id, group.group_name, group.flag);
        SelfEditActivity edit = next(from, SelfEditActivity.class).get();
        RecyclerView stocks = edit.findViewById(R.id.rvGroupStock);
        // The list fills asynchronously from the server, so this waits until the adapter is set
        // and a row's text equals `shows` before handing the screen back.
        ReplacementServer.waitFor(() -> stocks.getAdapter() != null && rows(stocks).contains(shows));
        return edit;
    }

    /**
     * Submits one order of 100 for code 00700 at the given side and price and blocks until the
     * server answers, so the order exists before any screen asks for orders.
     */
    private static void placeOrder(String side, String price) {
        EntrustBean order = new EntrustBean();
        order.setStock_code("00700");
        order.setExchange_type("K");
        order.setEntrust_bs(side);
        order.setEntrust_prop("e");
        order.setEntrust_price(price);
        order.setEntrust_amount("100");
        TradeApi.getInstance().entrustEnter(order).toBlocking().first();
    }

    @Test
    public void deleteInTheAllGroupsEditorUnfollowsTheStock() throws Exception {
        WatchListTest.signIn("newuser", "welcome1");
        // Follows two stocks and puts only the second in a new group, so deleting it in the
        // all-stocks editor can be checked both on the list and in that other group.
        SecurityRetrofit.getInstance().addAssets(Arrays.asList("MSFT.US", "NVDA.US")).toBlocking().first();
        SecurityRetrofit.getInstance().addGroup("Chips").toBlocking().first();
        // The group id goes in as a string because addAssetsToGroups takes a list of string ids.
        SecurityRetrofit.getInstance().addAssetsToGroups(Arrays.asList(String.valueOf(group("Chips").group_id)),
                Arrays.asList("NVDA.US")).toBlocking().first();

        SelfEditActivity edit = editor(group("All"), "NVIDIA");
        RecyclerView stocks = edit.findViewById(R.id.rvGroupStock);
        ((CheckBox) row(stocks, "NVIDIA").findViewById(R.id.cbStockEdit)).setChecked(true);
        edit.findViewById(R.id.tvDelete).performClick();
        // Runs the tasks the delete click posted, so the confirmation dialog exists before
        // getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        WatchListTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.ok));
        // The unchecked stock must stay, and the other group must lose the deleted code too, which
        // shows the delete unfollows the stock rather than only removing it from one list.
        ReplacementServer.waitFor(() -> !rows(stocks).contains("NVIDIA"));
        assertTrue(rows(stocks).contains("Microsoft"));
        assertFalse(serverStocks(group("Chips")).contains("NVDA.US"));
    }

    @Test
    public void topPutsTheStockFirstAndLeavesTheOtherGroups() throws Exception {
        WatchListTest.signIn("newuser", "welcome1");
        // Both groups hold 09988.HK, so the top action in one group can be checked to leave the
        // other group's list unchanged.
        SecurityRetrofit.getInstance().addGroup("Tops").toBlocking().first();
        SecurityRetrofit.getInstance().addGroup("Others").toBlocking().first();
        SecurityRetrofit.getInstance().addAssetsToGroups(Arrays.asList(String.valueOf(group("Tops").group_id)),
                Arrays.asList("00700.HK", "09988.HK")).toBlocking().first();
        SecurityRetrofit.getInstance().addAssetsToGroups(Arrays.asList(String.valueOf(group("Others").group_id)),
                Arrays.asList("09988.HK")).toBlocking().first();

        SelfEditActivity edit = editor(group("Tops"), "Tencent");
        RecyclerView stocks = edit.findViewById(R.id.rvGroupStock);
        List<String> before = rows(stocks);
        // Before the tap the 00700 row sits below the other; the list's string is the failure
        // message, so a wrong order shows in full.
        assertTrue(before.toString(), before.indexOf("Alibaba") < before.indexOf("Tencent"));
        row(stocks, "Tencent").findViewById(R.id.ivStockEditTop).performClick();
        // Waits on the server's stored order, not on the screen, so the check covers what the top
        // action sent.
        ReplacementServer.waitFor(() -> serverStocks(group("Tops")).indexOf("00700.HK") == 0);

        // A second editor loads the group from the server again, so the order read here is the
        // saved one rather than the first editor's local list.
        List<String> again = rows(editor(group("Tops"), "Tencent").findViewById(R.id.rvGroupStock));
        assertTrue(again.toString(), again.indexOf("Tencent") < again.indexOf("Alibaba"));
        // The other group must still hold exactly its one code.
        assertEquals(Arrays.asList("09988.HK"), serverStocks(group("Others")));
    }

    @Test
    public void todaysFilledTabLeavesOutTheWorkingOrders() throws Exception {
        WatchListTest.signIn();
        // The trade login answers a token, which is kept in the static field that forgetTradeLogin
        // clears.
        TradeTimeUtils.tradeToken = TradeApi.getInstance().login("246810").toBlocking().first().getToken();
        placeOrder("1", "1"); // a buy far under the market stays working
        placeOrder("2", "1"); // a sell under the market fills at once

        Activity stockPage = Robolectric.buildActivity(Activity.class).setup().get();
        TradeModifyActivity.startActivity(stockPage, "00700.HK", "Tencent", 1, false);
        TradeModifyActivity screen = next(stockPage, TradeModifyActivity.class).get();
        RecyclerView working = screen.findViewById(R.id.rvUncomplete);
        RecyclerView done = screen.findViewById(R.id.rvComplete);
        // The wait accepts any count of filled rows, so a filled tab that also listed the working
        // order fails on the assertion below with its count instead of timing out.
        ReplacementServer.waitFor(() -> working.getAdapter().getItemCount() == 1 && done.getAdapter().getItemCount() > 0);
        assertEquals(1, done.getAdapter().getItemCount());
    }

    @Test
    public void personalInformationShowsTheIdTypeAndTheMaskedNumber() throws Exception {
        WatchListTest.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The personal-information entry is on the Mine tab, so that tab is selected before its
        // row is clicked.
        main.selectTab(MainActivity.TAB_MINE);
        main.findViewById(R.id.si_mine_personal).performClick();
        PersonalInformationActivity info = next(main, PersonalInformationActivity.class).get();
        TextView number = info.findViewById(R.id.tvIDNum);
        // The ID number arrives from the server after the screen opens; waiting for any text keeps
        // the assertions off the still-empty view.
        ReplacementServer.waitFor(() -> number.getText().length() > 0);
        assertEquals("***345678", number.getText().toString());
        assertEquals(info.getString(R.string.certificate_type_hk_idcard), ((TextView) info.findViewById(R.id.tvIDType)).getText().toString());
    }

    @Test
    public void messagesReadAreNoLongerCountedUnread() throws Exception {
        WatchListTest.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(MainActivity.TAB_MINE);
        main.findViewById(R.id.si_mine_messages).performClick();
        ActivityController<MsgTypeListActivity> types = next(main, MsgTypeListActivity.class);
        RecyclerView typeList = types.get().findViewById(R.id.rv_msg_list);
        // the notices: one of the two is unread
        ReplacementServer.waitFor(() -> rows(typeList).contains("System maintenance on Sunday"));
        // The badge text is the unread count of the notices row.
        View badge = row(typeList, "System maintenance on Sunday").findViewById(R.id.btn_msg_unread);
        assertEquals("1", ((TextView) badge).getText().toString());

        row(typeList, "System maintenance on Sunday").performClick();
        // The message list is started from the type list, so its intent is read from that
        // activity, not from main.
        MsgListActivity notices = next(types.get(), MsgListActivity.class).get();
        RecyclerView list = notices.findViewById(R.id.rv_msg_list);
        // Waiting until the list shows the notice means the notices were loaded, and so opened,
        // before the screen is closed.
        ReplacementServer.waitFor(() -> rows(list).contains("System maintenance on Sunday"));
        notices.finish();
        // Drives the type list through the lifecycle a return from the notices screen would run;
        // the badge is checked only after resume, when the list is expected to load its counts
        // again.
        types.pause().stop().restart().start().resume();
        // With no unread notice left the badge is hidden (GONE) rather than showing a zero.
        ReplacementServer.waitFor(() -> row(typeList, "System maintenance on Sunday").findViewById(R.id.btn_msg_unread)
                .getVisibility() == View.GONE);
    }

    @Test
    public void tradeTabPromptsTheCustomerAuthorisationOfAnAccountWithoutIt() throws Exception {
        WatchListTest.signIn();
        TradeTimeUtils.tradeToken = TradeApi.getInstance().login("246810").toBlocking().first().getToken();
        // A bare FragmentActivity hosts the fragment alone; commitNow adds it synchronously, so
        // its views exist when findViewById runs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, TradeAssetsMainFragment.newInstance()).commitNow();
        View prompt = host.findViewById(R.id.tv_wainOpenAccount);
        // The prompt turns visible only once the fragment's account data has arrived, so the test
        // waits for it.
        ReplacementServer.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
    }

    @Test
    public void twoIposAreOpenForApplication() throws Exception {
        // No sign-in here: the IPO list is expected to load without a user.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MainIpoFragment.newInstance()).commitNow();
        RecyclerView list = host.findViewById(R.id.rvIpoInfoList);
        // Waiting on the second listed name means both rows are bound before either is tapped.
        ReplacementServer.waitFor(() -> list.getAdapter() != null && rows(list).contains("Kowloon Foods"));
        for (String name : new String[] {"Harbour Robotics", "Kowloon Foods"}) {
            row(list, name).performClick();
            // Each tap records one intent on the host and next() consumes it, so every pass opens
            // the details of the row just tapped.
            IpoDetailsActivity detail = next(host, IpoDetailsActivity.class).get();
            TextView apply = detail.findViewById(R.id.tv_ipo_detail_apply);
            // Waiting for this IPO's name ensures its details have loaded before the status and
            // the button are read.
            ReplacementServer.waitFor(() -> name.contentEquals(((TextView) detail.findViewById(R.id.tv_ipo_detail_name)).getText()));
            assertEquals(detail.getString(R.string.f13_ipo_status_applying),
                    ((TextView) detail.findViewById(R.id.tv_ipo_detail_status)).getText().toString());
            assertEquals(detail.getString(R.string.ipo_apply_now), apply.getText().toString());
        }
    }
}
