/*
 * Binds each allotment record into one list row. convert first sets the divider state, then
 * bindRecord fills in the stock name and code, the allocated and waiting quantities, the release
 * kind and the creation date and time. The type string given to the constructor applies to every
 * row, and the value "1" hides both the rl1 block and the release label.
 */
package com.wl.trade.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.main.bean.AllocationRecordBean;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.ArrayList;

/**
 * 中签记录 的适配器
 */
public class AllocationRecordAdapter extends BaseListAdapter<AllocationRecordBean> {

    /**
     * Compared with "1" on every bind through type.equals, so a null value would throw when the
     * first row binds.
     */
    private String type;

    public AllocationRecordAdapter(String type) {
        super(R.layout.item_allocation_record_layout, new ArrayList<>());
        this.type = type;
    }

    /**
     * The allocated quantity gets a plus sign in front, so 200 shows as "+200", while the waiting
     * quantity is set exactly as the bean returns it.
     */
    private void bindRecord(BaseViewHolder helper, AllocationRecordBean record) {
        helper.setText(R.id.tvStockName, record.getStockName());
        helper.setText(R.id.tvStockCode, record.getStockCode());
        helper.setText(R.id.tvReleaseNum, "+" + record.getAllocatedNum());
        helper.setText(R.id.tvresidu, record.getWaitingNum());
        // setGone with false makes a view GONE. The else branch shows only rl1, so tvOrderCount
        // stays as it was on a recycled row.
        if (type.equals("1")) {
            helper.setGone(R.id.rl1, false);
            helper.setGone(R.id.tvOrderCount, false);

        } else {
            helper.setVisible(R.id.rl1, true);

        }
        // Release types 1, 2 and 3 each map to their own localized label, and any other code shows
        // "--".
        switch (record.getReleaseType()) {
            case 1:
                helper.setText(R.id.tvOrderCount, mContext.getString(R.string.natural_lifting_of_prohibition));
                break;
            case 2:
                helper.setText(R.id.tvOrderCount, mContext.getString(R.string.tz_lifting_of_prohibition));
                break;
            case 3:
                helper.setText(R.id.tvOrderCount, mContext.getString(R.string.zs_lifting_of_prohibition));
                break;
            default:
                helper.setText(R.id.tvOrderCount, "--");
                break;
        }
        TextView tvTradeSuccess = helper.getView(R.id.tvTradeSuccess);
        TextView tvTradeCount = helper.getView(R.id.tvTradeCount);
        // The creation time is expected to hold a date and a time separated by a space, so a value
        // shaped like yyyy-MM-dd HH:mm:ss shows yyyy/MM/dd in tvTradeCount and HH:mm:ss in
        // tvTradeSuccess.
        if (record.getCreateTime() != null) {
            String[] str = record.getCreateTime().split(" ");
            String data = str[0];
            String time = str[1];
            tvTradeCount.setText(data.replaceAll("-", "/"));
            tvTradeSuccess.setText(time);
        } else {
            tvTradeCount.setText("--");
            tvTradeSuccess.setText("--");
        }
    }

    /**
     * Sets vDivider to GONE whatever the hide argument is. Because convert calls it after the
     * position check, it decides the divider's final state.
     */
    private void hideDivider(BaseViewHolder helper, boolean hide) {
        helper.getView(R.id.vDivider).setVisibility(View.GONE);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllocationRecordBean bean) {
        // The last row, whose layout position is the item count minus one, drops the divider and
        // other rows show it. With 5 items, position 4 is the last one.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setGone(R.id.vDivider, false);
        } else {
            helper.setVisible(R.id.vDivider, true);
        }
        bindRecord(helper, bean);
        hideDivider(helper, false);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
