/*
 * Stand-in for the picture selector (a gallery screen). It shows no pictures: it closes at once
 * with RESULT_CANCELED. The real selector answers RESULT_OK with the chosen paths as a string list
 * in the extra "result".
 */
package imageselector;

import android.app.Activity;
import android.os.Bundle;

public class ImageSelectorActivity extends Activity {

    public static final String EXTRA_CROP = "crop";
    public static final String EXTRA_MAX_COUNT = "max_count";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_MULTI = "multi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
