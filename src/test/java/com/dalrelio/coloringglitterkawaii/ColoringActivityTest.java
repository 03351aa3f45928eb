/*
 * Drives ColoringActivity through Robolectric and checks it by reading the Bitmap that its
 * TouchImageView shows. open builds the activity from an Intent carrying the picture extras; tap
 * turns picture pixel coordinates into screen coordinates through the image matrix; choose clicks
 * a palette button and returns its colour. Together these let the tests fill regions and compare
 * pixels. Other tests cover palette paging, zoom, saving on pause, the interstitial and banner,
 * the sticker screen and an unpaid purchase.
 */
package com.dalrelio.coloringglitterkawaii;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dalrelio.coloringglitterkawaii.stickers.StickerScreenActivity;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.infocombinat.coloringlib.TouchImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The colouring screen, judged by the pixels of the picture it shows. */
public class ColoringActivityTest extends AppTest {
    /**
     * Set again by each open; a test that opens twice first takes the old controller through
     * destroy.
     */
    private ActivityController<ColoringActivity> controller;
    private ColoringActivity activity;
    private TouchImageView view;

    /** Opens picture picI of "1/pic_b/", or without extras for null. */
    private void open(Integer picI) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColoringActivity.class);
        if (picI != null) {
            // Without these extras the activity falls back to the picture it showed last, as
            // showsTheNamedPictureOrElseTheCurrentOne checks.
            intent.putExtra("picI", picI).putExtra("sCategoryNumber", "1/pic_b/").putExtra("nCategoryNumber", 1);
        }
        // setup runs create, start, postCreate, resume and visible, so the view is laid out and
        // already holds its drawable.
        controller = Robolectric.buildActivity(ColoringActivity.class, intent).setup();
        activity = controller.get();
        view = activity.findViewById(R.id.coloringView);
    }

    /**
     * Needs a BitmapDrawable; fillStopsAtTheOutlineAndTheNextColourRecolours keeps one returned
     * Bitmap across taps, so fills must change that Bitmap in place.
     */
    private Bitmap shown() { return ((BitmapDrawable) view.getDrawable()).getBitmap(); }

    private static int[] pixels(Bitmap b) {
        // One ARGB int per pixel, row after row; a 4x3 bitmap gives 12 entries, with pixel (x, y)
        // at index y*4+x.
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    /** Taps over picture pixel (x, y). */
    private void tap(int x, int y) {
        // The 0.5 aims at the pixel's centre; with an image matrix scaling by 2 and offset by 10,
        // pixel (120, 120) maps to (251, 251), so the tap lands right at any zoom.
        float[] p = {x + 0.5f, y + 0.5f};
        view.getImageMatrix().mapPoints(p);
        // Down at time 0 and up at 50 ms at the same point make a short tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
    }

    /** Clicks a button of palette page 0 (row 0 is glitter); gives its colour. */
    private int choose(int row, int column) {
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.pagerPalette)).getChildAt(0);
        // Palette page children are rows and row children are buttons, so (row, column) picks one
        // button.
        View button = ((ViewGroup) page.getChildAt(row)).getChildAt(column);
        button.performClick();
        // The background must be a ColorDrawable; its colour is what a fill is expected to paint.
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    /** x of the outline left of the centre, on row 120. */
    private int outlineX() {
        // Starts at the centre column and walks left to the first pure black pixel; if (120, 120)
        // were not enclosed, x would pass 0 and getPixel would throw.
        int x = 120;
        while (shown().getPixel(x, 120) != Color.BLACK) x--;
        return x;
    }

    @Test
    public void showsTheNamedPictureOrElseTheCurrentOne() throws Exception {
        // Picture 0 comes first so that the null case can tell "last picture shown" apart from
        // "first picture".
        open(0);
        int[] asset = pixels(BitmapFactory.decodeStream(activity.getAssets().open("1/pic_b/7.png")));
        assertFalse(Arrays.equals(asset, pixels(shown())));
        // Each controller is taken through pause, stop and destroy so the next open starts after a
        // full close.
        controller.pause().stop().destroy();
        open(7);
        assertArrayEquals(asset, pixels(shown()));
        controller.pause().stop().destroy();
        open(null);
        assertArrayEquals(asset, pixels(shown()));
    }

    @Test
    public void fillStopsAtTheOutlineAndTheNextColourRecolours() throws Exception {
        open(3);
        // Row 1 holds plain colours, since row 0 is glitter.
        int first = choose(1, 0);
        tap(120, 120);
        Bitmap b = shown();
        int edge = outlineX();
        // The first pixel right of the outline carries the fill and the outline stays black, so
        // the fill reached the outline but did not cross it; (5, 5) lies outside and stays white.
        assertEquals(first, b.getPixel(edge + 1, 120));
        assertEquals(Color.BLACK, b.getPixel(edge, 120));
        assertEquals(Color.WHITE, b.getPixel(5, 5));
        int[] before = pixels(b);
        // Tapping the outline pixel itself must change nothing.
        tap(edge, 120);
        assertArrayEquals(before, pixels(b));
        int other = choose(1, 3);
        // choose also plays the click sound through the library's SoundPool.
        assertTrue(played(R.raw.click));
        tap(120, 120);
        assertEquals(other, b.getPixel(edge + 1, 120));
        // Refilling the same region replaces the first colour everywhere, so no pixel may keep it.
        for (int p : pixels(b)) assertNotEquals(first, p);
    }

    @Test
    public void glitterSparklesInsideTheOutlineOnly() {
        open(4);
        // Button (0, 2) lies on row 0, a glitter colour.
        choose(0, 2);
        tap(120, 120);
        Set<Integer> colours = new HashSet<>();
        for (int p : pixels(shown())) if (p != Color.WHITE && p != Color.BLACK) colours.add(p);
        // A flat fill would add one colour; glitter must add more than one colour besides white
        // and black.
        assertTrue(colours.size() > 1);
        assertEquals(Color.WHITE, shown().getPixel(5, 5));
    }

    @Test
    public void palettePagesTurnWithPrevAndNext() {
        open(0);
        ViewPager pager = activity.findViewById(R.id.pagerPalette);
        // 13 palette pages; next and prev each move one page.
        assertEquals(13, pager.getAdapter().getCount());
        activity.findViewById(R.id.pal_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.pal_prev).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void zoomShowsTheZoomOutButtonAndTapsStillHit() {
        open(5);
        View zoomBtn = activity.findViewById(R.id.zoomBtn);
        assertEquals(View.INVISIBLE, zoomBtn.getVisibility());
        // Setting the zoom on the view alone must make the zoom-out button appear.
        view.setZoom(2);
        assertEquals(View.VISIBLE, zoomBtn.getVisibility());
        int colour = choose(1, 1);
        // tap maps through the zoomed image matrix, so it still hits picture pixel (120, 120).
        tap(120, 120);
        assertEquals(colour, shown().getPixel(120, 120));
        zoomBtn.performClick();
        assertEquals(View.INVISIBLE, zoomBtn.getVisibility());
        // A delta of 0 means zoom-out must land exactly on the minimum zoom.
        assertEquals(view.getMinZoom(), view.getCurrentZoom(), 0);
    }

    @Test
    public void colouringIsSavedOnPauseAndShownOnReopening() {
        open(6);
        int colour = choose(1, 4);
        tap(120, 120);
        // The colouring is saved on the way through pause, so reopening picture 6 must show the
        // fill.
        controller.pause().stop().destroy();
        open(6);
        assertEquals(colour, shown().getPixel(120, 120));
    }

    @Test
    public void withAdsOnTheInterstitialShowsAndTheBannerLoads() {
        open(0);
        // An alert dialog with the message "Ad" right after opening is taken as the interstitial
        // having been shown while ads are on.
        assertEquals("Ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Bundle extras = ((AdView) activity.findViewById(R.id.adView)).getLoadedRequest()
                .getNetworkExtrasBundle(AdMobAdapter.class);
        // The banner's request must carry the non-personalised flag npa=1 and the G content rating
        // in the AdMob adapter extras.
        assertEquals("1", extras.getString("npa"));
        assertEquals("G", extras.getString("max_ad_content_rating"));
    }

    @Test
    public void stickerButtonOpensStickersWithThePicture() {
        open(8);
        activity.findViewById(R.id.stickerButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(8, intent.getIntExtra("picI", -1));
    }

    @Test
    public void unpaidPurchaseKeepsTheAds() {
        open(0);
        ((ViewGroup) activity.findViewById(R.id.removeAdsLayout)).getChildAt(0).performClick();
        // idle runs queued work such as showing the toast.
        idle();
        assertEquals(activity.getString(R.string.purchase_text), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.removeAdsLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        // The ad flag stays on, and both the layout and the banner stay visible.
        assertTrue(MyApplication.getInstance().getShowAds());
    }
}
