/*
 * Feeds a two-way scrolling panel of stock positions: row 0 is the header, and row r shows
 * positions.get(r - 1). Column 0 is the fixed name-and-code cell, and the other cells come from
 * one view per header title. setHeadTitles and setPositions supply the column and row data;
 * setPositions also rebuilds the individuals list that the detail page uses. Tapping a position
 * depends on mode: mode 0 looks up the stock type and opens the stock detail page, and any other
 * mode fetches stock info and posts an OrderParams event. The profit column also has a share
 * button that renders the position's return to an image and saves or shares it.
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
import com.westock.common.listener.BaseClickListener;
import com.westock.common.utils.DateUtils;
import com.westock.common.utils.NumberUtils;
import com.westock.common.utils.NumberUtils2;
import com.westock.common.view.widge.scrollerpanel.PanelAdapter;
import com.wl.trade.R;
import com.wl.trade.StockCodeFormatter;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.StockTypeUtils;
import com.wl.trade.main.util.ResourceHelper;
import com.wl.trade.main.util.ImageSaveUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.quotation.net.BaseQuotationRequest;
import com.wl.trade.quotation.net.QuotationApi;
import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.n.order.OrderParams;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class PositionScrollAdapter extends PanelAdapter {

    /**
     * Used to open the stock detail page and to inflate the offscreen share image.
     */
    private final Context context;
    /**
     * Its size sets how many cells the header row and each position row create.
     */
    private List<String> headTitles = new ArrayList<>();
    /**
     * One entry per position that has a non-empty stock code, in position order; the stock type is
     * -1 until a tap resolves it.
     */
    private ArrayList<IndividualBean> individuals = new ArrayList<>();
    /**
     * Row r (r >= 1) shows entry r - 1; the list reference is kept as passed to setPositions.
     */
    private List<AssetBean.PositionsBean> positions = new ArrayList<>();
    private int mode = 0;//0自选模式  1交易模式
    /**
     * "1" selects the US caption for the share image; any other value selects the HK caption.
     */
    private String market;

    /**
     * With this constructor mode stays 0, so taps open stock details.
     */
    public PositionScrollAdapter(Context context) {
        this.context = context;
    }

    public PositionScrollAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getRowCount() {
        // Adds one for the header row: 3 positions give 4 rows.
        return positions.size() + 1;
    }

    @Override
    public int getItemViewType(int row, int column) {
        // Types: 1 is the top-left corner, 2 a header value row, 3 a name-and-code cell and 4 a
        // position value row. For example, row 2 column 0 gives 3, and row 0 column 3 gives 2.
        int type = 0;
        if (column == 0 && row == 0) {
            type = 1;
        } else if (column == 0) {
            type = 3;
        } else if (row == 0) {
            type = 2;
        } else {
            type = 4;
        }
        return type;
    }

    @Override
    public PanelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        PanelAdapter.ViewHolder cell;
        switch (type) {
            case 1:
                cell = new TitleHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listitem_first_item_title, parent, false));
                parent.addView(cell.itemView);
                break;

            case 3:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_stock_name, parent, false);
                cell = new StockCodeHolder(view);
                parent.addView(cell.itemView);
                break;

            default:
                cell = new StockInfoHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listitem_stock_name, parent, false));
                break;
        }
        return cell;
    }

    @Override
    public List<PanelAdapter.ViewHolder> onCreateViewHolders(ViewGroup parent, int type) {

        // Types 2 and 4 create one cell per header title and attach each to parent; types 1 and 3
        // return an empty list and use onCreateViewHolder instead.
        List<PanelAdapter.ViewHolder> cells = new ArrayList<>();

        switch (type) {
            case 1:
                break;

            case 2:
                for (int coloumnindex = 0; coloumnindex < headTitles.size(); coloumnindex++) {
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.listitem_stock_head_title_info, parent, false);
                    // Column index 2 is the share column: its header gets a fixed width and height
                    // plus right padding, and its value cell uses the share layout.
                    if (coloumnindex == 2) {
                        view.setLayoutParams(new LinearLayout.LayoutParams(ResourceHelper.getDimensionPixelSize(R.dimen.position_scrollable_share_item_title_width), ResourceHelper.getDimensionPixelSize(R.dimen.position_scrollablepanel_head_title_height)));
                        view.setPadding(0, 0, ResourceHelper.getDimensionPixelSize(R.dimen.space_small), 0);
                    }
                    DateHolder cell = new DateHolder(view);
                    parent.addView(cell.itemView);
                    cells.add(cell);
                }
                break;

            case 3:

                break;

            case 4:
                for (int coloumnindex = 0; coloumnindex < headTitles.size(); coloumnindex++) {
                    View view = null;
                    if (coloumnindex == 2) {
                        view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.listitem_stock_info_share, parent, false);
                    } else {
                        view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.listitem_stock_info, parent, false);
                    }
                    StockInfoHolder cell = new StockInfoHolder(view);
                    parent.addView(cell.itemView);
                    cells.add(cell);
                }
                break;
            default:
                break;
        }

        return cells;

    }

    @Override
    public void onBindViewHolder(PanelAdapter.ViewHolder holder, int row, int i, int j) {
        switch (getItemViewType(i, j)) {
            case 2:

                break;

            case 3:
                StockCodeHolder cell = (StockCodeHolder) holder;
                bindStockCodeItem(i, cell);

                break;

            case 4:
                break;

            default:
                break;
        }

    }

    @Override
    public void onBindViewHolders(List<PanelAdapter.ViewHolder> holder, int row, int i, int j) {
        switch (getItemViewType(i, j)) {
            case 2:
                for (int coloumnindex = 0; coloumnindex < holder.size(); coloumnindex++) {
                    DateHolder dateHolder = (DateHolder) holder.get(coloumnindex);
                    // Skips holders that have no matching title.
                    if (coloumnindex <= headTitles.size() - 1) {
                        dateHolder.dateText.setText(headTitles.get(coloumnindex));
                    }

                }

                break;

            case 3:

                break;

            case 4:
                for (int coloumnindex = 0; coloumnindex < holder.size(); coloumnindex++) {
                    // Each cell is bound inside its own try, so a bad field in one cell is
                    // reported to Bugly and the other cells still bind.
                    try {
                        StockInfoHolder stockInfoHolder = (StockInfoHolder) holder.get(coloumnindex);
                        // The holder index is shifted by one because column 0 is the name cell:
                        // index 0 binds column 1 (value and quantity), index 2 binds column 3
                        // (profit, with the share button), and index 3 or higher falls to the
                        // day-profit case.
                        bindPositionItem(i, coloumnindex + 1, stockInfoHolder);
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                    }

                }

                break;

            default:

                break;
        }

    }

    /**
     * Fills the fixed column with the position's name and code and sets the tap action described
     * in the overview.
     */
    private void bindStockCodeItem(int row, StockCodeHolder holder) {
        final AssetBean.PositionsBean positionsBean = positions.get(row - 1);
        // Returns without binding or a click handler when the position entry is null.
        if (positionsBean == null || row <= 0) {
            return;
        }
        holder.stockNameText.setText(NumberUtils2.toText(positionsBean.getStock_name()));
        holder.stockCodeText.setText(positionsBean.getStock_code());
        holder.itemView.setClickable(true);
        holder.itemView.setOnClickListener(new BaseClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (mode == 0) {
                    final int index = PositionPanelAdapter.individualIndex(positions, row - 1);
                    if (index >= 0 && index < individuals.size()) {
                        // setPositions skips positions with an empty code, so the position index
                        // is mapped to the matching entry in individuals.
                        final IndividualBean individual = individuals.get(index);
                        // Requests panel data for just the tapped asset to find its stock type
                        // before opening details.
                        QuotationApi.getInstance()
                                .getPanelList(individual.getMarketType(), 9,
                                        Collections.singletonList(individual.getAssetId()))
                                .map(new Func1<List<PanelBean>, PanelBean>() {
                                    @Override
                                    public PanelBean call(List<PanelBean> panelBeen) {
                                        // A null or empty response becomes a blank PanelBean, so
                                        // the stock type stays at its default of 1.
                                        if (panelBeen != null && panelBeen.size() > 0) {
                                            return panelBeen.get(0);
                                        }
                                        return new PanelBean();
                                    }
                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseQuotationRequest<PanelBean>() {
                            @Override
                            public void onResult(PanelBean panelBean) {
                                // Only the first character of stype is parsed as a digit, so "2"
                                // followed by more text gives 2; a non-digit first character makes
                                // parseInt throw.
                                int stype = 1;
                                if (panelBean.getStype() != null) {
                                    stype = Integer.parseInt(panelBean.getStype().charAt(0) + "");
                                }
                                IndividualBean individualBean = new IndividualBean(individual.getAssetId(), individual.getStockName(), individual.getMarketType(), stype);
                                // The resolved entry replaces the placeholder, so the list given
                                // to the detail page carries the real type, and index selects the
                                // tapped stock in it.
                                individuals.set(index, individualBean);
                                StockNavigator.openStockDetail(context, individuals, index);
                            }
                        });
                    }
                    return;
                }

                // The held quantity is cut to a whole number before it becomes text: "150.0"
                // becomes "150".
                final String countString = String.valueOf((int) NumberUtils2.toDouble(
                        positionsBean.getCurrent_amount()));

                // Codes that already end in .HK or .US are used as they are; bare codes get an
                // asset id built from the market of the position's money type.
                final String code;
                if (positionsBean.getStock_code().endsWith(".HK") || positionsBean.getStock_code().endsWith(".US")) {
                    code = positionsBean.getStock_code();
                } else {
                    code = CurrencyUtils.buildAssetId(MarketType.fromMoneyType(positionsBean.getMoney_type()), positionsBean.getStock_code());
                }

                // Only the first ":"-separated field of the stock info text is parsed as the stock
                // type. The resulting OrderParams goes out on the default EventBus with the code,
                // name and whole quantity.
                QuotationApi.getInstance().getStockInfo(MarketType.fromAssetId(code), code).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseQuotationRequest<String>() {
                            @Override
                            public void onResult(String stockInfoStr) {
                                OrderParams orderParams = new OrderParams(1105, code, positionsBean.getStock_name(), countString, StockTypeUtils.parseStockType(stockInfoStr.split
                                        (":")[0]));
                                EventBus.getDefault().post(orderParams);
                            }
                        });
            }
        });
    }

    /**
     * Fills one value cell of a position row. Column 1 shows market value over quantity, column 2
     * last price over cost price, column 3 total profit over its percent, and any higher column
     * the day's profit over its ratio.
     */
    private void bindPositionItem(int i, int column, StockInfoHolder holder) {
        final AssetBean.PositionsBean positionsBean = positions.get(i - 1);
        if (positionsBean == null) {
            return;
        }

        // A price counts as present unless its text is empty or NumberUtils.isEqual finds it equal
        // to "0"; without a price the value and price cells show "--" and the profit cell shows a
        // no-profit message.
        boolean hasPrice = !TextUtils.isEmpty("" + positionsBean.getLast_price()) && !NumberUtils.isEqual("" + positionsBean
                        .getLast_price(),
                "0");

        // Visibility and colors are reset before the switch because reused cells may keep colors
        // set by the profit branches.
        holder.currentAmountText.setVisibility(View.VISIBLE);
        holder.marketValueText.setTextColor(ColorUtils.getColor(R.color.ui_text_2));
        holder.currentAmountText.setTextColor(ColorUtils.getColor(R.color.ui_text_3));

        switch (column) {
            case 1:
                holder.marketValueText.setText(hasPrice ? NumberUtils2.toText(NumberFormatUtils.formatAmount
                        (Float.valueOf(positionsBean.getMarket_value()), true)) : "--");
                holder.currentAmountText.setText(NumberFormatUtils.formatQuantity(positionsBean.getCurrent_amount()));
                break;

            case 2:
                // Exchange "P" uses US price formatting and "K" HK formatting; any other exchange
                // type leaves both texts as they were.
                if (positionsBean.getExchange_type().equals("P")) {
                    holder.currentAmountText.setText(NumberFormatUtils.formatUsPrice(positionsBean.getKeep_cost_price()));
                    holder.marketValueText.setText(hasPrice ? NumberFormatUtils.formatUsPrice(Float.valueOf(positionsBean.getLast_price()))
                            :
                            "--");
                } else if (positionsBean.getExchange_type().equals("K")) {
                    holder.currentAmountText.setText(NumberUtils2.toText(NumberFormatUtils.formatHkPrice(positionsBean
                            .getKeep_cost_price())));
                    holder.marketValueText.setText(hasPrice ? NumberUtils2.toText(NumberFormatUtils.formatHkPrice(Float.valueOf(positionsBean
                            .getLast_price()))) : "--");
                }
                break;

            case 3:
                String hasProfitText;
                String hasProfitPercent;

                if (hasPrice) {
                    // A quantity of zero means the position has been cleared, so the realised
                    // clear balance and its percent are shown instead of the floating income.
                    if (NumberUtils.isEqual(positionsBean.getCurrent_amount(), "0")) {
                        hasProfitText = positionsBean.getClear_balance();
                        hasProfitPercent = positionsBean.getClear_balance_percent();
                    } else {
                        hasProfitText = positionsBean.getIncome_balance();
                        hasProfitPercent = "" + positionsBean.getIncome_balance_percent();
                    }

                    holder.marketValueText.setText(NumberUtils2.toText(NumberFormatUtils.formatAmount
                            (hasProfitText,
                                    true)));

                    // The percent is turned into a number and back to text, then joined with "%"
                    // through the two-part string resource; its color follows the sign of that
                    // number.
                    holder.currentAmountText.setText(holder.itemView.getContext().getString(R.string
                            .string_two_param, NumberUtils2.toText(NumberUtils2.toDouble(hasProfitPercent)), "%"));

                    ProfitColorUtils.setProfitColor(holder.currentAmountText, NumberUtils2.toDouble(hasProfitPercent), true);
                    ProfitColorUtils.setProfitColor(holder.marketValueText, NumberUtils2.toDouble(hasProfitText), true);

                    // The size is set in both branches because the no-profit message uses a
                    // smaller 13 and a reused cell would keep it.
                    holder.marketValueText.setTextSize(15);

                } else {
                    holder.marketValueText.setText(holder.itemView.getContext().getString(R.string
                            .has_no_profit));
                    holder.marketValueText.setTextSize(13);
                    holder.marketValueText.setTextColor(ColorUtils.getNeutralColor());
                    holder.currentAmountText.setText("");
                }

                break;

            default:
                // Double.valueOf throws on null or non-numeric text; onBindViewHolders catches and
                // reports it, leaving this cell partly bound.
                String hasProfitText1 = positionsBean.getCurr_day_income_balance();
                holder.marketValueText.setText(NumberUtils2.toText(NumberFormatUtils.formatAmount
                        (hasProfitText1,
                                true)));
                ProfitColorUtils.setProfitColor(holder.marketValueText, Double.valueOf(hasProfitText1), true);

                holder.currentAmountText.setText(holder.itemView.getContext().getString(R.string
                                .string_two_param,
                        NumberUtils2.toText(NumberFormatUtils.formatAmount(positionsBean
                                .getCurr_day_profit_ratio(), true)), "%"));

                ProfitColorUtils.setProfitColor(holder.currentAmountText, Double.valueOf(positionsBean
                        .getCurr_day_profit_ratio()), true);

                break;
        }
        holder.itemView.setClickable(true);
        // Same tap behavior as the name cell: open details in mode 0, otherwise post an order
        // event.
        holder.itemView.setOnClickListener(new BaseClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (mode == 0) {
                    final int index = PositionPanelAdapter.individualIndex(positions, i - 1);
                    if (index >= 0 && index < individuals.size()) {
                        final IndividualBean individual = individuals.get(index);
                        QuotationApi.getInstance()
                                .getPanelList(individual.getMarketType(), 9,
                                        Collections.singletonList(individual.getAssetId()))
                                .map(new Func1<List<PanelBean>, PanelBean>() {
                                    @Override
                                    public PanelBean call(List<PanelBean> panelBeen) {
                                        if (panelBeen != null && panelBeen.size() > 0) {
                                            return panelBeen.get(0);
                                        }
                                        return new PanelBean();
                                    }
                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseQuotationRequest<PanelBean>() {
                            @Override
                            public void onResult(PanelBean panelBean) {
                                int stype = 1;
                                if (panelBean.getStype() != null) {
                                    stype = Integer.parseInt(panelBean.getStype().charAt(0) + "");
                                }
                                IndividualBean individualBean = new IndividualBean(individual.getAssetId(), individual.getStockName(), individual.getMarketType(), stype);
                                individuals.set(index, individualBean);
                                StockNavigator.openStockDetail(context, individuals, index);
                            }
                        });
                    }
                    return;
                }

                final String countString = String.valueOf((int) NumberUtils2.toDouble(
                        positionsBean.getCurrent_amount()));

                final String code;
                if (positionsBean.getStock_code().endsWith(".HK") || positionsBean.getStock_code().endsWith(".US")) {
                    code = positionsBean.getStock_code();
                } else {
                    code = CurrencyUtils.buildAssetId(MarketType.fromMoneyType(positionsBean.getMoney_type()), positionsBean.getStock_code());
                }

                QuotationApi.getInstance().getStockInfo(MarketType.fromAssetId(code), code).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseQuotationRequest<String>() {
                            @Override
                            public void onResult(String stockInfoStr) {
                                OrderParams orderParams = new OrderParams(1105, code, positionsBean.getStock_name(), countString, StockTypeUtils.parseStockType(stockInfoStr.split
                                        (":")[0]));
                                EventBus.getDefault().post(orderParams);
                            }
                        });

            }
        });
        // Builds an offscreen share card with the stock name and code, a caption for the market,
        // the signed return percent and the current time. The card is drawn to a bitmap and handed
        // to ImageSaveUtils with a name made of the stock name and the current milliseconds plus
        // ".png".
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(context).inflate(R.layout
                                .share_stock_position_image_layout, null);
                TextView name = (TextView) view.findViewById(R.id.cvt_share_stock_code_name_tv);
                TextView percent = (TextView) view.findViewById(R.id.profit_income_percent_tv);
                TextView date = (TextView) view.findViewById(R.id.date_tv);
                TextView target = (TextView) view.findViewById(R.id.cvt_share_stock_target_type_tv);
                String targetTopic = "";
                if ("1".equals(market)) {
                    targetTopic = holder.itemView.getContext().getString(R.string
                            .holding_stock_us_target);
                } else {
                    targetTopic = holder.itemView.getContext().getString(R.string
                            .holding_stock_hk_target);
                }

                String outShareMoney = "";
                // Uses the same zero-quantity rule as the profit column: the clear percent for
                // cleared positions, else the income percent.
                if (NumberUtils.isEqual(positionsBean.getCurrent_amount(), "0")) {
                    outShareMoney = positionsBean.getClear_balance_percent();
                } else {
                    outShareMoney = "" + positionsBean.getIncome_balance_percent();
                }


                name.setText(holder.itemView.getContext().getString(R.string.holding_stock_name,
                        StockCodeFormatter.formatCode(positionsBean.getStock_code()), positionsBean.getStock_name()));
                target.setText(holder.itemView.getContext().getString(R.string
                                .holding_stock_target_type, positionsBean
                        .getStock_name(), StockCodeFormatter.formatCode(positionsBean.getStock_code()), targetTopic));
                percent.setText(holder.itemView.getContext().getString(R.string
                        .string_two_param, ProfitColorUtils.formatSigned(NumberUtils2
                        .toDouble(outShareMoney)), "%"));

                date.setText(DateUtils.formatMillis(CurrencyUtils.getCurrentTime(), "yyyy.MM.dd HH:mm:ss"));
                // The card has no parent, so both sides are measured UNSPECIFIED to get its
                // natural size before it is drawn.
                int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(specWidth, specHeight);

                Bitmap bitmap = com.qiniu.util.ViewUtils.createBitmap(view, view.getMeasuredWidth(), view
                        .getMeasuredHeight());

                String fileName = positionsBean.getStock_name() + System.currentTimeMillis() + ".png";
                ImageSaveUtils.saveAndShare(context, holder.itemView, bitmap, fileName, positionsBean
                        .getStock_name(), true);
            }
        });
    }

    public void setHeadTitles(List<String> headTitles) {
        // The list reference is kept, and its size sets the column count of later rows.
        this.headTitles = headTitles;
    }

    public void setPositions(List<AssetBean.PositionsBean> positions) {
        // Keeps the list reference and rebuilds individuals from it. Positions with an empty code
        // are skipped, so [A, "", B] yields [A, B], which is why taps map position indexes to
        // individual indexes. Each market comes from the code and the type is left at -1.
        this.positions = positions;
        individuals.clear();
        MarketType marketType;
        for (AssetBean.PositionsBean positionsBean : positions) {
            if (TextUtils.isEmpty(positionsBean.getStock_code())) {
                continue;
            }
            marketType = MarketType.fromAssetId(positionsBean.getStock_code());
            individuals.add(new IndividualBean(positionsBean.getStock_code(),
                    positionsBean.getStock_name(), marketType, -1));
        }
    }

    public void setMarketType(String marketType) {
        this.market = marketType;
    }

    /**
     * Value cell with two text lines; shareLayout is the share button used only in the profit
     * column.
     */
    public static class StockInfoHolder extends PanelAdapter.ViewHolder {
        public TextView currentAmountText;
        public TextView marketValueText;
        public FrameLayout shareLayout;

        public StockInfoHolder(View itemView) {
            super(itemView);
            currentAmountText = (TextView) itemView.findViewById(R.id.tv_current_amount);
            marketValueText = (TextView) itemView.findViewById(R.id.tv_market_value);
            shareLayout = (FrameLayout) itemView.findViewById(R.id.position_share_fl);
            ImageView shareImage = (ImageView) itemView.findViewById(R.id.position_share_iv);


        }


    }

    /**
     * Fixed first-column cell showing the stock name above its code.
     */
    private static class StockCodeHolder extends PanelAdapter.ViewHolder {
        public TextView stockNameText;
        public TextView stockCodeText;

        public StockCodeHolder(View itemView) {
            super(itemView);
            stockNameText = (TextView) itemView.findViewById(R.id.tv_asset_name);
            stockCodeText = (TextView) itemView.findViewById(R.id.tv_asset_id);
        }
    }

    /**
     * Header cell whose text is set to one column title.
     */
    private static class DateHolder extends PanelAdapter.ViewHolder {
        public TextView dateText;

        public DateHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.date);
        }
    }

    /**
     * Top-left corner cell; it is not bound with any data.
     */
    private static class TitleHolder extends PanelAdapter.ViewHolder {

        public TitleHolder(View itemView) {
            super(itemView);
            TextView titleText = (TextView) itemView.findViewById(R.id.title);
        }
    }


}
