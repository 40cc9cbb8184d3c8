/*
 * Binds each BidBean to one row of item_sell, with the first row as the best level. Prices are
 * formatted by market and coloured by sign; quantities are shown in shares or, with showInHand and
 * a known lot size, in lots. When the adapter is built clickable, taps post the price or quantity
 * as OrderParams on the event bus and copy the tapped text. setLotSize and setMarketType affect
 * only later binds, while setShowInHand rebinds at once.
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
import com.wl.trade.main.bean.BidBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.ClipboardUtils;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.n.order.OrderParams;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * One row per bid (buy) level, the counterpart of AskAdapter: level number, price coloured by
 * its sign, quantity and order count. On the trade page (clickable) a tapped price or quantity
 * goes into the order form (OrderParams 1103 / 1104) and to the clipboard.
 */
public class BidAdapter extends BaseListAdapter<BidBean> {

    /**
     * HK picks the HK price format; every other market uses the general one.
     */
    private MarketType marketType;
    private final Context context;
    /**
     * Fixed at construction, so a non-clickable adapter never sets row click listeners.
     */
    private final boolean clickable;
    /**
     * Set by the constructor and by setShowInHand; it has an effect only once lotSize is above 0.
     */
    private boolean showInHand;
    /** The lot size of the stock. */
    private int lotSize;

    public BidAdapter(Context context, MarketType marketType, boolean clickable, boolean showInHand) {
        super(R.layout.item_sell, new ArrayList<>());
        this.context = context;
        this.marketType = marketType;
        this.clickable = clickable;
        this.showInHand = showInHand;
    }

    @Override
    protected void convert(BaseViewHolder helper, BidBean bidBean) {
        // The level number and the tint both come from the row position, so row 0 is shown as
        // level 1.
        int position = helper.getLayoutPosition();
        String placeholder = context.getString(R.string.number_place_holder);
        // Row 0 gets a stronger tint of the rise colour, alpha 0x1F (31 of 255) against 0x10 (16)
        // for the other rows.
        int alpha = position == 0 ? 0X1F : 0X10;
        helper.setBackgroundColor(R.id.rlItem,
                androidx.core.graphics.ColorUtils.setAlphaComponent(ColorUtils.getRiseColor(), alpha));
        helper.setText(R.id.tvLevelNumber, (position + 1) + "");
        Drawable drawable = context.getDrawable(R.drawable.bg_orange_number);
        drawable.setTint(ColorUtils.getRiseColor());
        helper.getView(R.id.tvLevelNumber).setBackground(drawable);
        // A price equal to 0 shows the placeholder instead of a number.
        if (Double.compare(NumberUtils2.toDouble(bidBean.getBid()), 0d) == 0) {
            helper.setText(R.id.tvPrice, placeholder);
        } else if (marketType == MarketType.HK) {
            helper.setText(R.id.tvPrice, NumberFormatUtils.formatHkPrice(bidBean.getBid()));
        } else {
            helper.setText(R.id.tvPrice, NumberFormatUtils.formatPrice(bidBean.getBid()));
        }
        // Only "+" and "-" pick the rise and fall colours; any other sign, null included, is drawn
        // flat.
        if ("+".equals(bidBean.getSign())) {
            helper.setTextColor(R.id.tvPrice, ColorUtils.getRiseColor());
        } else if ("-".equals(bidBean.getSign())) {
            helper.setTextColor(R.id.tvPrice, ColorUtils.getFallColor());
        } else {
            helper.setTextColor(R.id.tvPrice, ColorUtils.getFlatColor());
        }
        if (NumberUtils2.toInt(bidBean.getBidQty()) == 0) {
            helper.setText(R.id.tvAmount, placeholder);
        } else {
            double qty = NumberUtils2.toDouble(bidBean.getBidQty());
            // lotSize stays 0 until setLotSize is called, and quantities stay in shares until
            // then; with lots, 2000 shares at a lot size of 500 show as 4.
            if (showInHand && lotSize > 0) {
                qty = qty / lotSize;
            }
            helper.setText(R.id.tvAmount, NumberFormatUtils.formatQuantity(qty));
        }
        // getNum is shown in brackets as a whole number.
        helper.setText(R.id.tvChange, "(" + NumberUtils2.toInt(bidBean.getNum()) + ")");
        final TextView priceView = helper.getView(R.id.tvPrice);
        final TextView amountView = helper.getView(R.id.tvAmount);
        if (clickable) {
            helper.setOnClickListener(R.id.tvPrice, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = ((TextView) v).getText().toString();
                    // Posts the text as shown, already formatted, and skips an empty text or any
                    // text that contains a minus sign.
                    if (TextUtils.isEmpty(text) || text.contains("-")) {
                        return;
                    }
                    EventBus.getDefault().post(new OrderParams(1103, text));
                    ClipboardUtils.copy(priceView);
                }
            });
            helper.setOnClickListener(R.id.tvAmount, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the raw bidQty string, in shares even when the row shows lots; a
                    // quantity of exactly "0" posts nothing.
                    String bidQty = bidBean.getBidQty();
                    if (StringUtils.isEqual(bidQty, "0")) {
                        return;
                    }
                    EventBus.getDefault().post(new OrderParams(1104, bidQty));
                    ClipboardUtils.copy(amountView);
                }
            });
        }
    }

    /** The lot size of the stock (from the book). */
    public void setLotSize(int lotSize) {
        // Only stored; rows already bound keep their old quantities until they are bound again.
        this.lotSize = lotSize;
    }

    public void setMarketType(MarketType marketType) {
        // Like setLotSize, this takes effect on the next bind.
        this.marketType = marketType;
    }

    /** Quantities by lot (true) or by share; rebinds the rows. */
    public void setShowInHand(boolean showInHand) {
        this.showInHand = showInHand;
        notifyDataSet();
    }
}
