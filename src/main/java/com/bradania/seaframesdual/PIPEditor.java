/*
 * Runs a photo editor screen. It gets a picture from the camera or a gallery picker, can pass it
 * to PrismaActivity, places it inside one of 15 masked frames drawn over a background made from
 * the same picture, and adds toggleable stickers and a styled text image. It then snapshots the
 * composed layout to a JPEG in the public Pictures/PhotoFrames folder for saving or sharing.
 * onCreate settles permissions and, from Utility.int_image_type, starts capture or picking;
 * onActivityResult decodes the result into the static bitmap_bg and bitmap_pic. Setting the static
 * int_prisma_dialog to 0 makes the next onWindowFocusChanged offer the filter dialog, and its
 * answer leads to PipFrames, which applies the frame indexed by Utility.int_pip_num and lists
 * every frame. Interstitial ads show on several actions, and leaving waits for an open ad to close
 * before finishing.
 */
package com.bradania.seaframesdual;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradania.seaframesdual.utility.MultiTouchListener;
import com.bradania.seaframesdual.utility.TouchImageView;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * One onClick serves the five toolbar buttons and the 20 sticker thumbnails by comparing the
 * clicked view against each field in turn. The frame rows built in frame_images carry their own
 * anonymous listeners instead.
 */
public class PIPEditor extends AppCompatActivity implements OnClickListener {

    /**
     * ll_frames is the scrollable column of frame thumbnails rebuilt by frame_images; image_row
     * only holds the row inflated last in that loop.
     */
    private LinearLayout ll_frames, image_row;
    /**
     * img_em_1 to img_em_20 are the thumbnails in the sticker menu, and a click on img_em_N
     * toggles the placed sticker img_con_N. img_control_text shows the bitmap rendered from the
     * text dialog and can be dragged like a sticker.
     */
    private ImageView mImageView, img_em_1, img_em_2, img_em_3, img_em_4, img_em_5, img_em_6, img_em_7, img_em_8, img_em_9, img_em_10,
            img_em_11, img_em_12, img_em_13, img_em_14, img_em_15, img_em_16, img_em_17, img_em_18, img_em_19, img_em_20, img_control_text;
    /**
     * The placed stickers over the picture, hidden until their thumbnail is first clicked; each
     * one gets its own MultiTouchListener in emoticons_menu.
     */
    private ImageView img_con_1, img_con_2, img_con_3, img_con_4, img_con_5, img_con_6, img_con_7, img_con_8, img_con_9, img_con_10,
            img_con_11, img_con_12, img_con_13, img_con_14, img_con_15, img_con_16, img_con_17, img_con_18, img_con_19, img_con_20;

    /**
     * One progress dialog is shared by DownloadAsync, saves and shares; each of them shows it
     * first and hides or dismisses it in onPostExecute.
     */
    private Dialog progress_dialog;

    /**
     * Size of rl_main, read on every window focus change and 0 until the first one. It is the
     * target size for the frame masks and the size of the text bitmap, and Bitmap.createBitmap in
     * get_bitmap throws on a zero side.
     */
    private int width = 0, height = 0;
    private RelativeLayout rl_main, rl_emo;
    /**
     * Permission state as last seen by onCreate or reported to onRequestPermissionsResult; the
     * request calls are asynchronous, so these flags can lag the system's answer.
     */
    private boolean camera_permission = false, storage_permission = false;
    /**
     * Says which action a storage grant (request code 1) resumes: 1 starts the camera, 0 opens the
     * gallery. It is reset to 0 once the camera action is taken.
     */
    private int int_camera = 0;
    /**
     * Toggle state of each placed sticker: 0 means hidden, 1 means shown. images_visibility flips
     * the one for the clicked thumbnail.
     */
    private int int_image1 = 0, int_image2 = 0, int_image3 = 0, int_image4 = 0, int_image5 = 0, int_image6 = 0, int_image7 = 0, int_image8 = 0, int_image9 = 0, int_image10 = 0,
            int_image11 = 0, int_image12 = 0, int_image13 = 0, int_image14 = 0, int_image15 = 0, int_image16 = 0, int_image17 = 0, int_image18 = 0, int_image19 = 0, int_image20 = 0;
    /**
     * Holds bitmap_pic, the picture placed in the frame window; each PipN call replaces its bitmap
     * and its horizontal offset.
     */
    private TouchImageView img_view;
    private ScrollView frame_sv;
    /**
     * Display height in pixels, used only to centre the tapped frame row in frame_sv.
     */
    private int screenheight;
    private Button btn_emoticons, btn_save, btn_share, btn_pip, btn_text;

    /**
     * The drawable last built from the text dialog and set on img_control_text.
     */
    private Drawable selected_d;
    /**
     * Text style state that outlives each dialog: 1 means on for bold, italic and underline.
     * int_color starts black and is changed only by the color picker.
     */
    private int int_blod = 0, int_italic = 0, int_underline = 0, int_color = Color.BLACK;
    /**
     * Last confirmed text, null until Yes is first pressed in the text dialog; when set, the
     * dialog opens with it and with the stored style.
     */
    private String text;

    /**
     * Font picked by the last style button; null means none has been picked, and the code then
     * falls back to default or DroidSans faces.
     */
    private Typeface s_typeface = null;
    private Toast t = null;

    private AdView adView;

    /**
     * The Uri DownloadAsync last decoded, kept so the failure toast can name it.
     */
    private Uri mUri;
    private Uri contentUri;

    /**
     * 0 while editing, 1 once OnBack has run. onAdClosed reads it to choose between loading the
     * next interstitial and finishing.
     */
    private int int_backPress = 0;
    private InterstitialAd interstitial;

    private LinearLayout layout_stickers;

    /**
     * Absolute path of the temp file handed to the camera app on SDK above 19; LoadCameraImage
     * decodes it once the camera returns.
     */
    private String mCurrentPhotoPath;

