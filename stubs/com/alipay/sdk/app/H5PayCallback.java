/*
 * Stand-in for the Alipay SDK (com.alipay.sdk), a payment service that no package registry serves.
 * It intercepts only Alipay's own pay URLs and answers unpaid; only a test's own call makes it answer paid.
 */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {

    void onPayResult(H5PayResultModel result);
}
