package com.bradania.seaframesdual;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bradania.seaframesdual.utility.TouchImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Editor screen with two photo slots over a selectable frame background, plus effect, emoticon and
 * text controls. Every button registers this activity as its click listener, so all taps go
 * through one handler.
 */
public class PreEditorActivity extends AppCompatActivity implements View.OnClickListener {
    // variables
    private ImageView img_control_1, img_control_2, img_control_3, img_control_4, img_control_5, img_control_6,
            img_control_7, img_control_8, img_control_9, img_control_10, img_control_11, img_control_12, img_control_13, img_control_14,
            img_control_15, img_control_16, img_control_17, img_control_18, img_control_19, img_control_20, img0, img1, img2, img3, img4,
            img5, img6, img7, img8, img9, img10, img11, img12, img13, img14, img15, img16, img17, img18, img19, img20;
    private Button btn_camera, btn_frame, btn_yes, btn_text, btn_effect, btn_save, btn_share, btn_cancel, btn_imgOne, btn_imgTwo,
            btn_emoticons, btn_imgDel;
    private Button btn_ef_1, btn_ef_2, btn_ef_3, btn_ef_4, btn_ef_5, btn_ef_6, btn_ef_7, btn_ef_8, btn_ef_9,
            btn_ef_10, btn_ef_11, btn_ef_12, btn_ef_13, btn_ef_14, btn_ef_15, btn_ef_16,
            btn_ef_17, btn_ef_18, btn_ef_19, btn_ef_20, btn_ef_21;
    private RelativeLayout control_layout, frame_photo;
    private LinearLayout ll_emoticons, ll_effects, ll_frames, ll_delete, image_row;
    private ScrollView frame_sv;
    private TouchImageView img_control_text, photo_img_one, photo_img_two;
    private Typeface font, font_btn;
    private int screenheight;

    private String APP_NAME = "com.bradania.seaframesdual";
    private AdView adView;
    private InterstitialAd interstitial;
    private SharedPreferences settings;
    private String str_type;
    private int height, width;
    private Drawable selected_d;
    private Dialog progress_dialog;
    private Bitmap bm_bitmap_prisma1, bm_bitmap_prisma2;

    private Uri contentUri, mImageCaptureUri;
    private String mCurrentPhotoPath, text;
    private int int_image_type;
    private String str_image_type = "";
    private Bitmap bm_bitmap = null, bm_bitmap_from = null, bm_bitmap_to = null, bm_bitmap_from1 = null, bm_bitmap_to1 = null;
    private int int_image1 = 0, int_image2 = 0, int_image3 = 0, int_image4 = 0, int_image5 = 0, int_image6 = 0,
            int_image7 = 0, int_image8 = 0, int_image9 = 0, int_image10 = 0, int_image11 = 0, int_image12 = 0,
            int_image13 = 0, int_image14 = 0, int_image15 = 0, int_image16 = 0, int_image17 = 0, int_image18 = 0,
            int_image19 = 0, int_image20 = 0;
    private String str_btn_type = "";
    private Toast t = null;
    private int int_blod = 0, int_italic = 0, int_underline = 0;
    /**
     * Opaque black as an ARGB int (0xFF000000), the starting color.
     */
    private int int_color = -16777216;
    private Typeface s_typeface = null;
    /**
     * Name of the private preferences file that onCreate reads the "Type" key from.
     */
    private String MY_PREFS_NAME = "Snowfall";
    /**
     * Zero means closing the interstitial only loads the next one. Any other value makes closing
     * it finish the activity.
     */
    private int int_backPress = 0;

