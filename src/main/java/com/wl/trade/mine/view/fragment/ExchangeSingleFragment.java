/*
 * Runs a currency exchange form for one fund account. initArguments fixes the starting pair, and
 * onLoadData asks the presenter for the account's balances and the pair's rate. Replies come back
 * through the FundView callbacks and fill balances, currencies and rate. Any change to these or to
 * the typed amount ends in showCurrencies or showEstimate, which redraw the labels and decide
 * whether submit is enabled. Changing the pair clears the rate and asks again. While exchanging is
 * true, submitting and Back are both blocked until the server answers.
 */
package com.wl.trade.mine.view.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.bean.ExchangeBean;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.FundInfoBean;
import com.wl.trade.main.bean.RateBean;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.mine.presenter.ExchangePresenter;
import com.wl.trade.mine.view.FundView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The currency exchange form of one fund account (ExchangeActivity): the currency to sell with
 * its cash that may be exchanged, the amount, the currency to buy, the rate the server quotes and
 * the amount it gives. Tapping a currency cycles through the account's currencies; the arrow
 * swaps them. Opened to cover a negative balance (needCover), the currency to buy is that one.
 */
public class ExchangeSingleFragment extends BaseFragment<ExchangePresenter> implements FundView {

    private static final String ARG_FUND_ACCOUNT = "fund_account";
    private static final String ARG_NEED_COVER = "need_cover";
    private static final String ARG_MONEY_TYPE = "money_type";

    private FundAccountBean fundAccount;
    private boolean needCover;
    /**
     * The currency to cover, normalized by CurrencyUtils; only used when needCover is set.
     */
    private String coverCurrency;

    /** Cash that may be exchanged, by currency code, in the account's order. */
    private final Map<String, BigDecimal> balances = new LinkedHashMap<>();
    /**
     * The currencies a tap cycles through: HKD and USD at first, replaced by the account's own
     * when it reports at least two.
     */
    private final List<String> currencies = new ArrayList<>();
    private String fromCurrency = CurrencyUtils.HKD;
    private String toCurrency = CurrencyUtils.USD;
    /**
     * A null rate means unknown: the estimate shows "--" and submit stays disabled.
     */
    private BigDecimal rate;
    /**
     * Set from the confirm tap until the server answers; it disables submit and makes handleBack
     * refuse.
     */
    private boolean exchanging;

    private TextView tvFrom;
    private TextView tvFromBalance;
    private EditText etAmount;
    private TextView tvTo;
    private TextView tvRate;
    private TextView tvEstimate;
    private TextView tvSubmit;

