package com.wl.trade.quotation.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.event.TimeoutHolder;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.main.view.widget.ExpandableRankView;
import com.wl.trade.quotation.view.activity.QuotationListActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The rank sections of the HK market overview, one {@link MarketGroup} a row: a foldable
 * {@link ExpandableRankView} with the group's topic, its "more" link and its ranked stocks. A tap
 * on a stock opens its detail, with the group's stocks to swipe through.
 */
public class MarketAdapter extends BaseListAdapter<MarketAdapter.MarketGroup> {

    /** "More" code of the concept/industry boards. */
    public static final int MORE_CONCEPT_INDUSTRY = 1;
    /** "More" code of the HK ETF ranking: the market tab's ETF page. */
    public static final int MORE_ETF = 3;
    /** "More" code of the IPO calendar: the market tab's IPO page. */
    public static final int MORE_IPO_CALENDAR = 18;

    public MarketAdapter(List<MarketGroup> groups) {
        super(R.layout.market_item_rank_group, groups == null ? new ArrayList<MarketGroup>() : groups);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MarketGroup group) {
        ExpandableRankView rankView = (ExpandableRankView) helper.getView(R.id.marketRankView);
        rankView.setTopic(group.topic);
        rankView.setOnMoreClickListener(new MarketClickListener(group.moreType));
        rankView.setData(group.rankType, group.marketType, group.stockRows);
        rankView.setOnItemClickListener(new com.westock.common.listener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (group.stockRows == null) {
                    return;
                }
                // A row is [asset id, name, ...]; the group id is the sec type of its stocks
                // (1 stocks, 3 ETFs, 4 warrants and CBBCs).
                ArrayList<IndividualBean> stocks = new ArrayList<>();
                for (List<String> row : group.stockRows) {
                    String assetId = row != null && row.size() > 0 ? row.get(0) : "";
                    String name = row != null && row.size() > 1 ? row.get(1) : "";
                    stocks.add(new IndividualBean(assetId, name, group.marketType, group.groupId));
                }
                StockNavigator.startStockList(v.getContext(), stocks, position);
            }
        });
    }

    /** One rank section: its topic, market, "more" code, rank type, stock group and rows. */
    public static class MarketGroup {
        public String topic;
        public MarketType marketType;
        /** What the "more" link opens: a list code of QuotationListActivity, or a market tab page. */
        public int moreType;
        /** {@link ExpandableRankView#RANK_CHANGE_PERCENT} or {@link ExpandableRankView#RANK_TURNOVER}. */
        public int rankType;
        /** The sec type of the group's stocks: 1 stocks, 3 ETFs, 4 warrants and CBBCs. */
        public int groupId;
        /** The ranked rows, [asset id, name, price, ranked value]; null before the first reply. */
        public List<List<String>> stockRows;
    }

    /**
     * The "more" link of an HK section: the IPO calendar and the ETF ranking switch the market tab
     * to its IPO or ETF page, every other code opens the full list of that code.
     */
    public static class MarketClickListener implements View.OnClickListener {
        private final int moreType;

        public MarketClickListener(int moreType) {
            this.moreType = moreType;
        }

        @Override
        public void onClick(View v) {
            switch (moreType) {
                case MORE_IPO_CALENDAR:
                    EventBus.getDefault().post(new TimeoutHolder(310));
                    break;
                case MORE_ETF:
                    EventBus.getDefault().post(new TimeoutHolder(311));
                    break;
                default:
                    QuotationListActivity.startActivity(v.getContext(), moreType, MarketType.HK);
                    break;
            }
        }
    }
}