    /**
     * Wires the views and ads, then asks for whichever of camera and storage permission is
     * missing, and finally starts the picture source named by Utility.int_image_type if its
     * permissions are already held.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path of a capture under way when the activity was destroyed, read back before a
        // capture started below takes a new one.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("photo_path");
        }
        setContentView(R.layout.pip_layout);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        screenheight = getWindowManager().getDefaultDisplay().getHeight();

        // Cleared on every creation so an ad closing during editing reloads the next ad rather
        // than finishing.
        int_backPress = 0;

        adZ();

        // Must follow setContentView, since it looks up the sticker views; every later show or
        // hide of stickers relies on the fields it fills.
        emoticons_menu();

        rl_main = (RelativeLayout) findViewById(R.id.rl_main);

        ll_frames = (LinearLayout) findViewById(R.id.frame_layout);

        frame_sv = (ScrollView) findViewById(R.id.scv_frame);

        mImageView = (ImageView) findViewById(R.id.imageview_id);

        img_view = (TouchImageView) findViewById(R.id.imageview_main);

        layout_stickers = (LinearLayout) findViewById(R.id.ll_stickers);

        btn_pip = (Button) findViewById(R.id.btn_pip);
        btn_pip.setOnClickListener(this);

        btn_emoticons = (Button) findViewById(R.id.btn_emoticons);
        btn_emoticons.setOnClickListener(this);

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        btn_share = (Button) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);

        btn_text = (Button) findViewById(R.id.btn_text);
        btn_text.setOnClickListener(this);

        // The dialog is built once here and reused, so showing it again later keeps its layout and
        // background.
        progress_dialog = new Dialog(this);
        progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress_dialog.setContentView(R.layout.progress_dialog);
        progress_dialog.getWindow().setBackgroundDrawableResource(
                R.drawable.dialog_background);

        // Chooses the request by what is missing: both permissions use code 2, camera alone uses
        // 0, storage alone uses 1. onRequestPermissionsResult resumes work only for codes 0 and 1,
        // so code 2 just records the answers.
        if (ContextCompat.checkSelfPermission(PIPEditor.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(PIPEditor.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            camera_permission = false;
            storage_permission = false;
            ActivityCompat.requestPermissions(PIPEditor.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else if (ContextCompat.checkSelfPermission(PIPEditor.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            camera_permission = false;
            storage_permission = true;
            ActivityCompat.requestPermissions(PIPEditor.this, new String[]{Manifest.permission.CAMERA}, 0);
        } else if (ContextCompat.checkSelfPermission(PIPEditor.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            storage_permission = false;
            camera_permission = true;
            ActivityCompat.requestPermissions(PIPEditor.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            camera_permission = true;
            storage_permission = true;
        }

        // Type 1 is the camera path, which needs both permissions. If only storage is missing,
        // int_camera is set to 1 so the later code-1 grant starts the capture; otherwise a camera
        // request with code 0 leads to captureImage on grant.
        if (Utility.int_image_type == 1) {
            if (camera_permission && storage_permission) {
                sendGoogleAnalytic("PIP Camera Button Pressed");
                captureImage();
            } else if (camera_permission && !storage_permission) {
                int_camera = 1;
                if (ContextCompat.checkSelfPermission(PIPEditor.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PIPEditor.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            } else {
                if (ContextCompat.checkSelfPermission(PIPEditor.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PIPEditor.this, new String[]{Manifest.permission.CAMERA}, 0);
                }

            }
        } else if (Utility.int_image_type == 2) {
            if (storage_permission) {
                sendGoogleAnalytic("PIP Gallery Button Pressed");
                pickFromGallery();
            } else {
                int_camera = 0;
                if (ContextCompat.checkSelfPermission(PIPEditor.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PIPEditor.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                camera_permission = true;
                captureImage();
            }
        } else if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                storage_permission = true;
                if (int_camera == 0) {
                    pickFromGallery();
                } else if (int_camera == 1) {
                    int_camera = 0;
                    captureImage();
                }
            }
        } else if (requestCode == 2) {
            // Results follow the order of the requested array in onCreate: index 0 is CAMERA and
            // index 1 is WRITE_EXTERNAL_STORAGE.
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
     * Loads the banner once and the first interstitial. Every interstitial event is logged through
     * sendGoogleAdsAnalytic, and the close event either reloads or ends the screen.
     */
    private void adZ() {
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitial = new InterstitialAd(PIPEditor.this);
        interstitial.setAdUnitId(getResources().getString(R.string.ad_unit_full_id));
        requestNewInterstitial();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                sendGoogleAdsAnalytic("PIPEditor: AdClicked");
            }

            @Override
            public void onAdLoaded() {
                sendGoogleAdsAnalytic("PIPEditor: AdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                sendGoogleAdsAnalytic("PIPEditor: AdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                sendGoogleAdsAnalytic("PIPEditor: AdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                sendGoogleAdsAnalytic("PIPEditor: AdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                sendGoogleAdsAnalytic("PIPEditor: AdClosed");
                if (int_backPress == 0) {
                    requestNewInterstitial();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        width = rl_main.getWidth();
        height = rl_main.getHeight();

        if (int_prisma_dialog == 0) {
            int_prisma_dialog = 1;
            showDialogPrisma(PIPEditor.this, "Do you want prissma effect on your selected image?");
        }
    }

    /**
     * Applies the frame at the zero-based Utility.int_pip_num: 0 maps to Pip1 and 14 to Pip15, so
     * for example 10 applies mask 11 shifted left. A value outside 0 to 14 applies nothing, and
     * the frame list is rebuilt either way.
     */
    private void PipFrames() {
        if (Utility.int_pip_num == 0) {
            Pip1();
        } else if (Utility.int_pip_num == 1) {
            Pip2();
        } else if (Utility.int_pip_num == 2) {
            Pip3();
        } else if (Utility.int_pip_num == 3) {
            Pip4();
        } else if (Utility.int_pip_num == 4) {
            Pip5();
        } else if (Utility.int_pip_num == 5) {
            Pip6();
        } else if (Utility.int_pip_num == 6) {
            Pip7();
        } else if (Utility.int_pip_num == 7) {
            Pip8();
        } else if (Utility.int_pip_num == 8) {
            Pip9();
        } else if (Utility.int_pip_num == 9) {
            Pip10();
        } else if (Utility.int_pip_num == 10) {
            Pip11();
        } else if (Utility.int_pip_num == 11) {
            Pip12();
        } else if (Utility.int_pip_num == 12) {
            Pip13();
        } else if (Utility.int_pip_num == 13) {
            Pip14();
        } else if (Utility.int_pip_num == 14) {
            Pip15();
        }
        PipList();
    }

    private void PipList() {
        ll_frames.setVisibility(View.VISIBLE);
        frame_images();
    }

    /**
     * Rebuilds the list of 15 frame thumbnails. The worker thread only posts to a Handler created
     * on the calling UI thread, so every view change below still runs on the UI thread.
     */
    private void frame_images() {
        final Handler handler = new Handler();
        final Runnable mUpdateResults = new Runnable() {
            public void run() {
                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Clearing first keeps repeated calls from appending a second set of
                            // 15 rows.
                            if (ll_frames != null) {
                                ll_frames.removeAllViews();
                            }


                            for (int i = 1; i <= 15; i++) {
                                image_row = (LinearLayout) getLayoutInflater().inflate(
                                        R.layout.image_view, null);

                                ImageView img = (ImageView) image_row.findViewById(R.id.image_gallery);
                                String packName = getPackageName();

                                // Looks up the drawables pip_1 to pip_15 by name; a missing name
                                // gives 0, and setImageResource(0) then leaves the row blank.
                                int resID = getResources().getIdentifier("pip_" + i, "drawable", packName);

                                final int index = i;

                                img.setImageResource(resID);

                                // Row ids are i + 1, that is 2 to 16, so the click handler can
                                // find every row again by id to clear its highlight.
                                image_row.setId(i + 1);

                                image_row.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Removes the highlight from all 15 rows before marking
                                        // the tapped one, so exactly one row looks selected.
                                        for (int i = 1; i <= 15; i++) {
                                            ll_frames.findViewById((i + 1)).setBackgroundResource(0);
                                        }
                                        v.setBackgroundResource(R.drawable.selected_image);

                                        // Puts the centre of the tapped row near the middle of the
                                        // screen, plus 30 px. For a row with top 900 and height
                                        // 200 on a 1920 px screen: 900 - 960 + 30 + 100 = 70.
                                        final int int_scroll = ((v.getTop() - screenheight / 2) + 30) + (v.getHeight() / 2);

                                        // Posted so the scroll runs after the current click
                                        // handling completes.
                                        frame_sv.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                frame_sv.smoothScrollTo(0, int_scroll);
                                            }
                                        });

                                        if (index == 1) {
                                            Pip1();
                                        } else if (index == 2) {
                                            Pip2();
                                        } else if (index == 3) {
                                            Pip3();
                                        } else if (index == 4) {
                                            Pip4();
                                        } else if (index == 5) {
                                            Pip5();
                                        } else if (index == 6) {
                                            Pip6();
                                        } else if (index == 7) {
                                            Pip7();
                                        } else if (index == 8) {
                                            Pip8();
                                        } else if (index == 9) {
                                            Pip9();
                                        } else if (index == 10) {
                                            Pip10();
                                        } else if (index == 11) {
                                            Pip11();
                                        } else if (index == 12) {
                                            Pip12();
                                        } else if (index == 13) {
                                            Pip13();
                                        } else if (index == 14) {
                                            Pip14();
                                        } else if (index == 15) {
                                            Pip15();
                                        }

                                        // Logged before int_pip_num changes, so this event's
                                        // frame_no field still holds the previous frame while
                                        // option holds the new index.
                                        sendGoogleAnalytic("PIP Frame :" + index);

                                        // Stored zero-based so PipFrames reapplies the same frame
                                        // later and sendGoogleAnalytic reports it one-based.
                                        Utility.int_pip_num = index - 1;

                                    }
                                });

                                ll_frames.addView(image_row);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Thread myThread = new Thread(mUpdateResults);
        myThread.start();
    }

