/*
 * A mutable holder for one account snapshot, made of three independent lists: one PositionsBean
 * per stock, one CurrencyFundInfosBean per currency and per-currency totals in
 * SummaryFundInfosBean. Nothing links the lists except the shared money type codes, so a reader
 * matches a position's money_type to a fund's moneyType itself. Every field is a String or a list
 * that starts null, and no method parses, validates or computes anything, so missing or empty
 * amounts reach callers unchanged.
 */
package com.wl.trade.trade.model.bean;

import java.util.List;

/**
 * The trade server's asset snapshot of one fund account: its stock positions, the funds held in
 * each currency and the per-currency summaries. Amounts come from the server as strings.
 */
public class AssetBean {

    /**
     * Null until set; readers treat null like an empty list of positions.
     */
    private List<PositionsBean> positions;
    private List<CurrencyFundInfosBean> currencyFundInfos;
    private List<SummaryFundInfosBean> summaryFundInfos;

    public AssetBean() {
    }

    public List<PositionsBean> getPositions() {
        return positions;
    }

    public void setPositions(List<PositionsBean> positions) {
        this.positions = positions;
    }

    public List<CurrencyFundInfosBean> getCurrencyFundInfos() {
        return currencyFundInfos;
    }

    public void setCurrencyFundInfos(List<CurrencyFundInfosBean> currencyFundInfos) {
        this.currencyFundInfos = currencyFundInfos;
    }

    public List<SummaryFundInfosBean> getSummaryFundInfos() {
        return summaryFundInfos;
    }

    public void setSummaryFundInfos(List<SummaryFundInfosBean> summaryFundInfos) {
        this.summaryFundInfos = summaryFundInfos;
    }

    /**
     * One stock position. Money type "1" is USD, "2" HKD, "0" CNY; exchange type "P"/"K" marks the
     * US/HK markets as the trade server spells them.
     */
    public static class PositionsBean {

        /**
         * The code alone does not fix the market; pair it with exchange_type to tell a US listing
         * from an HK one.
         */
        private String stock_code;
        private String stock_name;
        /**
         * Uses the same codes as CurrencyFundInfosBean.moneyType, e.g. "2" for HKD, so a position
         * can be matched to its currency's funds.
         */
        private String money_type;
        private String exchange_type;
        /**
         * current_amount and enable_amount are set separately; nothing here keeps one at or below
         * the other.
         */
        private String current_amount;
        private String enable_amount;
        private String keep_cost_price;
        private String last_price;
        /**
         * Set as received, not computed from the amount and last price, so it can disagree with
         * them.
         */
        private String market_value;
        /**
         * Each balance and its _percent field are set independently; the percentage is never
         * derived from the balance here, so setting only one leaves the other stale.
         */
        private String income_balance;
        private String income_balance_percent;
        private String clear_balance;
        private String clear_balance_percent;
        /**
         * A separate value from curr_day_income below; the positions sorting uses curr_day_income,
         * not this field.
         */
        private String curr_day_income_balance;
        /** the day's income, used for sorting positions */
        private String curr_day_income;
        /** the day's profit as a percentage of the position (the positions table shows it) */
        private String curr_day_profit_ratio;

        public PositionsBean() {
        }

        public String getStock_code() {
            return stock_code;
        }

        public void setStock_code(String stock_code) {
            this.stock_code = stock_code;
        }

        public String getStock_name() {
            return stock_name;
        }

        public void setStock_name(String stock_name) {
            this.stock_name = stock_name;
        }

        public String getMoney_type() {
            return money_type;
        }

        public void setMoney_type(String money_type) {
            this.money_type = money_type;
        }

        public String getExchange_type() {
            return exchange_type;
        }

        public void setExchange_type(String exchange_type) {
            this.exchange_type = exchange_type;
        }

        public String getCurrent_amount() {
            return current_amount;
        }

        public void setCurrent_amount(String current_amount) {
            this.current_amount = current_amount;
        }

        public String getEnable_amount() {
            return enable_amount;
        }

        public void setEnable_amount(String enable_amount) {
            this.enable_amount = enable_amount;
        }

        public String getKeep_cost_price() {
            return keep_cost_price;
        }

        public void setKeep_cost_price(String keep_cost_price) {
            this.keep_cost_price = keep_cost_price;
        }

        public String getLast_price() {
            return last_price;
        }

        public void setLast_price(String last_price) {
            this.last_price = last_price;
        }

        public String getMarket_value() {
            return market_value;
        }

        public void setMarket_value(String market_value) {
            this.market_value = market_value;
        }

        public String getIncome_balance() {
            return income_balance;
        }

        public void setIncome_balance(String income_balance) {
            this.income_balance = income_balance;
        }

        public String getIncome_balance_percent() {
            return income_balance_percent;
        }

        public void setIncome_balance_percent(String income_balance_percent) {
            this.income_balance_percent = income_balance_percent;
        }

        public String getClear_balance() {
            return clear_balance;
        }

        public void setClear_balance(String clear_balance) {
            this.clear_balance = clear_balance;
        }

        public String getClear_balance_percent() {
            return clear_balance_percent;
        }

        public void setClear_balance_percent(String clear_balance_percent) {
            this.clear_balance_percent = clear_balance_percent;
        }

        public String getCurr_day_income_balance() {
            return curr_day_income_balance;
        }

        public void setCurr_day_income_balance(String curr_day_income_balance) {
            this.curr_day_income_balance = curr_day_income_balance;
        }

