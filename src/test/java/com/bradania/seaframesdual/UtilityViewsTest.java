/*
 * Robolectric tests of three custom views, driven by synthetic MotionEvents that touch() builds
 * with one pointer per coordinate pair and a rising event time. TouchImageView must pan and
 * pinch-zoom its image matrix, capped at the max zoom, only while enabled. MultiTouchListener must
 * move a view by the finger's travel in parent coordinates, and VerticalSeekBar must map a
 * vertical touch to progress, with the top at max, and report each change.
 */
package com.bradania.seaframesdual;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bradania.seaframesdual.utility.MultiTouchListener;
import com.bradania.seaframesdual.utility.TouchImageView;
import com.bradania.seaframesdual.utility.VerticalSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilityViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Advanced 20 ms per event, so each event is later than the one before; the down time is
     * always 0.
     */
    private long time;

    /** A touch event with one pointer per (x, y) pair. */
    private MotionEvent touch(int action, float... xy) {
        // An odd trailing value is dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0..n-1 match pointer indices, so the second finger has both id 1 and
            // index 1.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        time += 20;
        // Arguments after the coordinates are meta state 0, button state 0, x and y precision 1,
        // device id 0, edge flags 0, touchscreen source and flags 0.
        return MotionEvent.obtain(0, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * The pointer index 1 is shifted into the action so the event names the second finger;
     * ACTION_POINTER_DOWN is 5 and the shift is 8, giving 5 | 256 = 261.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    /**
     * getValues fills the 3x3 matrix row by row, so MSCALE_X is index 0, MTRANS_X index 2 and
     * MTRANS_Y index 5.
     */
    private static float[] values(ImageView view) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        return v;
    }

    private void pan(View view) {
        // The finger travels from (50, 50) to (80, 90), a move of (30, 40).
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 90));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 80, 90));
    }

    /** Spreads two fingers from 80 px apart to 1000 px apart. */
    private void pinch(View view) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 60, 100));
        view.dispatchTouchEvent(touch(SECOND_DOWN, 60, 100, 140, 100));
        // The finger gap grows 80, 120, 200, 600, 1000, a 12.5x stretch overall, far past the max
        // zoom of 4.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 100, 160, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 100, 200, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -200, 100, 400, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -400, 100, 600, 100));
        view.dispatchTouchEvent(touch(SECOND_UP, -400, 100, 600, 100));
        // The final UP carries only the first finger, because the second has already lifted.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, -400, 100));
    }

    /** As the editors load a photo: FIT_XY until then, MATRIX with max zoom 4 after; disabled in other modes. */
    @Test
    public void touchImageViewPansAndZoomsOnlyWhileEnabled() {
        TouchImageView view = new TouchImageView(context);
        // FIT_XY is set while the bitmap goes in, then MATRIX, with the max zoom set and the view
        // enabled afterwards.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.layout(0, 0, 200, 200);
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setMaxZoom(4f);
        view.setEnabled(true);
        // The fitted scale is read after the switch to MATRIX and serves as the base that the 4x
        // zoom limit multiplies.
        float fitted = values(view)[Matrix.MSCALE_X];

        float[] before = values(view);
        pan(view);
        float[] after = values(view);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 40, after[Matrix.MTRANS_Y], 0.01);

        pinch(view);
        // The 12.5x pinch is capped, so the scale ends at exactly four times the fitted scale.
        assertEquals(fitted * 4, values(view)[Matrix.MSCALE_X], 0.01);

        // Once disabled, the same pan and pinch must leave all nine matrix values identical, with
        // zero tolerance.
        view.setEnabled(false);
        before = values(view);
        pan(view);
        pinch(view);
        assertArrayEquals(before, values(view), 0f);
    }

    /** PIPEditor's stickers: one finger drags the view in its parent by the finger's travel. */
    @Test
    public void multiTouchListenerDragsTheView() {
        FrameLayout parent = new FrameLayout(context);
        ImageView sticker = new ImageView(context);
        parent.addView(sticker);
        parent.layout(0, 0, 300, 300);
        // The sticker's top-left sits at (10, 10) in the parent, so local (20, 20) is parent (30,
        // 30).
        sticker.layout(10, 10, 60, 60);
        sticker.setOnTouchListener(new MultiTouchListener());

        // Finger at (30, 30) in the parent, then (60, 80), then (100, 120): local points follow the view.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 20));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 70));
        // Local (50, 70) is parent (60, 80), a travel of (30, 50) from (30, 30).
        assertEquals(30, sticker.getTranslationX(), 0.01);
        assertEquals(50, sticker.getTranslationY(), 0.01);
        // After moving, the view's top-left is at (40, 60), so local (60, 60) is parent (100,
        // 120), a further (40, 40), for totals of 70 and 90.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 60));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 60));
        assertEquals(70, sticker.getTranslationX(), 0.01);
        assertEquals(90, sticker.getTranslationY(), 0.01);
    }

    /** PrismaActivity's alpha bar (max 10): top is 10, bottom 0, and each change reaches its listener. */
    @Test
    public void verticalSeekBarFollowsAVerticalDrag() {
        VerticalSeekBar bar = new VerticalSeekBar(context);
        bar.setMax(10);
        bar.setProgress(10);
        final List<Integer> heard = new ArrayList<Integer>();
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                heard.add(progress);
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        // Measured and laid out at 40x400, so progress maps over a 400 px height.
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 400);

        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 200));
        // y 200 is half of 400, so progress is 5 of 10.
        assertEquals(5, bar.getProgress());
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, -50));
        // y -50, above the top, is clamped to max 10.
        assertEquals(10, bar.getProgress());
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 500));
        // y 500, below the bottom, is clamped to 0.
        assertEquals(0, bar.getProgress());
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 100));
        // y 100, a quarter of the way down, gives 8 as asserted.
        assertEquals(8, bar.getProgress());
        // The listener hears each change once, in order, including the one made on UP.
        assertEquals(java.util.Arrays.asList(5, 10, 0, 8), heard);
    }
}
