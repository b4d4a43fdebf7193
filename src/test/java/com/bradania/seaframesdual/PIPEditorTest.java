/*
 * Drives PIPEditor under Robolectric along the path a user takes to reach it. A tap on the
 * PIPFrames grid and a chooser icon make the tab start the editor through an Intent; the test then
 * picks or shoots a picture, answers the Prisma question, and checks what the main view and the
 * masked view show. EditorDriver supplies the shared gestures and assertions. The helpers here
 * open the editor, give its window focus back, and rebuild the expected masked background with
 * Utility.makeMaskImage so it can be compared pixel for pixel. Static fields on PIPEditor and
 * EditorDriver are reset before each test because the editor keeps its picture and dialog state in
 * statics that would otherwise carry over.
 */
package com.bradania.seaframesdual;

import static com.bradania.seaframesdual.EditorDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradania.seaframesdual.gallery.PIPFrames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The jobs of PIPEditor, opened the way the PIP tab opens it. It has no effects and no delete strip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditorDriver.DecodingMedia.class)
public class PIPEditorTest {

    /**
     * Kept so that tests can send lifecycle events, such as window focus or recreate, to the same
     * activity that open built.
     */
    ActivityController<PIPEditor> controller;
    PIPEditor editor;

    @Before
    public void fresh() throws Exception {
        EditorDriver.fresh();
        // Resetting to -1 means the wait for 0 in openWithPicture can only be met by this test's
        // load and never by a value left over from an earlier test.
        PIPEditor.int_prisma_dialog = -1;
        PIPEditor.bitmap_pic = PIPEditor.bitmap_bg = null;
    }

    View v(int id) {
        return editor.findViewById(id);
    }

    ImageView view(int id) {
        return (ImageView) v(id);
    }

    void tap(int id) {
        EditorDriver.tap(editor, id);
    }