        public String getCurr_day_income() {
            return curr_day_income;
        }

        public void setCurr_day_income(String curr_day_income) {
            this.curr_day_income = curr_day_income;
        }

        public String getCurr_day_profit_ratio() {
            return curr_day_profit_ratio;
        }

        public void setCurr_day_profit_ratio(String curr_day_profit_ratio) {
            this.curr_day_profit_ratio = curr_day_profit_ratio;
        }
    }

    /**
     * Funds of the account held in one currency (money type "1" USD, "2" HKD, "0" CNY).
     */
    public static class CurrencyFundInfosBean {

        /**
         * Uses the same codes as PositionsBean.money_type; SummaryFundInfosBean reuses this field
         * name with the same codes.
         */
        private String moneyType;
        /**
         * Each balance here is kept as sent; none is derived from another, so their sums are not
         * checked.
         */
        private String enableCurrencyBalance;
        private String fetchBalanceT;
        private String allFrozenBalance;
        private String enableFrozenBalance;
        private String ipoBalance;
        private String marketValue;
        /**
         * A count kept as a string; parse it before counting or comparing.
         */
        private String currTradeNum;
        private String currTradeBalance;
        /**
         * currDayProfit and currDayProfitRatio form a pair like the position's curr_day fields and
         * are not computed from each other here.
         */
        private String currDayProfit;
        private String currDayProfitRatio;
        private String profit;
        /**
         * debt, marginCall and marginValue are plain strings with no relation enforced between
         * them.
         */
        private String debt;
        private String marginCall;
        private String marginValue;
        /** interest accrued this month on the debt */
        private String fineIntegral;

        public CurrencyFundInfosBean() {
        }

        public String getMoneyType() {
            return moneyType;
        }

        public void setMoneyType(String moneyType) {
            this.moneyType = moneyType;
        }

        public String getEnableCurrencyBalance() {
            return enableCurrencyBalance;
        }

        public void setEnableCurrencyBalance(String enableCurrencyBalance) {
            this.enableCurrencyBalance = enableCurrencyBalance;
        }

        public String getFetchBalanceT() {
            return fetchBalanceT;
        }

        public void setFetchBalanceT(String fetchBalanceT) {
            this.fetchBalanceT = fetchBalanceT;
        }

        public String getAllFrozenBalance() {
            return allFrozenBalance;
        }

        public void setAllFrozenBalance(String allFrozenBalance) {
            this.allFrozenBalance = allFrozenBalance;
        }

        public String getEnableFrozenBalance() {
            return enableFrozenBalance;
        }

        public void setEnableFrozenBalance(String enableFrozenBalance) {
            this.enableFrozenBalance = enableFrozenBalance;
        }

        public String getIpoBalance() {
            return ipoBalance;
        }

        public void setIpoBalance(String ipoBalance) {
            this.ipoBalance = ipoBalance;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public String getCurrTradeNum() {
            return currTradeNum;
        }

        public void setCurrTradeNum(String currTradeNum) {
            this.currTradeNum = currTradeNum;
        }

        public String getCurrTradeBalance() {
            return currTradeBalance;
        }

        public void setCurrTradeBalance(String currTradeBalance) {
            this.currTradeBalance = currTradeBalance;
        }

        public String getCurrDayProfit() {
            return currDayProfit;
        }

        public void setCurrDayProfit(String currDayProfit) {
            this.currDayProfit = currDayProfit;
        }

        public String getCurrDayProfitRatio() {
            return currDayProfitRatio;
        }

        public void setCurrDayProfitRatio(String currDayProfitRatio) {
            this.currDayProfitRatio = currDayProfitRatio;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public String getDebt() {
            return debt;
        }

        public void setDebt(String debt) {
            this.debt = debt;
        }

        public String getMarginCall() {
            return marginCall;
        }

        public void setMarginCall(String marginCall) {
            this.marginCall = marginCall;
        }

        public String getMarginValue() {
            return marginValue;
        }

        public void setMarginValue(String marginValue) {
            this.marginValue = marginValue;
        }

        public String getFineIntegral() {
            return fineIntegral;
        }

        public void setFineIntegral(String fineIntegral) {
            this.fineIntegral = fineIntegral;
        }
    }

    /**
     * The account's totals expressed in one currency.
     */
    public static class SummaryFundInfosBean {

        /**
         * The currency these totals are expressed in, with the same codes as moneyType in
         * CurrencyFundInfosBean.
         */
        private String moneyType;
        /**
         * Not summed from the positions or fund lists; it is the value as received.
         */
        private String netAsset;
        private String enableBalance;
        /**
         * Kept as received; nothing here fixes whether it is a fraction or a percentage, so a
         * reader checks the format before comparing it with a limit.
         */
        private String riskRatio;

        public SummaryFundInfosBean() {
        }

        public String getMoneyType() {
            return moneyType;
        }

        public void setMoneyType(String moneyType) {
            this.moneyType = moneyType;
        }

        public String getNetAsset() {
            return netAsset;
        }

        public void setNetAsset(String netAsset) {
            this.netAsset = netAsset;
        }

        public String getEnableBalance() {
            return enableBalance;
        }

        public void setEnableBalance(String enableBalance) {
            this.enableBalance = enableBalance;
        }

        public String getRiskRatio() {
            return riskRatio;
        }

        public void setRiskRatio(String riskRatio) {
            this.riskRatio = riskRatio;
        }
    }
}
