/*
 * Header bar for a single stock's detail page: it shows the name, price, change, change percent,
 * market status and quote time, and can collapse to a compact bar. bindStockHeader sets the asset
 * code and market that later updates depend on. Price and change values arrive through
 * bindStockInfo, which is called directly, by the two show helpers, or by sticky StockInfoEvent
 * posts. Quote times arrive through QuotationTimeEvent. The host must pair registerEventBus and
 * unregisterEventBus around the bar's lifetime for those events to reach it.
 */
package com.wl.trade.quotation.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.westock.common.utils.DateUtils;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.StockCodeFormatter;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.event.TimeoutHolder;
import com.wl.trade.main.util.ClipboardUtils;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.StockTypeUtils;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.view.activity.MsgTypeListActivity;
import com.wl.trade.quotation.event.IntParamEvent;
import com.wl.trade.quotation.event.QuotationTimeEvent;
import com.wl.trade.quotation.event.StockInfoEvent;
import com.wl.trade.quotation.view.activity.NewIndividualDetailActivity;
import com.wl.trade.quotation.view.activity.StockSearchActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndividualHeaderBar extends RelativeLayout {
    @BindView(R.id.ivPRiceIcon)
    ImageView ivPRiceIcon;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    @BindView(R.id.llPanelInfo)
    LinearLayout llPanelInfo;  //股票盘口信息
    @BindView(R.id.tvStockName)
    TextView tvStockName;      //股票名称

    @BindView(R.id.clStockName02)
    ConstraintLayout clStockName02;//最小化任务栏

    @BindView(R.id.clStockInfo)
    ConstraintLayout clStockInfo;

    @BindView(R.id.tvStockName02)
    TextView tvStockName02;

    /**
     * 股票实时价格
     */
    @BindView(R.id.tvPrice)
    TextView tvPrice;

    /**
     * 涨跌百分比
     */
    @BindView(R.id.tvChangePct)
    TextView tvChangePct;

    /**
     * 涨跌额
     */
    @BindView(R.id.mTvChange)
    TextView mTvChange;
    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.tvStatus)
    TextView tvStatus;           //开市、收市、停盘：文字显示

    /**
     * Timestamp of the quote time now shown. It starts at 0 and only moves forward.
     */
    private long lastUpdateTime;
    /**
     * Last bound values, which copyStockInfoEvent re-posts on request.
     */
    private StockInfoEvent stockInfoEvent;
    private MarketType marketType;
    private String assetCode;
    private Context context;
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());


    public IndividualHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.individual_header_bar, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * True while a 150 ms collapse or expand runs. Both switches return early while it is set, so
     * a second call inside that window is dropped.
     */
    private boolean isAnimating = false;

    /**
     * 收起行情信息，显示精简标题栏
     */
    public void showCompactHeader() {
        if (isAnimating) return;
        isAnimating = true;
        ClipboardUtils.getInstance().animateView(clStockInfo, false, false, 150);
        // After the animation the full info block and the large name are hidden and the compact
        // bar shows. The flag is cleared here so the next switch can run.
        clStockInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                isAnimating = false;
                clStockInfo.setVisibility(GONE);
                tvStockName.setVisibility(View.GONE);
                clStockName02.setVisibility(VISIBLE);
            }
        }, 150);
    }

    /**
     * 展开完整行情信息
     */
    public void showFullHeader() {
        if (isAnimating) return;
        isAnimating = true;
        ClipboardUtils.getInstance().animateView(clStockName02, true, true, 150);
        // After 150 ms the compact bar hides, the full block and name return, and the flag is
        // cleared.
        clStockName02.postDelayed(new Runnable() {
            @Override
            public void run() {
                clStockName02.setVisibility(GONE);
                clStockInfo.setVisibility(VISIBLE);
                tvStockName.setVisibility(VISIBLE);
                isAnimating = false;
            }
        }, 150);
    }

    /**
     * Any IntParamEvent re-posts the last bound stock data, which stays null until bindStockInfo
     * has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void copyStockInfoEvent(IntParamEvent event) {
        EventBus.getDefault().post(stockInfoEvent);
    }

    public void bindStockHeader(String stockName, String assetCode, int hasQuotation, int hasCBBC, MarketType
            marketType, int status) {
        // bindStockInfo uses marketType for price formatting and the time handler uses it to pick
        // a time zone. assetCode filters QuotationTimeEvent, so this must run before those events
        // arrive.
        this.marketType = marketType;
        this.assetCode = assetCode;
        // Status 8 or 7 hides the status text; any other value shows it.
        if (status == 8 || status == 7) {
            tvStatus.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(assetCode)) {
            String fullCode = assetCode + (assetCode.contains(".") ? "" : ".BK");
        }
        tvStockName.setText(stockName);
        // The percent stays hidden and the time stays empty until stock info and a quote time
        // arrive.
        tvChangePct.setVisibility(GONE);
        tvTime.setText("");
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    public void bindStockInfo(StockInfoEvent stockInfo) {
        this.stockInfoEvent = stockInfo;
        //charge price
        if (TextUtils.isEmpty(stockInfo.getCurrency())) {
            tvPrice.setVisibility(GONE);
        } else {
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(StockTypeUtils.formatPrice(marketType, stockInfo.getStatus(), stockInfo.getCurrency()));
            // The price colour and arrow come from the sector value compared with 0.0, the same
            // value that drives the percent below.
            tvPrice.setTextColor(ColorUtils.getChangeColor(NumberUtils2.toDouble(stockInfo.getSector()), 0.0));
            ColorUtils.setChangeIcon(NumberUtils2.toDouble(stockInfo.getSector()), 0.0, ivPRiceIcon);

        }
        //涨跌
        if (TextUtils.isEmpty(stockInfo.getSector())) {
            tvChangePct.setVisibility(GONE);
        } else {
            //change value
            if (TextUtils.isEmpty(stockInfo.getIndustry())) {
                mTvChange.setVisibility(GONE);
            } else {
                String change = StockCodeFormatter.INSTANCE.formatChange(stockInfo.getIndustry(), stockInfo.getStatus(), stockInfo.getCode());
                // A change without a minus sign gets a leading +, so a zero change also shows +.
                if (!change.contains("-")) mTvChange.setText("+" + change);
                else mTvChange.setText(change);
            }
            tvChangePct.setVisibility(VISIBLE);
            // The change amount shows only when the industry value is present.
            if (!TextUtils.isEmpty(stockInfo.getIndustry())) mTvChange.setVisibility(View.VISIBLE);
            String value = NumberFormatUtils.formatPercent(stockInfo.getSector());
            if (!value.contains("-")) value = "+" + value;
            tvChangePct.setText(value);

            tvChangePct.setTextColor(ColorUtils.getChangeColor(NumberUtils2.toDouble(stockInfo.getSector()), 0.0));
            // The change colour follows the industry value and the percent colour the sector
            // value, each compared with 0.0.
            mTvChange.setTextColor(ColorUtils.getChangeColor(NumberUtils2.toDouble(stockInfo.getIndustry()), 0.0));
        }
    }

    public void showBasicInfo(String charge, int changeType, String change) {
        // Builds an event from the given values, with changeType as the status and change as the
        // sector (percent) value, and binds it like a pushed update.
        StockInfoEvent data = new StockInfoEvent(charge);
        data.setStatus(changeType);
        data.setSector(change);
        bindStockInfo(data);
    }

    public void showDetailedInfo(String info4, int info3, String info2, String info1) {
        // info3 becomes the status, info2 the industry (change amount) and info1 the sector
        // (percent).
        StockInfoEvent data = new StockInfoEvent(info4);
        data.setStatus(info3);
        data.setIndustry(info2);
        data.setSector(info1);
        bindStockInfo(data);
    }

    @OnClick({R.id.ivBack, R.id.ivSearch, R.id.ivMessage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                // Going back from NewIndividualDetailActivity posts TimeoutHolder(304) and opens
                // MainActivity before finishing. From any other screen it only finishes, and
                // context must be an Activity for that cast.
                if (null != context && context instanceof NewIndividualDetailActivity) {//从个股详情返回时打开主页
                    EventBus.getDefault().post(new TimeoutHolder(304));
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                }
                ((Activity) context).finish();
                break;
            case R.id.ivSearch:
                StockSearchActivity.startActivity(context);
                break;
            case R.id.ivMessage:
                MsgTypeListActivity.startActivity(context);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuotationTimeEvent event) {
        // Only times for the asset set in bindStockHeader count.
        if (TextUtils.equals(event.getAssetId(), this.assetCode)) {
            if (event.getTimestamp() == 0) {
                return;
            }
            // A time older than the one shown is dropped; an equal time passes.
            boolean isAfterCurrent = event.getTimestamp() >= lastUpdateTime;
            //非实时行情时只显示至少延迟10分钟的时间
            boolean isPastDelay = event.getTimestamp() <= (System.currentTimeMillis() - (TradeTimeUtils.isRealTimeQuote() ? 0 :
                    600000));
            // With delayed quotes, if now is 10:30:00 then a 10:25:00 stamp is 5 minutes old,
            // under the 600000 ms lag, so it is skipped, while a 10:19:00 stamp is shown. With
            // real-time quotes any stamp up to now passes.
            if (!isAfterCurrent || !isPastDelay) {
                return;
            }
            // The HK market formats in the Hong Kong zone and every other market in the default
            // zone, as month-day hour:minute.
            String time = marketType == MarketType.HK ? DateUtils.formatTime(DateUtils.getHkTimeZone(), event.getTimestamp(),
                    "MM-dd HH:mm") : DateUtils.formatTime(DateUtils.getDefaultTimeZone(), event.getTimestamp(),
                    "MM-dd HH:mm");
            tvTime.setText(time);
            // Recorded only after the time is shown, so a rejected event never moves the bar
            // forward.
            lastUpdateTime = event.getTimestamp();
        }
    }

    /**
     * Sticky, so on registering the bar also receives the last StockInfoEvent posted earlier. The
     * type code picks the action: 801 to 804 and 810 bind the values, show a non-empty note as the
     * status and reveal the time. 805 and 806 only bind. 807 sets the coming-soon status, 809
     * replaces the name with the exchange value, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(StockInfoEvent stockInfoEvent) {
        switch (stockInfoEvent.getType()) {
            case 801:
            case 802:
            case 803:
            case 804:
            case 810:
                bindStockInfo(stockInfoEvent);
                if (!TextUtils.isEmpty(stockInfoEvent.getNote())) {
                    tvStatus.setText(stockInfoEvent.getNote());
                }
                tvTime.setVisibility(View.VISIBLE);
                break;
            case 805:
            case 806:
                bindStockInfo(stockInfoEvent);
                break;
            case 807:
                tvStatus.setText(getContext().getString(R.string.coming_soon));
                break;
            case 809:
                tvStockName.setText(stockInfoEvent.getExchange());
                break;
        }
    }
}
