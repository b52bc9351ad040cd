/*
 * Crosswalk counterpart of JSHelp: it calls named page functions on an XWalkView through the same
 * script builder, quoting string values at each call site. It also opens the image selector under
 * request code 1003, in single or multiple mode.
 */
package com.eltevio.utils;

import android.app.Activity;
import android.content.Intent;

import org.xwalk.core.XWalkView;

import imageselector.ImageSelectorActivity;

/**
 * Crosswalk 版：调用网页中同名的 JavaScript 函数，打开图片选择器
 */
public class XWalkJSHelper {

    public static final int PICK_PICTURE_REQUEST = 1003;

    /**
     * Arguments must already be JavaScript expressions; callers quote strings with JSHelp.quote.
     */
    private static void call(XWalkView view, String function, Object... args) {
        view.evaluateJavascript(JSHelp.script(function, args), null);
    }

    public static void isAppOnForeground(XWalkView view, String isForeground) {
        call(view, "isAppOnForeground", JSHelp.quote(isForeground));
    }

    public static void qrScanResult(XWalkView view, String result) {
        call(view, "qrScanResult", JSHelp.quote(result));
    }

    public static void pickPictureResult(XWalkView view, String image) {
        call(view, "pickPictureResult", JSHelp.quote(image));
    }

    /** idCard: 身份证正面 1 / 反面 2 */
    public static void pickPictureResult(XWalkView view, String image, int idCard) {
        // The int is passed unquoted as a second argument: image "x" with idCard 2 gives
        // pickPictureResult("x",2).
        call(view, "pickPictureResult", JSHelp.quote(image), idCard);
    }

    /** images: JSON 数组 */
    public static void pickPictureResultForArray(XWalkView view, String images) {
        // Left unquoted, so the JSON array text reaches the page as an array literal rather than
        // as a string.
        call(view, "pickPictureResultForArray", images);
    }

    public static void getVersionName(XWalkView view, String versionName) {
        call(view, "getVersionName", JSHelp.quote(versionName));
    }

    public static void clearCache(XWalkView view) {
        // Passing true also deletes the files cached on disk, not only the in-memory cache.
        view.clearCache(true);
    }

    public static void openImageSelector(Activity activity, boolean crop, int maxCount) {
        // The camera entry is shown by default.
        openImageSelector(activity, crop, maxCount, true);
    }

    public static void openImageSelector(Activity activity, boolean crop, int maxCount, boolean showCamera) {
        open(activity, crop, maxCount, showCamera, false);
    }

    public static void openImageMultiSelector(Activity activity, boolean crop, int maxCount) {
        open(activity, crop, maxCount, true, true);
    }

    /**
     * All three launch paths share request code 1003; the mode is carried only in the intent
     * extras.
     */
    private static void open(Activity activity, boolean crop, int maxCount, boolean showCamera, boolean multi) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_CROP, crop);
        intent.putExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(ImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(ImageSelectorActivity.EXTRA_MULTI, multi);
        activity.startActivityForResult(intent, PICK_PICTURE_REQUEST);
    }
}
