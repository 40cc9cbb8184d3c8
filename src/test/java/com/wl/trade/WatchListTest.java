package com.wl.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.westock.common.utils.EncryptUtils;
import com.wl.trade.app.data.net.RetrofitClient;
import com.wl.trade.main.util.UserSession;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.view.activity.SelfEditActivity;
import com.wl.trade.main.bean.UserBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The watch-list tab of the main screen, signed in, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class WatchListTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /** The texts shown under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    public static void signIn() {
        UserBean user = RetrofitClient.getInstance()
                .loginByPassword("demo", EncryptUtils.encrypt("demo1234"), "").toBlocking().first();
        UserSession.saveUser(RuntimeEnvironment.getApplication(), user, "demo");
    }

    /** Lays the list out on a tall screen and gives the texts of its rows. */
    public static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return texts(list);
    }

    @Test
    public void watchListShowsTheGroupsAndStocksOfTheServer() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(MainActivity.TAB_SELF);
        assertEquals(MainActivity.TAB_SELF, main.getCurrentTab());

        ViewPager groups = main.findViewById(R.id.mViewPager);
        ReplacementServer.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        assertEquals("All", groups.getAdapter().getPageTitle(0).toString());
        assertEquals("Tech", groups.getAdapter().getPageTitle(1).toString());
        List<String> tabTexts = texts(main.findViewById(R.id.mSlidingTabLayout));
        assertTrue(tabTexts.toString(), tabTexts.contains("All") && tabTexts.contains("Tech"));

        // the first group's stocks, with their names from the quote panels
        ReplacementServer.waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.rvFollowStock);
            return list != null && list.getAdapter() != null && rows(list).contains("Tencent");
        });
        List<String> rows = rows(main.findViewById(R.id.rvFollowStock));
        assertTrue(rows.toString(), rows.contains("NVIDIA") && rows.contains("Alibaba"));
    }

    @Test
    public void editorShowsTheStocksOfTheGroup() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(MainActivity.TAB_SELF);
        ViewPager groups = main.findViewById(R.id.mViewPager);
        ReplacementServer.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);

        main.findViewById(R.id.fl_stock_more_icon).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName(main, SelfEditActivity.class), next.getComponent());

        SelfEditActivity edit = Robolectric.buildActivity(SelfEditActivity.class, next).setup().get();
        TextView title = edit.findViewById(R.id.tvChildTitle);
        assertEquals(edit.getString(R.string.bracket_format, "All"), title.getText().toString());
        ReplacementServer.waitFor(() -> {
            RecyclerView list = edit.findViewById(R.id.rvGroupStock);
            // the stocks and the "add" row under them
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 6 && rows(list).contains("Tencent");
        });
        List<String> rows = rows(edit.findViewById(R.id.rvGroupStock));
        assertTrue(rows.toString(), rows.contains("Apple") && rows.contains("00700"));
    }
}
