/*
 * Quotation request base that keeps all of RequestBase's behavior and only fixes the base URL to
 * the quotation server constant.
 */
package com.wl.trade.quotation.net;

import com.wl.trade.main.RequestBase;
import com.wl.trade.main.constant.TradeConstants;

public abstract class BaseQuotationRequest<T> extends RequestBase<T> {

    public BaseQuotationRequest() {
    }

    public BaseQuotationRequest(boolean rawResponse) {
        super(rawResponse);
    }

    @Override
    public String getBaseUrl() {
        return TradeConstants.QUOTATION_BASE_URL;
    }
}
