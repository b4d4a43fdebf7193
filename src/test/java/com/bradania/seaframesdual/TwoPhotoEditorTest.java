/*
 * Shared Robolectric tests for the two-photo editors. A subclass supplies open() and the frame
 * numbers it expects, and each test stores the opened activity in editor before calling any
 * helper. The helpers v, slot, tap, chooseSource and load all act on that field and delegate to
 * EditorDriver's statically imported driving and assertion methods. Native graphics mode gives the
 * bitmaps real pixels, and the DecodingMedia shadow is installed for every test. fresh resets the
 * driver's state before each test, so no result carries over between tests.
 */
package com.bradania.seaframesdual;

import static com.bradania.seaframesdual.EditorDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradania.seaframesdual.utility.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The jobs of the two-photo editors (DualEditorActivity, PreEditorActivity), each opened from its
 * gallery tab by the subclass.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditorDriver.DecodingMedia.class)
public abstract class TwoPhotoEditorTest {

    /** Opens the editor the way its gallery tab does. */
    abstract Activity open();

    /** The frame it opens on, the rows of its frames strip, a row and the frame that row shows. */
    abstract int frame();
    abstract int stripRows();
    /**
     * The value must be below stripRows(), because the test clicks getChildAt(stripRow()) once the
     * strip holds stripRows() rows.
     */
    abstract int stripRow();
    abstract int rowFrame();

    /** Longer side of a gallery picture once loaded. */
    abstract int galleryMaxSide();

    /**
     * Each test sets this before calling any helper, and the recreate test replaces it with the
     * new instance.
     */
    Activity editor;

    /**
     * findViewById returns null when the id is not in the editor's current layout.
     */
    View v(int id) {
        return editor.findViewById(id);
    }

    TouchImageView slot(int n) {
        // Any n other than 1 maps to the second slot.
        return (TouchImageView) v(n == 1 ? R.id.image_photo_one : R.id.image_photo_two);
    }

    void tap(int id) {
        // Delegates with the current editor, so after recreate() the tap reaches the new instance.
        EditorDriver.tap(editor, id);
    }

    /** Photo mode, the slot's button, then an icon of the camera/gallery chooser; returns what it started. */
    Intent chooseSource(int slot, int icon) {
        int button = slot == 1 ? R.id.btn_imgOne : R.id.btn_imgTwo;
        // The camera mode button is tapped only while the slot's button is hidden, so repeated
        // calls do not tap it again.
        if (v(button).getVisibility() != View.VISIBLE) tap(R.id.btn_camera);
        tap(button);
        // Clicks the chosen icon in the dialog that the slot button just opened.
        click(dialog(), icon);
        // This may be a permission request instead of a chooser or camera intent; the permission
        // test feeds it to answerPermissions.
        return shadowOf(editor).getNextStartedActivity();
    }

    /** A gallery picture loaded into the slot; the Prisma question is left open. */
    Bitmap load(int slot) {
        // The current bitmap is captured first so the wait below needs a new bitmap, not the one
        // already shown, and reloading an occupied slot still works.
        Bitmap before = shown(slot(slot));
        pickFromGallery(editor, chooseSource(slot, R.id.dialog_img_gallery), photo());
        // Loading finishes asynchronously, so the test waits for a different non-null bitmap
        // rather than reading the slot at once.
        waitFor(() -> shown(slot(slot)) != null && shown(slot(slot)) != before);
        return shown(slot(slot));
    }

    /** Both permissions granted, the editor opened and a gallery picture loaded into slot 1, Prisma answered No. */
    Bitmap openWithPicture() {
        grant(BOTH);
        editor = open();
        Bitmap one = load(1);
        // Answering No leaves the loaded bitmap in the slot, as the Prisma test checks with
        // assertSame.
        answerPrisma(false);
        return one;
    }

    Bitmap text(int... buttons) {
        // Passes the buttons through with the text overlay view as the target.
        return EditorDriver.text(editor, R.id.image_text, buttons);
    }

    @Before
    public void fresh() throws Exception {
        EditorDriver.fresh();
    }

    @Test
    public void opensOnTheChosenFrame() {
        editor = open();
        // The frame background appears asynchronously, so this waits instead of asserting at once.
        waitFor(() -> showsDrawable(v(R.id.photo_frame).getBackground(), frame()));
    }

