/*
 * Binds a two-axis scrolling panel of stock positions. Row 0 holds a corner title cell and one
 * header cell per title, and each later row shows one position: name and code in the fixed left
 * column, figures in the scrolling columns. The title and header click handlers share one sort
 * state (sortColumn, sortDescending) and report each change to OnSortListener as a column plus 1
 * or 2. A tap on a row either fetches stock info and posts an order event, or fetches panel data
 * and opens the stock detail page from the list that setPositions builds. setHeaderTitles must be
 * called before row holders are created, because the number of cells per row comes from that list.
 */
package com.wl.trade.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.utils.DateUtils;
import com.westock.common.utils.NumberUtils;
import com.westock.common.utils.NumberUtils2;
import com.westock.common.view.widge.scrollerpanel.PanelAdapter;
import com.wl.trade.R;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.ImageSaveUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.wl.trade.main.util.ResourceHelper;
import com.wl.trade.main.util.StockTypeUtils;
import com.wl.trade.n.order.OrderParams;
import com.wl.trade.quotation.net.BaseQuotationRequest;
import com.wl.trade.quotation.net.QuotationApi;
import com.wl.trade.trade.model.bean.AssetBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * @Description: 股东持仓
 */
public class PositionPanelAdapter extends PanelAdapter {

    /**
     * Used for string lookups, inflating the share image and opening the detail page; it is kept
     * for the adapter's whole life.
     */
    private final Context context;
    /**
     * Its size sets how many header and body cells each row gets; body cell j shows column j + 1.
     */
    private List<String> headerTitles = new ArrayList<>();
    /**
     * Read only by the share handler: "1" selects the holding_stock_us_target tip, and any other
     * value, including null, selects the HK tip.
     */
    private String marketType;
    /**
     * May be null; every sort click checks it before calling it.
     */
    private OnSortListener listener;
    /**
     * Holds one entry per position with a non-empty stock code, in positions order;
     * individualIndex maps row indexes into it.
     */
    private ArrayList<IndividualBean> individualBeans = new ArrayList<>();
    /**
     * The same list object passed to setPositions, so changes the caller makes to it show on the
     * next bind; row r shows element r - 1.
     */
    private List<AssetBean.PositionsBean> positions = new ArrayList<>();
    private boolean showShareButton = false;  //true展示 false隐藏

    /**
     * Any value other than 0 makes row taps open the stock detail page instead of posting an order
     * event.
     */
    private int mode = 0;  //0 交易
    /**
     * Stays -1 until the corner title is first bound, and that bind makes column 0 the default.
     * Header cells compare it with their 1-based column.
     */
    private int sortColumn = -1;
    /**
     * With sortColumn, it selects the icon: down when true, up when false. Clicks send 2 for true
     * and 1 for false.
     */
    private boolean sortDescending = false;

    /**
     * Leaves mode at 0 (order events on tap) and the share button hidden.
     */
    public PositionPanelAdapter(Context context) {
        this.context = context;
    }

    public PositionPanelAdapter(Context context, int mode, boolean show) {
        this.context = context;
        this.mode =mode;
        this.showShareButton = show;
    }

    /**
     * Row 0 with column 0 is the corner, the rest of row 0 is the header, the rest of column 0 is
     * the fixed name column, and all other cells are body cells.
     */
    @Override
    public int getItemViewType(int row, int column) {
        if (column == 0 && row == 0) {
            return Type.TITLE;
        } else if (column == 0) {
            return Type.BODY_LEFT;
        } else if (row == 0) {
            return Type.HEAD;
        } else {
            return Type.BODY;
        }
    }

