/*
 * Runs a one-photo editing screen: the user picks a frame from a scrolling strip, loads a photo
 * from the camera or gallery into a zoomable view, may send it to PrismaActivity, applies one of
 * 21 numbered filters, toggles and drags up to 20 stickers, and renders styled text into an
 * overlay bitmap. Save and share take a snapshot of the rl_main layout through its drawing cache
 * and write it as a JPEG under public Pictures/PhotoFrames. The mode being edited lives in
 * str_btn_type, which onClick and onBackPressed read to send yes, cancel and back to the matching
 * exit method, and each exit rebuilds the frame strip through frames(). bm_bitmap is the resized
 * photo every filter starts from, while bm_bitmap_prisma is what cancelling a filter restores;
 * Utility's static fields carry the frame index and the bitmaps exchanged with PrismaActivity.
 * Interstitial and banner ads and Firebase and Flurry events are triggered from the same handlers.
 */
package com.bradania.seaframesdual;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout.Alignment;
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

import com.bradania.seaframesdual.gallery.ThreeDAdapter;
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
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

/**
 * The activity is the click listener for every toolbar button, effect button and sticker thumbnail
 * it registers, so a single onClick serves them all and tells them apart by comparing the clicked
 * view with the stored fields.
 */
public class TREDEditorActivity extends AppCompatActivity implements View.OnClickListener {
    private String APP_NAME = "com.bradania.seaframesdual";
    /**
     * Set to "1" by pickFromGallery and "2" by captureImage; DownloadAsync reads it to choose
     * between a content-resolver decode and a down-sampled file decode. Any other value makes the
     * background decode return null, which ends in the failure toast.
     */
    private String str_image_type = "";

    private Button btn_camera;
    private Button btn_emoticons;
    private Button btn_text;
    private Button btn_effect;
    private Button btn_frame;
    /**
     * Request codes for startActivityForResult; onActivityResult branches on these three values.
     * They live apart from the permission request codes 0, 1 and 2, which arrive in
     * onRequestPermissionsResult instead.
     */
    private static final int PICK_FROM_CAMERA = 100;
    private static final int ACTION_REQUEST_GALLERY = 99;
    public static final int PRISMA_REQUEST_CODE = 10;
    /**
     * Zoomable view that shows the photo. It stays disabled, with FIT_XY scaling, until a bitmap
     * is loaded; each loader then enables it and switches to MATRIX scaling so pinch zoom works,
     * with 4x as the limit.
     */
    private TouchImageView photo_img_one;
    /**
     * Shows the rendered text bitmap. It is enabled only while text mode is open (btn_hide), so
     * the text can be moved and zoomed then, and every other mode method disables it so it stays
     * put.
     */
    private TouchImageView img_control_text;

    /**
     * Trash icon inside the drop zone ll_delete; its background switches between the normal and
     * selected pictures as a dragged sticker crosses the delete line.
     */
    private ImageView img0;
    /**
     * The loaded photo after Utility.getResizedBitmap. Every filter takes this as input, so
     * filters don't stack: choosing effect 3 after effect 2 shows effect 3 on the plain photo.
     * PrismaActivity also receives this bitmap.
     */
    private Bitmap bm_bitmap = null;
    /**
     * Holds a filter's output between doInBackground and onPostExecute of the effects task; it is
     * set back to null once shown.
     */
    private Bitmap bm_bitmap_from = null;
    /**
     * What cancelling the effect mode puts back in the photo view: the freshly loaded photo, or
     * the PrismaActivity result once one arrives.
     */
    private Bitmap bm_bitmap_prisma = null;
    /**
     * img1..img20 are the sticker thumbnails in the picker strip; tapping one toggles the matching
     * img_control_N on the photo through images_visibility.
     */
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    private ImageView img6;
    private ImageView img7;
    private ImageView img8;
    private ImageView img9;
    private ImageView img10;
    private ImageView img11;
    private ImageView img12;
    private ImageView img13;
    private ImageView img14;
    private ImageView img15;
    private ImageView img16;
    private ImageView img17;
    private ImageView img18;
    private ImageView img19;
    private ImageView img20;
    /**
     * img_control_1..img_control_20 are the draggable stickers over the photo, one per thumbnail,
     * each given its own touch listener in emoticons().
     */
    private ImageView img_control_1;
    private ImageView img_control_2;
    private ImageView img_control_3;
    private ImageView img_control_4;
    private ImageView img_control_5;
    private ImageView img_control_6;
    private ImageView img_control_7;
    private ImageView img_control_8;
    private ImageView img_control_9;
    private ImageView img_control_10;
    private ImageView img_control_11;
    private ImageView img_control_12;
    private ImageView img_control_13;
    private ImageView img_control_14;
    private ImageView img_control_15;
    private ImageView img_control_16;
    private ImageView img_control_17;
    private ImageView img_control_18;
    private ImageView img_control_19;
    private ImageView img_control_20;

    /**
     * int_image1..int_image20 hold 1 while the matching sticker is shown and 0 while it is gone;
     * images_visibility and the drag handlers set flag and view visibility together, and the
     * toggle reads the flag, not the view.
     */
    private int int_image1 = 0;
    private int int_image2 = 0;
    private int int_image3 = 0;
    private int int_image4 = 0;
    private int int_image5 = 0;
    private int int_image6 = 0;
    private int int_image7 = 0;
    private int int_image8 = 0;
    private int int_image9 = 0;
    private int int_image10 = 0;
    private int int_image11 = 0;
    private int int_image12 = 0;
    private int int_image13 = 0;
    private int int_image14 = 0;
    private int int_image15 = 0;
    private int int_image16 = 0;
    private int int_image17 = 0;
    private int int_image18 = 0;
    private int int_image19 = 0;
    private int int_image20 = 0;

    /**
     * The three bottom strips (frames, effects, stickers); frames(), show_effects() and
     * show_emoticons() each make one visible and hide the other two.
     */
    private LinearLayout ll_frames;
    private LinearLayout ll_effects;
    private LinearLayout ll_emoticons;

    /**
     * Reassigned for each row inflated in frame_images, so after a rebuild it refers to the last
     * row only.
     */
    private LinearLayout image_row;

    /**
     * Full-screen ad created in adZ; load_ads and onBackPressed show it only when it reports
     * loaded.
     */
    private InterstitialAd interstitial;
    private AdView adView;

    /**
     * Display height used in frame_images to scroll the tapped frame row toward the middle of the
     * screen.
     */
    private int screenheight;
    /**
     * height and width come from the display metrics in onCreate and set the size of the text
     * bitmap in get_bitmap.
     */
    private int height = 0;
    private int width = 0;

    /**
     * Drawable wrapping the last rendered text bitmap, set on img_control_text when the text
     * dialog is confirmed.
     */
    private Drawable selected_d;

    /**
     * Scroll view holding the frame strip; a tapped row is scrolled toward mid-screen through it.
     */
    private ScrollView frame_sv;
    private RelativeLayout frame_photo;
    private Button btn_save;

    private Button btn_share;
    /**
     * Set by saveBitmap to the file URI of the last written snapshot, or to null when writing
     * failed; the saves and shares tasks read it to report success or to share the file.
     */
    private Uri contentUri;

    private Button btn_yes;
    private Button btn_cancel;

    /**
     * Open editing mode: "text", "emoticons", "effect", or empty for none. onClick for yes and
     * cancel, and onBackPressed, branch on it, and every exit method empties it so a later yes or
     * back does nothing mode-specific.
     */
    private String str_btn_type = "";
    private Toast t = null;

    /**
     * btn_ef_1..btn_ef_21 are the filter buttons; onClick passes each one's number as a string to
     * a new effects task.
     */
    private Button btn_ef_1;
    private Button btn_ef_2;
    private Button btn_ef_3;
    private Button btn_ef_4;
    private Button btn_ef_5;
    private Button btn_ef_6;
    private Button btn_ef_7;
    private Button btn_ef_8;
    private Button btn_ef_9;
    private Button btn_ef_10;
    private Button btn_ef_11;
    private Button btn_ef_12;
    private Button btn_ef_13;
    private Button btn_ef_14;
    private Button btn_ef_15;
    private Button btn_ef_16;
    private Button btn_ef_17;
    private Button btn_ef_18;
    private Button btn_ef_19;
    private Button btn_ef_20;
    private Button btn_ef_21;

    /**
     * Drop zone shown while a sticker is dragged; letting a sticker's top pass y=40 removes it.
     */
    private LinearLayout ll_delete;
    private Button btn_imgDel;

    /**
     * Last confirmed text. It is null until the first confirm, and dialog_Text reopens with it and
     * the style fields below.
     */
    private String text;
    /**
     * int_blod, int_italic and int_underline are 0/1 flags shared by the text dialog's toggles,
     * the font buttons and get_bitmap, so the preview and the rendered bitmap use the same style.
     */
    private int int_blod = 0;
    private int int_italic = 0;
    private int int_underline = 0;
    /**
     * Text colour chosen in the colour picker; get_bitmap swaps a value of 0 for black.
     */
    private int int_color = Color.BLACK;
    /**
     * Last font picked from the style buttons; null means none was picked yet, and the toggles and
     * get_bitmap fall back to a default family then.
     */
    private Typeface s_typeface = null;

    /**
     * One dialog shared by DownloadAsync, saves, shares and effects; it must exist before any of
     * them runs, which onCreate arranges.
     */
    private Dialog progress_dialog;
    /**
     * Only getCount is used here, to decide how many frame rows frame_images builds.
     */
    private ThreeDAdapter threeD_adapter;
    private RelativeLayout control_layout;

    /**
     * Cached permission results. pick_image reads these flags instead of asking the system again,
     * and onCreate and onRequestPermissionsResult keep them up to date.
     */
    private boolean camera_permission = false;
    private boolean storage_permission = false;

    /**
     * Set to 1 when the camera option needs a permission first, so that its grant goes on to the
     * capture, and to 0 when the gallery option needs storage. It starts at 2, so a grant
     * answering the request made in onCreate opens neither.
     */
    private int int_camera = 2;
    /**
     * 0 while editing. onBackPressed sets it to 1 before showing the interstitial, so closing that
     * ad finishes the activity instead of loading another.
     */
    private int int_backPress = 0;

