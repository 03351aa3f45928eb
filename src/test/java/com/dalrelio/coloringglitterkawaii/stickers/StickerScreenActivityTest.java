package com.dalrelio.coloringglitterkawaii.stickers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrelio.coloringglitterkawaii.AppTest;
import com.dalrelio.coloringglitterkawaii.R;
import com.infocombinat.coloringlib.ImageSaver;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerScreenActivityTest extends AppTest {
    private StickerScreenActivity activity;
    private StickerView stickerView;
    private int cx, cy;

    private void open(int picI) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerScreenActivity.class);
        activity = Robolectric.buildActivity(StickerScreenActivity.class, intent.putExtra("picI", picI)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        stickerView = activity.findViewById(R.id.sticker_view);
        cx = stickerView.getWidth() / 2;
        cy = stickerView.getHeight() / 2;
    }

    private int pixel(int x, int y) {
        return stickerView.createBitmap().getPixel(x, y);
    }

    /** Taps the list's sticker at position and returns its colour. */
    private int tap(int position) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rvHorizontalList);
        ((ImageView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.topGameImage))
                .performClick();
        return BitmapFactory.decodeStream(activity.getAssets().open("stickers/" + (position + 1) + ".png"))
                .getPixel(32, 32);
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void opensWithTheSavedPictureOrWithout() {
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        new ImageSaver(RuntimeEnvironment.getApplication()).setFileName("1_pic_3.png").setDirectoryName("bitmaps")
                .save(red);
        open(3);
        assertEquals(Color.RED, pixel(cx, cy));
        open(4);
        assertEquals(Color.WHITE, pixel(cx, cy));
    }

    @Test
    public void listHolds71Stickers() {
        open(1);
        assertEquals(71, ((RecyclerView) activity.findViewById(R.id.rvHorizontalList)).getAdapter().getItemCount());
    }

    @Test
    public void tapsAddStickersInTheMiddle() throws Exception {
        open(1);
        int first = tap(0);
        assertEquals(first, pixel(cx, cy));
        drag(cx, cy, cx / 2, cy / 2);
        int second = tap(1);
        assertEquals(second, pixel(cx, cy));
        assertEquals(first, pixel(cx / 2, cy / 2));
    }

    @Test
    public void stickerDragsAndDeletesWithItsHandle() throws Exception {
        open(1);
        int colour = tap(0), half = Math.min(cx, cy) / 2;
        assertEquals(colour, pixel(cx - half / 2, cy - half / 2));
        drag(cx, cy, cx + half, cy + half);
        assertEquals(Color.WHITE, pixel(cx - half / 2, cy - half / 2));
        assertEquals(colour, pixel(cx + half, cy + half));
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_UP, cx, cy);
        assertEquals(Color.WHITE, pixel(cx + half, cy + half));
    }
}
