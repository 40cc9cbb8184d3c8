/*
 * Holds the descriptive fields of a listing as text, plus four lists of nested item beans for
 * grades, viewpoints, investors and pilot entries. Every field is a String or a List, and each has
 * one plain getter and setter that stores or returns the reference as is, with no parsing, checks
 * or defaults. A field whose setter never ran stays null, lists included, so readers must check
 * for null before using it. The nested classes are static, so each item bean can be built on its
 * own without a parent instance.
 */
package com.wl.trade.quotation.model.bean;

import java.util.List;

public class HotTopicDescBean
{

    /**
     * Kept as text, so a code with leading zeros such as "007" keeps them, which a numeric type
     * would drop; null until set.
     */
    private String stock_code;
    private String stock_name;
    /**
     * Money, price and count fields here are Strings, so callers parse before arithmetic; compared
     * as text, "9" sorts after "10".
     */
    private String admission_fee;
    /**
     * Start and end times are stored as given; nothing checks their format or that the end falls
     * after the start.
     */
    private String stock_start_time;
    private String stock_end_time;
    /**
     * Price as text; a value such as "12.50" keeps its trailing zero, which parsing to double
     * would lose on display.
     */
    private String stock_price;
    private String recommend_people;
    private String raise_money;
    /**
     * Rate held as text in whatever form it was set; there is no normalisation, so "5%" and "0.05"
     * would both be kept unchanged.
     */
    private String winnin_rate;
    private String profit;
    /**
     * The total and the three sell counts below are independent Strings; no sum is computed or
     * checked across them.
     */
    private String stock_number;
    private String global_sell_stock_number;
    private String hk_sell_stock_number;
    private String international_sell_stock_num;
    /**
     * Market value as text, stored apart from price and share counts; it is not derived from them
     * here.
     */
    private String market_value;
    /**
     * Stored separately from stock_price; setting one never updates the other.
     */
    private String stock_price_confirm;
    private String buy_multiple;
    private String subscription;
    /**
     * Set independently of the per-item subscription counts in investorItems; no total is
     * recomputed from that list.
     */
    private String subscribe_money_total;
    private String crowdfunding_amount;
    private String crowdfunding_amount_use;
    private String other_show;
    /**
     * disorder_num and order_num are separate text fields with no link between them in this class.
     */
    private String disorder_num;
    private String order_num;
    private String main_business;
    /**
     * Listing time as given; nothing in this class compares it with stock_start_time or
     * stock_end_time.
     */
    private String listing_time;
    private String industry;
    /**
     * Address and phone fields below are free text; no format check is made when they are set.
     */
    private String company_address;
    private String transfer_account;
    private String transfer_account_phone;
    private String phone;
    private String main_shareholder;
    private String chairman;
    private String company_secretary;
    private String secretly_price;
    /**
     * Kept as text like the other times, so a caller needing a date must parse it and handle null.
     */
    private String result_public_time;
    /**
     * A link kept as a plain String, not parsed or validated, so any malformed value passes
     * through unchanged.
     */
    private String stock_desc_link;

    private String desc_info;

    /**
     * The four lists start null, not empty; a caller that iterates without a null check fails with
     * NullPointerException until the matching setter runs.
     */
    private List<GradeItemsBean> gradeItems;
    private List<ViewpointItemsBean> viewpointItems;
    private List<InvestorItemsBean> investorItems;
    private List<PilotItemsBean> pilotItems;

    /**
     * Getters return fields directly, so each yields null for a field whose setter was never
     * called.
     */
    public String getStock_code()
    {
        return stock_code;
    }

    public String getStock_name()
    {
        return stock_name;
    }

    public String getAdmission_fee()
    {
        return admission_fee;
    }

    public String getStock_start_time()
    {
        return stock_start_time;
    }

    public String getStock_end_time()
    {
        return stock_end_time;
    }

    public String getStock_price()
    {
        return stock_price;
    }

    public String getRecommend_people()
    {
        return recommend_people;
    }

    public String getRaise_money()
    {
        return raise_money;
    }

    public String getWinnin_rate()
    {
        return winnin_rate;
    }

    public String getProfit()
    {
        return profit;
    }

    public String getStock_number()
    {
        return stock_number;
    }

    public String getGlobal_sell_stock_number()
    {
        return global_sell_stock_number;
    }

    public String getHk_sell_stock_number()
    {
        return hk_sell_stock_number;
    }

    public String getInternational_sell_stock_num()
    {
        return international_sell_stock_num;
    }

    public String getMarket_value()
    {
        return market_value;
    }

    public String getStock_price_confirm()
    {
        return stock_price_confirm;
    }

    public String getBuy_multiple()
    {
        return buy_multiple;
    }

    public String getSubscription()
    {
        return subscription;
    }

    public String getSubscribe_money_total()
    {
        return subscribe_money_total;
    }

