/*
 * Robolectric tests that start the app from its launcher intent, follow StartActivity into
 * FrameGallery, and check the gallery's tabs, banner, Back handling, grid taps and promo buttons.
 * launchGallery first clears the static ad state in Utility and marks the first-time preference
 * false, so every test begins as a returning user with no ads fetched. The helpers page, tap and
 * next then drive the gallery through its action bar, its grids and the queue of started intents
 * the Robolectric shadow records. HouseAdsTest reuses launchGallery and next.
 */
package com.bradania.seaframesdual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.GridView;

import com.bradania.seaframesdual.gallery.AllPreFrames;
import com.bradania.seaframesdual.gallery.DualFrames;
import com.bradania.seaframesdual.gallery.ModalFrames;
import com.bradania.seaframesdual.gallery.PIPFrames;
import com.bradania.seaframesdual.gallery.SingleFrames;
import com.bradania.seaframesdual.utility.AdzData;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gallery as a returning user sees it: tabs, banner, Back, and each tab's grid. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Launches the app after consent was given and opens the gallery StartActivity starts, in a
     * fresh process: no house ads fetched yet.
     */
    static ActivityController<FrameGallery> launchGallery() {
        // Utility's ad list and index are static fields, so they are reset here rather than left
        // with whatever an earlier test in the same process stored.
        Utility.adzList = new ArrayList<AdzData>();
        Utility.intAdz = 0;
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is already stored when StartActivity is built
        // below; apply could still be pending.
        context.getSharedPreferences("first_time", Context.MODE_PRIVATE).edit().putBoolean("firstTime", false).commit();
        // The launcher intent starts the app at the activity a home-screen tap would open.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // The gallery is built from the exact intent StartActivity started and is made visible, so
        // views such as the banner report isShown; the controller is returned so callers can pause
        // and resume it.
        return Robolectric.buildActivity(FrameGallery.class, shadowOf(start).getNextStartedActivity()).setup().visible();
    }

    static FrameGallery openGallery() {
        return launchGallery().get();
    }

    /** Selects the tab and returns its page's fragment. */
    static Fragment page(FrameGallery gallery, int tab, Class<?> type) {
        // Selecting the tab moves the pager, and idling the main looper lets the pager create and
        // attach that page's fragment before the list is searched.
        gallery.getSupportActionBar().getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The first attached fragment of the requested class is returned; if none is attached, an
        // AssertionError names the missing type.
        for (Fragment f : gallery.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Taps the grid cell at this position, as a finger on the laid-out cell would. */
    static void tap(GridView grid, int position) {
        // setSelection brings the cell on screen so it has a child view; its child index is the
        // position minus the first visible position, for example position 6 with first visible 4
        // gives child 2.
        grid.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // performItemClick returns true only when an item click listener is set, so the assertion
        // also checks that the grid has one.
        assertTrue(grid.performItemClick(cell, position, grid.getItemIdAtPosition(position)));
    }

    /**
     * Each call removes and returns the next intent the activity started, or null once the queue
     * is empty.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabsFollowThePagerAndBackExitsOnTheThirdPress() {
        FrameGallery gallery = openGallery();
        ActionBar bar = gallery.getSupportActionBar();
        // This order fixes the tab indices the other tests use: 0 Dual, 1 Single, 2 Best, 3 PIP, 4
        // Model.
        String[] names = {"Dual", "Single", "Best", "PIP", "Model"};
        assertEquals(names.length, bar.getTabCount());
        for (int i = 0; i < names.length; i++) assertEquals(names[i], bar.getTabAt(i).getText());
        ViewPager pager = gallery.findViewById(R.id.pager);
        // Both directions are checked: a tab selection moves the pager, and a pager move selects
        // the matching tab.
        bar.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, bar.getSelectedNavigationIndex());

        View banner = gallery.findViewById(R.id.adView);
        assertTrue(banner instanceof AdView);
        assertTrue(banner.isShown());

        // Back presses are counted: the first shows no toast, the second shows the warning, and
        // only the third finishes the gallery.
        gallery.onBackPressed();
        assertNull(ShadowToast.getLatestToast());
        gallery.onBackPressed();
        assertEquals("Tap BACK button again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    /** Dual, Single and Model open their editor on the frame named after the tapped position. */
    @Test
    public void gridsOpenTheirEditorOnTheTappedFrame() {
        FrameGallery gallery = openGallery();
        Class<?>[] pages = {DualFrames.class, SingleFrames.class, ModalFrames.class};
        int[] tabs = {0, 1, 4};
        Class<?>[] editors = {DualEditorActivity.class, SingleEditorActivity.class, ModalEditorActivity.class};
        // Position 4 is the fifth cell, so each expected frame is the fifth drawable of its group.
        int[] frames = {R.drawable.f_5, R.drawable.fs_5, R.drawable.sm_5};
        for (int i = 0; i < tabs.length; i++) {
            Fragment page = page(gallery, tabs[i], pages[i]);
            tap((GridView) page.getView().findViewById(R.id.gridView1), 4);
            Intent intent = next(gallery);
            assertEquals(editors[i].getName(), intent.getComponent().getClassName());
            // The editor is built from the gallery's own intent, so the frame it shows checks what
            // the grid put into that intent.
            Activity editor = Robolectric.buildActivity(editors[i].asSubclass(Activity.class), intent).setup().get();
            View frame = editor.findViewById(R.id.photo_frame);
            assertEquals(frames[i], shadowOf(frame.getBackground()).getCreatedFromResId());
        }
    }

    /** PIP asks for camera or gallery first, then opens PIPEditor on the tapped frame. */
    @Test
    public void pipAsksForThePhotoSourceFirst() {
        FrameGallery gallery = openGallery();
        Fragment page = page(gallery, 3, PIPFrames.class);
        tap((GridView) page.getView().findViewById(R.id.gridView1), 6);
        // A null here shows that the tap only opened the chooser dialog and did not start an
        // activity.
        assertNull(next(gallery));
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.dialog_img_gallery).performClick();
        assertEquals(PIPEditor.class.getName(), next(gallery).getComponent().getClassName());
        // The tapped position and the source choice are stored in static Utility fields; 2 is the
        // value that follows the gallery icon.
        assertEquals(6, Utility.int_pip_num);
        assertEquals(2, Utility.int_image_type);
        assertFalse(chooser.isShowing());
    }

    /** Each tab's two cross-promo pictures send their store link. */
    @Test
    public void crossPromoPicturesSendTheirStoreLinks() {
        FrameGallery gallery = openGallery();
        Class<?>[] pages = {DualFrames.class, SingleFrames.class, AllPreFrames.class, PIPFrames.class, ModalFrames.class};
        // The list holds two links per tab in tab order, so tab t, button b uses links[t * 2 + b];
        // for example, tab 3's second button uses index 7.
        String[] links = {"com.example.jungledualframes", "com.example.mountainsdualframes",
                "com.sampledev.alphabetsstickerstext", "com.sampledev.gardenframesdual",
                "com.example.prissmaart", "com.example.ageface",
                "com.thirddev.pipcameraselfieplus", "com.otherdev.prissmaart",
                "com.sampledev.alphabetsstickerstext", "com.sampledev.gardenframesdual"};
        for (int tab = 0; tab < pages.length; tab++) {
            Fragment page = page(gallery, tab, pages[tab]);
            int[] buttons = {R.id.btn_ad_1, R.id.btn_ad_2};
            for (int b = 0; b < 2; b++) {
                page.getView().findViewById(buttons[b]).performClick();
                Intent intent = next(gallery);
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                // Each button must send ACTION_VIEW with a market details URI built from its
                // package name.
                assertEquals("market://details?id=" + links[tab * 2 + b], intent.getDataString());
            }
        }
    }
}
