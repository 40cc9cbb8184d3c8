/*
 * Connects a StockRemindSettingView to two of its child views: checked changes of the swStatus
 * switch and focus changes of the etValue field are forwarded to the target's onCheckedChanged and
 * onFocusChange. The constructor looks up both views and fails at once if either is missing.
 * unbind detaches both listeners and drops every reference, so the view can be released and cannot
 * be called through this binding again.
 */
package com.wl.trade.remind.view.widget;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wl.trade.R;

/**
 * ButterKnife binding of StockRemindSettingView: the switch's onCheckedChanged and the value
 * field's onFocusChange handlers.
 */
public class StockRemindSettingView_ViewBinding implements Unbinder {
    private StockRemindSettingView target;
    private View viewSwStatus;
    private View viewEtValue;

    @UiThread
    public StockRemindSettingView_ViewBinding(StockRemindSettingView target) {
        // Uses the target itself as the root that both views are looked up in.
        this(target, target);
    }

    @UiThread
    public StockRemindSettingView_ViewBinding(final StockRemindSettingView target, View source) {
        this.target = target;
        // The description string appears in the error raised when swStatus is not found under
        // source.
        View view = Utils.findRequiredView(source, R.id.swStatus, "method 'onCheckedChanged'");
        viewSwStatus = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only isChecked is forwarded; the button itself is dropped.
                target.onCheckedChanged(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.etValue, "method 'onFocusChange'");
        viewEtValue = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the new focus state is forwarded; the settings view decides what losing
                // focus does with the typed value.
                target.onFocusChange(hasFocus);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind is refused with IllegalStateException rather than ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the listeners, so the check above catches any later call.
        target = null;
        ((CompoundButton) viewSwStatus).setOnCheckedChangeListener(null);
        viewSwStatus = null;
        viewEtValue.setOnFocusChangeListener(null);
        viewEtValue = null;
    }
}
