/*
 * Renders fund flow records as list rows. It shows the date, the business name, a signed and
 * colored amount, the balance after the change, the remark and a currency label with an icon.
 * Money type codes "0", "1" and "2" map to RMB, US and HK labels and icons.
 */
package com.wl.trade.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.DateUtils;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.bean.FundRecord;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.ArrayList;

public class FundRecordAdapter extends BaseListAdapter<FundRecord> {

    public FundRecordAdapter() {
        super(R.layout.item_record_of_fund, new ArrayList<FundRecord>());
    }

    @Override
    protected void convert(BaseViewHolder helper, FundRecord item) {
        // The record date comes as yyyyMMdd text and is shown as yyyy-MM-dd in the default time
        // zone.
        String occur_date = DateUtils.format(DateUtils.defaultZone(), DateUtils.parse(item.getInit_date
                (), "yyyyMMdd"), "yyyy-MM-dd");
        String occurBalance = NumberUtils2.toText(item.getOccur_balance());
        helper.setText(R.id.tvDate, occur_date);
        helper.setText(R.id.tvBusiness, item.getBusiness_name());
        // The sign is read from the text: a value that already holds "-" is shown as formatted,
        // and any other value, zero included, gets a "+" prefix, so "50" shows as "+" followed by
        // the formatted 50.
        helper.setText(R.id.tvAmount, (occurBalance.contains("-") ? "" : "+") + NumberFormatUtils.formatMoney(occurBalance));
        // Negative changes use ui_assist and all others ui_primary, matching the sign test above.
        helper.setTextColor(R.id.tvAmount, ColorUtils.getColor(occurBalance.contains("-") ? R.color.ui_assist : R.color.ui_primary));
        helper.setText(R.id.tvLeft, NumberFormatUtils.formatMoney(NumberUtils2.toText(item.getPost_balance())));
        helper.setText(R.id.tvRemark, item.getLocale_remark());
        TextView currency = helper.getView(R.id.tvCurrency);

        String money_type = NumberUtils2.toText(item.getMoney_type());
        // Unknown money type codes leave the label text as it was.
        switch (money_type) {
            case "0":
                currency.setText(mContext.getString(R.string.money_rmb));
                break;
            case "1":
                currency.setText(mContext.getString(R.string.money_us));
                break;
            case "2":
                currency.setText(mContext.getString(R.string.money_hk));
                break;
            default:
                break;
        }
        // The icon goes on the right side of the label; 0 means no drawable.
        currency.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, getCurrencyIcon(item.getMoney_type()), 0);
    }

    /**
     * Maps the money type code to its currency drawable. TextUtils.equals accepts null, so null
     * and unknown codes both return 0.
     */
    private int getCurrencyIcon(String moneyType) {
        if (TextUtils.equals("2", moneyType)) {
            return R.drawable.ic_hk_logo;
        } else if (TextUtils.equals("1", moneyType)) {
            return R.drawable.ic_us_logo;
        } else if (TextUtils.equals("0", moneyType)) {
            return R.drawable.ic_currency_cny;
        }

        return 0;
    }
}
