/*
 * Binds a news row with its title, its time string exactly as delivered, a cover image, and a flag
 * image chosen by the app's current language.
 */
package com.wl.trade.quotation.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.imageloader.ImageLoader;
import com.wl.trade.R;
import com.wl.trade.main.bean.RecommendNewsListBean;
import com.wl.trade.main.util.LanguageUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.ArrayList;

public class ImportantNewsAdapter extends BaseListAdapter<RecommendNewsListBean.DataBean> {

    public ImportantNewsAdapter() {
        super(R.layout.item_important_news, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendNewsListBean.DataBean item) {
        helper.setText(R.id.tv_news_title, item.getTitle());
        helper.setText(R.id.tv_news_time, item.getNewsTime());
        ImageView imageView = helper.getView(R.id.iv_news_pic);
        // The cover URL is loaded into iv_news_pic with ic_square_place_holder as the placeholder
        // resource.
        ImageLoader.instance.load(item.getCoverUrl(), R.drawable.ic_square_place_holder, imageView);
        // English is checked first and gets the _us flag. Traditional Chinese gets the _hk flag,
        // and any other language the default flag.
        if (LanguageUtils.isEnglish()) {
            helper.setImageResource(R.id.iv_flag_blue_stone, R.drawable.ic_flag_blue_stone_us);
        } else if (LanguageUtils.isTraditionalChinese()) {
            helper.setImageResource(R.id.iv_flag_blue_stone, R.drawable.ic_flag_blue_stone_hk);
        } else {
            helper.setImageResource(R.id.iv_flag_blue_stone, R.drawable.ic_flag_blue_stone);
        }
    }
}
