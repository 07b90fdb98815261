/*
 * Callback pair for a request's outcome, tagged with the caller's request code.
 */
package com.ellefen.one_day.http;

public interface RequestManagerImpl {
    void onSuccess(String response, int requestType);
    void onFail(NetBaseStatus errorMsg, int requestType);
}
