/*
 * Checks FrameGallery's house ads: after launch, entries fetched from a local server fill
 * Utility.adzList, and a later pause and resume shows one as a dialog whose install button opens
 * its store page. UtilityTest.startServer must run before launchGallery, because the fetch begins
 * during launch. The test thread polls the static list and then idles the main looper so work
 * posted by the fetch runs before the checks.
 */
package com.bradania.seaframesdual;

import static com.bradania.seaframesdual.GalleryTest.launchGallery;
import static com.bradania.seaframesdual.GalleryTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** FrameGallery's house ads, fetched from the stand-in ad server (stubs/server) at the app's own URL. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HouseAdsTest {

    @Test
    public void nextResumeShowsTheAdThatIsNotInstalled() throws Exception {
        UtilityTest.startServer();
        ActivityController<FrameGallery> controller = launchGallery();
        FrameGallery gallery = controller.get();
        // The loop polls up to 200 times at 50 ms, about ten seconds, and stops as soon as both
        // entries are present.
        for (int i = 0; i < 200 && Utility.adzList.size() < 2; i++) Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Utility.adzList.size());

        // Pausing and then resuming is what brings up the ad dialog for the first entry.
        controller.pause().resume();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        Bitmap picture = ((BitmapDrawable) ad.findViewById(R.id.layout_bg).getBackground()).getBitmap();
        // assertSame requires the dialog to show the very bitmap held in the list, not a decoded
        // copy.
        assertSame(Utility.adzList.get(0).getAdz_bitmap(), picture);
        assertEquals(200, picture.getHeight());

        ad.findViewById(R.id.btn_install).performClick();
        Intent install = next(gallery);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.seashells", install.getDataString());
        // Cancel dismisses this same dialog object, which the final resume then checks stays
        // hidden.
        ad.findViewById(R.id.btn_cancel).performClick();
        assertFalse(ad.isShowing());

        // The second ad is this app, which is installed: skipped.
        controller.pause().resume();
        assertFalse(ad.isShowing());
    }
}
