/*
 * Base activity that, on every resume from API 23 on, gathers the needPermissions entries not yet
 * granted and requests them together in one system dialog; subclasses may replace the array.
 */
package com.eltevio.ecstore;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查：每次回到前台时，申请清单中声明、尚未授予的危险权限
 */
public class CheckPermissionsActivity extends Activity {

    private static final int PERMISSION_REQUEST_CODE = 0;

    protected String[] needPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Before API 23 these permissions are granted at install time, and Activity has no
        // checkSelfPermission there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> denied = new ArrayList<>();
            for (String permission : needPermissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (!denied.isEmpty()) {
                requestPermissions(denied.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            }
        }
    }
}
