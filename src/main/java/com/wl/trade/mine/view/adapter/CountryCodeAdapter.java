/*
 * Binds country dialing-code entries into a sectioned list: header entries show a group name,
 * while ordinary entries show a country and its code.
 */
package com.wl.trade.mine.view.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.mine.model.bean.CountryCodeBean;

import java.util.ArrayList;

/**
 * @ClassName CountryCodeAdapter
 * @Description 国际电话代码适配器
 **/
public class CountryCodeAdapter extends BaseSectionQuickAdapter<CountryCodeBean, BaseViewHolder> {

    public CountryCodeAdapter(){
        // The first layout is for ordinary rows and the second for section headers; the list
        // starts empty and is filled later.
        super(R.layout.item_international_code,R.layout.item_international_group,new ArrayList<CountryCodeBean>());
    }
    @Override
    protected void convert(BaseViewHolder helper, CountryCodeBean item) {
        helper.setText(R.id.tv_code_name,item.getCountry());
        helper.setText(R.id.tv_code,item.getCode());
    }

    @Override
    protected void convertHead(BaseViewHolder helper, CountryCodeBean item) {
        // Header rows read only the public header field, not the country or code.
        helper.setText(R.id.tv_group_name,item.header);
    }
}
