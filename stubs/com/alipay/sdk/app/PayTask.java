/*
 * Stand-in for the Alipay SDK (com.alipay.sdk), a payment service that no package registry serves.
 * It intercepts only Alipay's own pay URLs and answers unpaid; only a test's own call makes it answer paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    private static String sPaidReturnUrl;

    public PayTask(Activity activity) {
    }

    /** For tests only: from now on answer paid (9000) with this return URL; null answers unpaid again. */
    public static void answerPaidForTest(String returnUrl) {
        sPaidReturnUrl = returnUrl;
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return false;
        }
        // Answers at once with no payment page, unlike the Alipay SDK.
        callback.onPayResult(sPaidReturnUrl == null
                ? new H5PayResultModel("6001", null)
                : new H5PayResultModel("9000", sPaidReturnUrl));
        return true;
    }
}
