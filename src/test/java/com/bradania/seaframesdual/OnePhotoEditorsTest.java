package com.bradania.seaframesdual;

import static com.bradania.seaframesdual.EditorDriver.*;
import static com.bradania.seaframesdual.OnePhotoEditors.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collection;

/** The jobs of the Single, Best (single), Modal and 3D editors, opened the way their tabs open them. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditorDriver.DecodingMedia.class)
public class OnePhotoEditorsTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> editors() {
        return Arrays.asList(new Object[][] { { OnePhotoEditors.SINGLE }, { OnePhotoEditors.PRE_SINGLE },
                { OnePhotoEditors.MODAL }, { OnePhotoEditors.TRED } });
    }

    private final OnePhotoEditors kind;

    public OnePhotoEditorsTest(OnePhotoEditors kind) {
        this.kind = kind;
    }

    /** 1: the editor shows the frame tapped in its tab, with an empty photo slot. */
    @Test
    public void opensOnTheChosenFrame() {
        Activity a = kind.open();
        assertTrue(showsDrawable(a.findViewById(R.id.photo_frame).getBackground(), res(kind.frame, "drawable")));
        assertNull(shown(a));
        assertFalse(photo(a).isEnabled());
    }

    /** 2: a gallery picture is resized to 400 px, shown in the slot, and can then be panned. */
    @Test
    public void galleryPictureIsShownAndCanBePanned() {
        Activity a = kind.open();
        grantAll(a);
        Bitmap picture = picture(0);
        pickFromGallery(a, picture);
        assertShows(a, picture);
        assertPans(photo(a));
    }

    /**
     * 2: the permission answers lead on as the code says, and the camera's picture is shown. Both
     * refused at start; the camera icon asks for the camera and opens it once granted; asked again
     * without storage it asks for storage and, granted, opens the camera (not the gallery); after
     * that the gallery icon opens the picker at once. With only storage granted at start, the
     * gallery opens even after the camera was refused.
     */
    @Test
    public void permissionsLeadToTheCameraWhosePictureIsShown() throws Exception {
        Activity a = kind.open();
        fresh();
        installCamera();
        answerPermissions(a, shadowOf(a).getNextStartedActivity(), PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        shadowOf(a).clearNextStartedActivities();
        choose(a, R.id.dialog_img_camera);
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertNull(shadowOf(a).peekNextStartedActivity());
        ShadowActivity.PermissionsRequest camera = shadowOf(a).getLastRequestedPermission();
        assertEquals(0, camera.requestCode);
        assertEquals(Arrays.asList(android.Manifest.permission.CAMERA), Arrays.asList(camera.requestedPermissions));
        answerPermissions(a, ask, PackageManager.PERMISSION_GRANTED);
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(a).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shown(a));

        choose(a, R.id.dialog_img_camera);
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        answerPermissions(a, shadowOf(a).getNextStartedActivity(), PackageManager.PERMISSION_GRANTED);
        Bitmap picture = picture(60);
        takePhoto(a, shadowOf(a).getNextStartedActivity(), picture);
        assertShows(a, picture);
        prismaQuestion();

        choose(a, R.id.dialog_img_gallery);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).peekNextStartedActivity().getAction());

        // Only storage granted at start: the camera is asked for; refused, the gallery still opens.
        shadowOf(a.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        Activity b = kind.open();
        assertEquals(0, shadowOf(b).getLastRequestedPermission().requestCode);
        answerPermissions(b, shadowOf(b).getNextStartedActivity(), PackageManager.PERMISSION_DENIED);
        shadowOf(b).clearNextStartedActivities();
        choose(b, R.id.dialog_img_gallery);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(b).getNextStartedActivity().getAction());
    }

    /** 2: the camera's picture is shown also when the system made the editor anew while the camera app was in front. */
    @Test
    public void cameraPictureIsShownAfterTheEditorIsRecreated() throws Exception {
        Activity a = kind.open();
        fresh();
        installCamera();
        grantAll(a);
        choose(a, R.id.dialog_img_camera);
        Intent capture = started(a, android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        Activity b = recreate(a);
        Bitmap picture = picture(60);
        takePhoto(b, capture, picture);
        assertShows(b, picture);
        prismaQuestion();
    }

    /**
     * 2: a grant answering the request made at start opens neither the camera nor the gallery. A
     * storage grant asked for by the gallery icon opens the gallery, also after the camera icon's
     * storage request was refused.
     */
    @Test
    public void startGrantOpensNothing_galleryGrantOpensTheGallery() throws Exception {
        fresh();
        installCamera();
        grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = kind.open();
        assertEquals(0, shadowOf(a).getLastRequestedPermission().requestCode);
        answerPermissions(a, shadowOf(a).getNextStartedActivity(), PackageManager.PERMISSION_GRANTED);
        assertNull(started(a, android.provider.MediaStore.ACTION_IMAGE_CAPTURE));

        shadowOf(a.getApplication()).denyPermissions(BOTH);
        grant(android.Manifest.permission.CAMERA);
        Activity b = kind.open();
        assertEquals(1, shadowOf(b).getLastRequestedPermission().requestCode);
        answerPermissions(b, shadowOf(b).getNextStartedActivity(), PackageManager.PERMISSION_GRANTED);
        assertNull(started(b, Intent.ACTION_CHOOSER));

        shadowOf(a.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity c = kind.open();
        answerPermissions(c, shadowOf(c).getNextStartedActivity(), PackageManager.PERMISSION_DENIED);
        shadowOf(c).clearNextStartedActivities();
        choose(c, R.id.dialog_img_camera);
        answerPermissions(c, shadowOf(c).getNextStartedActivity(), PackageManager.PERMISSION_DENIED);
        choose(c, R.id.dialog_img_gallery);
        answerPermissions(c, shadowOf(c).getNextStartedActivity(), PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(c).getNextStartedActivity().getAction());
    }

    /** 2: a gallery pick that cannot be decoded leaves the slot empty; an effect and Cancel keep it drawable. */
    @Test
    public void undecodablePickLeavesTheSlotEmpty() {
        Activity a = kind.openWithPicture();
        choose(a, R.id.dialog_img_gallery);
        pickUndecodable(a, shadowOf(a).getNextStartedActivity());
        effectThenCancelDraw(a, 1);
        assertNull(shown(a));
    }

    /** 3: No keeps the picture; Yes hands it to PrismaActivity and shows what comes back. */
    @Test
    public void prismaQuestion_noKeeps_yesShowsTheStyledPicture() {
        Activity a = kind.open();
        grantAll(a);
        pickFromGallery(a, picture(0));
        Bitmap loaded = shown(a);
        shadowOf(a).clearNextStartedActivities();
        answerPrisma(false);
        assertNull(shadowOf(a).peekNextStartedActivity());
        assertSame(loaded, shown(a));

        pickFromGallery(a, picture(90));
        throughPrisma(a, shown(a), picture(200));
        assertSame(Utility.resultBitmap, shown(a));
        assertTrue(photo(a).isEnabled());
    }

    /** 4: tapping a row of the frames strip shows that frame. */
    @Test
    public void framesStripShowsTheTappedFrame() {
        Activity a = kind.open();
        View row = strip(a).getChildAt(3);
        assertTrue(row.performClick());
        assertTrue(showsDrawable(a.findViewById(R.id.photo_frame).getBackground(), res(kind.prefix + (kind.firstRowFrame + 3), "drawable")));
        assertFalse(showsDrawable(a.findViewById(R.id.photo_frame).getBackground(), res(kind.frame, "drawable")));
    }

    /** 5: each of the 21 effect buttons changes the photo its own way; Yes keeps it; Cancel brings the photo back. */
    @Test
    public void effectsChangeThePhoto_yesKeeps_cancelRestores() {
        Activity a = kind.openWithPicture();
        Bitmap original = shown(a);
        tap(a, R.id.btn_effects);
        assertEquals(View.VISIBLE, a.findViewById(R.id.effects_list).getVisibility());
        java.util.List<Bitmap> results = new java.util.ArrayList<>();
        results.add(original);
        for (int i = 1; i <= 21; i++) {
            Bitmap before = shown(a);
            tap(a, res("effect_" + i, "id"));
            waitFor(() -> shown(a) != before);
            for (Bitmap other : results) {
                assertFalse("effect " + i + " is like " + results.indexOf(other), shown(a).sameAs(other));
            }
            results.add(shown(a));
        }
        Bitmap effect = shown(a);
        tap(a, R.id.btn_yes);
        assertSame(effect, shown(a));
        assertEquals(View.GONE, a.findViewById(R.id.btn_yes).getVisibility());

        tap(a, R.id.btn_effects);
        Bitmap before = shown(a);
        tap(a, R.id.effect_1);
        waitFor(() -> shown(a) != before);
        tap(a, R.id.btn_cancel);
        assertSame(original, shown(a));
    }

    /** 6: a palette tap shows or hides its sticker; a sticker drags, and dragged into the top strip it is deleted. */
    @Test
    public void stickersShowHideDragAndDelete() {
        Activity a = kind.open();
        View sticker = toggleSticker(a, R.id.ll_menu_frame, 5);
        waitFor(() -> sticker.getHeight() > 0);

        float x = sticker.getX(), y = sticker.getY();
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 30, 50);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_delete).getVisibility());
        touch(sticker, MotionEvent.ACTION_UP, 30, 50);
        assertEquals(x + 20, sticker.getX(), 0.5);
        assertEquals(y + 40, sticker.getY(), 0.5);
        assertEquals(View.GONE, a.findViewById(R.id.ll_delete).getVisibility());

        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 10, 10 - (sticker.getY() - 20));
        assertEquals(View.GONE, sticker.getVisibility());
        touch(sticker, MotionEvent.ACTION_UP, 10, 10);
        tap(a, R.id.control_5);
        assertEquals(View.VISIBLE, sticker.getVisibility());
        assertEquals(100, sticker.getY(), 0.5);
    }

    /** 7: the text dialog's text, font, bold, italic, underline and colour make the overlay; Cancel clears it. */
    @Test
    public void textDialogMakesTheOverlay_cancelClearsIt() {
        Activity a = kind.openWithPicture();
        ImageView overlay = a.findViewById(R.id.image_text);
        tap(a, R.id.btn_text);
        Dialog text = dialog();
        ((EditText) text.findViewById(R.id.main_edittext)).setText("Sea frames");
        click(text, R.id.btn_yes);
        Bitmap plain = shown(overlay);
        assertTrue(count(plain, Color.BLACK) > 100);
        assertTrue(overlay.isEnabled());
        tap(a, R.id.btn_yes);

        tap(a, R.id.btn_text);
        text = dialog();
        assertEquals("Sea frames", ((EditText) text.findViewById(R.id.main_edittext)).getText().toString());
        for (int id : new int[] { R.id.style_btn3, R.id.bold_btn, R.id.italic_btn, R.id.underline_btn, R.id.color_btn }) {
            click(text, id);
        }
        click(dialog(), android.R.id.button1);
        click(text, R.id.btn_yes);
        Bitmap styled = shown(overlay);
        assertEquals(plain.getWidth(), styled.getWidth());
        assertFalse(styled.sameAs(plain));
        assertTrue(count(styled, Color.BLUE) > 100);
        assertEquals(0, count(styled, Color.BLACK));

        tap(a, R.id.btn_cancel);
        assertNull(shown(overlay));
    }

    /** 7: bold and italic together give bold italic text, in the overlay and in the dialog. */
    @Test
    public void boldAndItalicTogetherGiveBoldItalic() {
        assertBoldItalic(kind.openWithPicture(), R.id.image_text);
    }

    /** 8: Save writes a JPEG of rl_main to Pictures/PhotoFrames and says so; Share sends such a file. */
    @Test
    public void saveWritesTheJpeg_shareSendsIt() {
        Activity a = kind.openWithPicture();
        tap(a, R.id.btn_emoticons);
        tap(a, R.id.control_1);
        tap(a, R.id.btn_yes);
        waitFor(() -> a.findViewById(R.id.img_control_1).getHeight() > 0);
        assertSavesAndShares(a);
    }

    /** 8: when Pictures/PhotoFrames cannot be made, Save does not say it saved and Share sends nothing. */
    @Test
    public void saveThatCannotWriteIsNotAnnounced() {
        assertFailedSaveIsNotAnnounced(kind.openWithPicture());
    }

    /** The slot shows the picture resized to 400 px on its longer side, ready to pan and zoom. */
    private static void assertShows(Activity a, Bitmap picture) {
        Bitmap shown = shown(a);
        assertEquals(400, shown.getWidth());
        assertEquals(300, shown.getHeight());
        int expected = picture.getPixel(400, 300), got = shown.getPixel(200, 150);
        assertTrue(Math.abs(Color.red(expected) - Color.red(got)) < 8 && Math.abs(Color.green(expected) - Color.green(got)) < 8);
        assertTrue(photo(a).isEnabled());
        assertEquals(ImageView.ScaleType.MATRIX, photo(a).getScaleType());
    }

    /** 9: Back in a mode keeps its edits as Yes does; at the top it closes the editor. */
    @Test
    public void backKeepsTheModeEdits_thenClosesTheEditor() {
        Activity a = kind.openWithPicture();
        tap(a, R.id.btn_effects);
        Bitmap before = shown(a);
        tap(a, R.id.effect_4);
        waitFor(() -> shown(a) != before);
        Bitmap effect = shown(a);
        a.onBackPressed();
        assertSame(effect, shown(a));
        assertEquals(View.GONE, a.findViewById(R.id.btn_yes).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_effects).getVisibility());

        tap(a, R.id.btn_emoticons);
        tap(a, R.id.control_2);
        a.onBackPressed();
        View sticker = a.findViewById(R.id.img_control_2);
        assertEquals(View.VISIBLE, sticker.getVisibility());
        assertFalse(sticker.isEnabled());

        text(a, R.id.image_text);
        a.onBackPressed();
        assertNotNull(((ImageView) a.findViewById(R.id.image_text)).getDrawable());
        assertFalse(a.isFinishing());

        shadowOf(a).clearNextStartedActivities();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).peekNextStartedActivity());
    }
}
