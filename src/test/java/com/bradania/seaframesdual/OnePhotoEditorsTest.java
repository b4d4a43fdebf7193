package com.bradania.seaframesdual;

import static com.bradania.seaframesdual.OnePhotoEditors.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collection;

/** Issue 6, jobs 1-9, in the Single, Best (single), Model and 3D editors. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = OnePhotoEditors.DecodingMedia.class)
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
        assertTrue(bitmap(a.findViewById(R.id.photo_frame).getBackground()).sameAs(drawable(kind.frame)));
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

        ImageView photo = photo(a);
        float[] before = new float[9], after = new float[9];
        photo.getImageMatrix().getValues(before);
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 130, 140);
        touch(photo, MotionEvent.ACTION_UP, 130, 140);
        photo.getImageMatrix().getValues(after);
        assertEquals(30, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.5);
        assertEquals(40, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.5);
    }

    /**
     * 2: the permission answers lead on as the code says, and the camera's picture is shown. Both
     * refused at start; the camera icon asks for the camera and opens it once granted; asked again
     * without storage it asks for storage and, granted, opens the camera (not the gallery); after
     * that the gallery icon opens the picker at once.
     */
    @Test
    public void permissionsLeadToTheCameraWhosePictureIsShown() throws Exception {
        Activity a = kind.open();
        installCamera(a);
        answer(a, shadowOf(a).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);
        shadowOf(a).clearNextStartedActivities();
        choose(a, R.id.dialog_img_camera);
        assertNull(shadowOf(a).peekNextStartedActivity());
        ShadowActivity.PermissionsRequest camera = shadowOf(a).getLastRequestedPermission();
        assertEquals(0, camera.requestCode);
        assertEquals(Arrays.asList(android.Manifest.permission.CAMERA), Arrays.asList(camera.requestedPermissions));
        answer(a, camera, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult capture = started(a);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertNull(shown(a));

        choose(a, R.id.dialog_img_camera);
        ShadowActivity.PermissionsRequest storage = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, storage.requestCode);
        answer(a, storage, PackageManager.PERMISSION_GRANTED);
        Bitmap picture = picture(60);
        takePicture(a, started(a), picture);
        assertShows(a, picture);
        prismaQuestion();

        choose(a, R.id.dialog_img_gallery);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).peekNextStartedActivity().getAction());
    }

    /** 3: No keeps the picture; Yes hands it to PrismaActivity and shows what comes back. */
    @Test
    public void prismaQuestion_noKeeps_yesShowsTheStyledPicture() {
        Activity a = kind.open();
        grantAll(a);
        pickFromGallery(a, picture(0));
        Bitmap loaded = shown(a);
        shadowOf(a).clearNextStartedActivities();
        answerNo();
        assertNull(shadowOf(a).peekNextStartedActivity());
        assertSame(loaded, shown(a));

        pickFromGallery(a, picture(90));
        Dialog question = prismaQuestion();
        assertTrue(question.findViewById(R.id.btn_yes_dialog).performClick());
        ShadowActivity.IntentForResult prisma = started(a);
        assertEquals(PrismaActivity.class.getName(), prisma.intent.getComponent().getClassName());
        assertSame(shown(a), Utility.inputBitmap);
        Utility.resultBitmap = picture(200);
        shadowOf(a).receiveResult(prisma.intent, Activity.RESULT_OK, null);
        assertSame(Utility.resultBitmap, shown(a));
        assertTrue(photo(a).isEnabled());
    }

    /** 4: tapping a row of the frames strip shows that frame. */
    @Test
    public void framesStripShowsTheTappedFrame() {
        Activity a = kind.open();
        View row = strip(a).getChildAt(3);
        assertTrue(row.performClick());
        assertTrue(bitmap(a.findViewById(R.id.photo_frame).getBackground()).sameAs(drawable(kind.prefix + (kind.firstRowFrame + 3))));
        assertFalse(bitmap(a.findViewById(R.id.photo_frame).getBackground()).sameAs(drawable(kind.frame)));
    }

    /** 5: each of the 21 effect buttons changes the photo its own way; Yes keeps it; Cancel brings the photo back. */
    @Test
    public void effectsChangeThePhoto_yesKeeps_cancelRestores() {
        Activity a = kind.openWithPicture();
        Bitmap original = shown(a);
        click(a, R.id.btn_effects);
        assertEquals(View.VISIBLE, a.findViewById(R.id.effects_list).getVisibility());
        java.util.List<Bitmap> results = new java.util.ArrayList<>();
        results.add(original);
        for (int i = 1; i <= 21; i++) {
            Bitmap before = shown(a);
            click(a, a.getResources().getIdentifier("effect_" + i, "id", a.getPackageName()));
            settle(() -> shown(a) != before);
            for (Bitmap other : results) {
                assertFalse("effect " + i + " is like " + results.indexOf(other), shown(a).sameAs(other));
            }
            results.add(shown(a));
        }
        Bitmap effect = shown(a);
        click(a, R.id.btn_yes);
        assertSame(effect, shown(a));
        assertEquals(View.GONE, a.findViewById(R.id.btn_yes).getVisibility());

        click(a, R.id.btn_effects);
        Bitmap before = shown(a);
        click(a, R.id.effect_1);
        settle(() -> shown(a) != before);
        click(a, R.id.btn_cancel);
        assertSame(original, shown(a));
    }

    /** 6: a palette tap shows or hides its sticker; a sticker drags, and dragged into the top strip it is deleted. */
    @Test
    public void stickersShowHideDragAndDelete() {
        Activity a = kind.open();
        click(a, R.id.btn_emoticons);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_menu_frame).getVisibility());
        View sticker = a.findViewById(R.id.img_control_5);
        click(a, R.id.control_5);
        assertEquals(View.VISIBLE, sticker.getVisibility());
        assertTrue(bitmap(sticker.getBackground()).sameAs(drawable("e5")));
        click(a, R.id.control_5);
        assertEquals(View.GONE, sticker.getVisibility());
        click(a, R.id.control_5);
        settle(() -> sticker.getHeight() > 0);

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
        click(a, R.id.control_5);
        assertEquals(View.VISIBLE, sticker.getVisibility());
        assertEquals(100, sticker.getY(), 0.5);
    }

    /** 7: the text dialog's text, font, bold, italic, underline and colour make the overlay; Cancel clears it. */
    @Test
    public void textDialogMakesTheOverlay_cancelClearsIt() {
        Activity a = kind.openWithPicture();
        ImageView overlay = a.findViewById(R.id.image_text);
        click(a, R.id.btn_text);
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.main_edittext)).setText("Sea frames");
        assertTrue(text.findViewById(R.id.btn_yes).performClick());
        Bitmap plain = bitmap(overlay.getDrawable());
        assertTrue(count(plain, Color.BLACK) > 100);
        assertTrue(overlay.isEnabled());
        click(a, R.id.btn_yes);

        click(a, R.id.btn_text);
        text = ShadowDialog.getLatestDialog();
        assertEquals("Sea frames", ((EditText) text.findViewById(R.id.main_edittext)).getText().toString());
        for (int id : new int[] { R.id.style_btn3, R.id.bold_btn, R.id.italic_btn, R.id.underline_btn, R.id.color_btn }) {
            assertTrue(text.findViewById(id).performClick());
        }
        AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(text.findViewById(R.id.btn_yes).performClick());
        Bitmap styled = bitmap(overlay.getDrawable());
        assertEquals(plain.getWidth(), styled.getWidth());
        assertFalse(styled.sameAs(plain));
        assertTrue(count(styled, Color.BLUE) > 100);
        assertEquals(0, count(styled, Color.BLACK));

        click(a, R.id.btn_cancel);
        assertNull(bitmap(overlay.getDrawable()));
    }

    /** 8: Save writes a JPEG of rl_main to Pictures/PhotoFrames and says so; Share sends such a file. */
    @Test
    public void saveWritesTheJpeg_shareSendsIt() throws Exception {
        Activity a = kind.openWithPicture();
        click(a, R.id.btn_emoticons);
        click(a, R.id.control_1);
        click(a, R.id.btn_yes);
        settle(() -> a.findViewById(R.id.img_control_1).getHeight() > 0);
        View main = a.findViewById(R.id.rl_main);
        Bitmap screen = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
        main.draw(new Canvas(screen));

        click(a, R.id.btn_save);
        settle(() -> "Your image has been saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = savedDir().listFiles();
        assertEquals(1, saved.length);
        assertJpegOf(screen, saved[0]);

        shadowOf(a).clearNextStartedActivities();
        click(a, R.id.btn_share);
        settle(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertJpegOf(screen, new File(stream.getPath()));
        assertEquals(savedDir(), new File(stream.getPath()).getParentFile());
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

    private static void assertJpegOf(Bitmap screen, File file) throws Exception {
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(2, in.read(head));
        }
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        Bitmap jpeg;
        try (FileInputStream in = new FileInputStream(file)) {
            jpeg = BitmapFactory.decodeStream(in);
        }
        assertEquals(screen.getWidth(), jpeg.getWidth());
        assertEquals(screen.getHeight(), jpeg.getHeight());
        // JPEG keeps the mean colour of each 8x8 block.
        long diff = 0, blocks = 0;
        for (int y = 0; y + 8 <= jpeg.getHeight(); y += 8) {
            for (int x = 0; x + 8 <= jpeg.getWidth(); x += 8, blocks++) {
                int[] p = new int[64], q = new int[64];
                jpeg.getPixels(p, 0, 8, x, y, 8, 8);
                screen.getPixels(q, 0, 8, x, y, 8, 8);
                for (int shift = 0; shift <= 16; shift += 8) {
                    int sp = 0, sq = 0;
                    for (int i = 0; i < 64; i++) {
                        sp += (p[i] >> shift) & 0xff;
                        sq += (q[i] >> shift) & 0xff;
                    }
                    diff += Math.abs(sp - sq) / 64;
                }
            }
        }
        assertTrue("differs from rl_main: " + diff / blocks, diff / blocks < 6);
    }

    /** 9: Back in a mode keeps its edits as Yes does; at the top it closes the editor. */
    @Test
    public void backKeepsTheModeEdits_thenClosesTheEditor() {
        Activity a = kind.openWithPicture();
        click(a, R.id.btn_effects);
        Bitmap before = shown(a);
        click(a, R.id.effect_4);
        settle(() -> shown(a) != before);
        Bitmap effect = shown(a);
        a.onBackPressed();
        assertSame(effect, shown(a));
        assertEquals(View.GONE, a.findViewById(R.id.btn_yes).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_effects).getVisibility());

        click(a, R.id.btn_emoticons);
        click(a, R.id.control_2);
        a.onBackPressed();
        View sticker = a.findViewById(R.id.img_control_2);
        assertEquals(View.VISIBLE, sticker.getVisibility());
        assertFalse(sticker.isEnabled());

        click(a, R.id.btn_text);
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.main_edittext)).setText("Hi");
        assertTrue(text.findViewById(R.id.btn_yes).performClick());
        a.onBackPressed();
        assertNotNull(((ImageView) a.findViewById(R.id.image_text)).getDrawable());
        assertFalse(a.isFinishing());

        shadowOf(a).clearNextStartedActivities();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).peekNextStartedActivity());
    }
}
