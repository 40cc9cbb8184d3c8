/*
 * Shows one alert rule as a description, a value field and an on/off switch, and writes the user's
 * edits back into the bound RemindItemBean. The caller binds the bean with setRemindItemBean and
 * then fills the field with setValue. The field's formatting depends on the bean's condition, on
 * the market found from its assetId, and on secType. Focus and the switch drive each other:
 * focusing the field turns the switch on, leaving the field empty turns it off, and checking the
 * switch by hand moves focus and the keyboard to the field.
 */
package com.wl.trade.remind.view.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import butterknife.ButterKnife
import butterknife.OnCheckedChanged
import butterknife.OnFocusChange
import com.westock.common.utils.NumberUtils
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.remind.model.bean.RemindItemBean
import kotlinx.android.synthetic.main.view_stock_remind_setting.view.*

/**
 * 预警设置view
 */
class StockRemindSettingView constructor(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    // Only the value 5 changes behaviour: for HK assets it picks the special-price formatter
    // instead of the normal HK one. The default of -1 gives the normal one.
    var secType = -1
    private var remindItem: RemindItemBean? = null
    // True only while setSwitchChecked is changing the switch, so onCheckedChanged can tell
    // code-driven checks from user taps and skip grabbing focus.
    private var settingSwitch = false

    init {
        context?.run {
            LayoutInflater.from(context).inflate(R.layout.view_stock_remind_setting, this@StockRemindSettingView, true)
            ButterKnife.bind(this@StockRemindSettingView)
        }
    }

    // It is registered only between attach and detach, so text set while the view is detached is
    // not copied into the bean.
    private val valueWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            remindItem?.run {
                // Trimmed text is stored as it is, so clearing the field stores an empty string.
                // The "0" fallback applies only to a null sequence.
                val value = s?.trim()?.toString() ?: "0"
                this.value = value
            }
        }
    }

    fun setRemindItemBean(item: RemindItemBean?) {
        remindItem = item
        // Condition 2 gets a three-decimal hint and condition 10 a two-decimal one. Any other
        // condition keeps the current hint.
        when (remindItem?.condition) {
            2 -> {
                etValue.hint = "0.000"
            }
            10 -> {
                etValue.hint = "0.00"
            }
        }
    }

    fun getRemindItemBean(): RemindItemBean? {
        return remindItem
    }

    fun setDescription(description: String) {
        tvDescription.text = description
    }

    fun getDescription(): String {
        return tvDescription.text.toString()
    }

    // The raw text is set first and then replaced by its formatted form. With the watcher
    // attached, the bean's value ends up holding the formatted text, or an empty string for zero.
    fun setValue(value: String) {
        etValue.setText(value)
        formatValue(value)
    }

    // A zero value is shown only as a formatted hint, and the field is emptied. A non-zero value
    // is written into the field. For example, an HK asset with secType 5 and value "0" gets
    // formatHkSpecialPrice("0") as its hint and empty text. Condition 10 takes precedence over the
    // market checks. For non-zero values outside HK and US, the field keeps its unformatted text.
    private  fun formatValue(change:String){

        val  marketType = MarketType.fromAssetId(remindItem?.assetId)

        val newChange = NumberUtils2.toNumberString(change)
        if (NumberUtils.isEqual(newChange,"0")){
            //如果为0默认显示
            if (remindItem!= null && remindItem!!.condition ==10){
                etValue.hint = NumberFormatUtils.formatWithScale(newChange,2,2)
            }else if(marketType== MarketType.HK){
               if (secType ==5){
                   etValue.hint = NumberFormatUtils.formatHkSpecialPrice("0")
               }else{
                   etValue.hint = NumberFormatUtils.formatHkPrice("0")
               }

            }else if (marketType== MarketType.US){
                etValue.hint = NumberFormatUtils.formatUsPrice("0")
            }
            etValue.setText("")
        }else{
            if (remindItem!= null && remindItem!!.condition ==10){
                etValue.setText( NumberFormatUtils.formatDecimal(newChange ))
            }else if(marketType== MarketType.HK){
                if (secType ==5){
                    etValue.setText( NumberFormatUtils.formatHkSpecialPrice(newChange ))
                }else{
                    etValue.setText( NumberFormatUtils.formatHkPrice(newChange))
                }
            }else if (marketType== MarketType.US){
                etValue.setText(NumberFormatUtils.formatUsPrice(newChange))
            }

        }

    }

    fun getValue(): String {
        return etValue.text.toString()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        etValue.addTextChangedListener(valueWatcher)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        etValue.removeTextChangedListener(valueWatcher)
    }

    @OnCheckedChanged(R.id.swStatus)
    fun onCheckedChanged(isChecked: Boolean) {
        // Status is updated for code-driven checks too, so setSwitchChecked also changes the bean.
        remindItem?.status = if (isChecked) 1 else 0
        if (isChecked) {
            // This is skipped when the field already has focus, which is the case when
            // onFocusChange turned the switch on, so focus is not requested twice.
            if (!settingSwitch && !etValue.hasFocus()) {
                etValue.requestFocus()
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

                imm?.showSoftInput(etValue, 0)
            }
        } else {
            // Clearing focus fires onFocusChange(false), which reformats the field's current text.
            etValue.clearFocus()
        }
    }

    @OnFocusChange(R.id.etValue)
    fun onFocusChange(hasFocus: Boolean) {
        if (hasFocus) {
            if (!swStatus.isChecked) {
                swStatus.isChecked = true
            }
        } else {
            // Leaving the field empty switches the alert off. The text is then reformatted in
            // every case.
            if (TextUtils.isEmpty(etValue.text)) {
                swStatus.isChecked = false
            }
            formatValue(etValue.text.toString())
        }
    }

    // The try/finally resets the flag even if the checked listener throws, so later user taps
    // still move focus to the field.
    fun setSwitchChecked(checked: Boolean) {
        settingSwitch = true
        try {
            swStatus.isChecked = checked
        } finally {
            settingSwitch = false
        }
    }
}
