package com.bradania.seaframesdual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** Steps the editor tests share: open an editor from its gallery tab, hand it pictures, wait for its tasks. */
final class EditorDriver {

    static final String[] BOTH = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static int uris;

    /** Hosts a gallery tab and taps a grid position; returns the host, which starts the editor. */
    static FragmentActivity tapTab(Fragment tab, int position) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ((GridView) tab.getView().findViewById(R.id.gridView1)).performItemClick(null, position, 0);
        return host;
    }

    /** The activity the given one started, built from the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> editor) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(editor, intent).setup().get();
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
        Uri uri = Uri.parse("content://media/external/images/media/" + (++uris));
        shadowOf(editor.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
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
        dialog.findViewById(id).performClick();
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
        editor.findViewById(id).performClick();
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

    /** The Prisma question after a load. */
    static void answerPrisma(boolean yes) {
        Dialog d = dialog();
        assertTrue(d.findViewById(R.id.text_dialog).isShown());
        click(d, yes ? R.id.btn_yes_dialog : R.id.btn_no_dialog);
        assertTrue(!d.isShowing());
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

    /** The newest file in Pictures/PhotoFrames. */
    static File lastSaved() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoFrames").listFiles();
        File last = null;
        for (File f : files != null ? files : new File[0]) if (last == null || f.lastModified() >= last.lastModified()) last = f;
        return last;
    }

    /** The JPEG in file is a picture of view as drawn now (JPEG noise allowed). */
    static void assertJpegOf(File file, View view) {
        Bitmap jpeg;
        try (InputStream in = new FileInputStream(file)) {
            jpeg = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        assertEquals(view.getWidth(), jpeg.getWidth());
        assertEquals(view.getHeight(), jpeg.getHeight());
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        long diff = 0, n = 0;
        for (int x = 0; x < jpeg.getWidth(); x += 7) {
            for (int y = 0; y < jpeg.getHeight(); y += 7, n++) {
                int a = jpeg.getPixel(x, y), b = drawn.getPixel(x, y);
                diff += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
            }
        }
        assertTrue("mean difference " + diff / n, diff / n < 12);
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
