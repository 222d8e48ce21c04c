package com.peltebex.hlokhttp.listener;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Receives the outcome of one request sent through HttpRequestManager, on the main thread.
 * requestId is the id set with RequestOptions.setRequestId; callers switch on it.
 */
public interface RequestListener {

    /**
     * The server answered and its body was parsed into the response class. bean.iRet tells
     * whether the server accepted the request ("1").
     */
    void onRequestSuccess(String requestId, int statusCode, String msg, BaseHaloBean bean);

    /**
     * The request did not get a usable answer: -1001 no network, -1002 timeout, otherwise the
     * HTTP status code. bean is null unless an error body could be parsed.
     */
    void onRequestFailed(String requestId, int statusCode, String msg, BaseHaloBean bean);

    /**
     * The request needs a login (-1003) or the user has no access (-1004).
     */
    void onRequestLogin(String requestId, int statusCode, String msg);

    /**
     * The tag requests of this listener are sent with, so they can be cancelled together.
     */
    Object getRequestTag();
}