    public String getCrowdfunding_amount()
    {
        return crowdfunding_amount;
    }

    public String getCrowdfunding_amount_use()
    {
        return crowdfunding_amount_use;
    }

    public String getOther_show()
    {
        return other_show;
    }

    public String getDisorder_num()
    {
        return disorder_num;
    }

    public String getOrder_num()
    {
        return order_num;
    }

    public String getMain_business()
    {
        return main_business;
    }

    public String getListing_time()
    {
        return listing_time;
    }

    public String getIndustry()
    {
        return industry;
    }

    public String getCompany_address()
    {
        return company_address;
    }

    public String getTransfer_account()
    {
        return transfer_account;
    }

    public String getTransfer_account_phone()
    {
        return transfer_account_phone;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getMain_shareholder()
    {
        return main_shareholder;
    }

    public String getChairman()
    {
        return chairman;
    }

    public String getCompany_secretary()
    {
        return company_secretary;
    }

    public String getSecretly_price()
    {
        return secretly_price;
    }

    public String getResult_public_time()
    {
        return result_public_time;
    }

    public String getStock_desc_link()
    {
        return stock_desc_link;
    }

    public String getDesc_info()
    {
        return desc_info;
    }

    /**
     * Returns the stored list itself, not a copy; adding or removing items through it changes this
     * bean's contents.
     */
    public List<GradeItemsBean> getGradeItems()
    {
        return gradeItems;
    }

    public List<ViewpointItemsBean> getViewpointItems()
    {
        return viewpointItems;
    }

    public List<InvestorItemsBean> getInvestorItems()
    {
        return investorItems;
    }

    public List<PilotItemsBean> getPilotItems()
    {
        return pilotItems;
    }

    /**
     * Setters overwrite with no checks; passing null clears the field.
     */
    public void setStock_code(String stock_code)
    {
        this.stock_code = stock_code;
    }

    public void setStock_name(String stock_name)
    {
        this.stock_name = stock_name;
    }

    public void setAdmission_fee(String admission_fee)
    {
        this.admission_fee = admission_fee;
    }

    public void setStock_start_time(String stock_start_time)
    {
        this.stock_start_time = stock_start_time;
    }

    public void setStock_end_time(String stock_end_time)
    {
        this.stock_end_time = stock_end_time;
    }

    public void setStock_price(String stock_price)
    {
        this.stock_price = stock_price;
    }

    public void setRecommend_people(String recommend_people)
    {
        this.recommend_people = recommend_people;
    }

    public void setRaise_money(String raise_money)
    {
        this.raise_money = raise_money;
    }

    public void setWinnin_rate(String winnin_rate)
    {
        this.winnin_rate = winnin_rate;
    }

    public void setProfit(String profit)
    {
        this.profit = profit;
    }

    public void setStock_number(String stock_number)
    {
        this.stock_number = stock_number;
    }

    public void setGlobal_sell_stock_number(String global_sell_stock_number)
    {
        this.global_sell_stock_number = global_sell_stock_number;
    }

    public void setHk_sell_stock_number(String hk_sell_stock_number)
    {
        this.hk_sell_stock_number = hk_sell_stock_number;
    }

    public void setInternational_sell_stock_num(String international_sell_stock_num)
    {
        this.international_sell_stock_num = international_sell_stock_num;
    }

    public void setMarket_value(String market_value)
    {
        this.market_value = market_value;
    }

    public void setStock_price_confirm(String stock_price_confirm)
    {
        this.stock_price_confirm = stock_price_confirm;
    }

    public void setBuy_multiple(String buy_multiple)
    {
        this.buy_multiple = buy_multiple;
    }

    public void setSubscription(String subscription)
    {
        this.subscription = subscription;
    }

    public void setSubscribe_money_total(String subscribe_money_total)
    {
        this.subscribe_money_total = subscribe_money_total;
    }

    public void setCrowdfunding_amount(String crowdfunding_amount)
    {
        this.crowdfunding_amount = crowdfunding_amount;
    }

    public void setCrowdfunding_amount_use(String crowdfunding_amount_use)
    {
        this.crowdfunding_amount_use = crowdfunding_amount_use;
    }

    public void setOther_show(String other_show)
    {
        this.other_show = other_show;
    }

    public void setDisorder_num(String disorder_num)
    {
        this.disorder_num = disorder_num;
    }

    public void setOrder_num(String order_num)
    {
        this.order_num = order_num;
    }

    public void setMain_business(String main_business)
    {
        this.main_business = main_business;
    }

    public void setListing_time(String listing_time)
    {
        this.listing_time = listing_time;
    }

    public void setIndustry(String industry)
    {
        this.industry = industry;
    }

    public void setCompany_address(String company_address)
    {
        this.company_address = company_address;
    }

    public void setTransfer_account(String transfer_account)
    {
        this.transfer_account = transfer_account;
    }

    public void setTransfer_account_phone(String transfer_account_phone)
    {
        this.transfer_account_phone = transfer_account_phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public void setMain_shareholder(String main_shareholder)
    {
        this.main_shareholder = main_shareholder;
    }

    public void setChairman(String chairman)
    {
        this.chairman = chairman;
    }

    public void setCompany_secretary(String company_secretary)
    {
        this.company_secretary = company_secretary;
    }

    public void setSecretly_price(String secretly_price)
    {
        this.secretly_price = secretly_price;
    }

    public void setResult_public_time(String result_public_time)
    {
        this.result_public_time = result_public_time;
    }

    public void setStock_desc_link(String stock_desc_link)
    {
        this.stock_desc_link = stock_desc_link;
    }

    public void setDesc_info(String desc_info)
    {
        this.desc_info = desc_info;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getGradeItems.
     */
    public void setGradeItems(List<GradeItemsBean> gradeItems)
    {
        this.gradeItems = gradeItems;
    }

    /**
     * Like setGradeItems this stores the reference; the investor and pilot setters below behave
     * the same way.
     */
    public void setViewpointItems(List<ViewpointItemsBean> viewpointItems)
    {
        this.viewpointItems = viewpointItems;
    }

    public void setInvestorItems(List<InvestorItemsBean> investorItems)
    {
        this.investorItems = investorItems;
    }

    public void setPilotItems(List<PilotItemsBean> pilotItems)
    {
        this.pilotItems = pilotItems;
    }

    /**
     * One grade entry; all four values are text, so a grade_fraction such as "8.5" must be parsed
     * before numeric use.
     */
    public static class GradeItemsBean
    {

        private String grade_fraction;
        /**
         * URL held as plain text, not validated on set.
         */
        private String grade_url;
        private String grade_company;
        private String grade_type;

        public String getGrade_fraction()
        {
            return grade_fraction;
        }

        public String getGrade_url()
        {
            return grade_url;
        }

        public String getGrade_company()
        {
            return grade_company;
        }

        public String getGrade_type()
        {
            return grade_type;
        }

        public void setGrade_fraction(String grade_fraction)
        {
            this.grade_fraction = grade_fraction;
        }

        public void setGrade_url(String grade_url)
        {
            this.grade_url = grade_url;
        }

        public void setGrade_company(String grade_company)
        {
            this.grade_company = grade_company;
        }

        public void setGrade_type(String grade_type)
        {
            this.grade_type = grade_type;
        }
    }

    /**
     * One viewpoint entry with a title, its time, a link and an author, all text and null until
     * set.
     */
    public static class ViewpointItemsBean
    {

        /**
         * Text, not a date type, so sorting entries by it is lexical and matches time order only
         * when every value has the same fixed-width format.
         */
        private String title_time;
        private String title;
        private String url;
        private String author;

        public String getTitle_time()
        {
            return title_time;
        }

        public String getTitle()
        {
            return title;
        }

        public String getUrl()
        {
            return url;
        }

        public String getAuthor()
        {
            return author;
        }

        public void setTitle_time(String title_time)
        {
            this.title_time = title_time;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        public void setAuthor(String author)
        {
            this.author = author;
        }
    }

    /**
     * One investor entry; the subscription count and proportion are text and need parsing before
     * arithmetic.
     */
    public static class InvestorItemsBean
    {

        private String subscription_number;
        private String investor_name;
        /**
         * A proportion such as "12.5%" stays text; no total across entries is computed here.
         */
        private String proportion;
        private String summary_info;

        public String getSubscription_number()
        {
            return subscription_number;
        }

        public String getInvestor_name()
        {
            return investor_name;
        }

        public String getProportion()
        {
            return proportion;
        }

        public String getSummary_info()
        {
            return summary_info;
        }

        public void setSubscription_number(String subscription_number)
        {
            this.subscription_number = subscription_number;
        }

        public void setInvestor_name(String investor_name)
        {
            this.investor_name = investor_name;
        }

        public void setProportion(String proportion)
        {
            this.proportion = proportion;
        }

        public void setSummary_info(String summary_info)
        {
            this.summary_info = summary_info;
        }
    }

    /**
     * One pilot entry with position, name and introduction, all text and null until set.
     */
    public static class PilotItemsBean
    {

        private String user_position;
        private String user_name;
        /**
         * Free-text introduction stored as given, with no length limit.
         */
        private String introduce;

        public String getUser_position()
        {
            return user_position;
        }

        public String getUser_name()
        {
            return user_name;
        }

        public String getIntroduce()
        {
            return introduce;
        }

        public void setUser_position(String user_position)
        {
            this.user_position = user_position;
        }

        public void setUser_name(String user_name)
        {
            this.user_name = user_name;
        }

        public void setIntroduce(String introduce)
        {
            this.introduce = introduce;
        }
    }
}
