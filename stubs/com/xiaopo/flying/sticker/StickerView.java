// Stand-in for the sticker view library (com.xiaopo.flying.sticker), written from its callers.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Children are drawn under the stickers; the current sticker gets a delete and a scale handle. */
public class StickerView extends FrameLayout {
    private static final float RADIUS = 24;
    private static final int NONE = 0, DRAG = 1, DELETE = 2, SCALE = 3;
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker current;
    private boolean icons, locked, constrained;
    private int mode;
    private float lastX, lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void configDefaultIcons() {
        // Shows only a delete and a scale handle, as plain circles; the real default icons also
        // include a flip handle.
        icons = true;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void addSticker(Sticker sticker) {
        float w = sticker.getWidth(), h = sticker.getHeight();
        float k = getWidth() > 0 && getHeight() > 0
                ? Math.min(getWidth(), getHeight()) / 2f / Math.max(w, h) : 1;
        sticker.getMatrix().setScale(k, k);
        sticker.getMatrix().postTranslate((getWidth() - w * k) / 2, (getHeight() - h * k) / 2);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Sticker c = current;
        current = null;
        draw(new Canvas(bitmap));
        current = c;
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker s : stickers) s.draw(canvas);
        if (!icons || current == null) return;
        float[] p = corners(current);
        paint.setColor(Color.RED);
        canvas.drawCircle(p[0], p[1], RADIUS, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(p[2], p[3], RADIUS, paint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return e.getActionMasked() == MotionEvent.ACTION_DOWN && hit(e.getX(), e.getY()) != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        // Follows one finger only; the real view also zooms and rotates a sticker with two
        // fingers.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = hit(x, y);
                if (mode == DELETE) {
                    stickers.remove(current);
                    current = null;
                    mode = NONE;
                    invalidate();
                    return true;
                }
                if (mode == DRAG) current = find(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) break;
                Matrix m = current.getMatrix();
                if (mode == DRAG) m.postTranslate(x - lastX, y - lastY);
                float[] p = corners(current);
                float cx = (p[0] + p[2]) / 2, cy = (p[1] + p[3]) / 2;
                if (mode == SCALE) {
                    // Scales only; the real library's zoom handle also rotates the sticker.
                    float k = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    m.postScale(k, k, cx, cy);
                } else if (constrained) {
                    m.postTranslate(Math.max(0, Math.min(getWidth(), cx)) - cx,
                            Math.max(0, Math.min(getHeight(), cy)) - cy);
                }
                break;
            default:
                mode = NONE;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return mode != NONE;
    }

    private int hit(float x, float y) {
        if (locked) return NONE;
        if (icons && current != null) {
            float[] p = corners(current);
            if (Math.hypot(x - p[0], y - p[1]) <= RADIUS) return DELETE;
            if (Math.hypot(x - p[2], y - p[3]) <= RADIUS) return SCALE;
        }
        return find(x, y) != null ? DRAG : NONE;
    }

    private Sticker find(float x, float y) {
        Matrix inverse = new Matrix();
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker s = stickers.get(i);
            float[] p = {x, y};
            s.getMatrix().invert(inverse);
            inverse.mapPoints(p);
            if (p[0] >= 0 && p[1] >= 0 && p[0] <= s.getWidth() && p[1] <= s.getHeight()) return s;
        }
        return null;
    }

    private static float[] corners(Sticker s) {
        float[] p = {0, 0, s.getWidth(), s.getHeight()};
        s.getMatrix().mapPoints(p);
        return p;
    }
}