    /** The PIP tab: a tap on the grid, then the camera or gallery icon of its chooser. */
    void open(int position, int icon) {
        // tapTab hosts the tab fragment and taps the grid position. The icon then makes the host
        // start PIPEditor. That intent is checked and the editor is built from it, so the editor
        // starts with exactly what the tab produced.
        FragmentActivity host = tapTab(new PIPFrames(), position);
        click(dialog(), icon);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PIPEditor.class.getName(), intent.getComponent().getClassName());
        // setup carries the activity through create, start and resume, so its views exist before
        // any test touches them.
        controller = Robolectric.buildActivity(PIPEditor.class, intent).setup();
        editor = controller.get();
    }

    /** Focus back on the editor's window once a picture has loaded: the Prisma question shows. */
    void focus() {
        controller.windowFocusChanged(true);
        // Idling runs what the focus callback posted, which is what brings the question dialog up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opened from the gallery icon with a picture picked; the Prisma question is left open. */
    Bitmap openWithPicture(int position) {
        // Granting BOTH up front means neither the picker nor a later camera start is held back by
        // a permission request.
        grant(BOTH);
        open(position, R.id.dialog_img_gallery);
        pickFromGallery(editor, shadowOf(editor).getNextStartedActivity(), photo());
        // Waits for the editor to set int_prisma_dialog to 0 before giving focus back, so the
        // question shows only after bitmap_pic has been set from the load.
        waitFor(() -> PIPEditor.int_prisma_dialog == 0);
        focus();
        return PIPEditor.bitmap_pic;
    }

    /** The masked background Utility.makeMaskImage makes of the picture with this mask and frame. */
    Bitmap masked(int mask, int frame) {
        ImageView out = new ImageView(editor);
        // Uses rl_main's laid-out size together with the same bitmap_bg, mask and frame that the
        // editor used, so sameAs compares like with like.
        Utility.makeMaskImage(editor, out, PIPEditor.bitmap_bg, mask, frame, v(R.id.rl_main).getWidth(), v(R.id.rl_main).getHeight());
        return shown(out);
    }

    Bitmap text(int... buttons) {
        return EditorDriver.text(editor, R.id.txt_image, buttons);
    }

    @Test
    public void opensOnTheFrameAndMaskOfItsTabWithThePicture() {
        // Grid position 7 becomes int_pip_num 7 and selects mask_8 and frame_8; positions count
        // from 0 while the resource names count from 1.
        Bitmap picture = openWithPicture(7);
        answerPrisma(false);
        assertEquals(7, Utility.int_pip_num);
        assertSame(picture, shown(view(R.id.imageview_main)));
        assertTrue(shown(view(R.id.imageview_id)).sameAs(masked(R.drawable.mask_8, R.drawable.frame_8)));
    }

    @Test
    public void galleryAndCameraPicturesShowAndPan() throws Exception {
        Bitmap picture = openWithPicture(0);
        answerPrisma(false);
        // The photo decodes to 400 by 266 with its warm left and cool right still in place, so its
        // orientation is kept through loading.
        assertEquals(400, picture.getWidth());
        assertEquals(266, picture.getHeight());
        assertTrue(warmLeftCoolRight(picture));
        assertTrue(view(R.id.imageview_main).isEnabled());
        assertPans(view(R.id.imageview_main));

        // The second half opens a new editor through the camera icon. installCamera comes first so
        // that icon has an app to start.
        installCamera();
        open(0, R.id.dialog_img_camera);
        takePhoto(editor, shadowOf(editor).getNextStartedActivity(), photo());
        focus();
        answerPrisma(false);
        Bitmap shot = shown(view(R.id.imageview_main));
        assertEquals(400, shot.getWidth());
        assertTrue(warmLeftCoolRight(shot));
        // Position 0 pairs with mask_1 and frame_1.
        assertTrue(shown(view(R.id.imageview_id)).sameAs(masked(R.drawable.mask_1, R.drawable.frame_1)));
    }

    /** The system ended the app while the camera app was in front (the tab's static choice is gone): the photo still shows. */
    @Test
    public void cameraPictureShowsAfterTheEditorIsRecreated() throws Exception {
        grant(BOTH);
        installCamera();
        open(0, R.id.dialog_img_camera);
        Intent capture = shadowOf(editor).getNextStartedActivity();
        // Zeroing int_image_type and then recreating the activity leave only the saved capture
        // intent. That intent is answered on the new instance, so the photo has to be found
        // without the tab's static choice.
        Utility.int_image_type = 0;
        editor = controller.recreate().get();
        takePhoto(editor, capture, photo());
        focus();
        answerPrisma(false);
        assertTrue(warmLeftCoolRight(shown(view(R.id.imageview_main))));
    }

    @Test
    public void permissionRequestsLeadOnWhenGranted() {
        installCamera();
        // Storage missing: the gallery, or the camera, waits for it and then starts.
        for (int icon : new int[]{R.id.dialog_img_gallery, R.id.dialog_img_camera}) {
            // Each pass resets the permissions and opens a new editor. Request code 1 is the
            // storage request and 0 is the camera request, as these asserts pin them.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(BOTH);
            grant(Manifest.permission.CAMERA);
            open(0, icon);
            assertEquals(1, shadowOf(editor).getLastRequestedPermission().requestCode);
            // Answers the permission dialog with a grant. The next started activity must then be
            // the picker's chooser or the capture intent, depending on the icon.
            answerPermissions(editor, shadowOf(editor).getNextStartedActivity(), PackageManager.PERMISSION_GRANTED);
            Intent next = shadowOf(editor).getNextStartedActivity();
            assertEquals(icon == R.id.dialog_img_gallery ? Intent.ACTION_CHOOSER : MediaStore.ACTION_IMAGE_CAPTURE, next.getAction());
        }
        // Camera missing: the camera waits for it and then starts; the gallery starts at once.
        for (int icon : new int[]{R.id.dialog_img_camera, R.id.dialog_img_gallery}) {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(BOTH);
            grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            open(0, icon);
            if (icon == R.id.dialog_img_camera) {
                assertEquals(0, shadowOf(editor).getLastRequestedPermission().requestCode);
                answerPermissions(editor, shadowOf(editor).getNextStartedActivity(), PackageManager.PERMISSION_GRANTED);
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(editor).getNextStartedActivity().getAction());
            } else {
                // With storage already granted, the gallery needs nothing more, so its chooser has
                // already started.
                assertNotNull(started(editor, Intent.ACTION_CHOOSER));
            }
        }
    }

    @Test
    public void prismaYesShowsWhatPrismaHandsBack() {
        Bitmap picture = openWithPicture(2);
        // Answers Yes and hands back a blank 400 by 266 bitmap. The editor must then show
        // Utility.resultBitmap itself, and position 2 gives mask_3 and frame_3.
        throughPrisma(editor, picture, Bitmap.createBitmap(400, 266, Bitmap.Config.ARGB_8888));
        assertSame(Utility.resultBitmap, shown(view(R.id.imageview_main)));
        assertTrue(shown(view(R.id.imageview_id)).sameAs(masked(R.drawable.mask_3, R.drawable.frame_3)));
    }

    @Test
    public void aTapInTheFramesStripShowsThatFrameAndMask() {
        openWithPicture(0);
        answerPrisma(false);
        LinearLayout strip = (LinearLayout) v(R.id.frame_layout);
        // Waits until all 15 frame thumbnails have been added before clicking the third one.
        waitFor(() -> strip.getChildCount() == 15);
        strip.getChildAt(2).performClick();
        assertEquals(2, Utility.int_pip_num);
        assertTrue(shown(view(R.id.imageview_id)).sameAs(masked(R.drawable.mask_3, R.drawable.frame_3)));
        // Picking the frame at index 2 also moves the main image 200 pixels to the right. The
        // tolerance of 0 requires that exact value.
        assertEquals(200, v(R.id.imageview_main).getTranslationX(), 0);
    }

    @Test
    public void stickersShowHideAndDrag() {
        openWithPicture(0);
        answerPrisma(false);
        // Shows sticker 2 from ll_stickers. A drag by 30, 40 must move it by the same amount,
        // within half a pixel of rounding.
        View sticker = toggleSticker(editor, R.id.ll_stickers, 2);
        drag(sticker, 30, 40);
        assertEquals(30, sticker.getTranslationX(), 0.5);
        assertEquals(40, sticker.getTranslationY(), 0.5);
    }

    @Test
    public void textDialogStylesGiveAnOverlayAndCancelAddsNone() {
        openWithPicture(0);
        answerPrisma(false);
        tap(R.id.btn_text);
        click(dialog(), R.id.btn_cancle);
        // Cancel must leave txt_image with no bitmap before the shared style checks run on the
        // same view.
        assertNull(shown(view(R.id.txt_image)));
        assertTextStyles(editor, R.id.txt_image, false);
    }

    @Test
    public void boldAndItalicTogetherGiveBoldItalic() {
        openWithPicture(0);
        answerPrisma(false);
        assertBoldItalic(editor, R.id.txt_image);
    }

    @Test
    public void saveWritesAJpegOfThePictureAndShareSendsIt() {
        openWithPicture(0);
        answerPrisma(false);
        // An emoticon and a text overlay are added before saving, so the JPEG is written with
        // overlays present.
        tap(R.id.btn_emoticons);
        tap(R.id.control_1);
        text();
        assertSavesAndShares(editor);
    }

    @Test
    public void saveThatCannotWriteIsNotAnnounced() {
        openWithPicture(0);
        answerPrisma(false);
        assertFailedSaveIsNotAnnounced(editor);
    }

    @Test
    public void backOrACancelledPickerClosesTheEditor() {
        openWithPicture(0);
        answerPrisma(false);
        editor.onBackPressed();
        assertTrue(editor.isFinishing());

        open(0, R.id.dialog_img_gallery);
        // The second editor is closed by a cancelled gallery result that carries no data intent.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(editor.isFinishing());
    }
}
