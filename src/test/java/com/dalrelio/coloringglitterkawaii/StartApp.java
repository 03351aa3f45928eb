/*
 * Renders the start screen without a device for a visual check: it builds MainActivity, lets
 * queued main-thread work run, draws the decor view into an ARGB_8888 bitmap and writes that
 * bitmap out as a PNG. It asserts nothing, so it passes whenever the activity starts and the file
 * can be written. The NATIVE graphics mode lets Canvas drawing produce real pixels.
 */
package com.dalrelio.coloringglitterkawaii;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host: MyApplication from the manifest, then MainActivity
 * through create, start and resume; what the start screen shows is saved as target/start-screen.png.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The host's media player plays any raw track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        View screen = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        // Flushes work queued on the main thread before drawing.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The size comes from the laid-out decor view; setup ran the activity to visible, so it is
        // not zero, which createBitmap would reject.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist relative to the working directory, since
        // FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
