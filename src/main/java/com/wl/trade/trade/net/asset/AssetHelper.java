/*
 * A stateless singleton that forwards every call to AssetManager.getInstance(), which it looks up
 * on each call instead of keeping a reference. Pages call loadFundAccount or loadAssets to fill
 * the manager. They then read getCurrentFundAccount, getLegalizeStatus and getFundBalance from
 * whatever the manager holds at that moment. The view and listener setters pass straight through
 * to the manager.
 */
package com.wl.trade.trade.net.asset;

import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.n.view.CashDetailView;
import com.wl.trade.n.view.TypeFragmentView;
import com.wl.trade.trade.model.bean.AssetBean.CurrencyFundInfosBean;

/**
 * The account pages' view of the current fund account and its assets. It holds no state of its
 * own: everything is read from and loaded by {@link AssetManager}, the single holder of the fund
 * account and asset data, so both names always see the same account.
 */
public class AssetHelper {

    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static final AssetHelper INSTANCE = new AssetHelper();

    private AssetHelper() {
    }

    public static AssetHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call, so the helper never holds a manager reference of its own.
     */
    private static AssetManager manager() {
        return AssetManager.getInstance();
    }

    /** The fund account in use, or null before it was loaded. */
    public FundAccountBean getCurrentFundAccount() {
        return manager().getFundAccount();
    }

    /** Loads the fund account; once it is there, the assets load silently. */
    public void loadFundAccount() {
        manager().loadFundAccount();
    }

    public void loadAssets(boolean showLoading) {
        manager().loadAssets(showLoading);
    }

    public void setAccountView(TypeFragmentView accountView) {
        manager().setAccountView(accountView);
    }

    public void setCashDetailListener(CashDetailView listener) {
        manager().setCashDetailListener(listener);
    }

    /** The professional-investor status of the account. */
    public int getLegalizeStatus() {
        return manager().getLegalizeStatus();
    }

    /**
     * The available cash in the currency (e.g. "HKD"), from the last loaded assets; "" when no
     * asset data is held for it.
     */
    public String getFundBalance(String currency) {
        // The currency code is turned into the money type the manager keys its per-currency
        // figures by, e.g. "HKD" becomes "2".
        CurrencyFundInfosBean info = manager().getCurrencyFundInfo(CurrencyUtils.toMoneyType(currency));
        // A currency with no entry and an entry with no balance figure both give "", so callers
        // can show the result without a null check.
        if (info == null || info.getEnableCurrencyBalance() == null) {
            return "";
        }
        return info.getEnableCurrencyBalance();
    }
}
