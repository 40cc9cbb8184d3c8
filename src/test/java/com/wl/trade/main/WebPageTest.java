/*
 * Opens WebNativeActivity as the app's links do and reads its AdvanceWebFragment's WebView through
 * ShadowWebView, which records the last loaded URL and the reload count. One test follows sign-in
 * to a reload of the open page. One follows a stock page's tip to a quote page and fetches that
 * URL over HTTP to confirm it is served. One taps a home banner ad through to ImageBrowserActivity
 * and waits for the picture's bitmap. Steps that depend on the server wait with
 * ReplacementServer.waitFor.
 */
package com.wl.trade.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import android.widget.EditText;

import com.wl.trade.AppTestBase;
import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.view.activity.ImageBrowserActivity;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.main.view.activity.WebNativeActivity;
import com.wl.trade.quotation.view.activity.NewIndividualDetailActivity;
import com.wl.trade.main.view.fragment.AdvanceWebFragment;
import com.wl.trade.mine.view.activity.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;

import cn.bingoogolapple.bgabanner.BGABanner;

/** The web page screen (WebNativeActivity with its AdvanceWebFragment) and the picture screen, as the server's links open them. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends AppTestBase {

    /**
     * Started once, so the login, the quote page and the banner picture all have a server to come
     * from.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void pageLoadsAndIsLoadedAgainOnSignIn() throws Exception {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The title given here must become the activity title, and the URL must be loaded
        // unchanged.
        WebNativeActivity.startActivity(from, "Offers", "http://127.0.0.1/wap/offers.html");
        Intent opened = Shadows.shadowOf(from).getNextStartedActivity();
        WebNativeActivity screen = Robolectric.buildActivity(WebNativeActivity.class, opened).setup().get();
        assertEquals("Offers", screen.getTitle().toString());
        AdvanceWebFragment page = (AdvanceWebFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_web_native);
        // The same shadow is read again after sign-in, so its reload counter shows what this page
        // did afterwards.
        ShadowWebView web = Shadows.shadowOf(page.getWebView());
        assertEquals("http://127.0.0.1/wap/offers.html", web.getLastLoadedUrl());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.etLoginAccount)).setText("demo");
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("demo1234");
        login.findViewById(R.id.btnLoginSubmit).performClick();
        ReplacementServer.waitFor(login::isFinishing);
        // At least one reload is required, not exactly one, so repeated reloads still pass.
        assertTrue(web.getReloadInvocations() >= 1);
    }

    @Test
    public void theStockPagesTipOpensItsPageInTheWebScreen() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The detail screen is built from the intent the navigator started, so it gets the same
        // extras.
        StockNavigator.openStockDetail(list, "00700.HK", "Tencent", "1");
        NewIndividualDetailActivity stock = Robolectric.buildActivity(NewIndividualDetailActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().visible().get();
        TextView tip = stock.findViewById(R.id.tvTipMessage);
        // The tip waits on server data, so the click waits until the tip is visible.
        ReplacementServer.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        tip.performClick();
        Intent opened = Shadows.shadowOf(stock).getNextStartedActivity();
        assertEquals(WebNativeActivity.class.getName(), opened.getComponent().getClassName());
        WebNativeActivity screen = Robolectric.buildActivity(WebNativeActivity.class, opened).setup().get();
        assertEquals("Quotes", screen.getTitle().toString());
        AdvanceWebFragment page = (AdvanceWebFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_web_native);
        String url = Shadows.shadowOf(page.getWebView()).getLastLoadedUrl();
        // The URL must be H5_URL followed by the levels page path and a query.
        assertTrue(url, url.startsWith(TradeConstants.H5_URL + "wap/quote/levels.html?"));
        // A real HTTP request shows the URL is served by the running server with status 200 and an
        // HTML content type.
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, served.getResponseCode());
        assertTrue(served.getContentType().startsWith("text/html"));
    }

    @Test
    public void aBannerAdLinkingAPictureShowsThePicture() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BGABanner banner = main.findViewById(R.id.banner_home);
        // Waits until the banner holds exactly one ad from the server.
        ReplacementServer.waitFor(() -> banner.getItemCount() == 1);
        ViewPager ads = (ViewPager) banner.getChildAt(0);
        // ViewPager adds its page views while measuring, so measuring gives the first ad a view to
        // click.
        ads.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        ads.getChildAt(0).performClick();
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), opened.getComponent().getClassName());
        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, opened).setup().visible().get();
        ViewPager pictures = browser.findViewById(R.id.vp_image);
        // Measured for the same reason, so the first picture's ImageView exists.
        pictures.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        ImageView picture = (ImageView) pictures.getChildAt(0);
        // the IPO season ad's picture as the server serves it (48 x 24)
        ReplacementServer.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 48);
        // A width of 48 alone could match another picture; a height of 24 as well confirms the
        // served bitmap's full size.
        assertEquals(24, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
    }
}
