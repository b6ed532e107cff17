/*
 * Like BalanceCallback: a DataMap on success, an ApiError on failure.
 */
package com.banking.apigeeconnectionmodule.callback;

import com.google.android.gms.wearable.DataMap;

public interface BalanceResponseCallback {
    void onSuccess(DataMap dataMap);
    void onError(ApiError error);
}
