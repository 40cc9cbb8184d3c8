/*
 * Holds one parsed reply of the quotation server and nothing more: the code, message, DialogInfo
 * and typed payload are set through the setters and read through the getters. No method here
 * checks the code, so a caller compares getCode() with 0 itself before using getResult().
 */
package com.wl.trade.quotation.net;

import com.wl.trade.main.bean.DialogInfo;

/**
 * Envelope of the quotation server's replies whose payload sits directly under "result" (where
 * {@link QuotationHttpResult} has it under result.data). Code 0 means success.
 */
public class QuotationHttpNoDataResult<T> {

    /** -1 until the body sets it, so a reply without a code never reads as success. */
    private int code = -1;
    private String message;
    private DialogInfo dialogInfo;
    /**
     * Null until setResult is called.
     */
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public void setDialogInfo(DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
