/*
 * Callback that receives either an order id or an error message.
 */
package com.pellalix.channelsdk.kvv.callback;

public interface KvvGetOrderIDCallBack {

    void onSuccess(String orderid);

    void onFailed(String errorMsg);

}
