/*
 * Fills one row of an order list, from a HisEntrust through bindEntrust or from an Order through
 * bindOrder. Both binders turn an 8-character date into "MM.dd" and a 5- or 6-digit time into
 * "HH:mm:ss". They choose the market from the exchange type ("P" for US, "K" for HK) and show the
 * filled price and amount for entrust statuses 4, 5, 7 and 8, otherwise the entrust values. They
 * colour the side, put an icon on the status for statuses 8 and 9, and, when the status name
 * equals the waste string, make the status group open a dialog with the rejection reason fetched
 * by cancelEntrust.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.westock.common.utils.NumberUtils2;
import com.westock.common.utils.TextHelper;
import com.wl.trade.R;
import com.wl.trade.main.bean.EntrustInfo;
import com.wl.trade.main.bean.HisEntrust;
import com.wl.trade.main.bean.Order;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.trade.net.TradeApi;
import com.wl.trade.trade.net.TradeRequestBase;

public class TradeCompletedItem extends LinearLayout {

  TextView stockNameView;
  TextView marketView;
  TextView priceView;
  TextView countView;
  TextView sideView;
  TextView statusView;
  TextView dateView;
  TextView timeView;
  Group statusGroup;
  /**
   * Kept for the dialog, the request callback and the status drawables.
   */
  Context context;

  public TradeCompletedItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // Inflates the row layout into this LinearLayout, so the findViewById calls below find its
    // children.
    LayoutInflater.from(context).inflate(R.layout.widget_trade_complete_item, this);
    stockNameView = findViewById(R.id.tv_stock_name);
    marketView = findViewById(R.id.tvStockMarket);
    priceView = findViewById(R.id.tvOrderPrice);
    countView = findViewById(R.id.tvOrderCount);
    sideView = findViewById(R.id.tvEntrustBs);
    statusView = findViewById(R.id.tvStatus);
    dateView = findViewById(R.id.tvDate);
    timeView = findViewById(R.id.tvTime);
    statusGroup = findViewById(R.id.group_status);
  }

  /**
   * Only looks up the entrust info and shows its error message; the binders pass their
   * marketStatus argument as marketCode. Callbacks run on the Android main thread because they
   * build a dialog.
   */
  private void cancelEntrust(String entrustNo, String marketCode,String initData) {
    TradeApi.getInstance().getEntrustInfo(marketCode, entrustNo, initData)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<EntrustInfo>(context, null, true) {
                  @Override
                  public void onFailure(Throwable e) {
                    // An empty reason makes showWasteReason show the default "reason not
                    // available" text.
                    showWasteReason("");
                  }

                  @Override
                  public void onSuccess(EntrustInfo entrustInfo) {
                    String reason = entrustInfo.getError_message();
                    showWasteReason(reason);
                  }
                });
  }

  private void showWasteReason(String reason) {
    /* 当判定为废单时,需要去查询其废单原因并显示 */
    CommonDialog dialog = new CommonDialog(context);
    dialog.setTitleRes(R.string.btn_waste_reason);
    // A null or empty reason falls back to the not_get_waste_reason string.
    dialog.setMessageText(TextUtils.isEmpty(reason) ? getContext().getString(R.string.not_get_waste_reason) : reason);
    dialog.setPositiveButton(R.string.ok,null);
    dialog.showDialog();
  }

  public void bindEntrust(HisEntrust entrust,String marketStatus) {
    String entrustDate = NumberUtils2.nullToEmpty(entrust.getEntrust_date());
    // A date of exactly 8 characters in yyyyMMdd form becomes "MM.dd"; any other length is shown
    // unchanged.
    if (entrustDate.length() == 8){
      entrustDate = entrustDate.substring(4, 6) + "." + entrustDate.substring(6, 8);
    }
    String entrustTime = NumberUtils2.nullToEmpty(entrust.getEntrust_time());
    // For example "143005" becomes "14:30:05". A 5-digit time lacks its leading zero, so "93015"
    // is padded to "093015" and shown as "09:30:15".
    if (entrustTime.length() == 6){
      entrustTime = entrustTime.substring(0, 2) + ":" + entrustTime.substring(2, 4)+ ":" + entrustTime.substring(4, 6);
    } else if (entrustTime.length() == 5){
      String tempTime = "0"+entrustTime;
      entrustTime = tempTime.substring(0, 2) + ":" + tempTime.substring(2, 4)+ ":" + tempTime.substring(4, 6);
    }

    String stockCode = "";
    String marketString = "";
    String stockName = "";

    String entrustPrice = "";
    String businessPrice = "";
    String entrustAmount = "";
    String businessAmount = "";
    String entrustBs = "";

    stockCode = NumberUtils2.nullToEmpty(entrust.getStock_code());

    // Any exchange type other than "P" or "K" leaves the market code, name and both prices empty.
    boolean isUsMarket = entrust.getExchange_type().equals("P");
    if (isUsMarket) {
      marketString = CurrencyUtils.getMarketCode(MarketType.US, stockCode);
      // The name in stock_namegb is preferred, with stock_name used when it is empty.
      stockName = TextHelper.isEmpty(entrust.getStock_namegb()) ?
                  NumberUtils2.nullToEmpty(entrust.getStock_name())
                                                          : NumberUtils2.nullToEmpty(entrust.getStock_namegb());
      entrustPrice= NumberFormatUtils.formatUsPrice(entrust.getEntrust_price());
      businessPrice= NumberFormatUtils.formatUsPrice(entrust.getBusiness_price());
    } else if(entrust.getExchange_type().equals("K")) {
      marketString = CurrencyUtils.getMarketCode(MarketType.HK, stockCode);
      stockName = TextHelper.isEmpty(entrust.getStock_namegb()) ?
                  NumberUtils2.nullToEmpty(entrust.getStock_name())
                                                          : NumberUtils2.nullToEmpty(entrust.getStock_namegb());
      // HK prices are passed through nullToEmpty; US prices above are not.
      entrustPrice= NumberUtils2.nullToEmpty(NumberFormatUtils.formatHkPrice(entrust.getEntrust_price()));
      businessPrice= NumberUtils2.nullToEmpty(NumberFormatUtils.formatHkPrice(entrust.getBusiness_price()));
    }

    // Amounts are formatted the same way for both markets.
    entrustAmount = NumberFormatUtils.formatAmount(entrust.getEntrust_amount());
    businessAmount = NumberFormatUtils.formatAmount(entrust.getBusiness_amount());
    entrustBs = NumberUtils2.nullToEmpty(entrust.getEntrust_bs());
    // "1" is buy and "2" is sell. Any other value is shown as it is, and the side keeps whatever
    // text colour it had before.
    if(entrustBs.equals("1")) {
      entrustBs= getContext().getString(R.string.entrust_bs_buy_2);
      sideView.setTextColor(ColorUtils.getBuyColor());
    } else if(entrustBs.equals("2")) {
      entrustBs = getContext().getString(R.string.entrust_bs_sell_2);
      sideView.setTextColor(ColorUtils.getSellColor());
    }
    String status = entrust.getStatus_name();
    // Final so the click listener below can capture it.
    final String entrustNo = NumberUtils2.nullToEmpty(entrust.getEntrust_no());
    final String initDate = NumberUtils2.nullToEmpty(entrust.getInit_date());

    stockName = TextHelper.toDisplayName(stockName);
    dateView.setText(entrustDate);
    timeView.setText(entrustTime);
    stockNameView.setText(stockName);
    marketView.setText(NumberFormatUtils.formatMarketCode(marketString));
    // These statuses show the filled price and amount; every other status shows the entrust price
    // and amount.
    if ("4".equals(entrust.getEntrust_status())
        || "5".equals(entrust.getEntrust_status())
        || "7".equals(entrust.getEntrust_status())
        || "8".equals(entrust.getEntrust_status())) {
      priceView.setText(businessPrice);
      countView.setText(businessAmount);
    } else {
      priceView.setText(entrustPrice);
      countView.setText(entrustAmount);
    }

    sideView.setText(entrustBs);
    statusView.setText(status);
    // Status 8 gets the success icon and status 9 the failure icon. Other statuses clear the
    // compound drawable.
    if (TextUtils.equals("8",entrust.getEntrust_status())) {
      Drawable drawable = context.getDrawable(R.drawable.ic_trade_order_all_success);
      drawable.setTint(ColorUtils.getBuyColor());
      // setCompoundDrawables does not set bounds itself, so they are set here from the drawable's
      // own width and minimum height.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
      statusView.setCompoundDrawables(drawable, null, null, null);
    } else if (TextUtils.equals("9",entrust.getEntrust_status())) {
      Drawable drawable = context.getDrawable(R.drawable.ic_trade_order_balance_fail);
      drawable.setTint(ColorUtils.getSellColor());
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
      statusView.setCompoundDrawables(drawable, null, null, null);
    } else {
      statusView.setCompoundDrawables(null, null, null, null);
    }
    //如果是废单则设置相应的点击事件
    if (getContext().getString(R.string.waste).equals(status)) {
    /* 文字变为 废单 > 形式,用两个占位符即可 */
      statusView .setText(
          getContext().getString(R.string.string_two_param,
          getContext().getString(R.string.waste), " >"));
      // A rejected order is shown as red "waste >", and tapping the status group fetches and shows
      // the reason.
      statusView.setTextColor(ColorUtils.getColor(R.color.ui_red));
      statusGroup.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
              cancelEntrust(entrustNo,marketStatus,initDate);
        }
      });
    } else {
      // Resets the colour and removes the listener so a row bound earlier to a rejected order does
      // not keep either.
      statusView.setTextColor(ColorUtils.getColor(R.color.ui_text_3));
      statusGroup.setOnClickListener(null);
    }
  }

  /**
   * Works like bindEntrust, with these differences: the date comes from init_date, the price is
   * set inside each market branch, and amounts use formatOrderAmount.
   */
  public void bindOrder(Order order,String marketStatus) {
    String entrustDate = NumberUtils2.nullToEmpty(order.getInit_date());
    if (entrustDate.length() == 8){
      entrustDate = entrustDate.substring(4, 6) + "." + entrustDate.substring(6, 8);
    }
    String tradeTime = NumberUtils2.nullToEmpty(order.getEntrust_time());
    if (tradeTime.length() == 6){
      tradeTime = tradeTime.substring(0, 2) + ":" + tradeTime.substring(2, 4)+ ":" + tradeTime.substring(4, 6);
    } else if (tradeTime.length() == 5){
      String tempTime = "0"+tradeTime;
      tradeTime = tempTime.substring(0, 2) + ":" + tempTime.substring(2, 4)+ ":" + tempTime.substring(4, 6);
    }

    String stockCode = "";
    String marketString = "";
    String stockName = "";
    String entrustAmount = "";
    String businessAmount = "";
    String entrustBs = "";

    stockCode = NumberUtils2.nullToEmpty(order.getStock_code());
    // Overwritten for US and HK; for other exchange types the row shows only stock_namegb and the
    // price view is not set.
    stockName = NumberUtils2.nullToEmpty(order.getStock_namegb());

    boolean isUsMarket = order.getExchange_type().equals("P");
    boolean isHkMarket = order.getExchange_type().equals("K");
    if (isUsMarket) {
      marketString = CurrencyUtils.getMarketCode(MarketType.US, stockCode);
      stockName = TextHelper.isEmpty(order.getStock_namegb()) ?
                  NumberUtils2.nullToEmpty(order.getStock_name())
                                                        : NumberUtils2.nullToEmpty(order.getStock_namegb());

         // Orders that have not filled show the entrust price.
         if (!TextUtils.equals("4", order.getEntrust_status())
                   && !TextUtils.equals("5", order.getEntrust_status())
                   && !TextUtils.equals("7", order.getEntrust_status())
                   && !TextUtils.equals("8", order.getEntrust_status())) {
           String usMarketPrice= NumberUtils2.nullToEmpty(NumberFormatUtils.formatUsPrice(order.getEntrust_price()));
           priceView.setText(usMarketPrice);
         } else {
           //成交的价格
           String usBusinessPrice= com.qiniu.quotation.utils.NumberFormatUtils.formatStringByPrecisionType(order.getBusiness_price(),57);
           // The filled US price is formatted with the quotation library's precision-type
           // formatter, using type 57.
           priceView.setText(usBusinessPrice);
         }


    } else if(isHkMarket) {
      marketString = CurrencyUtils.getMarketCode(MarketType.HK, stockCode);
      stockName = TextHelper.isEmpty(order.getStock_namegb()) ?
          NumberUtils2.nullToEmpty(order.getStock_name())
          : NumberUtils2.nullToEmpty(order.getStock_namegb());

      //兼容成交的价格没结果的废单
      if (!TextUtils.equals("4", order.getEntrust_status())
          && !TextUtils.equals("5", order.getEntrust_status())
          && !TextUtils.equals("7", order.getEntrust_status())
          && !TextUtils.equals("8", order.getEntrust_status())) {
        // Orders that have not filled show the HK entrust price.
        String  hkMarketPrice= NumberUtils2.nullToEmpty(NumberFormatUtils.formatHkPrice(order.getEntrust_price()));
        priceView.setText(hkMarketPrice);
      } else {
        //成交的价格
        String businessPrice = order.getBusiness_price();
        // An empty filled price is formatted as "0", so a rejected order with no fill result still
        // gets a price.
        String hkMarketPrice= NumberUtils2.nullToEmpty(NumberFormatUtils.formatHkPrice(
            !TextUtils.isEmpty(businessPrice) ? businessPrice : "0"));
        priceView.setText(hkMarketPrice);
      }



    }

    entrustAmount = NumberFormatUtils.formatOrderAmount(order.getEntrust_amount());
    businessAmount = NumberFormatUtils.formatOrderAmount(order.getBusiness_amount());
    entrustBs = NumberUtils2.nullToEmpty(order.getEntrust_bs());
    if(entrustBs.equals("1")) {
      entrustBs = getContext().getString(R.string.entrust_bs_buy_2);
      sideView.setTextColor(ColorUtils.getBuyColor());
    } else if(entrustBs.equals("2")) {
      entrustBs = getContext().getString(R.string.entrust_bs_sell_2);
      sideView.setTextColor(ColorUtils.getSellColor());
    }
    String status = order.getStatus_name();
    final String entrustNo = NumberUtils2.nullToEmpty(order.getEntrust_no());
    final String initDate = NumberUtils2.nullToEmpty(order.getInit_date());


    stockName = TextHelper.toDisplayName(stockName);
    stockNameView.setText(stockName);
    marketView.setText(NumberFormatUtils.formatMarketCode(marketString));
    // Uses the same status set as the price choice above to pick the filled or the entrust amount.
    if (TextUtils.equals("4", order.getEntrust_status())
        || TextUtils.equals("5", order.getEntrust_status())
        || TextUtils.equals("7", order.getEntrust_status())
        || TextUtils.equals("8", order.getEntrust_status())) {
      countView.setText(businessAmount);
    } else {
      countView.setText(entrustAmount);
    }
    sideView.setText(entrustBs);
    statusView.setText(status);
    // Same icons as in bindEntrust: success for status 8, failure for status 9, none for the rest.
    if (TextUtils.equals("8",order.getEntrust_status())) {
      Drawable drawable = context.getDrawable(R.drawable.ic_trade_order_all_success);
      drawable.setTint(ColorUtils.getBuyColor());
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
      statusView.setCompoundDrawables(drawable, null, null, null);
    } else if (TextUtils.equals("9",order.getEntrust_status())) {
      Drawable drawable = context.getDrawable(R.drawable.ic_trade_order_balance_fail);
      drawable.setTint(ColorUtils.getSellColor());
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
      statusView.setCompoundDrawables(drawable, null, null, null);
    } else {
      statusView.setCompoundDrawables(null, null, null, null);
    }
    dateView.setText(entrustDate);
    timeView.setText(tradeTime);
    //如果是废单则设置相应的点击事件
    if (getContext().getString(R.string.waste).equals(status)) {
    /* 文字变为 废单 > 形式,用两个占位符即可 */
      statusView.setText(
          getContext().getString(R.string.string_two_param,
          getContext().getString(R.string.waste), " >"));
      // Same waste handling as bindEntrust, resetting colour and listener for other statuses.
      statusView.setTextColor(ColorUtils.getColor(R.color.ui_red));
      statusGroup.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           cancelEntrust(entrustNo,marketStatus,initDate);
        }
      });
    } else {
      statusView.setTextColor(ColorUtils.getColor(R.color.ui_text_3));
      statusGroup.setOnClickListener(null);
    }
  }
}
