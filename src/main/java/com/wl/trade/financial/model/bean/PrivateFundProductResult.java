/*
 * Groups a list of products with the page total, the result that
 * PrivateFundView.onProductListLoaded receives.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * One page of private fund products. Callers read the fields directly.
 */
public class PrivateFundProductResult {

    public List<FundDataBean> data;
    /**
     * A primitive int, so a payload without it reads as 0, while a missing data list reads as
     * null.
     */
    public int pageTotal;

    public PrivateFundProductResult() {
    }

    /**
     * One private fund product. status and applyStatus drive FundApplyStatus.updateState; riskLvl is
     * the product's risk level as a number string.
     */
    public static class FundDataBean {

        public String fundId;
        public String fundChName;
        public String label;
        public String ad;
        public String status;
        public String applyStatus;
        public String riskLvl;

        public FundDataBean() {
        }
    }
}
