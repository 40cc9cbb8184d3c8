/*
 * Wrapper for quotation responses: a status code, a message, optional dialog info, and a payload
 * nested one level down under result.data.
 */
package com.wl.trade.quotation.net;

import com.wl.trade.main.bean.DialogInfo;

/**
 * Simple encapsulation of http response body
 */
public class QuotationHttpResult<T> {


    /**
     * Starts at -1 so that a response without a code field counts as a failure, since the mappers
     * treat any code other than 0 as an error.
     */
    private int code = -1;
    private String message;
    private DialogInfo dialogInfo;
    private Result<T> result;

    public int getCode() {

        return code;
    }

    public T getData() {
        // Returns null when the result object is absent, so callers cannot tell a missing result
        // from a null data field.
        return result == null ? null : result.getData();
    }


    public DialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public String getMessage() {
        return message;
    }

    public Result<T> getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }


    public void setDialogInfo(DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }


    public void setMessage(String message) {
        this.message = message;
    }


    public void setResult(Result<T> result) {
        this.result = result;
    }

    public static class Result<T> {
        private T data;

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }
    }
}