    @Test
    public void galleryAndCameraPicturesShowInTheirSlotsAndPan() throws Exception {
        // A camera app is installed before opening, so the capture intent started later has
        // somewhere to go.
        installCamera();
        grant(BOTH);
        editor = open();
        // A slot stays disabled until it holds a picture and becomes enabled once loaded.
        assertFalse(slot(2).isEnabled());
        Bitmap two = load(2);
        assertEquals(galleryMaxSide(), two.getWidth());
        // The test picture is 3:2, and integer division applies; with a longer side of 400 the
        // height is 400 * 2 / 3 = 266.
        assertEquals(galleryMaxSide() * 2 / 3, two.getHeight());
        // The warm-left, cool-right pattern must survive scaling, which shows the picture is not
        // flipped or replaced.
        assertTrue(warmLeftCoolRight(two));
        assertNull(shown(slot(1)));
        assertTrue(slot(2).isEnabled());
        assertPans(slot(2));
        answerPrisma(false);

        // The camera result is 500 px wide whatever galleryMaxSide() the subclass reports.
        takePhoto(editor, chooseSource(1, R.id.dialog_img_camera), photo());
        Bitmap one = shown(slot(1));
        assertEquals(500, one.getWidth());
        assertTrue(warmLeftCoolRight(one));
        assertTrue(slot(1).isEnabled());
        // Loading slot 1 must leave slot 2's bitmap object untouched.
        assertSame(two, shown(slot(2)));
        answerPrisma(false);
    }

    /** The system made the editor anew while the camera app was in front: the photo still fills the slot it was taken for. */
    @Test
    public void cameraPictureFillsItsSlotAfterTheEditorIsRecreated() throws Exception {
        installCamera();
        grant(BOTH);
        editor = open();
        // The capture intent is taken before recreation, and its result is delivered to the new
        // instance, which must still know it was started for slot 1.
        Intent capture = chooseSource(1, R.id.dialog_img_camera);
        editor = recreate(editor);
        takePhoto(editor, capture, photo());
        assertTrue(warmLeftCoolRight(shown(slot(1))));
        assertNull(shown(slot(2)));
    }

