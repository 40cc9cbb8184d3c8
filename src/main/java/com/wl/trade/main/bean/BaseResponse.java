/*
 * Jackson binds the public fields directly. When errno is absent it stays 0, the same value a
 * successful call sends.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Envelope of the finance, mini-app and account servers' replies: errno (0 when the call worked, e.g.
 * 603 when the session is no longer valid), the server's message and the payload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse<T> {
    public int errno;
    public String errmsg;
    public T data;
}
