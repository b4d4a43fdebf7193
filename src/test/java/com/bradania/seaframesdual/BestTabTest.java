/*
 * Robolectric tests of the gallery's Best tab, driven through GalleryTest's helpers to open
 * FrameGallery, tap grid cells and read the next started activity. Each group of five frames is
 * locked or unlocked by a "Snowfall" preference ("L" or "U"). The tests seed those flags, tap
 * cells, fire rewarded-video callbacks through the listeners the ad libraries hold, and check the
 * toast, dialog, flag, editor and frame that follow. Cells are read only after scrolling and
 * idling the main looper, since the grid builds views only for visible positions.
 */
package com.bradania.seaframesdual;

import static com.bradania.seaframesdual.GalleryTest.next;
import static com.bradania.seaframesdual.GalleryTest.openGallery;
import static com.bradania.seaframesdual.GalleryTest.page;
import static com.bradania.seaframesdual.GalleryTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradania.seaframesdual.gallery.AllPreFrames;
import com.chartboost.sdk.Chartboost;
import com.unity3d.ads.UnityAds;
import com.vungle.publisher.VunglePub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The Best tab: groups of five frames locked behind a rewarded video ("Snowfall" flags L/U). */
@RunWith(RobolectricTestRunner.class)
public class BestTabTest {

    private static final String NO_VIDEO = "Rewarded video is not available yet. Please try again later.";
    /**
     * The tapped positions show the keys: D1 covers 0–4, D2 5–9, D3 10–14, S1 15–19 and S3 25–29.
     * An unset key behaves as locked.
     */
    private final SharedPreferences snowfall = RuntimeEnvironment.getApplication().getSharedPreferences("Snowfall", 0);

    /**
     * The Best tab is pager page 2, an AllPreFrames fragment whose grid is gridView1.
     */
    private static GridView bestGrid(FrameGallery gallery) {
        return (GridView) page(gallery, 2, AllPreFrames.class).getView().findViewById(R.id.gridView1);
    }

    /** A cell of a locked group holds the thumbnail and, over it, the lock. */
    private static boolean locked(GridView grid, int position) {
        // Scroll the position into view and let layout run so its cell exists; children are
        // indexed from the first visible position, not from 0.
        grid.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup cell = (ViewGroup) grid.getChildAt(position - grid.getFirstVisiblePosition());
        return cell.getChildCount() == 2
                && shadowOf(((ImageView) cell.getChildAt(1)).getDrawable()).getCreatedFromResId() == R.drawable.lock;
    }

    /** Waits for the editor's frame, which it sets from a worker thread through the main looper. */
    private static int frameOf(Activity editor) {
        View frame = editor.findViewById(R.id.photo_frame);
        // Polls up to 100 times, 20 ms apart (about 2 s), draining the main looper each time so
        // the posted frame can arrive.
        for (int i = 0; i < 100 && frame.getBackground() == null; i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Compares by the resource the drawable was created from, since drawable instances differ.
        return shadowOf(frame.getBackground()).getCreatedFromResId();
    }

    @Test
    public void lockedGroupWithNoVideoReadyStaysLocked() {
        FrameGallery gallery = openGallery();
        GridView grid = bestGrid(gallery);
        assertTrue(locked(grid, 2));
        tap(grid, 2);
        assertEquals(NO_VIDEO, ShadowToast.getTextOfLatestToast());
        assertNull(next(gallery));
        // A locked tap with no video still writes the group's flag as "L".
        assertEquals("L", snowfall.getString("D1", null));
        assertTrue(locked(grid, 2));
    }

    @Test
    public void unlockedGroupsOpenTheirEditorOnTheTappedFrame() {
        // Unlock D2 (positions 5–9) and S1 (15–19) before the gallery reads its flags.
        snowfall.edit().putString("D2", "U").putString("S1", "U").commit();
        FrameGallery gallery = openGallery();
        GridView grid = bestGrid(gallery);
        assertFalse(locked(grid, 7));

        tap(grid, 7);
        Intent intent = next(gallery);
        assertEquals(PreEditorActivity.class.getName(), intent.getComponent().getClassName());
        // Position 7 maps to pd_8: dual frames are numbered position + 1.
        assertEquals(R.drawable.pd_8, frameOf(Robolectric.buildActivity(PreEditorActivity.class, intent).setup().get()));

        tap(grid, 17);
        intent = next(gallery);
        assertEquals(PreSingleEditorActivity.class.getName(), intent.getComponent().getClassName());
        // Position 17 maps to ps_3: single frames start at position 15, so 17 − 15 + 1 = 3.
        assertEquals(R.drawable.ps_3, frameOf(Robolectric.buildActivity(PreSingleEditorActivity.class, intent).setup().get()));
    }

    /** Videos played through the listeners the stand-ins kept: only a complete one unlocks. */
    @Test
    public void completedVideoUnlocksAndIncompleteShowsTheDialog() {
        FrameGallery gallery = openGallery();
        GridView grid = bestGrid(gallery);
        tap(grid, 12);
        assertEquals(NO_VIDEO, ShadowToast.getTextOfLatestToast());

        // An ad that ends incomplete shows the warning dialog; dismissing it leaves D3 locked and
        // opens no editor.
        VunglePub.getInstance().getListener().onAdEnd(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You did not view the complete ad, kindly view the COMPLETE video ad to unlock images",
                ((TextView) dialog.findViewById(R.id.text_dialog)).getText().toString());
        dialog.findViewById(R.id.btn_yes_dialog).performClick();
        assertEquals("L", snowfall.getString("D3", null));
        assertNull(next(gallery));

        // A completed video unlocks the group tapped last (12, in D3) and opens its editor with
        // int_allpre_num set to 12.
        UnityAds.getListener().onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.COMPLETED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("U", snowfall.getString("D3", null));
        assertEquals(PreEditorActivity.class.getName(), next(gallery).getComponent().getClassName());
        assertEquals(12, Utility.int_allpre_num);
        assertFalse(locked(grid, 12));

        // Tapping 26 first makes S3 the pending group; the Chartboost completion then unlocks it
        // and sets int_allpre_num to 26 − 15 = 11.
        tap(grid, 26);
        Chartboost.getDelegate().didCompleteRewardedVideo("Main Menu", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("U", snowfall.getString("S3", null));
        assertEquals(PreSingleEditorActivity.class.getName(), next(gallery).getComponent().getClassName());
        assertEquals(11, Utility.int_allpre_num);
    }

    @Test
    public void noConnectionOpensNothing() {
        // D1 is unlocked, so only the missing connection can stop position 3 from opening.
        snowfall.edit().putString("D1", "U").commit();
        FrameGallery gallery = openGallery();
        GridView grid = bestGrid(gallery);
        ConnectivityManager cm = (ConnectivityManager) gallery.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network exists but is reported disconnected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        tap(grid, 3);
        assertEquals("No internet connection. Please connect to Internet and retry.", ShadowToast.getTextOfLatestToast());
        assertNull(next(gallery));
    }
}
