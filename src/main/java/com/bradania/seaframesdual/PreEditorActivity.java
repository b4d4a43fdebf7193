/*
 * Runs a two-photo frame editor: the user puts a frame behind two zoomable photo slots, fills each
 * slot from the camera or the gallery, can send each photo to PrismaActivity, applies one of 21
 * effects to both photos at once, adds up to 20 draggable emoji overlays and a rendered text
 * image, and then saves or shares a snapshot of the whole layout as a JPEG. int_image_type names
 * the slot being filled and is read at every later step: the permission prompts, the camera or
 * gallery load, the prisma prompt and the result handler. str_btn_type records which toolbar mode
 * is open (camera, emoticons, text or effect), so the shared yes, cancel and back actions know
 * which mode to close. Bitmaps pass to PrismaActivity and back through static Utility fields
 * rather than intents, and the chosen frame is kept in Utility.int_allpre_num so onResume can
 * apply it again. Heavy work runs in AsyncTask subclasses that show progress_dialog, and an
 * interstitial ad is shown before some tools and on leaving.
 */
package com.bradania.seaframesdual;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradania.seaframesdual.utility.TouchImageView;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity registers itself as the click listener for nearly every button and thumbnail, so a
 * single onClick tells them apart by view identity. Among the ImageView fields declared next,
 * img_control_1 to img_control_20 are the draggable emoji overlays on the photo, img1 to img20 are
 * the emoji thumbnails in the picker list, and img0 is the trash icon inside the drop zone that
 * appears while an overlay is dragged.
 */
public class PreEditorActivity extends AppCompatActivity implements View.OnClickListener {
    // variables
    private ImageView img_control_1, img_control_2, img_control_3, img_control_4, img_control_5, img_control_6,
            img_control_7, img_control_8, img_control_9, img_control_10, img_control_11, img_control_12, img_control_13, img_control_14,
            img_control_15, img_control_16, img_control_17, img_control_18, img_control_19, img_control_20, img0, img1, img2, img3, img4,
            img5, img6, img7, img8, img9, img10, img11, img12, img13, img14, img15, img16, img17, img18, img19, img20;
    /**
     * These are the main toolbar buttons. The btn_hide_* and btn_show_* helpers switch their
     * visibility as a group, so adding a button means updating every one of those helpers.
     */
    private Button btn_camera, btn_frame, btn_yes, btn_text, btn_effect, btn_save, btn_share, btn_cancel, btn_imgOne, btn_imgTwo,
            btn_emoticons, btn_imgDel;
    /**
     * There is one button per effect. onClick turns each into its number as a string, and
     * effects.doInBackground matches that string to a filter.
     */
    private Button btn_ef_1, btn_ef_2, btn_ef_3, btn_ef_4, btn_ef_5, btn_ef_6, btn_ef_7, btn_ef_8, btn_ef_9,
            btn_ef_10, btn_ef_11, btn_ef_12, btn_ef_13, btn_ef_14, btn_ef_15, btn_ef_16,
            btn_ef_17, btn_ef_18, btn_ef_19, btn_ef_20, btn_ef_21;
    /**
     * frame_photo holds the selected frame drawable as its background; control_layout is the
     * container made visible when the emoji picker opens.
     */
    private RelativeLayout control_layout, frame_photo;
    /**
     * ll_delete is the drop zone that appears while an overlay is dragged. image_row only holds
     * the most recently inflated frame thumbnail row.
     */
    private LinearLayout ll_emoticons, ll_effects, ll_frames, ll_delete, image_row;
    /**
     * This scroll view wraps ll_frames and is scrolled so that a tapped frame row sits near the
     * middle of the screen.
     */
    private ScrollView frame_sv;
    /**
     * The two photo slots stay disabled with FIT_XY scaling until an image loads, and then switch
     * to MATRIX scaling with zoom. img_control_text shows the rendered text image and is enabled
     * only in text mode.
     */
    private TouchImageView img_control_text, photo_img_one, photo_img_two;
    /**
     * font is applied to dialog labels and font_btn to dialog buttons; both are loaded once in
     * init.
     */
    private Typeface font, font_btn;
    /**
     * This is the display height in pixels, used to centre the tapped frame row in frame_sv.
     */
    private int screenheight;

    private String APP_NAME = "com.bradania.seaframesdual";
    /**
     * The banner ad is hidden while the text or emoji tools are open and shown again when they
     * close.
     */
    private AdView adView;
    /**
     * The full-screen ad is shown by load_ads before some tools and by onBackPressed; its listener
     * reloads it or closes the activity.
     */
    private InterstitialAd interstitial;
    /**
     * The preferences are read once in onCreate, to get str_type.
     */
    private SharedPreferences settings;
    /**
     * The frame family, read from preferences. "D1", "D2" and "D3" select frames 1–5, 6–10 and
     * 11–15 in frame_images; any other value builds no rows.
     */
    private String str_type;
    /**
     * The display size in pixels from DisplayMetrics; get_bitmap makes the text image exactly this
     * size.
     */
    private int height, width;
    /**
     * The drawable wrapping the latest rendered text bitmap, set when the text dialog is
     * confirmed.
     */
    private Drawable selected_d;
    /**
     * A single dialog shared by the save, share, effect and load tasks; each task shows it before
     * its work and dismisses or hides it afterwards.
     */
    private Dialog progress_dialog;
    /**
     * These hold the image last accepted for each slot, either a fresh load or a PrismaActivity
     * result. btn_cancel_effects restores the slots from these.
     */
    private Bitmap bm_bitmap_prisma1, bm_bitmap_prisma2;

    /**
     * contentUri is the file Uri of the last snapshot written by saveBitmap, and is null after a
     * failed write. mImageCaptureUri is the camera output target on API levels up to KITKAT.
     */
    private Uri contentUri, mImageCaptureUri;
    /**
     * mCurrentPhotoPath is the temporary file that the camera writes to on newer API levels. text
     * is the last confirmed text, and stays null until the text dialog is first confirmed.
     */
    private String mCurrentPhotoPath, text;
    /**
     * Selects the slot: 1 means the first photo; 2, or any other value in the else branches, means
     * the second.
     */
    private int int_image_type;
    /**
     * Set to "1" by pickFromGallery and "2" by captureImage, so that DownloadAsync picks the
     * matching decoder; an empty value makes it decode nothing.
     */
    private String str_image_type = "";
    /**
     * bm_bitmap is the last resized load. bm_bitmap_from and bm_bitmap_to are the per-slot sources
     * that effects read from, and bm_bitmap_from1 and bm_bitmap_to1 receive the effect output.
     */
    private Bitmap bm_bitmap = null, bm_bitmap_from = null, bm_bitmap_to = null, bm_bitmap_from1 = null, bm_bitmap_to1 = null;
    /**
     * There is one flag per overlay: 1 when the overlay is showing and 0 when it is hidden.
     * images_visibility reads the flag to decide whether to show or hide, and dragging an overlay
     * updates it.
     */
    private int int_image1 = 0, int_image2 = 0, int_image3 = 0, int_image4 = 0, int_image5 = 0, int_image6 = 0,
            int_image7 = 0, int_image8 = 0, int_image9 = 0, int_image10 = 0, int_image11 = 0, int_image12 = 0,
            int_image13 = 0, int_image14 = 0, int_image15 = 0, int_image16 = 0, int_image17 = 0, int_image18 = 0,
            int_image19 = 0, int_image20 = 0;
    /**
     * Holds the open toolbar mode: "camera", "emoticons", "text", "effect", or empty when no mode
     * is open. The yes, cancel and back handlers branch on it.
     */
    private String str_btn_type = "";
    /**
     * Holds the most recent save-result toast.
     */
    private Toast t = null;
    /**
     * Text style toggles for bold, italic and underline, each 0 or 1. They persist across text
     * dialogs, including cancelled ones, and get_bitmap reads them.
     */
    private int int_blod = 0, int_italic = 0, int_underline = 0;
    /**
     * Text colour; colorpicker sets it as soon as the user confirms a colour.
     */
    private int int_color = Color.BLACK;
    /**
     * The font picked in the text dialog; null means none has been picked, and the default family
     * is used.
     */
    private Typeface s_typeface = null;
    /**
     * Name of the private preferences file that onCreate reads.
     */
    private String MY_PREFS_NAME = "Snowfall";
    /**
     * Set to 1 only when back is pressed outside every mode. The interstitial's onAdClosed then
     * finishes the activity instead of loading another ad.
     */
    private int int_backPress = 0;

    // Constants
    public static final int PRISMA_REQUEST_CODE_ONE = 10;
    /**
     * PrismaActivity results return under these two codes, one per slot, as showDialogPrisma sets
     * them.
     */
    public static final int PRISMA_REQUEST_CODE_TWO = 11;
    /**
     * Request code for both camera paths; onActivityResult dispatches on it.
     */
    private static final int PICK_FROM_CAMERA = 100;
    /**
     * Request code for the gallery chooser.
     */
    private static final int ACTION_REQUEST_GALLERY = 99;
    /**
     * Subfolder of the public Pictures directory used for camera output on old API levels and for
     * saved snapshots. It also serves as the log tag.
     */
    private static final String IMAGE_DIRECTORY_NAME = "PhotoFrames";
    /**
     * The only type value that getOutputMediaFile turns into a file.
     */
    private static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * These cache the permission state. onCreate and onRequestPermissionsResult set them, and
     * pick_image reads them to decide whether it may open the camera or gallery or must ask first.
     */
    private boolean camera_permission = false, storage_permission = false;
    /**
     * Chooses what follows a grant. Zero opens the gallery, and 1 starts the camera (after a
     * storage grant it is then reset to 0). Two, for the requests made in onCreate, starts neither.
     */
    private int int_camera = 2;

    /**
     * The order matters: init, effects and emoticons must bind their views before frames() runs,
     * because frames() changes the visibility of ll_frames, ll_effects and ll_emoticons. adZ needs
     * adView, and the permission check comes last. All of this sits in a single try, so an
     * exception stops the rest of setup without any message.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dualeditorlayout);
        try {
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            // screenheight comes from the window's display, and height from the resource metrics.
            // Both are pixel values; only screenheight is used to centre frame rows.
            screenheight = this.getWindowManager().getDefaultDisplay().getHeight();
            height = dm.heightPixels;
            width = dm.widthPixels;
            settings = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            // Without a "Type" key this stays null, so frame_images builds no thumbnails.
            str_type = settings.getString("Type", null);
            // Reset so that closing an interstitial shown from a toolbar action loads the next ad
            // rather than finishing.
            int_backPress = 0;

            // Each of these binds a group of views or the ad objects; frames() also starts the
            // thumbnail build through frame_images.
            init();
            effects();
            emoticons();
            frames();
            adZ();

            // This is created once and reused by every AsyncTask here, so it must exist before any
            // button can start a task.
            progress_dialog = new Dialog(this);
            progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress_dialog.setContentView(R.layout.progress_dialog);
            progress_dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

            // The branches choose a request code from what is missing: 2 when both camera and
            // storage are missing, 0 when only the camera is, and 1 when only storage is. The
            // flags first record the current state, and onRequestPermissionsResult updates them.
            // int_camera is still 2 here, so granting from this prompt does not start the camera
            // or the gallery.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                camera_permission = false;
                storage_permission = false;

                // Request code 2 asks for both permissions in this order, so
                // onRequestPermissionsResult reads index 0 as the camera result and index 1 as the
                // storage result.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                camera_permission = false;
                storage_permission = true;

                // Only the camera is missing; the reply comes back as request code 0.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, 0);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                storage_permission = false;
                camera_permission = true;

                // Only storage is missing; the reply comes back as request code 1.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                // Both permissions are already held, so no prompt is shown and pick_image may act
                // at once.
                camera_permission = true;
                storage_permission = true;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Replies arrive for codes 0, 1 and 2. The three switch statements each test a single code, so
     * exactly one of them can run for a given reply.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Camera permission
        switch (requestCode) {
            // Code 0 comes from onCreate or from the camera icon in pick_image when the camera
            // permission is missing.
            case 0: {
                // An interrupted request can deliver an empty array; the length check then leaves
                // the flag as it was.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    camera_permission = true;
                    // The camera action runs right after a single camera grant that the camera
                    // icon asked for. A denial leaves camera_permission false and does nothing else.
                    if (int_camera == 1)
                        captureImage();
                }
            }
        }
        // Storage permission
        switch (requestCode) {
            // Code 1 comes from onCreate or from pick_image when storage is missing, on either the
            // camera path or the gallery path.
            case 1: {
                // The index-0 result is the storage permission, because code 1 requests it alone.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    storage_permission = true;

                    // Example: the user taps the gallery icon without storage, so pick_image sets
                    // int_camera to 0 and asks with code 1; once granted, this branch opens the
                    // gallery straight away.
                    if (int_camera == 0) {
                        pickFromGallery();
                    } else if (int_camera == 1) {
                        // Resetting to 0 means a later storage grant opens the gallery rather than
                        // the camera.
                        int_camera = 0;
                        captureImage();
                    }

                }
            }
        }
        // Camera and storage permission
        switch (requestCode) {
            // Code 2 is issued only from onCreate, after which int_camera is still 2, so this
            // branch only records the two results.
            case 2: {
                if (grantResults.length > 0) {
                    // j stays 0, so i == 0 selects the camera result and i == 1 the storage
                    // result; at i == 2 neither test matches and the loop ends.
                    int j = 0;
                    for (int i = 0; i <= grantResults.length; i++) {

                        if (i == j) {
                            // Index 0 matches the CAMERA entry of the array requested in onCreate.
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                camera_permission = true;
                            } else {
                                camera_permission = false;
                            }
                        } else if (i == (j + 1)) {
                            // Index 1 matches the WRITE_EXTERNAL_STORAGE entry.
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                storage_permission = true;
                            } else {
                                storage_permission = false;
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * Google Ads Method
     **/
    private void adZ() {
        // The banner loads a single request here; nothing reloads it later.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // -----Interstitial Ad------//
        interstitial = new InterstitialAd(PreEditorActivity.this);
        // The ad unit id is read from string resources, so switching units needs no code change.
        interstitial.setAdUnitId(getResources().getString(R.string.ad_unit_full_id));
        // Begin loading your interstitial.
        requestNewInterstitial();

        // The listener is attached right after the first load request. Every callback except
        // onAdImpression logs an ads event, and onAdClosed also decides what happens next.
        interstitial.setAdListener(new AdListener() {

            // An impression is not logged; only the superclass is called.
            @Override
            public void onAdImpression(){
                super.onAdImpression();
            }

            // Each remaining callback sends its own option text through sendGoogleAdsAnalytic,
            // under the "DualEditor" category.
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                sendGoogleAdsAnalytic("PreDualEditor: AdClicked");
            }

            @Override
            public void onAdLoaded() {
                sendGoogleAdsAnalytic("PreDualEditor: AdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                sendGoogleAdsAnalytic("PreDualEditor: AdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                sendGoogleAdsAnalytic("PreDualEditor: AdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                sendGoogleAdsAnalytic("PreDualEditor: AdLeftApplication");
            }

            // The ad has closed; it may have been shown by load_ads or by onBackPressed.
            @Override
            public void onAdClosed() {
                sendGoogleAdsAnalytic("PreDualEditor: AdClosed");
                // A value of 0 means a tool opened the ad, so another one is loaded for next time.
                // A value of 1 means back was pressed outside every mode, and the close ends the
                // activity.
                if (int_backPress == 0) {
                    requestNewInterstitial();
                } else {
                    finish();
                }
            }
        });
    }

    /***
     * init method
     ***/
    private void init() {
        // Both fonts are loaded from the app's assets once and reused by the picker dialogs.
        font = Typeface.createFromAsset(getResources().getAssets(), "fonts/DroidSans.ttf");
        font_btn = Typeface.createFromAsset(getResources().getAssets(), "fonts/KaushanScript-Regular.otf");

        ll_frames = (LinearLayout) findViewById(R.id.frame_layout);
        frame_sv = (ScrollView) findViewById(R.id.scv_frame);

        frame_photo = (RelativeLayout) findViewById(R.id.photo_frame);

        // The text overlay ignores touches until btn_hide enables it for text mode.
        img_control_text = (TouchImageView) findViewById(R.id.image_text);
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);

        // bm_bitmap_from is still null here, so the slot starts empty. LoadCameraImage,
        // DownloadAsync or a prisma result enable it and switch it to MATRIX scaling with zoom.
        photo_img_one = (TouchImageView) findViewById(R.id.image_photo_one);
        photo_img_one.setImageBitmap(bm_bitmap_from);
        photo_img_one.setScaleType(ImageView.ScaleType.FIT_XY);
        photo_img_one.setClickable(false);
        photo_img_one.setEnabled(false);

        // The second slot starts the same way as the first, empty and disabled.
        photo_img_two = (TouchImageView) findViewById(R.id.image_photo_two);
        photo_img_two.setImageBitmap(bm_bitmap_to);
        photo_img_two.setScaleType(ImageView.ScaleType.FIT_XY);
        photo_img_two.setClickable(false);
        photo_img_two.setEnabled(false);

        // Each toolbar button registers this activity as its listener, so onClick routes the tap
        // by comparing views.
        btn_camera = (Button) findViewById(R.id.btn_camera);
        btn_camera.setOnClickListener(this);

        btn_imgOne = (Button) findViewById(R.id.btn_imgOne);
        btn_imgOne.setOnClickListener(this);

        btn_imgTwo = (Button) findViewById(R.id.btn_imgTwo);
        btn_imgTwo.setOnClickListener(this);

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        btn_text = (Button) findViewById(R.id.btn_text);
        btn_text.setOnClickListener(this);

        btn_effect = (Button) findViewById(R.id.btn_effects);
        btn_effect.setOnClickListener(this);

        btn_frame = (Button) findViewById(R.id.btn_frame);
        btn_frame.setOnClickListener(this);

        btn_yes = (Button) findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);


