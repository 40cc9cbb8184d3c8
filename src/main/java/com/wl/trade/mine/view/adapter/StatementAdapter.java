/*
 * Lists account statements, showing a type label and a date from StatementFormatter, plus a tag
 * whose text depends on the period given at construction.
 */
package com.wl.trade.mine.view.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.rsa.StatementFormatter;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.mine.model.bean.Statement;

import java.util.ArrayList;

public class StatementAdapter extends BaseListAdapter<Statement> {
    /**
     * Must be non-null once set, because convert calls equals on it.
     */
    private String period = "";
    public StatementAdapter(Context context,String period) {
        super(R.layout.item_statement, new ArrayList<Statement>());
        this.period = period;
    }

    @Override
    protected void convert(BaseViewHolder holder, Statement item) {
        holder.setText(R.id.tvTitle, StatementFormatter.getTypeLabel(item));
        holder.setText(R.id.tvTitleTime, StatementFormatter.formatDate(item));

        // Only the exact string "daily" picks the day label; any other value, including a
        // different case, shows the month label.
        if(period.equals("daily")){
            holder.setText(R.id.iv_image, mContext.getString(R.string.statement_day));
        }else{
            holder.setText(R.id.iv_image, mContext.getString(R.string.statement_month));
        }
    }
}
