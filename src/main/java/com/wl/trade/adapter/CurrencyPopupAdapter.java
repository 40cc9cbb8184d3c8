/*
 * Renders each currency choice in the popup list as a selection mark, a currency name and a
 * currency icon.
 */
package com.wl.trade.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.trade.model.bean.CurrencyPopupBean;

import java.util.ArrayList;

/**
 * desc:币种弹窗列表适配器
 **/
public class CurrencyPopupAdapter extends BaseListAdapter<CurrencyPopupBean> {

    public CurrencyPopupAdapter() {
        super(R.layout.item_currency_popup, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrencyPopupBean item) {
        // The bean fields are read directly, and an unselected row keeps the mark's space but
        // leaves it invisible.
        helper.setVisible(R.id.iv_select, item.isSelect);
        helper.setText(R.id.tv_currency_name, item.moneyName);
        // CurrencyUtils maps the bean's imagType code to the drawable shown in image_coin.
        helper.setImageResource(R.id.image_coin, CurrencyUtils.getCurrencyIconRes(item.imagType));
    }
}
