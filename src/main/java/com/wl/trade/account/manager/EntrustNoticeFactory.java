/*
 * Builds the notice shown for a cancelled order from an Order. The exchange type picks the
 * currency unit, the asset id and the price formatting. The method then fills the title, the
 * display name, the price, the full and remaining share counts, and the value of the remaining
 * shares.
 */
package com.wl.trade.account.manager;

import android.content.Context;

import com.westock.common.utils.NumberUtils;
import com.westock.common.utils.TextHelper;
import com.wl.trade.R;
import com.wl.trade.main.bean.EntrustNoticeBean;
import com.wl.trade.main.bean.Order;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;

public class EntrustNoticeFactory {


    /**
     * 构建交易撤单信息
     */
    public static EntrustNoticeBean buildRevertNotice(Context context, Order data) {

        EntrustNoticeBean model = new EntrustNoticeBean();
        //读交易币算
        String unit = "";
        String assetId = "";
        String money = "" + data.getEntrust_price();
        // The exchange type must be non-null, since equals is called on it.
        if (data.getExchange_type().equals("K")) {
            unit = context.getString(R.string.money_hk);
            assetId = CurrencyUtils.buildAssetId(MarketType.HK, data.getStock_code());
            money = NumberFormatUtils.formatHkPrice(money);

        } else if (data.getExchange_type().equals("P")) {
            unit = context.getString(R.string.money_us);
            assetId = CurrencyUtils.buildAssetId(MarketType.US, data.getStock_code());
            money = NumberFormatUtils.formatUsPrice(money);
        }
        model.setTitle(context.getString(R.string.fund_cancel_order_detail));
        model.setType("revert");
        // Falls back to stock_name when stock_namegb is empty.
        String showName = TextHelper.isEmpty(data.getStock_namegb()) ? data.getStock_name() : data.getStock_namegb();
        model.setStockName(String.format(context.getString(R.string.bracket_format), showName));
        model.setAssetId(assetId);
        model.setPriceWithUnitName(money + unit);
        // The cast drops any fraction of the amount, so 100.9 shows as 100 shares.
        model.setAllAmountWithUnitName((int) data.getEntrust_amount() + context.getString(R.string.stock_unit_share));
        model.setLeftAmount(context.getString(R.string.surplus) + String.format(
                context.getString(R.string.bracket_format),
                ((int) data.getEntrust_amount_rest()) + context.getString(R.string.stock_unit_share)));
        //总额
        model.setSumWithUnitName(NumberFormatUtils.formatAmount(NumberUtils.multiply("" + data.getEntrust_price(), "" + data.getEntrust_amount_rest())) + unit);
        return model;
    }

}