    @Test
    public void permissionRequestsLeadOnWhenGranted() {
        installCamera();
        // The denied array has two entries, answering the opening request for both permissions;
        // granted has one, answering single-permission requests.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}, granted = {PackageManager.PERMISSION_GRANTED};
        // Nothing granted: both are asked for; once refused, each icon asks for its own and goes on.
        editor = open();
        // Request codes as asserted here: 2 asks for both permissions, 1 for storage only (asked
        // when only the camera is granted), and 0 for the camera only.
        assertEquals(2, shadowOf(editor).getLastRequestedPermission().requestCode);
        // With no chooser started yet, the next started intent is the permission request, which
        // answerPermissions answers.
        answerPermissions(editor, shadowOf(editor).getNextStartedActivity(), denied);
        Intent ask = chooseSource(1, R.id.dialog_img_gallery);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(editor).getLastRequestedPermission().requestedPermissions);
        answerPermissions(editor, ask, granted);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(editor).getNextStartedActivity().getAction());
        ask = chooseSource(1, R.id.dialog_img_camera);
        assertEquals(0, shadowOf(editor).getLastRequestedPermission().requestCode);
        answerPermissions(editor, ask, granted);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(editor).getNextStartedActivity().getAction());

        // Only storage granted: the camera is asked for; refused, the gallery still opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(BOTH);
        // Both permissions were denied just above, so grants from the previous part do not carry
        // into this one.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor = open();
        assertEquals(0, shadowOf(editor).getLastRequestedPermission().requestCode);
        // A single denied value suffices because only the camera was asked for.
        answerPermissions(editor, shadowOf(editor).getNextStartedActivity(), PackageManager.PERMISSION_DENIED);
        assertEquals(Intent.ACTION_CHOOSER, chooseSource(1, R.id.dialog_img_gallery).getAction());

        // Only the camera granted: storage is asked for and, granted, opens nothing; the camera works.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(BOTH);
        grant(Manifest.permission.CAMERA);
        editor = open();
        assertEquals(1, shadowOf(editor).getLastRequestedPermission().requestCode);
        answerPermissions(editor, shadowOf(editor).getNextStartedActivity(), granted);
        // Granting storage at start opens nothing by itself.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, chooseSource(1, R.id.dialog_img_camera).getAction());

        // Storage refused at start and for the camera icon: granted for the gallery icon, it opens the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The camera stays granted from the previous part, and only storage is refused.
        editor = open();
        answerPermissions(editor, shadowOf(editor).getNextStartedActivity(), PackageManager.PERMISSION_DENIED);
        answerPermissions(editor, chooseSource(1, R.id.dialog_img_camera), PackageManager.PERMISSION_DENIED);
        answerPermissions(editor, chooseSource(1, R.id.dialog_img_gallery), granted);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(editor).getNextStartedActivity().getAction());
    }

    @Test
    public void undecodablePickLeavesItsSlotDrawable() {
        openWithPicture();
        pickUndecodable(editor, chooseSource(1, R.id.dialog_img_gallery));
        // A pick that cannot be decoded must leave slot 1 usable for an effect and a cancelled
        // draw.
        effectThenCancelDraw(editor, 1);
    }

    @Test
    public void prismaNoKeepsThePictureYesShowsWhatPrismaHandsBack() {
        Bitmap one = openWithPicture();
        // No Prisma activity is started after No.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertSame(one, shown(slot(1)));

        Bitmap two = load(2);
        throughPrisma(editor, two, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // The slot shows Utility.resultBitmap, not the bitmap passed through Prisma, and slot 1 is
        // unaffected.
        assertSame(Utility.resultBitmap, shown(slot(2)));
        assertSame(one, shown(slot(1)));
    }

    @Test
    public void aTapInTheFramesStripShowsThatFrame() {
        editor = open();
        LinearLayout strip = (LinearLayout) v(R.id.frame_layout);
        // Waits in one condition until the strip holds all its rows and the opening frame shows,
        // so the click lands on a filled strip.
        waitFor(() -> strip.getChildCount() == stripRows() && showsDrawable(v(R.id.photo_frame).getBackground(), frame()));
        strip.getChildAt(stripRow()).performClick();
        assertTrue(showsDrawable(v(R.id.photo_frame).getBackground(), rowFrame()));
    }

    @Test
    public void eachEffectShowsItsFilterYesKeepsItCancelRestores() {
        Bitmap one = openWithPicture();
        Bitmap two = load(2);
        answerPrisma(false);
        tap(R.id.btn_effects);
        // The effects effect_1 to effect_21 are looked up by name. Each one is compared with the
        // original pictures in both slots, so every effect must change both.
        for (int i = 1; i <= 21; i++) {
            // The bitmap is re-read on each pass because every effect replaces the one shown.
            Bitmap before = shown(slot(1));
            tap(res("effect_" + i, "id"));
            waitFor(() -> shown(slot(1)) != before);
            assertFalse("effect " + i, shown(slot(1)).sameAs(one));
            assertFalse("effect " + i, shown(slot(2)).sameAs(two));
        }
        // Cancel must restore the very same bitmap objects, not copies.
        tap(R.id.btn_cancel);
        assertSame(one, shown(slot(1)));
        assertSame(two, shown(slot(2)));

        tap(R.id.btn_effects);
        tap(R.id.effect_1);
        waitFor(() -> shown(slot(1)) != one);
        Bitmap grey = shown(slot(1));
        // Yes keeps the filtered bitmap as shown and hides the Yes button.
        tap(R.id.btn_yes);
        assertSame(grey, shown(slot(1)));
        assertEquals(View.GONE, v(R.id.btn_yes).getVisibility());
    }

    @Test
    public void stickersShowHideDragAndAreDeletedInTheTopStrip() {
        editor = open();
        View sticker = toggleSticker(editor, R.id.control_list, 3);
        float x = sticker.getX(), y = sticker.getY();
        // The sticker must move by the finger's travel, within 1 px.
        drag(sticker, 30, 40);
        assertEquals(x + 30, sticker.getX(), 1);
        assertEquals(y + 40, sticker.getY(), 1);

        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        // The finger's parent y becomes getY() + (10 - getY() + 20) = 30, which is near the top of
        // the parent, where the delete strip is.
        touch(sticker, MotionEvent.ACTION_MOVE, 10, 10 - sticker.getY() + 20);
        assertTrue(v(R.id.ll_delete).isShown());
        // While over the delete strip, the sticker is hidden and the strip is shown.
        assertEquals(View.GONE, sticker.getVisibility());
        touch(sticker, MotionEvent.ACTION_UP, 10, 10);
        // Releasing the finger hides the delete strip again.
        assertEquals(View.GONE, v(R.id.ll_delete).getVisibility());
    }

    @Test
    public void textDialogStylesGiveAnOverlayAndCancelClearsIt() {
        editor = open();
        assertTextStyles(editor, R.id.image_text, true);
        // With no buttons, text() presumably keeps the dialog's default style; the overlay is then
        // dropped by Cancel.
        text();
        tap(R.id.btn_cancel);
        assertNull(shown((ImageView) v(R.id.image_text)));
    }

    @Test
    public void saveWritesAJpegOfThePictureAndShareSendsIt() {
        openWithPicture();
        // A sticker and a text overlay are added before saving, so the saved picture has overlays
        // on the photo.
        tap(R.id.btn_emoticons);
        tap(R.id.control_1);
        tap(R.id.btn_yes);
        text();
        tap(R.id.btn_yes);
        assertSavesAndShares(editor);
    }

    @Test
    public void saveThatCannotWriteIsNotAnnounced() {
        openWithPicture();
        assertFailedSaveIsNotAnnounced(editor);
    }

    @Test
    public void backInsideAModeKeepsItAndAtTheTopClosesTheEditor() {
        editor = open();
        Bitmap overlay = text();
        // In text mode, Back keeps the overlay, leaves the mode and shows Save again.
        editor.onBackPressed();
        assertSame(overlay, shown((ImageView) v(R.id.image_text)));
        assertEquals(View.GONE, v(R.id.btn_yes).getVisibility());
        assertTrue(v(R.id.btn_save).isShown());

        tap(R.id.btn_emoticons);
        tap(R.id.control_2);
        // In sticker mode, Back leaves the sticker shown but disabled, and the editor stays open.
        editor.onBackPressed();
        assertTrue(v(R.id.img_control_2).isShown());
        assertFalse(v(R.id.img_control_2).isEnabled());
        assertFalse(editor.isFinishing());

        // At the top level, with no mode open, Back finishes the editor.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