    /**
     * Reads the screen size, binds views, builds the frame strip, starts ads and prepares the
     * shared progress dialog, then asks for whichever of camera and storage permission is missing.
     * The whole setup sits in one try block with an empty catch, so an exception at any step
     * silently skips every step after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editorlayout);
        try {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // screenheight comes from the default display and only drives scroll centring; height
            // and width come from the metrics and size the text bitmap.
            screenheight = getWindowManager().getDefaultDisplay().getHeight();
            height = metrics.heightPixels;
            width = metrics.widthPixels;
            int_backPress = 0;

            // Order matters here. init() creates threeD_adapter, whose count frame_images() uses.
            // effects() and emoticons() look up ll_effects and ll_emoticons, whose visibility
            // frames() sets at the end.
            init();
            effects();
            emoticons();
            frames();

            // Ads start before the permission requests; load_ads and onBackPressed rely on
            // interstitial having been created here.
            adZ();
            // The dialog has no title and uses its own background drawable; it is shown and hidden
            // by the background tasks, never cancelled by the user.
            progress_dialog = new Dialog(TREDEditorActivity.this);
            progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress_dialog.setContentView(R.layout.progress_dialog);
            progress_dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

            //Marshmallow Permissions here
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Neither permission is granted, so both are requested together under code 2; the
                // result callback reads the answers by position in this array, camera first,
                // storage second.
                camera_permission = false;
                storage_permission = false;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Only camera is missing; code 0 routes the answer to the camera branch of
                // onRequestPermissionsResult.
                camera_permission = false;
                storage_permission = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Only storage is missing; code 1 routes the answer to the storage branch.
                storage_permission = false;
                camera_permission = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                // Both already granted, so no request dialog appears and pick_image can act at
                // once.
                camera_permission = true;
                storage_permission = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Updates the cached permission flags from the system's answer and, when the request came from
     * a tap in pick_image, continues into the capture or gallery flow. For codes 0 and 1 a denial
     * or an empty result array leaves the flags as they were; code 2 sets both flags from the
     * answers.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 0 is the camera alone. A grant with int_camera at 1 goes straight to captureImage;
        // int_camera keeps its value afterwards.
        if (requestCode == 0) {//camera
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    camera_permission = true;
                    if (int_camera == 1) {
                        captureImage();
                    }
                }
            }
        } else if (requestCode == 1) {//storage
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    storage_permission = true;
                    // int_camera is 1 only when the camera option asked for storage. A storage
                    // grant then continues into the capture. When the gallery option asked (0),
                    // the gallery picker opens; the request made in onCreate (2) opens neither.
                    if (int_camera == 0) {
                        pickFromGallery();
                    } else if (int_camera == 1) {
                        int_camera = 0;
                        captureImage();
                    }
                }
            }
        } else if (requestCode == 2) {//both
            // Code 2 carries both answers: grantResults[0] sets camera_permission and
            // grantResults[1] sets storage_permission, following the order of the array passed in
            // onCreate. No capture or gallery follows.
            if (grantResults.length > 0) {
                for (int i = 0; i <= grantResults.length; i++) {
                    if (i == 0) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            camera_permission = true;
                        } else {
                            camera_permission = false;
                        }
                    } else if (i == 1) {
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

    /**
     * Loads the banner once and creates the interstitial, requesting its first ad before attaching
     * the listener. Each listener callback except the impression reports an ads analytics event,
     * and the close callback either preloads the next interstitial or finishes the activity after
     * a back press.
     */
    private void adZ() {
        //Ad here
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.ad_unit_full_id));
        requestNewInterstitial();
        interstitial.setAdListener(new AdListener() {

            // Impressions are passed to the superclass only and not reported, unlike every other
            // callback here.
            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                sendGoogleAdsAnalytic("3DEditor: AdClicked");
            }

            @Override
            public void onAdLoaded() {
                sendGoogleAdsAnalytic("3DEditor: AdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                sendGoogleAdsAnalytic("3DEditor: AdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                sendGoogleAdsAnalytic("3DEditor: AdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                sendGoogleAdsAnalytic("3DEditor: AdLeftApplication");
            }

            // After an interstitial closes, a fresh ad is requested so the next load_ads call has
            // one ready. When int_backPress is 1 the ad was shown on the way out by onBackPressed,
            // and closing it finishes the activity instead.
            @Override
            public void onAdClosed() {
                sendGoogleAdsAnalytic("3DEditor: AdClosed");
                if (int_backPress == 0) {
                    requestNewInterstitial();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Creates the adapter and binds the photo view, the text view and the toolbar, wiring each
     * toolbar button to this activity's onClick. The photo and text views start disabled so
     * touches pass them by until there is something to move; bm_bitmap is still null here, so the
     * photo view starts empty.
     */
    private void init() {
        threeD_adapter = new ThreeDAdapter(TREDEditorActivity.this);

        ll_frames = (LinearLayout) findViewById(R.id.frame_layout);
        frame_sv = (ScrollView) findViewById(R.id.scv_frame);
        frame_photo = (RelativeLayout) findViewById(R.id.photo_frame);
        img_control_text = (TouchImageView) findViewById(R.id.image_text);
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);

        photo_img_one = (TouchImageView) findViewById(R.id.image_photo);
        photo_img_one.setClickable(false);
        photo_img_one.setEnabled(false);
        // FIT_XY holds only until a photo loads; every loader switches the view to MATRIX so its
        // zoom takes over.
        photo_img_one.setScaleType(ScaleType.FIT_XY);
        photo_img_one.setImageBitmap(bm_bitmap);

        btn_camera = (Button) findViewById(R.id.btn_camera);
        btn_camera.setOnClickListener(this);
        btn_camera.setVisibility(View.VISIBLE);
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

        btn_imgDel = (Button) findViewById(R.id.btn_ImageDel);
        btn_imgDel.setOnClickListener(this);
        // The delete button starts hidden, and each mode method hides it again.
        btn_imgDel.setVisibility(View.GONE);
    }

    /**
     * Binds the effects strip and its 21 buttons. The buttons get their preview pictures only when
     * show_effects runs, and effectsHide clears them when another mode opens.
     */
    private void effects() {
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
     * Reapplies the frame background each time the activity comes to the front, from
     * Utility.int_3d_num, a static field that the frame strip updates and that outlives this
     * activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setFrame();
    }

    /**
     * Maps Utility.int_3d_num (0..29) to drawables fd_1..fd_30 and sets that as the frame
     * background; for example 4 gives fd_5. The Handler is made on the calling thread, so the
     * background thread only queues the Runnable and the view change runs on the main thread. An
     * index outside 0..29 leaves the background as it was.
     */
    private void setFrame() {
        Handler handler = new Handler();
        Runnable handlerTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // Posting is what moves the work back to the main thread; views may only be
                    // changed there.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Utility.int_3d_num == 0) {
                                frame_photo.setBackgroundResource(R.drawable.fd_1);
                            } else if (Utility.int_3d_num == 1) {
                                frame_photo.setBackgroundResource(R.drawable.fd_2);
                            } else if (Utility.int_3d_num == 2) {
                                frame_photo.setBackgroundResource(R.drawable.fd_3);
                            } else if (Utility.int_3d_num == 3) {
                                frame_photo.setBackgroundResource(R.drawable.fd_4);
                            } else if (Utility.int_3d_num == 4) {
                                frame_photo.setBackgroundResource(R.drawable.fd_5);
                            } else if (Utility.int_3d_num == 5) {
                                frame_photo.setBackgroundResource(R.drawable.fd_6);
                            } else if (Utility.int_3d_num == 6) {
                                frame_photo.setBackgroundResource(R.drawable.fd_7);
                            } else if (Utility.int_3d_num == 7) {
                                frame_photo.setBackgroundResource(R.drawable.fd_8);
                            } else if (Utility.int_3d_num == 8) {
                                frame_photo.setBackgroundResource(R.drawable.fd_9);
                            } else if (Utility.int_3d_num == 9) {
                                frame_photo.setBackgroundResource(R.drawable.fd_10);
                            } else if (Utility.int_3d_num == 10) {
                                frame_photo.setBackgroundResource(R.drawable.fd_11);
                            } else if (Utility.int_3d_num == 11) {
                                frame_photo.setBackgroundResource(R.drawable.fd_12);
                            } else if (Utility.int_3d_num == 12) {
                                frame_photo.setBackgroundResource(R.drawable.fd_13);
                            } else if (Utility.int_3d_num == 13) {
                                frame_photo.setBackgroundResource(R.drawable.fd_14);
                            } else if (Utility.int_3d_num == 14) {
                                frame_photo.setBackgroundResource(R.drawable.fd_15);
                            } else if (Utility.int_3d_num == 15) {
                                frame_photo.setBackgroundResource(R.drawable.fd_16);
                            } else if (Utility.int_3d_num == 16) {
                                frame_photo.setBackgroundResource(R.drawable.fd_17);
                            } else if (Utility.int_3d_num == 17) {
                                frame_photo.setBackgroundResource(R.drawable.fd_18);
                            } else if (Utility.int_3d_num == 18) {
                                frame_photo.setBackgroundResource(R.drawable.fd_19);
                            } else if (Utility.int_3d_num == 19) {
                                frame_photo.setBackgroundResource(R.drawable.fd_20);
                            } else if (Utility.int_3d_num == 20) {
                                frame_photo.setBackgroundResource(R.drawable.fd_21);
                            } else if (Utility.int_3d_num == 21) {
                                frame_photo.setBackgroundResource(R.drawable.fd_22);
                            } else if (Utility.int_3d_num == 22) {
                                frame_photo.setBackgroundResource(R.drawable.fd_23);
                            } else if (Utility.int_3d_num == 23) {
                                frame_photo.setBackgroundResource(R.drawable.fd_24);
                            } else if (Utility.int_3d_num == 24) {
                                frame_photo.setBackgroundResource(R.drawable.fd_25);
                            } else if (Utility.int_3d_num == 25) {
                                frame_photo.setBackgroundResource(R.drawable.fd_26);
                            } else if (Utility.int_3d_num == 26) {
                                frame_photo.setBackgroundResource(R.drawable.fd_27);
                            } else if (Utility.int_3d_num == 27) {
                                frame_photo.setBackgroundResource(R.drawable.fd_28);
                            } else if (Utility.int_3d_num == 28) {
                                frame_photo.setBackgroundResource(R.drawable.fd_29);
                            } else if (Utility.int_3d_num == 29) {
                                frame_photo.setBackgroundResource(R.drawable.fd_30);
                            }

                            if (Utility.int_3d_num == 0) {
                            } else {
                            }
                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        };
        // The thread does nothing but the post, so the frame is applied on a later pass of the
        // main message loop, not during onResume itself.
        Thread thread = new Thread(handlerTask);
        thread.start();
    }

    /**
     * Binds the sticker picker, the drop zone with its trash icon and the 20 draggable stickers.
     * Each sticker gets its own anonymous touch listener, so drags on different stickers don't
     * share DownPT and StartPT.
     */
    private void emoticons() {
        ll_emoticons = (LinearLayout) findViewById(R.id.control_list);

        control_layout = (RelativeLayout) findViewById(R.id.ll_menu_frame);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        // The trash icon is not clickable here; only its background changes, through
        // delete_background and delete_background_selected.
        img0 = (ImageView) findViewById(R.id.control_0);

        img1 = (ImageView) findViewById(R.id.control_1);
        img1.setOnClickListener(TREDEditorActivity.this);
        img2 = (ImageView) findViewById(R.id.control_2);
        img2.setOnClickListener(TREDEditorActivity.this);
        img3 = (ImageView) findViewById(R.id.control_3);
        img3.setOnClickListener(TREDEditorActivity.this);
        img4 = (ImageView) findViewById(R.id.control_4);
        img4.setOnClickListener(TREDEditorActivity.this);
        img5 = (ImageView) findViewById(R.id.control_5);
        img5.setOnClickListener(TREDEditorActivity.this);
        img6 = (ImageView) findViewById(R.id.control_6);
        img6.setOnClickListener(TREDEditorActivity.this);
        img7 = (ImageView) findViewById(R.id.control_7);
        img7.setOnClickListener(TREDEditorActivity.this);
        img8 = (ImageView) findViewById(R.id.control_8);
        img8.setOnClickListener(TREDEditorActivity.this);
        img9 = (ImageView) findViewById(R.id.control_9);
        img9.setOnClickListener(TREDEditorActivity.this);
        img10 = (ImageView) findViewById(R.id.control_10);
        img10.setOnClickListener(TREDEditorActivity.this);
        img11 = (ImageView) findViewById(R.id.control_11);
        img11.setOnClickListener(TREDEditorActivity.this);
        img12 = (ImageView) findViewById(R.id.control_12);
        img12.setOnClickListener(TREDEditorActivity.this);
        img13 = (ImageView) findViewById(R.id.control_13);
        img13.setOnClickListener(TREDEditorActivity.this);
        img14 = (ImageView) findViewById(R.id.control_14);
        img14.setOnClickListener(TREDEditorActivity.this);
        img15 = (ImageView) findViewById(R.id.control_15);
        img15.setOnClickListener(TREDEditorActivity.this);
        img16 = (ImageView) findViewById(R.id.control_16);
        img16.setOnClickListener(TREDEditorActivity.this);
        img17 = (ImageView) findViewById(R.id.control_17);
        img17.setOnClickListener(TREDEditorActivity.this);
        img18 = (ImageView) findViewById(R.id.control_18);
        img18.setOnClickListener(TREDEditorActivity.this);
        img19 = (ImageView) findViewById(R.id.control_19);
        img19.setOnClickListener(TREDEditorActivity.this);
        img20 = (ImageView) findViewById(R.id.control_20);
        img20.setOnClickListener(TREDEditorActivity.this);

        img_control_1 = (ImageView) findViewById(R.id.img_control_1);
        // Dragging sticker 1: down records the touch and the start position, each move shifts the
        // sticker and decides whether it is dropped, and up hides the drop zone.
        img_control_1.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            // Touch coordinates are relative to the sticker itself. On each move the sticker
            // shifts by the finger's offset from where it went down; since the sticker then sits
            // under the finger, the offset stays small and StartPT is refreshed to the new spot.
            // Example: down at (30,30) with the sticker at (200,300); a move event at (35,22)
            // gives mv=(5,-8) and puts the sticker at (205,292).
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_1.getX(), img_control_1.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The drop zone appears as soon as dragging starts; finger up hides it
                        // again through call_images_background.
                        call_delete_background();
                        // mv is the finger's offset since ACTION_DOWN, in the sticker's own
                        // coordinates.
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_1.setX((int) (StartPT.x + mv.x));
                        img_control_1.setY((int) (StartPT.y + mv.y));
                        // Re-read from the view so the next move builds on where the view really
                        // is after the int cast.
                        StartPT = new PointF(img_control_1.getX(), img_control_1.getY());
                        // A sticker whose y falls below 40 is dropped: the drop zone shows its
                        // selected look, the flag goes to 0, the view hides and moves back to
                        // (100,100), where it reappears when chosen again. At 40 or more it stays,
                        // the flag is 1 and the zone shows its normal look; for example y=35
                        // removes it, y=40 keeps it.
                        if (img_control_1.getY() < 40) {
                            delete_background_selected();
                            int_image1 = 0;
                            img_control_1.setVisibility(View.GONE);
                            img_control_1.setX(100);
                            img_control_1.setY(100);
                        } else {
                            delete_background();
                            int_image1 = 1;
                            img_control_1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Finger up only hides the drop zone; the sticker's position is wherever
                        // the last move left it.
                        call_images_background();
                        break;
                    default:
                        break;
                }
                // Returning true for every event keeps the whole gesture here, so the move and up
                // events reach this listener.
                return true;
            }
        });

        img_control_2 = (ImageView) findViewById(R.id.img_control_2);
        // Sticker 2: same drag and drop handling as sticker 1, keyed to int_image2; after a drop
        // the next tap on thumbnail 2 shows it again instead of hiding it.
        img_control_2.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_2.getX(), img_control_2.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_2.setX((int) (StartPT.x + mv.x));
                        img_control_2.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_2.getX(), img_control_2.getY());
                        if (img_control_2.getY() < 40) {
                            delete_background_selected();
                            int_image2 = 0;
                            img_control_2.setVisibility(View.GONE);
                            img_control_2.setX(100);
                            img_control_2.setY(100);
                        } else {
                            delete_background();
                            int_image2 = 1;
                            img_control_2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        img_control_3 = (ImageView) findViewById(R.id.img_control_3);
        // Sticker 3: setX and setY take the int-cast sum, so the sticker moves in whole pixels,
        // and StartPT is re-read afterwards to keep the two in step.
        img_control_3.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_3.getX(), img_control_3.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_3.setX((int) (StartPT.x + mv.x));
                        img_control_3.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_3.getX(), img_control_3.getY());
                        if (img_control_3.getY() < 40) {
                            delete_background_selected();
                            int_image3 = 0;
                            img_control_3.setVisibility(View.GONE);
                            img_control_3.setX(100);
                            img_control_3.setY(100);
                        } else {
                            delete_background();
                            int_image3 = 1;

                            img_control_3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_control_4 = (ImageView) findViewById(R.id.img_control_4);
        // Sticker 4: DownPT is written only on ACTION_DOWN, so each gesture measures its movement
        // from its own first touch.
        img_control_4.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_4.getX(), img_control_4.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_4.setX((int) (StartPT.x + mv.x));
                        img_control_4.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_4.getX(), img_control_4.getY());
                        if (img_control_4.getY() < 40) {
                            delete_background_selected();
                            int_image4 = 0;
                            img_control_4.setVisibility(View.GONE);
                            img_control_4.setX(100);
                            img_control_4.setY(100);
                        } else {
                            delete_background();
                            int_image4 = 1;

                            img_control_4.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_control_5 = (ImageView) findViewById(R.id.img_control_5);
        // Sticker 5: the delete test uses getY, the view's top edge relative to its parent, not
        // the finger, so the sticker is removed once its top passes y=40.
        img_control_5.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_5.getX(), img_control_5.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_5.setX((int) (StartPT.x + mv.x));
                        img_control_5.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_5.getX(), img_control_5.getY());
                        if (img_control_5.getY() < 40) {
                            delete_background_selected();
                            int_image5 = 0;
                            img_control_5.setVisibility(View.GONE);
                            img_control_5.setX(100);
                            img_control_5.setY(100);
                        } else {
                            delete_background();
                            int_image5 = 1;

                            img_control_5.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_control_6 = (ImageView) findViewById(R.id.img_control_6);
        // Sticker 6: every move below the line sets int_image6 to 1 and makes the view visible, so
        // flag and visibility agree after each step.
        img_control_6.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_6.getX(), img_control_6.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_6.setX((int) (StartPT.x + mv.x));
                        img_control_6.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_6.getX(), img_control_6.getY());
                        if (img_control_6.getY() < 40) {
                            delete_background_selected();
                            int_image6 = 0;
                            img_control_6.setVisibility(View.GONE);
                            img_control_6.setX(100);
                            img_control_6.setY(100);
                        } else {
                            delete_background();
                            int_image6 = 1;

                            img_control_6.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_control_7 = (ImageView) findViewById(R.id.img_control_7);
        // Sticker 7: lifting the finger only hides the drop zone; the sticker stays where the last
        // move put it.
        img_control_7.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_7.getX(), img_control_7.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_7.setX((int) (StartPT.x + mv.x));
                        img_control_7.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_7.getX(), img_control_7.getY());
                        if (img_control_7.getY() < 40) {
                            delete_background_selected();
                            int_image7 = 0;
                            img_control_7.setVisibility(View.GONE);
                            img_control_7.setX(100);
                            img_control_7.setY(100);
                        } else {
                            delete_background();
                            int_image7 = 1;

                            img_control_7.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_control_8 = (ImageView) findViewById(R.id.img_control_8);
        // Sticker 8: events other than down, move and up fall to the default case and change
        // nothing, so the drop zone stays as the last move left it.
        img_control_8.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_8.getX(), img_control_8.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_8.setX((int) (StartPT.x + mv.x));
                        img_control_8.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_8.getX(), img_control_8.getY());
                        if (img_control_8.getY() < 40) {
                            delete_background_selected();
                            int_image8 = 0;
                            img_control_8.setVisibility(View.GONE);
                            img_control_8.setX(100);
                            img_control_8.setY(100);
                        } else {
                            delete_background();
                            int_image8 = 1;

                            img_control_8.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_control_9 = (ImageView) findViewById(R.id.img_control_9);
        // Sticker 9: the drop-zone look is set on every move, normal below the line and
        // highlighted above, so it follows the sticker across the line both ways.
        img_control_9.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_9.getX(), img_control_9.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_9.setX((int) (StartPT.x + mv.x));
                        img_control_9.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_9.getX(), img_control_9.getY());
                        if (img_control_9.getY() < 40) {
                            delete_background_selected();
                            int_image9 = 0;
                            img_control_9.setVisibility(View.GONE);
                            img_control_9.setX(100);
                            img_control_9.setY(100);
                        } else {
                            delete_background();
                            int_image9 = 1;

                            img_control_9.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_control_10 = (ImageView) findViewById(R.id.img_control_10);
        // Sticker 10: a drop resets its spot to (100,100), which is where it shows the next time
        // thumbnail 10 is tapped.
        img_control_10.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_10.getX(), img_control_10.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_10.setX((int) (StartPT.x + mv.x));
                        img_control_10.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_10.getX(), img_control_10.getY());
                        if (img_control_10.getY() < 40) {
                            delete_background_selected();
                            int_image10 = 0;
                            img_control_10.setVisibility(View.GONE);
                            img_control_10.setX(100);
                            img_control_10.setY(100);
                        } else {
                            delete_background();
                            int_image10 = 1;

                            img_control_10.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_control_11 = (ImageView) findViewById(R.id.img_control_11);
        // Sticker 11: an OnTouchListener is called only while its view is enabled, so outside
        // sticker mode emoticons_disable_enable(false) keeps this sticker from moving.
        img_control_11.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_11.getX(), img_control_11.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_11.setX((int) (StartPT.x + mv.x));
                        img_control_11.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_11.getX(), img_control_11.getY());
                        if (img_control_11.getY() < 40) {
                            delete_background_selected();
                            int_image11 = 0;
                            img_control_11.setVisibility(View.GONE);
                            img_control_11.setX(100);
                            img_control_11.setY(100);
                        } else {
                            delete_background();
                            int_image11 = 1;

                            img_control_11.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_control_12 = (ImageView) findViewById(R.id.img_control_12);
        // Sticker 12: movement is the finger's offset within the sticker, so it tracks the finger
        // wherever it sits on screen.
        img_control_12.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_12.getX(), img_control_12.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_12.setX((int) (StartPT.x + mv.x));
                        img_control_12.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_12.getX(), img_control_12.getY());
                        if (img_control_12.getY() < 40) {
                            delete_background_selected();
                            int_image12 = 0;
                            img_control_12.setVisibility(View.GONE);
                            img_control_12.setX(100);
                            img_control_12.setY(100);
                        } else {
                            delete_background();
                            int_image12 = 1;

                            img_control_12.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_control_13 = (ImageView) findViewById(R.id.img_control_13);
        // Sticker 13: the handler consumes every event, so no view behind the sticker receives
        // this gesture.
        img_control_13.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_13.getX(), img_control_13.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_13.setX((int) (StartPT.x + mv.x));
                        img_control_13.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_13.getX(), img_control_13.getY());
                        if (img_control_13.getY() < 40) {
                            delete_background_selected();
                            int_image13 = 0;
                            img_control_13.setVisibility(View.GONE);
                            img_control_13.setX(100);
                            img_control_13.setY(100);
                        } else {
                            delete_background();
                            int_image13 = 1;

                            img_control_13.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_control_14 = (ImageView) findViewById(R.id.img_control_14);
        // Sticker 14: flag int_image14 and the view's visibility change together in both branches,
        // which images_visibility relies on when thumbnail 14 is tapped.
        img_control_14.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_14.getX(), img_control_14.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_14.setX((int) (StartPT.x + mv.x));
                        img_control_14.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_14.getX(), img_control_14.getY());
                        if (img_control_14.getY() < 40) {
                            delete_background_selected();
                            int_image14 = 0;
                            img_control_14.setVisibility(View.GONE);
                            img_control_14.setX(100);
                            img_control_14.setY(100);
                        } else {
                            delete_background();
                            int_image14 = 1;

                            img_control_14.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_control_15 = (ImageView) findViewById(R.id.img_control_15);
        // Sticker 15: call_delete_background runs on every move step, so the drop zone stays shown
        // for the whole drag.
        img_control_15.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_15.getX(), img_control_15.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_15.setX((int) (StartPT.x + mv.x));
                        img_control_15.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_15.getX(), img_control_15.getY());
                        if (img_control_15.getY() < 40) {
                            delete_background_selected();
                            int_image15 = 0;
                            img_control_15.setVisibility(View.GONE);
                            img_control_15.setX(100);
                            img_control_15.setY(100);
                        } else {
                            delete_background();
                            int_image15 = 1;

                            img_control_15.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_control_16 = (ImageView) findViewById(R.id.img_control_16);
        // Sticker 16: its thumbnail is img16, and images_visibility gives it picture e16 when
        // shown.
        img_control_16.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_16.getX(), img_control_16.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_16.setX((int) (StartPT.x + mv.x));
                        img_control_16.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_16.getX(), img_control_16.getY());
                        if (img_control_16.getY() < 40) {
                            delete_background_selected();
                            int_image16 = 0;
                            img_control_16.setVisibility(View.GONE);
                            img_control_16.setX(100);
                            img_control_16.setY(100);
                        } else {
                            delete_background();
                            int_image16 = 1;

                            img_control_16.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_control_17 = (ImageView) findViewById(R.id.img_control_17);
        // Sticker 17: deleting only hides the view; its background picture and listener stay,
        // ready for the next show.
        img_control_17.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_17.getX(), img_control_17.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_17.setX((int) (StartPT.x + mv.x));
                        img_control_17.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_17.getX(), img_control_17.getY());
                        if (img_control_17.getY() < 40) {
                            delete_background_selected();
                            int_image17 = 0;
                            img_control_17.setVisibility(View.GONE);
                            img_control_17.setX(100);
                            img_control_17.setY(100);
                        } else {
                            delete_background();
                            int_image17 = 1;

                            img_control_17.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_control_18 = (ImageView) findViewById(R.id.img_control_18);
        // Sticker 18: the 40 in the delete test is raw pixels, not density-scaled units.
        img_control_18.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_18.getX(), img_control_18.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_18.setX((int) (StartPT.x + mv.x));
                        img_control_18.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_18.getX(), img_control_18.getY());
                        if (img_control_18.getY() < 40) {
                            delete_background_selected();
                            int_image18 = 0;
                            img_control_18.setVisibility(View.GONE);
                            img_control_18.setX(100);
                            img_control_18.setY(100);
                        } else {
                            delete_background();
                            int_image18 = 1;

                            img_control_18.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_control_19 = (ImageView) findViewById(R.id.img_control_19);
        // Sticker 19: DownPT and StartPT are fields of this listener object rather than locals, so
        // they keep their values between the separate events of one gesture.
        img_control_19.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_19.getX(), img_control_19.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_19.setX((int) (StartPT.x + mv.x));
                        img_control_19.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_19.getX(), img_control_19.getY());
                        if (img_control_19.getY() < 40) {
                            delete_background_selected();
                            int_image19 = 0;
                            img_control_19.setVisibility(View.GONE);
                            img_control_19.setX(100);
                            img_control_19.setY(100);
                        } else {
                            delete_background();
                            int_image19 = 1;

                            img_control_19.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        img_control_20 = (ImageView) findViewById(R.id.img_control_20);
        // Sticker 20, the last slot: same rules as the others, with int_image20 as its flag and
        // thumbnail img20 as its toggle.
        img_control_20.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF();//Record Mouse Position When Pressed Down
            PointF StartPT = new PointF();//Record Star Position of the Control

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_20.getX(), img_control_20.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_20.setX((int) (StartPT.x + mv.x));
                        img_control_20.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_20.getX(), img_control_20.getY());
                        if (img_control_20.getY() < 40) {
                            delete_background_selected();
                            int_image20 = 0;
                            img_control_20.setVisibility(View.GONE);
                            img_control_20.setX(100);
                            img_control_20.setY(100);
                        } else {
                            delete_background();
                            int_image20 = 1;

                            img_control_20.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Shows a camera-or-gallery chooser. Each option acts at once when the cached permission flags
     * allow it; otherwise it notes the flow in int_camera and asks for the missing permission,
     * leaving onRequestPermissionsResult to carry on after a grant. The chooser closes after
     * either tap whatever happened.
     */
    private void pick_image(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.camera_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView dialog_img_camera = (ImageView) dialog.findViewById(R.id.dialog_img_camera);
        ImageView dialog_img_gallery = (ImageView) dialog.findViewById(R.id.dialog_img_gallery);

        dialog_img_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The camera option needs both flags, since the capture writes its photo to a file
                // before this activity reads it.
                if (camera_permission && storage_permission) {
                    sendGoogleAnalytic("Camera Image for frame : 1");
                    captureImage();
                } else if (!camera_permission) {
                    // Camera is asked for first; when both are missing, only camera is requested
                    // on this tap.
                    int_camera = 1;
                    // The live system check guards against a stale cached flag: if the permission
                    // is already granted, no request is made and this tap only sets int_camera.
                    if (ContextCompat.checkSelfPermission(TREDEditorActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(TREDEditorActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
                    }
                } else if (!storage_permission) {
                    // Camera is granted but storage is not; a storage grant then continues into
                    // the capture through code 1.
                    int_camera = 1;
                    if (ContextCompat.checkSelfPermission(TREDEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(TREDEditorActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
                // Dismissed whether or not a capture or request started, so a denied permission
                // leaves the user on the editor.
                dialog.dismiss();
            }
        });
        // Gallery picking needs only storage permission.
        dialog_img_gallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // If the system already grants storage while the cached flag says no, neither
                // branch runs and the tap only closes the chooser.
                if (storage_permission) {
                    sendGoogleAnalytic("Gallery Image for frame : 1");
                    pickFromGallery();
                } else if (ContextCompat.checkSelfPermission(TREDEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    int_camera = 0;
                    ActivityCompat.requestPermissions(TREDEditorActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                dialog.dismiss();
            }

        });
        // Back closes the chooser and finishes the whole activity. Every key, back included, shows
        // a "Please wait" toast and is consumed by returning true.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    TREDEditorActivity.this.finish();
                    dialog.dismiss();
                }
                Toast.makeText(TREDEditorActivity.this, "Please wait", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Marks the source as gallery for DownloadAsync and opens a chooser over any app that provides
     * images; the result comes back in onActivityResult under ACTION_REQUEST_GALLERY.
     */
    private void pickFromGallery() {
        str_image_type = "1";
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Choose a Picture"), ACTION_REQUEST_GALLERY);
    }

    /**
     * Output URI for captures on KitKat and older; saved across recreation and read back in
     * onActivityResult.
     */
    private Uri mImageCaptureUri;
    /**
     * Absolute path of the temp file for captures on newer versions; LoadCameraImage decodes this
     * path.
     */
    private String mCurrentPhotoPath;

    /**
     * Marks the source as camera and launches the capture app with an output location. Up to
     * KitKat it passes a file URI in public Pictures/PhotoFrames; later versions pass a content
     * URI from FileProvider for a temp file in the app's own Pictures folder.
     */
    private void captureImage() {
        str_image_type = "2";
        // The same version test is repeated in onActivityResult so the result is read from the
        // location used here.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mImageCaptureUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            startActivityForResult(cameraIntent, PICK_FROM_CAMERA);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With no app to handle the capture intent, or if the temp file can't be created,
            // nothing is launched and the tap ends quietly.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                }
                if (photoFile != null) {
                    // The authority string must match the one declared for the app's FileProvider,
                    // or getUriForFile fails.
                    Uri photoURI = FileProvider.getUriForFile(this,
                            "com.bradania.seaframesdual.fileprovider",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, PICK_FROM_CAMERA);
                }
            }
        }
    }

    /**
     * Creates an empty JPEG file in the app-specific Pictures folder, named from JPEG_ and a
     * yyyyMMdd_HHmmss time stamp, and records its absolute path in mCurrentPhotoPath for
     * LoadCameraImage.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds random digits after the prefix, so two captures in the same second
        // still get different files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The KitKat capture URI and the later photo path survive a recreation of the activity
        // while the camera app is in front.
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", mImageCaptureUri);
        outState.putString("photo_path", mCurrentPhotoPath);
    }

    /**
     * Runs only when the activity is recreated from saved state, before onActivityResult is
     * delivered, so the capture result can still find its file.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mImageCaptureUri = savedInstanceState.getParcelable("file_uri");
        mCurrentPhotoPath = savedInstanceState.getString("photo_path");
    }

    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Folder under public Pictures used for KitKat captures and for saved snapshots; it also
     * serves as the log tag.
     */
    private static final String IMAGE_DIRECTORY_NAME = "PhotoFrames";
    private static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * Builds, but does not create, a file path under public Pictures/PhotoFrames named IMG_ plus a
     * yyyyMMdd_HHmmss time stamp, making the folder first if needed. Only MEDIA_TYPE_IMAGE gives a
     * file; any other type, or a failed mkdirs, returns null.
     */
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }
        // The name has one-second resolution, so two calls in the same second name the same file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Routes the three request codes: camera and gallery results start loading the new photo, and
     * the style result replaces the shown photo with Utility.resultBitmap. Any result other than
     * RESULT_OK leaves the current photo as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_FROM_CAMERA) {
            if (resultCode == RESULT_OK) {
                // Mirrors captureImage: the KitKat branch wrote to mImageCaptureUri and later ones
                // to mCurrentPhotoPath, so the reader must use the same one.
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                    try {
                        loadAsync(mImageCaptureUri);
                    } catch (Exception e) {

                    }
                } else {
                    LoadCameraImage();
                }
            }
        } else if (requestCode == ACTION_REQUEST_GALLERY) {
            if (resultCode == RESULT_OK) {
                try {
                    // Any exception from a missing or unreadable gallery URI is swallowed, leaving
                    // the photo view empty after loadAsync cleared it.
                    loadAsync(data.getData());
                } catch (Exception e) {

                }
            }
        } else if (requestCode == PRISMA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // bm_bitmap_prisma takes the styled image so cancelling a filter returns to it;
                // bm_bitmap is left alone, so filters still start from the unstyled photo.
                bm_bitmap_prisma = Utility.resultBitmap;
                photo_img_one.setImageBitmap(bm_bitmap_prisma);
                photo_img_one.setMaxZoom(4f);
                photo_img_one.setClickable(true);
                photo_img_one.setEnabled(true);
                photo_img_one.setScaleType(ScaleType.MATRIX);
            }
        }
    }

    /**
     * Decodes the captured temp file on the main thread at full resolution, resizes it with the
     * same call DownloadAsync uses, shows it as both the working and restore image, then offers
     * the style screen. Only IOException is caught.
     */
    private void LoadCameraImage() {
        // mCurrentPhotoPath is a plain absolute path, so parsing it as a Uri and taking getPath
        // gives back the same path, for a path without '?' or '#'.
        Uri muri = Uri.parse(mCurrentPhotoPath);
        File image = new File(muri.getPath());
        FileInputStream fis;
        try {
            fis = new FileInputStream(image);
            bm_bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            // Same resize call as DownloadAsync, so camera and gallery photos reach the filters
            // through one size rule.
            bm_bitmap = Utility.getResizedBitmap(bm_bitmap, 400);
            bm_bitmap_prisma = bm_bitmap;
            photo_img_one.setImageBitmap(bm_bitmap);
            photo_img_one.setMaxZoom(4f);
            photo_img_one.setClickable(true);
            photo_img_one.setEnabled(true);
            photo_img_one.setScaleType(ScaleType.MATRIX);
            showDialogPrisma(TREDEditorActivity.this, "Do you want prissma effect on your selected image?");
        } catch (IOException e) {
        }
    }

    private void loadAsync(Uri uri) {
        // The bitmap currently shown is recycled. It may be the same object bm_bitmap and
        // bm_bitmap_prisma refer to, so they are cleared until onPostExecute sets them; a load
        // that fails leaves the slot empty.
        Drawable d = photo_img_one.getDrawable();
        if (d != null && d instanceof BitmapDrawable) {
            if (((BitmapDrawable) photo_img_one.getDrawable()).getBitmap() != null) {
                ((BitmapDrawable) photo_img_one.getDrawable()).getBitmap().recycle();
            }
        }
        // Emptied right after recycling so the view never draws the recycled bitmap.
        photo_img_one.setImageDrawable(null);
        bm_bitmap = bm_bitmap_prisma = null;
        // A new task per load, because an AsyncTask instance can be executed only once.
        new DownloadAsync().execute(uri);
    }

    /**
     * Decodes the chosen image off the main thread while the shared progress dialog shows, then
     * installs it the same way LoadCameraImage does and offers the style screen.
     */
    class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements DialogInterface.OnCancelListener {
        private Uri mUri;
        private int imageWidth;
        private int imageHeight;

        /**
         * Runs on the main thread before doInBackground, so the progress dialog is up before
         * decoding starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        @Override
        protected Bitmap doInBackground(Uri... uri) {
            mUri = uri[0];
            Bitmap bm = null;
            try {
                // str_image_type picks the decoder: "1" (gallery) reads through the content
                // resolver, which accepts content URIs; "2" (KitKat capture) decodes the file path
                // at 1/8 of each side. Example: a 3264x2448 photo decodes to 408x306, 1/64 of the
                // pixels.
                if (str_image_type.equalsIgnoreCase("1")) {
                    bm = MediaStore.Images.Media.getBitmap(TREDEditorActivity.this.getContentResolver(), mUri);
                } else if (str_image_type.equalsIgnoreCase("2")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.outWidth = imageWidth;
                    options.outHeight = imageHeight;
                    // Cuts decode memory for the file path only; gallery images are read at full
                    // size and shrunk afterwards.
                    options.inSampleSize = 8;//The Photo Quality Apply here
                    bm = BitmapFactory.decodeFile(mUri.getPath(), options);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        /**
         * Back on the main thread: hides the progress dialog, then resizes and shows the bitmap,
         * or toasts the URI when decoding gave null.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            progress_dialog.hide();
            if (bitmap != null) {
                try {
                    // The resized bitmap, not the decoded one, becomes both bm_bitmap and
                    // bm_bitmap_prisma, so filters and the style screen start from the same image.
                    bm_bitmap = Utility.getResizedBitmap(bitmap, 400);
                    bm_bitmap_prisma = bm_bitmap;
                    photo_img_one.setImageBitmap(bm_bitmap);
                    photo_img_one.setMaxZoom(4f);
                    photo_img_one.setClickable(true);
                    photo_img_one.setEnabled(true);
                    photo_img_one.setScaleType(ScaleType.MATRIX);
                    showDialogPrisma(TREDEditorActivity.this, "Do you want prissma effect on your selected image?");
                } catch (Exception e) {

                }
            } else {
                // A null bitmap means the decode failed or str_image_type held neither "1" nor
                // "2"; bm_bitmap stays null as loadAsync left it.
                Toast.makeText(TREDEditorActivity.this, "Failed to load image " + mUri, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Cancels the task when a dialog it is registered with is cancelled; true asks for the
         * background thread to be interrupted.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            cancel(true);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Shows the frame strip, hides the other two strips and rebuilds the frame rows. onCreate and
     * each of the six mode-exit methods call it, so the strip is rebuilt whenever an editing mode
     * closes.
     */
    private void frames() {
        ll_frames.setVisibility(View.VISIBLE);
        ll_effects.setVisibility(View.GONE);
        ll_emoticons.setVisibility(View.GONE);
        frame_images();
    }

    /**
     * Switches the bottom strip to filters: clears the thumbnails' backgrounds, disables the
     * on-photo stickers so they can't be dragged meanwhile, and gives each filter button its
     * preview picture u1..u21.
     */
    private void show_effects() {
        emoticonsHide();
        emoticons_disable_enable(false);
        ll_frames.setVisibility(View.GONE);
        ll_effects.setVisibility(View.VISIBLE);
        ll_emoticons.setVisibility(View.GONE);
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
     * Clears the filter buttons' backgrounds when sticker mode opens; show_effects sets them again
     * on return.
     */
    private void effectsHide() {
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
     * Switches to sticker picking: clears the filter previews, enables the stickers, shows the
     * picker strip and control_layout, and loads thumbnails e1..e20, the same pictures
     * images_visibility gives the matching on-photo stickers.
     */
    private void show_emoticons() {
        effectsHide();
        emoticons_disable_enable(true);
        ll_frames.setVisibility(View.GONE);
        ll_effects.setVisibility(View.GONE);
        ll_emoticons.setVisibility(View.VISIBLE);
        control_layout.setVisibility(View.VISIBLE);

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
     * Clears the thumbnails' backgrounds; their images from show_emoticons stay.
     */
    private void emoticonsHide() {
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
     * Turns dragging of all 20 on-photo stickers on or off. A view's OnTouchListener is called
     * only while the view is enabled, so false freezes each sticker where it is while leaving it
     * visible.
     */
    private void emoticons_disable_enable(boolean b) {
        img_control_1.setEnabled(b);
        img_control_1.setClickable(b);
        img_control_2.setEnabled(b);
        img_control_2.setClickable(b);
        img_control_3.setEnabled(b);
        img_control_3.setClickable(b);
        img_control_4.setEnabled(b);
        img_control_4.setClickable(b);
        img_control_5.setEnabled(b);
        img_control_5.setClickable(b);
        img_control_6.setEnabled(b);
        img_control_6.setClickable(b);
        img_control_7.setEnabled(b);
        img_control_7.setClickable(b);
        img_control_8.setEnabled(b);
        img_control_8.setClickable(b);
        img_control_9.setEnabled(b);
        img_control_9.setClickable(b);
        img_control_10.setEnabled(b);
        img_control_10.setClickable(b);
        img_control_11.setEnabled(b);
        img_control_11.setClickable(b);
        img_control_12.setEnabled(b);
        img_control_12.setClickable(b);
        img_control_13.setEnabled(b);
        img_control_13.setClickable(b);
        img_control_14.setEnabled(b);
        img_control_14.setClickable(b);
        img_control_15.setEnabled(b);
        img_control_15.setClickable(b);
        img_control_16.setEnabled(b);
        img_control_16.setClickable(b);
        img_control_17.setEnabled(b);
        img_control_17.setClickable(b);
        img_control_18.setEnabled(b);
        img_control_18.setClickable(b);
        img_control_19.setEnabled(b);
        img_control_19.setClickable(b);
        img_control_20.setEnabled(b);
        img_control_20.setClickable(b);
    }

    /**
     * Single dispatcher for every registered view, matched by identity. The emoticon, text and
     * effect buttons set str_btn_type and swap the toolbar to yes and cancel; those two then read
     * str_btn_type to run the matching exit. Filter buttons start an effects task with their
     * number, and thumbnails toggle their sticker.
     */
    @Override
    public void onClick(View v) {
        // The camera button opens the chooser each time; a newly loaded photo replaces the old one
        // and any filter shown on it.
        if (v == btn_camera) {
            pick_image(TREDEditorActivity.this);
        } else if (v == btn_emoticons) {
            // Opening a mode shows the interstitial if one has loaded; otherwise the mode opens
            // without an ad.
            load_ads();
            sendGoogleAnalytic("Emoji Button Pressed");
            str_btn_type = "emoticons";
            btn_hide_emoticons();
            show_emoticons();
        } else if (v == btn_text) {
            load_ads();
            sendGoogleAnalytic("Text Button Pressed");
            str_btn_type = "text";
            btn_hide();
            dialog_Text();
        } else if (v == btn_save) {
            // Save shows no ad; share and the three mode buttons call load_ads first.
            sendGoogleAnalytic("Save Button Pressed");
            new saves().execute("");
        } else if (v == btn_effect) {
            load_ads();
            sendGoogleAnalytic("Effect Button Pressed");
            str_btn_type = "effect";
            btn_hide_effects();
            show_effects();
        } else if (v == btn_share) {
            load_ads();
            sendGoogleAnalytic("Share Button Pressed");
            new shares().execute("");
        } else if (v == btn_yes) {
            // Yes keeps what the mode produced: the text bitmap stays, stickers stay where they
            // are, and the filter result stays shown. With no mode open, yes does nothing.
            if (str_btn_type.equalsIgnoreCase("text")) {
                sendGoogleAnalytic("Text Yes Button Pressed");
                btn_show();
            } else if (str_btn_type.equalsIgnoreCase("emoticons")) {
                sendGoogleAnalytic("Emoji Yes Button Pressed");
                btn_show_emoticons();
            } else if (str_btn_type.equalsIgnoreCase("effect")) {
                sendGoogleAnalytic("Effect Yes Button Pressed");
                btn_show_effects();
            }
        } else if (v == btn_cancel) {
            // Cancel undoes each mode differently: text cancel clears the text image, sticker
            // cancel hides control_layout and the drop zone, and filter cancel restores
            // bm_bitmap_prisma.
            if (str_btn_type.equalsIgnoreCase("text")) {
                sendGoogleAnalytic("Text Cancel Button Pressed");
                btn_cancel();
            } else if (str_btn_type.equalsIgnoreCase("emoticons")) {
                sendGoogleAnalytic("Effect Cancel Button Pressed");
                btn_cancel_emoticons();
            } else if (str_btn_type.equalsIgnoreCase("effect")) {
                sendGoogleAnalytic("Effect Cancel Button Pressed");
                btn_cancel_effects();
            }
        } else if (v == btn_ef_1) {
            // Each filter button starts its own task; two quick taps run two tasks, and the one
            // that finishes last decides what is shown.
            sendGoogleAnalytic("Effect 1 Pressed");
            new effects().execute("1");
        } else if (v == btn_ef_2) {
            sendGoogleAnalytic("Effect 2 Pressed");
            new effects().execute("2");
        } else if (v == btn_ef_3) {
            sendGoogleAnalytic("Effect 3 Pressed");
            new effects().execute("3");
        } else if (v == btn_ef_4) {
            sendGoogleAnalytic("Effect 4 Pressed");
            new effects().execute("4");
        } else if (v == btn_ef_5) {
            sendGoogleAnalytic("Effect 5 Pressed");
            new effects().execute("5");
        } else if (v == btn_ef_6) {
            sendGoogleAnalytic("Effect 6 Pressed");
            new effects().execute("6");
        } else if (v == btn_ef_7) {
            sendGoogleAnalytic("Effect 7 Pressed");
            new effects().execute("7");
        } else if (v == btn_ef_8) {
            sendGoogleAnalytic("Effect 8 Pressed");
            new effects().execute("8");
        } else if (v == btn_ef_9) {
            sendGoogleAnalytic("Effect 9 Pressed");
            new effects().execute("9");
        } else if (v == btn_ef_10) {
            sendGoogleAnalytic("Effect 10 Pressed");
            new effects().execute("10");
        } else if (v == btn_ef_11) {
            sendGoogleAnalytic("Effect 11 Pressed");
            new effects().execute("11");
        } else if (v == btn_ef_12) {
            sendGoogleAnalytic("Effect 12 Pressed");
            new effects().execute("12");
        } else if (v == btn_ef_13) {
            sendGoogleAnalytic("Effect 13 Pressed");
            new effects().execute("13");
        } else if (v == btn_ef_14) {
            sendGoogleAnalytic("Effect 14 Pressed");
            new effects().execute("14");
        } else if (v == btn_ef_15) {
            sendGoogleAnalytic("Effect 15 Pressed");
            new effects().execute("15");
        } else if (v == btn_ef_16) {
            sendGoogleAnalytic("Effect 16 Pressed");
            new effects().execute("16");
        } else if (v == btn_ef_17) {
            sendGoogleAnalytic("Effect 17 Pressed");
            new effects().execute("17");
        } else if (v == btn_ef_18) {
            sendGoogleAnalytic("Effect 18 Pressed");
            new effects().execute("18");
        } else if (v == btn_ef_19) {
            sendGoogleAnalytic("Effect 19 Pressed");
            new effects().execute("19");
        } else if (v == btn_ef_20) {
            sendGoogleAnalytic("Effect 20 Pressed");
            new effects().execute("20");
        } else if (v == btn_ef_21) {
            sendGoogleAnalytic("Effect 21 Pressed");
            new effects().execute("21");
        } else if (v == img1) {
            // Thumbnail taps pass their slot number, 1..20, to images_visibility, which toggles
            // the matching sticker.
            sendGoogleAnalytic("Emoji 1 Pressed");
            images_visibility(1);
        } else if (v == img2) {
            sendGoogleAnalytic("Emoji 2 Pressed");
            images_visibility(2);
        } else if (v == img3) {
            sendGoogleAnalytic("Emoji 3 Pressed");
            images_visibility(3);
        } else if (v == img4) {
            sendGoogleAnalytic("Emoji 4 Pressed");
            images_visibility(4);
        } else if (v == img5) {
            sendGoogleAnalytic("Emoji 5 Pressed");
            images_visibility(5);
        } else if (v == img6) {
            sendGoogleAnalytic("Emoji 6 Pressed");
            images_visibility(6);
        } else if (v == img7) {
            sendGoogleAnalytic("Emoji 7 Pressed");
            images_visibility(7);
        } else if (v == img8) {
            sendGoogleAnalytic("Emoji 8 Pressed");
            images_visibility(8);
        } else if (v == img9) {
            sendGoogleAnalytic("Emoji 9 Pressed");
            images_visibility(9);
        } else if (v == img10) {
            sendGoogleAnalytic("Emoji 10 Pressed");
            images_visibility(10);
        } else if (v == img11) {
            sendGoogleAnalytic("Emoji 11 Pressed");
            images_visibility(11);
        } else if (v == img12) {
            sendGoogleAnalytic("Emoji 12 Pressed");
            images_visibility(12);
        } else if (v == img13) {
            sendGoogleAnalytic("Emoji 13 Pressed");
            images_visibility(13);
        } else if (v == img14) {
            sendGoogleAnalytic("Emoji 14 Pressed");
            images_visibility(14);
        } else if (v == img15) {
            sendGoogleAnalytic("Emoji 15 Pressed");
            images_visibility(15);
        } else if (v == img16) {
            sendGoogleAnalytic("Emoji 16 Pressed");
            images_visibility(16);
        } else if (v == img17) {
            sendGoogleAnalytic("Emoji 17 Pressed");
            images_visibility(17);
        } else if (v == img18) {
            sendGoogleAnalytic("Emoji 18 Pressed");
            images_visibility(18);
        } else if (v == img19) {
            sendGoogleAnalytic("Emoji 19 Pressed");
            images_visibility(19);
        } else if (v == img20) {
            sendGoogleAnalytic("Emoji 20 Pressed");
            images_visibility(20);
        }
    }

    /**
     * Shown on the first move of a drag and kept up until finger up.
     */
    private void call_delete_background() {
        ll_delete.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the drop zone on finger up, whether or not a sticker was dropped.
     */
    private void call_images_background() {
        ll_delete.setVisibility(View.GONE);
    }

    /**
     * Normal look of the drop zone and trash icon while the dragged sticker is below the delete
     * line.
     */
    private void delete_background() {
        ll_delete.setBackgroundResource(R.drawable.gradient);
        img0.setBackgroundResource(R.drawable.delete);
    }

    /**
     * Highlighted look while the dragged sticker is above the delete line, warning that letting go
     * here removes it.
     */
    private void delete_background_selected() {
        ll_delete.setBackgroundResource(R.drawable.gradient_selected);
        img0.setBackgroundResource(R.drawable.delete_selected);
    }

    /**
     * Toggles sticker i on the photo by its int_image flag, not by the view's visibility. Showing
     * sets the sticker's background to thumbnail i's picture; the view keeps its last spot, or
     * (100,100) after a drop. Values outside 1..20 do nothing. Example: i=3 with int_image3 at 0
     * shows img_control_3 with e3 and sets the flag to 1; a second tap hides it.
     */
    private void images_visibility(int i) {
        if (i == 1) {
            if (int_image1 == 0) {
                int_image1 = 1;
                img_control_1.setBackgroundResource(R.drawable.e1);
                img_control_1.setVisibility(View.VISIBLE);
            } else {
                int_image1 = 0;
                img_control_1.setVisibility(View.GONE);
            }
        } else if (i == 2) {
            if (int_image2 == 0) {
                int_image2 = 1;
                img_control_2.setBackgroundResource(R.drawable.e2);
                img_control_2.setVisibility(View.VISIBLE);
            } else {
                int_image2 = 0;
                img_control_2.setVisibility(View.GONE);
            }
        } else if (i == 3) {
            if (int_image3 == 0) {
                int_image3 = 1;
                img_control_3.setBackgroundResource(R.drawable.e3);
                img_control_3.setVisibility(View.VISIBLE);
            } else {
                int_image3 = 0;
                img_control_3.setVisibility(View.GONE);
            }
        } else if (i == 4) {
            if (int_image4 == 0) {
                int_image4 = 1;
                img_control_4.setBackgroundResource(R.drawable.e4);
                img_control_4.setVisibility(View.VISIBLE);
            } else {
                int_image4 = 0;
                img_control_4.setVisibility(View.GONE);
            }
        } else if (i == 5) {
            if (int_image5 == 0) {
                int_image5 = 1;
                img_control_5.setBackgroundResource(R.drawable.e5);
                img_control_5.setVisibility(View.VISIBLE);
            } else {
                int_image5 = 0;
                img_control_5.setVisibility(View.GONE);
            }
        } else if (i == 6) {
            if (int_image6 == 0) {
                int_image6 = 1;
                img_control_6.setBackgroundResource(R.drawable.e6);
                img_control_6.setVisibility(View.VISIBLE);
            } else {
                int_image6 = 0;
                img_control_6.setVisibility(View.GONE);
            }
        } else if (i == 7) {
            if (int_image7 == 0) {
                int_image7 = 1;
                img_control_7.setBackgroundResource(R.drawable.e7);
                img_control_7.setVisibility(View.VISIBLE);
            } else {
                int_image7 = 0;
                img_control_7.setVisibility(View.GONE);
            }
        } else if (i == 8) {
            if (int_image8 == 0) {
                int_image8 = 1;
                img_control_8.setBackgroundResource(R.drawable.e8);
                img_control_8.setVisibility(View.VISIBLE);
            } else {
                int_image8 = 0;
                img_control_8.setVisibility(View.GONE);
            }
        } else if (i == 9) {
            if (int_image9 == 0) {
                int_image9 = 1;
                img_control_9.setBackgroundResource(R.drawable.e9);
                img_control_9.setVisibility(View.VISIBLE);
            } else {
                int_image9 = 0;
                img_control_9.setVisibility(View.GONE);
            }
        } else if (i == 10) {
            if (int_image10 == 0) {
                int_image10 = 1;
                img_control_10.setBackgroundResource(R.drawable.e10);
                img_control_10.setVisibility(View.VISIBLE);
            } else {
                int_image10 = 0;
                img_control_10.setVisibility(View.GONE);
            }
        } else if (i == 11) {
            if (int_image11 == 0) {
                int_image11 = 1;
                img_control_11.setBackgroundResource(R.drawable.e11);
                img_control_11.setVisibility(View.VISIBLE);
            } else {
                int_image11 = 0;
                img_control_11.setVisibility(View.GONE);
            }
        } else if (i == 12) {
            if (int_image12 == 0) {
                int_image12 = 1;
                img_control_12.setBackgroundResource(R.drawable.e12);
                img_control_12.setVisibility(View.VISIBLE);
            } else {
                int_image12 = 0;
                img_control_12.setVisibility(View.GONE);
            }
        } else if (i == 13) {
            if (int_image13 == 0) {
                int_image13 = 1;
                img_control_13.setBackgroundResource(R.drawable.e13);
                img_control_13.setVisibility(View.VISIBLE);
            } else {
                int_image13 = 0;
                img_control_13.setVisibility(View.GONE);
            }
        } else if (i == 14) {
            if (int_image14 == 0) {
                int_image14 = 1;
                img_control_14.setBackgroundResource(R.drawable.e14);
                img_control_14.setVisibility(View.VISIBLE);
            } else {
                int_image14 = 0;
                img_control_14.setVisibility(View.GONE);
            }
        } else if (i == 15) {
            if (int_image15 == 0) {
                int_image15 = 1;
                img_control_15.setBackgroundResource(R.drawable.e15);
                img_control_15.setVisibility(View.VISIBLE);
            } else {
                int_image15 = 0;
                img_control_15.setVisibility(View.GONE);
            }
        } else if (i == 16) {
            if (int_image16 == 0) {
                int_image16 = 1;
                img_control_16.setBackgroundResource(R.drawable.e16);
                img_control_16.setVisibility(View.VISIBLE);
            } else {
                int_image16 = 0;
                img_control_16.setVisibility(View.GONE);
            }
        } else if (i == 17) {
            if (int_image17 == 0) {
                int_image17 = 1;
                img_control_17.setBackgroundResource(R.drawable.e17);
                img_control_17.setVisibility(View.VISIBLE);
            } else {
                int_image17 = 0;
                img_control_17.setVisibility(View.GONE);
            }
        } else if (i == 18) {
            if (int_image18 == 0) {
                int_image18 = 1;
                img_control_18.setBackgroundResource(R.drawable.e18);
                img_control_18.setVisibility(View.VISIBLE);
            } else {
                int_image18 = 0;
                img_control_18.setVisibility(View.GONE);
            }
        } else if (i == 19) {
            if (int_image19 == 0) {
                int_image19 = 1;
                img_control_19.setBackgroundResource(R.drawable.e19);
                img_control_19.setVisibility(View.VISIBLE);
            } else {
                int_image19 = 0;
                img_control_19.setVisibility(View.GONE);
            }
        } else if (i == 20) {
            if (int_image20 == 0) {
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
     * Rebuilds the frame strip with one row per adapter item, row i showing drawable td_i. As in
     * setFrame, the background thread only posts to a Handler made on the main thread, so
     * inflation and addView run there. Each row gets id i+1, which the click handler uses to find
     * every row again and clear its highlight.
     */
    private void frame_images() {

        // Created on the calling thread, which is the main thread for every caller here, so the
        // posted work runs there.
        Handler handler = new Handler();
        Runnable handlerTask = new Runnable() {
            @Override
            public void run() {
                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Old rows are removed first so each call replaces the strip instead
                            // of adding rows to it.
                            if (ll_frames != null) {
                                ll_frames.removeAllViews();
                            }
                            // i runs from 1 to getCount inclusive to match resource names that
                            // start at 1; if getCount returns 30, rows 1..30 are built with ids
                            // 2..31.
                            for (int i = 1; i <= threeD_adapter.getCount(); i++) {
                                image_row = (LinearLayout) getLayoutInflater().inflate(R.layout.image_view, null);
                                ImageView image_view = (ImageView) image_row.findViewById(R.id.image_gallery);
                                // Looks the thumbnail up by name, so adding a frame needs a td_N
                                // drawable and a matching fd_N drawable.
                                int rid = getResources().getIdentifier("td_" + i, "drawable", getPackageName());
                                image_view.setImageResource(rid);

                                // Ids start at 2; the click handler and findViewById use the same
                                // i+1 mapping.
                                image_row.setId(i + 1);
                                final int index = i;
                                image_row.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Clears every row's highlight before marking the tapped
                                        // one, so only one row looks selected.
                                        for (int i = 1; i <= threeD_adapter.getCount(); i++) {
                                            ll_frames.findViewById(i + 1).setBackgroundResource(0);
                                        }
                                        v.setBackgroundResource(R.drawable.selected_image);
                                        // Puts the row's centre near mid-screen: its top, minus
                                        // half the screen height, plus 30, plus half the row
                                        // height. Example: top 1200, row height 200, screenheight
                                        // 1920 gives 1200 - 960 + 30 + 100 = 370.
                                        int int_scroll = v.getTop() - screenheight / 2 + 30 + v.getHeight() / 2;
                                        // Posted so the scroll runs on the scroll view's queue
                                        // after this click returns.
                                        frame_sv.post(new Runnable() {
                                            public void run() {
                                                frame_sv.smoothScrollTo(0, int_scroll);
                                            }
                                        });
                                        // Row i shows fd_i as the frame, and Utility.int_3d_num
                                        // stores i-1, the 0-based value setFrame maps back to
                                        // fd_i; tapping row 5 sets fd_5 and int_3d_num 4.
                                        int resId = getResources().getIdentifier("fd_" + index, "drawable", getPackageName());
                                        frame_photo.setBackgroundResource(resId);
                                        // Stored in the static field so setFrame in onResume and
                                        // the analytics frame number reflect the choice.
                                        Utility.int_3d_num = index - 1;
                                        sendAnalytic(index);
                                    }
                                });
                                ll_frames.addView(image_row);
                            }
                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        };
        Thread thread = new Thread(handlerTask);
        thread.start();
    }

    /**
     * Shows the interstitial only when one has loaded; if not, the ad is skipped for this action
     * rather than queued.
     */
    private void load_ads() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Asks for a new interstitial ad; it becomes showable once its load completes.
     */
    private void requestNewInterstitial() {
        AdRequest ad = new AdRequest.Builder().build();
        interstitial.loadAd(ad);
    }

    /**
     * Toolbar for filter mode: yes, cancel and the effect button show, the other buttons hide, and
     * the text view is disabled. The banner stays as it was, unlike sticker and text modes, which
     * hide it.
     */
    private void btn_hide_effects() {
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        btn_yes.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_camera.setVisibility(View.GONE);
        btn_emoticons.setVisibility(View.GONE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btn_text.setVisibility(View.GONE);
        btn_share.setVisibility(View.GONE);
        btn_imgDel.setVisibility(View.GONE);
    }

    /**
     * Toolbar for sticker mode: yes, cancel and the emoticon button show, every other button and
     * the banner hide, the text view is disabled and the stickers are enabled for dragging.
     */
    private void btn_hide_emoticons() {
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        emoticons_disable_enable(true);
        btn_yes.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_camera.setVisibility(View.GONE);
        btn_effect.setVisibility(View.GONE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btn_text.setVisibility(View.GONE);
        btn_share.setVisibility(View.GONE);
        btn_imgDel.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
    }

    /**
     * Yes in sticker mode: freezes the stickers in place but leaves them visible, returns to the
     * frame strip and restores the main toolbar and banner. control_layout stays visible, unlike
     * in btn_cancel_emoticons.
     */
    private void btn_show_emoticons() {
        str_btn_type = "";
        emoticons_disable_enable(false);
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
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
     * Yes in filter mode: the filter result stays in the photo view, while bm_bitmap and
     * bm_bitmap_prisma are unchanged, so a later filter starts from the unfiltered photo and
     * replaces this one.
     */
    private void btn_show_effects() {
        str_btn_type = "";
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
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
     * Cancel in sticker mode hides control_layout and the drop zone. The int_image flags are
     * untouched and the stickers are not disabled here; show_emoticons makes control_layout
     * visible again next time.
     */
    private void btn_cancel_emoticons() {
        str_btn_type = "";
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        control_layout.setVisibility(View.GONE);
        ll_delete.setVisibility(View.GONE);
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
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
     * Puts bm_bitmap_prisma back, the loaded photo or the style result, undoing the filter shown;
     * with no photo loaded it is null and the view stays empty.
     */
    private void btn_cancel_effects() {
        str_btn_type = "";
        photo_img_one.setImageBitmap(bm_bitmap_prisma);
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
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
     * Text mode: brings the text view to the top of its parent's drawing order and enables it so
     * it can be moved and zoomed over the stickers. The other toolbar buttons and the banner hide;
     * the text button keeps its visibility. Called just before dialog_Text opens.
     */
    private void btn_hide() {
        img_control_text.bringToFront();
        img_control_text.refreshDrawableState();
        img_control_text.setEnabled(true);
        img_control_text.setClickable(true);
        btn_yes.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);
        btn_camera.setVisibility(View.GONE);
        btn_effect.setVisibility(View.GONE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btn_emoticons.setVisibility(View.GONE);
        btn_share.setVisibility(View.GONE);
        btn_imgDel.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
    }

    /**
     * Yes in text mode: keeps the text bitmap, disables the text view so it stays put, and
     * restores the toolbar and banner.
     */
    private void btn_show() {
        str_btn_type = "";
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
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
     * Cancel in text mode removes the text image. The text string and style fields stay set, so
     * the next dialog opens with them prefilled.
     */
    private void btn_cancel() {
        str_btn_type = "";
        img_control_text.setImageBitmap(null);
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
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
     * Async Task for Saves
     */

    private class saves extends AsyncTask<String, Void, Boolean> {
        /**
         * The snapshot must be taken on the main thread, so it runs here with the progress dialog
         * already shown; the dialog is its own window and is not part of rl_main's drawing.
         */
        @Override
        protected void onPreExecute() {
            progress_dialog.show();
            getScreenSnapShot();
        }

        /**
         * All writing already happened in onPreExecute; this step only reports whether saveBitmap
         * left a URI.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            return contentUri != null;
        }

        /**
         * The toast is built from the application context and centred; its text depends only on
         * the result.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }
            t = Toast.makeText(getApplicationContext(), result ? "Your image has been saved successfully" : "Your image could not be saved", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }

    /**
     * Captures rl_main and everything drawn inside it through the drawing cache, writes it with
     * saveBitmap, then turns the cache off and frees it.
     */
    void getScreenSnapShot() {
        View v1 = findViewById(R.id.rl_main);
        v1.setDrawingCacheEnabled(true);
        v1.buildDrawingCache(true);
        try {
            // These two sleeps add about one second to each save or share. They run on the UI
            // thread, in onPreExecute, as the drawing cache must.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The cache bitmap reflects the layout at this moment, after the first pause.
        Bitmap b = v1.getDrawingCache();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // saveBitmap runs before destroyDrawingCache because b is the cache's own bitmap.
        saveBitmap(b);
        v1.setDrawingCacheEnabled(false);
        v1.destroyDrawingCache();
    }

    /**
     * Writes b as a JPEG at quality 100, the top of the 0..100 scale, under public
     * Pictures/PhotoFrames, then asks the media scanner to index it and leaves contentUri pointing
     * at the file. Any IOException, including compress returning false, leaves contentUri null and
     * skips the broadcast.
     */
    public void saveBitmap(Bitmap b) {
        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        if (!mediaStorageDir.exists()) {
            // If the folder cannot be created, the FileOutputStream below fails, and then no scan
            // broadcast is sent and contentUri is cleared.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The snapshot path is kept in a local, so saving never changes mCurrentPhotoPath, the
        // path that LoadCameraImage() reads after a camera capture.
        String imageFilePath = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
        File imagePath = new File(imageFilePath);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            // compress reports failure by returning false rather than throwing; the result is
            // checked after the stream is closed, so a failed write still closes it.
            boolean written = b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            if (!written) throw new IOException("JPEG not written");
        } catch (IOException e) {
            contentUri = null;
            return;
        }
        // The scan broadcast lets gallery apps list the new file without waiting for a full
        // rescan.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        contentUri = Uri.fromFile(new File(imageFilePath));
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Same snapshot-and-save as the saves task, but on success opens the share chooser for the
     * JPEG instead of a toast; a failed save shows nothing.
     */
    private class shares extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            progress_dialog.show();
            getScreenSnapShot();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return contentUri != null;
        }

        /**
         * contentUri is read directly here, not through the result flag, with the same outcome
         * since both come from the same saveBitmap call.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }
            // contentUri is set by saveBitmap(), so it is null unless the last snapshot was written.
            if (contentUri != null) {
                // Shared as image/jpeg through a chooser titled "Share", so the user picks the
                // target app each time.
                Uri val = Uri.parse(contentUri.toString());
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, val);
                TREDEditorActivity.this.startActivity(Intent.createChooser(share, "Share"));
            }
        }
    }

    /**
     * Runs one numbered filter on bm_bitmap in the background while the progress dialog shows,
     * then puts the result in the photo view. The parameter is the button number as a string, "1"
     * to "21".
     */
    private class effects extends AsyncTask<String, Void, Boolean> {
        /**
         * Each task makes its own EffectActivity, whose int_effect_chk it sets before filtering
         * and reads back afterwards.
         */
        EffectActivity effect = new EffectActivity();

        @Override
        protected void onPreExecute() {
            progress_dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Set to 1 before filtering; if it reads 2 after the filter, onPostExecute shows
            // bm_bitmap unchanged instead of the output.
            effect.int_effect_chk = 1;
            if (params[0].equalsIgnoreCase("1")) {
                bm_bitmap_from = effect.doGreyscale(bm_bitmap);
            } else if (params[0].equalsIgnoreCase("2")) {
                bm_bitmap_from = effect.doGamma(bm_bitmap, 0.6, 0.6, 0.6);
            } else if (params[0].equalsIgnoreCase("3")) {
                bm_bitmap_from = effect.doGamma(bm_bitmap, 1.8, 1.8, 1.8);
            } else if (params[0].equalsIgnoreCase("4")) {
                bm_bitmap_from = effect.doColorFilter(bm_bitmap, 0.5, 0.5, 0.5);
            } else if (params[0].equalsIgnoreCase("5")) {
                bm_bitmap_from = effect.createSepiaToningEffect(bm_bitmap, 1, 0.5, 0.5, 0.0);
            } else if (params[0].equalsIgnoreCase("6")) {
                bm_bitmap_from = effect.decreaseColorDepth(bm_bitmap, 32);
            } else if (params[0].equalsIgnoreCase("7")) {
                bm_bitmap_from = effect.doBrightness(bm_bitmap, 20);
            } else if (params[0].equalsIgnoreCase("8")) {
                bm_bitmap_from = effect.doBrightness(bm_bitmap, 65);
            } else if (params[0].equalsIgnoreCase("9")) {
                bm_bitmap_from = effect.applyGaussianBlur(bm_bitmap);
            } else if (params[0].equalsIgnoreCase("10")) {
                bm_bitmap_from = effect.sharpen(bm_bitmap, 11);
            } else if (params[0].equalsIgnoreCase("11")) {
                bm_bitmap_from = effect.applyMeanRemoval(bm_bitmap);
            } else if (params[0].equalsIgnoreCase("12")) {
                bm_bitmap_from = effect.smooth(bm_bitmap, 30);
            } else if (params[0].equalsIgnoreCase("13")) {
                bm_bitmap_from = effect.emboss(bm_bitmap);
            } else if (params[0].equalsIgnoreCase("14")) {
                bm_bitmap_from = effect.engrave(bm_bitmap);
            } else if (params[0].equalsIgnoreCase("15")) {
                bm_bitmap_from = effect.boost(bm_bitmap, 1, 145);
            } else if (params[0].equalsIgnoreCase("16")) {
                bm_bitmap_from = effect.boost(bm_bitmap, 2, 40);
            } else if (params[0].equalsIgnoreCase("17")) {
                bm_bitmap_from = effect.boost(bm_bitmap, 3, 30);
            } else if (params[0].equalsIgnoreCase("18")) {
                bm_bitmap_from = effect.tintImage(bm_bitmap, 90);
            } else if (params[0].equalsIgnoreCase("19")) {
                bm_bitmap_from = effect.applyFleaEffect(bm_bitmap);
            } else if (params[0].equalsIgnoreCase("20")) {
                bm_bitmap_from = effect.applySnowEffect(bm_bitmap);
            } else if (params[0].equalsIgnoreCase("21")) {
                bm_bitmap_from = effect.applyReflection(bm_bitmap);
            }
            return true;
        }

        /**
         * Runs on the main thread once the filter is done; the dialog is dismissed only if still
         * showing.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }
            if (effect.int_effect_chk == 2) {
                photo_img_one.setImageBitmap(bm_bitmap);
            } else {
                photo_img_one.setImageBitmap(bm_bitmap_from);
            }
            // Cleared after showing so the field doesn't keep the output alive; the photo view
            // still holds it.
            bm_bitmap_from = null;
        }
    }

    /**
     * Opens the text editor dialog. It loads 16 fonts from assets for the style buttons, prefills
     * the field from the last confirmed text and style, and wires bold, italic, underline, colour
     * and font buttons that update both the field's preview and the shared style fields. Yes
     * renders the text with get_bitmap into img_control_text; setCancelable(false) means back and
     * outside taps don't close it.
     */
    private void dialog_Text() {
        final Dialog builder = new Dialog(TREDEditorActivity.this);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.text_layout);
        builder.getWindow().setBackgroundDrawableResource(R.drawable.dialog_cornor);

        final Button color_btn = (Button) builder.findViewById(R.id.color_btn);
        final Button bold_btn = (Button) builder.findViewById(R.id.bold_btn);
        final Button italic_btn = (Button) builder.findViewById(R.id.italic_btn);
        final Button underline_btn = (Button) builder.findViewById(R.id.underline_btn);

        Button btn_yes = (Button) builder.findViewById(R.id.btn_yes);
        Button btn_cancle = (Button) builder.findViewById(R.id.btn_cancle);

        Button style_btn1 = (Button) builder.findViewById(R.id.style_btn1);
        Button style_btn2 = (Button) builder.findViewById(R.id.style_btn2);
        Button style_btn3 = (Button) builder.findViewById(R.id.style_btn3);
        Button style_btn4 = (Button) builder.findViewById(R.id.style_btn4);
        Button style_btn5 = (Button) builder.findViewById(R.id.style_btn5);
        Button style_btn6 = (Button) builder.findViewById(R.id.style_btn6);
        Button style_btn7 = (Button) builder.findViewById(R.id.style_btn7);
        Button style_btn8 = (Button) builder.findViewById(R.id.style_btn8);
        Button style_btn9 = (Button) builder.findViewById(R.id.style_btn9);
        Button style_btn10 = (Button) builder.findViewById(R.id.style_btn10);
        Button style_btn11 = (Button) builder.findViewById(R.id.style_btn11);
        Button style_btn12 = (Button) builder.findViewById(R.id.style_btn12);
        Button style_btn13 = (Button) builder.findViewById(R.id.style_btn13);
        Button style_btn14 = (Button) builder.findViewById(R.id.style_btn14);
        Button style_btn15 = (Button) builder.findViewById(R.id.style_btn15);
        Button style_btn16 = (Button) builder.findViewById(R.id.style_btn16);

        // All 16 fonts are read from assets each time the dialog opens; each style button previews
        // its own font in its label.
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/AlexBrush-Regular.ttf");
        Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/Allura-Regular.otf");
        Typeface tf3 = Typeface.createFromAsset(getAssets(), "fonts/black_jack.ttf");
        Typeface tf4 = Typeface.createFromAsset(getAssets(), "fonts/cac_champagne.ttf");
        Typeface tf5 = Typeface.createFromAsset(getAssets(), "fonts/DancingScript-Regular.otf");
        Typeface tf6 = Typeface.createFromAsset(getAssets(), "fonts/daniel.ttf");
        Typeface tf7 = Typeface.createFromAsset(getAssets(), "fonts/GoodDog.otf");
        Typeface tf8 = Typeface.createFromAsset(getAssets(), "fonts/GrandHotel-Regular.otf");
        Typeface tf9 = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.otf");
        Typeface tf10 = Typeface.createFromAsset(getAssets(), "fonts/horrendo.ttf");
        Typeface tf11 = Typeface.createFromAsset(getAssets(), "fonts/KaushanScript-Regular.otf");
        Typeface tf12 = Typeface.createFromAsset(getAssets(), "fonts/LearningCurve_OT.otf");
        Typeface tf13 = Typeface.createFromAsset(getAssets(), "fonts/Pacifico-Regular.ttf");
        Typeface tf14 = Typeface.createFromAsset(getAssets(), "fonts/Sofia-Regular.otf");
        Typeface tf15 = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Regular.otf");
        Typeface tf16 = Typeface.createFromAsset(getAssets(), "fonts/Windsong.ttf");

        // Button N shows its label in font N, the same Typeface object that its click stores in
        // s_typeface.
        style_btn1.setTypeface(tf1);
        style_btn2.setTypeface(tf2);
        style_btn3.setTypeface(tf3);
        style_btn4.setTypeface(tf4);
        style_btn5.setTypeface(tf5);
        style_btn6.setTypeface(tf6);
        style_btn7.setTypeface(tf7);
        style_btn8.setTypeface(tf8);
        style_btn9.setTypeface(tf9);
        style_btn10.setTypeface(tf10);
        style_btn11.setTypeface(tf11);
        style_btn12.setTypeface(tf12);
        style_btn13.setTypeface(tf13);
        style_btn14.setTypeface(tf14);
        style_btn15.setTypeface(tf15);
        style_btn16.setTypeface(tf16);

        final EditText ed_text_main = (EditText) builder.findViewById(R.id.main_edittext);
        ed_text_main.setBackgroundColor(Color.TRANSPARENT);
        // DroidSans is the font for the first opening and the italic toggle's fallback when no
        // font has been picked.
        Typeface tf_d = Typeface.createFromAsset(getAssets(), "fonts/DroidSans.ttf");
        // text is null only before the first confirm, so the first opening uses DroidSans with no
        // style; later openings restore the last text, colour, font and bold/italic/underline
        // flags.
        if (text != null) {
            ed_text_main.setText(text);
            ed_text_main.setTextColor(int_color);
            if (int_blod == 1 && int_italic == 0) {
                ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
            } else if (int_italic == 1 && int_blod == 0) {
                ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
            } else if (int_blod == 1 && int_italic == 1) {
                ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
            } else {
                ed_text_main.setTypeface(s_typeface);
            }
            // Underline is added on top of the field's current paint flags, matching the toggle
            // below.
            if (int_underline == 1) {
                ed_text_main.setPaintFlags(ed_text_main.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        } else {
            ed_text_main.setTypeface(tf_d);
        }
        // Set before show, so back and outside taps never close the dialog; only its yes and
        // cancel buttons do.
        builder.setCancelable(false);
        builder.show();

        // The picker writes int_color and the field's text colour directly, so the colour is kept
        // even if the dialog is then cancelled.
        color_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                colorpicker(ed_text_main);
            }
        });

        // Toggles int_blod and reapplies the current font with the style that joins the new bold
        // state with the italic flag: with italic on, bold on gives BOLD_ITALIC and bold off gives
        // ITALIC. With no font picked, null stands for the default family.
        bold_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 0) {
                    int_blod = 1;
                    if (s_typeface != null) {
                        if (int_italic == 1) {
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
                        } else {
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
                        }
                    } else {
                        if (int_italic == 1) {
                            ed_text_main.setTypeface(null, Typeface.BOLD_ITALIC);
                        } else {
                            ed_text_main.setTypeface(null, Typeface.BOLD);
                        }
                    }
                } else if (int_blod == 1) {
                    int_blod = 0;
                    if (s_typeface != null) {
                        if (int_italic == 1) {
                            ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
                        } else {
                            ed_text_main.setTypeface(s_typeface, Typeface.NORMAL);
                        }
                    } else {
                        if (int_italic == 1) {
                            ed_text_main.setTypeface(null, Typeface.ITALIC);
                        } else {
                            ed_text_main.setTypeface(null, Typeface.NORMAL);
                        }
                    }
                }
            }
        });

        // Mirror of the bold toggle. With no font picked, turning italic off falls back to
        // DroidSans (tf_d), the first-open font, whereas the bold toggle falls back to the default
        // family.
        italic_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_italic == 0) {
                    int_italic = 1;
                    if (s_typeface != null) {
                        if (int_blod == 1) {
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
                        } else {
                            ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
                        }
                    } else {
                        if (int_blod == 1) {
                            ed_text_main.setTypeface(null, Typeface.BOLD_ITALIC);
                        } else {
                            ed_text_main.setTypeface(null, Typeface.ITALIC);
                        }
                    }
                } else if (int_italic == 1) {
                    int_italic = 0;
                    if (s_typeface != null) {
                        if (int_blod == 1) {
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
                        } else {
                            ed_text_main.setTypeface(s_typeface, Typeface.NORMAL);
                        }
                    } else {
                        if (int_blod == 1) {
                            ed_text_main.setTypeface(tf_d, Typeface.BOLD);
                        } else {
                            ed_text_main.setTypeface(tf_d, Typeface.NORMAL);
                        }
                    }
                }
            }
        });
        // Turning underline off clears just the underline flag; the field's other paint flags stay.
        underline_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_underline == 0) {
                    int_underline = 1;
                    ed_text_main.setPaintFlags(ed_text_main.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else if (int_underline == 1) {
                    int_underline = 0;
                    ed_text_main.setPaintFlags(ed_text_main.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                }
            }
        });

        // Applies font 1 with the current bold and italic flags and remembers it in s_typeface,
        // which the toggles and get_bitmap use from then on.
        style_btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf1, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf1, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf1, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf1);
                }
                s_typeface = tf1;
            }
        });

        // Font 2: same as font 1 with tf2; the choice stays in s_typeface even if the dialog is
        // cancelled.
        style_btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf2, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf2, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf2, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf2);
                }
                s_typeface = tf2;
            }
        });

        // Font 3: picking a font keeps the current bold and italic flags rather than resetting
        // them.
        style_btn3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf3, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf3, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf3, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf3);
                }
                s_typeface = tf3;
            }
        });

        // Font 4: the preview uses setTypeface with a style; get_bitmap later makes the same style
        // with Typeface.create.
        style_btn4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf4, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf4, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf4, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf4);
                }
                s_typeface = tf4;
            }
        });

        // Font 5: tf5 replaces any earlier font for both preview and rendering.
        style_btn5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf5, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf5, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf5, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf5);
                }
                s_typeface = tf5;
            }
        });

        // Font 6: underline is a paint flag and is not touched by a font change.
        style_btn6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf6, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf6, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf6, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf6);
                }
                s_typeface = tf6;
            }
        });

        // Font 7: with neither flag set, the plain setTypeface(tf7) applies the font's normal
        // style.
        style_btn7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf7, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf7, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf7, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf7);
                }
                s_typeface = tf7;
            }
        });

        // Font 8: the four branches cover all bold/italic combinations of the 0/1 flags.
        style_btn8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf8, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf8, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf8, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf8);
                }
                s_typeface = tf8;
            }
        });

        // Font 9: same pattern, with tf9 stored for later renders.
        style_btn9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf9, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf9, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf9, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf9);
                }
                s_typeface = tf9;
            }
        });

        // Font 10: same pattern, with tf10 stored for later renders.
        style_btn10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf10, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf10, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf10, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf10);
                }
                s_typeface = tf10;
            }
        });

        // Font 11: same pattern, with tf11 stored for later renders.
        style_btn11.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf11, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf11, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf11, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf11);
                }
                s_typeface = tf11;
            }
        });

        // Font 12: same pattern, with tf12 stored for later renders.
        style_btn12.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf12, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf12, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf12, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf12);
                }
                s_typeface = tf12;
            }
        });

        // Font 13: same pattern, with tf13 stored for later renders.
        style_btn13.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf13, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf13, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf13, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf13);
                }
                s_typeface = tf13;
            }
        });

        // Font 14: same pattern, with tf14 stored for later renders.
        style_btn14.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf14, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf14, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf14, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf14);
                }
                s_typeface = tf14;
            }
        });

        // Font 15: same pattern, with tf15 stored for later renders.
        style_btn15.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf15, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf15, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf15, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf15);
                }
                s_typeface = tf15;
            }
        });

        // Font 16, the last style button: same pattern, with tf16 stored for later renders.
        style_btn16.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf16, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf16, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf16, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf16);
                }
                s_typeface = tf16;
            }
        });

        // Closes the dialog, stores the field's text, renders it with get_bitmap into a
        // screen-sized bitmap and sets that as the text view's image with zoom up to 4x. Colour
        // and style were already stored by the buttons, so only the text is read here.
        btn_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                text = ed_text_main.getText().toString();
                selected_d = new BitmapDrawable(get_bitmap(text));
                img_control_text.setImageDrawable(selected_d);
                img_control_text.setMaxZoom(4f);
            }
        });

        // Closes without rendering; style and colour changes made in the dialog stay in the fields
        // and apply to the next render.
        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * Renders the string centred in a transparent bitmap the size of the screen, at text size 100,
     * wrapping at the bitmap width. Bold gets both a bold typeface and fake bold, and italic a
     * -0.25 skew, so fonts lacking those variants still show them.
     */
    public Bitmap get_bitmap(String string) {
        // ARGB_8888 uses 4 bytes per pixel; on a 1080x1920 screen this bitmap takes 1080 * 1920 *
        // 4 = 8,294,400 bytes.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawBitmap(bmp, 0, 0, null);

        TextPaint textPaint = new TextPaint();
        // Colour 0 is fully transparent, which would draw invisible text, so black is used
        // instead.
        if (int_color != 0) {
            textPaint.setColor(int_color);
        } else {
            textPaint.setColor(Color.BLACK);
        }
        // With a chosen font, Typeface.create derives the styled variant from it; the fake bold
        // and skew below give the look even when the font file has no such variant.
        if (s_typeface != null) {
            if (int_blod == 1 && int_italic == 0) {
                textPaint.setTypeface(Typeface.create(s_typeface, Typeface.BOLD));
                textPaint.setFakeBoldText(true);
            } else if (int_italic == 1 && int_blod == 0) {
                textPaint.setTypeface(Typeface.create(s_typeface, Typeface.ITALIC));
                textPaint.setTextSkewX(-0.25f);
            } else if (int_blod == 1 && int_italic == 1) {
                textPaint.setTypeface(Typeface.create(s_typeface, Typeface.BOLD_ITALIC));
                textPaint.setTextSkewX(-0.25f);
            } else {
                textPaint.setTypeface(Typeface.create(s_typeface, Typeface.NORMAL));
            }
        } else {
            if (int_blod == 1 && int_italic == 0) {
                textPaint.setTypeface(Typeface.create("", Typeface.BOLD));
                textPaint.setFakeBoldText(true);
            } else if (int_italic == 1 && int_blod == 0) {
                textPaint.setTypeface(Typeface.create("", Typeface.ITALIC));
                textPaint.setTextSkewX(-0.25f);
            } else if (int_blod == 1 && int_italic == 1) {
                textPaint.setTypeface(Typeface.create("", Typeface.BOLD_ITALIC));
                textPaint.setTextSkewX(-0.25f);
            } else {
                textPaint.setTypeface(Typeface.create("", Typeface.NORMAL));
            }
        }

        // setFlags(0) clears every paint flag, antialiasing included; setAntiAlias(true) comes
        // after it so antialiasing is turned back on. Moved above, the text would render jagged.
        if (int_underline == 1) {
            textPaint.setFlags(textPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            textPaint.setFlags(0);
        }
        textPaint.setAntiAlias(true);
        // 100 pixels whatever the screen density; the user scales the result afterwards through
        // img_control_text's zoom.
        textPaint.setTextSize(100);
        // Wraps at the bitmap width and centres each line, with normal line spacing and no extra
        // padding; lines that run past the bitmap's height are cut off when drawn.
        StaticLayout mTextLayout = new StaticLayout(string, textPaint, bmp.getWidth(), Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // Drawing starts 6 px right and 40 px down, so the centred text sits 6 px right of true
        // centre and 40 px below the top.
        c.translate(6, 40);
        mTextLayout.draw(c);
        return bmp;
    }

    /**
     * Opens the AmbilWarna picker starting at blue, not at the current colour. OK stores the
     * colour in int_color and shows it in the field at once; cancel keeps the old colour.
     */
    public void colorpicker(final EditText ed) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE,
                new OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        int_color = color;
                        ed.setTextColor(int_color);

                    }

                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
        dialog.show();
    }

    /**
     * Back in an open mode acts like its yes button and keeps the mode's changes. With no mode
     * open it sets int_backPress so the interstitial's close callback finishes the activity, then
     * shows the ad, or finishes at once when none is loaded.
     */
    @Override
    public void onBackPressed() {
        if (str_btn_type.equalsIgnoreCase("text")) {
            sendGoogleAnalytic("Text Cancel Back Button Pressed");
            str_btn_type = "";
            btn_show();
        } else if (str_btn_type.equalsIgnoreCase("emoticons")) {
            sendGoogleAnalytic("Emoji Cancel Back Button Pressed");
            str_btn_type = "";
            btn_show_emoticons();
        } else if (str_btn_type.equalsIgnoreCase("effect")) {
            sendGoogleAnalytic("Effect Cancel Back Button Pressed");
            str_btn_type = "";
            btn_show_effects();
        } else {
            // Set before show so that onAdClosed knows to finish rather than preload.
            int_backPress = 1;
            if (interstitial.isLoaded()) {
                interstitial.show();
            } else {
                finish();
            }
        }
    }

    /**
     * Asks whether to open PrismaActivity on the freshly loaded photo. Yes hands bm_bitmap over
     * through the static Utility.inputBitmap and starts it for a result under PRISMA_REQUEST_CODE;
     * No just closes. setCancelable(false) makes one of the two buttons the only way out.
     */
    public void showDialogPrisma(Activity activity, String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog);

        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
        text.setText(msg);

        Button dialogButton = (Button) dialog.findViewById(R.id.btn_yes_dialog);
        dialogButton.setText("Yes");
        dialogButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bitmap is passed through a static field rather than the intent;
                // onActivityResult reads the answer from Utility.resultBitmap.
                Utility.inputBitmap = bm_bitmap;
                Intent intent = new Intent(TREDEditorActivity.this, PrismaActivity.class);
                startActivityForResult(intent, PRISMA_REQUEST_CODE);
                dialog.dismiss();
            }
        });

        // No keeps the loaded photo as both working and restore image.
        Button dialogButton2 = (Button) dialog.findViewById(R.id.btn_no_dialog);
        dialogButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Logs a screen view each time the activity becomes visible, so returning from another
     * full-screen activity logs it again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        TrackEvent("3DEditor");
    }

    /**
     * Sends the same screen event to Firebase and Flurry. The Flurry event is started as timed and
     * ended right away.
     */
    private void TrackEvent(String name) {
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", name);
        mFirebaseAnalytics.logEvent("screen", bundle);

        Map<String, String> map = new HashMap<>();
        map.put("screen_name", name);
        FlurryAgent.logEvent("screen", map, true);
        FlurryAgent.endTimedEvent("screen");
    }

    /**
     * Logs an "editor" event with the action text and the current frame as a 1-based number:
     * Utility.int_3d_num 0 is reported as "1".
     */
    private void sendGoogleAnalytic(String screen_name) {
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("category_name", "3DEditor");
        bundle.putString("frame_no", "" + (Utility.int_3d_num + 1));
        bundle.putString("option", screen_name);
        mFirebaseAnalytics.logEvent("editor", bundle);

        Map<String, String> map = new HashMap<>();
        map.put("category_name", "3DEditor");
        map.put("frame_no", "" + (Utility.int_3d_num + 1));
        map.put("option", screen_name);
        FlurryAgent.logEvent("editor", map, true);
        FlurryAgent.endTimedEvent("editor");
    }

    /**
     * Logs the tapped frame row's 1-based index with a "Frame No: " prefix; tapping row 5 sends
     * "Frame No: 5".
     */
    private void sendAnalytic(int int_frame_no) {
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("category_name", "3DEditor");
        bundle.putString("frame_no", "Frame No: " + int_frame_no);
        mFirebaseAnalytics.logEvent("editor_frame", bundle);

        Map<String, String> map = new HashMap<>();
        map.put("category_name", "3DEditor");
        map.put("frame_no", "Frame No: " + int_frame_no);
        FlurryAgent.logEvent("editor_frame", map, true);
        FlurryAgent.endTimedEvent("editor_frame");
    }

    /**
     * Logs an ad lifecycle event under the editor category without a frame number, to both
     * Firebase and Flurry.
     */
    private void sendGoogleAdsAnalytic(String screen_name) {
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("category_name", "3DEditor");
        bundle.putString("option", screen_name);
        mFirebaseAnalytics.logEvent("ads_analytics", bundle);

        Map<String, String> map = new HashMap<>();
        map.put("category_name", "3DEditor");
        map.put("option", screen_name);
        FlurryAgent.logEvent("ads_analytics", map, true);
        FlurryAgent.endTimedEvent("ads_analytics");
    }
}
