// Stand-in for the colouring library's base activity, written from its callers.
package com.infocombinat.coloringlib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public abstract class ColoringActivityLib extends AppCompatActivity {
    // Static: without extras the last picture shows.
    protected static int picI = 0;
    protected static String sCategoryNumber = "1/pic_b/";
    protected static int nCategoryNumber = 1;
    protected ImageView prevButton, nextButton;
    protected ColoringActivityLib coloring = this;
    protected TouchImageView coloringView;

    private ArrayList<Sound.SoundType> sounds;
    private Bitmap bitmap;
    private ViewPager pager;
    private View chosen;
    private int pageLayout, color, minStar, maxStar, glitChance, starChance;
    private boolean glitter;

    @Override
    protected void onPause() {
        super.onPause();
        saver().save(bitmap);
    }

    protected void setSound(ArrayList<Sound.SoundType> sounds) { this.sounds = sounds; }

    protected void setGlitterOptions(int minStarSize, int maxStarSize, int glitChance, int starChance) {
        minStar = minStarSize;
        maxStar = maxStarSize;
        this.glitChance = glitChance;
        this.starChance = starChance;
    }

    protected void setColoringView(TouchImageView view) {
        coloringView = view;
        view.setListener(new TouchImageView.Listener() {
            @Override
            public void onTap(int x, int y) { fill(x, y); }
            @Override
            public void onZoomChanged() { UpdateView(); }
        });
    }

    protected void setLayoutTouchImage(int top, int bottom, int left, int right) {
        ((ViewGroup.MarginLayoutParams) coloringView.getLayoutParams()).setMargins(left, top, right, bottom);
        coloringView.requestLayout();
    }

    private ImageSaver saver() {
        return new ImageSaver(this).setFileName(nCategoryNumber + "_pic_" + picI + ".png").setDirectoryName("bitmaps");
    }

    protected void loadImage() {
        Bitmap b = saver().load();
        if (b == null) {
            try (InputStream in = getAssets().open(sCategoryNumber + picI + ".png")) {
                b = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        bitmap = b.copy(Bitmap.Config.ARGB_8888, true);
        coloringView.setImageBitmap(bitmap);
    }

    private boolean isOutline(int c, int b) {
        return Color.red(c) <= Color.red(b) && Color.green(c) <= Color.green(b) && Color.blue(c) <= Color.blue(b);
    }

    private void fill(int x, int y) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), bound = getBlackColorBound(), n = 0;
        if (x < 0 || y < 0 || x >= w || y >= h) return;
        int[] px = new int[w * h], stack = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        if (isOutline(px[y * w + x], bound)) return;
        boolean[] in = new boolean[w * h];
        int light = ColorUtils.blendARGB(color, Color.WHITE, 0.5f);
        stack[n++] = y * w + x;
        in[y * w + x] = true;
        while (n > 0) {
            int p = stack[--n];
            px[p] = glitter && Math.random() * 100 < glitChance ? light : color;
            for (int q : new int[]{p % w > 0 ? p - 1 : -1, p % w < w - 1 ? p + 1 : -1, p - w, p + w}) {
                if (q >= 0 && q < w * h && !in[q] && !isOutline(px[q], bound)) {
                    in[q] = true;
                    stack[n++] = q;
                }
            }
        }
        for (int p = 0; glitter && p < w * h; p++) {
            if (!in[p] || Math.random() * starChance * starChance >= 1) continue;
            int arm = (int) (minStar + Math.random() * (maxStar - minStar)) / 10;
            for (int a = -arm; a <= arm; a++) {
                if (p % w + a >= 0 && p % w + a < w && in[p + a]) px[p + a] = light;
                if (p / w + a >= 0 && p / w + a < h && in[p + a * w]) px[p + a * w] = light;
            }
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        coloringView.invalidate();
    }

    protected void setResources(ViewPager pager, int layoutId) {
        this.pager = pager;
        pageLayout = layoutId;
    }

    protected void initPalettePager(ColoringActivityLib coloring, ImageView prev, ImageView next) {
        // All pages stay, with their marks.
        pager.setOffscreenPageLimit(getPalettePagesCount());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return getPalettePagesCount(); }
            @Override
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                ViewGroup root = (ViewGroup) LayoutInflater.from(coloring).inflate(pageLayout, container, false);
                boolean glit = getViewPagerType() == SelectionPalette.TypeAdapterVP.GLITTER_BUTTONS_FIRST_ROW;
                for (int r = 0, k = 0; r < root.getChildCount(); r++, glit = false) {
                    ViewGroup row = (ViewGroup) root.getChildAt(r);
                    for (int i = 0; i < row.getChildCount(); i++) setUpButton(row.getChildAt(i), page, k++, glit);
                }
                container.addView(root);
                return root;
            }
            @Override
            public void destroyItem(ViewGroup container, int page, Object object) { container.removeView((View) object); }
        });
        prev.setOnClickListener(v -> turn(-1));
        next.setOnClickListener(v -> turn(1));
    }

    private void turn(int step) {
        click();
        pager.setCurrentItem(pager.getCurrentItem() + step);
    }

    private void click() {
        for (Sound.SoundType s : sounds) Sound.playSound(s);
    }

    private void setUpButton(View b, int page, int k, boolean glit) {
        int c = Color.HSVToColor(new float[]{(page * 100 + k) * 137.5f % 360, 1 - page % 3 * 0.3f, 1 - page % 2 * 0.25f});
        b.setBackgroundColor(c);
        b.setOnClickListener(v -> {
            click();
            choose(b, glit, c);
        });
        if (chosen == null && !glit) choose(b, false, c);
        else mark(b, glit, false);
    }

    private void choose(View b, boolean glit, int c) {
        if (chosen != null) mark(chosen, glitter, false);
        chosen = b;
        glitter = glit;
        color = c;
        mark(b, glit, true);
    }

    private void mark(View b, boolean glit, boolean on) {
        if (glit && on) markGlitterActive(b);
        else if (glit) markGlitterInactive(b);
        else if (on) markColorButtonActive(b);
        else markColorButtonInactive(b);
    }

    protected abstract void markColorDropperActive(View v);
    protected abstract void markColorDropperInactive(View v);
    protected abstract void markGlitterActive(View v);
    protected abstract void markGlitterInactive(View v);
    protected abstract void markColorButtonActive(View v);
    protected abstract void markColorButtonInactive(View v);
    protected abstract int getBlackColorBound();
    protected abstract int getPalettePagesCount();
    protected abstract int getColorHistNum();
    protected abstract SelectionPalette.TypeAdapterVP getViewPagerType();
    protected abstract void UpdateView();
    public abstract void setColorDropperButton(View v);
    public abstract void setColorPickerButton(View v);
    public abstract void setGlitterButton(View v);
}
