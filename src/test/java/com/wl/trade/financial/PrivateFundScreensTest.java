/*
 * Drives the private-fund screens under Robolectric without starting the replacement server, so
 * only what the screens decide locally is checked. The two tab tests host the tab fragment in a
 * bare activity and idle the main looper so its nested fragment is attached. They then read which
 * child fills the tab's container. The signed-out case sees the trading status child with its
 * login button. The opened-account case seeds the session, account status and static trade token
 * first, and sees the product list child instead. The detail and apply activities are launched
 * from explicit intents and checked for their disabled apply button and the empty-amount toast.
 */
package com.wl.trade.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.financial.view.activity.privatefund.FinancialApplyActivity;
import com.wl.trade.financial.view.activity.privatefund.FinancialDetailActivity;
import com.wl.trade.financial.view.fragment.privatefund.FinancialMainFragment;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.quotation.view.fragment.PrivateFundFragment;
import com.wl.trade.trade.view.fragment.TradeStatusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The private fund screens, as far as they go without the server. */
@RunWith(RobolectricTestRunner.class)
public class PrivateFundScreensTest extends AppTestBase {

    /**
     * Names the app's package and the class so Robolectric.buildActivity gets an explicit
     * component; callers then add the extras the screen reads.
     */
    private static Intent intentFor(Class<?> activity) {
        return new Intent().setClassName("com.wl.trade", activity.getName());
    }

    @Test
    public void privateFundTabAsksASignedOutUserToLogIn() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PrivateFundFragment.create()).commitNow();
        // Runs the queued main-thread work, which includes the tab's own child transaction;
        // without it the container could still be empty when it is searched.
        ShadowLooper.idleMainLooper();
        // The host's first and only fragment is the tab itself, and the fragment in its container
        // decides what the user sees.
        Fragment child = host.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.fl_private_fund);
        assertTrue(child instanceof TradeStatusFragment);
        assertEquals(View.VISIBLE, child.getView().findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void privateFundTabShowsTheProductsToAnOpenedAccount() {
        // These values are written before the fragment is created, so the tab finds them when it
        // picks its child; this is the same path that the signed-out test leaves unset.
        PreferenceUtils.putString("login_session", "session-1");
        PreferenceUtils.putString("account_status", "4");
        TradeTimeUtils.tradeToken = "trade-1";
        // The token is a static field shared by the whole test process, so the finally block
        // resets it even when an assertion fails.
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, PrivateFundFragment.create()).commitNow();
            ShadowLooper.idleMainLooper();
            Fragment child = host.getSupportFragmentManager().getFragments().get(0)
                    .getChildFragmentManager().findFragmentById(R.id.fl_private_fund);
            assertTrue(child instanceof FinancialMainFragment);
            assertTrue(child.getView().findViewById(R.id.rv_private_placement_list) != null);
        } finally {
            TradeTimeUtils.tradeToken = "";
        }
    }

    @Test
    public void productDetailKeepsApplyOffUntilTheProductIsKnown() {
        // Only an id is passed and no server answers, so the product never loads and the apply
        // button must stay disabled.
        FinancialDetailActivity detail = Robolectric.buildActivity(FinancialDetailActivity.class,
                intentFor(FinancialDetailActivity.class).putExtra("fund_id", "P1")).setup().get();
        assertFalse(detail.findViewById(R.id.tvFundsPrivateApply).isEnabled());
    }

    @Test
    public void applyingWithoutAnAmountAsksForOne() {
        FinancialApplyActivity apply = Robolectric.buildActivity(FinancialApplyActivity.class,
                intentFor(FinancialApplyActivity.class).putExtra("apply_type", "3").putExtra("fund_id", "P1"))
                .setup().get();
        // Confirms with the amount field still empty; the check reads Robolectric's record of
        // shown toasts, so any later toast does not hide the hint.
        apply.findViewById(R.id.tvFundsApplyConfirm).performClick();
        ShadowLooper.idleMainLooper();
        // the screen's own load has no server here: its failure may toast after the hint
        assertTrue(ShadowToast.showedToast(apply.getString(R.string.funds_private_amount_hint)));
    }
}
