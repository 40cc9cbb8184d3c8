/*
 * Full-screen image pager. start puts the image list and a starting index into the intent.
 * initLayout reads them back, feeds the list to ImagePagerAdapter and moves to the starting page
 * only when the index falls inside the list. The nav bar then gets the browser title.
 */
package com.wl.trade.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.westock.common.utils.CollectionUtils;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.ui.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserActivity extends BaseActivity {

    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_DEFAULT_POSITION = "default_position";

    public static void start(Context context, List<String> list, int defaultPosition) {
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        // The list must really be an ArrayList, since it is cast for putStringArrayListExtra and
        // any other List type throws ClassCastException.
        intent.putStringArrayListExtra(EXTRA_IMAGES, (ArrayList<String>) list);
        intent.putExtra(EXTRA_DEFAULT_POSITION, defaultPosition);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_image_browser;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public void initLayout(View root) {
        super.initLayout(root);
        ViewPager vpImage = (ViewPager) root.findViewById(R.id.vp_image);
        ArrayList<String> imageList = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        vpImage.setAdapter(new ImagePagerAdapter(imageList));
        // Falls back to 0, the first page, when the extra is absent.
        int defaultPosition = getIntent().getIntExtra(EXTRA_DEFAULT_POSITION, 0);
        // With 3 images, position 2 opens the third page, while position 5 fails the check and the
        // pager stays on its first page.
        if (defaultPosition < CollectionUtils.size(imageList)) {
            vpImage.setCurrentItem(defaultPosition);
        }
        appNavBar.setTitle(getString(R.string.activity_title_image_browser));
    }
}
