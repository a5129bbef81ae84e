/*
 * Callback that receives either a link or an error message.
 */
package com.pellalix.channelsdk.kvv.callback;

public interface KvvLinkCallBack {
    void onSuccess(String link);
    void onFailed(String errorMsg);
}
