package com.bradania.seaframesdual.utility;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a view be moved with one finger (translation) and scaled and turned with two (scale and
 * rotation about its centre). Touch points are taken in the parent's coordinates, so the view's
 * own movement does not feed back into the gesture.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY;
    private float lastDistance, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float[] p = toParent(view, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = p[0];
                lastY = p[1];
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastDistance = distance(p);
                    lastAngle = angle(p);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Carry on dragging with the finger that stays down.
                int keep = event.getActionIndex() == 0 ? 2 : 0;
                lastX = p[keep];
                lastY = p[keep + 1];
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    view.setTranslationX(view.getTranslationX() + p[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + p[1] - lastY);
                    lastX = p[0];
                    lastY = p[1];
                } else {
                    float distance = distance(p);
                    float angle = angle(p);
                    if (lastDistance > 0) {
                        float scale = view.getScaleX() * distance / lastDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    view.setRotation(view.getRotation() + angle - lastAngle);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                break;
        }
        return true;
    }

    /** The first two touch points (x0, y0, x1, y1) in the parent's coordinates. */
    private static float[] toParent(View view, MotionEvent event) {
        float[] p = new float[4];
        p[0] = event.getX(0);
        p[1] = event.getY(0);
        if (event.getPointerCount() > 1) {
            p[2] = event.getX(1);
            p[3] = event.getY(1);
        }
        view.getMatrix().mapPoints(p);
        for (int i = 0; i < 4; i += 2) {
            p[i] += view.getLeft();
            p[i + 1] += view.getTop();
        }
        return p;
    }

    private static float distance(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
