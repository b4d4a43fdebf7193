/*
 * Exercises PrismaActivity against the server that UtilityTest starts. It reaches the activity
 * through a real SingleEditorActivity, so the launch intent, the request code and the input photo
 * are the ones the editor hands over. Choosing a style uploads the input and shows the server's
 * styled output. StandInServer's static uploads counter, busy flag and reply string let tests
 * count uploads and force failures, and the teardown resets the flag and the reply. Work runs on
 * AsyncTasks and Picasso, which post to the main looper, so the private waitFor alternates idling
 * the looper with real sleeps until a condition holds.
 */
package com.bradania.seaframesdual;

import static com.bradania.seaframesdual.EditorDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** PrismaActivity against the stand-in style server, opened from the Single editor's Prisma question. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditorDriver.DecodingMedia.class)
public class PrismaTest {

    private SingleEditorActivity editor;
    private ShadowActivity.IntentForResult prismaLaunch;
    private PrismaActivity prisma;

    /** Opens the editor as the Single tab does, loads a gallery photo and answers Yes to the Prisma question. */
    @Before
    public void openFromEditor() throws Exception {
        // The server is started before the editor is built so that every style tap has somewhere
        // to upload.
        UtilityTest.startServer();
        grant(BOTH);
        Utility.int_frame_num = 0;
        // Sets the Single tab's Utility state: frame number 0, and the fs_1 drawable looked up by
        // name.
        Utility.int_single_num = res("fs_1", "drawable");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleEditorActivity.class);
        editor = Robolectric.buildActivity(SingleEditorActivity.class, intent).setup().visible().get();
        tap(editor, R.id.btn_camera);
        click(dialog(), R.id.dialog_img_gallery);
        pickFromGallery(editor, shadowOf(editor).getNextStartedActivity(), photo());
        // The question dialog appears once the picked photo has loaded, so waiting for its Yes
        // button marks that point.
        waitFor(() -> dialog().findViewById(R.id.btn_yes_dialog) != null);
        answerPrisma(true);
        // The captured launch builds the activity under test. Its intent is used again later to
        // feed the result back to the editor.
        prismaLaunch = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PrismaActivity.class.getName(), prismaLaunch.intent.getComponent().getClassName());
        prisma = Robolectric.buildActivity(PrismaActivity.class, prismaLaunch.intent).setup().visible().get();
    }

    @After
    public void notBusy() {
        // Clears the static failure switches so that a busy or unreadable reply cannot leak into
        // the next test.
        StandInServer.busy = false;
        StandInServer.reply = null;
    }

    @Test
    public void showsTheEditorsPhoto() {
        assertEquals(SingleEditorActivity.PRISMA_REQUEST_CODE, prismaLaunch.requestCode);
        // assertSame requires the input view to hold the very bitmap the editor shows. The output
        // stays hidden until a style comes back.
        assertSame(shown((ImageView) editor.findViewById(R.id.image_photo)), bitmap(R.id.img_input));
        assertEquals(View.GONE, prisma.findViewById(R.id.img_output).getVisibility());
    }

    @Test
    public void styleShowsTheStyledOutputOverTheInput() {
        // The counter is static and shared across tests, so the check counts from its current
        // value.
        int uploads = StandInServer.uploads;
        prisma.findViewById(R.id.style_1).performClick();
        waitFor(() -> output().getDrawable() != null);
        assertEquals(uploads + 1, StandInServer.uploads);
        assertEquals(View.VISIBLE, prisma.findViewById(R.id.img_output).getVisibility());
        Bitmap input = bitmap(R.id.img_input), output = bitmap(R.id.img_output);
        assertEquals(input.getWidth(), output.getWidth());
        assertEquals(input.getHeight(), output.getHeight());
        // One pixel inside the photo must differ between input and output, which shows the output
        // is the styled image and not the input reused.
        assertNotEquals(input.getPixel(120, 80), output.getPixel(120, 80));
    }

    @Test
    public void secondTapLoadsTheKeptOutputWithoutUpload() {
        prisma.findViewById(R.id.style_2).performClick();
        waitFor(() -> output().getDrawable() != null);
        int uploads = StandInServer.uploads;
        // Clearing the drawable lets the second wait detect a fresh load. The unchanged upload
        // count then shows that the second tap reused the kept output.
        output().setImageDrawable(null);
        prisma.findViewById(R.id.style_2).performClick();
        waitFor(() -> output().getDrawable() != null);
        assertEquals(uploads, StandInServer.uploads);
        assertEquals(View.VISIBLE, prisma.findViewById(R.id.img_output).getVisibility());
    }

    @Test
    public void seekBarSetsTheOutputsTransparency() {
        SeekBar seekBar = prisma.findViewById(R.id.seekBar_alpha);
        for (int progress = 0; progress <= 10; progress++) {
            seekBar.setProgress(progress);
            // Progress maps to alpha as progress divided by 10; for example, 5 gives 0.5.
            assertEquals(progress / 10f, prisma.findViewById(R.id.img_output).getAlpha(), 1e-6);
        }
    }

    @Test
    public void yesReturnsWhatLayoutImageShowsAndTheEditorShowsIt() {
        prisma.findViewById(R.id.style_3).performClick();
        waitFor(() -> output().getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // Picasso's fade-in ends
        ((SeekBar) prisma.findViewById(R.id.seekBar_alpha)).setProgress(5);
        // Nulled so that the assertNotNull below proves Yes itself set resultBitmap.
        Utility.resultBitmap = null;
        prisma.findViewById(R.id.btn_yes).performClick();
        waitFor(prisma::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(prisma).getResultCode());
        View layout = prisma.findViewById(R.id.layout_image);
        // The layout is drawn into a bitmap of its own size. sameAs then requires resultBitmap to
        // equal exactly what the layout shows, with the output at half alpha over the input.
        Bitmap shown = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(shown));
        assertNotNull(Utility.resultBitmap);
        assertTrue(shown.sameAs(Utility.resultBitmap));

        // Returns PrismaActivity's result code and intent to the editor as the system would. The
        // editor must then display the same resultBitmap.
        shadowOf(editor).receiveResult(prismaLaunch.intent, shadowOf(prisma).getResultCode(), shadowOf(prisma).getResultIntent());
        assertSame(Utility.resultBitmap, shown((ImageView) editor.findViewById(R.id.image_photo)));
    }

    @Test
    public void yesWithoutAWrittenScreenshotHandsBackNothing() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // Replacing the external storage directory with a plain file makes any screenshot write
        // fail. Yes must then cancel and clear the resultBitmap that was seeded with photo().
        storage.delete();
        assertTrue(storage.createNewFile()); // no folder to write the screenshot in
        Utility.resultBitmap = photo();
        prisma.findViewById(R.id.btn_yes).performClick();
        waitFor(prisma::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(prisma).getResultCode());
        assertNull(Utility.resultBitmap);
    }

    @Test
    public void noEndsWithoutResult() {
        prisma.findViewById(R.id.btn_no).performClick();
        assertTrue(prisma.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(prisma).getResultCode());
        assertNull(shadowOf(prisma).getResultIntent());
    }

    @Test
    public void withoutConnectionTheToastSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) prisma.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the style tap must show the connection toast and make no upload.
        shadowOf(cm).setActiveNetworkInfo(null);
        int uploads = StandInServer.uploads;
        prisma.findViewById(R.id.style_4).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No Internet connection, please connect to Internet and retry.", ShadowToast.getTextOfLatestToast());
        assertEquals(uploads, StandInServer.uploads);
    }

    @Test
    public void busyServerToast() {
        StandInServer.busy = true;
        prisma.findViewById(R.id.style_5).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Server busy please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, prisma.findViewById(R.id.img_output).getVisibility());
    }

    @Test
    public void unreadableAnswerEndsTheWait() {
        // An unreadable reply must still dismiss the progress dialog and show a toast. Its text
        // lacks the final period that the busy toast has.
        StandInServer.reply = "<html>Internal Server Error</html>";
        prisma.findViewById(R.id.style_6).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Server busy please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().isShowing());
        assertEquals(View.GONE, prisma.findViewById(R.id.img_output).getVisibility());
    }

    private ImageView output() {
        return prisma.findViewById(R.id.img_output);
    }

    private Bitmap bitmap(int id) {
        return shown((ImageView) prisma.findViewById(id));
    }

    /**
     * Background threads (AsyncTasks, Picasso) post to the main looper: idle it until done. The
     * clock moves too, since Picasso's dispatcher delivers its results in 200 ms batches.
     */
    private static void waitFor(BooleanSupplier done) {
        // Runs at most 200 rounds, each of 50 ms looper time plus a 50 ms real sleep that lets
        // background threads finish and post. The final idle runs anything posted after the last
        // round. The assert fails with "timed out" if the condition still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
