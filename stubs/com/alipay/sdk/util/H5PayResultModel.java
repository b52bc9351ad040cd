/*
 * Stand-in for the Alipay SDK (com.alipay.sdk), a payment service that no package registry serves.
 * It intercepts only Alipay's own pay URLs and answers unpaid; only a test's own call makes it answer paid.
 */
package com.alipay.sdk.util;

public class H5PayResultModel {

    private final String mResultCode;
    private final String mReturnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        mResultCode = resultCode;
        mReturnUrl = returnUrl;
    }

    public String getResultCode() {
        return mResultCode;
    }

    public String getReturnUrl() {
        return mReturnUrl;
    }
}
