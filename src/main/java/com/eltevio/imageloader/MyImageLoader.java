/*
 * Sets a drawable resource on an ImageView directly, on the calling thread.
 */
package com.eltevio.imageloader;

import android.widget.ImageView;

public class MyImageLoader {

    public static void displayFromDrawable(int drawableId, ImageView imageView) {
        imageView.setImageResource(drawableId);
    }
}
