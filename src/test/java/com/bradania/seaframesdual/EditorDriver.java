package com.bradania.seaframesdual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** Steps the editor tests share: open an editor from its gallery tab, hand it pictures, wait for its tasks. */
final class EditorDriver {

    static final String[] BOTH = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static int uris;
    /** The controller of the activity next built last. */
    private static ActivityController<? extends Activity> built;

    /** Hosts a gallery tab and taps a grid position; returns the host, which starts the editor. */
    static FragmentActivity tapTab(Fragment tab, int position) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ((GridView) tab.getView().findViewById(R.id.gridView1)).performItemClick(null, position, 0);
        return host;
    }

    /** Frame groups as FrameGallery seeds them, all locked, then one unlocked by a video. */
    static void unlockOnly(String group) {
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Snowfall", 0).edit();
        for (String g : new String[]{"D1", "D2", "D3", "S1", "S2", "S3", "3D1", "3D2", "3D3"}) prefs.putString(g, "L");
        prefs.putString(group, "U").commit();
    }

    /** A resource of the app by name, e.g. res("effect_3", "id"). */
    static int res(String name, String type) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    /** The activity the given one started, built from the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> editor) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(editor, intent).setup();
        built = controller;
        return controller.get();
    }

    /**
     * The system destroys the activity next built last (as it may while the camera app is in
     * front) and makes it anew from its saved state; returns the new one.
     */
    static Activity recreate(Activity a) {
        assertSame(a, built.get());
        return built.recreate().get();
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Answers a permission request as the system does (through the activity result that ends in
     * onRequestPermissionsResult), granting those with PERMISSION_GRANTED.
     */
    static void answerPermissions(Activity activity, Intent ask, int... results) {
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        for (int i = 0; i < names.length; i++) if (results[i] == PackageManager.PERMISSION_GRANTED) grant(names[i]);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** Of the activities the given one started, the one with this action (the others are passed over). */
    static Intent started(Activity activity, String action) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) if (action.equals(i.getAction())) return i;
        return null;
    }

    /** A camera app that answers ACTION_IMAGE_CAPTURE. */
    static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** A 300x200 photo: a warm left half and a cool right half, shaded top to bottom. */
    static Bitmap photo() {
        int[] px = new int[300 * 200];
        for (int i = 0; i < px.length; i++) {
            int x = i % 300, y = i / 300;
            px[i] = x < 150 ? Color.rgb(200, 40 + y / 2, 70) : Color.rgb(60, 40 + y / 2, 180);
        }
        return Bitmap.createBitmap(px, 300, 200, Bitmap.Config.ARGB_8888);
    }

    static boolean warmLeftCoolRight(Bitmap b) {
        int l = b.getPixel(b.getWidth() / 4, b.getHeight() / 2), r = b.getPixel(b.getWidth() * 3 / 4, b.getHeight() / 2);
        return Color.red(l) > 150 && Color.blue(l) < 120 && Color.red(r) < 120 && Color.blue(r) > 150;
    }

    /** Answers the gallery request with a content Uri of the photo as a PNG. */
    static void pickFromGallery(Activity editor, Intent request, Bitmap photo) {
        Intent get = request.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, request.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        answerGallery(editor, request, png.toByteArray());
    }

    /** Answers the gallery request with a content Uri whose bytes are no image, and waits for the failure toast. */
    static void pickUndecodable(Activity editor, Intent request) {
        Uri uri = answerGallery(editor, request, new byte[]{1, 2, 3});
        waitFor(() -> ("Failed to load image " + uri).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Answers the gallery request with a new content Uri that holds these bytes; returns the Uri. */
    private static Uri answerGallery(Activity editor, Intent request, byte[] bytes) {
        Uri uri = Uri.parse("content://media/external/images/media/" + (++uris));
        shadowOf(editor.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        return uri;
    }

    /**
     * Effect n, waiting for its progress dialog to close, then Cancel; the screen draws after
     * each (a recycled bitmap on it would throw).
     */
    static void effectThenCancelDraw(Activity editor, int n) {
        View main = editor.findViewById(R.id.rl_main);
        Canvas canvas = new Canvas(Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888));
        tap(editor, R.id.btn_effects);
        tap(editor, res("effect_" + n, "id"));
        Dialog progress = dialog();
        waitFor(() -> !progress.isShowing());
        main.draw(canvas);
        tap(editor, R.id.btn_cancel);
        main.draw(canvas);
    }

    /** Plays the camera app: writes the photo as a JPEG to the file behind EXTRA_OUTPUT, returns RESULT_OK. */
    static void takePhoto(Activity editor, Intent capture, Bitmap photo) throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.bradania.seaframesdual.fileprovider", out.getAuthority());
        File file = new File(editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        assertTrue(file.exists());
        FileOutputStream fout = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.JPEG, 95, fout);
        fout.close();
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Runs the main looper until done holds, giving background tasks up to 20 s. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) pause();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * MediaStore.Images.Media.getBitmap as on a device (Robolectric's own stand-in returns a blank
     * 100x100 bitmap whatever the Uri holds).
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            InputStream in = cr.openInputStream(url);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        }
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Before each test: FileProvider keeps the storage roots of the first test in a static cache,
     * while every test gets new folders.
     */
    static void fresh() throws Exception {
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    static void tap(Activity editor, int id) {
        assertTrue(editor.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The text button, "Hi" typed in the text dialog, the given dialog buttons tapped (the colour
     * picker answered OK), then OK; returns the overlay it shows.
     */
    static Bitmap text(Activity editor, int overlay, int... buttons) {
        tap(editor, R.id.btn_text);
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.main_edittext)).setText("Hi");
        for (int id : buttons) {
            click(d, id);
            if (id == R.id.color_btn) click(dialog(), android.R.id.button1);
        }
        click(d, R.id.btn_yes);
        return shown((ImageView) editor.findViewById(overlay));
    }

    /** The Prisma question that follows every loaded picture. */
    static Dialog prismaQuestion() {
        Dialog d = dialog();
        assertTrue(d.isShowing());
        assertTrue(d.findViewById(R.id.text_dialog).isShown());
        assertTrue(((TextView) d.findViewById(R.id.text_dialog)).getText().toString().contains("prissma"));
        return d;
    }

    static void answerPrisma(boolean yes) {
        Dialog d = prismaQuestion();
        click(d, yes ? R.id.btn_yes_dialog : R.id.btn_no_dialog);
        assertTrue(!d.isShowing());
    }

    /** Yes to the Prisma question: PrismaActivity starts with the picture and hands back result through Utility. */
    static void throughPrisma(Activity editor, Bitmap picture, Bitmap result) {
        answerPrisma(true);
        Intent prisma = shadowOf(editor).getNextStartedActivity();
        assertEquals(PrismaActivity.class.getName(), prisma.getComponent().getClassName());
        assertSame(picture, Utility.inputBitmap);
        Utility.resultBitmap = result;
        shadowOf(editor).receiveResult(prisma, Activity.RESULT_OK, null);
    }

    static Bitmap shown(ImageView view) {
        Drawable d = view.getDrawable();
        return d == null ? null : ((BitmapDrawable) d).getBitmap();
    }

    static boolean showsDrawable(Drawable shown, int res) {
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap()
                .sameAs(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), res));
    }

    static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** One-finger drag by (dx, dy) in the view's own coordinates. */
    static void drag(View view, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
        touch(view, MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
    }

    /** A one-finger drag moves the picture in the view by as much. */
    static void assertPans(ImageView view) {
        float[] before = new float[9], after = new float[9];
        view.getImageMatrix().getValues(before);
        drag(view, 30, 40);
        view.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 40, after[Matrix.MTRANS_Y], 0.01);
    }

    /**
     * The stickers button shows the palette; a tap in it shows sticker n, a second tap hides it and
     * a third shows it again.
     */
    static View toggleSticker(Activity editor, int palette, int n) {
        tap(editor, R.id.btn_emoticons);
        assertTrue(editor.findViewById(palette).isShown());
        View sticker = editor.findViewById(res("img_control_" + n, "id"));
        tap(editor, res("control_" + n, "id"));
        assertTrue(sticker.isShown());
        assertTrue(showsDrawable(sticker.getBackground(), res("e" + n, "drawable")));
        tap(editor, res("control_" + n, "id"));
        assertEquals(View.GONE, sticker.getVisibility());
        tap(editor, res("control_" + n, "id"));
        return sticker;
    }

    /**
     * Plain, bold, italic, underlined, another font, blue: each gives an overlay of its own, the
     * text in black (blue); with yes, Yes keeps each.
     */
    static void assertTextStyles(Activity editor, int overlay, boolean yes) {
        Bitmap last = null;
        for (int[] step : new int[][]{{}, {R.id.bold_btn}, {R.id.italic_btn}, {R.id.underline_btn}, {R.id.style_btn3}, {R.id.color_btn}}) {
            Bitmap shown = text(editor, overlay, step);
            assertTrue(count(shown, step.length > 0 && step[0] == R.id.color_btn ? Color.BLUE : Color.BLACK) > 100);
            if (last != null) assertFalse(shown.sameAs(last));
            last = shown;
            if (!yes) continue;
            tap(editor, R.id.btn_yes);
            assertSame(shown, shown((ImageView) editor.findViewById(overlay)));
        }
    }

    /**
     * Bold, then italic too: the overlay differs from bold alone, and the dialog shows bold italic
     * when reopened and after a font button.
     */
    static void assertBoldItalic(Activity editor, int overlay) {
        Bitmap bold = text(editor, overlay, R.id.bold_btn);
        assertFalse(text(editor, overlay, R.id.italic_btn).sameAs(bold));
        tap(editor, R.id.btn_text);
        EditText field = dialog().findViewById(R.id.main_edittext);
        assertEquals(Typeface.BOLD_ITALIC, field.getTypeface().getStyle());
        click(dialog(), R.id.style_btn3);
        assertEquals(Typeface.BOLD_ITALIC, field.getTypeface().getStyle());
    }

    static File savedDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoFrames");
    }

    /** The newest file in Pictures/PhotoFrames. */
    static File lastSaved() {
        File[] files = savedDir().listFiles();
        File last = null;
        for (File f : files != null ? files : new File[0]) if (last == null || f.lastModified() >= last.lastModified()) last = f;
        return last;
    }

    /**
     * Save writes a JPEG of rl_main, as shown when tapped, to Pictures/PhotoFrames and says so;
     * Share sends the newest such file, typed as a JPEG.
     */
    static void assertSavesAndShares(Activity editor) {
        View main = editor.findViewById(R.id.rl_main);
        Bitmap screen = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
        main.draw(new Canvas(screen));
        tap(editor, R.id.btn_save);
        waitFor(() -> "Your image has been saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, savedDir().listFiles().length);
        assertJpegOf(lastSaved(), screen);

        shadowOf(editor).clearNextStartedActivities();
        tap(editor, R.id.btn_share);
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(lastSaved(), shared);
        assertJpegOf(shared, screen);
    }

    /**
     * With a plain file where the Pictures/PhotoFrames folder goes, nothing can be written: Save
     * does not say it saved, and Share opens no chooser.
     */
    static void assertFailedSaveIsNotAnnounced(Activity editor) {
        try {
            savedDir().getParentFile().mkdirs();
            assertTrue(savedDir().createNewFile());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        tap(editor, R.id.btn_save);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse("Your image has been saved successfully".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(editor).clearNextStartedActivities();
        tap(editor, R.id.btn_share);
        waitFor(() -> !dialog().isShowing());
        assertNull(shadowOf(editor).peekNextStartedActivity());
    }

    /** The file is a JPEG of screen: JPEG keeps each pixel roughly and the mean colour of each 8x8 block. */
    static void assertJpegOf(File file, Bitmap screen) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap jpeg = BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(screen.getWidth(), jpeg.getWidth());
        assertEquals(screen.getHeight(), jpeg.getHeight());
        long pixels = 0, blocks = 0, diff = 0;
        for (int y = 0; y + 8 <= jpeg.getHeight(); y += 8) {
            for (int x = 0; x + 8 <= jpeg.getWidth(); x += 8, blocks++) {
                int[] p = new int[64], q = new int[64];
                jpeg.getPixels(p, 0, 8, x, y, 8, 8);
                screen.getPixels(q, 0, 8, x, y, 8, 8);
                for (int shift = 0; shift <= 16; shift += 8) {
                    int sum = 0;
                    for (int i = 0; i < 64; i++) {
                        int d = ((p[i] >> shift) & 0xff) - ((q[i] >> shift) & 0xff);
                        sum += d;
                        pixels += Math.abs(d);
                    }
                    diff += Math.abs(sum) / 64;
                }
            }
        }
        assertTrue("mean difference " + pixels / (blocks * 64), pixels / (blocks * 64) < 12);
        assertTrue("block difference " + diff / blocks, diff / blocks < 6);
    }

    /** Number of pixels of about this colour. */
    static int count(Bitmap b, int color) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        int n = 0;
        for (int p : px) {
            if (Color.alpha(p) > 200 && Math.abs(Color.red(p) - Color.red(color)) < 40
                    && Math.abs(Color.green(p) - Color.green(color)) < 40 && Math.abs(Color.blue(p) - Color.blue(color)) < 40) n++;
        }
        return n;
    }
}
