/*
 * Launches the system image-crop activity on a given image and holds a shared static slot for a
 * camera photo file.
 */
package com.eltevio.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ImageTools {

    public static final int PHOTO_ZOOM_REQUEST = 1005;

    /** 拍照保存的图片 */
    public static File mCurrentPhotoFile;

    /**
     * 调用系统裁剪图片
     */
    public static void startPhotoZoom(Uri uri, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Asks for a 1:1 aspect ratio and a 300x300 px output; return-data asks the cropper to put
        // the bitmap into the result intent, which comes back under request code 1005.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, PHOTO_ZOOM_REQUEST);
    }
}