    @Override
    public int getRowCount() {
        // The extra row is the header row, so an empty positions list still shows the header.
        return positions.size() + 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int type, int row, int section) {
        switch (getItemViewType(row, section)) {
            case Type.TITLE:
                TitleHolder titleHolder = (TitleHolder) holder;
                // On the first bind no column is sorted yet, so column 0 becomes the ascending
                // default. Without this, the corner would show the neutral icon.
                if (sortColumn == -1) {
                    sortColumn = 0;
                }
                if (sortColumn == 0) {
                    if (sortDescending) {
                        titleHolder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_trade_postion_sort_down, 0);
                    } else {
                        titleHolder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_trade_postion_sort_up, 0);
                    }
                } else {
                    titleHolder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_trade_postion_sort_normal, 0);
                }
                titleHolder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any state other than "column 0 ascending" switches to column 0 ascending
                        // and reports 1, and only a second tap reports 2. For example, from (2,
                        // descending) one tap gives (0, ascending) and sends (0, 1), and the next
                        // tap sends (0, 2). Only this cell's icon changes here; the other header
                        // icons are reset when they are next bound.
                        if (sortColumn != 0 || sortDescending) {
                            sortColumn = 0;
                            if (sortDescending) {
                                sortDescending = false;
                            }
                            titleHolder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_trade_postion_sort_up, 0);
                            if (listener != null) {
                                listener.onSortChanged(0, 1);
                            }
                        } else {
                            sortDescending = true;
                            titleHolder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_trade_postion_sort_down, 0);
                            if (listener != null) {
                                listener.onSortChanged(0, 2);
                            }
                        }
                    }
                });
                break;
            // The fixed column only gets data for real rows; the corner is bound by the TITLE case
            // above.
            case Type.BODY_LEFT:
                bindAssetItem(row, (AssetHolder) holder);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindRowViewHolders(List<ViewHolder> holders, int type, int row, int section) {
        switch (getItemViewType(row, section)) {

            case Type.HEAD:
                // The guard skips holders beyond the title list, which can happen if the titles
                // change after the holders were made.
                for (int i = 0; i < holders.size(); i++) {
                    if (i <= headerTitles.size() - 1) {
                        ((HeaderHolder) holders.get(i)).dateView.setText(headerTitles.get(i));
                        // Header holder i belongs to panel column i + 1, because column 0 is the
                        // corner. That 1-based number is what sortColumn stores and what the
                        // listener receives.
                        final int titleColumn = i + 1;
                        final HeaderHolder holder = (HeaderHolder) holders.get(i);
                        if (sortColumn != titleColumn) {
                            holder.dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_trade_postion_sort_normal, 0);
                        } else if (sortColumn == titleColumn && sortDescending) {
                            holder.dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_trade_postion_sort_down, 0);
                        } else {
                            holder.dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_trade_postion_sort_up, 0);
                        }
                        ((HeaderHolder) holders.get(i)).dateView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The toggle works as in the corner. Example: sortColumn 0, tap
                                // header 2 gives sortColumn 2, ascending, (2, 1); tap again gives
                                // descending, (2, 2); a third tap goes back to ascending with (2,
                                // 1).
                                if (sortColumn != titleColumn || sortDescending) {
                                    sortColumn = titleColumn;
                                    if (sortDescending) {
                                        sortDescending = false;
                                    }
                                    holder.dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_trade_postion_sort_up, 0);
                                    if (listener != null) {
                                        listener.onSortChanged(titleColumn, 1);
                                    }
                                } else {
                                    sortDescending = true;
                                    holder.dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_trade_postion_sort_down, 0);
                                    if (listener != null) {
                                        listener.onSortChanged(titleColumn, 2);
                                    }
                                }
                            }
                        });
                    }
                }
                break;

            case Type.BODY:
                // Each cell is wrapped on its own, so a value that fails to parse is sent to the
                // crash reporter and the row's other cells are still bound.
                for (int j = 0; j < holders.size(); j++) {
                    try {
                        bindPositionItem(row, j + 1, (PositionHolder) holders.get(j));
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup container, int itemType) {
        switch (itemType) {
            case Type.TITLE: {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.listitem_first_item_title_new_pop, container, false);
                ViewHolder holder = new TitleHolder(view);
                container.addView(holder.itemView);
                return holder;
            }
            case Type.BODY_LEFT: {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.listitem_stock_name_new_pop, container, false);
                ViewHolder holder = new AssetHolder(view);
                container.addView(holder.itemView);
                return holder;
            }
            default: {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.listitem_stock_name_new_pop, container, false);
                return new PositionHolder(view);
            }
        }
    }

    @Override
    public List<ViewHolder> onCreateRowViewHolders(ViewGroup container, int itemType) {
        List<ViewHolder> result = new ArrayList<>();
        switch (itemType) {
            case Type.HEAD: {
                // The third header cell (column 3) gets its own width and right padding from
                // dimension resources; all the others keep the layout's size.
                for (int i = 0; i < headerTitles.size(); i++) {
                    View view = LayoutInflater.from(container.getContext()).inflate(R.layout.listitem_stock_head_title_info_new_pop, container, false);
                    if (i == 2) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ResourceHelper.getDimensionPixelSize(R.dimen.position_scrollable_share_item_title_width), ResourceHelper.getDimensionPixelSize(R.dimen.position_scrollablepanel_head_title_height));
                        view.setLayoutParams(layoutParams);
                        view.setPadding(0, 0, ResourceHelper.getDimensionPixelSize(R.dimen.space_small), 0);
                    }
                    ViewHolder holder = new HeaderHolder(view);
                    container.addView(holder.itemView);
                    result.add(holder);
                }

                break;
            }
            case Type.BODY: {
                for (int i = 0; i < headerTitles.size(); i++) {
                    View view;
                    // The fourth body cell (column 4) uses the layout with the share button, and
                    // bindPositionItem fills position_share_fl in that cell.
                    if (i == 3) {
                        //分享
                        view = LayoutInflater.from(container.getContext()).inflate(R.layout.listitem_stock_info_share_new_pop, container, false);
                    } else {
                        view = LayoutInflater.from(container.getContext()).inflate(R.layout.listitem_stock_info_new_pop, container, false);
                    }
                    ViewHolder holder = new PositionHolder(view);
                    container.addView(holder.itemView);
                    result.add(holder);
                }

                break;
            }
            default:
                break;
        }
        return result;
    }

    /**
     * Takes the caller's list as is; its size decides how many cells later row holders get.
     */
    public void setHeaderTitles(List<String> titles) {
        this.headerTitles = titles;
    }

    public void setMarketType(String type) {
        this.marketType = type;
    }

    public void setListener(OnSortListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the list and rebuilds individualBeans from it, skipping positions with an empty code.
     * Example: codes ["00700", "", "AAPL"] give two entries, so row taps must go through
     * individualIndex rather than using the row index directly.
     */
    public void setPositions(List<AssetBean.PositionsBean> positions) {
        this.positions = positions;
        individualBeans.clear();
        for (AssetBean.PositionsBean bean : positions) {
            if (TextUtils.isEmpty(bean.getStock_code())) {
                continue;
            }
            MarketType type = MarketType.fromStockCode(bean.getStock_code());
            IndividualBean individualBean = new IndividualBean(bean.getStock_code(), bean.getStock_name(), type,-1);
            individualBeans.add(individualBean);
        }
    }

    /**
     * Maps a positions index to the matching index of the detail list, which skips positions with
     * an empty code; -1 for such a position.
     */
    static int individualIndex(List<AssetBean.PositionsBean> positions, int positionIndex) {
        // Out-of-range indexes and positions with no code have no detail entry, so they return -1
        // and row taps do nothing.
        if (positionIndex < 0 || positionIndex >= positions.size() || TextUtils.isEmpty(positions.get(positionIndex).getStock_code())) {
            return -1;
        }
        int index = 0;
        // Counts the coded positions before this one, which is its place in the filtered list.
        // With codes ["00700", "", "AAPL"], index 2 counts one coded position and returns 1, which
        // is AAPL in the detail list.
        for (int i = 0; i < positionIndex; i++) {
            if (!TextUtils.isEmpty(positions.get(i).getStock_code())) {
                index++;
            }
        }
        return index;
    }

    /**
     * Values returned by getItemViewType and passed back to the create and bind callbacks to pick
     * the holder kind.
     */
    public static class Type {

        public static final int TITLE = 1;
        public static final int HEAD = 2;
        public static final int BODY_LEFT = 3;
        public static final int BODY = 4;
    }

    private void bindPositionItem(int row, int position, PositionHolder holder) {
        // Row 0 is the header, so row r maps to position r - 1. A null entry leaves the cell as it
        // was.
        final AssetBean.PositionsBean bean = positions.get(row - 1);
        if (bean != null) {
            // The row counts as priced unless the last price text is empty or NumberUtils treats
            // it as equal to "0". Without a price, market value and price show "--" and column 4
            // shows the no-profit text.
            boolean hasPrice = !(TextUtils.isEmpty(bean.getLast_price() + "") || NumberUtils.isEqual(bean.getLast_price() + "", "0"));
            // Visibility and colours are reset on every bind because holders are reused. Column 3
            // hides amountView and column 4 may recolour both views.
            holder.amountView.setVisibility(View.VISIBLE);
            holder.marketValueView.setTextColor(ColorUtils.getColor(R.color.ui_text_2));
            holder.amountView.setTextColor(ColorUtils.getColor(R.color.ui_text_3));
            switch (position) {
                case 1:
                    // Column 1: market value on top (or "--" when unpriced) and held quantity
                    // below.
                    holder.marketValueView.setText(hasPrice ? NumberUtils2.toDisplayText(NumberFormatUtils.formatAmount(Float.valueOf(bean.getMarket_value()), true)) : "--");
                    holder.amountView.setText(NumberUtils2.toDisplayText(NumberFormatUtils.formatAmount(bean.getCurrent_amount(), false)));
                    break;
                case 2:
                    // Column 2: last price on top and cost price below, with formatPrice for "P"
                    // and formatPriceK for "K". Other exchange types set no text here.
                    if (bean.getExchange_type().equals("P")) {
                        holder.amountView.setText(NumberFormatUtils.formatPrice(bean.getKeep_cost_price()));
                        holder.marketValueView.setText(hasPrice ? NumberFormatUtils.formatPrice(Float.valueOf(bean.getLast_price())) : "--");
                    } else if (bean.getExchange_type().equals("K")) {
                        holder.amountView.setText(NumberUtils2.toDisplayText(NumberFormatUtils.formatPriceK(bean.getKeep_cost_price())));
                        holder.marketValueView.setText(hasPrice ? NumberUtils2.toDisplayText(NumberFormatUtils.formatPriceK(Float.valueOf(bean.getLast_price()))) : "--");
                    }
                    break;

                case 3:
                    String curDayIncome = bean.getCurr_day_income_balance();
                    // Any income whose integer part is zero shows "--". For example, 0.75 becomes
                    // 0 and shows "--", while -1.2 becomes -1 and shows the formatted amount. The
                    // colour is still set from the full value.
                    if (Double.valueOf(curDayIncome).intValue() == 0){
                        holder.marketValueView.setText("--");
                    }else{
                        holder.marketValueView.setText(NumberUtils2.toDisplayText(NumberFormatUtils.formatAmount(curDayIncome, true)));
                    }
                    ProfitColorUtils.setProfitColor(holder.marketValueView, Double.valueOf(curDayIncome), true);
                    holder.amountView.setVisibility(View.GONE);
                    break;

                case 4:
                    if (hasPrice) {
                        String num;
                        String persent;
                        // A quantity equal to 0 is treated as a closed position, so cleared
                        // balance and cleared percent are shown instead of floating income.
                        if (NumberUtils.isEqual(bean.getCurrent_amount(), "0")) {
                            num = bean.getClear_balance();
                            persent = bean.getClear_balance_percent();
                        } else {
                            num = bean.getIncome_balance();
                            persent = bean.getIncome_balance_percent()+"";
                        }
                        holder.marketValueView.setText(NumberUtils2.toDisplayText(NumberFormatUtils.formatAmount(num, true)));
                        // The percent becomes display text followed by "%" through the
                        // string_two_param format, and each view is coloured by the sign of its
                        // own value.
                        holder.amountView.setText(context.getString(R.string.string_two_param, NumberUtils2.toDisplayText(NumberUtils2.parseDouble(persent)), "%"));
                        ProfitColorUtils.setProfitColor(holder.amountView, NumberUtils2.parseDouble(persent), true);
                        ProfitColorUtils.setProfitColor(holder.marketValueView, NumberUtils2.parseDouble(num), true);
                        holder.marketValueView.setTextSize(15);
                    } else {
                        // Without a price, a smaller neutral-coloured label replaces the figures
                        // and the percent line is blanked.
                        holder.marketValueView.setText(context.getString(R.string.has_no_profit) );
                        holder.marketValueView.setTextSize(13);
                        holder.marketValueView.setTextColor(ColorUtils.getNeutralColor());
                        holder.amountView.setText("");
                    }
                    // Set on each bind so a reused holder does not keep the previous visibility.
                    if (showShareButton) {
                        holder.shareView.setVisibility(View.VISIBLE);
                    } else {
                        holder.shareView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 0) {
                        // The quantity is cut to its integer part before being sent, e.g. "1500.0"
                        // becomes "1500" and "99.9" becomes "99".
                        final String count = String.valueOf((int) NumberUtils2.parseDouble(bean.getCurrent_amount()));
                        QuotationApi.getInstance().getStockInfo(
                                MarketType.fromStockCode(bean.getStock_code()), bean.getStock_code()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseQuotationRequest<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // The stock type is parsed from the text before the first ':' of
                                // the response and posted with the code, name and quantity as an
                                // OrderParams event.
                                EventBus.getDefault().post(new OrderParams(1105, bean.getStock_code(), bean.getStock_name(), count, StockTypeUtils.parseStockType(data.split(":")[0])));
                            }
                        });
                    } else {
                        // row - 1 is the positions index; individualIndex turns it into the
                        // filtered detail index, and the bounds check leaves the tap with no
                        // effect when there is no entry.
                        final int index = individualIndex(positions, row - 1);
                        if (index >= 0 && index < individualBeans.size()) {
                            final IndividualBean individual = individualBeans.get(index);
                            // Requests panel data for this one asset. An empty or null result
                            // becomes a blank PanelBean, so onSuccess always gets an object.
                            QuotationApi.getInstance().getPanelData(individual.getMarketType(), 9, Collections.singletonList(individual.getAssetId())).map(new Func1<List<PanelBean>, PanelBean>() {
                                @Override
                                public PanelBean call(List<PanelBean> panelBeans) {
                                    return (panelBeans == null || panelBeans.size() <= 0) ? new PanelBean() : panelBeans.get(0);
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseQuotationRequest<PanelBean>() {
                                @Override
                                public void onSuccess(PanelBean panelBean) {
                                    // The first character of stype is parsed as a digit; a null
                                    // stype gives 1.
                                    int size = (panelBean.getStype() == null) ? 1 : Integer.parseInt(panelBean.getStype().charAt(0) + "");
                                    IndividualBean newIndividual = new IndividualBean(individual.getAssetId(), individual.getStockName(), individual.getMarketType(), size);
                                    // The entry is replaced in the shared list, so the detail page
                                    // opened at that index gets the updated value.
                                    individualBeans.set(index,newIndividual);
                                    StockNavigator.openStockDetail(context,individualBeans,index);
                                }
                            });
                        }
                    }
                }
            });

            holder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tips;
                    // Builds the share card off screen from a separate layout. It is filled with
                    // the stock, the return percent, the current time and a market tip, and the
                    // second earnings line is hidden.
                    View shareView = LayoutInflater.from(context).inflate( R.layout.share_stock_position_image_layout, null );
                    TextView title = (TextView) shareView.findViewById(R.id.share_stock_name_tv_2);
                    TextView tip = (TextView) shareView.findViewById(R.id.share_position_earnings_tv_1);
                    TextView time = (TextView) shareView.findViewById(R.id.share_position_time_tv_2);
                    TextView stockType = (TextView) shareView.findViewById(R.id.share_position_title_tv_2);
                    shareView.findViewById(R.id.share_position_earnings_tv_2).setVisibility(View.GONE);
                    if ("1".equals(marketType)) {
                        tips = context.getString(R.string.holding_stock_us_target) ;
                    } else {
                        tips = context.getString(R.string.holding_stock_hk_target) ;
                    }
                    String persent;
                    // Uses the same closed-versus-held rule as column 4, so the card shows the
                    // same percent as the cell.
                    if (NumberUtils.isEqual(bean.getCurrent_amount(), "0")) {
                        persent = bean.getClear_balance_percent();
                    } else {
                        persent = bean.getIncome_balance_percent() +"";
                    }
                    title.setText(context.getString(R.string.holding_stock_name,bean.getStock_code(),bean.getStock_name()));
                    tip.setText(context.getString(R.string.string_two_param, ProfitColorUtils.formatRate(NumberUtils2.parseDouble(persent)), "%"));
                    time.setText(DateUtils.format(CurrencyUtils.getCurrentTime(), "yyyy.MM.dd HH:mm:ss"));
                    stockType.setText(context.getString(R.string.holding_stock_target_type,bean.getStock_name(),bean.getStock_code(),tips));

                    // Passing 0 for both specs measures with UNSPECIFIED, so the detached view
                    // takes its content size, which then sets the bitmap size.
                    shareView.measure(0, 0);
                    Bitmap bitmap = com.qiniu.util.ViewUtils.createBitmap(shareView, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
                    // The file name is the stock name plus the current millisecond time, so
                    // repeated shares of one stock get different names.
                    String fileName = bean.getStock_name() + System.currentTimeMillis() + ".png";
                    ImageSaveUtils.shareImage(context, holder.itemView, bitmap, fileName, bean.getStock_name(), true);
                }
            });
        }
    }

    private void bindAssetItem(int row, AssetHolder holder) {
        // Row r maps to position r - 1, as in the body cells. The row > 0 check comes after the
        // lookup, so the lookup runs first.
        final AssetBean.PositionsBean bean = positions.get(row - 1);
        if (bean != null && row > 0) {
            holder.stockNameView.setText(NumberUtils2.toDisplayText(bean.getStock_name()));
            holder.assetIdView.setText(NumberFormatUtils.formatStockCode(NumberUtils2.toDisplayText(bean.getStock_code())));
            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same tap behaviour as the body cells: mode 0 posts an order event with the
                    // integer quantity, and other modes open the detail page at the filtered
                    // index.
                    if (mode == 0) {
                        final String count = String.valueOf((int) NumberUtils2.parseDouble(bean.getCurrent_amount()));
                        QuotationApi.getInstance().getStockInfo(
                                MarketType.fromStockCode(bean.getStock_code()), bean.getStock_code()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseQuotationRequest<String>() {
                            @Override
                            public void onSuccess(String data) {
                                EventBus.getDefault().post(new OrderParams(1105, bean.getStock_code(), bean.getStock_name(), count, StockTypeUtils.parseStockType(data.split(":")[0])));
                            }
                        });
                    } else {
                        final int index = individualIndex(positions, row - 1);
                        if (index >= 0 && index < individualBeans.size()) {
                            final IndividualBean individual = individualBeans.get(index);
                            QuotationApi.getInstance().getPanelData(individual.getMarketType(), 9, Collections.singletonList(individual.getAssetId())).map(new Func1<List<PanelBean>, PanelBean>() {
                                @Override
                                public PanelBean call(List<PanelBean> panelBeans) {
                                    return (panelBeans == null || panelBeans.size() <= 0) ? new PanelBean() : panelBeans.get(0);
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseQuotationRequest<PanelBean>() {
                                @Override
                                public void onSuccess(PanelBean panelBean) {
                                    // A null stype counts as 1; otherwise the first character is
                                    // parsed as the digit passed to the new entry.
                                    int size = (panelBean.getStype() == null) ? 1 : Integer.parseInt(panelBean.getStype().charAt(0) + "");
                                    IndividualBean newIndividual = new IndividualBean(individual.getAssetId(), individual.getStockName(), individual.getMarketType(), size);
                                    // The entry in the shared list is replaced so the detail page
                                    // opened at this index gets the updated value.
                                    individualBeans.set(index,newIndividual);
                                    StockNavigator.openStockDetail(context,individualBeans,index);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Corner cell; its text view carries the column 0 sort icon and click handler.
     */
    private static class TitleHolder extends ViewHolder {
        public TextView titleView;

        public TitleHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
        }
    }

    /**
     * Header cell; dateView shows the column title and its sort icon.
     */
    private static class HeaderHolder extends ViewHolder {
        public TextView dateView;

        public HeaderHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.date);
        }
    }

    /**
     * Fixed-column cell showing the stock name and the formatted stock code.
     */
    private static class AssetHolder extends ViewHolder {
        public TextView stockNameView;
        public TextView assetIdView;

        public AssetHolder(View view) {
            super(view);
            stockNameView = (TextView) view.findViewById(R.id.tv_stock_name);
            assetIdView = (TextView) view.findViewById(R.id.tv_asset_id);
        }
    }

    /**
     * Body cell with two lines: marketValueView on top and amountView below. shareView is used
     * only in the column 4 share layout.
     */
    public static class PositionHolder extends ViewHolder {
        public TextView amountView;
        public TextView marketValueView;
        public FrameLayout shareView;

        public PositionHolder(View view) {
            super(view);
            amountView = (TextView) view.findViewById(R.id.tv_current_amount);
            marketValueView = (TextView) view.findViewById(R.id.tv_market_value);
            shareView = (FrameLayout) view.findViewById(R.id.position_share_fl);
            ImageView shareViewIcon = (ImageView) view.findViewById(R.id.position_share_iv);
        }
    }

    public interface OnSortListener {

        /**
         * column is 0 for the corner or the 1-based header column. sort is 1 when the icon shows
         * up (ascending) and 2 when it shows down.
         */
        void onSortChanged(int column, int sort);
    }
}
