/*
 * An unchecked exception that holds the server's int code next to its message. toString prints
 * both, for example ApiException{code=1001, message=...}.
 */
package com.westock.common.net;

/**
 * A reply of the server that reports a failure: its business code (anything but the success
 * code) and the message the server sent with it.
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    /** The server's business code of the failure. */
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", message=" + getMessage() + "}";
    }
}
