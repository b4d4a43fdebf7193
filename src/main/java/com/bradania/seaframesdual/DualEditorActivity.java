/*
 * Runs a two-photo frame editor: the user fills two photo slots from the camera or the gallery,
 * can send each one to PrismaActivity, and then decorates the picture with a frame background,
 * twenty draggable stickers, a rendered text bitmap and twenty-one filters. onClick is the single
 * hub. A top-level button puts the bottom bar into a mode recorded in str_btn_type, and the yes,
 * cancel and back handlers read that string to pick the matching restore method. Picked images
 * reach onActivityResult, then DownloadAsync or LoadCameraImage, which store them in
 * bm_bitmap_from or bm_bitmap_to according to int_image_type. Save and share both snapshot the
 * rl_main view on the UI thread, write it as a JPEG and leave its Uri in contentUri. The emoji,
 * text, effect and share buttons show an interstitial ad when one is loaded, and that ad's close
 * callback finishes the activity after a top-level back press.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import yuku.ambilwarna.AmbilWarnaDialog;

public class DualEditorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Every button here reports to onClick. btn_ef_1 to btn_ef_21 start the effects task with
     * their own number as a string, and btn_imgOne and btn_imgTwo choose which photo slot the next
     * pick fills.
     */
    private Button btn_emoticons, btn_camera, btn_save, btn_effect, btn_text, btn_yes, btn_frame, btn_cancel, btn_share, btn_ef_1, btn_ef_2, btn_ef_3, btn_ef_4, btn_ef_5, btn_ef_6, btn_ef_7, btn_ef_8, btn_ef_9, btn_ef_10, btn_ef_11, btn_ef_12, btn_ef_13, btn_ef_14, btn_ef_15, btn_ef_16, btn_ef_17, btn_ef_18, btn_ef_19, btn_ef_20, btn_ef_21, btn_imgDel, btn_imgOne, btn_imgTwo;
    /**
     * img1 to img20 form the sticker palette, and img_control_1 to img_control_20 are the matching
     * stickers placed over the frame. img0 is the icon in the drop strip; its background switches
     * between normal and highlighted while a sticker is dragged.
     */
    private ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9, img10, img11, img12, img13, img14, img15, img16, img17, img18, img19, img20, img_control_1, img_control_2, img_control_3, img_control_4, img_control_5, img_control_6, img_control_7, img_control_8, img_control_9, img_control_10, img_control_11, img_control_12, img_control_13, img_control_14, img_control_15, img_control_16, img_control_17, img_control_18, img_control_19, img_control_20, img0;
    /**
     * img_control_text shows the bitmap that get_bitmap renders. photo_img_one and photo_img_two
     * hold the two photos and are enabled only after a picture has been loaded into them.
     */
    private TouchImageView img_control_text, photo_img_one, photo_img_two;
    /**
     * frame_photo carries the chosen frame drawable as its background. control_layout is the
     * sticker area that show_emoticons makes visible and btn_cancel_emoticons hides again.
     */
    private RelativeLayout frame_photo, control_layout;
    /**
     * Raw display height, used only to centre the tapped thumbnail in the frame strip.
     */
    private int screenheight;
    private LinearLayout ll_frames, ll_delete, ll_effects, ll_emoticons, image_row;
    private ScrollView frame_sv;
    /**
     * One shared progress dialog, shown and closed by each AsyncTask in this activity.
     */
    private Dialog progress_dialog;
    /**
     * text is null until the text dialog is first confirmed, and dialog_Text uses that to decide
     * whether to prefill. str_image_type is "1" for a gallery pick and "2" for a camera shot, and
     * DownloadAsync chooses its decoder from it.
     */
    private String APP_NAME = "com.bradania.seaframesdual", text, str_image_type = "";
    /**
     * bm_bitmap_from and bm_bitmap_to are the current photos of slot 1 and slot 2 and feed every
     * filter. The filters write into bm_bitmap_from1 and bm_bitmap_to1. bm_bitmap_prisma1 and
     * bm_bitmap_prisma2 are what btn_cancel_effects puts back. bm_bitmap is scratch space for the
     * latest loaded picture.
     */
    private Bitmap bm_bitmap = null, bm_bitmap_from = null, bm_bitmap_to = null, bm_bitmap_from1 = null, bm_bitmap_to1 = null, bm_bitmap_prisma1 = null, bm_bitmap_prisma2 = null;
    /**
     * mImageCaptureUri is the camera output target on API 19 and lower. contentUri is the file Uri
     * of the last snapshot saveBitmap wrote, or null when the last write failed.
     */
    private Uri mImageCaptureUri, contentUri;
    private AdView adView;
    private InterstitialAd interstitial;
    /**
     * Absolute path of the temp file that createImageFile made for the camera on API 20 and
     * higher. LoadCameraImage reads the photo back from it.
     */
    private String mCurrentPhotoPath;
    private static final String IMAGE_DIRECTORY_NAME = "PhotoFrames";
    /**
     * int_image1 to int_image20 hold one flag per sticker: 1 while that sticker is on the frame, 0
     * while it is hidden. Palette taps in images_visibility and drags into the drop strip both
     * change these flags.
     */
    private int int_image1 = 0, int_image2 = 0, int_image3 = 0, int_image4 = 0, int_image5 = 0, int_image6 = 0, int_image7 = 0, int_image8 = 0, int_image9 = 0, int_image10 = 0,
            int_image11 = 0, int_image12 = 0, int_image13 = 0, int_image14 = 0, int_image15 = 0, int_image16 = 0, int_image17 = 0, int_image18 = 0, int_image19 = 0, int_image20 = 0;

    /**
     * Display size in pixels, copied from DisplayMetrics in onCreate. get_bitmap makes its text
     * canvas exactly this big.
     */
    private int height = 0, width = 0;
    private int int_image_type; // Differentiate between image 1 or 2
    /**
     * Current bottom-bar mode: "" at top level, or "camera", "emoticons", "text" or "effect". Yes,
     * cancel and back all branch on it.
     */
    private String str_btn_type = "";
    private Toast t = null;
    /**
     * Drawable made from the last rendered text bitmap. It stays in this field after it is shown.
     */
    private Drawable selected_d;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the gallery, the camera and
     * the two PrismaActivity slots apart by them.
     */
    private final static int ACTION_REQUEST_GALLERY = 99;
    private final static int PICK_FROM_CAMERA = 100;
    /**
     * Slot 1 and slot 2 use separate PrismaActivity codes, so the result is routed to the right
     * view even if int_image_type has changed since.
     */
    public static final int PRISMA_REQUEST_CODE_ONE = 10;
    public static final int PRISMA_REQUEST_CODE_TWO = 11;

    /**
     * Text style flags for the text dialog, each 0 or 1. int_color starts black and is changed
     * only by the color picker. All four outlive the dialog, so the next dialog_Text and
     * get_bitmap reuse them.
     */
    private int int_blod = 0, int_italic = 0, int_underline = 0, int_color = Color.BLACK;
    /**
     * The font chosen with a style button. It stays null until one is pressed, and then the bold
     * and italic toggles and get_bitmap use the default family instead.
     */
    private Typeface s_typeface = null;
    /**
     * Local copies of the camera and storage grant state. They are set in onCreate and
     * onRequestPermissionsResult, and pick_image checks them before it launches anything.
     */
    private boolean camera_permission = false, storage_permission = false;
    /**
     * int_camera says what a grant resumes: 0 the gallery, 1 the camera, 2 (the request made in
     * onCreate) nothing. int_backPress becomes 1 on a top-level back press.
     */
    private int int_camera = 2, int_backPress = 0;
    /**
     * The only type getOutputMediaFile accepts; any other value makes it return null.
     */
    private static final int MEDIA_TYPE_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run first, because every findViewById in the setup methods below
        // depends on this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dualeditorlayout);
        try {
            // screenheight comes from the default display, while height and width come from the
            // resource metrics. get_bitmap sizes its text bitmap from the last two.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            screenheight = getWindowManager().getDefaultDisplay().getHeight();
            height = dm.heightPixels;
            width = dm.widthPixels;

            // Clearing the back-press flag makes the first interstitial close only load a new ad,
            // not finish the activity.
            int_backPress = 0;

            // effects() and emoticons() look up ll_effects and ll_emoticons, so they must run
            // before frames(), which sets the visibility of both. adZ must set up interstitial
            // before any click can reach load_ads.
            init();
            effects();
            emoticons();
            frames();

            adZ();
            // Utility.int_dual_num is passed straight to setBackgroundResource, so it has to be a
            // drawable resource id chosen before this activity starts.
            setFrame();

            // The dialog is built once here and then reused by every task's onPreExecute and
            // onPostExecute.
            progress_dialog = new Dialog(this);
            progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress_dialog.setContentView(R.layout.progress_dialog);
            progress_dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

            // When neither permission is granted, both are requested together under code 2. When
            // only camera or only storage is missing, it is requested alone under code 0 or 1. The
            // flags are set first, so until a result arrives the missing permission reads as
            // false.
            if (ContextCompat.checkSelfPermission( this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission( this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                camera_permission = false;
                storage_permission = false;
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
            } else if( ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                camera_permission = false;
                storage_permission = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},0);
            } else if( ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                storage_permission = false;
                camera_permission = true;
                ActivityCompat.requestPermissions( this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
            } else {
                // Both permissions are already granted, so no request is made and pick_image can
                // launch at once.
                camera_permission = true;
                storage_permission = true;
            }
        } catch (Exception d) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 0 comes from a camera-only request. Granting it starts the camera at once when the
        // camera icon asked.
        if( requestCode == 0) {
            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                camera_permission = true;
                if( int_camera == 1)
                    captureImage();
            }
        }else if( requestCode == 1) {
            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                storage_permission = true;
                if( int_camera == 0) 
                    pickFromGallery();
                else if( int_camera == 1) { 
                    int_camera = 0;
                    captureImage();
                }
            }
        } else if( requestCode == 2) {
            if( grantResults.length > 0) {
                for( int count=0;count<=grantResults.length;count++) {
                    if( count == 0) {
                        if( grantResults[count] == PackageManager.PERMISSION_GRANTED){
                            camera_permission = true;
                        } else camera_permission = false;
                    } else if( count == 1) {
                        if( grantResults[count] == PackageManager.PERMISSION_GRANTED){
                            storage_permission = true;
                        } else storage_permission = false;
                    }
                }
            }
        }
    }

    /**
     * Loads the banner ad and prepares the single interstitial that load_ads and onBackPressed
     * show. The listener both logs ad events and decides what happens after the ad is closed.
     */
    private void adZ() {

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitial = new InterstitialAd(DualEditorActivity.this);
        // The ad unit id comes from a string resource, so a different unit needs no code change
        // here.
        interstitial.setAdUnitId(getResources().getString(R.string.ad_unit_full_id));

        // Loads the first interstitial right away, so load_ads has one ready by the time a mode
        // button is pressed.
        requestNewInterstitial();

        // Each callback except impression logs its event name through sendGoogleAdsAnalytic under
        // the "ads_analytics" event.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                sendGoogleAdsAnalytic("DualEditor: AdClicked");
            }

            @Override
            public void onAdLoaded() {
                sendGoogleAdsAnalytic("DualEditor: AdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                sendGoogleAdsAnalytic("DualEditor: AdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                sendGoogleAdsAnalytic("DualEditor: AdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                sendGoogleAdsAnalytic("DualEditor: AdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                sendGoogleAdsAnalytic("DualEditor: AdClosed");

                // After a normal close a new ad is loaded, because a shown interstitial is not
                // shown a second time. If the close follows a top-level back press (int_backPress
                // is 1), the activity finishes instead, so the exit waits until the ad is closed.
                if (int_backPress == 0)
                    requestNewInterstitial();
                else {
                    finish();
                }
            }
        });
    }

    /**
     * Looks up the main views and points each bar button at this activity's onClick. The photo
     * slots and the text overlay start disabled and unclickable.
     */
    private void init() {

        ll_frames = findViewById(R.id.frame_layout);
        frame_sv = findViewById(R.id.scv_frame);
        frame_photo = findViewById(R.id.photo_frame);

        img_control_text = findViewById(R.id.image_text);
        // The text overlay ignores input until btn_hide enables it in text mode.
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        photo_img_one = findViewById(R.id.image_photo_one);
        // bm_bitmap_from and bm_bitmap_to are still null here, so both slots start with no image
        // and FIT_XY scaling. Loading a photo later switches them to MATRIX.
        photo_img_one.setImageBitmap(bm_bitmap_from);
        photo_img_one.setScaleType(ImageView.ScaleType.FIT_XY);
        photo_img_one.setClickable(false);
        photo_img_one.setEnabled(false);
        photo_img_two = findViewById(R.id.image_photo_two);
        photo_img_two.setImageBitmap(bm_bitmap_to);
        photo_img_two.setScaleType(ImageView.ScaleType.FIT_XY);
        photo_img_two.setClickable(false);
        photo_img_two.setEnabled(false);
        btn_camera = findViewById(R.id.btn_camera);
        btn_camera.setOnClickListener(this);
        btn_imgOne = findViewById(R.id.btn_imgOne);
        btn_imgOne.setOnClickListener(this);
        btn_imgTwo = findViewById(R.id.btn_imgTwo);
        btn_imgTwo.setOnClickListener(this);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        btn_text = findViewById(R.id.btn_text);
        btn_text.setOnClickListener(this);
        btn_effect = findViewById(R.id.btn_effects);
        btn_effect.setOnClickListener(this);
        btn_frame = findViewById(R.id.btn_frame);
        btn_frame.setOnClickListener(this);
        btn_yes = findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_share = findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);
        btn_emoticons = findViewById(R.id.btn_emoticons);
        btn_emoticons.setOnClickListener(this);
        btn_imgDel = findViewById(R.id.btn_ImageDel);
        btn_imgDel.setOnClickListener(this);
    }

    /**
     * Looks up the effects strip and its 21 buttons. Their backgrounds stay empty until
     * show_effects gives each one its thumbnail.
     */
    private void effects() {

        ll_effects = findViewById(R.id.effects_list);
        btn_ef_1 = findViewById(R.id.effect_1);
        btn_ef_1.setOnClickListener(this);
        btn_ef_2 = findViewById(R.id.effect_2);
        btn_ef_2.setOnClickListener(this);
        btn_ef_3 = findViewById(R.id.effect_3);
        btn_ef_3.setOnClickListener(this);
        btn_ef_4 = findViewById(R.id.effect_4);
        btn_ef_4.setOnClickListener(this);
        btn_ef_5 = findViewById(R.id.effect_5);
        btn_ef_5.setOnClickListener(this);
        btn_ef_6 = findViewById(R.id.effect_6);
        btn_ef_6.setOnClickListener(this);
        btn_ef_7 = findViewById(R.id.effect_7);
        btn_ef_7.setOnClickListener(this);
        btn_ef_8 = findViewById(R.id.effect_8);
        btn_ef_8.setOnClickListener(this);
        btn_ef_9 = findViewById(R.id.effect_9);
        btn_ef_9.setOnClickListener(this);
        btn_ef_10 = findViewById(R.id.effect_10);
        btn_ef_10.setOnClickListener(this);
        btn_ef_11 = findViewById(R.id.effect_11);
        btn_ef_11.setOnClickListener(this);
        btn_ef_12 = findViewById(R.id.effect_12);
        btn_ef_12.setOnClickListener(this);
        btn_ef_13 = findViewById(R.id.effect_13);
        btn_ef_13.setOnClickListener(this);
        btn_ef_14 = findViewById(R.id.effect_14);
        btn_ef_14.setOnClickListener(this);
        btn_ef_15 = findViewById(R.id.effect_15);
        btn_ef_15.setOnClickListener(this);
        btn_ef_16 = findViewById(R.id.effect_16);
        btn_ef_16.setOnClickListener(this);
        btn_ef_17 = findViewById(R.id.effect_17);
        btn_ef_17.setOnClickListener(this);
        btn_ef_18 = findViewById(R.id.effect_18);
        btn_ef_18.setOnClickListener(this);
        btn_ef_19 = findViewById(R.id.effect_19);
        btn_ef_19.setOnClickListener(this);
        btn_ef_20 = findViewById(R.id.effect_20);
        btn_ef_20.setOnClickListener(this);
        btn_ef_21 = findViewById(R.id.effect_21);
        btn_ef_21.setOnClickListener(this);
    }

    /**
     * Shows the frame chosen before this activity started.
     */
    private void setFrame() {
        frame_photo.setBackgroundResource(Utility.int_dual_num);
    }

    /**
     * Looks up the sticker palette, the drop strip and the twenty placed stickers. Each placed
     * sticker gets the same drag handler: moving it follows the finger, and pushing its top edge
     * above y = 40 hides it and clears its flag.
     */
    private void emoticons() {

        ll_emoticons = findViewById(R.id.control_list);
        control_layout = findViewById(R.id.ll_menu_frame);
        ll_delete = findViewById(R.id.ll_delete);
        // img0 has no listener. Only its background changes, through delete_background and
        // delete_background_selected.
        img0 = findViewById(R.id.control_0);
        img1 = findViewById(R.id.control_1);
        img1.setOnClickListener(this);
        img2 = findViewById(R.id.control_2);
        img2.setOnClickListener(this);
        img3 = findViewById(R.id.control_3);
        img3.setOnClickListener(this);
        img4 = findViewById(R.id.control_4);
        img4.setOnClickListener(this);
        img5 = findViewById(R.id.control_5);
        img5.setOnClickListener(this);
        img6 = findViewById(R.id.control_6);
        img6.setOnClickListener(this);
        img7 = findViewById(R.id.control_7);
        img7.setOnClickListener(this);
        img8 = findViewById(R.id.control_8);
        img8.setOnClickListener(this);
        img9 = findViewById(R.id.control_9);
        img9.setOnClickListener(this);
        img10 = findViewById(R.id.control_10);
        img10.setOnClickListener(this);
        img11 = findViewById(R.id.control_11);
        img11.setOnClickListener(this);
        img12 = findViewById(R.id.control_12);
        img12.setOnClickListener(this);
        img13 = findViewById(R.id.control_13);
        img13.setOnClickListener(this);
        img14 = findViewById(R.id.control_14);
        img14.setOnClickListener(this);
        img15 = findViewById(R.id.control_15);
        img15.setOnClickListener(this);
        img16 = findViewById(R.id.control_16);
        img16.setOnClickListener(this);
        img17 = findViewById(R.id.control_17);
        img17.setOnClickListener(this);
        img18 = findViewById(R.id.control_18);
        img18.setOnClickListener(this);
        img19 = findViewById(R.id.control_19);
        img19.setOnClickListener(this);
        img20 = findViewById(R.id.control_20);
        img20.setOnClickListener(this);
        img_control_1 = findViewById(R.id.img_control_1);
        // Drag handler for sticker 1. event.getX and getY are relative to the sticker itself, so
        // each move adds the finger's offset from DownPT to the sticker's last position. Example:
        // down at local (30, 20) with the sticker at (200, 300); the next move reads local (35,
        // 28), so mv = (5, 8) and the sticker goes to (205, 308). Because the sticker moved with
        // the finger, the next local reading is again close to (30, 20).
        img_control_1.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the touch point inside the sticker and the sticker's position are
                        // recorded; nothing moves until the first ACTION_MOVE.
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_1.getX(), img_control_1.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The drop strip appears as soon as dragging starts and stays up until
                        // ACTION_UP.
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_1.setX((int) (StartPT.x + mv.x));
                        img_control_1.setY((int) (StartPT.y + mv.y));
                        // StartPT is re-read after each move, so the next delta is added to where
                        // the sticker is now, not to where the drag began.
                        StartPT = new PointF(img_control_1.getX(), img_control_1.getY());
                        // The sticker's Y is in parent coordinates, so any top edge above 40 px
                        // counts as dropped on the strip. It is then hidden, its flag is set to 0,
                        // and it is parked at (100, 100), which is where it appears when the
                        // palette shows it again.
                        if( img_control_1.getY() < 40) {
                            delete_background_selected();
                            int_image1 = 0;
                            img_control_1.setVisibility(View.GONE);
                            img_control_1.setX(100);
                            img_control_1.setY(100);
                        } else {
                            // Below the threshold the strip looks normal again and the sticker
                            // stays placed with its flag at 1, so dragging back down undoes a drop
                            // within the same gesture.
                            delete_background();
                            int_image1 = 1;
                            img_control_1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release only the strip is hidden. The sticker's position and flag
                        // stay as the last move left them.
                        call_images_background();
                        break;
                    default:
                        break;
                }
                // Returning true for ACTION_DOWN is what makes the view receive the ACTION_MOVE
                // and ACTION_UP events of the same gesture.
                return true;
                // Indicate event was handled
            }
        });
        img_control_2 = findViewById(R.id.img_control_2);
        // Same drag-and-drop handler as sticker 1, updating int_image2.
        img_control_2.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_2.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_3 = findViewById(R.id.img_control_3);
        // Same drag-and-drop handler as sticker 1, updating int_image3.
        img_control_3.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_3.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_4 = findViewById(R.id.img_control_4);
        // Same drag-and-drop handler as sticker 1, updating int_image4.
        img_control_4.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_4.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_5 = findViewById(R.id.img_control_5);
        // Same drag-and-drop handler as sticker 1, updating int_image5.
        img_control_5.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_5.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_6 = findViewById(R.id.img_control_6);
        // Same drag-and-drop handler as sticker 1, updating int_image6.
        img_control_6.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_6.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_7 = findViewById(R.id.img_control_7);
        // Same drag-and-drop handler as sticker 1, updating int_image7.
        img_control_7.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_7.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_8 = findViewById(R.id.img_control_8);
        // Same drag-and-drop handler as sticker 1, updating int_image8.
        img_control_8.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_8.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_9 = findViewById(R.id.img_control_9);
        // Same drag-and-drop handler as sticker 1, updating int_image9.
        img_control_9.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_9.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_10 = findViewById(R.id.img_control_10);
        // Same drag-and-drop handler as sticker 1, updating int_image10.
        img_control_10.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_10.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_11 = findViewById(R.id.img_control_11);
        // Same drag-and-drop handler as sticker 1, updating int_image11.
        img_control_11.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_11.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_12 = findViewById(R.id.img_control_12);
        // Same drag-and-drop handler as sticker 1, updating int_image12.
        img_control_12.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_12.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_13 = findViewById(R.id.img_control_13);
        // Same drag-and-drop handler as sticker 1, updating int_image13.
        img_control_13.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_13.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_14 = findViewById(R.id.img_control_14);
        // Same drag-and-drop handler as sticker 1, updating int_image14.
        img_control_14.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_14.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_15 = findViewById(R.id.img_control_15);
        // Same drag-and-drop handler as sticker 1, updating int_image15.
        img_control_15.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_15.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_16 = findViewById(R.id.img_control_16);
        // Same drag-and-drop handler as sticker 1, updating int_image16.
        img_control_16.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_16.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_17 = findViewById(R.id.img_control_17);
        // Same drag-and-drop handler as sticker 1, updating int_image17.
        img_control_17.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_17.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_18 = findViewById(R.id.img_control_18);
        // Same drag-and-drop handler as sticker 1, updating int_image18.
        img_control_18.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_18.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_19 = findViewById(R.id.img_control_19);
        // Same drag-and-drop handler as sticker 1, updating int_image19.
        img_control_19.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_19.getY() < 40) {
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
                // Indicate event was handled
            }
        });
        img_control_20 = findViewById(R.id.img_control_20);
        // Same drag-and-drop handler as sticker 1, updating int_image20.
        img_control_20.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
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
                        if( img_control_20.getY() < 40) {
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
                // Indicate event was handled
            }
        });
    }

    private void pickFromGallery(){
        // Marks the pick as a gallery image, so DownloadAsync decodes it through MediaStore at
        // full size. The chooser lets any app that returns image content answer
        // ACTION_REQUEST_GALLERY.
        str_image_type = "1";
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent,"Choose a Picture"), ACTION_REQUEST_GALLERY);
    }

    private void captureImage( ) {

        // Marks the pick as a camera shot. The flag matters only on API 19 and lower, where
        // DownloadAsync decodes the file with downsampling.
        str_image_type = "2";

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            mImageCaptureUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,mImageCaptureUri);
            startActivityForResult(cameraIntent, PICK_FROM_CAMERA);
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // FileProvider.getUriForFile needs an authority that matches a provider
                    // declared for this app, and the file must sit under one of that provider's
                    // configured paths, or the call throws.
                    Uri photoURI = FileProvider.getUriForFile( this, "com.bradania.seaframesdual.fileprovider", photoFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(cameraIntent, PICK_FROM_CAMERA);
                }
            }
        }
    }

    /**
     * Makes an empty, uniquely named JPEG file in the app-specific external pictures directory and
     * records its path for LoadCameraImage.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The prefix carries a yyyyMMdd_HHmmss stamp in the default locale. createTempFile then
        // adds a unique number between the prefix and ".jpg", so two shots in the same second
        // still get separate files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(imageFileName,  /* prefix */
            ".jpg",         /* suffix */
            getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */);
        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * mImageCaptureUri (the API 19 and lower camera target), mCurrentPhotoPath (the later one) and
     * the slot in int_image_type are kept across recreation, so the camera result still finds its
     * photo and its slot.
     */
    @Override
    protected void onSaveInstanceState( Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", mImageCaptureUri);
        outState.putString("photo_path", mCurrentPhotoPath);
        outState.putInt("image_type", int_image_type);
    }

    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same three keys that onSaveInstanceState wrote. Without this, a camera result
        // arriving after recreation would find a null path and the slot would be 0.
        mImageCaptureUri = savedInstanceState.getParcelable("file_uri");
        mCurrentPhotoPath = savedInstanceState.getString("photo_path");
        int_image_type = savedInstanceState.getInt("image_type");
    }

    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    private static File getOutputMediaFile(int type) {
        // External sdcard location
        File mediaStorageDir = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "+ IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }else{
            return null;
        }
        return mediaFile;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result is handled only on RESULT_OK. The API check matches captureImage, so
        // each version reads the photo back from the same place it was written.
        if (requestCode == PICK_FROM_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    try {
                        loadAsync(mImageCaptureUri);
                    } catch (Exception e) {
                    }
                } else
                    LoadCameraImage();
            }
        }
        else if(requestCode==ACTION_REQUEST_GALLERY){
            // data.getData() is the picked image's Uri. Any exception here is swallowed, and the
            // slot keeps its previous picture.
            if(resultCode==RESULT_OK){
                try {
                    loadAsync(data.getData());
                } catch (Exception e) {
                }
            }
        } else if( requestCode == PRISMA_REQUEST_CODE_ONE) {
            if( resultCode == RESULT_OK) {
                bm_bitmap_prisma1 = Utility.resultBitmap;
                photo_img_one.setImageBitmap(bm_bitmap_prisma1);
                photo_img_one.setScaleType(ImageView.ScaleType.MATRIX);
                photo_img_one.setMaxZoom(4f);
                photo_img_one.setClickable(true);
                photo_img_one.setEnabled(true);
            }
        } else if (requestCode == PRISMA_REQUEST_CODE_TWO) {
            if( resultCode == RESULT_OK) {
                bm_bitmap_prisma2 = Utility.resultBitmap;
                photo_img_two.setImageBitmap(bm_bitmap_prisma2);
                photo_img_two.setScaleType(ImageView.ScaleType.MATRIX);
                photo_img_two.setMaxZoom(4f);
                photo_img_two.setClickable(true);
                photo_img_two.setEnabled(true);
            }
        }
    }

    /**
     * Reads the camera photo saved by the API 20 and higher branch, puts it into the slot chosen
     * by int_image_type, and then offers the PrismaActivity dialog.
     */
    private void LoadCameraImage( ) {
        // mCurrentPhotoPath is a plain absolute path, so Uri.parse gives a Uri whose getPath
        // returns that same path.
        Uri fileUri = Uri.parse(mCurrentPhotoPath);
        File file = new File(fileUri.getPath());

        try {
            FileInputStream in = new FileInputStream(file);
            // The whole file is decoded on the UI thread and then passed to
            // Utility.getResizedBitmap with 500. The gallery path uses 400 for the same call.
            bm_bitmap = Utility.getResizedBitmap(BitmapFactory.decodeStream(in), 500);
            in.close();
            // 1 means slot one; any other value, including 0 after a recreation that lost its
            // state, fills slot two.
            if( int_image_type == 1) {
                bm_bitmap_from = bm_bitmap;
                bm_bitmap_prisma1 = bm_bitmap;
                photo_img_one.setImageBitmap(bm_bitmap_from);
                photo_img_one.setScaleType(ImageView.ScaleType.MATRIX);
                photo_img_one.setMaxZoom(4f);
                photo_img_one.setClickable(true);
                photo_img_one.setEnabled(true);
            } else {
                bm_bitmap_to = bm_bitmap;
                bm_bitmap_prisma2 = bm_bitmap;
                photo_img_two.setImageBitmap(bm_bitmap_to);
                photo_img_two.setScaleType(ImageView.ScaleType.MATRIX);
                photo_img_two.setMaxZoom(4f);
                photo_img_two.setClickable(true);
                photo_img_two.setEnabled(true);
            }

            // Reached only when the file was read without an IOException; a failure skips the slot
            // update and the dialog.
            showDialogPrisma(DualEditorActivity.this,"Do you want prissma effect on your selected image?");
        } catch(IOException e) {

        }
    }

    /**
     * Runs the decode off the UI thread, using the str_image_type set by the pick that produced
     * this Uri.
     */
    private void loadAsync(Uri uri) {
        new DownloadAsync().execute(uri);
    }

    /**
     * The top-level state of the strip: frames visible, effects and stickers hidden. Every confirm
     * and cancel path calls this, so the thumbnail list is rebuilt each time.
     */
    private void frames() {

        ll_frames.setVisibility(View.VISIBLE);
        ll_effects.setVisibility(View.GONE);
        ll_emoticons.setVisibility(View.GONE);
        frame_images();
    }

    /**
     * Enters the filter picker. The palette backgrounds are cleared and the placed stickers
     * disabled, then the effects strip is shown and each filter button gets its thumbnail u1 to
     * u21.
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
     * Removes the background of every filter button; show_effects assigns them again the next time
     * it runs.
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
     * Enters sticker mode. Filter thumbnails are cleared, the placed stickers are enabled, and the
     * palette and sticker area are shown with e1 to e20 as images.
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
     * Clears the backgrounds of the palette items. The palette pictures set by show_emoticons are
     * image content, so they stay.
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
     * Sets enabled and clickable on all twenty placed stickers together: true when sticker mode
     * begins, false when it ends or effects are shown.
     */
    private void emoticons_disable_enable( boolean chk) {

        img_control_1.setEnabled(chk);
        img_control_1.setClickable(chk);
        img_control_2.setEnabled(chk);
        img_control_2.setClickable(chk);
        img_control_3.setEnabled(chk);
        img_control_3.setClickable(chk);
        img_control_4.setEnabled(chk);
        img_control_4.setClickable(chk);
        img_control_5.setEnabled(chk);
        img_control_5.setClickable(chk);
        img_control_6.setEnabled(chk);
        img_control_6.setClickable(chk);
        img_control_7.setEnabled(chk);
        img_control_7.setClickable(chk);
        img_control_8.setEnabled(chk);
        img_control_8.setClickable(chk);
        img_control_9.setEnabled(chk);
        img_control_9.setClickable(chk);
        img_control_10.setEnabled(chk);
        img_control_10.setClickable(chk);
        img_control_11.setEnabled(chk);
        img_control_11.setClickable(chk);
        img_control_12.setEnabled(chk);
        img_control_12.setClickable(chk);
        img_control_13.setEnabled(chk);
        img_control_13.setClickable(chk);
        img_control_14.setEnabled(chk);
        img_control_14.setClickable(chk);
        img_control_15.setEnabled(chk);
        img_control_15.setClickable(chk);
        img_control_16.setEnabled(chk);
        img_control_16.setClickable(chk);
        img_control_17.setEnabled(chk);
        img_control_17.setClickable(chk);
        img_control_18.setEnabled(chk);
        img_control_18.setClickable(chk);
        img_control_19.setEnabled(chk);
        img_control_19.setClickable(chk);
        img_control_20.setEnabled(chk);
        img_control_20.setClickable(chk);
    }

    /**
     * Shows the camera or gallery chooser for the slot already stored in int_image_type. When a
     * needed permission is missing, it records in int_camera what to resume, so
     * onRequestPermissionsResult can continue after the grant.
     */
    private void pick_image(Context context)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.camera_layout);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView img_camera = (ImageView) dialog.findViewById(R.id.dialog_img_camera);
        ImageView img_gallery = (ImageView) dialog.findViewById(R.id.dialog_img_gallery);
        img_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera needs both grants, because the photo is written to storage. With both
                // granted it launches at once; otherwise the missing one is requested, camera
                // first.
                if( camera_permission && storage_permission) {
                    sendGoogleAnalytic("Dual Editor","Camera Image for frame : "+int_image_type);

                    captureImage();
                } else if( camera_permission == false) {
                    int_camera = 1;
                    // The system is checked again before requesting, because camera_permission can
                    // be false while the grant already exists, for example after a grant made in
                    // system settings.
                    if( ContextCompat.checkSelfPermission(DualEditorActivity.this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(DualEditorActivity.this, new String[]{Manifest.permission.CAMERA},0);
                    }
                } else if( storage_permission == false) {
                    int_camera = 1;

                    if( ContextCompat.checkSelfPermission(DualEditorActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions( DualEditorActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                    }
                }

                // The chooser closes in every branch; after a grant, onRequestPermissionsResult
                // launches the camera or gallery without it.
                dialog.dismiss();
            }
        });
        img_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The gallery needs only storage. When it is missing, int_camera = 0 makes a later
                // storage grant open the gallery.
                if( storage_permission == true) {
                    sendGoogleAnalytic("Dual Editor","Gellery Image for frame : "+int_image_type);

                    pickFromGallery();
                } else {
                    int_camera = 0;

                    if( ContextCompat.checkSelfPermission(DualEditorActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions( DualEditorActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                    }
                }

                dialog.dismiss();
            }
        });

        // Back on this chooser finishes the whole activity, not only the dialog. Because onKey
        // returns true for every key, all other keys are swallowed while it is open.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    finish();
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Single click handler for the activity. Mode buttons change the bar and str_btn_type, yes and
     * cancel branch on that mode, and filter and palette items start their work with a number
     * taken from the button.
     */
    @Override
    public void onClick(View v) {

        if( v == btn_camera) {

            // Camera mode only shows the two slot buttons with yes and cancel; nothing is picked
            // until a slot button is tapped.
            str_btn_type = "camera";
            btn_hide_camera();

        } else if( v == btn_imgOne) {
            sendGoogleAnalytic("Dual Editor","Frame Image 1 Button Pressed");

            // The slot is stored before the chooser opens, because every later step (decode,
            // PrismaActivity, analytics) reads int_image_type to find where the picture goes.
            int_image_type = 1;
            pick_image(this);

        } else if( v == btn_imgTwo) {
            sendGoogleAnalytic("Dual Editor","Frame Image 1 Button Pressed");

            int_image_type = 2;
            pick_image(this);

        } else if( v == btn_emoticons) {

            // Shows an interstitial only if one has finished loading; otherwise the mode opens
            // without an ad.
            load_ads();
            sendGoogleAnalytic("Dual Editor","Emoji Button Pressed");

            // The mode is set before the bar changes, so a back press in the middle already sees
            // "emoticons".
            str_btn_type = "emoticons";
            btn_hide_emoticons();
            show_emoticons();

        } else if( v == btn_text) {

            load_ads();
            sendGoogleAnalytic("Dual Editor", "Text Button Pressed");
            // Text mode enables the overlay and at once opens the text dialog.
            str_btn_type = "text";
            btn_hide();
            dialog_Text();

        } else if( v == btn_save) {
            sendGoogleAnalytic("Dual Editor","Save Button Pressed");

            // Saves a snapshot and then says whether it was written.
            new saves().execute("");
        } else if( v == btn_effect) {

            load_ads();
            sendGoogleAnalytic("Dual Editor","Share Button Pressed");

            str_btn_type = "effect";
            btn_hide_effects();
            show_effects();

        } else if( v == btn_share) {
            
            load_ads();
            sendGoogleAnalytic("Dual Editor","Share Button Pressed");

            // The share task snapshots and saves the picture first, then opens the chooser only if
            // the save produced a contentUri.
            new shares().execute("");
            
        } else if( v == btn_yes) {

            // Yes keeps what the mode did and returns to the top-level bar. With an empty mode
            // none of the branches match and nothing happens.
            if( str_btn_type.equalsIgnoreCase("text")) {
                sendGoogleAnalytic("Dual Editor","Text Yes Button Pressed");

                btn_show();
            }
            else if( str_btn_type.equalsIgnoreCase("emoticons")) {
                sendGoogleAnalytic("Dual Editor","Emoji Yes Button Pressed");
                
                btn_show_emoticons();
            } else if( str_btn_type.equalsIgnoreCase("effect")) {
                sendGoogleAnalytic("Dual Editor","Effect Yes Button Pressed");

                btn_show_effects();
            } else if( str_btn_type.equalsIgnoreCase("camera")) {
                sendGoogleAnalytic("Dual Editor","Camera Yes Button Pressed");
                
                btn_show_camera();
            }
                
            
        } else if( v == btn_cancel) {

            // Cancel undoes what the mode changed: it clears the text, hides stickers, restores
            // the bitmaps saved before filters, or empties both photo slots.
            if( str_btn_type.equalsIgnoreCase("text")) {
                sendGoogleAnalytic("Dual Editor","Text Cancel Button Pressed");

                btn_cancel();
            }
            else if( str_btn_type.equalsIgnoreCase("emoticons")) {
                sendGoogleAnalytic("Dual Editor", "Emoji Cancel Button Pressed");

                btn_cancel_emoticons();
            } else if( str_btn_type.equalsIgnoreCase("effect")) {
                sendGoogleAnalytic("Dual Editor","Effect Cancel Button Pressed");

                btn_cancel_effects();
            } else if( str_btn_type.equalsIgnoreCase("camera")) {
                sendGoogleAnalytic("Dual Editor","Camera Cancel Button Pressed");

                btn_cancel_camera();
            }

        } else if( v == btn_ef_1){
            // Each filter button passes its number as a string; effects.doInBackground compares it
            // case-insensitively against "1" to "21". A new task is created for each tap, because
            // an AsyncTask can run only once.
            new effects().execute("1");
            sendGoogleAnalytic("Dual Editor","Effect 1 Pressed");

        } else if( v == btn_ef_2){
            new effects().execute("2");
            sendGoogleAnalytic("Dual Editor","Effect 2 Pressed");

        } else if( v == btn_ef_3){
            new effects().execute("3");
            sendGoogleAnalytic("Dual Editor","Effect 3 Pressed");

        } else if( v == btn_ef_4){
            new effects().execute("4");
            sendGoogleAnalytic("Dual Editor","Effect 4 Pressed");

        } else if( v == btn_ef_5){
            new effects().execute("5");
            sendGoogleAnalytic("Dual Editor","Effect 5 Pressed");

        } else if( v == btn_ef_6){
            new effects().execute("6");
            sendGoogleAnalytic("Dual Editor","Effect 6 Pressed");

        } else if( v == btn_ef_7){
            new effects().execute("7");
            sendGoogleAnalytic("Dual Editor","Effect 7 Pressed");

        } else if( v == btn_ef_8){
            new effects().execute("8");
            sendGoogleAnalytic("Dual Editor","Effect 8 Pressed");

        } else if( v == btn_ef_9){
            new effects().execute("9");
            sendGoogleAnalytic("Dual Editor","Effect 9 Pressed");

        } else if( v == btn_ef_10){
            new effects().execute("10");
            sendGoogleAnalytic("Dual Editor","Effect 10 Pressed");

        } else if( v == btn_ef_11){
            new effects().execute("11");
            sendGoogleAnalytic("Dual Editor","Effect 11 Pressed");

        } else if( v == btn_ef_12){
            new effects().execute("12");
            sendGoogleAnalytic("Dual Editor","Effect 12 Pressed");

        } else if( v == btn_ef_13){
            new effects().execute("13");
            sendGoogleAnalytic("Dual Editor","Effect 13 Pressed");

        } else if( v == btn_ef_14){
            new effects().execute("14");
            sendGoogleAnalytic("Dual Editor","Effect 14 Pressed");

        } else if( v == btn_ef_15){
            new effects().execute("15");
            sendGoogleAnalytic("Dual Editor","Effect 15 Pressed");

        } else if( v == btn_ef_16){
            new effects().execute("16");
            sendGoogleAnalytic("Dual Editor","Effect 16 Pressed");

        } else if( v == btn_ef_17){
            new effects().execute("17");
            sendGoogleAnalytic("Dual Editor","Effect 17 Pressed");

        } else if( v == btn_ef_18){
            new effects().execute("18");
            sendGoogleAnalytic("Dual Editor","Effect 18 Pressed");

        } else if( v == btn_ef_19){
            new effects().execute("19");
            sendGoogleAnalytic("Dual Editor","Effect 19 Pressed");

        } else if( v == btn_ef_20){
            new effects().execute("20");
            sendGoogleAnalytic("Dual Editor","Effect 20 Pressed");

        } else if( v == btn_ef_21){
            new effects().execute("21");
            sendGoogleAnalytic("Dual Editor","Effect 21 Pressed");

        } else if( v == img1) {
            // Palette taps toggle the matching placed sticker on or off; see images_visibility.
            images_visibility(1);
            sendGoogleAnalytic("Dual Editor","Emoji 1 Pressed");

        } else if( v == img2) {
            images_visibility(2);
            sendGoogleAnalytic("Dual Editor","Emoji 2 Pressed");

        } else if( v == img3) {
            images_visibility(3);
            sendGoogleAnalytic("Dual Editor","Emoji 3 Pressed");

        } else if( v == img4) {
            images_visibility(4);
            sendGoogleAnalytic("Dual Editor","Emoji 4 Pressed");

        } else if( v == img5) {
            images_visibility(5);
            sendGoogleAnalytic("Dual Editor","Emoji 5 Pressed");

        } else if( v == img6) {
            images_visibility(6);
            sendGoogleAnalytic("Dual Editor","Emoji 6 Pressed");

        } else if( v == img7) {
            images_visibility(7);
            sendGoogleAnalytic("Dual Editor","Emoji 7 Pressed");

        } else if( v == img8) {
            images_visibility(8);
            sendGoogleAnalytic("Dual Editor","Emoji 8 Pressed");

        } else if( v == img9) {
            images_visibility(9);
            sendGoogleAnalytic("Dual Editor","Emoji 9 Pressed");

        } else if( v == img10) {
            images_visibility(10);
            sendGoogleAnalytic("Dual Editor","Emoji 10 Pressed");

        } else if( v == img11) {
            images_visibility(11);
            sendGoogleAnalytic("Dual Editor","Emoji 11 Pressed");

        } else if( v == img12) {
            images_visibility(12);
            sendGoogleAnalytic("Dual Editor","Emoji 12 Pressed");

        } else if( v == img13) {
            images_visibility(13);
            sendGoogleAnalytic("Dual Editor","Emoji 13 Pressed");

        } else if( v == img14) {
            images_visibility(14);
            sendGoogleAnalytic("Dual Editor","Emoji 14 Pressed");

        } else if( v == img15) {
            images_visibility(15);
            sendGoogleAnalytic("Dual Editor","Emoji 15 Pressed");

        } else if( v == img16) {
            images_visibility(16);
            sendGoogleAnalytic("Dual Editor","Emoji 16 Pressed");

        } else if( v == img17) {
            images_visibility(17);
            sendGoogleAnalytic("Dual Editor","Emoji 17 Pressed");

        } else if( v == img18) {
            images_visibility(18);
            sendGoogleAnalytic("Dual Editor","Emoji 18 Pressed");

        } else if( v == img19) {
            images_visibility(19);
            sendGoogleAnalytic("Dual Editor","Emoji 19 Pressed");

        } else if( v == img20) {
            images_visibility(20);
            sendGoogleAnalytic("Dual Editor","Emoji 20 Pressed");
        }
    }

    /**
     * Shows the drop strip for the length of a drag.
     */
    private void call_delete_background() {
        ll_delete.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the drop strip when the finger lifts.
     */
    private void call_images_background() {
        ll_delete.setVisibility(View.GONE);
    }

    /**
     * Normal look of the drop strip while the sticker is still below the 40 px line.
     */
    private void delete_background() {
        ll_delete.setBackgroundResource(R.drawable.gradient);
        img0.setBackgroundResource(R.drawable.delete);
    }

    /**
     * Highlighted look of the drop strip once the sticker has crossed the 40 px line.
     */
    private void delete_background_selected() {
        ll_delete.setBackgroundResource(R.drawable.gradient_selected);
        img0.setBackgroundResource(R.drawable.delete_selected);
    }

    /**
     * Toggles sticker int_num using its flag: with 0 the flag becomes 1, the sticker gets drawable
     * e<n> as its background and is shown; with 1 it is hidden and the flag goes back to 0.
     * Example: tapping img3 twice shows and then hides sticker 3. Its position is kept, so it
     * comes back where it was left. Values outside 1 to 20 do nothing.
     */
    private void images_visibility( int int_num) {
        if (int_num == 1) {
            if (int_image1 == 0) {
                int_image1 = 1;
                // The sticker art is set as the view's background, not its image, and it is set
                // again every time the sticker is shown.
                img_control_1.setBackgroundResource(R.drawable.e1);
                img_control_1.setVisibility(View.VISIBLE);
            } else {
                int_image1 = 0;
                img_control_1.setVisibility(View.GONE);
            }

        } else if (int_num == 2) {

            if (int_image2 == 0) {
                int_image2 = 1;
                img_control_2.setBackgroundResource(R.drawable.e2);
                img_control_2.setVisibility(View.VISIBLE);
            } else {
                int_image2 = 0;
                img_control_2.setVisibility(View.GONE);
            }

        } else if (int_num == 3) {

            if (int_image3 == 0) {
                int_image3 = 1;
                img_control_3.setBackgroundResource(R.drawable.e3);
                img_control_3.setVisibility(View.VISIBLE);
            } else {
                int_image3 = 0;
                img_control_3.setVisibility(View.GONE);
            }

        } else if (int_num == 4) {

            if (int_image4 == 0) {
                int_image4 = 1;
                img_control_4.setBackgroundResource(R.drawable.e4);
                img_control_4.setVisibility(View.VISIBLE);
            } else {
                int_image4 = 0;
                img_control_4.setVisibility(View.GONE);
            }

        } else if (int_num == 5) {

            if (int_image5 == 0) {
                int_image5 = 1;
                img_control_5.setBackgroundResource(R.drawable.e5);
                img_control_5.setVisibility(View.VISIBLE);
            } else {
                int_image5 = 0;
                img_control_5.setVisibility(View.GONE);
            }

        } else if (int_num == 6) {

            if (int_image6 == 0) {
                int_image6 = 1;
                img_control_6.setBackgroundResource(R.drawable.e6);
                img_control_6.setVisibility(View.VISIBLE);
            } else {
                int_image6 = 0;
                img_control_6.setVisibility(View.GONE);
            }

        } else if (int_num == 7) {

            if (int_image7 == 0) {
                int_image7 = 1;
                img_control_7.setBackgroundResource(R.drawable.e7);
                img_control_7.setVisibility(View.VISIBLE);
            } else {
                int_image7 = 0;
                img_control_7.setVisibility(View.GONE);
            }

        } else if (int_num == 8) {

            if (int_image8 == 0) {
                int_image8 = 1;
                img_control_8.setBackgroundResource(R.drawable.e8);
                img_control_8.setVisibility(View.VISIBLE);
            } else {
                int_image8 = 0;
                img_control_8.setVisibility(View.GONE);
            }

        } else if (int_num == 9) {

            if (int_image9 == 0) {
                int_image9 = 1;
                img_control_9.setBackgroundResource(R.drawable.e9);
                img_control_9.setVisibility(View.VISIBLE);
            } else {
                int_image9 = 0;
                img_control_9.setVisibility(View.GONE);
            }

        } else if (int_num == 10) {

            if (int_image10 == 0) {
                int_image10 = 1;
                img_control_10.setBackgroundResource(R.drawable.e10);
                img_control_10.setVisibility(View.VISIBLE);
            } else {
                int_image10 = 0;
                img_control_10.setVisibility(View.GONE);
            }

        } else if (int_num == 11) {

            if (int_image11 == 0) {
                int_image11 = 1;
                img_control_11.setBackgroundResource(R.drawable.e11);
                img_control_11.setVisibility(View.VISIBLE);
            } else {
                int_image11 = 0;
                img_control_11.setVisibility(View.GONE);
            }

        } else if (int_num == 12) {

            if (int_image12 == 0) {
                int_image12 = 1;
                img_control_12.setBackgroundResource(R.drawable.e12);
                img_control_12.setVisibility(View.VISIBLE);
            } else {
                int_image12 = 0;
                img_control_12.setVisibility(View.GONE);
            }

        } else if (int_num == 13) {

            if (int_image13 == 0) {
                int_image13 = 1;
                img_control_13.setBackgroundResource(R.drawable.e13);
                img_control_13.setVisibility(View.VISIBLE);
            } else {
                int_image13 = 0;
                img_control_13.setVisibility(View.GONE);
            }

        } else if (int_num == 14) {

            if (int_image14 == 0) {
                int_image14 = 1;
                img_control_14.setBackgroundResource(R.drawable.e14);
                img_control_14.setVisibility(View.VISIBLE);
            } else {
                int_image14 = 0;
                img_control_14.setVisibility(View.GONE);
            }

        }
        else if (int_num == 15) {
            if (int_image15 == 0) {
                int_image15 = 1;
                img_control_15.setBackgroundResource(R.drawable.e15);
                img_control_15.setVisibility(View.VISIBLE);
            } else {
                int_image15 = 0;
                img_control_15.setVisibility(View.GONE);
            }

        } else if (int_num == 16) {

            if (int_image16 == 0) {
                int_image16 = 1;
                img_control_16.setBackgroundResource(R.drawable.e16);
                img_control_16.setVisibility(View.VISIBLE);
            } else {
                int_image16 = 0;
                img_control_16.setVisibility(View.GONE);
            }

        } else if (int_num == 17) {

            if (int_image17 == 0) {
                int_image17 = 1;
                img_control_17.setBackgroundResource(R.drawable.e17);
                img_control_17.setVisibility(View.VISIBLE);
            } else {
                int_image17 = 0;
                img_control_17.setVisibility(View.GONE);
            }

        } else if (int_num == 18) {

            if (int_image18 == 0) {
                int_image18 = 1;
                img_control_18.setBackgroundResource(R.drawable.e18);
                img_control_18.setVisibility(View.VISIBLE);
            } else {
                int_image18 = 0;
                img_control_18.setVisibility(View.GONE);
            }

        } else if (int_num == 19) {

            if (int_image19 == 0) {
                int_image19 = 1;
                img_control_19.setBackgroundResource(R.drawable.e19);
                img_control_19.setVisibility(View.VISIBLE);
            } else {
                int_image19 = 0;
                img_control_19.setVisibility(View.GONE);
            }

        } else if (int_num == 20) {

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

    private void frame_images() {
        // The Handler is bound to the calling thread's looper, which is the UI thread here. The
        // worker thread only posts back to it, so every view is inflated and added on the UI
        // thread.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Old rows are removed first because frames() rebuilds this list after
                            // every mode change; without this the thumbnails would pile up.
                            if (ll_frames != null)
                                ll_frames.removeAllViews();

                            int i = 1;
                            // Thumbnails t_1 to t_39 and frames f_1 to f_39 are found by name at
                            // run time, so the 39 here must match the number of drawables with
                            // those names.
                            while (i <= 39) {
                                image_row = (LinearLayout) getLayoutInflater().inflate(R.layout.image_view, null);
                                ((ImageView) image_row.findViewById(R.id.image_gallery)).setImageResource(getResources().getIdentifier("t_" + i , "drawable", getPackageName()));
                                // Rows get ids 2 to 40 (i + 1), which the click handler uses to
                                // find each row again when it clears the highlights.
                                image_row.setId(i+1);
                                // index is copied into a final local so each row's listener keeps
                                // its own frame number.
                                final int index = i;
                                image_row.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        // Clears the highlight of all 39 rows by id, so only the
                                        // tapped row keeps the selected background.
                                        int i = 1;
                                        while( i <= 39) {
                                            (ll_frames.findViewById(i+1)).setBackgroundResource(0);
                                            i++;
                                        }

                                        v.setBackgroundResource(R.drawable.selected_image);
                                        // Scroll target that brings the tapped row near the middle
                                        // of the screen. Example: screenheight 1920, row top 1200
                                        // and row height 200 give 1200 - 960 + 30 + 100 = 370.
                                        final int int_scroll = v.getTop() - screenheight /2+30+v.getHeight()/2;
                                        // The scroll is posted so it runs after the current layout
                                        // pass rather than inside the click.
                                        frame_sv.post(new Runnable() {

                                            @Override
                                            public void run() {

                                                frame_sv.smoothScrollTo(0, int_scroll);
                                            }

                                        });

                                        // getIdentifier returns 0 when no f_<index> drawable
                                        // exists, and setBackgroundResource(0) then removes the
                                        // frame.
                                        int resId = getResources().getIdentifier("f_" + index , "drawable", getPackageName());
                                        frame_photo.setBackgroundResource(resId);
                                        // Logs the chosen frame number to both analytics services.
                                        sendAnalytic(index);
                                    }
                                });

                                ll_frames.addView(image_row);
                                i++;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Does not request anything: a missing or unfinished ad is simply skipped, and new ads are
     * loaded only in onAdClosed and adZ.
     */
    private void load_ads() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Camera mode bar: yes, cancel and the two slot buttons are visible, everything else is
     * hidden, and the text overlay is locked.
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
     * Leaves camera mode and keeps whatever photos are in the slots.
     */
    private void btn_show_camera() {

        str_btn_type = "";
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
     * Leaves camera mode and empties both slots by decoding the trans drawable into bm_bitmap_from
     * and bm_bitmap_to; the slots are also disabled. The PrismaActivity copies in
     * bm_bitmap_prisma1 and bm_bitmap_prisma2 are not touched.
     */
    private void btn_cancel_camera() {

        str_btn_type = "";
        bm_bitmap_from  = BitmapFactory.decodeResource(getResources(), R.drawable.trans);
        bm_bitmap_to  = BitmapFactory.decodeResource(getResources(), R.drawable.trans);
        photo_img_one.setImageBitmap(bm_bitmap_from);
        photo_img_one.setScaleType(ImageView.ScaleType.FIT_XY);
        photo_img_two.setImageBitmap(bm_bitmap_to);
        photo_img_two.setScaleType(ImageView.ScaleType.FIT_XY);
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
     * Effects mode bar: only yes, cancel and the effect button stay visible, and the text overlay
     * is locked.
     */
    private void btn_hide_effects() {

        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        btn_yes.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);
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
     * Sticker mode bar. It also enables the placed stickers and hides the banner ad while stickers
     * are being placed.
     */
    private void btn_hide_emoticons() {

        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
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
        adView.setVisibility(View.GONE);
    }

    /**
     * Leaves sticker mode and keeps the placed stickers, which are disabled until the next visit;
     * the banner comes back.
     */
    private void btn_show_emoticons() {

        str_btn_type = "";
        emoticons_disable_enable(false);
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
     * Leaves effects mode and keeps the filtered pictures now shown in the slots.
     */
    private void btn_show_effects() {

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
        btn_text.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves sticker mode by hiding the whole sticker area and the drop strip. The int_image flags
     * keep their values.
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
     * Leaves effects mode by putting bm_bitmap_prisma1 and bm_bitmap_prisma2 back into the slots,
     * which drops any filter result shown there.
     */
    private void btn_cancel_effects() {

        str_btn_type = "";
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
     * Text mode bar. The overlay is raised above the other children and enabled, so it takes
     * touches ahead of the photos; the banner is hidden.
     */
    private void btn_hide() {

        img_control_text.bringToFront();
        img_control_text.refreshDrawableState();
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
        adView.setVisibility(View.GONE);
    }

    /**
     * Leaves text mode and keeps the rendered text on the overlay, which is locked again.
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
     * Leaves text mode and removes the overlay image. The text field and the style fields keep
     * their values, so the next dialog is prefilled with them.
     */
    private void btn_cancel() {

        str_btn_type = "";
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
     * Takes the rendered rl_main view, including frame, photos, stickers and text, from its
     * drawing cache and saves it through saveBitmap. It runs from onPreExecute, on the UI thread,
     * and pauses that thread for 500 ms before and after reading the cache.
     */
    void getScreenSnapShot() {
        View rlView = findViewById(R.id.rl_main);
        // get view group using reference
        rlView.setDrawingCacheEnabled(true);
        // don't forget this line
        rlView.buildDrawingCache(true);

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Bitmap b = rlView.getDrawingCache();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // saveBitmap must finish before the cache is destroyed, because the bitmap returned by
        // getDrawingCache belongs to the view's cache.
        saveBitmap(b);
        rlView.setDrawingCacheEnabled(false);
        rlView.destroyDrawingCache();
    }

    /**
     * Writes the bitmap as a JPEG into public Pictures/PhotoFrames and records its Uri in
     * contentUri on success. The saves and shares tasks read only that field to learn the outcome.
     */
    public void saveBitmap(Bitmap bitmap) {
        File pictureFile = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        if (! pictureFile.exists()) {
            // If mkdirs fails, the failure is only logged; the FileOutputStream below then fails
            // too and takes the catch path.
            if (! pictureFile.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "+ IMAGE_DIRECTORY_NAME + " directory");
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // File names have one-second resolution, so two snapshots in the same second go to the
        // same path.
        String imageFilePath = pictureFile.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg";
        File imageFile = new File(imageFilePath);

        OutputStream fout = null;
        try {
            fout = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG setting. compress returns false rather than throwing
            // when it cannot encode.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
            // A false result is turned into an IOException so that it shares the catch path and
            // contentUri becomes null.
            if (!written) throw new IOException("JPEG not written");
        } catch (IOException e) {
            // Nothing was saved: no scan, and no contentUri for shares to send.
            contentUri = null;
            return;
        }

        // Asks the media scanner to index the new file, so gallery apps can list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        contentUri = Uri.fromFile(new File(imageFilePath));
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Opens the text editor dialog. Color, bold, italic, underline and the 16 font buttons preview
     * their change live and store it in the activity's fields at once. Confirming renders the text
     * through get_bitmap onto the overlay.
     */
    private void dialog_Text()
    {
        final Dialog builder = new Dialog(this);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.text_layout);
        builder.getWindow().setBackgroundDrawableResource(R.drawable.dialog_cornor);
        Button btn_color = (Button)builder.findViewById(R.id.color_btn);
        Button btn_bold = (Button)builder.findViewById(R.id.bold_btn);
        Button btn_italic = (Button)builder.findViewById(R.id.italic_btn);
        Button btn_underline = (Button)builder.findViewById(R.id.underline_btn);
        Button btn_yes = (Button)builder.findViewById(R.id.btn_yes);
        Button btn_cancel = (Button)builder.findViewById(R.id.btn_cancle);
        Button btn_style1 = (Button)builder.findViewById(R.id.style_btn1);
        Button btn_style2 = (Button)builder.findViewById(R.id.style_btn2);
        Button btn_style3 = (Button)builder.findViewById(R.id.style_btn3);
        Button btn_style4 = (Button)builder.findViewById(R.id.style_btn4);
        Button btn_style5 = (Button)builder.findViewById(R.id.style_btn5);
        Button btn_style6 = (Button)builder.findViewById(R.id.style_btn6);
        Button btn_style7 = (Button)builder.findViewById(R.id.style_btn7);
        Button btn_style8 = (Button)builder.findViewById(R.id.style_btn8);
        Button btn_style9 = (Button)builder.findViewById(R.id.style_btn9);
        Button btn_style10 = (Button)builder.findViewById(R.id.style_btn10);
        Button btn_style11 = (Button)builder.findViewById(R.id.style_btn11);
        Button btn_style12 = (Button)builder.findViewById(R.id.style_btn12);
        Button btn_style13 = (Button)builder.findViewById(R.id.style_btn13);
        Button btn_style14 = (Button)builder.findViewById(R.id.style_btn14);
        Button btn_style15 = (Button)builder.findViewById(R.id.style_btn15);
        Button btn_style16 = (Button)builder.findViewById(R.id.style_btn16);

        // Each opening of the dialog loads all sixteen fonts from assets again; each style button
        // shows its label in its own font.
        final Typeface alex_brush = Typeface.createFromAsset(getAssets(),"fonts/AlexBrush-Regular.ttf");
        final Typeface allura = Typeface.createFromAsset(getAssets(),"fonts/Allura-Regular.otf");
        final Typeface black_jack = Typeface.createFromAsset(getAssets(),"fonts/black_jack.ttf");
        final Typeface cac_champaigne = Typeface.createFromAsset(getAssets(),"fonts/cac_champagne.ttf");
        final Typeface dancing_script = Typeface.createFromAsset(getAssets(),"fonts/DancingScript-Regular.otf");
        final Typeface daniel = Typeface.createFromAsset(getAssets(),"fonts/daniel.ttf");
        final Typeface good_dog = Typeface.createFromAsset(getAssets(),"fonts/GoodDog.otf");
        final Typeface grand_hotel = Typeface.createFromAsset(getAssets(),"fonts/GrandHotel-Regular.otf");
        final Typeface great_vibes = Typeface.createFromAsset(getAssets(),"fonts/GreatVibes-Regular.otf");
        final Typeface horrendo = Typeface.createFromAsset(getAssets(),"fonts/horrendo.ttf");
        final Typeface kaushan_script = Typeface.createFromAsset(getAssets(),"fonts/KaushanScript-Regular.otf");
        final Typeface learing_curve = Typeface.createFromAsset(getAssets(),"fonts/LearningCurve_OT.otf");
        final Typeface pacifico = Typeface.createFromAsset(getAssets(),"fonts/Pacifico-Regular.ttf");
        final Typeface sofia = Typeface.createFromAsset(getAssets(),"fonts/Sofia-Regular.otf");
        final Typeface source_sans_pro = Typeface.createFromAsset(getAssets(),"fonts/SourceSansPro-Regular.otf");
        final Typeface windsong = Typeface.createFromAsset(getAssets(),"fonts/Windsong.ttf");

        btn_style1.setTypeface(alex_brush);
        btn_style2.setTypeface(allura);
        btn_style3.setTypeface(black_jack);
        btn_style4.setTypeface(cac_champaigne);
        btn_style5.setTypeface(dancing_script);
        btn_style6.setTypeface(daniel);
        btn_style7.setTypeface(good_dog);
        btn_style8.setTypeface(grand_hotel);
        btn_style9.setTypeface(great_vibes);
        btn_style10.setTypeface(horrendo);
        btn_style11.setTypeface(kaushan_script);
        btn_style12.setTypeface(learing_curve);
        btn_style13.setTypeface(pacifico);
        btn_style14.setTypeface(sofia);
        btn_style15.setTypeface(source_sans_pro);
        btn_style16.setTypeface(windsong);

        final EditText ed_text_main = (EditText)builder.findViewById(R.id.main_edittext);

        ed_text_main.setBackgroundColor(Color.TRANSPARENT);

        // DroidSans is the preview font when no earlier text exists, and the italic toggle falls
        // back to it when no font has been chosen.
        Typeface tf_d = Typeface.createFromAsset(getAssets(),"fonts/DroidSans.ttf");

        // A non-null text means the dialog was confirmed before, so the last string, color, font
        // and style flags are applied to the field.
        if( text != null) {
            ed_text_main.setText(text);
            ed_text_main.setTextColor(int_color);
            if( int_blod == 1 && int_italic == 1) {
                ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
            } else if( int_blod == 1) {
                ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
            } else if( int_italic == 1) {
                ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
            } else {
                ed_text_main.setTypeface(s_typeface);
            }
            if( int_underline == 1) {
                ed_text_main.setPaintFlags(ed_text_main.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        } else {
            ed_text_main.setTypeface(tf_d);
        }

        // Back and outside taps cannot close the dialog; only its yes and cancel buttons do.
        builder.setCancelable(false);
        builder.show();

        btn_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorpicker(ed_text_main);
            }
        });

        // Toggles bold while keeping the italic state, so the preview style is always the
        // combination of both flags. Example: bold 0 and italic 1 become BOLD_ITALIC. With no
        // chosen font, a null family selects the default one.
        btn_bold.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_blod == 0){
                    int_blod = 1;
                    if( s_typeface != null) {
                        if (int_italic == 1) {
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
                        } else
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
                    }else {
                        if (int_italic == 1) {
                            ed_text_main.setTypeface(null, Typeface.BOLD_ITALIC);
                        } else
                            ed_text_main.setTypeface(null, Typeface.BOLD);
                    }
                } else if( int_blod == 1){
                    int_blod = 0;

                    if( s_typeface != null) {
                        if (int_italic == 1) {
                            ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
                        } else
                            ed_text_main.setTypeface(s_typeface, Typeface.NORMAL);
                    } else {
                        if (int_italic == 1) {
                            ed_text_main.setTypeface(null, Typeface.ITALIC);
                        } else
                            ed_text_main.setTypeface(null, Typeface.NORMAL);
                    }
                }
            }
        });

        // Toggles italic the same way as bold. Turning italic off with no chosen font switches the
        // preview to tf_d rather than the default family.
        btn_italic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if( int_italic == 0){
                    int_italic = 1;

                    if( s_typeface != null) {
                        if (int_blod == 1) {
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
                        } else
                            ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
                    } else {
                        if (int_blod == 1) {
                            ed_text_main.setTypeface(null, Typeface.BOLD_ITALIC);
                        } else
                            ed_text_main.setTypeface(null, Typeface.ITALIC);
                    }

                } else if( int_italic == 1){
                    int_italic = 0;

                    if( s_typeface != null) {
                        if (int_blod == 1) {
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
                        } else
                            ed_text_main.setTypeface(s_typeface, Typeface.NORMAL);
                    } else {
                        if (int_blod == 1) {
                            ed_text_main.setTypeface(tf_d, Typeface.BOLD);
                        } else
                            ed_text_main.setTypeface(tf_d, Typeface.NORMAL);
                    }
                }
            }
        });

        // Sets or clears only the underline flag on the field's paint, to match int_underline.
        btn_underline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_underline == 0){
                    int_underline = 1;
                    ed_text_main.setPaintFlags(ed_text_main.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else if( int_underline == 1){
                    int_underline = 0;
                    // Clears only the underline flag, so anti-aliasing stays on.
                    ed_text_main.setPaintFlags(ed_text_main.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                }
            }
        });

        // Each font button applies its font with the current bold and italic flags, then stores it
        // in s_typeface for get_bitmap and for the next dialog.
        btn_style1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_blod == 1 && int_italic == 1){
                    ed_text_main.setTypeface(alex_brush, Typeface.BOLD_ITALIC);
                } else if( int_blod == 1){
                    ed_text_main.setTypeface(alex_brush,Typeface.BOLD);
                } else if( int_italic == 1){
                    ed_text_main.setTypeface(alex_brush, Typeface.ITALIC);
                } else {
                    ed_text_main.setTypeface(alex_brush);
                }
                s_typeface = alex_brush;
            }
        });

        // Same as the first font button, with allura.
        btn_style2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_blod == 1 && int_italic == 1){
                    ed_text_main.setTypeface(allura, Typeface.BOLD_ITALIC);
                } else if( int_blod == 1){
                    ed_text_main.setTypeface(allura,Typeface.BOLD);
                } else if( int_italic == 1){
                    ed_text_main.setTypeface(allura, Typeface.ITALIC);
                } else {
                    ed_text_main.setTypeface(allura);
                }
                s_typeface = allura;
            }
        });

        // Same as the first font button, with black_jack.
        btn_style3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_blod == 1 && int_italic == 1){
                    ed_text_main.setTypeface(black_jack, Typeface.BOLD_ITALIC);
                } else if( int_blod == 1){
                    ed_text_main.setTypeface(black_jack,Typeface.BOLD);
                } else if( int_italic == 1){
                    ed_text_main.setTypeface(black_jack, Typeface.ITALIC);
                } else {
                    ed_text_main.setTypeface(black_jack);
                }
                s_typeface = black_jack;
            }
        });

        // Same as the first font button, with cac_champaigne.
        btn_style4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_blod == 1 && int_italic == 1){
                    ed_text_main.setTypeface(cac_champaigne, Typeface.BOLD_ITALIC);
                } else if( int_blod == 1){
                    ed_text_main.setTypeface(cac_champaigne,Typeface.BOLD);
                } else if( int_italic == 1){
                    ed_text_main.setTypeface(cac_champaigne, Typeface.ITALIC);
                } else {
                    ed_text_main.setTypeface(cac_champaigne);
                }
                s_typeface = cac_champaigne;
            }
        });

        // Same as the first font button, with dancing_script.
        btn_style5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_blod == 1 && int_italic == 1){
                    ed_text_main.setTypeface(dancing_script, Typeface.BOLD_ITALIC);
                } else if( int_blod == 1){
                    ed_text_main.setTypeface(dancing_script,Typeface.BOLD);
                } else if( int_italic == 1){
                    ed_text_main.setTypeface(dancing_script, Typeface.ITALIC);
                } else {
                    ed_text_main.setTypeface(dancing_script);
                }
                s_typeface = dancing_script;
            }
        });

        // Same as the first font button, with daniel.
        btn_style6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_blod == 1 && int_italic == 1){
                    ed_text_main.setTypeface(daniel, Typeface.BOLD_ITALIC);
                } else if( int_blod == 1){
                    ed_text_main.setTypeface(daniel,Typeface.BOLD);
                } else if( int_italic == 1){
                    ed_text_main.setTypeface(daniel, Typeface.ITALIC);
                } else {
                    ed_text_main.setTypeface(daniel);
                }
                s_typeface = daniel;
            }
        });

        // Same as the first font button, with good_dog.
        btn_style7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_blod == 1 && int_italic == 1){
                    ed_text_main.setTypeface(good_dog, Typeface.BOLD_ITALIC);
                } else if( int_blod == 1){
                    ed_text_main.setTypeface(good_dog,Typeface.BOLD);
                } else if( int_italic == 1){
                    ed_text_main.setTypeface(good_dog, Typeface.ITALIC);
                } else {
                    ed_text_main.setTypeface(good_dog);
                }
                s_typeface = good_dog;
            }
        });

        // Same as the first font button, with grand_hotel.
        btn_style8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_blod == 1 && int_italic == 1){
                    ed_text_main.setTypeface(grand_hotel, Typeface.BOLD_ITALIC);
                } else if( int_blod == 1){
                    ed_text_main.setTypeface(grand_hotel,Typeface.BOLD);
                } else if( int_italic == 1){
                    ed_text_main.setTypeface(grand_hotel, Typeface.ITALIC);
                } else {
                    ed_text_main.setTypeface(grand_hotel);
                }
                s_typeface = grand_hotel;
            }
        });

        // Same as the first font button, with great_vibes.
        btn_style9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_blod == 1 && int_italic == 1){
                    ed_text_main.setTypeface(great_vibes, Typeface.BOLD_ITALIC);
                } else if( int_blod == 1){
                    ed_text_main.setTypeface(great_vibes,Typeface.BOLD);
                } else if( int_italic == 1){
                    ed_text_main.setTypeface(great_vibes, Typeface.ITALIC);
                } else {
                    ed_text_main.setTypeface(great_vibes);
                }
                s_typeface = great_vibes;
            }
        });

        // Same as the first font button, with horrendo.
        btn_style10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_blod == 1 && int_italic == 1){
                    ed_text_main.setTypeface(horrendo, Typeface.BOLD_ITALIC);
                } else if( int_blod == 1){
                    ed_text_main.setTypeface(horrendo,Typeface.BOLD);
                } else if( int_italic == 1){
                    ed_text_main.setTypeface(horrendo, Typeface.ITALIC);
                } else {
                    ed_text_main.setTypeface(horrendo);
                }
                s_typeface = horrendo;
            }
        });

        // Same as the first font button, with kaushan_script.
        btn_style11.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_blod == 1 && int_italic == 1){
                    ed_text_main.setTypeface(kaushan_script, Typeface.BOLD_ITALIC);
                } else if( int_blod == 1){
                    ed_text_main.setTypeface(kaushan_script,Typeface.BOLD);
                } else if( int_italic == 1){
                    ed_text_main.setTypeface(kaushan_script, Typeface.ITALIC);
                } else {
                    ed_text_main.setTypeface(kaushan_script);
                }
                s_typeface = kaushan_script;
            }
        });

        // Same as the first font button, with learing_curve.
        btn_style12.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_blod == 1 && int_italic == 1){
                    ed_text_main.setTypeface(learing_curve, Typeface.BOLD_ITALIC);
                } else if( int_blod == 1){
                    ed_text_main.setTypeface(learing_curve,Typeface.BOLD);
                } else if( int_italic == 1){
                    ed_text_main.setTypeface(learing_curve, Typeface.ITALIC);
                } else {
                    ed_text_main.setTypeface(learing_curve);
                }
                s_typeface = learing_curve;
            }
        });

        // Same as the first font button, with pacifico.
        btn_style13.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_blod == 1 && int_italic == 1){
                    ed_text_main.setTypeface(pacifico, Typeface.BOLD_ITALIC);
                } else if( int_blod == 1){
                    ed_text_main.setTypeface(pacifico,Typeface.BOLD);
                } else if( int_italic == 1){
                    ed_text_main.setTypeface(pacifico, Typeface.ITALIC);
                } else {
                    ed_text_main.setTypeface(pacifico);
                }
                s_typeface = pacifico;
            }
        });

        // Same as the first font button, with sofia.
        btn_style14.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_blod == 1 && int_italic == 1){
                    ed_text_main.setTypeface(sofia, Typeface.BOLD_ITALIC);
                } else if( int_blod == 1){
                    ed_text_main.setTypeface(sofia,Typeface.BOLD);
                } else if( int_italic == 1){
                    ed_text_main.setTypeface(sofia, Typeface.ITALIC);
                } else {
                    ed_text_main.setTypeface(sofia);
                }
                s_typeface = sofia;
            }
        });

        // Same as the first font button, with source_sans_pro.
        btn_style15.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_blod == 1 && int_italic == 1){
                    ed_text_main.setTypeface(source_sans_pro, Typeface.BOLD_ITALIC);
                } else if( int_blod == 1){
                    ed_text_main.setTypeface(source_sans_pro,Typeface.BOLD);
                } else if( int_italic == 1){
                    ed_text_main.setTypeface(source_sans_pro, Typeface.ITALIC);
                } else {
                    ed_text_main.setTypeface(source_sans_pro);
                }
                s_typeface = source_sans_pro;
            }
        });

        // Same as the first font button, with windsong.
        btn_style16.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if( int_blod == 1 && int_italic == 1){
                    ed_text_main.setTypeface(windsong, Typeface.BOLD_ITALIC);
                } else if( int_blod == 1){
                    ed_text_main.setTypeface(windsong,Typeface.BOLD);
                } else if( int_italic == 1){
                    ed_text_main.setTypeface(windsong, Typeface.ITALIC);
                } else {
                    ed_text_main.setTypeface(windsong);
                }
                s_typeface = windsong;
            }
        });

        // Only this button stores the text and renders it. The style fields were already changed
        // by the toggles, so cancel keeps those changes while the text stays unchanged.
        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                builder.dismiss();
                text = ed_text_main.getText().toString();

                // get_bitmap draws with the current style fields. The drawable is set on the
                // overlay, which allows zoom up to 8x.
                selected_d = new BitmapDrawable(get_bitmap(text));
                img_control_text.setImageDrawable(selected_d);
                img_control_text.setMaxZoom(8f);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                builder.dismiss();
            }
        });
    }

    /**
     * Renders str onto a transparent bitmap the size of the display, centred and wrapped at its
     * width, using the style fields set by the text dialog.
     */
    public Bitmap get_bitmap(String str) {

        Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0f, 0f, null);

        TextPaint p = new TextPaint();
        // A color of 0, which is fully transparent, is drawn as black instead.
        if( int_color != 0){
            p.setColor(int_color);
        } else {
            p.setColor(Color.BLACK);
        }

        // The family comes from s_typeface, or from the default family when it is null. Bold also
        // turns on fake bold and italic also sets a -0.25 skew, so the style shows even when the
        // font has no bold or italic variant.
        if( s_typeface != null) {
            if( int_italic == 1 && int_blod == 1){
                p.setTypeface(Typeface.create(s_typeface, Typeface.BOLD_ITALIC));
                p.setTextSkewX(-0.25f);
            } else if( int_blod == 1) {
                p.setTypeface(Typeface.create(s_typeface, Typeface.BOLD));
                p.setFakeBoldText(true);
            } else if( int_italic == 1){
                p.setTypeface(Typeface.create(s_typeface, Typeface.ITALIC));
                p.setTextSkewX(-0.25f);
            } else {
                p.setTypeface(Typeface.create(s_typeface, Typeface.NORMAL));
            }
        } else {
            if( int_italic == 1 && int_blod == 1){
                p.setTypeface(Typeface.create("", Typeface.BOLD_ITALIC));
                p.setTextSkewX(-0.25f);
            } else if( int_blod == 1) {
                p.setTypeface(Typeface.create("", Typeface.BOLD));
                p.setFakeBoldText(true);
            } else if( int_italic == 1){
                p.setTypeface(Typeface.create("", Typeface.ITALIC));
                p.setTextSkewX(-0.25f);
            } else {
                p.setTypeface(Typeface.create("", Typeface.NORMAL));
            }
        }

        // Without underline, setFlags(0) clears every paint flag; anti-aliasing is turned back on
        // right after, so it always stays on.
        if( int_underline == 1) {
            p.setFlags(p.getFlags() |Paint.UNDERLINE_TEXT_FLAG);
        } else {
            p.setFlags(0);
        }
        p.setAntiAlias(true);
        // Text size is 100 px whatever the screen density, so the text takes up a smaller share of
        // a larger display.
        p.setTextSize(100);

        // The layout wraps at the bitmap's full width, e.g. 1080 px on a 1080-wide screen, and
        // centres each line. Lines that go past the bottom of the bitmap are clipped.
        StaticLayout mTextLayout = new StaticLayout( str, p, bitmap.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        // Drawing starts 6 px right and 40 px down from the top-left corner.
        canvas.translate(6, 40);
        mTextLayout.draw(canvas);

        return bitmap;
    }
    
    /**
     * Opens the color picker starting at blue, whatever int_color holds. OK stores the color and
     * updates the field; cancel changes nothing.
     */
    public void colorpicker(final EditText ed) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE,new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                int_color = color;
                ed.setTextColor(int_color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

        });
        dialog.show();
    }

    /**
     * Inside a mode, back keeps the mode's changes like yes does; for example text mode calls
     * btn_show, not btn_cancel. Only at top level does back leave the activity.
     */
    @Override
    public void onBackPressed() {
        if( str_btn_type.equalsIgnoreCase("text")) {
            str_btn_type = "";
            sendGoogleAnalytic("Dual Editor","Text Cancel Back Pressed");

            btn_show();

        } else if( str_btn_type.equalsIgnoreCase("emoticons")) {
            str_btn_type = "";
            sendGoogleAnalytic("Dual Editor","Emoji Cancel Back Pressed");

            btn_show_emoticons();

        } else if( str_btn_type.equalsIgnoreCase("effect")) {
            str_btn_type = "";
            sendGoogleAnalytic("Dual Editor","Effect Cancel Back Pressed");

            btn_show_effects();

        } else if( str_btn_type.equalsIgnoreCase("camera")) {
            str_btn_type = "";
            sendGoogleAnalytic("Dual Editor","Camera Cancel Back Pressed");

            btn_show_camera();

        } else {
            // The flag tells onAdClosed to finish once the interstitial is dismissed; with no ad
            // loaded the activity finishes at once.
            int_backPress = 1;
            if (interstitial.isLoaded()) {
                interstitial.show();
            } else {
                finish();
            }
        }
    }

    /**
     * Saves a snapshot of the edited picture. onPreExecute and onPostExecute run on the UI thread,
     * which is why the snapshot (the drawing cache is for the UI thread only), dialog and toast
     * live there.
     */
    private class saves extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // The dialog and the snapshot both run here on the UI thread, so contentUri is already
            // set when doInBackground reads it.
            progress_dialog.show();
            getScreenSnapShot();
        }
        @Override
        protected Boolean doInBackground(String... params) {
            // No work is done in the background; the result is only whether saveBitmap left a Uri
            // behind.
            return contentUri != null;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }

            // result is false when saveBitmap could not write the file.
            t = Toast.makeText(getApplicationContext(),result ? "Your image has been saved successfully" : "Your image could not be saved",Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER,0,0);
            t.show();
        }
    }

    /**
     * Snapshots and saves exactly like saves, then opens a share chooser for the saved JPEG.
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

        @Override
        protected void onPostExecute(Boolean result) {

            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }

            // contentUri is null unless saveBitmap has just written the snapshot, so the share
            // chooser only opens for a written file.
            if( contentUri!=null){
                Uri uri = Uri.parse(contentUri.toString());
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share"));
            }
        }
    }

    /**
     * Applies one numbered filter to both photos in the background and shows the results. It reads
     * bm_bitmap_from and bm_bitmap_to and writes bm_bitmap_from1 and bm_bitmap_to1, so the
     * originals stay available for the next filter or for cancel.
     */
    private class effects extends AsyncTask<String, Void, Boolean> {

        /**
         * Each task builds its own EffectActivity and uses it only for its filter methods and its
         * int_effect_chk field.
         */
        EffectActivity effect = new EffectActivity();

        @Override
        protected void onPreExecute() {
            progress_dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // int_effect_chk is set to 1 before filtering; if a filter call leaves it at 2,
            // onPostExecute shows the unfiltered photos instead.
            effect.int_effect_chk = 1;

            // Both slots always get the same filter with the same arguments. A number outside "1"
            // to "21" leaves bm_bitmap_from1 and bm_bitmap_to1 as the previous task left them.
            if( params[0].equalsIgnoreCase("1")){
                bm_bitmap_from1 = effect.doGreyscale(bm_bitmap_from);
                bm_bitmap_to1 = effect.doGreyscale(bm_bitmap_to);
            } else if( params[0].equalsIgnoreCase("2")){
                bm_bitmap_from1 = effect.doGamma(bm_bitmap_from, 0.6, 0.6, 0.6);
                bm_bitmap_to1 = effect.doGamma(bm_bitmap_to, 0.6, 0.6, 0.6);
            } else if( params[0].equalsIgnoreCase("3")){
                bm_bitmap_from1 = effect.doGamma(bm_bitmap_from, 1.8, 1.8, 1.8);
                bm_bitmap_to1 = effect.doGamma(bm_bitmap_to, 1.8, 1.8, 1.8);
            } else if( params[0].equalsIgnoreCase("4")){
                bm_bitmap_from1 = effect.doColorFilter(bm_bitmap_from, 0.5, 0.5, 0.5);
                bm_bitmap_to1 = effect.doColorFilter(bm_bitmap_to, 0.5, 0.5, 0.5);
            } else if( params[0].equalsIgnoreCase("5")){
                bm_bitmap_from1 = effect.createSepiaToningEffect(bm_bitmap_from, 1, 0.5, 0.5, 0);
                bm_bitmap_to1 = effect.createSepiaToningEffect(bm_bitmap_to, 1, 0.5, 0.5, 0);
            } else if( params[0].equalsIgnoreCase("6")){
                bm_bitmap_from1 = effect.decreaseColorDepth(bm_bitmap_from, 32);
                bm_bitmap_to1 = effect.decreaseColorDepth(bm_bitmap_to, 32);
            } else if( params[0].equalsIgnoreCase("7")){
                bm_bitmap_from1 = effect.doBrightness(bm_bitmap_from, 20);
                bm_bitmap_to1 = effect.doBrightness(bm_bitmap_to, 20);
            } else if( params[0].equalsIgnoreCase("8")){
                bm_bitmap_from1 = effect.doBrightness(bm_bitmap_from, 65);
                bm_bitmap_to1 = effect.doBrightness(bm_bitmap_to, 65);
            } else if( params[0].equalsIgnoreCase("9")){
                bm_bitmap_from1 = effect.applyGaussianBlur(bm_bitmap_from);
                bm_bitmap_to1 = effect.applyGaussianBlur(bm_bitmap_to);
            } else if( params[0].equalsIgnoreCase("10")){
                bm_bitmap_from1 = effect.sharpen(bm_bitmap_from, 11);
                bm_bitmap_to1 = effect.sharpen(bm_bitmap_to, 11);
            } else if( params[0].equalsIgnoreCase("11")){
                bm_bitmap_from1 = effect.applyMeanRemoval(bm_bitmap_from);
                bm_bitmap_to1 = effect.applyMeanRemoval(bm_bitmap_to);
            } else if( params[0].equalsIgnoreCase("12")){
                bm_bitmap_from1 = effect.smooth(bm_bitmap_from, 30.0);
                bm_bitmap_to1 = effect.smooth(bm_bitmap_to, 30.0);
            } else if( params[0].equalsIgnoreCase("13")){
                bm_bitmap_from1 = effect.emboss(bm_bitmap_from);
                bm_bitmap_to1 = effect.emboss(bm_bitmap_to);
            } else if( params[0].equalsIgnoreCase("14")){
                bm_bitmap_from1 = effect.engrave(bm_bitmap_from);
                bm_bitmap_to1 = effect.engrave(bm_bitmap_to);
            } else if( params[0].equalsIgnoreCase("15")){
                bm_bitmap_from1 = effect.boost(bm_bitmap_from, 1, 145);
                bm_bitmap_to1 = effect.boost(bm_bitmap_to, 1, 145);
            } else if( params[0].equalsIgnoreCase("16")){
                bm_bitmap_from1 = effect.boost(bm_bitmap_from, 2, 40);
                bm_bitmap_to1 = effect.boost(bm_bitmap_to, 2, 40);
            } else if( params[0].equalsIgnoreCase("17")){
                bm_bitmap_from1 = effect.boost(bm_bitmap_from, 3, 30);
                bm_bitmap_to1 = effect.boost(bm_bitmap_to, 3, 30);
            } else if( params[0].equalsIgnoreCase("18")){
                bm_bitmap_from1 = effect.tintImage(bm_bitmap_from, 90);
                bm_bitmap_to1 = effect.tintImage(bm_bitmap_to, 90);
            } else if( params[0].equalsIgnoreCase("19")){
                bm_bitmap_from1 = effect.applyFleaEffect(bm_bitmap_from);
                bm_bitmap_to1 = effect.applyFleaEffect(bm_bitmap_to);
            } else if( params[0].equalsIgnoreCase("20")){
                bm_bitmap_from1 = effect.applySnowEffect(bm_bitmap_from);
                bm_bitmap_to1 = effect.applySnowEffect(bm_bitmap_to);
            } else if( params[0].equalsIgnoreCase("21")){
                bm_bitmap_from1 = effect.applyReflection(bm_bitmap_from);
                bm_bitmap_to1 = effect.applyReflection(bm_bitmap_to);
            }

            // Always true; the outcome is signalled through int_effect_chk instead.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }

            // Either the originals or the filtered pair is shown. Only btn_cancel_effects puts the
            // bitmaps saved for PrismaActivity back.
            if( effect.int_effect_chk == 2){
                photo_img_one.setImageBitmap(bm_bitmap_from);
                photo_img_two.setImageBitmap(bm_bitmap_to);
            } else {
                photo_img_one.setImageBitmap(bm_bitmap_from1);
                photo_img_two.setImageBitmap(bm_bitmap_to1);
            }
        }
    }

    /**
     * Decodes a picked picture off the UI thread, puts it into the slot named by int_image_type,
     * and then offers PrismaActivity. A null result ends in a toast naming the Uri.
     */
    class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements DialogInterface.OnCancelListener
    {
        private Uri mUri;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        @Override
        protected Bitmap doInBackground(Uri... params) {
            // The Uri is kept so onPostExecute can name it in the failure toast.
            mUri = params[0];

            Bitmap bm_output = null;
            try{
                // A gallery pick ("1") is read at full size through the content resolver. A camera
                // file ("2") is decoded with inSampleSize 8, which keeps every eighth pixel each
                // way; for example 4000x3000 becomes 500x375. Any other value returns null.
                if (str_image_type.equalsIgnoreCase("1") ){
                    bm_output = MediaStore.Images.Media.getBitmap(getContentResolver(),mUri);
                } else if( str_image_type.equalsIgnoreCase("2") ){
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    bm_output = BitmapFactory.decodeFile(mUri.getPath(), options);
                }
            }catch(Exception e){
                // Any exception during decoding gives a null result, which onPostExecute reports.
                e.printStackTrace();
            }
            return bm_output;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // hide() keeps the dialog object for the next show(), while the other tasks use
            // dismiss().
            progress_dialog.hide();
            if(result != null) {
                try {
                    // The decoded bitmap goes through Utility.getResizedBitmap with 400 before it
                    // is put into the slot.
                    bm_bitmap = Utility.getResizedBitmap(result, 400);
                    if( int_image_type == 1) {
                        bm_bitmap_from = bm_bitmap;
                        bm_bitmap_prisma1 = bm_bitmap;
                        photo_img_one.setImageBitmap(bm_bitmap_from);
                        photo_img_one.setScaleType(ImageView.ScaleType.MATRIX);
                        photo_img_one.setMaxZoom(4f);
                        photo_img_one.setClickable(true);
                        photo_img_one.setEnabled(true);
                    } else {
                        bm_bitmap_to = bm_bitmap;
                        bm_bitmap_prisma2 = bm_bitmap;
                        photo_img_two.setImageBitmap(bm_bitmap_to);
                        photo_img_two.setScaleType(ImageView.ScaleType.MATRIX);
                        photo_img_two.setMaxZoom(4f);
                        photo_img_two.setClickable(true);
                        photo_img_two.setEnabled(true);
                    }

                    showDialogPrisma(DualEditorActivity.this,"Do you want prissma effect on your selected image?");
                } catch (Exception e){

                }
            } else {
                Toast.makeText(DualEditorActivity.this, "Failed to load image " + mUri,Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Cancels the task, with interruption, when the task is registered as a dialog's cancel
         * listener.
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
     * Logs a frame choice as an "editor_frame" event to Firebase Analytics and to Flurry, labelled
     * "Frame No: " plus the 1-based thumbnail index.
     */
    private void sendAnalytic(int index) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("category_name", "DualEditor");
        params.putString("frame_no", "Frame No: " + index );
        mFirebaseAnalytics.logEvent("editor_frame", params);

        Map < String, String > articleParams = new HashMap < > ();
        articleParams.put("category_name", "DualEditor");
        articleParams.put("frame_no", "Frame No: " + index);

        // The Flurry event is started as timed and ended at once, so it is recorded with a
        // duration close to zero.
        FlurryAgent.logEvent("editor_frame", articleParams, true);
        FlurryAgent.endTimedEvent("editor_frame");

    }

    /**
     * Logs a button or option event as "editor" to both services. frame_no holds
     * Utility.int_dual_num + 1, which is the frame resource value plus one, not the frame chosen
     * in the strip.
     */
    private void sendGoogleAnalytic(String screanName, String option) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("category_name", screanName);
        params.putString("frame_no", ""+(Utility.int_dual_num+1));
        params.putString("option",option);
        mFirebaseAnalytics.logEvent("editor", params);

        Map < String, String > articleParams = new HashMap < > ();
        articleParams.put("category_name", screanName);
        articleParams.put("frame_no",""+(Utility.int_dual_num+1));
        articleParams.put("option",option);

        FlurryAgent.logEvent("editor", articleParams, true);
        FlurryAgent.endTimedEvent("editor");
    }

    /**
     * Asks whether the slot's new picture should go to PrismaActivity. Yes passes the slot's
     * bitmap through the static Utility.inputBitmap and starts it with that slot's request code;
     * no only logs and keeps the picture.
     */
    public void showDialogPrisma(final Activity activity, String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the user must choose yes or no before doing anything else.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog);
        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);

        text.setText(msg);
        Button button_yes = (Button) dialog.findViewById(R.id.btn_yes_dialog);
        button_yes.setText("Yes");
        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is read at click time, so it must still match the picture just loaded;
                // onActivityResult later routes the result by request code.
                if( int_image_type == 1) {
                    Utility.inputBitmap = bm_bitmap_from;
                    Utility.int_image_typePrisma = 1;
                    Utility.str_prisma_Selectedcategory = "Dual Editor";
                    sendGoogleAnalytic("Dual Editor","Prisma Effect for frame :"+int_image_type+" Pressed");

                    Intent intent_prisma = new Intent(DualEditorActivity.this,PrismaActivity.class);
                    startActivityForResult(intent_prisma,PRISMA_REQUEST_CODE_ONE);
                } else {
                    Utility.inputBitmap = bm_bitmap_to;
                    Utility.str_prisma_Selectedcategory = "Dual Editor";
                    Utility.int_image_typePrisma = 2;
                    sendGoogleAnalytic("Dual Editor","Prisma Effect for frame :"+int_image_type+" Pressed");

                    Intent intent_prisma = new Intent(DualEditorActivity.this,PrismaActivity.class);
                    startActivityForResult(intent_prisma, PRISMA_REQUEST_CODE_TWO);
                }
                dialog.dismiss();
            }
        });

        Button button_no = (Button) dialog.findViewById(R.id.btn_no_dialog);
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches log the same text; the slot number comes from int_image_type
                // either way.
                if( int_image_type == 1) {
                    sendGoogleAnalytic("Dual Editor","Prisma Effect Cancel for frame :"+int_image_type);
                } else {
                    sendGoogleAnalytic("Dual Editor","Prisma Effect Cancel for frame :"+int_image_type);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Logs a "screen" event each time the activity becomes visible, including returns from the
     * camera, gallery and PrismaActivity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        TrackEvent("DualEditor" );
    }

    /**
     * Sends the screen name to Firebase Analytics and Flurry under the "screen" event; the Flurry
     * event is timed and ended at once.
     */
    private void TrackEvent(String screanName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance( this);

        Bundle params = new Bundle();
        params.putString("screen_name", screanName);
        mFirebaseAnalytics.logEvent("screen", params);

        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("screen_name", screanName);
        FlurryAgent.logEvent("screen", articleParams, true);
        FlurryAgent.endTimedEvent("screen");

    }

    /**
     * Logs an ad life-cycle event for this editor to both services under "ads_analytics".
     */
    private void sendGoogleAdsAnalytic(String option) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("category_name", "DualEditor");
        params.putString("option",option);
        mFirebaseAnalytics.logEvent("ads_analytics", params);

        Map < String, String > articleParams = new HashMap < > ();
        articleParams.put("category_name", "DualEditor");
        articleParams.put("option",option);

        FlurryAgent.logEvent("ads_analytics", articleParams, true);
        FlurryAgent.endTimedEvent("ads_analytics");
    }
}
