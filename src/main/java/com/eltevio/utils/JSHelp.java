/*
 * Calls JavaScript functions on a WebView by building a call expression from a function name and
 * its arguments, with each string value quoted as a JSON string literal. Also starts the QR
 * scanner under request code 1004.
 */
package com.eltevio.utils;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.json.JSONObject;

import qrscanner.QrScannerActivity;

/**
 * 把结果交给网页：调用网页中同名的 JavaScript 函数
 */
public class JSHelp {

    public static final int QR_SCAN_REQUEST = 1004;

    /** 函数调用的脚本，参数已是 JavaScript 表达式 */
    public static String script(String function, Object... args) {
        StringBuilder sb = new StringBuilder(function).append('(');
        for (int i = 0; i < args.length; i++) {
            // Arguments are joined with commas and are not quoted here: script("f", "\"a\"", 2)
            // gives f("a",2).
            sb.append(i > 0 ? "," : "").append(args[i]);
        }
        return sb.append(')').toString();
    }

    /** 字符串参数，转义成 JavaScript 字符串（Base64.DEFAULT 含换行） */
    public static String quote(String value) {
        // JSONObject.quote escapes quotes, backslashes and line breaks, so a newline becomes \n
        // inside the literal; a null value becomes the bare JavaScript null.
        return value == null ? "null" : JSONObject.quote(value);
    }

    private static void call(WebView webView, String function, String value) {
        webView.evaluateJavascript(script(function, quote(value)), null);
    }

    public static void isAppOnForeground(WebView webView, String isForeground) {
        call(webView, "isAppOnForeground", isForeground);
    }

    public static void qrScanResult(WebView webView, String result) {
        call(webView, "qrScanResult", result);
    }

    public static void pickPictureResult(WebView webView, String image) {
        call(webView, "pickPictureResult", image);
    }

    public static void qrScan(Activity activity) {
        activity.startActivityForResult(new Intent(activity, QrScannerActivity.class), QR_SCAN_REQUEST);
    }
}
