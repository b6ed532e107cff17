/*
 * Receives a balance result as a DataMap, or an ApiError on failure.
 */
package com.banking.apigeeconnectionmodule.callback;

import com.google.android.gms.wearable.DataMap;

public interface BalanceCallback {
    void onSuccess(DataMap dataMap);
    void onError(ApiError error);
}
