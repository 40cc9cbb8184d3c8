/*
 * Binds one row per ask level of an order book: the level number, price, quantity and a count in
 * parentheses, all shaded with the fall colour. Prices use HK formatting when marketType is HK.
 * Quantities are divided by lotSize when showInHand is set and lotSize is positive. When clickable
 * is set, tapping the price or the quantity posts an OrderParams on the default EventBus and
 * copies that view's text to the clipboard.
 */
package com.wl.trade.quotation.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.NumberUtils2;
import com.westock.common.utils.StringUtils;
import com.wl.trade.R;
import com.wl.trade.main.bean.AskBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.ClipboardUtils;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.n.order.OrderParams;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class AskAdapter extends BaseListAdapter<AskBean> {

    private MarketType marketType;
    /**
     * Stays 0 until setLotSize is called, and at 0 or below quantities are shown as given with no
     * division.
     */
    private int lotSize;
    private Context context;
    private boolean clickable;
    private boolean showInHand = true;

    public AskAdapter(Context context, MarketType marketType, boolean clickable, boolean showInHand) {
        super(R.layout.item_sell, new ArrayList<>());
        this.marketType = marketType;
        this.context = context;
        this.clickable = clickable;
        this.showInHand = showInHand;
    }

    @Override
    protected void convert(BaseViewHolder helper, AskBean askBean) {
        // The layout position drives both the top-row shading and the 1-based level label, so row
        // 0 is labelled "1".
        int position = helper.getLayoutPosition();
        String placeholder = context.getString(R.string.number_place_holder);
        int defaultColor = androidx.core.graphics.ColorUtils.setAlphaComponent(ColorUtils.getFallColor(), 0X10);
        // The top row gets a denser tint (alpha 0x1F) than every other row (alpha 0x10), both over
        // the fall colour.
        if (position == 0) {
            helper.setBackgroundColor(R.id.rlItem, androidx.core.graphics.ColorUtils.setAlphaComponent(ColorUtils.getFallColor(), 0X1F));
        } else {
            helper.setBackgroundColor(R.id.rlItem, defaultColor);
        }
        helper.setText(R.id.tvLevelNumber, (position + 1) + "");
        // The level badge drawable is fetched and tinted with the fall colour on every bind.
        Drawable drawable = context.getDrawable(R.drawable.bg_orange_number);
        drawable.setTint(ColorUtils.getFallColor());
        helper.getView(R.id.tvLevelNumber).setBackground(drawable);
        // An ask that parses to exactly zero shows the placeholder string instead of a formatted
        // zero price.
        if (Double.compare(NumberUtils2.toDouble(askBean.getAsk()), 0d) == 0) {
            helper.setText(R.id.tvPrice, placeholder);
        } else {
            if (this.marketType == MarketType.HK) {
                helper.setText(R.id.tvPrice, NumberFormatUtils.formatHkPrice(askBean.getAsk()));
            } else {
                helper.setText(R.id.tvPrice, NumberFormatUtils.formatPrice(askBean.getAsk()));
            }
        }
        // The price colour depends only on the sign field: "+" gives the rise colour, "-" the fall
        // colour, and anything else, including null, the flat colour.
        if ("+".equals(askBean.getSign())) {
            helper.setTextColor(R.id.tvPrice, ColorUtils.getRiseColor());
        } else if ("-".equals(askBean.getSign())) {
            helper.setTextColor(R.id.tvPrice, ColorUtils.getFallColor());
        } else {
            helper.setTextColor(R.id.tvPrice, ColorUtils.getFlatColor());
        }
        // A zero quantity shows the placeholder. Otherwise, for example, askQty "5000" with
        // lotSize 500 and showInHand set becomes 10.0 before formatQuantity.
        if (NumberUtils2.toInt(askBean.getAskQty()) == 0) {
            helper.setText(R.id.tvAmount, placeholder);
        } else {
            double qty = NumberUtils2.toDouble(askBean.getAskQty());
            if (showInHand && lotSize > 0) {
                qty = qty / lotSize;
            }
            helper.setText(R.id.tvAmount, NumberFormatUtils.formatQuantity(qty));
        }
        int change = NumberUtils2.toInt(NumberFormatUtils.toPlainNumber(askBean.getChange()));
        int num = NumberUtils2.toInt(askBean.getNum());
        // The count from getNum is always wrapped in parentheses, and an unparsable or zero value
        // shows "(0)".
        if (num == 0) {
            helper.setText(R.id.tvChange, "(0)");
        } else {
            helper.setText(R.id.tvChange, "(" + num + ")");
        }
        // the formatted change is computed but not shown
        if (change != 0) {
            if (showInHand) {
                String displayChange = NumberFormatUtils.formatChange(change, lotSize) + "";
            } else {
                NumberFormatUtils.formatLargeNumber(NumberUtils2.toDouble(change));
            }
        }
        // These views are captured so each click listener copies from the same view it reads.
        TextView priceView = helper.getView(R.id.tvPrice);
        TextView amountView = helper.getView(R.id.tvAmount);
        if (clickable) {
            helper.setOnClickListener(R.id.tvPrice, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView view = (TextView) v;
                    String text = view.getText().toString();
                    // Empty text, or text containing "-", posts nothing and copies nothing.
                    if (TextUtils.isEmpty(text) || text.contains("-")) {
                        return;
                    }
                    // Sends the displayed, formatted price text under code 1103, not the raw ask
                    // value.
                    EventBus.getDefault().post(new OrderParams(1103, text));
                    ClipboardUtils.copy(priceView);
                }
            });
            helper.setOnClickListener(R.id.tvAmount, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the raw askQty string under code 1104, not the lot-converted number on
                    // screen. Only the exact string "0" is skipped.
                    String askQty = askBean.getAskQty();
                    if (StringUtils.isEqual(askQty, "0")) {
                        return;
                    }
                    EventBus.getDefault().post(new OrderParams(1104, askQty));
                    ClipboardUtils.copy(amountView);
                }
            });
        }
    }

    /** The lot size of the stock (from the book). */
    public void setLotSize(int lotSize) {
        this.lotSize = lotSize;
    }

    public void setMarketType(MarketType marketType) {
        this.marketType = marketType;
    }

    /**
     * This setter refreshes the list; setMarketType and setLotSize do not, so those changes
     * wait for the next bind.
     */
    public void setShowInHand(boolean showInHand) {
        this.showInHand = showInHand;
        notifyDataSet();
    }
}