    /**
     * Each PipN passes the unfiltered bitmap_bg with its own mask and frame drawables, plus the
     * current rl_main size, to Utility.makeMaskImage for mImageView. It then shows bitmap_pic in
     * img_view and sets its horizontal offset.
     */
    private void Pip1() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_1, R.drawable.frame_1, width, height);
        img_view.setImageBitmap(bitmap_pic);
        image_center();
    }

    private void Pip2() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_2, R.drawable.frame_2, width, height);
        img_view.setImageBitmap(bitmap_pic);
        image_center();
    }

    /**
     * Frames 3 and 13 shift the picture 200 px right; frames 11 and 14 shift it 100 px left; all
     * others centre it.
     */
    private void Pip3() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_3, R.drawable.frame_3, width, height);
        img_view.setImageBitmap(bitmap_pic);
        image_right();
    }

    private void Pip4() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_4, R.drawable.frame_4, width, height);
        img_view.setImageBitmap(bitmap_pic);
        image_center();
    }

    private void Pip5() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_5, R.drawable.frame_5, width, height);
        img_view.setImageBitmap(bitmap_pic);
        image_center();
    }

    private void Pip6() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_6, R.drawable.frame_6, width, height);
        img_view.setImageBitmap(bitmap_pic);
        image_center();
    }

    private void Pip7() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_7, R.drawable.frame_7, width, height);
        img_view.setImageBitmap(bitmap_pic);
        image_center();
    }

    private void Pip8() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_8, R.drawable.frame_8, width, height);
        img_view.setImageBitmap(bitmap_pic);
        image_center();
    }

    private void Pip9() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_9, R.drawable.frame_9, width, height);
        img_view.setImageBitmap(bitmap_pic);
        image_center();
    }

    private void Pip10() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_10, R.drawable.frame_10, width, height);
        img_view.setImageBitmap(bitmap_pic);
        image_center();
    }

    private void Pip11() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_11, R.drawable.frame_11, width, height);
        img_view.setImageBitmap(bitmap_pic);
        image_left();
    }

    private void Pip12() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_12, R.drawable.frame_12, width, height);
        img_view.setImageBitmap(bitmap_pic);
        image_center();
    }

    private void Pip13() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_13, R.drawable.frame_13, width, height);
        img_view.setImageBitmap(bitmap_pic);
        image_right();
    }

    private void Pip14() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_14, R.drawable.frame_14, width, height);
        img_view.setImageBitmap(bitmap_pic);
        image_left();
    }

    private void Pip15() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_15, R.drawable.frame_15, width, height);
        img_view.setImageBitmap(bitmap_pic);
        image_center();
    }

    /**
     * setTranslationX sets an absolute offset from the laid-out position, so switching frames
     * never adds up offsets.
     */
    private void image_left() {
        img_view.setTranslationX(-100);
    }

    private void image_center() {
        img_view.setTranslationX(0);
    }

    private void image_right() {
        img_view.setTranslationX(200);
    }

    /**
     * The chosen content Uri comes back under ACTION_REQUEST_GALLERY and onActivityResult hands it
     * to loadAsync.
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Choose a Picture"), ACTION_REQUEST_GALLERY);
    }

    private void captureImage() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ImageUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUri);
            startActivityForResult(intent, PICK_FROM_CAMERA);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {

                }
                if (photoFile != null) {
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
     * createTempFile puts random digits between prefix and suffix, so two calls in the same second
     * still get distinct files. The path is stored before return because the camera result carries
     * no file location.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Set only by the SDK 19 capture path and read back when that capture returns; it is also
     * saved and restored across recreation.
     */
    private Uri ImageUri;
    /**
     * Folder name under public Pictures, and the log tag for a failed mkdirs.
     */
    private static final String IMAGE_DIRECTORY_NAME = "PhotoFrames";
    private static final int MEDIA_TYPE_IMAGE = 1;
    private String img_name;
    /**
     * The three request codes, with PRISMA_REQUEST_CODE, must stay distinct, since
     * onActivityResult routes on them alone.
     */
    private static final int PICK_FROM_CAMERA = 100;
    private static final int ACTION_REQUEST_GALLERY = 99;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // ImageUri and mCurrentPhotoPath are the capture state kept across recreation. The
        // SDK ≤ 19 camera path needs the first, and the later one the second, in onActivityResult
        // if the activity was destroyed while the camera app was in front.
        outState.putParcelable("file_uri", ImageUri);
        outState.putString("photo_path", mCurrentPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ImageUri = savedInstanceState.getParcelable("file_uri");
    }

    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Builds IMG_yyyyMMdd_HHmmss.jpg in public Pictures/PhotoFrames, creating the folder if
     * needed. It returns null when the folder cannot be created or the type is not
     * MEDIA_TYPE_IMAGE; two calls in the same second yield the same path.
     */
    private File getOutputMediaFile(int type) {

        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            img_name = "IMG_" + timeStamp + ".jpg";
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + img_name);
        } else {
            return null;
        }

        return mediaFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == PICK_FROM_CAMERA) {
            if (resultCode == RESULT_OK) {
                // Must match the split in captureImage: the SDK 19 path saved its target in
                // ImageUri, the newer one in mCurrentPhotoPath.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    try {
                        loadAsync(ImageUri);
                    } catch (Exception e) {
                    }
                } else {
                    LoadCameraImage();
                }

            } else if (resultCode == RESULT_CANCELED) {
                OnBack();
            }
        } else if (requestCode == ACTION_REQUEST_GALLERY) {
            if (resultCode == RESULT_OK) {
                try {
                    loadAsync(data.getData());
                } catch (Exception e) {
                }
            } else if (resultCode == RESULT_CANCELED) {
                OnBack();
            }
        } else if (requestCode == PRISMA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                bitmap_pic = Utility.resultBitmap;
                PipFrames();
                load_ads();
            } else if (resultCode == RESULT_CANCELED) {
                PipFrames();
            }
        }
    }


    /**
     * Decodes the camera temp file synchronously on the UI thread. bitmap_bg and bitmap_pic end up
     * as one and the same object. PipFrames is not called here: resetting int_prisma_dialog makes
     * the next focus gain show the filter dialog, and either answer applies the frame.
     */
    private void LoadCameraImage() {
        // Uri.parse of a bare absolute path gives a Uri whose getPath is that same path, so the
        // File points at the temp file.
        Uri uri = Uri.parse(mCurrentPhotoPath);
        File file = new File(uri.getPath());
        try {
            FileInputStream fis = new FileInputStream(file);
            Bitmap bmp = BitmapFactory.decodeStream(fis);
            fis.close();
            bitmap_bg = Utility.getResizedBitmap(bmp, 400);
            bitmap_pic = bitmap_bg;

            int_prisma_dialog = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the bitmap img_view currently draws and then detaches it, so the view never draws a
     * recycled bitmap while the new one decodes.
     */
    private void loadAsync(Uri uri) {
        Drawable drawable = img_view.getDrawable();

        if (drawable != null && drawable instanceof BitmapDrawable) {
            if (((BitmapDrawable) img_view.getDrawable()).getBitmap() != null) {
                ((BitmapDrawable) img_view.getDrawable()).getBitmap().recycle();
            }
        }

        img_view.setImageDrawable(null);

        new DownloadAsync().execute(uri);
    }

    /**
     * Decodes the picked or captured image off the UI thread and, once done, makes it the current
     * picture.
     */
    class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        @Override
        protected Bitmap doInBackground(Uri... params) {
            mUri = params[0];
            Bitmap bitmap = null;
            try {
                if (Utility.int_image_type == 2) {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mUri);
                } else if (Utility.int_image_type == 1) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    bitmap = BitmapFactory.decodeFile(mUri.getPath(), options);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            progress_dialog.hide();

            // On success the frames are applied at once. Because int_prisma_dialog is reset too,
            // the filter dialog still follows on the next focus change, and both of its answers
            // apply the frames again.
            if (bitmap != null) {
                try {
                    bitmap_bg = Utility.getResizedBitmap(bitmap, 400);
                    bitmap_pic = bitmap_bg;

                    int_prisma_dialog = 0;

                    PipFrames();
                } catch (Exception e) {
                }
            } else {
                // A null result means nothing could be decoded, so the user is told and the screen
                // is left.
                Toast.makeText(PIPEditor.this, "Failed to load image " +
                        String.valueOf(mUri), Toast.LENGTH_SHORT).show();
                OnBack();
            }

        }
    }

    /**
     * Every exit, whether the back key or a cancelled or failed pick, goes through OnBack so the
     * interstitial gets its chance to show.
     */
    public void onBackPressed() {
        OnBack();
    }

    /**
     * With a loaded interstitial, the finish is deferred to onAdClosed, which sees int_backPress =
     * 1. Otherwise the static dialog flag goes back to -1 so a later editor instance shows no
     * dialog before its picture loads, and the screen finishes now.
     */
    private void OnBack() {
        int_backPress = 1;

        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            int_prisma_dialog = -1;
            finish();
        }
    }

    /**
     * Static so the filter result and pictures outlive this instance. bitmap_pic is what sits in
     * the frame and may be filtered; bitmap_bg stays the loaded picture for the mask background.
     * int_prisma_dialog is -1 idle, 0 when a new picture waits for the dialog, and 1 once shown.
     */
    public static final int PRISMA_REQUEST_CODE = 10;
    public static Bitmap bitmap_pic, bitmap_bg;
    public static int int_prisma_dialog = -1;

    /**
     * The dialog cannot be cancelled, so one of its two buttons must be pressed. Yes passes
     * bitmap_pic and the PIP category through Utility's static fields to PrismaActivity, whose
     * result arrives under PRISMA_REQUEST_CODE; No applies the frames to the unfiltered picture.
     */
    public void showDialogPrisma(Activity activity, String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog);
        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
        text.setText(msg);

        Button btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes_dialog);
        btn_yes_dialog.setText("Yes");
        btn_yes_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGoogleAnalytic("Prisma Yes Button Pressed");

                Utility.inputBitmap = bitmap_pic;
                Utility.int_image_typePrisma = 1;
                Utility.str_prisma_Selectedcategory = "PIP Editor";

                Intent intent = new Intent(PIPEditor.this, PrismaActivity.class);
                startActivityForResult(intent, PRISMA_REQUEST_CODE);

                dialog.dismiss();
            }
        });

        Button btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no_dialog);
        btn_no_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PipFrames();

                sendGoogleAnalytic("Prisma Cancel Button Pressed");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Connects the 20 thumbnails to this activity's onClick and gives each placed sticker and the
     * text image a separate MultiTouchListener instance.
     */
    private void emoticons_menu() {
        rl_emo = (RelativeLayout) findViewById(R.id.ll_menu_frame);

        img_em_1 = (ImageView) findViewById(R.id.control_1);
        img_em_1.setOnClickListener(this);

        img_em_2 = (ImageView) findViewById(R.id.control_2);
        img_em_2.setOnClickListener(this);

        img_em_3 = (ImageView) findViewById(R.id.control_3);
        img_em_3.setOnClickListener(this);

        img_em_4 = (ImageView) findViewById(R.id.control_4);
        img_em_4.setOnClickListener(this);

        img_em_5 = (ImageView) findViewById(R.id.control_5);
        img_em_5.setOnClickListener(this);

        img_em_6 = (ImageView) findViewById(R.id.control_6);
        img_em_6.setOnClickListener(this);

        img_em_7 = (ImageView) findViewById(R.id.control_7);
        img_em_7.setOnClickListener(this);

        img_em_8 = (ImageView) findViewById(R.id.control_8);
        img_em_8.setOnClickListener(this);

        img_em_9 = (ImageView) findViewById(R.id.control_9);
        img_em_9.setOnClickListener(this);

        img_em_10 = (ImageView) findViewById(R.id.control_10);
        img_em_10.setOnClickListener(this);

        img_em_11 = (ImageView) findViewById(R.id.control_11);
        img_em_11.setOnClickListener(this);

        img_em_12 = (ImageView) findViewById(R.id.control_12);
        img_em_12.setOnClickListener(this);

        img_em_13 = (ImageView) findViewById(R.id.control_13);
        img_em_13.setOnClickListener(this);

        img_em_14 = (ImageView) findViewById(R.id.control_14);
        img_em_14.setOnClickListener(this);

        img_em_15 = (ImageView) findViewById(R.id.control_15);
        img_em_15.setOnClickListener(this);

        img_em_16 = (ImageView) findViewById(R.id.control_16);
        img_em_16.setOnClickListener(this);

        img_em_17 = (ImageView) findViewById(R.id.control_17);
        img_em_17.setOnClickListener(this);

        img_em_18 = (ImageView) findViewById(R.id.control_18);
        img_em_18.setOnClickListener(this);

        img_em_19 = (ImageView) findViewById(R.id.control_19);
        img_em_19.setOnClickListener(this);

        img_em_20 = (ImageView) findViewById(R.id.control_20);
        img_em_20.setOnClickListener(this);


        img_con_1 = (ImageView) findViewById(R.id.img_control_1);
        img_con_1.setOnTouchListener(new MultiTouchListener());

        img_con_2 = (ImageView) findViewById(R.id.img_control_2);
        img_con_2.setOnTouchListener(new MultiTouchListener());

        img_con_3 = (ImageView) findViewById(R.id.img_control_3);
        img_con_3.setOnTouchListener(new MultiTouchListener());

        img_con_4 = (ImageView) findViewById(R.id.img_control_4);
        img_con_4.setOnTouchListener(new MultiTouchListener());

        img_con_5 = (ImageView) findViewById(R.id.img_control_5);
        img_con_5.setOnTouchListener(new MultiTouchListener());

        img_con_6 = (ImageView) findViewById(R.id.img_control_6);
        img_con_6.setOnTouchListener(new MultiTouchListener());

        img_con_7 = (ImageView) findViewById(R.id.img_control_7);
        img_con_7.setOnTouchListener(new MultiTouchListener());

        img_con_8 = (ImageView) findViewById(R.id.img_control_8);
        img_con_8.setOnTouchListener(new MultiTouchListener());

        img_con_9 = (ImageView) findViewById(R.id.img_control_9);
        img_con_9.setOnTouchListener(new MultiTouchListener());

        img_con_10 = (ImageView) findViewById(R.id.img_control_10);
        img_con_10.setOnTouchListener(new MultiTouchListener());

        img_con_11 = (ImageView) findViewById(R.id.img_control_11);
        img_con_11.setOnTouchListener(new MultiTouchListener());

        img_con_12 = (ImageView) findViewById(R.id.img_control_12);
        img_con_12.setOnTouchListener(new MultiTouchListener());

        img_con_13 = (ImageView) findViewById(R.id.img_control_13);
        img_con_13.setOnTouchListener(new MultiTouchListener());

        img_con_14 = (ImageView) findViewById(R.id.img_control_14);
        img_con_14.setOnTouchListener(new MultiTouchListener());

        img_con_15 = (ImageView) findViewById(R.id.img_control_15);
        img_con_15.setOnTouchListener(new MultiTouchListener());

        img_con_16 = (ImageView) findViewById(R.id.img_control_16);
        img_con_16.setOnTouchListener(new MultiTouchListener());

        img_con_17 = (ImageView) findViewById(R.id.img_control_17);
        img_con_17.setOnTouchListener(new MultiTouchListener());

        img_con_18 = (ImageView) findViewById(R.id.img_control_18);
        img_con_18.setOnTouchListener(new MultiTouchListener());

        img_con_19 = (ImageView) findViewById(R.id.img_control_19);
        img_con_19.setOnTouchListener(new MultiTouchListener());

        img_con_20 = (ImageView) findViewById(R.id.img_control_20);
        img_con_20.setOnTouchListener(new MultiTouchListener());

        img_control_text = (ImageView) findViewById(R.id.txt_image);
        img_control_text.setOnTouchListener(new MultiTouchListener());

    }

    /**
     * Toggles the placed sticker numbered int_num, from 1 to 20. Showing sets its background to
     * the matching drawable eN before making it visible; hiding uses GONE. For int_num 7 with
     * int_image7 at 0, sticker 7 appears with e7 and the flag becomes 1; a second call hides it.
     * Numbers outside 1 to 20 change nothing.
     */
    private void images_visibility(int int_num) {

        if (int_num == 1) {
            if (int_image1 == 0) {
                int_image1 = 1;
                img_con_1.setBackgroundResource(R.drawable.e1);
                img_con_1.setVisibility(View.VISIBLE);
            } else {
                int_image1 = 0;
                img_con_1.setVisibility(View.GONE);
            }
        } else if (int_num == 2) {
            if (int_image2 == 0) {
                int_image2 = 1;
                img_con_2.setBackgroundResource(R.drawable.e2);
                img_con_2.setVisibility(View.VISIBLE);
            } else {
                int_image2 = 0;
                img_con_2.setVisibility(View.GONE);
            }
        } else if (int_num == 3) {
            if (int_image3 == 0) {
                int_image3 = 1;
                img_con_3.setBackgroundResource(R.drawable.e3);
                img_con_3.setVisibility(View.VISIBLE);
            } else {
                int_image3 = 0;
                img_con_3.setVisibility(View.GONE);
            }
        } else if (int_num == 4) {
            if (int_image4 == 0) {
                int_image4 = 1;
                img_con_4.setBackgroundResource(R.drawable.e4);
                img_con_4.setVisibility(View.VISIBLE);
            } else {
                int_image4 = 0;
                img_con_4.setVisibility(View.GONE);
            }
        } else if (int_num == 5) {
            if (int_image5 == 0) {
                int_image5 = 1;
                img_con_5.setBackgroundResource(R.drawable.e5);
                img_con_5.setVisibility(View.VISIBLE);
            } else {
                int_image5 = 0;
                img_con_5.setVisibility(View.GONE);
            }
        } else if (int_num == 6) {
            if (int_image6 == 0) {
                int_image6 = 1;
                img_con_6.setBackgroundResource(R.drawable.e6);
                img_con_6.setVisibility(View.VISIBLE);
            } else {
                int_image6 = 0;
                img_con_6.setVisibility(View.GONE);
            }
        } else if (int_num == 7) {
            if (int_image7 == 0) {
                int_image7 = 1;
                img_con_7.setBackgroundResource(R.drawable.e7);
                img_con_7.setVisibility(View.VISIBLE);
            } else {
                int_image7 = 0;
                img_con_7.setVisibility(View.GONE);
            }
        } else if (int_num == 8) {
            if (int_image8 == 0) {
                int_image8 = 1;
                img_con_8.setBackgroundResource(R.drawable.e8);
                img_con_8.setVisibility(View.VISIBLE);
            } else {
                int_image8 = 0;
                img_con_8.setVisibility(View.GONE);
            }
        } else if (int_num == 9) {
            if (int_image9 == 0) {
                int_image9 = 1;
                img_con_9.setBackgroundResource(R.drawable.e9);
                img_con_9.setVisibility(View.VISIBLE);
            } else {
                int_image9 = 0;
                img_con_9.setVisibility(View.GONE);
            }
        } else if (int_num == 10) {
            if (int_image10 == 0) {
                int_image10 = 1;
                img_con_10.setBackgroundResource(R.drawable.e10);
                img_con_10.setVisibility(View.VISIBLE);
            } else {
                int_image10 = 0;
                img_con_10.setVisibility(View.GONE);
            }
        } else if (int_num == 11) {
            if (int_image11 == 0) {
                int_image11 = 1;
                img_con_11.setBackgroundResource(R.drawable.e11);
                img_con_11.setVisibility(View.VISIBLE);
            } else {
                int_image11 = 0;
                img_con_11.setVisibility(View.GONE);
            }
        } else if (int_num == 12) {
            if (int_image12 == 0) {
                int_image12 = 1;
                img_con_12.setBackgroundResource(R.drawable.e12);
                img_con_12.setVisibility(View.VISIBLE);
            } else {
                int_image12 = 0;
                img_con_12.setVisibility(View.GONE);
            }
        } else if (int_num == 13) {
            if (int_image13 == 0) {
                int_image13 = 1;
                img_con_13.setBackgroundResource(R.drawable.e13);
                img_con_13.setVisibility(View.VISIBLE);
            } else {
                int_image13 = 0;
                img_con_13.setVisibility(View.GONE);
            }
        } else if (int_num == 14) {
            if (int_image14 == 0) {
                int_image14 = 1;
                img_con_14.setBackgroundResource(R.drawable.e14);
                img_con_14.setVisibility(View.VISIBLE);
            } else {
                int_image14 = 0;
                img_con_14.setVisibility(View.GONE);
            }
        } else if (int_num == 15) {
            if (int_image15 == 0) {
                int_image15 = 1;
                img_con_15.setBackgroundResource(R.drawable.e15);
                img_con_15.setVisibility(View.VISIBLE);
            } else {
                int_image15 = 0;
                img_con_15.setVisibility(View.GONE);
            }
        } else if (int_num == 16) {
            if (int_image16 == 0) {
                int_image16 = 1;
                img_con_16.setBackgroundResource(R.drawable.e16);
                img_con_16.setVisibility(View.VISIBLE);
            } else {
                int_image16 = 0;
                img_con_16.setVisibility(View.GONE);
            }
        } else if (int_num == 17) {
            if (int_image17 == 0) {
                int_image17 = 1;
                img_con_17.setBackgroundResource(R.drawable.e17);
                img_con_17.setVisibility(View.VISIBLE);
            } else {
                int_image17 = 0;
                img_con_17.setVisibility(View.GONE);
            }
        } else if (int_num == 18) {
            if (int_image18 == 0) {
                int_image18 = 1;
                img_con_18.setBackgroundResource(R.drawable.e18);
                img_con_18.setVisibility(View.VISIBLE);
            } else {
                int_image18 = 0;
                img_con_18.setVisibility(View.GONE);
            }
        } else if (int_num == 19) {
            if (int_image19 == 0) {
                int_image19 = 1;
                img_con_19.setBackgroundResource(R.drawable.e19);
                img_con_19.setVisibility(View.VISIBLE);
            } else {
                int_image19 = 0;
                img_con_19.setVisibility(View.GONE);
            }
        } else if (int_num == 20) {
            if (int_image20 == 0) {
                int_image20 = 1;
                img_con_20.setBackgroundResource(R.drawable.e20);
                img_con_20.setVisibility(View.VISIBLE);
            } else {
                int_image20 = 0;
                img_con_20.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears only the thumbnail images, with resource 0 meaning none; the menu container and any
     * placed stickers stay as they are.
     */
    private void emoticonsHide() {
        img_em_1.setImageResource(0);
        img_em_2.setImageResource(0);
        img_em_3.setImageResource(0);
        img_em_4.setImageResource(0);
        img_em_5.setImageResource(0);
        img_em_6.setImageResource(0);
        img_em_7.setImageResource(0);
        img_em_8.setImageResource(0);
        img_em_9.setImageResource(0);
        img_em_10.setImageResource(0);
        img_em_11.setImageResource(0);
        img_em_12.setImageResource(0);
        img_em_13.setImageResource(0);
        img_em_14.setImageResource(0);
        img_em_15.setImageResource(0);
        img_em_16.setImageResource(0);
        img_em_17.setImageResource(0);
        img_em_18.setImageResource(0);
        img_em_19.setImageResource(0);
        img_em_20.setImageResource(0);

    }

    /**
     * Sets both enabled and clickable on all 20 placed stickers; img_control_text is not affected.
     */
    private void emoticons_disable_enable(boolean b) {
        img_con_1.setEnabled(b);
        img_con_1.setClickable(b);

        img_con_2.setEnabled(b);
        img_con_2.setClickable(b);

        img_con_3.setEnabled(b);
        img_con_3.setClickable(b);

        img_con_4.setEnabled(b);
        img_con_4.setClickable(b);

        img_con_5.setEnabled(b);
        img_con_5.setClickable(b);

        img_con_6.setEnabled(b);
        img_con_6.setClickable(b);

        img_con_7.setEnabled(b);
        img_con_7.setClickable(b);

        img_con_8.setEnabled(b);
        img_con_8.setClickable(b);

        img_con_9.setEnabled(b);
        img_con_9.setClickable(b);

        img_con_10.setEnabled(b);
        img_con_10.setClickable(b);

        img_con_11.setEnabled(b);
        img_con_11.setClickable(b);

        img_con_12.setEnabled(b);
        img_con_12.setClickable(b);

        img_con_13.setEnabled(b);
        img_con_13.setClickable(b);

        img_con_14.setEnabled(b);
        img_con_14.setClickable(b);

        img_con_15.setEnabled(b);
        img_con_15.setClickable(b);

        img_con_16.setEnabled(b);
        img_con_16.setClickable(b);

        img_con_17.setEnabled(b);
        img_con_17.setClickable(b);

        img_con_18.setEnabled(b);
        img_con_18.setClickable(b);

        img_con_19.setEnabled(b);
        img_con_19.setClickable(b);

        img_con_20.setEnabled(b);
        img_con_20.setClickable(b);
    }

    /**
     * Reveals the sticker menu and refills the thumbnail images that emoticonsHide cleared.
     */
    private void show_emoticons() {
        emoticons_disable_enable(true);
        rl_emo.setVisibility(View.VISIBLE);
        img_em_1.setImageResource(R.drawable.e1);
        img_em_2.setImageResource(R.drawable.e2);
        img_em_3.setImageResource(R.drawable.e3);
        img_em_4.setImageResource(R.drawable.e4);
        img_em_5.setImageResource(R.drawable.e5);
        img_em_6.setImageResource(R.drawable.e6);
        img_em_7.setImageResource(R.drawable.e7);
        img_em_8.setImageResource(R.drawable.e8);
        img_em_9.setImageResource(R.drawable.e9);
        img_em_10.setImageResource(R.drawable.e10);
        img_em_11.setImageResource(R.drawable.e11);
        img_em_12.setImageResource(R.drawable.e12);
        img_em_13.setImageResource(R.drawable.e13);
        img_em_14.setImageResource(R.drawable.e14);
        img_em_15.setImageResource(R.drawable.e15);
        img_em_16.setImageResource(R.drawable.e16);
        img_em_17.setImageResource(R.drawable.e17);
        img_em_18.setImageResource(R.drawable.e18);
        img_em_19.setImageResource(R.drawable.e19);
        img_em_20.setImageResource(R.drawable.e20);
    }

    /**
     * Switches the bottom area to the frame list. The banner is visible only in this mode.
     */
    private void ShowPip() {
        emoticonsHide();
        emoticons_disable_enable(false);
        ll_frames.setVisibility(View.VISIBLE);
        layout_stickers.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the bottom area to the sticker menu and hides the banner.
     */
    private void ShowStickers() {
        emoticons_disable_enable(true);
        show_emoticons();
        ll_frames.setVisibility(View.GONE);
        layout_stickers.setVisibility(View.VISIBLE);
        adView.setVisibility(View.GONE);
    }

    /**
     * Opens the text editor dialog. The 16 fonts are loaded from assets on each opening. Style
     * buttons change the activity's fields at once, so Cancel discards only the typed text, not
     * bold, italic, underline, color or font changes. Yes renders the text through get_bitmap into
     * img_control_text.
     */
    private void dialog_Text() {

        final Dialog dialog = new Dialog(PIPEditor.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_layout);
        dialog.getWindow().setBackgroundDrawableResource(
                R.drawable.dialog_cornor);


        Button color_btn = (Button) dialog.findViewById(R.id.color_btn);
        Button bold_btn = (Button) dialog.findViewById(R.id.bold_btn);
        Button italic_btn = (Button) dialog.findViewById(R.id.italic_btn);
        Button underline_btn = (Button) dialog.findViewById(R.id.underline_btn);

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);

        Button style_btn1 = (Button) dialog.findViewById(R.id.style_btn1);
        Button style_btn2 = (Button) dialog.findViewById(R.id.style_btn2);
        Button style_btn3 = (Button) dialog.findViewById(R.id.style_btn3);
        Button style_btn4 = (Button) dialog.findViewById(R.id.style_btn4);
        Button style_btn5 = (Button) dialog.findViewById(R.id.style_btn5);
        Button style_btn6 = (Button) dialog.findViewById(R.id.style_btn6);
        Button style_btn7 = (Button) dialog.findViewById(R.id.style_btn7);
        Button style_btn8 = (Button) dialog.findViewById(R.id.style_btn8);
        Button style_btn9 = (Button) dialog.findViewById(R.id.style_btn9);
        Button style_btn10 = (Button) dialog.findViewById(R.id.style_btn10);
        Button style_btn11 = (Button) dialog.findViewById(R.id.style_btn11);
        Button style_btn12 = (Button) dialog.findViewById(R.id.style_btn12);
        Button style_btn13 = (Button) dialog.findViewById(R.id.style_btn13);
        Button style_btn14 = (Button) dialog.findViewById(R.id.style_btn14);
        Button style_btn15 = (Button) dialog.findViewById(R.id.style_btn15);
        Button style_btn16 = (Button) dialog.findViewById(R.id.style_btn16);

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

        style_btn1.setTypeface(tf_AlexBrush_Regular);
        style_btn2.setTypeface(tf_Allura_Regular);
        style_btn3.setTypeface(tf_black_jack);
        style_btn4.setTypeface(tf_cac_champagne);
        style_btn5.setTypeface(tf_DancingScript_Regular);
        style_btn6.setTypeface(tf_Daniel);
        style_btn7.setTypeface(tf_GoodDog);
        style_btn8.setTypeface(tf_GrandHotel_Regular);
        style_btn9.setTypeface(tf_GreatVibes_Regular);
        style_btn10.setTypeface(tf_horrendo);
        style_btn11.setTypeface(tf_KaushanScript_Regular);
        style_btn12.setTypeface(tf_LearningCurve);
        style_btn13.setTypeface(tf_Pacifico_Regular);
        style_btn14.setTypeface(tf_Sofia_Regular);
        style_btn15.setTypeface(tf_SourceSansPro_Regular);
        style_btn16.setTypeface(tf_Windsong);


        final EditText ed_text_main = (
                (EditText) dialog.findViewById(R.id.main_edittext));
        ed_text_main.setBackgroundColor(Color.TRANSPARENT);

        // DroidSans is the editor's face when no text was confirmed yet, and the italic-off
        // fallback when no font was picked.
        final Typeface tf_d = Typeface.createFromAsset(getAssets(), "fonts/DroidSans.ttf");

        // Restores the last confirmed text with its color, font and style flags so editing resumes
        // from the previous state.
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
            // Only adding is needed here, since each dialog opening inflates a fresh EditText
            // without the underline flag.
            if (int_underline == 1) {
                ed_text_main.setPaintFlags(ed_text_main.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        } else {
            ed_text_main.setTypeface(tf_d);
        }


        dialog.setCancelable(false);
        dialog.show();

        color_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                colorpicker(ed_text_main);
            }
        });

        // Flips int_blod and reapplies the face with the combined style: the picked font when
        // there is one, else the default face (null).
        bold_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 0) {
                    int_blod = 1;
                    if (s_typeface != null) {
                        if (int_italic == 1) {
                            ed_text_main.setTypeface(s_typeface,
                                    Typeface.BOLD_ITALIC);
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

        // Flips int_italic and reapplies the combined style; with no font picked, turning italic
        // off falls back to tf_d instead of the default face.
        italic_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_italic == 0) {
                    int_italic = 1;
                    if (s_typeface != null) {
                        if (int_blod == 1) {
                            ed_text_main.setTypeface(s_typeface,
                                    Typeface.BOLD_ITALIC);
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

        // OR and AND-NOT touch only the underline bit, so the EditText's other paint flags are
        // kept.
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


        // Each of the 16 style buttons applies its own font with the current bold and italic
        // flags, then records it in s_typeface so later toggles and get_bitmap use it.
        style_btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf_AlexBrush_Regular, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf_AlexBrush_Regular, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf_AlexBrush_Regular, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf_AlexBrush_Regular);
                }
                s_typeface = tf_AlexBrush_Regular;
            }
        });

        style_btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf_Allura_Regular, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf_Allura_Regular, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf_Allura_Regular, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf_Allura_Regular);
                }
                s_typeface = tf_Allura_Regular;
            }
        });

        style_btn3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf_black_jack, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf_black_jack, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf_black_jack, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf_black_jack);
                }
                s_typeface = tf_black_jack;
            }
        });

        style_btn4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf_cac_champagne, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf_cac_champagne, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf_cac_champagne, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf_cac_champagne);
                }
                s_typeface = tf_cac_champagne;
            }
        });

        style_btn5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf_DancingScript_Regular, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf_DancingScript_Regular, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf_DancingScript_Regular, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf_DancingScript_Regular);
                }
                s_typeface = tf_DancingScript_Regular;
            }
        });

        style_btn6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf_Daniel, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf_Daniel, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf_Daniel, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf_Daniel);
                }
                s_typeface = tf_Daniel;
            }
        });

        style_btn7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf_GoodDog, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf_GoodDog, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf_GoodDog, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf_GoodDog);
                }
                s_typeface = tf_GoodDog;
            }
        });

        style_btn8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf_GrandHotel_Regular, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf_GrandHotel_Regular, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf_GrandHotel_Regular, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf_GrandHotel_Regular);
                }
                s_typeface = tf_GrandHotel_Regular;
            }
        });

        style_btn9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf_GreatVibes_Regular, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf_GreatVibes_Regular, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf_GreatVibes_Regular, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf_GreatVibes_Regular);
                }
                s_typeface = tf_GreatVibes_Regular;
            }
        });

        style_btn10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf_horrendo, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf_horrendo, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf_horrendo, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf_horrendo);
                }
                s_typeface = tf_horrendo;
            }
        });

        style_btn11.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf_KaushanScript_Regular, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf_KaushanScript_Regular, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf_KaushanScript_Regular, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf_KaushanScript_Regular);
                }
                s_typeface = tf_KaushanScript_Regular;
            }
        });

        style_btn12.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf_LearningCurve, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf_LearningCurve, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf_LearningCurve, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf_LearningCurve);
                }
                s_typeface = tf_LearningCurve;
            }
        });

        style_btn13.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf_Pacifico_Regular, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf_Pacifico_Regular, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf_Pacifico_Regular, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf_Pacifico_Regular);
                }
                s_typeface = tf_Pacifico_Regular;
            }
        });

        style_btn14.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf_Sofia_Regular, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf_Sofia_Regular, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf_Sofia_Regular, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf_Sofia_Regular);
                }
                s_typeface = tf_Sofia_Regular;
            }
        });

        style_btn15.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf_SourceSansPro_Regular, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf_SourceSansPro_Regular, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf_SourceSansPro_Regular, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf_SourceSansPro_Regular);
                }
                s_typeface = tf_SourceSansPro_Regular;
            }
        });

        style_btn16.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(tf_Windsong, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(tf_Windsong, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(tf_Windsong, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(tf_Windsong);
                }
                s_typeface = tf_Windsong;
            }
        });

        // The text is stored before rendering because get_bitmap reads the style fields while the
        // text arrives as its argument.
        btn_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                text = ed_text_main.getText().toString();
                selected_d = new BitmapDrawable(get_bitmap(text));
                img_control_text.setImageDrawable(selected_d);
            }
        });

        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Renders str into a transparent ARGB_8888 bitmap the size of rl_main, using the stored color,
     * font and style flags. Text is 100 px, centred, and wrapped at the bitmap width: on a 1080 px
     * wide layout, lines break at 1080 px. Both width and height must be above 0, which holds only
     * after a focus change.
     */
    public Bitmap get_bitmap(String str) {

        Bitmap mutableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(mutableBitmap, 0, 0, null);

        TextPaint textPaint = new TextPaint();

        // A color value of 0 (fully transparent) would make the text invisible, so black is drawn
        // instead.
        if (int_color != 0) {
            textPaint.setColor(int_color);
        } else {
            textPaint.setColor(Color.BLACK);
        }
        if (s_typeface != null) {
            // Bold alone adds fake bold on top of the bold face; italic alone adds a -0.25 skew,
            // leaning glyphs right.
            if (int_blod == 1 && int_italic == 0) {
                textPaint.setTypeface(Typeface.create(s_typeface, Typeface.BOLD));
                textPaint.setFakeBoldText(true);
            } else if (int_italic == 1 && int_blod == 0) {
                textPaint.setTypeface(Typeface.create(s_typeface, Typeface.ITALIC));
                textPaint.setTextSkewX(-0.25f);
            } else if (int_italic == 1 || int_blod == 1) {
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
            } else if (int_italic == 1 || int_blod == 1) {
                textPaint.setTypeface(Typeface.create("", Typeface.BOLD_ITALIC));
                textPaint.setTextSkewX(-0.25f);
            } else {
                textPaint.setTypeface(Typeface.create("", Typeface.NORMAL));
            }
        }

        if (int_underline == 1) {
            textPaint.setFlags(textPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            // setFlags(0) clears every paint flag, including antialiasing, which is why antialias
            // is set again on the next line.
            textPaint.setFlags(0);
        }
        textPaint.setAntiAlias(true);

        textPaint.setTextSize(100);

        StaticLayout mTextLayout = new StaticLayout(str, textPaint, mutableBitmap.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // Moves drawing 6 px right and 40 px down, so the first line starts 40 px below the top of
        // the bitmap.
        canvas.translate(6, 40);
        mTextLayout.draw(canvas);

        return mutableBitmap;
    }

    /**
     * Starts the picker at blue whatever int_color is. OK stores the choice in int_color, read by
     * get_bitmap and the next dialog, and recolours the open EditText; cancel changes nothing.
     */
    public void colorpicker(final EditText ed_text) {
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                int_color = color;
                ed_text.setTextColor(int_color);
            }
        });
        colorPicker.show();
    }

    /**
     * This runs in onPreExecute of saves or shares, on the UI thread. The drawing cache of
     * rl_main holds everything drawn in it: frame, photo, stickers and text. The two sleeps add
     * about a second to every save or share.
     */
    void getScreenSnapShot() {
        View v1 = findViewById(R.id.rl_main);
        v1.setDrawingCacheEnabled(true);
        v1.buildDrawingCache(true);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = v1.getDrawingCache();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The cache bitmap belongs to the view and is released by destroyDrawingCache, so it has
        // to be written to disk before the cache is torn down.
        saveBitmap(bitmap);
        v1.setDrawingCacheEnabled(false);
        v1.destroyDrawingCache();
    }

    /**
     * Writes the image as a JPEG at quality 100 to public Pictures/PhotoFrames as
     * IMG_yyyyMMdd_HHmmss.jpg, so two saves in the same second write the same file. A failed
     * mkdirs is only logged, and the FileOutputStream then fails into the catch. On success a
     * media-scanner broadcast makes the file visible to gallery apps.
     */
    public void saveBitmap(Bitmap image) {
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PhotoFrames");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("PhotoFrames", "Oops! Failed create "
                        + "PhotoFrames" + " directory");
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());

        String image_name = "IMG_" + timeStamp + ".jpg";

        String filepath = mediaStorageDir.getPath() + File.separator
                + image_name;

        File add_image = new File(filepath);
        try {
            FileOutputStream fout = new FileOutputStream(add_image);
            // compress reports failure by returning false rather than throwing, so that case is
            // turned into an IOException to share the catch path.
            boolean written = image.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
            if (!written) throw new IOException("JPEG not written");
        } catch (IOException e) {
            // Nothing was saved: no scan, and no contentUri for shares to send.
            contentUri = null;
            return;
        }

        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filepath);
        contentUri = Uri.fromFile(f);
        intent.setData(contentUri);
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {

        if (v == btn_pip) {
            ShowPip();
            sendGoogleAnalytic("PIP Button Pressed");

        } else if (v == btn_emoticons) {
            load_ads();
            ShowStickers();
            sendGoogleAnalytic("Emoji Button Pressed");
        } else if (v == btn_text) {
            load_ads();
            dialog_Text();
            sendGoogleAnalytic("Text Button Pressed");
        } else if (v == btn_save) {
            new saves().execute("");
            sendGoogleAnalytic("Save Button Pressed");
        } else if (v == btn_share) {
            load_ads();
            new shares().execute("");
            sendGoogleAnalytic("Share Button Pressed");
        } else if (v == img_em_1) {
            sendGoogleAnalytic("PIP Emoji 1 Pressed");
            images_visibility(1);
        } else if (v == img_em_2) {
            sendGoogleAnalytic("PIP Emoji 2 Pressed");
            images_visibility(2);
        } else if (v == img_em_3) {
            sendGoogleAnalytic("PIP Emoji 3 Pressed");
            images_visibility(3);
        } else if (v == img_em_4) {
            sendGoogleAnalytic("PIP Emoji 4 Pressed");
            images_visibility(4);
        } else if (v == img_em_5) {
            sendGoogleAnalytic("PIP Emoji 5 Pressed");
            images_visibility(5);
        } else if (v == img_em_6) {
            sendGoogleAnalytic("PIP Emoji 6 Pressed");
            images_visibility(6);
        } else if (v == img_em_7) {
            sendGoogleAnalytic("PIP Emoji 7 Pressed");
            images_visibility(7);
        } else if (v == img_em_8) {
            sendGoogleAnalytic("PIP Emoji 8 Pressed");
            images_visibility(8);
        } else if (v == img_em_9) {
            sendGoogleAnalytic("PIP Emoji 9 Pressed");
            images_visibility(9);
        } else if (v == img_em_10) {
            sendGoogleAnalytic("PIP Emoji 10 Pressed");
            images_visibility(10);
        } else if (v == img_em_11) {
            sendGoogleAnalytic("PIP Emoji 11 Pressed");
            images_visibility(11);
        } else if (v == img_em_12) {
            sendGoogleAnalytic("PIP Emoji 12 Pressed");
            images_visibility(12);
        } else if (v == img_em_13) {
            sendGoogleAnalytic("PIP Emoji 13 Pressed");
            images_visibility(13);
        } else if (v == img_em_14) {
            sendGoogleAnalytic("PIP Emoji 14 Pressed");
            images_visibility(14);
        } else if (v == img_em_15) {
            sendGoogleAnalytic("PIP Emoji 15 Pressed");
            images_visibility(15);
        } else if (v == img_em_16) {
            sendGoogleAnalytic("PIP Emoji 16 Pressed");
            images_visibility(16);
        } else if (v == img_em_17) {
            sendGoogleAnalytic("PIP Emoji 17 Pressed");
            images_visibility(17);
        } else if (v == img_em_18) {
            sendGoogleAnalytic("PIP Emoji 18 Pressed");
            images_visibility(18);
        } else if (v == img_em_19) {
            sendGoogleAnalytic("PIP Emoji 19 Pressed");
            images_visibility(19);
        } else if (v == img_em_20) {
            sendGoogleAnalytic("PIP Emoji 20 Pressed");
            images_visibility(20);
        }
    }

    /**
     * The snapshot and file write happen in onPreExecute on the UI thread; doInBackground only
     * reports whether contentUri is set.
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
            // contentUri is set by saveBitmap, which just ran in onPreExecute. It is null if
            // that write failed.
            if (contentUri != null) {
                Uri uri = Uri.parse(contentUri.toString());
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share"));
            }
        }
    }

    /**
     * Like shares, the file is written in onPreExecute; the result only says whether contentUri is
     * set, and it picks the toast text.
     */
    private class saves extends AsyncTask<String, Void, Boolean> {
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
            t = Toast.makeText(getApplicationContext(), result ? "Your image has been saved successfully" : "Your image could not be saved", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }

    /**
     * Shows the interstitial only if one has finished loading; otherwise it does nothing. After
     * the ad closes, onAdClosed loads the next one.
     */
    private void load_ads() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adReques = new AdRequest.Builder().build();
        interstitial.loadAd(adReques);
    }

    /**
     * Runs on each start, including returns from the camera, the picker and PrismaActivity, so one
     * visit can log several screen events.
     */
    @Override
    protected void onStart() {
        super.onStart();

        TrackEvent("PIPEditor");
    }

    /**
     * Logs a screen event to both Firebase Analytics and Flurry. The Flurry event is timed but
     * ended right away, so its duration covers only the time between those two calls.
     */
    private void TrackEvent(String screen_id) {
        //Google
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("screen_name", screen_id);
        mFirebaseAnalytics.logEvent("screen", params);

        //Flurry
        Map<String, String> flurryParams = new HashMap<>();
        flurryParams.put("screen_name", screen_id);
        FlurryAgent.logEvent("screen", flurryParams, true);
        FlurryAgent.endTimedEvent("screen");
    }

    /**
     * Logs an editor event tagged with the PIP category, the frame number and the option text.
     * frame_no is one-based: an int_pip_num of 0 is sent as "1".
     */
    private void sendGoogleAnalytic(String txt) {

        //Google
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("category_name", "PIPEditor");
        params.putString("frame_no", "" + (Utility.int_pip_num + 1));
        params.putString("option", txt);
        mFirebaseAnalytics.logEvent("editor", params);


        //Flurry
        Map<String, String> flurryParams = new HashMap<>();
        flurryParams.put("category_name", "PIPEditor");
        flurryParams.put("frame_no", "" + (Utility.int_pip_num + 1));
        flurryParams.put("option", txt);
        FlurryAgent.logEvent("editor", flurryParams, true);
        FlurryAgent.endTimedEvent("editor");
    }

    /**
     * Logs an editor_frame event whose frame_no holds "Frame No: " followed by the given number,
     * unchanged, to both services.
     */
    private void sendAnalytic(int int_num) {
        //Google
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("category_name", "PIPEditor");
        params.putString("frame_no", "Frame No: " + int_num);
        mFirebaseAnalytics.logEvent("editor_frame", params);

        //Flurry
        Map<String, String> flurryParams = new HashMap<>();
        flurryParams.put("category_name", "PIPEditor");
        flurryParams.put("frame_no", "Frame No: " + int_num);
        FlurryAgent.logEvent("editor_frame", flurryParams, true);
        FlurryAgent.endTimedEvent("editor_frame");
    }

    /**
     * Logs each interstitial lifecycle event under ads_analytics, with the event name in option,
     * to both services.
     */
    private void sendGoogleAdsAnalytic(String text) {
        //Google
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("category_name", "PIPEditor");
        params.putString("option", text);
        mFirebaseAnalytics.logEvent("ads_analytics", params);

        //Flurry
        Map<String, String> flurryParams = new HashMap<>();
        flurryParams.put("category_name", "PIPEditor");
        flurryParams.put("option", text);
        FlurryAgent.logEvent("ads_analytics", flurryParams, true);
        FlurryAgent.endTimedEvent("ads_analytics");
    }
}
