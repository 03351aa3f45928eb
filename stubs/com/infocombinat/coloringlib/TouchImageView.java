// Stand-in for the colouring library's zoomable image view, written from its callers.
package com.infocombinat.coloringlib;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    public interface Listener {
        void onTap(int x, int y);
        void onZoomChanged();
    }

    private final ScaleGestureDetector scaler;
    private final GestureDetector gestures;
    private Listener listener;
    private float zoom = 1, minZoom = 1, panX, panY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float k = Math.max(zoom * d.getScaleFactor(), minZoom) / zoom;
                panX *= k;
                panY *= k;
                setZoom(zoom * k);
                return true;
            }
        });
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                float[] p = {e.getX(), e.getY()};
                Matrix inverse = new Matrix();
                getImageMatrix().invert(inverse);
                inverse.mapPoints(p);
                if (listener != null) listener.onTap((int) p[0], (int) p[1]);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                panX -= dx;
                panY -= dy;
                apply();
                return true;
            }
        });
        gestures.setOnDoubleTapListener(null);
        gestures.setIsLongpressEnabled(false);
    }

    public void setListener(Listener listener) { this.listener = listener; }

    public void setZoom(float zoom) {
        this.zoom = Math.max(zoom, minZoom);
        apply();
        if (listener != null) listener.onZoomChanged();
    }

    public void setMinZoom(float minZoom) { this.minZoom = minZoom; }
    public void resetZoom() { setZoom(minZoom); }
    public float getCurrentZoom() { return zoom; }
    public float getMinZoom() { return minZoom; }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        apply();
    }

    // Centred, fitted at zoom 1; pan kept within the image.
    private void apply() {
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        if (d == null || w == 0) return;
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight(), s = Math.min(w / dw, h / dh) * zoom;
        float mx = Math.max(0, (dw * s - w) / 2), my = Math.max(0, (dh * s - h) / 2);
        panX = Math.max(-mx, Math.min(mx, panX));
        panY = Math.max(-my, Math.min(my, panY));
        Matrix m = new Matrix();
        m.setScale(s, s);
        m.postTranslate((w - dw * s) / 2 + panX, (h - dh * s) / 2 + panY);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        scaler.onTouchEvent(e);
        gestures.onTouchEvent(e);
        return true;
    }
}
