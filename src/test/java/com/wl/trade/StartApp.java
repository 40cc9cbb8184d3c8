/*
 * Runs as a Robolectric test under native graphics on a fixed 360 by 640 dp xxhdpi screen, so the
 * picture has real pixels. The single test builds an intent from system properties and starts the
 * activity. It then pumps the main looper for the wait and walks and draws the window's decor
 * view.
 */
package com.wl.trade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.view.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: starts the replacement server (on the ports the build's settings
 * name), brings up the launcher Activity, or the one named by -Dactivity with the string extras of
 * -Dextras (key=value,key=value) or the detail page of the stock of -Dstock, on the main screen the tab of -Dtab (0 home … 4 mine), lets the
 * server's answers arrive for -Dwait seconds (default 5), prints the text the screen shows and
 * saves a picture of it as target/screen.png. Its name keeps it out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    /** The server is up before the Application starts, as a phone finds the servers (the start fetches the app's configuration). */
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void start() throws Exception {
        Intent intent;
        String name = System.getProperty("activity", "");
        String stock = System.getProperty("stock", "");
        // A stock wins over an activity name; the detail page's intent is whatever StockNavigator
        // starts from a bare host activity, popped from its shadow.
        if (!stock.isEmpty()) {
            // the stock's detail page, opened as the app's lists open it
            Activity list = Robolectric.buildActivity(Activity.class).setup().get();
            StockNavigator.openStockDetail(list, stock, "", "1");
            intent = Shadows.shadowOf(list).getNextStartedActivity();
        } else if (name.isEmpty()) {
            // The manifest's launcher activity for the package.
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.wl.trade");
        } else {
            // The name must be fully qualified for Class.forName.
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        }
        // With no extras the split gives one empty string whose indexOf is -1, so nothing is
        // added. Only the first '=' splits, so "a=b=c" puts "b=c" under "a"; a pair starting with
        // '=' is skipped.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        String tab = System.getProperty("tab", "");
        // The tab is applied only on the main screen; a non-numeric value throws
        // NumberFormatException.
        if (activity instanceof MainActivity && !tab.isEmpty()) {
            ((MainActivity) activity).selectTab(Integer.parseInt(tab));
        }
        // Seconds to milliseconds: the default 5 gives 5000 ms of 50 ms idle-and-sleep rounds.
        long until = System.currentTimeMillis() + 1000L * Integer.parseInt(System.getProperty("wait", "5"));
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + type.getName());
        printText(root);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out at the display's pixel size: 360 by 640 dp at xxhdpi density 3
        // gives 1080 by 1920.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    private static void printText(View view) throws IOException {
        // A hidden view ends its whole subtree, so texts inside a gone parent are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
