package com.bradania.seaframesdual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bradania.seaframesdual.gallery.AllPreFrames;
import com.bradania.seaframesdual.gallery.ModalFrames;
import com.bradania.seaframesdual.gallery.SingleFrames;
import com.bradania.seaframesdual.gallery.ThreeDFrames;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** The four one-photo editors (all on editorlayout), opened and driven as a user would. */
public enum OnePhotoEditors {
    // tab, grid position tapped, editor, frame it opens on, strip rows, frame number of the first row
    SINGLE(SingleFrames::new, 2, SingleEditorActivity.class, "fs_3", 30, 1),
    PRE_SINGLE(AllPreFrames::new, 21, PreSingleEditorActivity.class, "ps_7", 5, 6),
    MODAL(ModalFrames::new, 4, ModalEditorActivity.class, "sm_5", 30, 1),
    TRED(ThreeDFrames::new, 7, TREDEditorActivity.class, "fd_8", 30, 1);

    final Supplier<Fragment> tab;
    final int position, rows, firstRowFrame;
    final Class<? extends Activity> editor;
    final String frame;
    /** The frame drawables are named after their group: fs_, ps_, sm_, fd_. */
    final String prefix;

    OnePhotoEditors(Supplier<Fragment> tab, int position, Class<? extends Activity> editor, String frame, int rows, int firstRowFrame) {
        this.tab = tab;
        this.position = position;
        this.editor = editor;
        this.frame = frame;
        this.rows = rows;
        this.firstRowFrame = firstRowFrame;
        this.prefix = frame.substring(0, 3);
    }

    /** Hosts the gallery tab, taps a frame and builds the editor from the intent the tab sends. */
    Activity open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Frame groups as FrameGallery seeds them, all locked, then S2 unlocked by a video.
        android.content.SharedPreferences.Editor prefs = host.getSharedPreferences("Snowfall", 0).edit();
        for (String group : new String[] { "D1", "D2", "D3", "S1", "S2", "S3", "3D1", "3D2", "3D3" }) {
            prefs.putString(group, "L");
        }
        prefs.putString("S2", "U").commit();
        Fragment fragment = tab.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        GridView grid = fragment.getView().findViewById(R.id.gridView1);
        grid.performItemClick(null, position, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(editor.getName(), next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(editor, next).setup().get();
        View frameView = a.findViewById(R.id.photo_frame);
        settle(() -> frameView.getBackground() != null && strip(a).getChildCount() == rows);
        return a;
    }

    static void settle(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The activity last started for a result; the record of started activities is then cleared. */
    static ShadowActivity.IntentForResult started(Activity a) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).clearNextStartedActivities();
        return r;
    }

    static ImageView photo(Activity a) {
        return a.findViewById(R.id.image_photo);
    }

    static android.widget.LinearLayout strip(Activity a) {
        return a.findViewById(R.id.frame_layout);
    }

    static Bitmap bitmap(Drawable d) {
        return d == null ? null : ((BitmapDrawable) d).getBitmap();
    }

    static Bitmap shown(Activity a) {
        return bitmap(photo(a).getDrawable());
    }

    static Bitmap drawable(String name) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        return bitmap(c.getDrawable(c.getResources().getIdentifier(name, "drawable", c.getPackageName())));
    }

    static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    /** A colourful 800x600 picture, so that every filter changes it. */
    static Bitmap picture(int blue) {
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 800; x++) {
                b.setPixel(x, y, Color.rgb(x * 255 / 800, y * 255 / 600, (blue + x * y) % 256));
            }
        }
        return b;
    }

    static byte[] png(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The system's answer to the request onCreate made for both permissions. */
    static void grantAll(Activity a) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(2, r.requestCode);
        answer(a, r, PackageManager.PERMISSION_GRANTED);
    }

    static void answer(Activity a, ShadowActivity.PermissionsRequest r, int result) {
        int[] results = new int[r.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        }
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    /** Taps the photo button and one icon of the chooser dialog. */
    static void choose(Activity a, int icon) {
        click(a, R.id.btn_camera);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(icon).performClick());
    }

    /** The gallery icon asks for image/* content; the picked picture comes back as a content Uri. */
    static void pickFromGallery(Activity a, Bitmap picture) {
        choose(a, R.id.dialog_img_gallery);
        returnFromGallery(a, picture);
    }

    static void returnFromGallery(Activity a, Bitmap picture) {
        ShadowActivity.IntentForResult chooser = started(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        Uri uri = Uri.parse("content://media/external/images/media/" + picture.hashCode());
        byte[] png = png(picture);
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        Bitmap before = shown(a);
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        settle(() -> shown(a) != null && shown(a) != before);
    }

    /**
     * A camera app on the device, so that ACTION_IMAGE_CAPTURE resolves. FileProvider keeps its
     * roots in a static cache, which would still hold an earlier test's files folder.
     */
    static void installCamera(Activity a) throws Exception {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    /** Plays the camera app: writes the picture to the file behind the FileProvider Uri it was given. */
    static void takePicture(Activity a, ShadowActivity.IntentForResult capture, Bitmap picture) throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri uri = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.bradania.seaframesdual.fileprovider", uri.getAuthority());
        File file = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment());
        assertTrue(file.exists());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(picture));
        }
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the Prisma question that follows every loaded picture. */
    static Dialog prismaQuestion() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(((android.widget.TextView) d.findViewById(R.id.text_dialog)).getText().toString().contains("prissma"));
        return d;
    }

    static void answerNo() {
        Dialog d = prismaQuestion();
        assertTrue(d.findViewById(R.id.btn_no_dialog).performClick());
        assertTrue(!d.isShowing());
    }

    /** Opens the editor, grants both permissions and loads a picture from the gallery, answering No. */
    Activity openWithPicture() {
        Activity a = open();
        grantAll(a);
        pickFromGallery(a, picture(0));
        answerNo();
        return a;
    }

    static boolean touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean handled = v.dispatchTouchEvent(e);
        e.recycle();
        return handled;
    }

    /** Number of pixels close to the given colour. */
    static int count(Bitmap b, int color) {
        int n = 0;
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        for (int p : px) {
            if (Color.alpha(p) > 200 && Math.abs(Color.red(p) - Color.red(color)) < 60
                    && Math.abs(Color.green(p) - Color.green(color)) < 60 && Math.abs(Color.blue(p) - Color.blue(color)) < 60) {
                n++;
            }
        }
        return n;
    }

    /** Robolectric's MediaStore.Images.Media.getBitmap hands back a blank 100x100 bitmap; decode the picture. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    static File savedDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoFrames");
    }
}
