package com.bradania.seaframesdual.utility;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture can be pinch-zoomed (from fitted size up to setMaxZoom) and dragged.
 * The picture is fitted and centred whenever it or the view size changes; zoom and pan take effect
 * in MATRIX scale type. A disabled view ignores touches, so they reach the views below it.
 */
public class TouchImageView extends ImageView {

    private ScaleGestureDetector scaleDetector;
    private float maxScale = 3f;
    /** Current zoom relative to the fitted picture. */
    private float saveScale = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(maxScale, saveScale * detector.getScaleFactor()));
                float factor = scale / saveScale;
                saveScale = scale;
                Matrix m = new Matrix(getImageMatrix());
                m.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(m);
                return true;
            }
        });
    }

    public void setMaxZoom(float x) {
        maxScale = x;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Scales the picture to fit inside the view, centred, and resets the zoom. */
    private void fitImage() {
        Drawable d = getDrawable();
        int vw = getWidth(), vh = getHeight();
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        float scale = Math.min(vw / dw, vh / dh);
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        saveScale = 1f;
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Carry on dragging with the finger that stays down.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    Matrix m = new Matrix(getImageMatrix());
                    m.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(m);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
        }
        return true;
    }
}
