/*
 * Starts the main screen against the replacement server and waits, pumping the main looper, until
 * the notice and the banner fill from the server's answers.
 */
package com.wl.trade;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.wl.trade.main.view.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.bgabanner.BGABanner;

/** The home tab, the main screen's first, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void homeShowsTheNoticeAndTheBannerAds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen opens on home without any tab being chosen.
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());

        TextView notice = main.findViewById(R.id.tv_ipo_notice);
        // The notice stays hidden until its answer arrives on another thread and the looper runs
        // the posted update.
        ReplacementServer.waitFor(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals("Trading hours change on the day before the holiday: the market closes at 12:00.",
                notice.getText().toString());

        BGABanner banner = main.findViewById(R.id.banner_home);
        ReplacementServer.waitFor(() -> banner.getItemCount() == 1);
        // The card holding the banner is checked only once the banner has its single item.
        assertEquals(View.VISIBLE, main.findViewById(R.id.cv).getVisibility());
    }
}
