/*
 * Holds the fund subscription state read by display code: its label, whether applying is enabled,
 * whether it means paying the final payment, and the apply type. updateState picks a handler by
 * the outer status and first resets finalPayment. The handler then sets the label and enabled flag
 * from the inner value and may overwrite applyType. Callers read the public fields after the call.
 */
package com.wl.trade.fund.config;

import com.westock.common.context.ContextProvider;
import com.wl.trade.R;

public class FundApplyStatus {
    /**
     * 基金申购状态
     */
    public String statusText = "";

    /**
     * 基金申购是否可用
     */
    public boolean canApply = false;

    /**
     * 申购付尾款
     */
    public boolean finalPayment = false;

    /**
     * 预约1 | 申购2 | 申购3
     */
    public String applyType = "3";

    /**
     * Sets the fund_apply label and disables applying, whatever value is passed.
     */
    private void setStateInactive(String statusVal) {
        this.statusText = ContextProvider.getContext().getString(R.string.fund_apply);
        this.canApply = false;
    }

    private void setStateActive(String statusVal) {
        this.statusText = ContextProvider.getContext().getString(R.string.fund_apply);
        this.canApply = true;
    }

    /**
     * For "1", applyType is reset to "3" after updateState set it to "2", so updateState("2", "1")
     * ends with applyType "3" and canApply true. Any value other than "1", "2" or "3" leaves the
     * label and flag unchanged.
     */
    private void setFundApplyState(String appointmentVal) {
        switch (appointmentVal) {
            case "1":
                statusText = ContextProvider.getContext().getString(R.string.fund_apply);
                canApply = true;
                applyType = "3";
                break;
            case "2":
                statusText = ContextProvider.getContext().getString(R.string.apply_fund);
                canApply = true;
                break;
            case "3":
                statusText = ContextProvider.getContext().getString(R.string.fund_apply);
                canApply = false;
                break;
        }
    }

    /**
     * updateState("1", "2") gives the pay_final_payment label, applyType "2", canApply true and
     * finalPayment true; only this case sets finalPayment to true.
     */
    private void setAppointmentState(String appointmentVal) {
        switch (appointmentVal) {
            case "1":
                statusText = ContextProvider.getContext().getString(R.string.make_an_appointment);
                canApply = true;
                break;
            case "2":
                statusText = ContextProvider.getContext().getString(R.string.pay_final_payment);
                applyType = "2";
                canApply = true;
                finalPayment = true;
                break;
            case "3":
                statusText = ContextProvider.getContext().getString(R.string.fund_apply);
                canApply = false;
                break;
        }
    }


    /**
     * 设置基金申购信息
     *
     * @param applyStatus    1预约状态|2申购状态|3申购状态|4详情状态
     * @param appointmentVal 状态值
     */
    public void updateState(String applyStatus, String appointmentVal) {
        // A null applyStatus, or a null appointmentVal reaching a handler's switch, throws
        // NullPointerException; an unknown applyStatus changes nothing, not even finalPayment.
        switch (applyStatus) {
            case "1": //预约详情
                finalPayment = false;
                applyType = "1";
                setAppointmentState(appointmentVal);
                break;
            case "2": //申购
                finalPayment = false;
                applyType = "2";
                setFundApplyState(appointmentVal);
                break;
            case "3": //申购
                finalPayment = false;
                applyType = "3";
                setStateActive(appointmentVal);
                break;
            case "4": //申购详情
                finalPayment = false;
                // applyType keeps whatever a previous update set, starting from "3".
                setStateInactive(appointmentVal);
                break;
        }
    }
}
