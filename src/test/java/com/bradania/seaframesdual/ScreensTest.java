/*
 * Smoke-checks that each activity and dialog inflates under Robolectric with the views its code
 * looks up, and that each view has the expected type. One test walks the launch path from
 * StartActivity through PrivacyPolicy to FrameGallery, with a house ad seeded in Utility, and then
 * selects each of the five tabs. The other opens every editor and PrismaActivity with the static
 * Utility state and shared preferences their tabs would set. The helpers find a view by id on an
 * activity or a dialog and assert its class, search a view tree for a type, and take the latest
 * dialog that is showing.
 */
package com.bradania.seaframesdual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradania.seaframesdual.gallery.AllPreFrames;
import com.bradania.seaframesdual.gallery.DualFrames;
import com.bradania.seaframesdual.gallery.ModalFrames;
import com.bradania.seaframesdual.gallery.PIPFrames;
import com.bradania.seaframesdual.gallery.SingleFrames;
import com.bradania.seaframesdual.utility.AdzData;
import com.bradania.seaframesdual.utility.CircleImageView;
import com.bradania.seaframesdual.utility.TouchImageView;
import com.bradania.seaframesdual.utility.VerticalSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Every screen and dialog opens under Robolectric with the views its code looks up. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Resolves a drawable by name, giving the same resource ids that the gallery tabs store in
     * Utility. getIdentifier returns 0 when the name is absent.
     */
    private int drawable(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** Lets the editors' setFrame threads post back, then runs what they posted. */
    private static void settle() throws InterruptedException {
        // Five rounds of a 40 ms sleep and a looper idle, about 200 ms in all, give the threads
        // time to post and then run what they posted.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T> T view(Object holder, int id, Class<T> type) {
        // holder must be an Activity or a Dialog; anything else fails the cast. The class name is
        // the failure message, so a wrong type shows what was actually found.
        View v = holder instanceof Activity ? ((Activity) holder).findViewById(id) : ((Dialog) holder).findViewById(id);
        assertNotNull(v);
        assertTrue(v.getClass().getName(), type.isInstance(v));
        return type.cast(v);
    }

    /**
     * Searches depth first and returns true if v or any of its descendants is an instance of type.
     */
    private static boolean holds(View v, Class<?> type) {
        if (type.isInstance(v)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), type)) return true;
        }
        return false;
    }

    private static Dialog shownDialog() {
        // Takes the most recent dialog, so callers use it right after the action that shows one.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void startConsentGalleryTabsAndHouseAdOpen() throws Exception {
        // The manifest's launcher intent starts StartActivity, and the first activity that
        // StartActivity starts is opened as PrivacyPolicy.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        Intent toPolicy = shadowOf(start).getNextStartedActivity();
        Activity policy = Robolectric.buildActivity(PrivacyPolicy.class, toPolicy).setup().get();
        view(policy, R.id.scroll_view, ScrollView.class);
        view(policy, R.id.privay_policy, TextView.class);
        view(policy, R.id.agree, TextView.class);
        // On a fresh open, dont_agree must be disabled.
        assertFalse(view(policy, R.id.dont_agree, TextView.class).isEnabled());

        // A house ad for an app not installed: FrameGallery shows it when it resumes online.
        List<AdzData> ads = new ArrayList<AdzData>();
        ads.add(new AdzData("com.example.notinstalled", "https://play.google.com/store/apps/details?id=com.example.notinstalled",
                Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888)));
        // intAdz 0 selects the single ad in the list. FrameGallery shows it on resume, so the
        // latest dialog after setup is the house ad.
        Utility.adzList = ads;
        Utility.intAdz = 0;
        AppCompatActivity gallery = Robolectric.buildActivity(FrameGallery.class, new Intent(context, FrameGallery.class)).setup().get();
        Dialog houseAd = shownDialog();
        assertTrue(view(houseAd, R.id.layout_bg, RelativeLayout.class).getBackground() instanceof BitmapDrawable);
        view(houseAd, R.id.btn_install, Button.class);
        view(houseAd, R.id.btn_cancel, Button.class).performClick();
        assertFalse(houseAd.isShowing());

        ViewPager pager = view(gallery, R.id.pager, ViewPager.class);
        Class<?>[] tabs = { DualFrames.class, SingleFrames.class, AllPreFrames.class, PIPFrames.class, ModalFrames.class };
        // Selecting a navigation item must move the pager to the same index. The resumed fragment
        // of that tab's class is its page; the page's grid must list at least one item, and both
        // ad buttons must have images.
        for (int i = 0; i < tabs.length; i++) {
            gallery.getSupportActionBar().setSelectedNavigationItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            View page = null;
            for (Fragment f : gallery.getSupportFragmentManager().getFragments()) {
                if (f.getClass() == tabs[i] && f.isResumed()) page = f.getView();
            }
            assertNotNull(tabs[i].getSimpleName(), page);
            assertTrue(((GridView) page.findViewById(R.id.gridView1)).getAdapter().getCount() > 0);
            assertNotNull(((ImageView) page.findViewById(R.id.btn_ad_1)).getDrawable());
            assertNotNull(((ImageView) page.findViewById(R.id.btn_ad_2)).getDrawable());
        }
    }

    /** Opens an editor and, through its own buttons and methods, each of its dialogs. */
    private void openEditor(Class<? extends Activity> type) throws Exception {
        String name = type.getSimpleName();
        Activity editor = Robolectric.buildActivity(type, new Intent(context, type)).setup().get();
        settle();
        // onCreate's last step, after every view lookup: the permission request.
        assertNotNull(name, shadowOf(editor).getLastRequestedPermission());
        assertNotNull(name, editor.findViewById(R.id.rl_main));
        // PIPEditor has a TouchImageView for the picture and is not checked for a photo frame,
        // camera button or effects. Only the shared text and Prisma dialogs are opened for it.
        if (type == PIPEditor.class) {
            view(editor, R.id.imageview_main, TouchImageView.class);
        } else {
            assertNotNull(name, view(editor, R.id.photo_frame, RelativeLayout.class).getBackground());
            view(editor, R.id.btn_camera, Button.class).performClick();
            // For the Dual and Pre editors, the chooser is shown after btn_imgOne is clicked.
            if (type == DualEditorActivity.class || type == PreEditorActivity.class) {
                view(editor, R.id.btn_imgOne, Button.class).performClick();
            }
            Dialog chooser = shownDialog();
            view(chooser, R.id.dialog_img_camera, ImageView.class);
            view(chooser, R.id.dialog_img_gallery, ImageView.class);
            chooser.dismiss();

            // effect_1 must show a dialog containing a ProgressBar. settle then lets the effect's
            // work finish.
            view(editor, R.id.effect_1, View.class).performClick();
            assertTrue(name, holds(shownDialog().getWindow().getDecorView(), ProgressBar.class));
            settle();
        }

        view(editor, R.id.btn_text, Button.class).performClick();
        Dialog text = shownDialog();
        view(text, R.id.main_edittext, EditText.class);
        view(text, R.id.btn_yes, Button.class);
        view(text, R.id.btn_cancle, Button.class).performClick();

        // getMethod finds only public methods, so each editor must declare showDialogPrisma as
        // public taking (Activity, String).
        type.getMethod("showDialogPrisma", Activity.class, String.class).invoke(editor, editor, "Prisma?");
        Dialog alert = shownDialog();
        assertEquals("Prisma?", view(alert, R.id.text_dialog, TextView.class).getText().toString());
        view(alert, R.id.btn_yes_dialog, Button.class);
        view(alert, R.id.btn_no_dialog, Button.class);
        alert.dismiss();
    }

    /** Each editor with the Utility state its gallery tab sets before starting it (position 0 or as noted). */
    @Test
    public void editorsPrismaAndTheirDialogsOpen() throws Exception {
        // Each editor reads its frame from a Utility static, so the matching value is set just
        // before it opens.
        Utility.int_dual_num = drawable("f_1");
        openEditor(DualEditorActivity.class);
        Utility.int_frame_num = 0;
        Utility.int_single_num = drawable("fs_1");
        openEditor(SingleEditorActivity.class);
        Utility.int_modal_num = drawable("sm_1");
        openEditor(ModalEditorActivity.class);
        Utility.int_pip_num = 0;
        Utility.int_image_type = 1;  // the camera chosen in PIPFrames' dialog
        openEditor(PIPEditor.class);
        // AllPreFrames: position 0 (dual group D1), 17 and 32 (single and 3D groups, stored as 2).
        context.getSharedPreferences("Snowfall", 0).edit().putString("Type", "D1").commit();
        Utility.int_allpre_num = 0;
        openEditor(PreEditorActivity.class);
        // The Type string in the Snowfall preferences selects the group, while S1 and 3D1 share
        // int_allpre_num 2.
        context.getSharedPreferences("Snowfall", 0).edit().putString("Type", "S1").commit();
        Utility.int_allpre_num = 2;
        openEditor(PreSingleEditorActivity.class);
        context.getSharedPreferences("Snowfall", 0).edit().putString("Type", "3D1").commit();
        openEditor(TREDEditorActivity.class);

        // As the editors hand a photo over: Utility.inputBitmap, then startActivityForResult.
        Utility.inputBitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        Activity prisma = Robolectric.buildActivity(PrismaActivity.class, new Intent(context, PrismaActivity.class)).setup().get();
        assertNotNull(view(prisma, R.id.img_input, ImageView.class).getDrawable());
        view(prisma, R.id.img_output, ImageView.class);
        view(prisma, R.id.style_1, CircleImageView.class);
        view(prisma, R.id.style_26, CircleImageView.class);
        // The alpha seek bar must have exactly 10 steps.
        assertEquals(10, view(prisma, R.id.seekBar_alpha, VerticalSeekBar.class).getMax());
    }
}
