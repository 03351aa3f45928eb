/*
 * Tests StickerScreenActivity, which shows a saved colouring as its background and lets stickers
 * from a horizontal list be placed on a StickerView. open starts the activity for a picture
 * number, tap clicks one list item, and stickers reads the StickerView's private list. at maps a
 * point, given as fractions of the last sticker's size, through that sticker's matrix into view
 * coordinates, so touches can aim at its centre or its corner.
 */
package com.dalrelio.coloringglitterkawaii.stickers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrelio.coloringglitterkawaii.AppTest;
import com.dalrelio.coloringglitterkawaii.MyApplication;
import com.dalrelio.coloringglitterkawaii.R;
import com.dalrelio.coloringglitterkawaii.selection.SelectionActivity;
import com.google.android.gms.ads.AdView;
import com.infocombinat.coloringlib.ImageSaver;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class StickerScreenActivityTest extends AppTest {
    private StickerScreenActivity activity;
    private StickerView stickerView;

    private void open(int picI) {
        // Only picI is passed; the first test shows picture 3 reading the saved file 1_pic_3.png.
        Intent intent = new Intent().putExtra("picI", picI);
        activity = Robolectric.buildActivity(StickerScreenActivity.class, intent).setup().get();
        // Runs work queued during setup before any view is read.
        idle();
        stickerView = activity.findViewById(R.id.sticker_view);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private void tap(int i) {
        RecyclerView list = activity.findViewById(R.id.rvHorizontalList);
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.topGameImage).performClick();
    }

    private List<?> stickers() throws Exception {
        return (List<?>) field(StickerView.class, "stickers").get(stickerView);
    }

    private float[] at(float fx, float fy) throws Exception {
        Sticker sticker = (Sticker) stickers().get(stickers().size() - 1);
        // Fractions of the sticker's own size: (.5, .5) is its centre and (0, 0) its top-left
        // corner, so a 100x80 sticker gives (50, 40) before mapping.
        float[] p = {sticker.getWidth() * fx, sticker.getHeight() * fy};
        // mapPoints applies the sticker's move, scale and rotation, giving the view coordinates to
        // touch.
        sticker.getMatrix().mapPoints(p);
        return p;
    }

    private void touch(int action, float[] p, float dx, float dy) {
        // dx and dy shift the point, so a move event can drag by a fixed distance.
        stickerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0] + dx, p[1] + dy, 0));
    }

    @Test
    public void opensWithTheSavedPictureOrWithout() {
        Bitmap red = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A 6x4 red bitmap saved as bitmaps/1_pic_3.png must come back as the background for
        // picture 3.
        new ImageSaver(RuntimeEnvironment.getApplication()).setFileName("1_pic_3.png").setDirectoryName("bitmaps")
                .save(red);
        open(3);
        assertTrue(red.sameAs(shown(activity.findViewById(R.id.backPhotoView))));
        open(4);
        // Picture 4 has no saved file, and the view must then hold a BitmapDrawable whose bitmap
        // is null.
        assertNull(shown(activity.findViewById(R.id.backPhotoView)));
    }

    @Test
    public void listHolds71Stickers() {
        open(1);
        // The list holds 71 stickers.
        assertEquals(71, ((RecyclerView) activity.findViewById(R.id.rvHorizontalList)).getAdapter().getItemCount());
    }

    @Test
    public void tapsAddStickersInTheMiddle() throws Exception {
        open(1);
        tap(0);
        assertEquals(1, stickers().size());
        // A new sticker's centre must lie within 1 pixel of the view's centre.
        assertArrayEquals(new float[]{stickerView.getWidth() / 2f, stickerView.getHeight() / 2f}, at(.5f, .5f), 1);
        tap(1);
        assertEquals(2, stickers().size());
    }

    @Test
    public void stickerDragsAndDeletesWithItsHandle() throws Exception {
        open(1);
        tap(0);
        float[] c = at(.5f, .5f);
        touch(MotionEvent.ACTION_DOWN, c, 0, 0);
        touch(MotionEvent.ACTION_MOVE, c, 40, 30);
        touch(MotionEvent.ACTION_UP, c, 40, 30);
        // Moving by (40, 30) from the centre must carry the centre the same distance.
        assertArrayEquals(new float[]{c[0] + 40, c[1] + 30}, at(.5f, .5f), 1);
        // Touching the top-left corner hits the delete handle, which removes the only sticker.
        touch(MotionEvent.ACTION_DOWN, at(0, 0), 0, 0);
        assertEquals(0, stickers().size());
    }

    @Test
    public void doneShowsThePictureAndHomeGoesBack() {
        open(1);
        tap(0);
        click(R.id.doneButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Bitmap picture = shown(dialog.findViewById(R.id.imageView));
        // The done dialog's picture has the sticker view's size, so it is a render of that view.
        assertEquals(stickerView.getWidth(), picture.getWidth());
        assertEquals(stickerView.getHeight(), picture.getHeight());
        dialog.findViewById(R.id.homeButton).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectionActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP with SINGLE_TOP goes back to the existing SelectionActivity instead of
        // stacking a new one, and the dialog must close.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void doneDialogRateOpensTheRateDialog() {
        open(1);
        click(R.id.doneButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rateButton).performClick();
        // Rate opens a second dialog, not the done dialog again.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backFinishes() {
        open(1);
        click(R.id.backButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unpaidRemoveAdsKeepsTheAds() {
        open(1);
        click(R.id.buttonAds);
        assertEquals(activity.getString(R.string.purchase_text), ShadowToast.getTextOfLatestToast());
        // isShown needs the view and all its ancestors to be visible, a stronger check than
        // getVisibility.
        assertTrue(activity.findViewById(R.id.buttonAds).isShown());
        AdView banner = activity.findViewById(R.id.adView);
        assertTrue(banner.isShown());
        assertNotNull(banner.getLoadedRequest());
        assertTrue(MyApplication.getInstance().getShowAds());
    }
}
