/*
 * Binds an information row: the title, a timestamp formatted as full date and time, a logo image,
 * and a flag image. The flag's visibility depends on the item's site, and its image depends on the
 * app language.
 */
package com.wl.trade.quotation.view.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.imageloader.ImageLoader;
import com.wl.trade.R;
import com.wl.trade.main.bean.InformationBean;
import com.wl.trade.main.util.LanguageUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InformationNewsAdapter extends BaseListAdapter<InformationBean> {

    public InformationNewsAdapter() {
        super(R.layout.item_important_news, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, InformationBean item) {
        helper.setText(R.id.tv_news_title, item.getTitle());
        // The timestamp is in seconds and Date expects milliseconds. The 1000L literal keeps the
        // product in long arithmetic, so 1700000000 becomes 1700000000000.
        Date date = new Date(item.getTimestamp() * 1000L);
        // A new SimpleDateFormat is built on every bind and uses the device's default locale and
        // time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        helper.setText(R.id.tv_news_time, simpleDateFormat.format(date));
        ImageView imageView = helper.getView(R.id.iv_news_pic);
        ImageLoader.instance.load(item.getLogurl(), R.drawable.ic_square_place_holder, imageView);
        // The flag is visible only when the site equals the one fixed string compared here. Its
        // image is still set below even when it is hidden.
        helper.setVisible(R.id.iv_flag_blue_stone, TextUtils.equals(item.getSite(), "westockhk_report"));
        if (LanguageUtils.isEnglish()) {
            helper.setImageResource(R.id.iv_flag_blue_stone, R.drawable.ic_flag_blue_stone_us);
        } else if (LanguageUtils.isTraditionalChinese()) {
            helper.setImageResource(R.id.iv_flag_blue_stone, R.drawable.ic_flag_blue_stone_hk);
        } else {
            helper.setImageResource(R.id.iv_flag_blue_stone, R.drawable.ic_flag_blue_stone);
        }
    }
}
