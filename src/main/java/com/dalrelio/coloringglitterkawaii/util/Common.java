/*
 * Holds a shared helper that reads a PNG from the app's assets and decodes it into a Drawable.
 */
package com.dalrelio.coloringglitterkawaii.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class Common {
    /** The Drawable of the asset name + ".png", or null where there is none. */
    public static Drawable loadDrawableImageFromAsset(Context context, String name) {
        // The stream is closed by try-with-resources whether or not decoding succeeds; name
        // "1/pic_b/7" opens "1/pic_b/7.png".
        try (InputStream in = context.getAssets().open(name + ".png")) {
            return Drawable.createFromStream(in, null);
        } catch (IOException e) {
            return null;
        }
    }
}