    // Constants
    public static final int PRISMA_REQUEST_CODE_ONE = 10;
    public static final int PRISMA_REQUEST_CODE_TWO = 11;
    private static final int PICK_FROM_CAMERA = 100;
    private static final int ACTION_REQUEST_GALLERY = 99;
    private static final String IMAGE_DIRECTORY_NAME = "PhotoFrames";
    private static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * Set from the checks in onCreate and updated from the results in onRequestPermissionsResult.
     */
    private boolean camera_permission = false, storage_permission = false;
    /**
     * Chooses what follows a storage grant with request code 1. Zero opens the gallery, and 1
     * starts the camera and is then reset to 0.
     */
    private int int_camera = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init(), effects() and the other setup calls, since they all look up
        // views in this layout.
        setContentView(R.layout.dualeditorlayout);
        try {
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            screenheight = this.getWindowManager().getDefaultDisplay().getHeight();
            height = dm.heightPixels;
            width = dm.widthPixels;
            settings = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            // Null if no "Type" value has ever been stored.
            str_type = settings.getString("Type", null);
            // Reset on every create so that a closed ad reloads rather than finishing the
            // activity.
            int_backPress = 0;

            init();
            effects();
            emoticons();
            frames();
            adZ();

            progress_dialog = new Dialog(this);
            // A window feature must be requested before the dialog's setContentView, so this order
            // has to stay.
            progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress_dialog.setContentView(R.layout.progress_dialog);
            progress_dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

            // The combined request (code 2) is made only when both permissions are missing. If
            // just one is missing, it gets its own request code (0 for camera, 1 for storage). If
            // neither is missing, both flags are set true without asking.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                camera_permission = false;
                storage_permission = false;

                // The order of this array fixes the order of grantResults for code 2: index 0 is
                // camera, index 1 is storage.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                camera_permission = false;

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, 0);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                storage_permission = false;

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                camera_permission = true;
                storage_permission = true;
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Camera permission
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    camera_permission = true;
                    // The camera action runs right after a single camera grant. A denial leaves
                    // camera_permission false and does nothing else.
                    captureImage();
                }
            }
        }
        // Storage permission
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    storage_permission = true;

                    // int_camera records which action was waiting for storage access. A value of 1
                    // is cleared before capture, so the next storage grant opens the gallery.
                    if (int_camera == 0) {
                        pickFromGallery();
                    } else if (int_camera == 1) {
                        int_camera = 0;
                        captureImage();
                    }

                }
            }
        }
        // Camera and storage permission
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0) {
                    // j is the base index: i == j is the camera result and i == j + 1 is the
                    // storage result, matching the request order.
                    int j = 0;
                    for (int i = 0; i <= grantResults.length; i++) {

                        if (i == j) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                camera_permission = true;
                            } else {
                                camera_permission = false;
                            }
                        } else if (i == (j + 1)) {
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
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // -----Interstitial Ad------//
        interstitial = new InterstitialAd(PreEditorActivity.this);
        // The ad unit id comes from string resources, so changing it requires no code change.
        interstitial.setAdUnitId(getResources().getString(R.string.ad_unit_full_id));
        // Begin loading your interstitial.
        requestNewInterstitial();

        // The listener is attached after the first load starts. Loading completes asynchronously,
        // so its callbacks still reach this listener.
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdImpression(){
                // Impressions are not reported to analytics, unlike every other event below.
                super.onAdImpression();
            }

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

            @Override
            public void onAdClosed() {
                sendGoogleAdsAnalytic("PreDualEditor: AdClosed");
                // While int_backPress is 0, a fresh ad is loaded after each close so that one is
                // ready for the next show. Otherwise the close ends the activity.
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
        font = Typeface.createFromAsset(getResources().getAssets(), "fonts/DroidSans.ttf");
        font_btn = Typeface.createFromAsset(getResources().getAssets(), "fonts/KaushanScript-Regular.otf");

        ll_frames = (LinearLayout) findViewById(R.id.frame_layout);
        frame_sv = (ScrollView) findViewById(R.id.scv_frame);

        frame_photo = (RelativeLayout) findViewById(R.id.photo_frame);

        img_control_text = (TouchImageView) findViewById(R.id.image_text);
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);

        photo_img_one = (TouchImageView) findViewById(R.id.image_photo_one);
        // Both source bitmaps are still null when init runs from onCreate, so the two photo slots
        // start empty.
        photo_img_one.setImageBitmap(bm_bitmap_from);
        // FIT_XY stretches the photo to the slot's bounds and ignores its aspect ratio.
        photo_img_one.setScaleType(ImageView.ScaleType.FIT_XY);
        photo_img_one.setClickable(false);
        photo_img_one.setEnabled(false);

        photo_img_two = (TouchImageView) findViewById(R.id.image_photo_two);
        photo_img_two.setImageBitmap(bm_bitmap_to);
        photo_img_two.setScaleType(ImageView.ScaleType.FIT_XY);
        photo_img_two.setClickable(false);
        photo_img_two.setEnabled(false);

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


        btn_imgDel = (Button) findViewById(R.id.btn_ImageDel);
        btn_imgDel.setOnClickListener(this);


    }

    /**
     * Effect methods
     ***/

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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the frame matches Utility.int_allpre_num after returning from
        // another screen.
        setFrame();
    }

    private void setFrame() {
        // Created here on the thread that calls onResume (the main thread), so the posted Runnable
        // runs there. The view's background can only be changed on that thread.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The worker thread does nothing but post back to the main thread. All view
                    // work happens inside the posted Runnable.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Indexes 0 to 14 map to pd_1 to pd_15. Any other value leaves the
                            // current background unchanged.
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
        new Thread(runnable).start();
    }

}
