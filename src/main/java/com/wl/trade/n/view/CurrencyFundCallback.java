/*
 * Listener told when a currency fund entry is selected, or when the selection is cleared.
 */
package com.wl.trade.n.view;

import com.wl.trade.trade.model.bean.AssetBean;

public interface CurrencyFundCallback {
    void onCurrencyFundSelected(AssetBean.CurrencyFundInfosBean data);

    void onCurrencyFundCleared();
}
