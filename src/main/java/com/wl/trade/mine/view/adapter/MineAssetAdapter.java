/*
 * Renders one row per currency of an account's assets: currency name, share percentage, net asset,
 * cash, securities, debt and monthly interest. The owning screen can hide the percentage through
 * setHidePercent, which is read on each bind. Taps on the debt figure and its icon go to the
 * adapter's child-click listener. Both debt views are enabled unless the debt parses to zero or
 * less.
 */
package com.wl.trade.mine.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.bugly.crashreport.CrashReport;
import com.wl.trade.R;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.mine.model.bean.MineAssetResult;

public class MineAssetAdapter extends BaseListAdapter<MineAssetResult.AssetListBean> {


    /**
     * When true, rows remove the percentage view from layout; rows already on screen keep their
     * state until they are bound again.
     */
    private boolean  hidePercent=false;

    public MineAssetAdapter() {

        super(R.layout.item_mine_asset, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, MineAssetResult.AssetListBean item) {
        // Both debt views forward taps to the child-click listener, which tells them apart by view
        // id.
        holder.addOnClickListener(R.id.tv_debt_value);
        holder.addOnClickListener(R.id.iv_debt);

        try {
            // Codes "0", "1" and "2" map to the RMB, US dollar and HK dollar labels. Any other
            // code leaves the label untouched, so a recycled row can keep an earlier currency
            // name. A null code throws from the string switch and is caught below.
            switch (item.getMoneyType()) {
                case "0":
                    holder.setText(R.id.tv_money_name, mContext.getString(R.string.money_rmb));
                    break;
                case "1":
                    holder.setText(R.id.tv_money_name, mContext.getString(R.string.money_us));
                    break;
                case "2":
                    holder.setText(R.id.tv_money_name, mContext.getString(R.string.money_hk));
                    break;
                default:
            }

            holder.setTextColor(R.id.tv_percent, CurrencyUtils.getMoneyTypeColor(item.getMoneyType(),holder.itemView.getContext()));
            if (hidePercent) {
                // setGone with false sets the view to GONE, so the layout closes the gap.
                holder.setGone(R.id.tv_percent, false);
            } else {
                holder.setVisible(R.id.tv_percent, true);
                holder.setText(R.id.tv_percent, mContext.getString(R.string.percent_a_param, NumberFormatUtils.formatPercent(item.getPercent())));
            }
            holder.setText(R.id.tv_total_value, NumberFormatUtils.formatMoney(item.getNetAsset()));
            holder.setText(R.id.tv_cash_value, NumberFormatUtils.formatMoney(item.getAllCash()));
            holder.setText(R.id.tv_security_value, NumberFormatUtils.formatMoney(item.getStockAsset()));
            TextView mDebtTextView = holder.getView(R.id.tv_debt_value);
            ImageView mDebtImageView = holder.getView(R.id.iv_debt);
            String Debt = item.getDebt();
            mDebtTextView.setText(mContext.getString(R.string.bracket_format, NumberFormatUtils.formatMoney(Debt)));
            try {
                // Zero or negative debt disables both views: "0.00" gives disabled and "12.5"
                // gives enabled. Text that does not parse, or null, keeps them enabled.
                if (Double.parseDouble(Debt) <= 0) {
                    mDebtImageView.setEnabled(false);
                    mDebtTextView.setEnabled(false);
                } else {
                    mDebtImageView.setEnabled(true);
                    mDebtTextView.setEnabled(true);
                }
            } catch (Exception e) {
                mDebtImageView.setEnabled(true);
                mDebtTextView.setEnabled(true);
            }
            holder.setText(R.id.tvMonthInterest, mContext.getString(R.string.bracket_format, NumberFormatUtils.formatMoney(item.getFineIntegral())));

        } catch (Exception e) {
            // Any failure while binding is reported to Bugly instead of crashing the list. Steps
            // after the failing one are skipped, so the row may be only partly filled.
            CrashReport.postCatchedException(e);
        }


    }

    /**
     * Takes effect on rows bound after the call.
     */
    public void setHidePercent(boolean hidePercent) {
        this.hidePercent = hidePercent;
    }
}
