/*
 * Stand-in for the QR code scanner (a camera device). There is no camera here: it closes at once
 * with RESULT_CANCELED. The real scanner answers RESULT_OK with the scanned text in the extra "result".
 */
package qrscanner;

import android.app.Activity;
import android.os.Bundle;

public class QrScannerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
