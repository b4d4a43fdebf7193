package com.bradania.seaframesdual;

import static com.bradania.seaframesdual.EditorDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bradania.seaframesdual.gallery.AllPreFrames;
import com.bradania.seaframesdual.gallery.ModalFrames;
import com.bradania.seaframesdual.gallery.SingleFrames;
import com.bradania.seaframesdual.gallery.ThreeDFrames;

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

    /** Taps a frame in the tab (S2 unlocked by a video) and builds the editor from the intent the tab sends. */
    Activity open() {
        unlockOnly("S2");
        Activity a = next(tapTab(tab.get(), position), editor);
        waitFor(() -> a.findViewById(R.id.photo_frame).getBackground() != null && strip(a).getChildCount() == rows);
        return a;
    }

    static ImageView photo(Activity a) {
        return a.findViewById(R.id.image_photo);
    }

    static android.widget.LinearLayout strip(Activity a) {
        return a.findViewById(R.id.frame_layout);
    }

    static Bitmap shown(Activity a) {
        return EditorDriver.shown(photo(a));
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

    /** The system's answer to the request onCreate made for both permissions. */
    static void grantAll(Activity a) {
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        answerPermissions(a, shadowOf(a).getNextStartedActivity(), PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
    }

    /** Taps the photo button and one icon of the chooser dialog. */
    static void choose(Activity a, int icon) {
        tap(a, R.id.btn_camera);
        click(dialog(), icon);
    }

    /** The gallery icon, then a picture picked there, shown once loaded. */
    static void pickFromGallery(Activity a, Bitmap picture) {
        choose(a, R.id.dialog_img_gallery);
        Bitmap before = shown(a);
        EditorDriver.pickFromGallery(a, shadowOf(a).getNextStartedActivity(), picture);
        waitFor(() -> shown(a) != null && shown(a) != before);
    }

    /** Opens the editor, grants both permissions and loads a picture from the gallery, answering No. */
    Activity openWithPicture() {
        Activity a = open();
        grantAll(a);
        pickFromGallery(a, picture(0));
        answerPrisma(false);
        return a;
    }
}