        btn_share = (Button) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);

        btn_emoticons = (Button) findViewById(R.id.btn_emoticons);
        btn_emoticons.setOnClickListener(this);


        // Registered like the others; every btn_* helper keeps it hidden.
        btn_imgDel = (Button) findViewById(R.id.btn_ImageDel);
        btn_imgDel.setOnClickListener(this);


    }

    /**
     * Effect methods
     ***/

    private void effects() {
        // Binds the effects strip and its 21 buttons. Their thumbnails are set only when
        // show_effects opens the strip and are cleared by effectsHide.
        ll_effects = (LinearLayout) findViewById(R.id.effects_list);

        btn_ef_1 = (Button) findViewById(R.id.effect_1);
        btn_ef_1.setOnClickListener(this);

        btn_ef_2 = (Button) findViewById(R.id.effect_2);
        btn_ef_2.setOnClickListener(this);

        btn_ef_3 = (Button) findViewById(R.id.effect_3);
        btn_ef_3.setOnClickListener(this);

        btn_ef_4 = (Button) findViewById(R.id.effect_4);
        btn_ef_4.setOnClickListener(this);

        btn_ef_5 = (Button) findViewById(R.id.effect_5);
        btn_ef_5.setOnClickListener(this);

        btn_ef_6 = (Button) findViewById(R.id.effect_6);
        btn_ef_6.setOnClickListener(this);

        btn_ef_7 = (Button) findViewById(R.id.effect_7);
        btn_ef_7.setOnClickListener(this);

        btn_ef_8 = (Button) findViewById(R.id.effect_8);
        btn_ef_8.setOnClickListener(this);

        btn_ef_9 = (Button) findViewById(R.id.effect_9);
        btn_ef_9.setOnClickListener(this);

        btn_ef_10 = (Button) findViewById(R.id.effect_10);
        btn_ef_10.setOnClickListener(this);

        btn_ef_11 = (Button) findViewById(R.id.effect_11);
        btn_ef_11.setOnClickListener(this);

        btn_ef_12 = (Button) findViewById(R.id.effect_12);
        btn_ef_12.setOnClickListener(this);

        btn_ef_13 = (Button) findViewById(R.id.effect_13);
        btn_ef_13.setOnClickListener(this);

        btn_ef_14 = (Button) findViewById(R.id.effect_14);
        btn_ef_14.setOnClickListener(this);

        btn_ef_15 = (Button) findViewById(R.id.effect_15);
        btn_ef_15.setOnClickListener(this);

        btn_ef_16 = (Button) findViewById(R.id.effect_16);
        btn_ef_16.setOnClickListener(this);

        btn_ef_17 = (Button) findViewById(R.id.effect_17);
        btn_ef_17.setOnClickListener(this);

        btn_ef_18 = (Button) findViewById(R.id.effect_18);
        btn_ef_18.setOnClickListener(this);

        btn_ef_19 = (Button) findViewById(R.id.effect_19);
        btn_ef_19.setOnClickListener(this);

        btn_ef_20 = (Button) findViewById(R.id.effect_20);
        btn_ef_20.setOnClickListener(this);

        btn_ef_21 = (Button) findViewById(R.id.effect_21);
        btn_ef_21.setOnClickListener(this);


    }

    /**
     * The frame background is set again on every resume, for example after returning from the
     * camera, the gallery or PrismaActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Applies the frame chosen by Utility.int_allpre_num, which the frame rows update when
        // tapped.
        setFrame();
    }

    /**
     * Maps Utility.int_allpre_num from 0 to 14 onto the drawables pd_1 to pd_15. Any other value
     * leaves the current background as it is.
     */
    private void setFrame() {
        // Created on the UI thread, so it is bound to the main looper; the worker thread posts
        // through it because views may only change on that thread.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The worker thread only posts; the if-chain itself runs later on the UI
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a stored value of 6 selects pd_7, the same frame the row
                            // for index 7 set, since the rows store index minus 1.
                            if (Utility.int_allpre_num == 0) {
                                frame_photo.setBackgroundResource(R.drawable.pd_1);
                            } else if (Utility.int_allpre_num == 1) {
                                frame_photo.setBackgroundResource(R.drawable.pd_2);
                            } else if (Utility.int_allpre_num == 2) {
                                frame_photo.setBackgroundResource(R.drawable.pd_3);
                            } else if (Utility.int_allpre_num == 3) {
                                frame_photo.setBackgroundResource(R.drawable.pd_4);
                            } else if (Utility.int_allpre_num == 4) {
                                frame_photo.setBackgroundResource(R.drawable.pd_5);
                            } else if (Utility.int_allpre_num == 5) {
                                frame_photo.setBackgroundResource(R.drawable.pd_6);
                            } else if (Utility.int_allpre_num == 6) {
                                frame_photo.setBackgroundResource(R.drawable.pd_7);
                            } else if (Utility.int_allpre_num == 7) {
                                frame_photo.setBackgroundResource(R.drawable.pd_8);
                            } else if (Utility.int_allpre_num == 8) {
                                frame_photo.setBackgroundResource(R.drawable.pd_9);
                            } else if (Utility.int_allpre_num == 9) {
                                frame_photo.setBackgroundResource(R.drawable.pd_10);
                            } else if (Utility.int_allpre_num == 10) {
                                frame_photo.setBackgroundResource(R.drawable.pd_11);
                            } else if (Utility.int_allpre_num == 11) {
                                frame_photo.setBackgroundResource(R.drawable.pd_12);
                            } else if (Utility.int_allpre_num == 12) {
                                frame_photo.setBackgroundResource(R.drawable.pd_13);
                            } else if (Utility.int_allpre_num == 13) {
                                frame_photo.setBackgroundResource(R.drawable.pd_14);
                            } else if (Utility.int_allpre_num == 14) {
                                frame_photo.setBackgroundResource(R.drawable.pd_15);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A fresh thread is started on every call; it ends as soon as the post is queued.
        new Thread(runnable).start();
    }



    // Wires up the emoticon picker and the draggable overlay images; dragging an overlay
    // above y = 40 removes it and resets its position.
    private void emoticons(){

        // These three views belong to the emoji tool: the picker list, the menu container and the
        // drag-to-delete zone.
        ll_emoticons = (LinearLayout) findViewById(R.id.control_list);
        // control_layout is made visible by show_emoticons and hidden by btn_cancel_emoticons.
        control_layout = (RelativeLayout) findViewById(R.id.ll_menu_frame);
        // ll_delete is shown and hidden by the overlay touch listeners through
        // call_delete_background and call_images_background.
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        // The trash icon has no listener; its look is switched by delete_background and
        // delete_background_selected.
        img0 = (ImageView) findViewById(R.id.control_0);
        img1 = (ImageView) findViewById(R.id.control_1);
        // Each thumbnail's click reaches onClick, which calls images_visibility with its number to
        // show or hide the matching overlay.
        img1.setOnClickListener(this);
        img2 = (ImageView) findViewById(R.id.control_2);
        img2.setOnClickListener(this);
        img3 = (ImageView) findViewById(R.id.control_3);
        img3.setOnClickListener(this);
        img4 = (ImageView) findViewById(R.id.control_4);
        img4.setOnClickListener(this);
        img5 = (ImageView) findViewById(R.id.control_5);
        img5.setOnClickListener(this);
        img6 = (ImageView) findViewById(R.id.control_6);
        img6.setOnClickListener(this);
        img7 = (ImageView) findViewById(R.id.control_7);
        img7.setOnClickListener(this);
        img8 = (ImageView) findViewById(R.id.control_8);
        img8.setOnClickListener(this);
        img9 = (ImageView) findViewById(R.id.control_9);
        img9.setOnClickListener(this);
        img10 = (ImageView) findViewById(R.id.control_10);
        img10.setOnClickListener(this);
        img11 = (ImageView) findViewById(R.id.control_11);
        img11.setOnClickListener(this);
        img12 = (ImageView) findViewById(R.id.control_12);
        img12.setOnClickListener(this);
        img13 = (ImageView) findViewById(R.id.control_13);
        img13.setOnClickListener(this);
        img14 = (ImageView) findViewById(R.id.control_14);
        img14.setOnClickListener(this);
        img15 = (ImageView) findViewById(R.id.control_15);
        img15.setOnClickListener(this);
        img16 = (ImageView) findViewById(R.id.control_16);
        img16.setOnClickListener(this);
        img17 = (ImageView) findViewById(R.id.control_17);
        img17.setOnClickListener(this);
        img18 = (ImageView) findViewById(R.id.control_18);
        img18.setOnClickListener(this);
        img19 = (ImageView) findViewById(R.id.control_19);
        img19.setOnClickListener(this);
        img20 = (ImageView) findViewById(R.id.control_20);
        img20.setOnClickListener(this);



        // Every overlay listener keeps its own DownPT and StartPT as fields of its anonymous
        // class, so drags on different overlays never share state.
        img_control_1 = (ImageView) findViewById(R.id.img_control_1);
        img_control_1.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getAction() is compared unmasked, so secondary-pointer actions match no case and
                // fall to default.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // event.getX() and getY() are relative to the view itself, not the screen.
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        // Records the overlay's position in its parent at the start of the
                        // gesture.
                        StartPT = new PointF(img_control_1.getX(), img_control_1.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        // Lifting the finger hides the drop zone whether or not the overlay was
                        // removed.
                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        // The drop zone is shown on every move, so it is visible for the whole
                        // drag.
                        call_delete_background();

                        // Because the view moves with the finger, the touch point relative to the
                        // view stays near DownPT, and mv is only the step since the last move.
                        // Example: view at (100,100), press at (20,20); the finger moves 5 px
                        // right, getX gives 25, mv.x is 5 and the view goes to 105. The next 5 px
                        // step again gives 25, and the view goes to 110.
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        // The int casts round positions toward zero before they are applied.
                        img_control_1.setX((int) (StartPT.x + mv.x));
                        img_control_1.setY((int) (StartPT.y + mv.y));
                        // StartPT follows the view, so each move adds its step to the current
                        // position rather than the starting one.
                        StartPT = new PointF(img_control_1.getX(), img_control_1.getY());


                        // A position above 40 px from the top of the parent counts as dropped on
                        // the delete zone. Example: a drag ending at y = 35 removes the overlay,
                        // while one at y = 41 keeps it.
                        if(img_control_1.getY() < 40) {

                            // Highlights the drop zone and its trash icon while the overlay is
                            // over it.
                            delete_background_selected();
                            int_image1 = 0;
                            img_control_1.setVisibility(View.GONE);
                            // The position is reset to (100,100), so the next time
                            // images_visibility shows this overlay it appears there rather than in
                            // the delete zone.
                            img_control_1.setX(100);
                            img_control_1.setY(100);

                        }else{

                            // Away from the zone, the normal look returns and the overlay is
                            // marked visible again, so moving back out undoes a removal made
                            // earlier in the same drag.
                            delete_background();
                            int_image1 = 1;
                            img_control_1.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                // Returning true consumes every event, which keeps the move and up events coming
                // to this view.
                return true;
            }
        });


        img_control_2 = (ImageView) findViewById(R.id.img_control_2);
        // Same drag-and-delete handling as the first overlay; int_image2 is the flag it updates.
        img_control_2.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_2.getX(), img_control_2.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_2.setX((int) (StartPT.x + mv.x));
                        img_control_2.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_2.getX(), img_control_2.getY());


                        // Same 40 px delete threshold as img_control_1, with the same reset to
                        // (100,100).
                        if(img_control_2.getY() < 40) {

                            delete_background_selected();
                            int_image2 = 0;
                            img_control_2.setVisibility(View.GONE);
                            img_control_2.setX(100);
                            img_control_2.setY(100);

                        }else{

                            delete_background();
                            int_image2 = 1;
                            img_control_2.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_3 = (ImageView) findViewById(R.id.img_control_3);
        // Same drag handling, updating int_image3.
        img_control_3.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_3.getX(), img_control_3.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_3.setX((int) (StartPT.x + mv.x));
                        img_control_3.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_3.getX(), img_control_3.getY());


                        // Dropping above y = 40 clears int_image3 and hides the overlay.
                        if(img_control_3.getY() < 40) {

                            delete_background_selected();
                            int_image3 = 0;
                            img_control_3.setVisibility(View.GONE);
                            img_control_3.setX(100);
                            img_control_3.setY(100);

                        }else{

                            delete_background();
                            int_image3 = 1;
                            img_control_3.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_4 = (ImageView) findViewById(R.id.img_control_4);
        // Same drag handling, updating int_image4.
        img_control_4.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_4.getX(), img_control_4.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_4.setX((int) (StartPT.x + mv.x));
                        img_control_4.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_4.getX(), img_control_4.getY());


                        // Dropping above y = 40 clears int_image4 and hides the overlay.
                        if(img_control_4.getY() < 40) {

                            delete_background_selected();
                            int_image4 = 0;
                            img_control_4.setVisibility(View.GONE);
                            img_control_4.setX(100);
                            img_control_4.setY(100);

                        }else{

                            delete_background();
                            int_image4 = 1;
                            img_control_4.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_5 = (ImageView) findViewById(R.id.img_control_5);
        // Same drag handling, updating int_image5.
        img_control_5.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_5.getX(), img_control_5.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_5.setX((int) (StartPT.x + mv.x));
                        img_control_5.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_5.getX(), img_control_5.getY());


                        // Dropping above y = 40 clears int_image5 and hides the overlay.
                        if(img_control_5.getY() < 40) {

                            delete_background_selected();
                            int_image5 = 0;
                            img_control_5.setVisibility(View.GONE);
                            img_control_5.setX(100);
                            img_control_5.setY(100);

                        }else{

                            delete_background();
                            int_image5 = 1;
                            img_control_5.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_6 = (ImageView) findViewById(R.id.img_control_6);
        // Same drag handling, updating int_image6.
        img_control_6.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_6.getX(), img_control_6.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_6.setX((int) (StartPT.x + mv.x));
                        img_control_6.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_6.getX(), img_control_6.getY());


                        // Dropping above y = 40 clears int_image6 and hides the overlay.
                        if(img_control_6.getY() < 40) {

                            delete_background_selected();
                            int_image6 = 0;
                            img_control_6.setVisibility(View.GONE);
                            img_control_6.setX(100);
                            img_control_6.setY(100);

                        }else{

                            delete_background();
                            int_image6 = 1;
                            img_control_6.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_7 = (ImageView) findViewById(R.id.img_control_7);
        // Same drag handling, updating int_image7.
        img_control_7.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_7.getX(), img_control_7.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_7.setX((int) (StartPT.x + mv.x));
                        img_control_7.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_7.getX(), img_control_7.getY());


                        // Dropping above y = 40 clears int_image7 and hides the overlay.
                        if(img_control_7.getY() < 40) {

                            delete_background_selected();
                            int_image7 = 0;
                            img_control_7.setVisibility(View.GONE);
                            img_control_7.setX(100);
                            img_control_7.setY(100);

                        }else{

                            delete_background();
                            int_image7 = 1;
                            img_control_7.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_8 = (ImageView) findViewById(R.id.img_control_8);
        // Same drag handling, updating int_image8.
        img_control_8.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_8.getX(), img_control_8.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_8.setX((int) (StartPT.x + mv.x));
                        img_control_8.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_8.getX(), img_control_8.getY());


                        // Dropping above y = 40 clears int_image8 and hides the overlay.
                        if(img_control_8.getY() < 40) {

                            delete_background_selected();
                            int_image8 = 0;
                            img_control_8.setVisibility(View.GONE);
                            img_control_8.setX(100);
                            img_control_8.setY(100);

                        }else{

                            delete_background();
                            int_image8 = 1;
                            img_control_8.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_9 = (ImageView) findViewById(R.id.img_control_9);
        // Same drag handling, updating int_image9.
        img_control_9.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_9.getX(), img_control_9.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_9.setX((int) (StartPT.x + mv.x));
                        img_control_9.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_9.getX(), img_control_9.getY());


                        // Dropping above y = 40 clears int_image9 and hides the overlay.
                        if(img_control_9.getY() < 40) {

                            delete_background_selected();
                            int_image9 = 0;
                            img_control_9.setVisibility(View.GONE);
                            img_control_9.setX(100);
                            img_control_9.setY(100);

                        }else{

                            delete_background();
                            int_image9 = 1;
                            img_control_9.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_10 = (ImageView) findViewById(R.id.img_control_10);
        // Same drag handling, updating int_image10.
        img_control_10.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_10.getX(), img_control_10.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_10.setX((int) (StartPT.x + mv.x));
                        img_control_10.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_10.getX(), img_control_10.getY());


                        // Dropping above y = 40 clears int_image10 and hides the overlay.
                        if(img_control_10.getY() < 40) {

                            delete_background_selected();
                            int_image10 = 0;
                            img_control_10.setVisibility(View.GONE);
                            img_control_10.setX(100);
                            img_control_10.setY(100);

                        }else{

                            delete_background();
                            int_image10 = 1;
                            img_control_10.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_11 = (ImageView) findViewById(R.id.img_control_11);
        // Same drag handling, updating int_image11.
        img_control_11.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_11.getX(), img_control_11.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_11.setX((int) (StartPT.x + mv.x));
                        img_control_11.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_11.getX(), img_control_11.getY());


                        // Dropping above y = 40 clears int_image11 and hides the overlay.
                        if(img_control_11.getY() < 40) {

                            delete_background_selected();
                            int_image11 = 0;
                            img_control_11.setVisibility(View.GONE);
                            img_control_11.setX(100);
                            img_control_11.setY(100);

                        }else{

                            delete_background();
                            int_image11 = 1;
                            img_control_11.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_12 = (ImageView) findViewById(R.id.img_control_12);
        // Same drag handling, updating int_image12.
        img_control_12.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_12.getX(), img_control_12.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_12.setX((int) (StartPT.x + mv.x));
                        img_control_12.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_12.getX(), img_control_12.getY());


                        // Dropping above y = 40 clears int_image12 and hides the overlay.
                        if(img_control_12.getY() < 40) {

                            delete_background_selected();
                            int_image12 = 0;
                            img_control_12.setVisibility(View.GONE);
                            img_control_12.setX(100);
                            img_control_12.setY(100);

                        }else{

                            delete_background();
                            int_image12 = 1;
                            img_control_12.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_13 = (ImageView) findViewById(R.id.img_control_13);
        // Same drag handling, updating int_image13.
        img_control_13.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_13.getX(), img_control_13.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_13.setX((int) (StartPT.x + mv.x));
                        img_control_13.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_13.getX(), img_control_13.getY());


                        // Dropping above y = 40 clears int_image13 and hides the overlay.
                        if(img_control_13.getY() < 40) {

                            delete_background_selected();
                            int_image13 = 0;
                            img_control_13.setVisibility(View.GONE);
                            img_control_13.setX(100);
                            img_control_13.setY(100);

                        }else{

                            delete_background();
                            int_image13 = 1;
                            img_control_13.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_14 = (ImageView) findViewById(R.id.img_control_14);
        // Same drag handling, updating int_image14.
        img_control_14.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_14.getX(), img_control_14.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_14.setX((int) (StartPT.x + mv.x));
                        img_control_14.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_14.getX(), img_control_14.getY());


                        // Dropping above y = 40 clears int_image14 and hides the overlay.
                        if(img_control_14.getY() < 40) {

                            delete_background_selected();
                            int_image14 = 0;
                            img_control_14.setVisibility(View.GONE);
                            img_control_14.setX(100);
                            img_control_14.setY(100);

                        }else{

                            delete_background();
                            int_image14 = 1;
                            img_control_14.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_15 = (ImageView) findViewById(R.id.img_control_15);
        // Same drag handling, updating int_image15.
        img_control_15.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_15.getX(), img_control_15.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_15.setX((int) (StartPT.x + mv.x));
                        img_control_15.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_15.getX(), img_control_15.getY());


                        // Dropping above y = 40 clears int_image15 and hides the overlay.
                        if(img_control_15.getY() < 40) {

                            delete_background_selected();
                            int_image15 = 0;
                            img_control_15.setVisibility(View.GONE);
                            img_control_15.setX(100);
                            img_control_15.setY(100);

                        }else{

                            delete_background();
                            int_image15 = 1;
                            img_control_15.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_16 = (ImageView) findViewById(R.id.img_control_16);
        // Same drag handling, updating int_image16.
        img_control_16.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_16.getX(), img_control_16.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_16.setX((int) (StartPT.x + mv.x));
                        img_control_16.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_16.getX(), img_control_16.getY());


                        // Dropping above y = 40 clears int_image16 and hides the overlay.
                        if(img_control_16.getY() < 40) {

                            delete_background_selected();
                            int_image16 = 0;
                            img_control_16.setVisibility(View.GONE);
                            img_control_16.setX(100);
                            img_control_16.setY(100);

                        }else{

                            delete_background();
                            int_image16 = 1;
                            img_control_16.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_17 = (ImageView) findViewById(R.id.img_control_17);
        // Same drag handling, updating int_image17.
        img_control_17.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_17.getX(), img_control_17.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_17.setX((int) (StartPT.x + mv.x));
                        img_control_17.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_17.getX(), img_control_17.getY());


                        // Dropping above y = 40 clears int_image17 and hides the overlay.
                        if(img_control_17.getY() < 40) {

                            delete_background_selected();
                            int_image17 = 0;
                            img_control_17.setVisibility(View.GONE);
                            img_control_17.setX(100);
                            img_control_17.setY(100);

                        }else{

                            delete_background();
                            int_image17 = 1;
                            img_control_17.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_18 = (ImageView) findViewById(R.id.img_control_18);
        // Same drag handling, updating int_image18.
        img_control_18.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_18.getX(), img_control_18.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_18.setX((int) (StartPT.x + mv.x));
                        img_control_18.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_18.getX(), img_control_18.getY());


                        // Dropping above y = 40 clears int_image18 and hides the overlay.
                        if(img_control_18.getY() < 40) {

                            delete_background_selected();
                            int_image18 = 0;
                            img_control_18.setVisibility(View.GONE);
                            img_control_18.setX(100);
                            img_control_18.setY(100);

                        }else{

                            delete_background();
                            int_image18 = 1;
                            img_control_18.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_19 = (ImageView) findViewById(R.id.img_control_19);
        // Same drag handling, updating int_image19.
        img_control_19.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_19.getX(), img_control_19.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_19.setX((int) (StartPT.x + mv.x));
                        img_control_19.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_19.getX(), img_control_19.getY());


                        // Dropping above y = 40 clears int_image19 and hides the overlay.
                        if(img_control_19.getY() < 40) {

                            delete_background_selected();
                            int_image19 = 0;
                            img_control_19.setVisibility(View.GONE);
                            img_control_19.setX(100);
                            img_control_19.setY(100);

                        }else{

                            delete_background();
                            int_image19 = 1;
                            img_control_19.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        img_control_20 = (ImageView) findViewById(R.id.img_control_20);
        // Same drag handling for the last overlay, updating int_image20.
        img_control_20.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_20.getX(), img_control_20.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_20.setX((int) (StartPT.x + mv.x));
                        img_control_20.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_20.getX(), img_control_20.getY());


                        // Dropping above y = 40 clears int_image20 and hides the overlay.
                        if(img_control_20.getY() < 40) {

                            delete_background_selected();
                            int_image20 = 0;
                            img_control_20.setVisibility(View.GONE);
                            img_control_20.setX(100);
                            img_control_20.setY(100);

                        }else{

                            delete_background();
                            int_image20 = 1;
                            img_control_20.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });

    }


	/**
	 * Shows a dialog with camera and gallery buttons for each of the two slots. Each button sets
	 * int_image_type and starts the camera or the gallery directly, without the permission checks
	 * that pick_image makes.
	 */
	private void select_image(Context context)
	{
		// The dialog is local and final so the button listeners can dismiss it.
		final Dialog dialog=new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.cam_layout);
		// A transparent window background lets the layout's own shape show at the corners.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));		
		TextView txt_header=(TextView) dialog.findViewById(R.id.txt_header);
		TextView txt_camera=(TextView) dialog.findViewById(R.id.txt_camera);
		TextView txt_gallery=(TextView) dialog.findViewById(R.id.txt_gallery);
		
		txt_header.setTypeface(font);
		txt_camera.setTypeface(font);
		txt_gallery.setTypeface(font);
		
		Button btn_camera_item=(Button) dialog.findViewById(R.id.btn_camera_one);
		Button btn_camera_item_two=(Button) dialog.findViewById(R.id.btn_camera_two);
		Button btn_gallery_item=(Button) dialog.findViewById(R.id.btn_gallery_one);
		Button btn_gallery_item_two=(Button) dialog.findViewById(R.id.btn_gallery_two);
		
		btn_camera_item.setTypeface(font_btn);
		btn_camera_item_two.setTypeface(font_btn);
		btn_gallery_item.setTypeface(font_btn);
		btn_gallery_item_two.setTypeface(font_btn);
		
		
		
		// The first pair of buttons targets slot 1 and the second pair slot 2. int_image_type must
		// be set before the camera or gallery starts, because the result handlers read it later.
		btn_camera_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				int_image_type=1;
				captureImage();
				dialog.dismiss();
			}
		});
		
		btn_camera_item_two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				int_image_type=2;
				captureImage();
				dialog.dismiss();
			}
		});
		
		// The gallery buttons set the slot the same way and open the chooser through
		// pickFromGallery.
		btn_gallery_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				int_image_type=1;
				pickFromGallery();				
				dialog.dismiss();
			}
		});
		
		btn_gallery_item_two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				int_image_type=2;
				pickFromGallery();				
				dialog.dismiss();
			}
		});
		
		// The listener runs for every key event and returns true, so no key reaches the dialog's
		// default handling.
		dialog.setOnKeyListener(new OnKeyListener() {
		    @Override
		    public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
		        // Back ends the whole activity, not just this dialog.
		        if (keyCode == android.view.KeyEvent.KEYCODE_BACK)
		        {
		        	finish();
		        	dialog.dismiss();
		        }
		        // Every key event, back included, shows this toast.
		        Toast.makeText(PreEditorActivity.this, "Please wait", Toast.LENGTH_SHORT).show();
		        return true;
		    }
		});
		dialog.show();
	}
	
    /*Starting the Gallery and waiting for the result */
	private void pickFromGallery()
	{
		// Tells DownloadAsync to decode the result through the content resolver, since a gallery
		// pick returns a content Uri rather than a file path.
		str_image_type="1";
		// Any app that handles GET_CONTENT for images can answer; createChooser lets the user pick
		// one each time.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// ACTION_REQUEST_GALLERY is matched in onActivityResult.
		startActivityForResult(Intent.createChooser(intent, "Choose a Picture"), ACTION_REQUEST_GALLERY);
		
	}
	
	/*Starting the default camera, saving the photo to a file and waiting for the result */
	private void captureImage() 
	{
		// Marks the load as a file decode. DownloadAsync only uses this on the API ≤ KITKAT path,
		// because the newer path loads through LoadCameraImage.
		str_image_type="2";
		// Up to KITKAT the camera writes to a file Uri in public Pictures; later versions write to
		// an app-specific file shared through FileProvider.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
		{
			// On this path the intent is started without checking that a camera app exists.
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The Uri is kept in a field, and saved in onSaveInstanceState, because
			// onActivityResult needs it and the camera intent returns no data for EXTRA_OUTPUT
			// captures.
			mImageCaptureUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
			
		    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,mImageCaptureUri);
		    // PICK_FROM_CAMERA is matched in onActivityResult for both branches.
		    startActivityForResult(cameraIntent, PICK_FROM_CAMERA);
		}
		else
		{
			// On newer versions the file is created only if some app can handle the capture
			// intent; otherwise nothing happens and no message is shown.
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			
		    // Ensure that there's a camera activity to handle the intent
		    if (takePictureIntent.resolveActivity(getPackageManager()) != null)
		    {
		        // Create the File where the photo should go
		        File photoFile = null;
		        // An IOException from creating the file is swallowed, leaving photoFile null so
		        // the capture is skipped.
		        try 
		        {
		            // createImageFile also stores the path in mCurrentPhotoPath, which
		            // LoadCameraImage reads when the result arrives.
		            photoFile = createImageFile();
		        } catch (IOException ex) {}
		        
		        // Continue only if the File was successfully created
		        
		        if (photoFile != null)
		        {
		            // The authority string must match the FileProvider declared in the app
		            // manifest, or getUriForFile throws IllegalArgumentException.
		            Uri photoURI = FileProvider.getUriForFile(this,"com.bradania.seaframesdual.fileprovider",photoFile);
		            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
		            // Shares PICK_FROM_CAMERA with the old path; onActivityResult tells them apart
		            // by API level again.
		            startActivityForResult(takePictureIntent, PICK_FROM_CAMERA);
		        }
		    }	
		}
	}
	
	/**
	 * Creates an empty JPEG file in the app-specific Pictures directory for the camera app to
	 * fill.
	 */
	private File createImageFile() throws IOException 
	{
	    // Create an image file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    // The date pattern has no Locale argument, so the default locale formats it.
	    String imageFileName = "JPEG_" + timeStamp + "_";
	    // getExternalFilesDir is private to the app, so no storage permission is needed to write
	    // here on newer API levels.
	    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	    // createTempFile inserts generated characters between prefix and suffix, giving a name
	    // like "JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg" that stays unique even within one second.
	    File image = File.createTempFile(imageFileName,  ".jpg",storageDir);
	    // Remember the path so the photo can be loaded once the camera returns
	    mCurrentPhotoPath = image.getAbsolutePath();
	    return image;
	}
	
	/**
	 * The bundle keys written here must match those read in onRestoreInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The activity can be recreated while the camera app is in front. The pre-API-20 target
		// Uri, the later photo path and the slot being filled are kept here so onActivityResult
		// can still find the photo and its slot.
		outState.putParcelable("file_uri", mImageCaptureUri);
		outState.putString("photo_path", mCurrentPhotoPath);
		outState.putInt("image_type", int_image_type);
	}
	
	/**
	 * Runs during recreation, before the pending camera result reaches onActivityResult, so
	 * LoadCameraImage and loadAsync see the saved path, Uri and slot.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
		// A null parcelable simply restores null, as happens on the newer path, where only
		// mCurrentPhotoPath is set.
		mImageCaptureUri = savedInstanceState.getParcelable("file_uri");
		mCurrentPhotoPath = savedInstanceState.getString("photo_path");
		// Restoring the slot makes the returned photo land in the slot the user chose before
		// recreation.
		int_image_type = savedInstanceState.getInt("image_type");
	}
	
	/** Create a file Uri for saving an image */
    public Uri getOutputMediaFileUri(int type) {
          return Uri.fromFile(getOutputMediaFile(type));
    }

    /** Create a File for saving an image */
    private static File getOutputMediaFile(int type) 
    {
          // Uses the public Pictures directory, which needs storage permission. The method is
          // static, so it uses only Environment and no Context.
          File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),IMAGE_DIRECTORY_NAME);

          // Create the storage directory if it does not exist
          if (! mediaStorageDir.exists())
          {
                // If the folder is missing and cannot be created, the failure is logged and null
                // is returned.
                if (! mediaStorageDir.mkdirs())
                {
                      Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "+ IMAGE_DIRECTORY_NAME + " directory");
                      return null;
                }
          }

          // Create a media file name
          String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
          File mediaFile;
          // Only MEDIA_TYPE_IMAGE yields a file. Any other type, or a failure to create the
          // folder, returns null.
          if (type == MEDIA_TYPE_IMAGE)
          {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
          }
          else 
          {
                return null;
          }
          
  		return mediaFile;
    }
	
    /*If result is returned this block will run and file is going to load in background.*/
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	 {
		// Request codes: PICK_FROM_CAMERA is a camera capture, ACTION_REQUEST_GALLERY a gallery
		// pick, and PRISMA_REQUEST_CODE_ONE and PRISMA_REQUEST_CODE_TWO are the two prisma
		// results. A non-OK result does nothing.
		if(requestCode==PICK_FROM_CAMERA)
		{
			// A cancelled or failed capture returns a code other than OK and loads nothing.
			if(resultCode==RESULT_OK)
			{				
					// The API level test must match the one in captureImage, which decided where
					// the photo was written.
					if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
					{
						try 
						{
							// The old path decodes the saved file Uri in DownloadAsync; any
							// exception is swallowed.
							loadAsync(mImageCaptureUri);
						} catch (Exception e)
						{
						}
					}
					else 
					{
						// The newer path decodes mCurrentPhotoPath synchronously on the UI thread.
						LoadCameraImage();
					}
			}
		}
		else if(requestCode==ACTION_REQUEST_GALLERY)
		{
			// Only an OK result carries an Intent with the picked Uri.
			if(resultCode==RESULT_OK)
			{				
					try 
					{
						// A null data Intent throws here, and the empty catch absorbs it.
						loadAsync(data.getData());
					} catch (Exception e)
					{
					}
			}
		}
		else if(requestCode==PRISMA_REQUEST_CODE_ONE)
		{
			if(resultCode==RESULT_OK)
			{
				// Both prisma requests hand their bitmap back through Utility.resultBitmap, not the
				// result Intent. PRISMA_REQUEST_CODE_ONE fills the first slot and
				// PRISMA_REQUEST_CODE_TWO the second.
				bm_bitmap_prisma1=Utility.resultBitmap;
					// Only the prisma copy and the view change here; bm_bitmap_from still holds
					// the loaded image, and the effects and the next prisma call read that field.
					photo_img_one.setImageBitmap(bm_bitmap_prisma1);
					// MATRIX scaling with a max zoom of 4 lets the TouchImageView pan and zoom the
					// result, just as after a normal load.
					photo_img_one.setScaleType(ScaleType.MATRIX);
					photo_img_one.setMaxZoom(4f);
					photo_img_one.setClickable(true);
					photo_img_one.setEnabled(true);
			}
		}
		else if(requestCode==PRISMA_REQUEST_CODE_TWO)
		{
			if(resultCode==RESULT_OK)
			{
				// The second slot takes the result the same way, leaving bm_bitmap_to as it was.
				bm_bitmap_prisma2=Utility.resultBitmap;
					photo_img_two.setImageBitmap(bm_bitmap_prisma2);
					photo_img_two.setScaleType(ScaleType.MATRIX);
					photo_img_two.setMaxZoom(4f);
					photo_img_two.setClickable(true);
					photo_img_two.setEnabled(true);
			}
		}
		}
	 
	 /**
	  * Reads the camera file from mCurrentPhotoPath, resizes it, puts it into the chosen slot and
	  * then offers the prisma effect.
	  */
	 private void LoadCameraImage()
	 {
		 // mCurrentPhotoPath is a plain absolute path with no scheme, so the parsed Uri's
		 // getPath() returns that same path.
		 Uri mImageUri = Uri.parse(mCurrentPhotoPath);
		 
		 	// Unlike loadAsync, the slot's previous bitmap is not recycled before it is replaced.
		 	File file = new File(mImageUri.getPath());
		 	try 
		 	{
			 // A missing file raises FileNotFoundException, an IOException, so the catch below
			 // returns before any slot changes.
			 FileInputStream in=new FileInputStream(file);
			 // The full-size photo is decoded first and then passed to Utility.getResizedBitmap
			 // with 500 as its size argument.
			 bm_bitmap=Utility.getResizedBitmap(BitmapFactory.decodeStream(in),500);
			 in.close();
			 
			 // Slot 1 gets the image when int_image_type is 1; any other value sends it to slot 2.
			 if(int_image_type==1)
			    {
					bm_bitmap_from	=	bm_bitmap;
					bm_bitmap_prisma1=bm_bitmap;
					photo_img_one.setImageBitmap(bm_bitmap_from);
					photo_img_one.setScaleType(ScaleType.MATRIX);
					photo_img_one.setMaxZoom(4f);
					photo_img_one.setClickable(true);
					photo_img_one.setEnabled(true);
					
				}
				else 
				{
					bm_bitmap_to	=	bm_bitmap;
					bm_bitmap_prisma2=bm_bitmap;
					photo_img_two.setImageBitmap(bm_bitmap_to);
					photo_img_two.setScaleType(ScaleType.MATRIX);
					photo_img_two.setMaxZoom(4f);
					photo_img_two.setClickable(true);
					photo_img_two.setEnabled(true);
				}
			 	// Asked after every camera load that succeeds; answering no keeps the photo as
			 	// loaded.
			 	showDialogPrisma(PreEditorActivity.this,"Do you want prissma effect on your selected image?");
		 	
		 	} 
		 	catch (IOException e) 
			{
				// A read failure leaves both slots unchanged and shows no message.
				return;
			}		 
	 }
	 
	 /*Background process for loading the file in system memory.*/
	 private void loadAsync(Uri uri)
	 {
		
		// The old bitmap is recycled before DownloadAsync decodes the new one, so both are not
		// held at once; the slot's fields that may hold it are cleared too, so a load that fails
		// leaves the slot empty. Any type other than 1 or 2 leaves both views untouched.
		if(int_image_type==1)
		{
			// Only a BitmapDrawable exposes a bitmap to recycle; other drawables, or none, are
			// only cleared.
			Drawable imgDraw = photo_img_one.getDrawable();
			if (imgDraw != null && imgDraw instanceof BitmapDrawable) 
			{
				BitmapDrawable bd =  ((BitmapDrawable) photo_img_one.getDrawable());
			    if( bd.getBitmap() != null) 
			    {
			        ((BitmapDrawable) photo_img_one.getDrawable()).getBitmap().recycle();
			    }
			}
			// The view drops its reference before the fields are nulled, so nothing still draws
			// the recycled bitmap.
			photo_img_one.setImageDrawable(null);	        
			bm_bitmap_from = bm_bitmap_prisma1 = null;
		}
		else if(int_image_type==2)
		{
			Drawable imgDraw = photo_img_two.getDrawable();
			if (imgDraw != null && imgDraw instanceof BitmapDrawable) 
			{
				BitmapDrawable bd =  ((BitmapDrawable) photo_img_two.getDrawable());
			    if( bd.getBitmap() != null) 
			    {
			        ((BitmapDrawable) photo_img_two.getDrawable()).getBitmap().recycle();
			    }
			}
			photo_img_two.setImageDrawable(null);	       
			bm_bitmap_to = bm_bitmap_prisma2 = null;
		}
		// The decode and the placement into a slot happen in DownloadAsync, which reads
		// int_image_type again when it finishes.
		new DownloadAsync().execute(uri);
	 }
	 
		/**
		 * Returns to the frame list. onCreate and every accept or cancel helper except the camera
		 * pair call this.
		 */
		private void frames()
		{
			// Only one of the three strips is visible at a time; the tool helpers switch among
			// them.
			ll_frames.setVisibility(View.VISIBLE);
			ll_effects.setVisibility(View.GONE);
			ll_emoticons.setVisibility(View.GONE);
			
			// frame_images clears and rebuilds the thumbnail rows on every call, so any selection
			// highlight is lost.
			frame_images();
		}
		
		/**
		 * Opens the effects strip. The emoji overlays are frozen first, so dragging cannot
		 * interfere while effects are applied.
		 */
		private void show_effects()
		{
			emoticonsHide();
			// Disabled overlays stop receiving touches through their OnTouchListener, so they stay
			// where they are.
			emoticons_disable_enable(false);
			ll_frames.setVisibility(View.GONE);
			ll_effects.setVisibility(View.VISIBLE);
			ll_emoticons.setVisibility(View.GONE);
			
			// The thumbnails load only when the strip opens; effectsHide clears them when the
			// emoji tool opens.
			btn_ef_1.setBackgroundResource(R.drawable.u1);
			btn_ef_2.setBackgroundResource(R.drawable.u2);
		    btn_ef_3.setBackgroundResource(R.drawable.u3);
			btn_ef_4.setBackgroundResource(R.drawable.u4);
			btn_ef_5.setBackgroundResource(R.drawable.u5);
			btn_ef_6.setBackgroundResource(R.drawable.u6);
			btn_ef_7.setBackgroundResource(R.drawable.u7);
			btn_ef_8.setBackgroundResource(R.drawable.u8);
			btn_ef_9.setBackgroundResource(R.drawable.u9);
			btn_ef_10.setBackgroundResource(R.drawable.u10);
			btn_ef_11.setBackgroundResource(R.drawable.u11);
			btn_ef_12.setBackgroundResource(R.drawable.u12);
			btn_ef_13.setBackgroundResource(R.drawable.u13);
			btn_ef_14.setBackgroundResource(R.drawable.u14);
			btn_ef_15.setBackgroundResource(R.drawable.u15);
			btn_ef_16.setBackgroundResource(R.drawable.u16);
			btn_ef_17.setBackgroundResource(R.drawable.u17);
			btn_ef_18.setBackgroundResource(R.drawable.u18);
			btn_ef_19.setBackgroundResource(R.drawable.u19);
			btn_ef_20.setBackgroundResource(R.drawable.u20);
			btn_ef_21.setBackgroundResource(R.drawable.u21);
			
		}
		
		/**
		 * Passing 0 to setBackgroundResource removes each effect button's background.
		 */
		private void effectsHide()
		{
			btn_ef_1.setBackgroundResource(0);
			btn_ef_2.setBackgroundResource(0);
		    btn_ef_3.setBackgroundResource(0);
			btn_ef_4.setBackgroundResource(0);
			btn_ef_5.setBackgroundResource(0);
			btn_ef_6.setBackgroundResource(0);
			btn_ef_7.setBackgroundResource(0);
			btn_ef_8.setBackgroundResource(0);
			btn_ef_9.setBackgroundResource(0);
			btn_ef_10.setBackgroundResource(0);
			btn_ef_11.setBackgroundResource(0);
			btn_ef_12.setBackgroundResource(0);
			btn_ef_13.setBackgroundResource(0);
			btn_ef_14.setBackgroundResource(0);
			btn_ef_15.setBackgroundResource(0);
			btn_ef_16.setBackgroundResource(0);
			btn_ef_17.setBackgroundResource(0);
			btn_ef_18.setBackgroundResource(0);
			btn_ef_19.setBackgroundResource(0);
			btn_ef_20.setBackgroundResource(0);
			btn_ef_21.setBackgroundResource(0);
		}
		
		/**
		 * Opens the emoji picker and enables the overlays for dragging, while effectsHide clears
		 * the effect thumbnails.
		 */
		private void show_emoticons()
		{
			
			effectsHide();
			// Enabling lets the overlay touch listeners handle drags again.
			emoticons_disable_enable(true);
			ll_frames.setVisibility(View.GONE);
			ll_effects.setVisibility(View.GONE);
			ll_emoticons.setVisibility(View.VISIBLE);
			// control_layout must be visible for the picker to show; btn_cancel_emoticons hides it
			// again.
			control_layout.setVisibility(View.VISIBLE);
			
			// Thumbnail N shows drawable eN, the same drawable that images_visibility puts on
			// overlay N.
			img1.setImageResource(R.drawable.e1);
			img2.setImageResource(R.drawable.e2);
			img3.setImageResource(R.drawable.e3);
			img4.setImageResource(R.drawable.e4);
			img5.setImageResource(R.drawable.e5);
			img6.setImageResource(R.drawable.e6);
			img7.setImageResource(R.drawable.e7);
			img8.setImageResource(R.drawable.e8);
			img9.setImageResource(R.drawable.e9);
			img10.setImageResource(R.drawable.e10);
			img11.setImageResource(R.drawable.e11);
			img12.setImageResource(R.drawable.e12);
			img13.setImageResource(R.drawable.e13);
			img14.setImageResource(R.drawable.e14);
			img15.setImageResource(R.drawable.e15);
			img16.setImageResource(R.drawable.e16);
			img17.setImageResource(R.drawable.e17);
			img18.setImageResource(R.drawable.e18);
			img19.setImageResource(R.drawable.e19);
			img20.setImageResource(R.drawable.e20);
			
		}
	
		/**
		 * Clears the picker thumbnails' backgrounds; show_effects calls this as it hides the emoji
		 * tool.
		 */
		private void emoticonsHide()
		{
			img1.setBackgroundResource(0);
			img2.setBackgroundResource(0);
			img3.setBackgroundResource(0);
			img4.setBackgroundResource(0);
			img5.setBackgroundResource(0);
			img6.setBackgroundResource(0);
			img7.setBackgroundResource(0);
			img8.setBackgroundResource(0);
			img9.setBackgroundResource(0);
			img10.setBackgroundResource(0);
			img11.setBackgroundResource(0);
			img12.setBackgroundResource(0);
			img13.setBackgroundResource(0);
			img14.setBackgroundResource(0);
			img15.setBackgroundResource(0);
			img16.setBackgroundResource(0);
			img17.setBackgroundResource(0);
			img18.setBackgroundResource(0);
			img19.setBackgroundResource(0);
			img20.setBackgroundResource(0);
		}
		
		/**
		 * Sets both enabled and clickable on all 20 overlays. A disabled view does not pass
		 * touches to its OnTouchListener, so false stops dragging.
		 */
		private void emoticons_disable_enable(boolean bol)
		{
			img_control_1.setEnabled(bol);img_control_1.setClickable(bol);
			img_control_2.setEnabled(bol);img_control_2.setClickable(bol);
			img_control_3.setEnabled(bol);img_control_3.setClickable(bol);
			img_control_4.setEnabled(bol);img_control_4.setClickable(bol);
			img_control_5.setEnabled(bol);img_control_5.setClickable(bol);
			img_control_6.setEnabled(bol);img_control_6.setClickable(bol);
			img_control_7.setEnabled(bol);img_control_7.setClickable(bol);
			img_control_8.setEnabled(bol);img_control_8.setClickable(bol);
			img_control_9.setEnabled(bol);img_control_9.setClickable(bol);
			img_control_10.setEnabled(bol);img_control_10.setClickable(bol);
			img_control_11.setEnabled(bol);img_control_11.setClickable(bol);
			img_control_12.setEnabled(bol);img_control_12.setClickable(bol);
			img_control_13.setEnabled(bol);img_control_13.setClickable(bol);
			img_control_14.setEnabled(bol);img_control_14.setClickable(bol);
			img_control_15.setEnabled(bol);img_control_15.setClickable(bol);
			img_control_16.setEnabled(bol);img_control_16.setClickable(bol);
			img_control_17.setEnabled(bol);img_control_17.setClickable(bol);
			img_control_18.setEnabled(bol);img_control_18.setClickable(bol);
			img_control_19.setEnabled(bol);img_control_19.setClickable(bol);
			img_control_20.setEnabled(bol);img_control_20.setClickable(bol);
			
		}
		
		/**
		 * Shows the camera or gallery choice for the slot already set in int_image_type, asking
		 * for a missing permission before it opens either.
		 */
		private void pick_image(Context context)
		{
			final Dialog dialog=new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.camera_layout);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));		
			
			ImageView img_camera=(ImageView) dialog.findViewById(R.id.dialog_img_camera);
			ImageView img_gallery=(ImageView) dialog.findViewById(R.id.dialog_img_gallery);
			
			
			
			// The camera needs both the camera permission and storage; the first missing one is
			// requested, and int_camera = 1 makes the grant start the capture.
			img_camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// With both flags true the capture starts at once, and the analytics event
					// records the slot number.
					if(camera_permission && storage_permission)
					{
						captureImage();
						sendGoogleAnalytic("Camera Image for frame : "+int_image_type);
					}
					else if(!camera_permission)
					{
						// Example: camera missing, storage held. int_camera becomes 1 and code 0
						// is requested; on grant, onRequestPermissionsResult starts captureImage.
						int_camera=1;
						// The request is made only if the system still reports the permission as
						// denied.
						if (ContextCompat.checkSelfPermission(PreEditorActivity.this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { ActivityCompat.requestPermissions(PreEditorActivity.this,new String[]{android.Manifest.permission.CAMERA},0);}
				    }
					else if(!storage_permission)
					{
						// int_camera becomes 1 when a permission is requested from the camera
						// path.
						int_camera=1;
						// Storage is requested under code 1; on grant, int_camera is reset to 0
						// and the capture starts.
						if (ContextCompat.checkSelfPermission(PreEditorActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { ActivityCompat.requestPermissions(PreEditorActivity.this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},1);}
				    }
					// The dialog closes in every branch, including while a permission prompt is
					// still open.
					dialog.dismiss();
				}
			});
			
			// The gallery needs only storage; without it, int_camera = 0 makes a code-1 grant open
			// the gallery.
			img_gallery.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					// The camera flag is not checked, because picking from the gallery needs no
					// camera.
					if(storage_permission)
					{
						pickFromGallery();
						sendGoogleAnalytic("Gellery Image for frame : "+int_image_type);
					}
					else
					{
						int_camera=0;
						// As on the camera path, the request is skipped if the system already
						// reports the permission as granted.
						if (ContextCompat.checkSelfPermission(PreEditorActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							ActivityCompat.requestPermissions(PreEditorActivity.this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
						}
					}
					dialog.dismiss();
				}
			});
			
			// As in select_image, back finishes the activity and every key is consumed.
			dialog.setOnKeyListener(new OnKeyListener() {
			    @Override
			    public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
			        if (keyCode == android.view.KeyEvent.KEYCODE_BACK)
			        {
			        	finish();
			        	dialog.dismiss();
			        }
			        return true;
			    }
			});
			dialog.show();
		}
		
		

    /**
     * Routes every registered tap. Tool buttons set str_btn_type and swap the toolbar; yes and
     * cancel close the tool that str_btn_type names; effect and emoji thumbnails act on the photo.
     */
    @Override
    public void onClick(View v) {

        // The camera button only swaps the toolbar to show the two slot buttons; the images are
        // picked through btn_imgOne and btn_imgTwo.
        if(v == btn_camera) {
            str_btn_type = "camera";
            btn_hide_camera();
        } else if(v == btn_imgOne) {
            // The slot number is set before pick_image, because the permission, load and prisma
            // steps all read int_image_type later.
            sendGoogleAnalytic("Frame Image 1 Button Pressed");
            // Slot 1 is the first photo view.
            int_image_type = 1;
            pick_image(PreEditorActivity.this);
        } else if(v == btn_imgTwo) {
            sendGoogleAnalytic("Frame Image 2 Button Pressed");
            int_image_type = 2;
            pick_image(PreEditorActivity.this);
        } else if(v == btn_emoticons) {
            // load_ads shows the interstitial only if one is already loaded, so the tool opens
            // either way.
            load_ads();
            sendGoogleAnalytic("Emoji Button Pressed");
            // The mode must be set so that yes, cancel and back know that the emoji tool is open.
            str_btn_type = "emoticons";
            btn_hide_emoticons();
            show_emoticons();
        } else if(v == btn_text) {
            load_ads();
            sendGoogleAnalytic("Text Button Pressed");
            str_btn_type = "text";
            // btn_hide enables the text overlay and swaps the toolbar before the text dialog opens
            // over it.
            btn_hide();
            dialog_Text();
        } else if(v == btn_save) {
            sendGoogleAnalytic("Save Button Pressed");
            // An AsyncTask instance can run only once, so a new one is created for every save.
            saves sv = new saves();
            sv.execute("");
        } else if(v == btn_effect) {
            load_ads();
            sendGoogleAnalytic("Effect Button Pressed");
            str_btn_type = "effect";
            btn_hide_effects();
            show_effects();
        } else if(v == btn_share) {
            load_ads();
            sendGoogleAnalytic("Share Button Pressed");
            // Share takes a fresh snapshot and writes a new file each time rather than reusing an
            // earlier save.
            shares sh = new shares();
            sh.execute("");
        } else if(v == btn_yes) {
            // Yes keeps what the tool produced: the text image, the emoji overlays, the effect
            // output or the loaded photos. With str_btn_type empty, nothing happens.
            if (str_btn_type.equalsIgnoreCase("text")) {
                sendGoogleAnalytic("Text Yes Button Pressed");
                btn_show();
            } else if(str_btn_type.equalsIgnoreCase("emoticons")) {
                sendGoogleAnalytic("Emoji Yes Button Pressed");
                btn_show_emoticons();
            } else if(str_btn_type.equalsIgnoreCase("effect")) {
                sendGoogleAnalytic("Effect Yes Button Pressed");
                btn_show_effects();
            } else if(str_btn_type.equalsIgnoreCase("camera")) {
                sendGoogleAnalytic("Camera Yes Button Pressed");
                btn_show_camera();
            }
        } else if(v == btn_cancel) {
            // Cancel undoes the tool's work: it clears the text image, hides the emoji menu,
            // restores the photos from the prisma copies, or resets both slots to the trans
            // drawable.
            if (str_btn_type.equalsIgnoreCase("text")) {
                sendGoogleAnalytic("Text Cancel Button Pressed");
                btn_cancel();
            } else if(str_btn_type.equalsIgnoreCase("emoticons")) {
                sendGoogleAnalytic("Emoji Cancel Button Pressed");
                btn_cancel_emoticons();
            } else if(str_btn_type.equalsIgnoreCase("effect")) {
                sendGoogleAnalytic("Effect Cancel Button Pressed");
                btn_cancel_effects();
            } else if(str_btn_type.equalsIgnoreCase("camera")) {
                sendGoogleAnalytic("Camera Cancel Button Pressed");
                btn_cancel_camera();
            }
        } else if(v == btn_ef_1) {
            // The effect number travels as a string; effects.doInBackground compares it with
            // equalsIgnoreCase.
            effects obj = new effects();
            obj.execute("1");
            sendGoogleAnalytic("Effect 1 Pressed");
        } else if(v == btn_ef_2) {
            effects obj = new effects();
            obj.execute("2");
            sendGoogleAnalytic("Effect 2 Pressed");
        } else if(v == btn_ef_3) {
            effects obj = new effects();
            obj.execute("3");
            sendGoogleAnalytic("Effect 3 Pressed");
        } else if(v == btn_ef_4) {
            effects obj = new effects();
            obj.execute("4");
            sendGoogleAnalytic("Effect 4 Pressed");
        }  else if(v == btn_ef_5) {
            effects obj = new effects();
            obj.execute("5");
            sendGoogleAnalytic("Effect 5 Pressed");
        }  else if(v == btn_ef_6) {
            effects obj = new effects();
            obj.execute("6");
            sendGoogleAnalytic("Effect 6 Pressed");
        }  else if(v == btn_ef_7) {
            effects obj = new effects();
            obj.execute("7");
            sendGoogleAnalytic("Effect 7 Pressed");
        }  else if(v == btn_ef_8) {
            effects obj = new effects();
            obj.execute("8");
            sendGoogleAnalytic("Effect 8 Pressed");
        }  else if(v == btn_ef_9) {
            effects obj = new effects();
            obj.execute("9");
            sendGoogleAnalytic("Effect 9 Pressed");
        }  else if(v == btn_ef_10) {
            effects obj = new effects();
            obj.execute("10");
            sendGoogleAnalytic("Effect 10 Pressed");
        }  else if(v == btn_ef_11) {
            effects obj = new effects();
            obj.execute("11");
            sendGoogleAnalytic("Effect 11 Pressed");
        }  else if(v == btn_ef_12) {
            effects obj = new effects();
            obj.execute("12");
            sendGoogleAnalytic("Effect 12 Pressed");
        }  else if(v == btn_ef_13) {
            effects obj = new effects();
            obj.execute("13");
            sendGoogleAnalytic("Effect 13 Pressed");
        }  else if(v == btn_ef_14) {
            effects obj = new effects();
            obj.execute("14");
            sendGoogleAnalytic("Effect 14 Pressed");
        }  else if(v == btn_ef_15) {
            effects obj = new effects();
            obj.execute("15");
            sendGoogleAnalytic("Effect 15 Pressed");
        }  else if(v == btn_ef_16) {
            effects obj = new effects();
            obj.execute("16");
            sendGoogleAnalytic("Effect 16 Pressed");
        }  else if(v == btn_ef_17) {
            effects obj = new effects();
            obj.execute("17");
            sendGoogleAnalytic("Effect 17 Pressed");
        }  else if(v == btn_ef_18) {
            effects obj = new effects();
            obj.execute("18");
            sendGoogleAnalytic("Effect 18 Pressed");
        }  else if(v == btn_ef_19) {
            effects obj = new effects();
            obj.execute("19");
            sendGoogleAnalytic("Effect 19 Pressed");
        }  else if(v == btn_ef_20) {
            effects obj = new effects();
            obj.execute("20");
            sendGoogleAnalytic("Effect 20 Pressed");
        } else if(v == btn_ef_21) {
            effects obj = new effects();
            obj.execute("21");
            sendGoogleAnalytic("Effect 21 Pressed");
        } else if(v == img1) {
            // The thumbnail's number selects the overlay with the same number.
            images_visibility(1);
            sendGoogleAnalytic("Emoji 1 Pressed");
        } else if(v == img2) {
            images_visibility(2);
            sendGoogleAnalytic("Emoji 2 Pressed");
        } else if(v == img3) {
            images_visibility(3);
            sendGoogleAnalytic("Emoji 3 Pressed");
        } else if(v == img4) {
            images_visibility(4);
            sendGoogleAnalytic("Emoji 4 Pressed");
        } else if(v == img5) {
            images_visibility(5);
            sendGoogleAnalytic("Emoji 5 Pressed");
        } else if(v == img6) {
            images_visibility(6);
            sendGoogleAnalytic("Emoji 6 Pressed");
        } else if(v == img7) {
            images_visibility(7);
            sendGoogleAnalytic("Emoji 7 Pressed");
        } else if(v == img8) {
            images_visibility(8);
            sendGoogleAnalytic("Emoji 8 Pressed");
        } else if(v == img9) {
            images_visibility(9);
            sendGoogleAnalytic("Emoji 9 Pressed");
        } else if(v == img10) {
            images_visibility(10);
            sendGoogleAnalytic("Emoji 10 Pressed");
        } else if(v == img11) {
            images_visibility(11);
            sendGoogleAnalytic("Emoji 11 Pressed");
        } else if(v == img12) {
            images_visibility(12);
            sendGoogleAnalytic("Emoji 12 Pressed");
        } else if(v == img13) {
            images_visibility(13);
            sendGoogleAnalytic("Emoji 13 Pressed");
        } else if(v == img14) {
            images_visibility(14);
            sendGoogleAnalytic("Emoji 14 Pressed");
        } else if(v == img15) {
            images_visibility(15);
            sendGoogleAnalytic("Emoji 15 Pressed");
        } else if(v == img16) {
            images_visibility(16);
            sendGoogleAnalytic("Emoji 16 Pressed");
        } else if(v == img17) {
            images_visibility(17);
            sendGoogleAnalytic("Emoji 17 Pressed");
        } else if(v == img18) {
            images_visibility(18);
            sendGoogleAnalytic("Emoji 18 Pressed");
        } else if(v == img19) {
            images_visibility(19);
            sendGoogleAnalytic("Emoji 19 Pressed");
        } else if(v == img20) {
            images_visibility(20);
            sendGoogleAnalytic("Emoji 20 Pressed");
        }

    }

    /**
     * Shows the drop zone; the drag listeners call this on every move.
     */
    private void call_delete_background() {
        ll_delete.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the drop zone when the finger lifts.
     */
    private void call_images_background() {
        ll_delete.setVisibility(View.GONE);
    }

    /**
     * The normal look of the drop zone and its trash icon, used while the overlay is outside the
     * delete area.
     */
    private void delete_background() {
        ll_delete.setBackgroundResource(R.drawable.gradient);
        img0.setBackgroundResource(R.drawable.delete);
    }
    /**
     * The highlighted look, used while the overlay is above y = 40 and would be removed.
     */
    private void delete_background_selected() {
        ll_delete.setBackgroundResource(R.drawable.gradient_selected);
        img0.setBackgroundResource(R.drawable.delete_selected);
    }
    // Toggles the emoji overlay with the given number on or off.
    private void images_visibility(int value) {
        // Each branch reads the overlay's flag: 0 sets the eN background, shows the overlay and
        // sets the flag to 1, while 1 hides it and sets 0. Values outside 1–20 change nothing.
        if (value == 1) {
            // Example: tapping thumbnail 3 twice shows overlay 3 and then hides it. Its position
            // stays wherever it was last dragged.
            if(int_image1 == 0) {
                int_image1 = 1;
                // The emoji is set as the background, not the image source, so it scales to the
                // overlay's bounds.
                img_control_1.setBackgroundResource(R.drawable.e1);
                img_control_1.setVisibility(View.VISIBLE);
            } else {
                int_image1 = 0;
                // Hiding keeps the current position; only a drop into the delete zone resets it to
                // (100,100).
                img_control_1.setVisibility(View.GONE);
            }
        } else if (value == 2) {
            if(int_image2 == 0) {
                int_image2 = 1;
                img_control_2.setBackgroundResource(R.drawable.e2);
                img_control_2.setVisibility(View.VISIBLE);
            } else {
                int_image2 = 0;
                img_control_2.setVisibility(View.GONE);
            }
        } else if (value == 3) {
            if(int_image3 == 0) {
                int_image3 = 1;
                img_control_3.setBackgroundResource(R.drawable.e3);
                img_control_3.setVisibility(View.VISIBLE);
            } else {
                int_image3 = 0;
                img_control_3.setVisibility(View.GONE);
            }
        } else if (value == 4) {
            if(int_image4 == 0) {
                int_image4 = 1;
                img_control_4.setBackgroundResource(R.drawable.e4);
                img_control_4.setVisibility(View.VISIBLE);
            } else {
                int_image4 = 0;
                img_control_4.setVisibility(View.GONE);
            }
        } else if (value == 5) {
            if(int_image5 == 0) {
                int_image5 = 1;
                img_control_5.setBackgroundResource(R.drawable.e5);
                img_control_5.setVisibility(View.VISIBLE);
            } else {
                int_image5 = 0;
                img_control_5.setVisibility(View.GONE);
            }
        } else if (value == 6) {
            if(int_image6 == 0) {
                int_image6 = 1;
                img_control_6.setBackgroundResource(R.drawable.e6);
                img_control_6.setVisibility(View.VISIBLE);
            } else {
                int_image6 = 0;
                img_control_6.setVisibility(View.GONE);
            }
        } else if (value == 7) {
            if(int_image7 == 0) {
                int_image7 = 1;
                img_control_7.setBackgroundResource(R.drawable.e7);
                img_control_7.setVisibility(View.VISIBLE);
            } else {
                int_image7 = 0;
                img_control_7.setVisibility(View.GONE);
            }
        } else if (value == 8) {
            if(int_image8 == 0) {
                int_image8 = 1;
                img_control_8.setBackgroundResource(R.drawable.e8);
                img_control_8.setVisibility(View.VISIBLE);
            } else {
                int_image8 = 0;
                img_control_8.setVisibility(View.GONE);
            }
        } else if (value == 9) {
            if(int_image9 == 0) {
                int_image9 = 1;
                img_control_9.setBackgroundResource(R.drawable.e9);
                img_control_9.setVisibility(View.VISIBLE);
            } else {
                int_image9 = 0;
                img_control_9.setVisibility(View.GONE);
            }
        } else if (value == 10) {
            if(int_image10 == 0) {
                int_image10 = 1;
                img_control_10.setBackgroundResource(R.drawable.e10);
                img_control_10.setVisibility(View.VISIBLE);
            } else {
                int_image10 = 0;
                img_control_10.setVisibility(View.GONE);
            }
        } else if (value == 11) {
            if(int_image11 == 0) {
                int_image11 = 1;
                img_control_11.setBackgroundResource(R.drawable.e11);
                img_control_11.setVisibility(View.VISIBLE);
            } else {
                int_image11 = 0;
                img_control_11.setVisibility(View.GONE);
            }
        } else if (value == 12) {
            if(int_image12 == 0) {
                int_image12 = 1;
                img_control_12.setBackgroundResource(R.drawable.e12);
                img_control_12.setVisibility(View.VISIBLE);
            } else {
                int_image12 = 0;
                img_control_12.setVisibility(View.GONE);
            }
        } else if (value == 13) {
            if(int_image13 == 0) {
                int_image13 = 1;
                img_control_13.setBackgroundResource(R.drawable.e13);
                img_control_13.setVisibility(View.VISIBLE);
            } else {
                int_image13 = 0;
                img_control_13.setVisibility(View.GONE);
            }
        } else if (value == 14) {
            if(int_image14 == 0) {
                int_image14 = 1;
                img_control_14.setBackgroundResource(R.drawable.e14);
                img_control_14.setVisibility(View.VISIBLE);
            } else {
                int_image14 = 0;
                img_control_14.setVisibility(View.GONE);
            }
        } else if (value == 15) {
            if(int_image15 == 0) {
                int_image15 = 1;
                img_control_15.setBackgroundResource(R.drawable.e15);
                img_control_15.setVisibility(View.VISIBLE);
            } else {
                int_image15 = 0;
                img_control_15.setVisibility(View.GONE);
            }
        } else if (value == 16) {
            if(int_image16 == 0) {
                int_image16 = 1;
                img_control_16.setBackgroundResource(R.drawable.e16);
                img_control_16.setVisibility(View.VISIBLE);
            } else {
                int_image16 = 0;
                img_control_16.setVisibility(View.GONE);
            }
        } else if (value == 17) {
            if(int_image17 == 0) {
                int_image17 = 1;
                img_control_17.setBackgroundResource(R.drawable.e17);
                img_control_17.setVisibility(View.VISIBLE);
            } else {
                int_image17 = 0;
                img_control_17.setVisibility(View.GONE);
            }
        } else if (value == 18) {
            if(int_image18 == 0) {
                int_image18 = 1;
                img_control_18.setBackgroundResource(R.drawable.e18);
                img_control_18.setVisibility(View.VISIBLE);
            } else {
                int_image18 = 0;
                img_control_18.setVisibility(View.GONE);
            }
        } else if (value == 19) {
            if(int_image19 == 0) {
                int_image19 = 1;
                img_control_19.setBackgroundResource(R.drawable.e19);
                img_control_19.setVisibility(View.VISIBLE);
            } else {
                int_image19 = 0;
                img_control_19.setVisibility(View.GONE);
            }
        } else if (value == 20) {
            if(int_image20 == 0) {
                int_image20 = 1;
                img_control_20.setBackgroundResource(R.drawable.e20);
                img_control_20.setVisibility(View.VISIBLE);
            } else {
                int_image20 = 0;
                img_control_20.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Rebuilds the frame thumbnail rows for str_type, using the same thread-and-handler pattern as
     * setFrame so that the views change on the UI thread.
     */
    private void frame_images() {
        // The Handler is built on the calling UI thread, so the posted runnable runs there.
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                try {
                    handler.post(new Runnable() {
                        public void run() {
                            // Clearing first keeps repeated calls from frames() from adding
                            // duplicate rows.
                            if (ll_frames != null) {
                                ll_frames.removeAllViews();
                            }
                            // each row gets the id (frame number + 1)
                            if (str_type.equalsIgnoreCase("D1")) {
                                int i = 0;
                                // D1 builds rows for frames 1 to 5; D2 and D3 below do the same
                                // for 6–10 and 11–15.
                                for (i = 1; i <= 5; i++) {
                                    final int index = i;
                                    // Inflating with no parent drops the root's layout parameters
                                    // from the XML, so addView gives the row default parameters.
                                    image_row = (LinearLayout) getLayoutInflater().inflate(R.layout.image_view, null);
                                    ImageView image = (ImageView) image_row.findViewById(R.id.image_gallery);
                                    // The thumbnail is looked up by name as md_<i>; getIdentifier
                                    // returns 0 when no such drawable exists.
                                    image.setImageResource(getResources().getIdentifier("md_" + i, "drawable",
                                            getPackageName()));
                                    // Giving row i the id i+1 yields ids 2–6 for D1, and the click
                                    // handler finds its sibling rows again by those ids.
                                    image_row.setId(i + 1);
                                    // Each row's listener captures its own final index, so a tap
                                    // knows which frame it stands for.
                                    image_row.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Clears the highlight from all five rows of this
                                            // family before marking the tapped one.
                                            for (int j = 1; j <= 5; j++) {
                                                ll_frames.findViewById(j + 1).setBackgroundResource(0);
                                            }
                                            view.setBackgroundResource(R.drawable.selected_image);
                                            // Places the row's centre near mid-screen. Example:
                                            // top 900, screen height 1920, row height 200 gives
                                            // 900 − 960 + 30 + 100 = 70.
                                            final int int_scroll = view.getTop() - screenheight / 2 + 30 + view.getHeight() / 2;
                                            // The scroll is posted so it runs after the current
                                            // layout pass.
                                            frame_sv.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    frame_sv.smoothScrollTo(0, int_scroll);
                                                }
                                            });
                                            // The frame drawable has the matching name pd_<index>,
                                            // the same set that setFrame chooses from.
                                            int id = getResources().getIdentifier("pd_" + index, "drawable",
                                                    getPackageName());
                                            frame_photo.setBackgroundResource(id);
                                            // Stored zero-based, so setFrame maps it back to
                                            // pd_<index> and sendGoogleAnalytic reports index
                                            // again by adding 1.
                                            Utility.int_allpre_num = index - 1;
                                            // Logs the frame number counted from 1, as the user
                                            // sees it.
                                            sendAnalytic(index);
                                        }
                                    });
                                    ll_frames.addView(image_row);
                                }
                            } else if (str_type.equalsIgnoreCase("D2")) {
                                int i = 0;
                                // D2 rows use ids 7–11 and set frames pd_6 to pd_10.
                                for (i = 6; i <= 10; i++) {
                                    final int index = i;
                                    image_row = (LinearLayout) getLayoutInflater().inflate(R.layout.image_view, null);
                                    ImageView image = (ImageView) image_row.findViewById(R.id.image_gallery);
                                    image.setImageResource(getResources().getIdentifier("md_" + i, "drawable",
                                            getPackageName()));
                                    image_row.setId(i + 1);
                                    image_row.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The clearing loop must cover the same range as the
                                            // building loop, or a highlight from another row would
                                            // stay.
                                            for (int j = 6; j <= 10; j++) {
                                                ll_frames.findViewById(j + 1).setBackgroundResource(0);
                                            }
                                            view.setBackgroundResource(R.drawable.selected_image);
                                            final int int_scroll = view.getTop() - screenheight / 2 + 30 + view.getHeight() / 2;
                                            frame_sv.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    frame_sv.smoothScrollTo(0, int_scroll);
                                                }
                                            });
                                            int id = getResources().getIdentifier("pd_" + index, "drawable",
                                                    getPackageName());
                                            frame_photo.setBackgroundResource(id);
                                            Utility.int_allpre_num = index - 1;
                                            sendAnalytic(index);
                                        }
                                    });
                                    ll_frames.addView(image_row);
                                }
                            } else if (str_type.equalsIgnoreCase("D3")) {
                                int i = 0;
                                // D3 rows use ids 12–16 and set frames pd_11 to pd_15.
                                for (i = 11; i <= 15; i++) {
                                    final int index = i;
                                    image_row = (LinearLayout) getLayoutInflater().inflate(R.layout.image_view, null);
                                    ImageView image = (ImageView) image_row.findViewById(R.id.image_gallery);
                                    image.setImageResource(getResources().getIdentifier("md_" + i, "drawable",
                                            getPackageName()));
                                    image_row.setId(i + 1);
                                    image_row.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Clears only the D3 rows, matching the range built
                                            // above.
                                            for (int j = 11; j <= 15; j++) {
                                                ll_frames.findViewById(j + 1).setBackgroundResource(0);
                                            }
                                            view.setBackgroundResource(R.drawable.selected_image);
                                            final int int_scroll = view.getTop() - screenheight / 2 + 30 + view.getHeight() / 2;
                                            frame_sv.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    frame_sv.smoothScrollTo(0, int_scroll);
                                                }
                                            });
                                            int id = getResources().getIdentifier("pd_" + index, "drawable",
                                                    getPackageName());
                                            frame_photo.setBackgroundResource(id);
                                            Utility.int_allpre_num = index - 1;
                                            sendAnalytic(index);
                                        }
                                    });
                                    ll_frames.addView(image_row);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(r).start();
    }


    /**
     * Shows the interstitial only when one has finished loading; otherwise the calling tool
     * carries on with no ad.
     */
    private void load_ads() {
        // After the ad closes, onAdClosed loads the next one because int_backPress is still 0.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * A fresh request replaces the ad that was just shown; the listener logs whether it loads or
     * fails.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Enters camera mode: yes, cancel and the two slot buttons are visible, and every other tool
     * button is hidden.
     */
    private void btn_hide_camera() {

        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        btn_yes.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);
        btn_imgOne.setVisibility(View.VISIBLE);
        btn_imgTwo.setVisibility(View.VISIBLE);
        btn_camera.setVisibility(View.GONE);
        btn_effect.setVisibility(View.GONE);
        btn_emoticons.setVisibility(View.GONE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btn_text.setVisibility(View.GONE);
        btn_share.setVisibility(View.GONE);
        btn_imgDel.setVisibility(View.GONE);

    }

    /**
     * Accepting camera mode keeps the loaded photos and restores the main toolbar; unlike the
     * other accept helpers, it does not call frames().
     */
    private void btn_show_camera() {
        str_btn_type = "";
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        // The frame button stays hidden in every toolbar layout these helpers set.
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
    }

    /**
     * Cancelling camera mode empties both slots by decoding the trans drawable into each, then
     * restores the main toolbar.
     */
    private void btn_cancel_camera() {
        str_btn_type = "";
        // The trans image replaces both source bitmaps, so later effects run on that image.
        bm_bitmap_from = BitmapFactory.decodeResource(getResources(),
                R.drawable.trans);
        bm_bitmap_to = BitmapFactory.decodeResource(getResources(),
                R.drawable.trans);

        photo_img_one.setImageBitmap(bm_bitmap_from);
        photo_img_one.setScaleType(ImageView.ScaleType.FIT_XY);

        photo_img_two.setImageBitmap(bm_bitmap_to);
        photo_img_two.setScaleType(ImageView.ScaleType.FIT_XY);

        // The slots are disabled again, so they stop taking zoom and pan touches until a new image
        // loads.
        photo_img_one.setClickable(false);
        photo_img_one.setEnabled(false);

        photo_img_two.setClickable(false);
        photo_img_two.setEnabled(false);

        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
    }

    /**
     * Enters effect mode; the effect button stays visible, the other tools are hidden, and the
     * banner is left as it is.
     */
    private void btn_hide_effects() {
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);

        btn_yes.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);
        // The effect button stays visible, alongside yes and cancel.
        btn_effect.setVisibility(View.VISIBLE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.GONE);
        btn_emoticons.setVisibility(View.GONE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btn_text.setVisibility(View.GONE);
        btn_share.setVisibility(View.GONE);
        btn_imgDel.setVisibility(View.GONE);
    }

    /**
     * Enters emoji mode: overlays are enabled for dragging and the banner is hidden to free space.
     */
    private void btn_hide_emoticons() {

        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);

        // show_emoticons enables the overlays too; either call lets them be dragged.
        emoticons_disable_enable(true);

        btn_yes.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.GONE);
        btn_effect.setVisibility(View.GONE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btn_text.setVisibility(View.GONE);
        btn_share.setVisibility(View.GONE);
        btn_imgDel.setVisibility(View.GONE);
        // The banner comes back in btn_show_emoticons, btn_cancel_emoticons and the other restore
        // helpers.
        adView.setVisibility(View.GONE);
    }

    /**
     * Accepting emoji mode leaves the visible overlays in place but freezes them.
     */
    private void btn_show_emoticons() {
        str_btn_type = "";
        // Frozen overlays no longer respond to touch, so they cannot be moved by accident outside
        // emoji mode.
        emoticons_disable_enable(false);
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        // Goes back to the frame list and rebuilds its rows.
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Accepting an effect leaves its output in the views, while bm_bitmap_from and bm_bitmap_to
     * stay unchanged, so the next effect starts from the loaded images rather than stacking.
     */
    private void btn_show_effects() {
        str_btn_type = "";
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        // The effects strip is hidden as frames() shows the frame list.
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Cancelling emoji mode hides the menu and the drop zone; the overlay flags and their
     * visibility stay as they are.
     */
    private void btn_cancel_emoticons() {
        str_btn_type = "";
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        // Hiding control_layout also hides the picker that show_emoticons made visible.
        control_layout.setVisibility(View.GONE);
        ll_delete.setVisibility(View.GONE);
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Cancelling an effect puts the last loaded or prisma images back into both slots.
     */
    private void btn_cancel_effects() {
        str_btn_type = "";
        // The prisma copies hold the last accepted image per slot, which may be a PrismaActivity
        // result rather than the original load.
        photo_img_one.setImageBitmap(bm_bitmap_prisma1);
        photo_img_two.setImageBitmap(bm_bitmap_prisma2);
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Enters text mode: the text overlay is raised above the photos and overlays and enabled, so
     * its TouchImageView can be zoomed and moved.
     */
    private void btn_hide() {
        // bringToFront changes the drawing order within the parent, so the text draws above the
        // other children.
        img_control_text.bringToFront();
        img_control_text.refreshDrawableState();

        // Enabling lets the text overlay take zoom and pan gestures while the mode is open.
        img_control_text.setEnabled(true);
        img_control_text.setClickable(true);
        btn_yes.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.GONE);
        btn_effect.setVisibility(View.GONE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btn_emoticons.setVisibility(View.GONE);
        btn_share.setVisibility(View.GONE);
        btn_imgDel.setVisibility(View.GONE);
        // The banner is hidden while the text tool is open; btn_show and btn_cancel bring it back.
        adView.setVisibility(View.GONE);
    }

    /**
     * Accepting text keeps the rendered text image and disables the overlay so it no longer takes
     * touches.
     */
    private void btn_show() {
        str_btn_type = "";
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Cancelling text removes the image from the overlay; text and the style fields keep their
     * values, so the next dialog opens prefilled.
     */
    private void btn_cancel() {
        str_btn_type = "";
        // Only the view is cleared; selected_d still holds the last drawable.
        img_control_text.setImageBitmap(null);
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Captures the rl_main view tree as a bitmap and hands it to saveBitmap, which writes it and
     * sets contentUri.
     */
    void getScreenSnapShot() {
        // rl_main is the root captured, so everything inside it, including frame, photos, overlays
        // and text, ends up in the image.
        View view = findViewById(R.id.rl_main);

        // The drawing cache is enabled and built on the calling thread; saves and shares call this
        // from onPreExecute, on the UI thread.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        try {
            // The two sleeps block the calling thread for about one second in total.
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        // The cache bitmap belongs to the view and is only valid until destroyDrawingCache.
        Bitmap bitmap = view.getDrawingCache();

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Saving must finish before the cache is destroyed below, since the bitmap belongs to that
        // cache.
        saveBitmap(bitmap);
        // Disabling and destroying the cache frees it after the JPEG has been written.
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();

    }

    /**
     * Writes the bitmap as a JPEG into public Pictures/PhotoFrames, then asks the media scanner to
     * index it. On success contentUri points at the file; on failure it is null.
     */
    public void saveBitmap(Bitmap bitmap) {
        // This is the same folder that getOutputMediaFile uses for old camera captures.
        File imagePath = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        if (!imagePath.exists()) {
            // A failed mkdirs is only logged; the write below then fails and the catch sets
            // contentUri to null.
            if (!imagePath.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create PhotoFrames directory");
            }
        }
        // The name has the form IMG_<yyyyMMdd_HHmmss>.jpg in the default locale.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File newFile = new File(imagePath.getPath() + File.separator + "IMG_"
                + timeStamp + ".jpg");
        // On a write error nothing was saved: no scan, and no contentUri for shares to send.
        try {
            // Opening the stream throws FileNotFoundException, an IOException, when the folder is
            // missing or cannot be written.
            FileOutputStream fos = new FileOutputStream(newFile);
            // Quality 100 is the highest JPEG quality setting; compress returns false if the
            // bitmap could not be encoded.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // An encoding failure goes through the same catch as an I/O error, so the caller sees
            // contentUri as null either way.
            if (!written) throw new IOException("JPEG not written");
        } catch (IOException e) {
            contentUri = null;
            return;
        }
        // The scan broadcast lets gallery apps list the new file.
        Intent mediaScanIntent = new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        // Rebuilds the same path as newFile; this file Uri is what shares sends.
        contentUri = Uri.fromFile(new File(imagePath.getPath()
                + File.separator + "IMG_" + timeStamp + ".jpg"));
        mediaScanIntent.setData(contentUri);
        // Scanning is asynchronous; the file is already written when this broadcast goes out.
        sendBroadcast(mediaScanIntent);
    }


	/**
	 * Opens the text editor dialog. Its font, style and colour controls change the shared fields
	 * at once, and confirming renders the text through get_bitmap into img_control_text.
	 */
	@SuppressWarnings("deprecation")
	private void dialog_Text() {
		final Dialog dialog = new Dialog(PreEditorActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.text_layout);
		// The rounded-corner background comes from a drawable resource.
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_cornor);
		Button btn_color = (Button) dialog.findViewById(R.id.color_btn);
		Button btn_bold = (Button) dialog.findViewById(R.id.bold_btn);
		Button btn_italic = (Button) dialog.findViewById(R.id.italic_btn);
		Button btn_underline = (Button) dialog.findViewById(R.id.underline_btn);
		Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
		Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);

		// Sixteen font buttons; each shows its own typeface as a preview and applies it when
		// tapped.
		final Button btn_style6 = (Button) dialog.findViewById(R.id.style_btn1);
		final Button btn_style7 = (Button) dialog.findViewById(R.id.style_btn2);
		final Button btn_style8 = (Button) dialog.findViewById(R.id.style_btn3);
		final Button btn_style9 = (Button) dialog.findViewById(R.id.style_btn4);
		final Button btn_style10 = (Button) dialog.findViewById(R.id.style_btn5);
		final Button btn_style11 = (Button) dialog.findViewById(R.id.style_btn6);
		final Button btn_style12 = (Button) dialog.findViewById(R.id.style_btn7);
		final Button btn_style13 = (Button) dialog.findViewById(R.id.style_btn8);
		final Button btn_style14 = (Button) dialog.findViewById(R.id.style_btn9);
		final Button btn_style15 = (Button) dialog.findViewById(R.id.style_btn10);
		final Button btn_style16 = (Button) dialog.findViewById(R.id.style_btn11);
		final Button btn_style17 = (Button) dialog.findViewById(R.id.style_btn12);
		final Button btn_style18 = (Button) dialog.findViewById(R.id.style_btn13);
		final Button btn_style19 = (Button) dialog.findViewById(R.id.style_btn14);
		final Button btn_style20 = (Button) dialog.findViewById(R.id.style_btn15);
		final Button btn_style21 = (Button) dialog.findViewById(R.id.style_btn16);

		// All sixteen typefaces are loaded from assets each time the dialog opens.
		final Typeface tf_AlexBrush_Regular = Typeface.createFromAsset(getAssets(), "fonts/AlexBrush-Regular.ttf");
		final Typeface tf_Allura_Regular = Typeface.createFromAsset(getAssets(), "fonts/Allura-Regular.otf");
		final Typeface tf_black_jack = Typeface.createFromAsset(getAssets(), "fonts/black_jack.ttf");
		final Typeface tf_cac_champagne = Typeface.createFromAsset(getAssets(), "fonts/cac_champagne.ttf");
		final Typeface tf_DancingScript_Regular = Typeface.createFromAsset(getAssets(), "fonts/DancingScript-Regular.otf");

		final Typeface tf_Daniel = Typeface.createFromAsset(getAssets(), "fonts/daniel.ttf");

		final Typeface tf_GoodDog = Typeface.createFromAsset(getAssets(), "fonts/GoodDog.otf");
		final Typeface tf_GrandHotel_Regular = Typeface.createFromAsset(getAssets(), "fonts/GrandHotel-Regular.otf");
		final Typeface tf_GreatVibes_Regular = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.otf");
		final Typeface tf_horrendo = Typeface.createFromAsset(getAssets(), "fonts/horrendo.ttf");
		final Typeface tf_KaushanScript_Regular = Typeface.createFromAsset(getAssets(), "fonts/KaushanScript-Regular.otf");
		final Typeface tf_LearningCurve = Typeface.createFromAsset(getAssets(), "fonts/LearningCurve_OT.otf");
		final Typeface tf_Pacifico_Regular = Typeface.createFromAsset(getAssets(), "fonts/Pacifico-Regular.ttf");
		final Typeface tf_Sofia_Regular = Typeface.createFromAsset(getAssets(), "fonts/Sofia-Regular.otf");
		final Typeface tf_SourceSansPro_Regular = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Regular.otf");
		final Typeface tf_Windsong = Typeface.createFromAsset(getAssets(), "fonts/Windsong.ttf");


		// Each button draws its label in the font it applies, so the list previews itself.
		btn_style6.setTypeface(tf_AlexBrush_Regular);
		btn_style7.setTypeface(tf_Allura_Regular);
		btn_style8.setTypeface(tf_black_jack);
		btn_style9.setTypeface(tf_cac_champagne);
		btn_style10.setTypeface(tf_DancingScript_Regular);
		btn_style11.setTypeface(tf_Daniel);
		btn_style12.setTypeface(tf_GoodDog);
		btn_style13.setTypeface(tf_GrandHotel_Regular);
		btn_style14.setTypeface(tf_GreatVibes_Regular);
		btn_style15.setTypeface(tf_horrendo);
		btn_style16.setTypeface(tf_KaushanScript_Regular);
		btn_style17.setTypeface(tf_LearningCurve);
		btn_style18.setTypeface(tf_Pacifico_Regular);
		btn_style19.setTypeface(tf_Sofia_Regular);
		btn_style20.setTypeface(tf_SourceSansPro_Regular);
		btn_style21.setTypeface(tf_Windsong);

		// The edit field's transparent background lets the dialog's background show through.
		final EditText ed_text_main = (EditText) dialog
				.findViewById(R.id.main_edittext);
		ed_text_main.setBackgroundColor(Color.TRANSPARENT);
		// default font when no text has been entered yet
		final Typeface tf_d = Typeface.createFromAsset(getAssets(), "fonts/DroidSans.ttf");

		// text is non-null only after an earlier confirm, so the field then reopens with that
		// text, its colour, font and style.
		if (text != null) {
			ed_text_main.setText(text);
			ed_text_main.setTextColor(int_color);
			// If both flags are set, BOLD_ITALIC applies; with s_typeface null, setTypeface falls
			// back to the default family in that style.
			if (int_blod == 1 && int_italic == 1) {
				ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
			} else if (int_blod == 1) {
				ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
			} else if (int_italic == 1) {
				ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
			} else {
				ed_text_main.setTypeface(s_typeface);
			}

			// Underline is added back to the field's paint flags so the preview matches the saved
			// style.
			if (int_underline == 1) {
				ed_text_main
						.setPaintFlags(ed_text_main.getPaintFlags()
								| Paint.UNDERLINE_TEXT_FLAG);
			}

		} else {

			// The first open, before any text is confirmed, uses DroidSans and the default style.
			ed_text_main.setTypeface(tf_d);
		}

		// A non-cancelable dialog ignores back and outside taps; only its yes and cancel buttons
		// close it.
		dialog.setCancelable(false);

		// The dialog is shown before the listeners are attached; they are all in place before the
		// user can tap.
		dialog.show();

		// The colour picker updates int_color at once, so a chosen colour stays even if this
		// dialog is then cancelled.
		btn_color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				colorpicker(ed_text_main);

			}
		});
		// Bold toggles int_blod and reapplies the current font with the combined style; the flag
		// change lasts even if the dialog is cancelled.
		btn_bold.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: bold off, italic on, font picked: the first tap sets BOLD_ITALIC and
				// the second goes back to ITALIC.
				if (int_blod == 0) {
					int_blod = 1;
					// A picked font is kept; with none picked, a null family uses the default one.
					if (s_typeface != null) {
						if (int_italic == 1) {
							ed_text_main.setTypeface(s_typeface,
									Typeface.BOLD_ITALIC);
						} else {
							ed_text_main.setTypeface(s_typeface,
									Typeface.BOLD);
						}
					} else {
						if (int_italic == 1) {
							ed_text_main.setTypeface(null,
									Typeface.BOLD_ITALIC);
						} else {
							ed_text_main.setTypeface(null,
									Typeface.BOLD);
						}
					}
				} else if (int_blod == 1) {

					// Turning bold off keeps italic if it is set.
					int_blod = 0;
					if (s_typeface != null) {

						if (int_italic == 1) {
							ed_text_main.setTypeface(s_typeface,
									Typeface.ITALIC);
						} else {
							ed_text_main.setTypeface(s_typeface,
									Typeface.NORMAL);
						}
					} else {
						if (int_italic == 1) {
							ed_text_main
									.setTypeface(null, Typeface.ITALIC);
						} else {

							ed_text_main.setTypeface(null,
									Typeface.NORMAL);
						}
					}
				}
			}
		});
		// Italic mirrors the bold toggle, except where the comment below notes otherwise.
		btn_italic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning italic on combines with bold when int_blod is 1.
				if (int_italic == 0) {
					int_italic = 1;
					if (s_typeface != null) {
						if (int_blod == 1) {
							ed_text_main.setTypeface(s_typeface,
									Typeface.BOLD_ITALIC);
						} else {
							ed_text_main.setTypeface(s_typeface,
									Typeface.ITALIC);
						}
					} else {
						if (int_blod == 1) {
							ed_text_main.setTypeface(null,
									Typeface.BOLD_ITALIC);
						} else {
							ed_text_main.setTypeface(null,
									Typeface.ITALIC);
						}
					}
				} else if (int_italic == 1) {
					// Turning italic off keeps bold if it is set.
					int_italic = 0;
					if (s_typeface != null) {

						if (int_blod == 1) {
							ed_text_main.setTypeface(s_typeface,
									Typeface.BOLD);
						} else {
							ed_text_main.setTypeface(s_typeface,
									Typeface.NORMAL);
						}
					} else {
						// With no picked font, turning italic off falls back to tf_d rather than
						// the default family.
						if (int_blod == 1) {
							ed_text_main.setTypeface(tf_d,
									Typeface.BOLD);
						} else {
							ed_text_main.setTypeface(tf_d,
									Typeface.NORMAL);
						}
					}
				}
			}
		});
		// Underline changes only the paint flags, leaving typeface and style alone.
		btn_underline.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_underline == 0) {

					int_underline = 1;

					// OR-ing the flag adds underline and keeps anti-aliasing and the other bits
					// already set.
					ed_text_main.setPaintFlags(ed_text_main.getPaintFlags()
							| Paint.UNDERLINE_TEXT_FLAG);

				} else if (int_underline == 1) {

					int_underline = 0;
					// Turning underline off clears just the underline bit, so anti-aliasing and the
					// other flags of the field stay.
					ed_text_main.setPaintFlags(ed_text_main.getPaintFlags()
							& ~Paint.UNDERLINE_TEXT_FLAG);
				}
			}
		});

		// Every font button applies its typeface with the current bold and italic flags, then
		// records it in s_typeface for later style toggles and for get_bitmap.
		btn_style6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_AlexBrush_Regular,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_AlexBrush_Regular, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_AlexBrush_Regular, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_AlexBrush_Regular);
				}
				// s_typeface is stored after the preview, so a later bold or italic tap reapplies
				// this font.
				s_typeface = tf_AlexBrush_Regular;

			}
		});
		// Same pattern: applies the font with the current style, then records it.
		btn_style7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_Allura_Regular,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_Allura_Regular, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_Allura_Regular, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_Allura_Regular);
				}
				s_typeface = tf_Allura_Regular;
			}
		});
		// Same pattern for the third font button.
		btn_style8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_black_jack,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_black_jack, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_black_jack, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_black_jack);
				}
				s_typeface = tf_black_jack;
			}
		});
		// Same pattern for the fourth font button.
		btn_style9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_cac_champagne, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_cac_champagne, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_cac_champagne, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_cac_champagne);
				}
				s_typeface = tf_cac_champagne;
			}
		});
		// Same pattern for the fifth font button.
		btn_style10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_DancingScript_Regular,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_DancingScript_Regular, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_DancingScript_Regular, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_DancingScript_Regular);
				}
				s_typeface = tf_DancingScript_Regular;
			}
		});
		// Same pattern for the sixth font button.
		btn_style11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_Daniel, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_Daniel, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_Daniel, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_Daniel);
				}
				s_typeface = tf_Daniel;
			}
		});
		// Same pattern for the seventh font button.
		btn_style12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_GoodDog,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_GoodDog, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_GoodDog, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_GoodDog);
				}
				s_typeface = tf_GoodDog;
			}
		});
		// Same pattern for the eighth font button.
		btn_style13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_GrandHotel_Regular, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_GrandHotel_Regular, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_GrandHotel_Regular, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_GrandHotel_Regular);
				}
				s_typeface = tf_GrandHotel_Regular;
			}
		});
		// Same pattern for the ninth font button.
		btn_style14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_GreatVibes_Regular,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_GreatVibes_Regular, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_GreatVibes_Regular, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_GreatVibes_Regular);
				}
				s_typeface = tf_GreatVibes_Regular;
			}
		});
		// Same pattern for the tenth font button.
		btn_style15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_horrendo, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_horrendo, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_horrendo, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_horrendo);
				}
				s_typeface = tf_horrendo;
			}
		});
		// Same pattern for the eleventh font button.
		btn_style16.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_KaushanScript_Regular,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_KaushanScript_Regular, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_KaushanScript_Regular, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_KaushanScript_Regular);
				}
				s_typeface = tf_KaushanScript_Regular;
			}
		});
		// Same pattern for the twelfth font button.
		btn_style17.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_LearningCurve,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_LearningCurve, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_LearningCurve, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_LearningCurve);
				}
				s_typeface = tf_LearningCurve;
			}
		});
		// Same pattern for the thirteenth font button.
		btn_style18.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_Pacifico_Regular,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_Pacifico_Regular, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_Pacifico_Regular, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_Pacifico_Regular);
				}
				s_typeface = tf_Pacifico_Regular;
			}
		});
		// Same pattern for the fourteenth font button.
		btn_style19.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_Sofia_Regular, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_Sofia_Regular, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_Sofia_Regular, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_Sofia_Regular);
				}
				s_typeface = tf_Sofia_Regular;
			}
		});
		// Same pattern for the fifteenth font button.
		btn_style20.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_SourceSansPro_Regular, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_SourceSansPro_Regular, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_SourceSansPro_Regular, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_SourceSansPro_Regular);
				}
				s_typeface = tf_SourceSansPro_Regular;
			}
		});
		// Same pattern for the last font button.
		btn_style21.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_Windsong, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_Windsong, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_Windsong, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_Windsong);
				}
				s_typeface = tf_Windsong;
			}
		});

		// Confirming saves the text and renders it with the current colour, font and style flags
		// into the text overlay.
		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {	
				dialog.dismiss();
				// Stored so the next dialog reopens with this text.
				text = ed_text_main.getText().toString();
				// The single-argument BitmapDrawable constructor is deprecated, hence the
				// SuppressWarnings on this method.
				selected_d = new BitmapDrawable(get_bitmap(text));
				img_control_text.setImageDrawable(selected_d);
				// Allows zoom up to 8x, twice the limit set on the photo slots.
				img_control_text.setMaxZoom(8f);
				
			}
		});
		// Cancel only closes the dialog; text keeps its earlier value, while style and colour
		// changes made in the dialog stay.
		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Renders the string as centred, wrapped text onto a transparent, screen-sized ARGB_8888
	 * bitmap and returns it. Example: a 1080×1920 display gives a bitmap of 1080 × 1920 × 4 bytes,
	 * about 8.3 MB.
	 */
	public Bitmap get_bitmap(String s) {

		// width and height hold the display size from onCreate, so both are positive here.
		// Bitmap.createBitmap throws IllegalArgumentException for a zero size.
		Bitmap bmp = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		// The canvas draws straight into bmp, so everything drawn below ends up in the returned
		// bitmap.
		Canvas canvas = new Canvas(bmp);

		canvas.drawBitmap(bmp, 0, 0, null);
		TextPaint textPaint = new TextPaint();
		// A colour of 0 is fully transparent, so it falls back to black to keep the text visible.
		if (int_color != 0) {

			textPaint.setColor(int_color);
		} else {
			textPaint.setColor(Color.BLACK);

		}
		// Each style creates a styled typeface; italic also adds a −0.25 skew, and bold also sets
		// fake bold, so fonts without those faces still look slanted or heavy.
		if (s_typeface != null) {
			if (int_italic == 1 && int_blod == 1) {
				textPaint.setTypeface(Typeface.create(s_typeface,
						Typeface.BOLD_ITALIC));
				// A negative skew slants glyph tops to the right.
				textPaint.setTextSkewX(-0.25f);
			} else if (int_blod == 1) {
				textPaint.setTypeface(Typeface.create(s_typeface, Typeface.BOLD));
				// Fake bold thickens strokes in drawing, on top of any bold face the font has.
				textPaint.setFakeBoldText(true);
			} else if (int_italic == 1) {
				textPaint.setTypeface(Typeface.create(s_typeface, Typeface.ITALIC));
				textPaint.setTextSkewX(-0.25f);
			} else {
				textPaint.setTypeface(Typeface.create(s_typeface,
						Typeface.NORMAL));
			}
		} else {
			// With no font picked, a default-family typeface is created in the requested style,
			// with the same skew and fake bold.
			if (int_italic == 1 && int_blod == 1) {
				textPaint.setTypeface(Typeface.create("", Typeface.BOLD_ITALIC));
				textPaint.setTextSkewX(-0.25f);
			} else if (int_blod == 1) {
				textPaint.setTypeface(Typeface.create("", Typeface.BOLD));
				textPaint.setFakeBoldText(true);
			} else if (int_italic == 1) {
				textPaint.setTypeface(Typeface.create("", Typeface.ITALIC));
				textPaint.setTextSkewX(-0.25f);
			} else {
				textPaint.setTypeface(Typeface.create("", Typeface.NORMAL));
			}
		}
		// The underline bit is added to the flags; without it, setFlags(0) clears every flag.
		if (int_underline == 1) {

			textPaint.setFlags(textPaint.getFlags()
					| Paint.UNDERLINE_TEXT_FLAG);
		} else {
			// Clearing all flags also removes anti-aliasing, which is why setAntiAlias runs after
			// this branch.
			textPaint.setFlags(0);
		}

		// Must come after the flag assignment above, or setFlags(0) would clear it again.
		textPaint.setAntiAlias(true);
		// Text size is 100 in pixels, whatever the screen density.
		textPaint.setTextSize(100);
		// The layout width equals the bitmap width, so long text wraps to further lines and each
		// line is centred; spacing is 1.0x with no extra.
		StaticLayout textlayout = new StaticLayout(s, textPaint,
				bmp.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		// Shifts the text 6 px right and 40 px down; lines that run past the bottom of the bitmap
		// are clipped.
		canvas.translate(6.0f, 40.f);
		textlayout.draw(canvas);
		// Returned unscaled; the caller wraps it in a BitmapDrawable for the overlay.
		return bmp;
	}




    /**
     * Opens a colour picker starting at blue; confirming stores the colour in int_color and
     * applies it to the given field at once.
     */
    public void colorpicker(final EditText ed) {
        // The starting colour is Color.BLUE every time, not the current int_color.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The colour is kept even if the text dialog is cancelled later.
                int_color = color;
                ed.setTextColor(int_color);
            }
        });

        dialog.show();
    }


    /**
     * Back inside a tool runs that tool's accept helper, not its cancel helper, so the tool's
     * result is kept. Outside any tool it leads to finishing the activity.
     */
    @Override
    public void onBackPressed() {
        // Example: back in text mode keeps the rendered text, exactly like tapping yes.
        if (str_btn_type.equalsIgnoreCase("text")) {
            str_btn_type = "";
            sendGoogleAnalytic("Text Cancel Back Pressed");
            btn_show();
        } else if (str_btn_type.equalsIgnoreCase("emoticons")) {
            str_btn_type = "";
            sendGoogleAnalytic("Emoji Cancel Back Pressed");
            btn_show_emoticons();
        } else if (str_btn_type.equalsIgnoreCase("effect")) {
            str_btn_type = "";
            sendGoogleAnalytic("Effect Cancel Back Pressed");
            btn_show_effects();
        } else if (str_btn_type.equalsIgnoreCase("camera")) {
            str_btn_type = "";
            sendGoogleAnalytic("Camera Cancel Back Pressed");
            btn_show_camera();
        } else {
            // Marks that the next ad close should finish the activity rather than load another ad.
            int_backPress = 1;
            // With an ad loaded, the activity finishes when the ad closes, through onAdClosed.
            if (interstitial.isLoaded()) {
                interstitial.show();
            }else{
                // With no ad loaded, the activity finishes at once.
                finish();
            }
        }
    }





    /**
     * Asks whether to send the newly loaded image to PrismaActivity. Yes starts it for the slot in
     * int_image_type; no closes the dialog and keeps the image.
     */
    public void showDialogPrisma(Activity activity, String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back and outside taps do nothing; the user must choose yes or no.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog);
        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
        text.setText(msg);

        Button dialog_ok = (Button) dialog.findViewById(R.id.btn_yes_dialog);
        // The yes label is set in code rather than taken from the layout.
        dialog_ok.setText("Yes");
        dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // int_image_type picks the slot. Slot 1 uses PRISMA_REQUEST_CODE_ONE and the other
                // slot uses PRISMA_REQUEST_CODE_TWO, so the result handler can tell which image to
                // replace. The bitmap reaches PrismaActivity through static Utility fields, not
                // through the intent.
                if (int_image_type == 1) {
                    Utility.inputBitmap = bm_bitmap_from;
                    Utility.int_image_typePrisma = 1;
                    Utility.str_prisma_Selectedcategory = "Primum Dual Editor";
                    sendGoogleAnalytic("Prisma Effect for frame :" + int_image_type + " Pressed");
                    Intent intent = new Intent(PreEditorActivity.this, PrismaActivity.class);
                    startActivityForResult(intent, PRISMA_REQUEST_CODE_ONE);
                } else {
                    Utility.inputBitmap = bm_bitmap_to;
                    Utility.str_prisma_Selectedcategory = "Primum Dual Editor";
                    Utility.int_image_typePrisma = 2;
                    sendGoogleAnalytic("Prisma Effect for frame :" + int_image_type + " Pressed");
                    Intent intent = new Intent(PreEditorActivity.this, PrismaActivity.class);
                    startActivityForResult(intent, PRISMA_REQUEST_CODE_TWO);
                }
                dialog.dismiss();
            }
        });

        // No leaves the slot with the image just loaded.
        Button dialog_no = (Button) dialog.findViewById(R.id.btn_no_dialog);
        // if button is clicked, close the custom dialog
        dialog_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

   
    /**
     * Logs a screen view on every start, including returns from the camera, gallery or
     * PrismaActivity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        TrackEvent("PreDualEditor");
    }

    /**
     * Logs the screen name to both Firebase Analytics and Flurry under the event name "screen".
     */
    private void TrackEvent(String trackScreen) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(PreEditorActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", trackScreen);
        analytics.logEvent("screen", bundle);
        Map<String, String> ems = new HashMap<String, String>();
        ems.put("screen_name", trackScreen);
        // The Flurry event is logged as timed and ended on the next line, so its recorded duration
        // is close to zero.
        FlurryAgent.logEvent("screen", ems, true);
        FlurryAgent.endTimedEvent("screen");
    }

    /**
     * Logs a tool action with the current frame number to both analytics services.
     */
    private void sendGoogleAnalytic(String option) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(PreEditorActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("category_name", "PreDualEditor");
        // Converts the zero-based frame index to the number the user sees: a stored 4 is reported
        // as "5".
        bundle.putString("frame_no", "" + (Utility.int_allpre_num + 1));
        bundle.putString("option", option);
        analytics.logEvent("editor", bundle);
        Map<String, String> ems = new HashMap<String, String>();
        ems.put("category_name", "PreDualEditor");
        ems.put("frame_no", "" + (Utility.int_allpre_num + 1));
        ems.put("option", option);
        FlurryAgent.logEvent("editor", ems, true);
        FlurryAgent.endTimedEvent("editor");
    }

    /**
     * Logs a frame selection; frame_no arrives counted from 1 and is prefixed with "Frame No: ".
     */
    private void sendAnalytic(int frame_no) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(PreEditorActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("category_name", "PreDualEditor");
        bundle.putString("frame_no", "Frame No: " + frame_no);
        analytics.logEvent("editor_frame", bundle);

        Map<String, String> ems = new HashMap<String, String>();
        ems.put("category_name", "PreDualEditor");
        ems.put("frame_no", "Frame No: " + frame_no);
        FlurryAgent.logEvent("editor_frame", ems, true);
        FlurryAgent.endTimedEvent("editor_frame");
    }

    /**
     * Logs ad lifecycle events under the "DualEditor" category, separate from the editor events.
     */
    private void sendGoogleAdsAnalytic(String option) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(PreEditorActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("category_name", "DualEditor");
        bundle.putString("option", option);
        analytics.logEvent("ads_analytics", bundle);
        Map<String, String> ems = new HashMap<String, String>();
        ems.put("category_name", "DualEditor");
        ems.put("option", option);
        FlurryAgent.logEvent("ads_analytics", ems, true);
        FlurryAgent.endTimedEvent("ads_analytics");
    }


    /**
     * Saves a snapshot of the editor and reports the outcome in a toast. The real work happens in
     * onPreExecute on the UI thread; the background step only reads the result.
     */
    private class saves extends AsyncTask<String, Void, Boolean> {


        @Override
        protected void onPreExecute() {
            // The progress dialog is its own window, so it does not appear in the snapshot of
            // rl_main.
            progress_dialog.show();
            // The drawing cache may only be used on the UI thread, so the snapshot is taken here.
            getScreenSnapShot();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // True exactly when saveBitmap wrote the file during this task's onPreExecute.
            return contentUri != null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }
            // The message depends on the result; the toast is centred on screen.
            t = Toast.makeText(getApplicationContext(), result ? "Your image has been saved successfully" : "Your image could not be saved", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }

    }

    /**
     * Takes a snapshot like saves, then opens a share chooser for the written JPEG.
     */
    private class shares extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // Each share writes a new file through saveBitmap and sets contentUri.
            progress_dialog.show();
            getScreenSnapShot();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return contentUri != null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }
            // After a failed write contentUri is null, and no chooser opens.
            if (contentUri != null) {
                // Parsing the string form gives back an equal Uri to the file just written.
                Uri uri = Uri.parse(contentUri.toString());
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                // The image is passed as a file Uri in EXTRA_STREAM, with the type set to
                // image/jpeg.
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share"));
            }
        }

    }




    /**
     * Applies the chosen effect to both source bitmaps off the UI thread and shows the two
     * results. The sources stay unchanged, so cancel or another effect can start from them again.
     */
    private class effects extends AsyncTask<String, Void, Boolean> {

        /**
         * EffectActivity is created with new and used only for its filter methods and its
         * int_effect_chk field.
         */
        EffectActivity effect = new EffectActivity();

        @Override
        protected void onPreExecute() {
            progress_dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Set to 1 before the filter runs; onPostExecute shows the untouched images only if it
            // is 2 afterwards.
            effect.int_effect_chk = 1;
            // Both slots get the same filter with the same arguments; a number with no match
            // leaves the previous outputs in bm_bitmap_from1 and bm_bitmap_to1.
            if (params[0].equalsIgnoreCase("1")) {
                bm_bitmap_from1 = effect.doGreyscale(bm_bitmap_from);
                bm_bitmap_to1 = effect.doGreyscale(bm_bitmap_to);
            } else if (params[0].equalsIgnoreCase("2")) {
                // Effects 2 and 3 call the same method with different arguments, as do 7 and 8,
                // and 15 to 17.
                bm_bitmap_from1 = effect.doGamma(bm_bitmap_from, 0.6, 0.6, 0.6);
                bm_bitmap_to1 = effect.doGamma(bm_bitmap_to, 0.6, 0.6, 0.6);
            } else if (params[0].equalsIgnoreCase("3")) {
                bm_bitmap_from1 = effect.doGamma(bm_bitmap_from, 1.8, 1.8, 1.8);
                bm_bitmap_to1 = effect.doGamma(bm_bitmap_to, 1.8, 1.8, 1.8);
            } else if (params[0].equalsIgnoreCase("4")) {
                bm_bitmap_from1 = effect.doColorFilter(bm_bitmap_from, 0.5, 0.5, 0.5);
                bm_bitmap_to1 = effect.doColorFilter(bm_bitmap_to, 0.5, 0.5, 0.5);
            } else if (params[0].equalsIgnoreCase("5")) {
                bm_bitmap_from1 = effect.createSepiaToningEffect(bm_bitmap_from, 1, 0.5, 0.5, 0.0);
                bm_bitmap_to1 = effect.createSepiaToningEffect(bm_bitmap_to, 1, 0.5, 0.5, 0.0);
            } else if (params[0].equalsIgnoreCase("6")) {
                bm_bitmap_from1 = effect.decreaseColorDepth(bm_bitmap_from, 32);
                bm_bitmap_to1 = effect.decreaseColorDepth(bm_bitmap_to, 32);
            } else if (params[0].equalsIgnoreCase("7")) {
                bm_bitmap_from1 = effect.doBrightness(bm_bitmap_from, 20);
                bm_bitmap_to1 = effect.doBrightness(bm_bitmap_to, 20);
            } else if (params[0].equalsIgnoreCase("8")) {
                bm_bitmap_from1 = effect.doBrightness(bm_bitmap_from, 65);
                bm_bitmap_to1 = effect.doBrightness(bm_bitmap_to, 65);
            } else if (params[0].equalsIgnoreCase("9")) {
                // The blur, sharpen, mean removal, smooth, emboss and engrave branches each call a
                // single-purpose method of EffectActivity.
                bm_bitmap_from1 = effect.applyGaussianBlur(bm_bitmap_from);
                bm_bitmap_to1 = effect.applyGaussianBlur(bm_bitmap_to);
            } else if (params[0].equalsIgnoreCase("10")) {
                bm_bitmap_from1 = effect.sharpen(bm_bitmap_from, 11);
                bm_bitmap_to1 = effect.sharpen(bm_bitmap_to, 11);
            } else if (params[0].equalsIgnoreCase("11")) {
                bm_bitmap_from1 = effect.applyMeanRemoval(bm_bitmap_from);
                bm_bitmap_to1 = effect.applyMeanRemoval(bm_bitmap_to);
            } else if (params[0].equalsIgnoreCase("12")) {
                bm_bitmap_from1 = effect.smooth(bm_bitmap_from, 30.0);
                bm_bitmap_to1 = effect.smooth(bm_bitmap_to, 30.0);
            } else if (params[0].equalsIgnoreCase("13")) {
                bm_bitmap_from1 = effect.emboss(bm_bitmap_from);
                bm_bitmap_to1 = effect.emboss(bm_bitmap_to);
            } else if (params[0].equalsIgnoreCase("14")) {
                bm_bitmap_from1 = effect.engrave(bm_bitmap_from);
                bm_bitmap_to1 = effect.engrave(bm_bitmap_to);
            } else if (params[0].equalsIgnoreCase("15")) {
                // boost takes two arguments; 15, 16 and 17 pass different pairs.
                bm_bitmap_from1 = effect.boost(bm_bitmap_from, 1, 145);
                bm_bitmap_to1 = effect.boost(bm_bitmap_to, 1, 145);
            } else if (params[0].equalsIgnoreCase("16")) {
                bm_bitmap_from1 = effect.boost(bm_bitmap_from, 2, 40);
                bm_bitmap_to1 = effect.boost(bm_bitmap_to, 2, 40);
            } else if (params[0].equalsIgnoreCase("17")) {
                bm_bitmap_from1 = effect.boost(bm_bitmap_from, 3, 30);
                bm_bitmap_to1 = effect.boost(bm_bitmap_to, 3, 30);
            } else if (params[0].equalsIgnoreCase("18")) {
                bm_bitmap_from1 = effect.tintImage(bm_bitmap_from, 90);
                bm_bitmap_to1 = effect.tintImage(bm_bitmap_to, 90);
            } else if (params[0].equalsIgnoreCase("19")) {
                bm_bitmap_from1 = effect.applyFleaEffect(bm_bitmap_from);
                bm_bitmap_to1 = effect.applyFleaEffect(bm_bitmap_to);
            } else if (params[0].equalsIgnoreCase("20")) {
                bm_bitmap_from1 = effect.applySnowEffect(bm_bitmap_from);
                bm_bitmap_to1 = effect.applySnowEffect(bm_bitmap_to);
            } else if (params[0].equalsIgnoreCase("21")) {
                bm_bitmap_from1 = effect.applyReflection(bm_bitmap_from);
                bm_bitmap_to1 = effect.applyReflection(bm_bitmap_to);
            }


            // The result is true regardless of which filter ran, so onPostExecute does not check
            // it.
            return true;
        }

        /**
         * Runs on the UI thread, so the views can be updated here.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }
            // A value of 2 shows the unfiltered sources; any other value shows the filter outputs.
            if (effect.int_effect_chk == 2) {
                photo_img_one.setImageBitmap(bm_bitmap_from);
                photo_img_two.setImageBitmap(bm_bitmap_to);
            } else {
                photo_img_one.setImageBitmap(bm_bitmap_from1);
                photo_img_two.setImageBitmap(bm_bitmap_to1);
            }
        }
    }

    /**
     * Decodes a picked or captured image in the background and puts it into the slot named by
     * int_image_type, then offers the prisma effect. Failure shows a toast with the Uri.
     */
    class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements DialogInterface.OnCancelListener {

        /**
         * These are never assigned, so they remain 0.
         */
        private int imageWidth;
        private int imageHeight;
        private Uri mUri;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();

        }

        /**
         * Picks the decoder from str_image_type: "1" reads through the content resolver and "2"
         * decodes a file path; any other value returns null.
         */
        @Override
        protected Bitmap doInBackground(Uri... args) {
            // Kept in a field so the failure toast can name it.
            mUri = args[0];
            Bitmap b = null;
            try {

                if (str_image_type.equalsIgnoreCase("1")) {
                    // Gallery images are decoded at full size here; the size cap comes later in
                    // onPostExecute.
                    b = MediaStore.Images.Media.getBitmap(getContentResolver(), mUri);

                } else if (str_image_type.equalsIgnoreCase("2")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // outWidth and outHeight are written by the decoder, so the values put here
                    // are replaced.
                    options.outWidth = imageWidth;
                    options.outHeight = imageHeight;
                    // A sample size of 8 divides each dimension by 8: a 4000×3000 photo decodes as
                    // 500×375, using 1/64 of the memory.
                    options.inSampleSize = 8;
                    b = BitmapFactory.decodeFile(mUri.getPath(), options);
                }

            } catch (Exception e) {
                // Any decode failure is logged and leaves b null, which leads to the toast.
                e.printStackTrace();
            }
            return b;
        }

        /**
         * Runs on the UI thread after the decode, so the slot views can change here.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // hide keeps the shared dialog for reuse, unlike the dismiss used by the other tasks.
            progress_dialog.hide();
            if (bitmap != null) {
                try {
                    // Both paths go through the same resize with size argument 500 before being
                    // shown.
                    bm_bitmap= Utility.getResizedBitmap(bitmap, 500);
                    // The slot is read now, at the end of the load, not when the load started.
                    if (int_image_type == 1) {
                        bm_bitmap_from = bm_bitmap;
                        bm_bitmap_prisma1 = bm_bitmap;
                        photo_img_one.setImageBitmap(bm_bitmap_from);
                        photo_img_one.setScaleType(ImageView.ScaleType.MATRIX);

                        photo_img_one.setMaxZoom(4f);
                        photo_img_one.setClickable(true);
                        photo_img_one.setEnabled(true);

                    } else {
                        bm_bitmap_to = bm_bitmap;
                        bm_bitmap_prisma2 = bm_bitmap_to;
                        photo_img_two.setImageBitmap(bm_bitmap_to);
                        photo_img_two.setScaleType(ImageView.ScaleType.MATRIX);
                        photo_img_two.setMaxZoom(4f);
                        photo_img_two.setClickable(true);
                        photo_img_two.setEnabled(true);
                    }

                    // The prompt follows every successful load, as in LoadCameraImage.
                    showDialogPrisma(PreEditorActivity.this,"Do you want to apply prissma effect on your selected image?");


                } catch (Exception e) { }


            } else {
                // Failure leaves the slot cleared by loadAsync, showing nothing.
                Toast.makeText(PreEditorActivity.this, "Failed to load image " + mUri, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Cancelling the dialog this listener is attached to cancels the task.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            // true allows the worker thread to be interrupted if it is running.
            cancel(true);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
