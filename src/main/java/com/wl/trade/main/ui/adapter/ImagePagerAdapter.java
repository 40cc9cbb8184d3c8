/*
 * Creates one ImageView per page when the pager asks, adds it to the container and returns it as
 * that page's key. destroyItem removes the view when the pager drops the page. The address list is
 * kept as given, with null replaced by an empty list. Changing the list afterwards needs
 * notifyDataSetChanged, as PagerAdapter requires.
 */
package com.wl.trade.main.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.westock.common.utils.imageloader.ImageLoader;
import com.wl.trade.R;

import java.util.ArrayList;
import java.util.List;

/** The pages of the image browser: one picture per page, loaded from its address. */
public class ImagePagerAdapter extends PagerAdapter {

    private final List<String> images;

    public ImagePagerAdapter(List<String> images) {
        this.images = images == null ? new ArrayList<String>() : images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the view itself, so an identity check matches
        // them.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        // Fills the pager; FIT_CENTER with adjusted bounds keeps the whole picture in view at its
        // aspect ratio.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageLoader.INSTANCE.load(images.get(position), R.drawable.ic_square_place_holder, imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // PagerAdapter leaves removal to the adapter, so without this pages would pile up in the
        // container.
        container.removeView((View) object);
    }
}