    public static ExchangeSingleFragment newInstance(FundAccountBean fundAccount, boolean needCover, String moneyType) {
        ExchangeSingleFragment fragment = new ExchangeSingleFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_FUND_ACCOUNT, fundAccount);
        args.putBoolean(ARG_NEED_COVER, needCover);
        args.putString(ARG_MONEY_TYPE, moneyType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            fundAccount = (FundAccountBean) args.getSerializable(ARG_FUND_ACCOUNT);
            needCover = args.getBoolean(ARG_NEED_COVER, false);
            coverCurrency = CurrencyUtils.normalize(args.getString(ARG_MONEY_TYPE));
        }
        currencies.add(CurrencyUtils.HKD);
        currencies.add(CurrencyUtils.USD);
        if (needCover && !TextUtils.isEmpty(coverCurrency)) {
            toCurrency = coverCurrency;
            // The other side starts as HKD unless HKD is the currency to cover. For example,
            // covering USD gives HKD to USD, and covering HKD gives USD to HKD.
            fromCurrency = CurrencyUtils.HKD.equals(coverCurrency) ? CurrencyUtils.USD : CurrencyUtils.HKD;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_exchange_single;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        tvFrom = view.findViewById(R.id.tv_exchange_from);
        tvFromBalance = view.findViewById(R.id.tv_exchange_from_balance);
        etAmount = view.findViewById(R.id.et_exchange_amount);
        tvTo = view.findViewById(R.id.tv_exchange_to);
        tvRate = view.findViewById(R.id.tv_exchange_rate);
        tvEstimate = view.findViewById(R.id.tv_exchange_estimate);
        tvSubmit = view.findViewById(R.id.tv_exchange_submit);

        tvFrom.setOnClickListener(v -> {
            // With only HKD and USD, this returns the current currency, because the only other one
            // is already on the other side.
            fromCurrency = nextCurrency(fromCurrency, toCurrency);
            onCurrenciesChanged();
        });
        tvTo.setOnClickListener(v -> {
            // The currency to cover stays the one bought.
            if (needCover && !TextUtils.isEmpty(coverCurrency)) {
                // In cover mode the bought currency is fixed, so this tap and the swap below do
                // nothing.
                return;
            }
            toCurrency = nextCurrency(toCurrency, fromCurrency);
            onCurrenciesChanged();
        });
        view.findViewById(R.id.iv_exchange_swap).setOnClickListener(v -> {
            if (needCover && !TextUtils.isEmpty(coverCurrency)) {
                return;
            }
            String from = fromCurrency;
            fromCurrency = toCurrency;
            toCurrency = from;
            onCurrenciesChanged();
        });
        view.findViewById(R.id.tv_exchange_all).setOnClickListener(v -> {
            BigDecimal balance = balances.get(fromCurrency);
            if (balance != null && balance.signum() > 0) {
                // The balance is rounded down to 2 decimals so the filled amount never exceeds it;
                // 123.456 becomes 123.45.
                etAmount.setText(balance.setScale(2, RoundingMode.DOWN).toPlainString());
                etAmount.setSelection(etAmount.getText().length());
            }
        });
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showEstimate();
            }
        });
        tvSubmit.setOnClickListener(v -> confirmExchange());
        // The default pair is drawn with "--" values before any reply arrives.
        showCurrencies();
    }

    @Override
    public void onLoadData() {
        if (presenter == null || fundAccount == null) {
            return;
        }
        // The waiting dialog is closed by showFundList or by dismissProgress.
        showWaiting("", true);
        presenter.getMoneyTypeList(fundAccount);
        // The balance and rate requests run side by side; showRate and showFundList each redraw
        // whatever the other has already filled.
        presenter.getExchangeRate(getContext(), fromCurrency, toCurrency);
    }

    /** Back leaves the form, except while an exchange is being sent. */
    public boolean handleBack() {
        return !exchanging;
    }

    // ---------------------------------------------------------------- form

    /** The account's next currency after current, skipping the one on the other side. */
    private String nextCurrency(String current, String other) {
        // If current is not in the list, index is -1 and the walk starts at the first currency.
        // With HKD, USD and CNY, a current of HKD and other of USD gives i=1 USD (skipped), then
        // i=2 CNY.
        int index = currencies.indexOf(current);
        for (int i = 1; i <= currencies.size(); i++) {
            String next = currencies.get((index + i) % currencies.size());
            if (!next.equals(other)) {
                return next;
            }
        }
        // This is reached only when every currency equals other or the list is empty.
        return current;
    }

    private void onCurrenciesChanged() {
        // Clearing the rate stops the old pair's rate from pricing the new pair while the request
        // is pending.
        rate = null;
        showCurrencies();
        if (presenter != null) {
            presenter.getExchangeRate(getContext(), fromCurrency, toCurrency);
        }
    }

    private void showCurrencies() {
        tvFrom.setText(CurrencyUtils.getCurrencyName(fromCurrency));
        tvTo.setText(CurrencyUtils.getCurrencyName(toCurrency));
        BigDecimal balance = balances.get(fromCurrency);
        tvFromBalance.setText(getString(R.string.records_exchange_available,
                balance == null ? "--" : balance.setScale(2, RoundingMode.DOWN).toPlainString(), fromCurrency));
        tvRate.setText(rate == null ? getString(R.string.records_exchange_rate, fromCurrency, "--", toCurrency)
                : getString(R.string.records_exchange_rate, fromCurrency, rate.stripTrailingZeros().toPlainString(), toCurrency));
        showEstimate();
    }

    /**
     * Empty or unparsable text gives null, which keeps submit disabled.
     */
    private BigDecimal amount() {
        String text = etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void showEstimate() {
        BigDecimal amount = amount();
        if (amount == null || rate == null) {
            tvEstimate.setText("--");
        } else {
            // The estimate is the amount times the rate, rounded down: 100 at a rate of 7.8 shows
            // 780.00.
            tvEstimate.setText(amount.multiply(rate).setScale(2, RoundingMode.DOWN).toPlainString() + " " + toCurrency);
        }
        tvSubmit.setEnabled(amount != null && amount.signum() > 0 && rate != null && !exchanging);
    }

    private void confirmExchange() {
        final BigDecimal amount = amount();
        // The same rules as the button state are checked again at tap time.
        if (amount == null || amount.signum() <= 0 || rate == null || exchanging) {
            return;
        }
        BigDecimal balance = balances.get(fromCurrency);
        // Balances not yet loaded count as not enough. The check uses the typed amount before it
        // is rounded.
        if (balance == null || amount.compareTo(balance) > 0) {
            ToastUtils.show(getString(R.string.records_exchange_not_enough, fromCurrency));
            return;
        }
        // This rounded-down text is what the dialog shows and the request carries, so typing
        // 10.129 exchanges 10.12.
        final String amountText = amount.setScale(2, RoundingMode.DOWN).toPlainString();
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.service_exchange)
                .setMessage(getString(R.string.records_exchange_confirm, amountText, fromCurrency,
                        amount.multiply(rate).setScale(2, RoundingMode.DOWN).toPlainString(), toCurrency))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The flag is set before the request so further taps and Back are refused
                    // until the presenter answers.
                    exchanging = true;
                    showEstimate();
                    showWaiting("", false);
                    presenter.doExchange(getContext(), new ExchangeBean(fundAccount.getCash_account(),
                            fundAccount.getCash_account_type(), fromCurrency, toCurrency, amountText));
                })
                .show();
    }

    // ---------------------------------------------------------------- FundView

    /** The rate could not be had: the form shows no rate and can't be sent. */
    @Override
    public void showLoading() {
        // Redrawing with a null rate shows "--" and disables submit.
        rate = null;
        showCurrencies();
    }

    /** The exchange was made: the form closes. */
    @Override
    public void hideLoading() {
        exchanging = false;
        ToastUtils.show(getString(R.string.records_exchange_done));
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showError(int code, String desc) {
        // The flag is lifted before the redraw so submit can be enabled again.
        exchanging = false;
        showEstimate();
        ToastUtils.show(TextUtils.isEmpty(desc) ? getString(R.string.server_error) : desc);
    }

    /** A request ended (the presenter says so whatever its outcome): the form may be sent again. */
    @Override
    public void dismissProgress() {
        dismissWaiting();
        exchanging = false;
        showEstimate();
    }

    @Override
    public void showRate(RateBean rateBean) {
        if (rateBean == null || TextUtils.isEmpty(rateBean.getRate())) {
            return;
        }
        // A reply to an older request (the currencies changed since) is dropped.
        if (!TextUtils.isEmpty(rateBean.getFrom_currency())
                && !(fromCurrency.equals(CurrencyUtils.normalize(rateBean.getFrom_currency()))
                && toCurrency.equals(CurrencyUtils.normalize(rateBean.getTo_currency())))) {
            // For example, a HKD to USD reply that arrives after the arrow made the pair USD to
            // HKD ends here. A reply without a from currency is always taken.
            return;
        }
        try {
            rate = new BigDecimal(rateBean.getRate());
        } catch (NumberFormatException e) {
            // An unparsable rate leaves the form without a rate, the same as no reply.
            rate = null;
        }
        showCurrencies();
    }

    @Override
    public void showFundList(Map<String, List<FundInfoBean>> map) {
        dismissWaiting();
        if (map == null || fundAccount == null) {
            return;
        }
        // The map holds every account's funds keyed by cash account; only this account's list is
        // used.
        List<FundInfoBean> funds = map.get(fundAccount.getCash_account());
        if (funds == null) {
            return;
        }
        balances.clear();
        List<String> found = new ArrayList<>();
        for (FundInfoBean fund : funds) {
            String currency = CurrencyUtils.normalize(fund.getMoney_type());
            if (TextUtils.isEmpty(currency)) {
                continue;
            }
            found.add(currency);
            try {
                balances.put(currency, new BigDecimal(fund.getEnable_balance()));
            } catch (NumberFormatException | NullPointerException e) {
                // A missing or unparsable balance becomes zero, so the currency is still offered,
                // but "all" fills nothing and submitting reports too little cash.
                balances.put(currency, BigDecimal.ZERO);
            }
        }
        // Fewer than two usable currencies cannot form a pair, so the default HKD and USD list
        // stays.
        if (found.size() >= 2) {
            currencies.clear();
            currencies.addAll(found);
        }
        showCurrencies();
    }
}
