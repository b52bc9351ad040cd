/*
 * Shows a short toast from a string resource, using the Context stored by MyApplication.
 */
package com.eltevio.utils;

import android.widget.Toast;

import com.eltevio.ecstore.MyApplication;

public class ToastUtils {

    public static void showToast(int resId) {
        Toast.makeText(MyApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
