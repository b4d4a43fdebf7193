/*
 * A single-photo frame editor screen. The user picks one photo from the camera or the gallery and
 * places it behind a frame drawable chosen from a strip of five thumbnails. On top of it the user
 * can add up to twenty draggable stickers, one text overlay rendered to a bitmap, and the result
 * of one of twenty-one numbered pixel effects. Clicks arrive through onClick, which puts the
 * screen into a mode recorded in str_btn_type ("text", "emoticons" or "effect"); the yes button,
 * the cancel button and onBackPressed read that mode to restore the main toolbar. The photo is
 * held in three bitmap fields, and the current frame index is shared through the static
 * Utility.int_allpre_num, which setFrame, frame_images, frameSetting and the analytics calls all
 * read. Save and share capture the rl_main view, including frame, stickers and text, and write it
 * as a JPEG under Pictures/PhotoFrames.
 */
package com.bradania.seaframesdual;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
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

public class PreSingleEditorActivity extends AppCompatActivity implements OnClickListener {
	private String APP_NAME = "com.bradania.seaframesdual";
	// Activity request codes
	private static final int ACTION_REQUEST_GALLERY = 99; // used to identify the request for picture from gallery.
	private static final int PICK_FROM_CAMERA = 100; // used to identify the request for picture capture from camera.
	/**
	 * Set to "1" by pickFromGallery and to "2" by captureImage. DownloadAsync.doInBackground reads
	 * it to choose between decoding through the content resolver and decoding a file path with
	 * sampling, so it must be set before loadAsync runs.
	 */
	private String str_image_type = "";

	/**
	 * bm_bitmap is the loaded and resized photo, and every effect reads it as input.
	 * bm_bitmap_prisma is the image shown again when effects are cancelled, and onActivityResult
	 * replaces it with the PrismaActivity result. bm_bitmap_from carries one effect's output from
	 * doInBackground to onPostExecute, which sets it back to null.
	 */
	private Bitmap bm_bitmap, bm_bitmap_from, bm_bitmap_prisma;
	/**
	 * Target of the camera capture on API 19 and lower only; onActivityResult hands it to
	 * loadAsync. It is kept across recreation by onSaveInstanceState.
	 */
	private Uri mImageCaptureUri;
	/**
	 * photo_img_one is the zoomable photo drawn under the frame background. img_control_text shows
	 * the rendered text bitmap and takes touches only while text mode is active.
	 */
	private TouchImageView photo_img_one, img_control_text;
	private Button btn_emoticons, btn_camera, btn_frame, btn_effect, btn_text, btn_save,btn_yes, btn_cancel,btn_imgDel,btn_share;

	private Uri contentUri;
	/**
	 * Sticker flags, 1 while img_control_N is shown and 0 while it is hidden. images_visibility
	 * toggles them on a tap in the list, and the drag listeners set them to 0 when a sticker is
	 * dropped into the delete area.
	 */
	private int int_image1 = 0, int_image2 = 0, int_image3 = 0,
			int_image4 = 0, int_image5 = 0, int_image6 = 0, int_image7 = 0,
			int_image8 = 0, int_image9 = 0, int_image10 = 0;
	/**
	 * The same flags for stickers 11 to 20.
	 */
	private int int_image11 = 0, int_image12 = 0, int_image13 = 0,
			int_image14 = 0, int_image15 = 0, int_image16 = 0, int_image17 = 0,
			int_image18 = 0, int_image19 = 0, int_image20 = 0;
    /**
     * img1 to img20 are the sticker thumbnails in the emoticon list; a tap on imgN toggles
     * img_control_N. img0 is the delete icon inside ll_delete, gets no click listener, and only
     * changes its background while a sticker is dragged.
     */
    private ImageView img0,img1, img2, img3, img4, img5, img6, img7, img8, img9,
			img10,img11, img12, img13, img14, img15, img16, img17, img18, img19,
			img20;
	/**
	 * The twenty draggable sticker views over the photo, each with its own touch listener set in
	 * emoticons(); emoticons_disable_enable turns their dragging on and off.
	 */
	private ImageView img_control_1, img_control_2, img_control_3,
			img_control_4, img_control_5, img_control_6, img_control_7,
			img_control_8, img_control_9, img_control_10,img_control_11, img_control_12,
			img_control_13, img_control_14, img_control_15, img_control_16,
			img_control_17, img_control_18, img_control_19, img_control_20;
	/**
	 * The background of frame_photo is the frame drawable ps_N. control_layout is shown when the
	 * sticker list opens and hidden by a sticker cancel.
	 */
	private RelativeLayout frame_photo, control_layout;
	private ScrollView frame_sv;
	/**
	 * image_row is reassigned for each inflated thumbnail row and ends up holding the last one.
	 * ll_delete is the drop zone shown only during a sticker drag.
	 */
	private LinearLayout image_row, ll_emoticons,ll_effects, ll_frames, ll_delete;
	// effect button
	private Button btn_ef_1, btn_ef_2, btn_ef_3, btn_ef_4, btn_ef_5, btn_ef_6,
			btn_ef_7, btn_ef_8, btn_ef_9, btn_ef_10, btn_ef_11, btn_ef_12;
	private Button btn_ef_13, btn_ef_14, btn_ef_15, btn_ef_16, btn_ef_17,
			btn_ef_18, btn_ef_19, btn_ef_20,btn_ef_21;
	/**
	 * The last text confirmed in the text dialog. It stays null until the first yes, and is then
	 * used to pre-fill the dialog the next time it opens.
	 */
	private String text;
	/**
	 * Taken from the display metrics in onCreate. get_bitmap uses width and height as the size of
	 * the text bitmap.
	 */
	private int height, width;
	/**
	 * The current mode: "text", "emoticons", "effect" or "" for the main toolbar. Each btn_show
	 * and btn_cancel variant resets it to "".
	 */
	private String str_btn_type = "";
	private Toast t = null;
	private Drawable selected_d;
	/**
	 * Style toggles, each 0 or 1. They are activity fields, so a style set in one text dialog
	 * carries into the next one and into get_bitmap.
	 */
	private int int_blod = 0, int_italic = 0, int_underline = 0;
	/**
	 * Text colour set by the colour picker. get_bitmap treats 0 (fully transparent) as black.
	 */
	private int int_color = Color.BLACK;
	/**
	 * The font of the last style button tapped, or null while no style has been chosen; a null
	 * value means the default family is used.
	 */
	private Typeface s_typeface = null;
	/**
	 * One dialog shared by image loading, effects, save and share. DownloadAsync hides it, while
	 * the other tasks dismiss it if it is showing.
	 */
	private Dialog progress_dialog;
    private SharedPreferences settings;
    /**
     * Name of the preferences file from which onCreate reads the "Type" entry.
     */
    private String MY_PREFS_NAME = "Snowfall";
	/**
	 * Height of the display in pixels, used only to compute the scroll offset when a frame
	 * thumbnail is tapped.
	 */
	private int screenheight;
	//ads
	private AdView adView;
    private InterstitialAd interstitial;
	/**
	 * Cached permission state, set in onCreate and updated by onRequestPermissionsResult.
	 * pick_image reads these flags to decide whether it can start at once or must prompt first.
	 */
	private boolean camera_permission=false, storage_permission=false;
	/**
	 * Request code for PrismaActivity; onActivityResult reads its result from
	 * Utility.resultBitmap.
	 */
	public static final int PRISMA_REQUEST_CODE = 10;
	/**
	 * Set to 1 when the camera was chosen but a permission was missing, and to 0 when the gallery
	 * was chosen without storage. A grant for request code 1 then opens the camera instead of the
	 * gallery, and the flag is reset to 0 once used. It starts at 2, so a grant answering the
	 * request made in onCreate opens neither.
	 */
	private int int_camera = 2;
	/**
	 * Set to 1 when back is pressed on the main toolbar. When the interstitial is closed, this
	 * value makes the listener finish the screen instead of loading a new ad.
	 */
	private int int_backPress = 0;
	/**
	 * "S1", "S2" or "S3", read from preferences, choosing frames 1-5, 6-10 or 11-15 in
	 * frame_images. It is null when the preferences hold no "Type" entry.
	 */
	private String str_type;
    /**
     * Subfolder under the public Pictures directory used by the API 19 camera path and by
     * saveBitmap; it also serves as the log tag.
     */
    private static final String IMAGE_DIRECTORY_NAME = "PhotoFrames";
    private static final int MEDIA_TYPE_IMAGE = 1;
	/**
	 * Absolute path of the temp file that the camera writes to on API 20 and later;
	 * LoadCameraImage reads the photo back from it.
	 */
	private String mCurrentPhotoPath;

	/**
	 * Builds the whole screen, then checks permissions. Everything runs inside one try with an
	 * empty catch, so an exception thrown by any step ends setup at that step.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editorlayout);
		try {
            /* Get the Screen density */
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// screenheight is used only for the thumbnail scroll offset. height and width come
			// from the metrics and size the text bitmap.
			screenheight = getWindowManager().getDefaultDisplay().getHeight();
			height = metrics.heightPixels;
			width = metrics.widthPixels;
            /* Get the previous set of data */
			settings = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
			str_type = settings.getString("Type", null);
			// The setup calls below run in order. frames() changes the visibility of ll_effects
			// and ll_emoticons, which effects() and emoticons() look up, so it must come after
			// both. adZ() needs the adView from the layout.
			int_backPress = 0;

			/* Set the Buttons Elements */
			init();
			/* Set the Effect Buttons Elements */
			effects();
			/* Set the Emoticons Buttons Elements */
			emoticons();
			/* Set the Frames Buttons Elements */
			frames();
			/* show the ads */
			adZ();
            /* Set the progress dialog to save and shares the image */
			progress_dialog = new Dialog(PreSingleEditorActivity.this);
			// The dialog is built once here and reused by every background task, so it must exist
			// before any of them can start.
			progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progress_dialog.setContentView(R.layout.progress_dialog);
			progress_dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
			/* Check the permissions for the camera permission and write external storage permission*/
			if (ContextCompat.checkSelfPermission(PreSingleEditorActivity.this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(PreSingleEditorActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Request code 2 asks for both permissions, 0 for the camera only and 1 for
				// storage only, and onRequestPermissionsResult branches on these codes. The flags
				// record what is already granted, so pick_image can start at once or prompt only
				// for what is missing.
				camera_permission = false;
				storage_permission = false;
				ActivityCompat.requestPermissions(PreSingleEditorActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			} else if (ContextCompat.checkSelfPermission(PreSingleEditorActivity.this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				camera_permission = false;
				storage_permission = true;
				ActivityCompat.requestPermissions(PreSingleEditorActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
			} else if (ContextCompat.checkSelfPermission(PreSingleEditorActivity.this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				storage_permission = false;
				camera_permission = true;
				ActivityCompat.requestPermissions(PreSingleEditorActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
			} else {
				camera_permission = true;
				storage_permission = true;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Updates the cached permission flags from the user's answer. For codes 0 and 1 it can also
	 * continue the action that raised the prompt, as recorded in int_camera. Example: a camera tap
	 * with storage missing sets int_camera to 1 and asks with code 1. A grant then sets
	 * storage_permission, resets int_camera to 0 and calls captureImage.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		if (requestCode == 0) {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				camera_permission = true;
				// A grant for code 0 opens the camera only when the prompt came from the camera
				// button, not from onCreate.
				if (int_camera == 1)
					captureImage();
			}
		} else if (requestCode == 1) {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				storage_permission = true;
				// int_camera tells whether the storage prompt was raised for the camera (1) or for
				// the gallery (0). A grant for code 1 raised from onCreate (2) opens neither.
				if (int_camera == 0) {
					pickFromGallery();
				}else if (int_camera == 1){
					int_camera = 0;
					captureImage();
				}
			}
		}
		else if (requestCode == 2) {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0) {
				for (int i = 0; i <= grantResults.length; i++) {
					// Results come in the order of the request made in onCreate: index 0 is CAMERA
					// and index 1 is WRITE_EXTERNAL_STORAGE.
					if (i == 0) {
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							camera_permission = true;
						}else {
							camera_permission = false;
						}
					}else if (i==1){
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							storage_permission = true;
						}else {
							storage_permission = false;
						}
					}

				}
			}
		}
	}

	// Ads function
	private void adZ() {
		// Loads the banner and prepares one interstitial. The listener logs each ad event and,
		// when the ad is closed, either preloads the next interstitial or finishes the activity.
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
		interstitial = new InterstitialAd(PreSingleEditorActivity.this);
		interstitial.setAdUnitId(getResources().getString(R.string.ad_unit_full_id));

		// The interstitial starts loading now, so load_ads can show it on a later mode button
		// press if the load has finished by then.
		requestNewInterstitial();
		interstitial.setAdListener(new AdListener() {
			public void onAdImpression() {
				super.onAdImpression();
			}

			public void onAdClicked() {
				super.onAdClicked();
				sendGoogleAdsAnalytic("PreSingleEditor: AdClicked");
			}

			@Override
			public void onAdLoaded() {
				sendGoogleAdsAnalytic("PreSingleEditor: AdLoaded");
			}

			@Override
			public void onAdFailedToLoad(int i) {
				sendGoogleAdsAnalytic("PreSingleEditor: AdFailedToLoad");
			}

			@Override
			public void onAdOpened() {
				sendGoogleAdsAnalytic("PreSingleEditor: AdOpened");
			}

			@Override
			public void onAdLeftApplication() {
				sendGoogleAdsAnalytic("PreSingleEditor: AdLeftApplication");
			}

			public void onAdClosed() {
				sendGoogleAdsAnalytic("PreSingleEditor: AdClosed");
				// int_backPress is 1 only after onBackPressed has shown this ad, so closing it
				// leaves the screen. Otherwise a new ad is requested, so that a later load_ads
				// call can find one loaded.
				if (int_backPress == 0) {
					requestNewInterstitial();
				} else {
					finish();
				}

			}
		});
	}

	// init the buttons
	private void init() {
		// Looks up the toolbar and photo views and routes every button to onClick. photo_img_one
		// and img_control_text start disabled, so they take no touches until a photo is loaded or
		// text mode opens.
		ll_frames = (LinearLayout) findViewById(R.id.frame_layout);
		frame_sv = (ScrollView) findViewById(R.id.scv_frame);
		frame_photo = (RelativeLayout) findViewById(R.id.photo_frame);
		img_control_text = (TouchImageView) findViewById(R.id.image_text);
		img_control_text.setEnabled(false);
		img_control_text.setClickable(false);
		photo_img_one = (TouchImageView) findViewById(R.id.image_photo);
		photo_img_one.setClickable(false);
		photo_img_one.setEnabled(false);
		photo_img_one.setScaleType(ImageView.ScaleType.FIT_XY);
		// bm_bitmap is still null at this point, so the photo view starts empty.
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

		btn_imgDel=(Button)findViewById(R.id.btn_ImageDel);
		btn_imgDel.setOnClickListener(this);
		// The delete-image button starts hidden, and every toolbar state below sets it to GONE
		// again.
		btn_imgDel.setVisibility(View.GONE);
		
	}

	//Effects functions
	private void effects() {
		// Binds the twenty-one effect buttons to onClick. show_effects gives them their preview
		// drawables and effectsHide clears those drawables again.
		ll_effects=(LinearLayout)findViewById(R.id.effects_list);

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
	 * Runs on every return to the screen, including after the camera, gallery and PrismaActivity
	 * screens, so the frame and photo offset are applied again from Utility.int_allpre_num.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setFrame();
	}

	private void setFrame() {
		// The Handler is created here on the UI thread. The worker thread only posts to it, so the
		// background and offset changes below run on the UI thread.
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Maps the 0-based index to drawable ps_(index+1), then shifts the
							// photo. Example: index 7 sets ps_8 and frameSetting(7) moves the
							// photo 250 pixels left. An index outside 0-14 leaves both the
							// background and the translation as they were.
							if (Utility.int_allpre_num == 0) {
								frame_photo.setBackgroundResource(R.drawable.ps_1);
							} else if (Utility.int_allpre_num == 1) {
								frame_photo.setBackgroundResource(R.drawable.ps_2);
							} else if (Utility.int_allpre_num == 2) {
								frame_photo.setBackgroundResource(R.drawable.ps_3);
							} else if (Utility.int_allpre_num == 3) {
								frame_photo.setBackgroundResource(R.drawable.ps_4);
							} else if (Utility.int_allpre_num == 4) {
								frame_photo.setBackgroundResource(R.drawable.ps_5);
							} else if (Utility.int_allpre_num == 5) {
								frame_photo.setBackgroundResource(R.drawable.ps_6);
							} else if (Utility.int_allpre_num == 6) {
								frame_photo.setBackgroundResource(R.drawable.ps_7);
							} else if (Utility.int_allpre_num == 7) {
								frame_photo.setBackgroundResource(R.drawable.ps_8);
							} else if (Utility.int_allpre_num == 8) {
								frame_photo.setBackgroundResource(R.drawable.ps_9);
							} else if (Utility.int_allpre_num == 9) {
								frame_photo.setBackgroundResource(R.drawable.ps_10);
							} else if (Utility.int_allpre_num == 10) {
								frame_photo.setBackgroundResource(R.drawable.ps_11);
							} else if (Utility.int_allpre_num == 11) {
								frame_photo.setBackgroundResource(R.drawable.ps_12);
							} else if (Utility.int_allpre_num == 12) {
								frame_photo.setBackgroundResource(R.drawable.ps_13);
							} else if (Utility.int_allpre_num == 13) {
								frame_photo.setBackgroundResource(R.drawable.ps_14);
							} else if (Utility.int_allpre_num == 14) {
								frame_photo.setBackgroundResource(R.drawable.ps_15);
							}
							frameSetting(Utility.int_allpre_num);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new Thread(runnable).start();
	}

	// emoticons
	private void emoticons() {
		// Binds the sticker list, the drop-to-delete bar and the twenty draggable sticker views.
		// The twenty touch listeners run the same code and differ only in their view and flag.
		ll_emoticons = (LinearLayout) findViewById(R.id.control_list);
		control_layout = (RelativeLayout) findViewById(R.id.ll_menu_frame);
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
		// img0 is the delete icon; it gets no click listener and only has its background switched
		// during drags.
		img0=(ImageView)findViewById(R.id.control_0);
        img1 = (ImageView) findViewById(R.id.control_1);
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

		img_control_1 = (ImageView) findViewById(R.id.img_control_1);
		// Drag handling for sticker 1, which the other nineteen stickers copy. The listener runs
		// only while the view is enabled, so emoticons_disable_enable decides when stickers can
		// move.
		img_control_1.setOnTouchListener(new View.OnTouchListener() {

			// DownPT is where the finger touched inside the view. StartPT is the view's position
			// in its parent.
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Records the touch point and the current view position, so each move is measured
				// from them.
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_1.getX(),
							img_control_1.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					// Event coordinates are relative to the view, which moves with the finger, so
					// StartPT is refreshed after each move while DownPT stays fixed. Example: the
					// finger goes down at (50,50) on a view at (200,300). A move reported at
					// (60,45) gives a delta of (10,-5) and places the view at (210,295).
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_1.setX((int) (StartPT.x + mv.x));
					img_control_1.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_1.getX(),
							img_control_1.getY());
					// When the view's top is above y 40 in its parent, the delete bar shows its
					// selected look and the sticker is hidden with its flag set to 0. The sticker
					// is also parked at (100,100), which is where it reappears when its thumbnail
					// is tapped again.
					if (img_control_1.getY() < 40) {
						delete_background_selected();
						int_image1 = 0;
						img_control_1.setVisibility(View.GONE);
						img_control_1.setX(100);
						img_control_1.setY(100);

					} else {
						// Below that line the delete bar keeps its normal look and the sticker
						// stays visible with its flag set to 1.
						delete_background();
						int_image1 = 1;
						img_control_1.setVisibility(View.VISIBLE);
					}
					break;
				// Lifting the finger hides the delete bar again.
				case MotionEvent.ACTION_UP:
					call_images_background();
					break;
				}
				// Returning true takes ownership of the gesture, so this listener keeps receiving
				// the MOVE and UP events.
				return true;
			}
		});

		// Sticker 2 uses the same drag and drop-to-delete rules as sticker 1, with flag
		// int_image2.
		img_control_2 = (ImageView) findViewById(R.id.img_control_2);
		img_control_2.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_2.getX(),
							img_control_2.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_2.setX((int) (StartPT.x + mv.x));
					img_control_2.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_2.getX(),
							img_control_2.getY());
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
				}
				return true;
			}
		});

		// Sticker 3 uses the same rules, with flag int_image3.
		img_control_3 = (ImageView) findViewById(R.id.img_control_3);
		img_control_3.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_3.getX(),
							img_control_3.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_3.setX((int) (StartPT.x + mv.x));
					img_control_3.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_3.getX(),
							img_control_3.getY());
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
				}
				return true;
			}
		});
		// Sticker 4 uses the same rules, with flag int_image4.
		img_control_4 = (ImageView) findViewById(R.id.img_control_4);
		img_control_4.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_4.getX(),
							img_control_4.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_4.setX((int) (StartPT.x + mv.x));
					img_control_4.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_4.getX(),
							img_control_4.getY());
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
				}
				return true;
			}
		});

		// Sticker 5 uses the same rules, with flag int_image5.
		img_control_5 = (ImageView) findViewById(R.id.img_control_5);
		img_control_5.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_5.getX(),
							img_control_5.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_5.setX((int) (StartPT.x + mv.x));
					img_control_5.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_5.getX(),
							img_control_5.getY());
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
				}
				return true;
			}
		});
		// Sticker 6 uses the same rules, with flag int_image6.
		img_control_6 = (ImageView) findViewById(R.id.img_control_6);
		img_control_6.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_6.getX(),
							img_control_6.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_6.setX((int) (StartPT.x + mv.x));
					img_control_6.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_6.getX(),
							img_control_6.getY());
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
				}
				return true;
			}
		});
		// Sticker 7 uses the same rules, with flag int_image7.
		img_control_7 = (ImageView) findViewById(R.id.img_control_7);
		img_control_7.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_7.getX(),
							img_control_7.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_7.setX((int) (StartPT.x + mv.x));
					img_control_7.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_7.getX(),
							img_control_7.getY());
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
				}
				return true;
			}
		});
		// Sticker 8 uses the same rules, with flag int_image8.
		img_control_8 = (ImageView) findViewById(R.id.img_control_8);
		img_control_8.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_8.getX(),
							img_control_8.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_8.setX((int) (StartPT.x + mv.x));
					img_control_8.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_8.getX(),
							img_control_8.getY());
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
				}
				return true;
			}
		});
		// Sticker 9 uses the same rules, with flag int_image9.
		img_control_9 = (ImageView) findViewById(R.id.img_control_9);
		img_control_9.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_9.getX(),
							img_control_9.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_9.setX((int) (StartPT.x + mv.x));
					img_control_9.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_9.getX(),
							img_control_9.getY());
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
				}
				return true;
			}
		});

		// Sticker 10 uses the same rules, with flag int_image10.
		img_control_10 = (ImageView) findViewById(R.id.img_control_10);
		img_control_10.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_10.getX(),
							img_control_10.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_10.setX((int) (StartPT.x + mv.x));
					img_control_10.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_10.getX(),
							img_control_10.getY());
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
				}
				return true;
			}
		});
		// Sticker 11 uses the same rules, with flag int_image11.
		img_control_11 = (ImageView) findViewById(R.id.img_control_11);
		img_control_11.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_11.getX(),
							img_control_11.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_11.setX((int) (StartPT.x + mv.x));
					img_control_11.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_11.getX(),
							img_control_11.getY());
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

				}
				return true;
			}
		});
		// Sticker 12 uses the same rules, with flag int_image12.
		img_control_12 = (ImageView) findViewById(R.id.img_control_12);
		img_control_12.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_12.getX(),
							img_control_12.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_12.setX((int) (StartPT.x + mv.x));
					img_control_12.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_12.getX(),
							img_control_12.getY());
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
				}
				return true;
			}
		});
		// Sticker 13 uses the same rules, with flag int_image13.
		img_control_13 = (ImageView) findViewById(R.id.img_control_13);
		img_control_13.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_13.getX(),
							img_control_13.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_13.setX((int) (StartPT.x + mv.x));
					img_control_13.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_13.getX(),
							img_control_13.getY());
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
				}
				return true;
			}
		});
		// Sticker 14 uses the same rules, with flag int_image14.
		img_control_14 = (ImageView) findViewById(R.id.img_control_14);
		img_control_14.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_14.getX(),
							img_control_14.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_14.setX((int) (StartPT.x + mv.x));
					img_control_14.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_14.getX(),
							img_control_14.getY());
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
				}
				return true;
			}
		});
		// Sticker 15 uses the same rules, with flag int_image15.
		img_control_15 = (ImageView) findViewById(R.id.img_control_15);
		img_control_15.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_15.getX(),
							img_control_15.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_15.setX((int) (StartPT.x + mv.x));
					img_control_15.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_15.getX(),
							img_control_15.getY());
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
				}
				return true;
			}
		});
		// Sticker 16 uses the same rules, with flag int_image16.
		img_control_16 = (ImageView) findViewById(R.id.img_control_16);
		img_control_16.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_16.getX(),
							img_control_16.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_16.setX((int) (StartPT.x + mv.x));
					img_control_16.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_16.getX(),
							img_control_16.getY());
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
				}
				return true;
			}
		});
		// Sticker 17 uses the same rules, with flag int_image17.
		img_control_17 = (ImageView) findViewById(R.id.img_control_17);
		img_control_17.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_17.getX(),
							img_control_17.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_17.setX((int) (StartPT.x + mv.x));
					img_control_17.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_17.getX(),
							img_control_17.getY());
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
				}
				return true;
			}
		});
		// Sticker 18 uses the same rules, with flag int_image18.
		img_control_18 = (ImageView) findViewById(R.id.img_control_18);
		img_control_18.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_18.getX(),
							img_control_18.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_18.setX((int) (StartPT.x + mv.x));
					img_control_18.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_18.getX(),
							img_control_18.getY());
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
				}
				return true;
			}
		});
		// Sticker 19 uses the same rules, with flag int_image19.
		img_control_19 = (ImageView) findViewById(R.id.img_control_19);
		img_control_19.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_19.getX(),
							img_control_19.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_19.setX((int) (StartPT.x + mv.x));
					img_control_19.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_19.getX(),
							img_control_19.getY());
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
				}
				return true;
			}
		});
		// Sticker 20 uses the same rules, with flag int_image20.
		img_control_20 = (ImageView) findViewById(R.id.img_control_20);
		img_control_20.setOnTouchListener(new View.OnTouchListener() {

			PointF DownPT = new PointF();
			PointF StartPT = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_20.getX(),
							img_control_20.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_20.setX((int) (StartPT.x + mv.x));
					img_control_20.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_20.getX(),
							img_control_20.getY());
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
				}
				return true;
			}
		});
	}

	/**
	 * Shows the camera-or-gallery chooser. If the needed permissions are already cached as
	 * granted, the pick starts at once. Otherwise the chooser records in int_camera which source
	 * to open, asks for the missing permission, and onRequestPermissionsResult carries on. The
	 * dialog is dismissed in every branch after the tap.
	 */
	private void pick_image(Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_layout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		ImageView img_camera = (ImageView) dialog.findViewById(R.id.dialog_img_camera);
		ImageView img_gallery = (ImageView) dialog.findViewById(R.id.dialog_img_gallery);

		img_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// A capture needs both the camera and storage permissions, while a gallery pick
				// needs only storage.
				if (camera_permission && storage_permission){
					sendGoogleAnalytic("Camera Image for frame : " + (1));
					captureImage();
				}else if (!camera_permission){
					// The camera permission is checked before storage, so when both are missing
					// only the camera prompt is raised on this tap.
					int_camera = 1;
					if (ContextCompat.checkSelfPermission(PreSingleEditorActivity.this,
							Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(PreSingleEditorActivity.this,
								new String[]{Manifest.permission.CAMERA}, 0);
					}
				}else if (!storage_permission){
					// int_camera is 1 here as well, so a storage grant for code 1 goes on to
					// captureImage.
					int_camera = 1;
					if (ContextCompat.checkSelfPermission(PreSingleEditorActivity.this,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(PreSingleEditorActivity.this,
								new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
					}
				}
				dialog.dismiss();
			}
		});

		img_gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (storage_permission){
					sendGoogleAnalytic("Gallery Image for frame : " + (1));
					pickFromGallery();
				}else {
					// int_camera 0 makes a storage grant for code 1 open the gallery.
					int_camera = 0;
					if (ContextCompat.checkSelfPermission(PreSingleEditorActivity.this,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(PreSingleEditorActivity.this,
								new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
					}
				}

				dialog.dismiss();
			}
		});

		// The listener returns true for every key, so the dialog does no key handling of its own.
		// Back finishes the whole screen rather than just the dialog, and each key event shows the
		// "Please wait" toast.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					dialog.dismiss();
				}
				Toast.makeText(PreSingleEditorActivity.this, "Please wait", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		// Display the dialog
		dialog.show();
	}

	// Gallery Picture
	private void pickFromGallery() {
		str_image_type = "1";
		// Create an intent to pick file as per specified type.
		Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		photoPickerIntent.setType("image/*");
		startActivityForResult(Intent.createChooser(photoPickerIntent, "Choose a Picture"), ACTION_REQUEST_GALLERY);
	}

    // Captures a Camera Picture
	private void captureImage() {
		str_image_type = "2";
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mImageCaptureUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			startActivityForResult(takePictureIntent, PICK_FROM_CAMERA);
		} else {
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Ensure that there's a camera activity to handle the intent
			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
				// Create the File where the photo should go
				File photoFile = null;
				// A failure to create the file leaves photoFile null, and then no camera screen is
				// started.
				try {
					photoFile = createImageFile();
				}catch (IOException ex) {
				}
				// Continue only if the File was successfully created
				if (photoFile != null) {
					// The authority string must match that of this app's FileProvider declaration,
					// or getUriForFile throws.
					Uri photoURI = FileProvider.getUriForFile(PreSingleEditorActivity.this,
							"com.bradania.seaframesdual.fileprovider",
							photoFile);
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
					startActivityForResult(takePictureIntent, PICK_FROM_CAMERA);
				}
			}
		}
	}

	/**
	 * File.createTempFile puts a generated number between the prefix and the suffix. This gives
	 * names such as JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg, so two captures in the same second still
	 * get different files.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		// Files in this app-specific directory need no storage permission to write. When the
		// directory is null, createTempFile falls back to the default temporary directory.
		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
		);
		// Save the path for loading the captured photo
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}


	/**
	 * mImageCaptureUri and mCurrentPhotoPath must survive activity recreation while the camera app
	 * is in front, because the API 19 and the later branch of onActivityResult read them.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//save file url in bundle as it will be null on screen orientation changes
		outState.putParcelable("file_uri", mImageCaptureUri);
		outState.putString("photo_path", mCurrentPhotoPath);
	}

	/**
	 * Restores the two capture fields saved by onSaveInstanceState after the activity has been
	 * recreated.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		//get the file url
		mImageCaptureUri = savedInstanceState.getParcelable("file_uri");
		mCurrentPhotoPath = savedInstanceState.getString("photo_path");
	}

	/**
	 * Creating file uri to store image/video
	 */
	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * returning image / video
	 */
	private static File getOutputMediaFile(int type) {

		// External sdcard location
		File mediaStorageDir = new File(
				Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// mkdirs returns false when the directory cannot be made, and then no file is
			// returned.
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME
						+ " directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		File mediaFile;
		// Only MEDIA_TYPE_IMAGE yields a file, named IMG_<yyyyMMdd_HHmmss>.jpg, so two captures in
		// the same second share a name.
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else {
			return null;
		}
		return mediaFile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the camera, gallery and PrismaActivity results. Any result other than RESULT_OK
		// is ignored and leaves the current photo in place.
		if (requestCode==PICK_FROM_CAMERA){
			if (resultCode == Activity.RESULT_OK) {
				// This branch must follow the same API split as captureImage: mImageCaptureUri is
				// filled on API 19 and lower, mCurrentPhotoPath on later versions.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
					try {
						loadAsync(mImageCaptureUri);
					} catch (Exception e) {
					}
				} else {
					LoadCameraImage();
				}
			}
		}
		else if (requestCode==ACTION_REQUEST_GALLERY){
			if (resultCode == Activity.RESULT_OK) {
				try {
					// data.getData() is the URI of the chosen image. The catch also absorbs a null
					// data intent.
					loadAsync(data.getData());
				} catch (Exception e) {
				}
			}
		}else if (requestCode==PRISMA_REQUEST_CODE){
			if (resultCode == Activity.RESULT_OK) {
				// Only bm_bitmap_prisma takes the PrismaActivity result. bm_bitmap keeps the photo
				// as loaded, so later effects start from that photo, while an effect cancel shows
				// the PrismaActivity result.
				bm_bitmap_prisma = Utility.resultBitmap;
				photo_img_one.setImageBitmap(bm_bitmap_prisma);
				photo_img_one.setMaxZoom(4f);
				photo_img_one.setClickable(true);
				photo_img_one.setEnabled(true);
				photo_img_one.setScaleType(ImageView.ScaleType.MATRIX);
			}
		}
	}

	/**
	 * Decodes the captured file on the UI thread at full size, passes it through
	 * Utility.getResizedBitmap with 400, shows it as a zoomable photo, and then offers the
	 * PrismaActivity dialog. An IOException leaves the view unchanged.
	 */
	private void LoadCameraImage() {
        /* Get Uri from file path */
		Uri uri = Uri.parse(mCurrentPhotoPath);
		// Uri.parse on a plain absolute path gives a URI whose getPath() is that same path, so
		// this opens the file named by mCurrentPhotoPath.
		File file = new File(uri.getPath());
		try {
			FileInputStream in = new FileInputStream(file);
			bm_bitmap = BitmapFactory.decodeStream(in);
			// The stream is closed before resizing, since only the decoded bitmap is needed from
			// here on.
			in.close();
			bm_bitmap = Utility.getResizedBitmap(bm_bitmap, 400);
			// Both fields point to the same bitmap, so an effect cancel shows this photo as
			// loaded.
			bm_bitmap_prisma = bm_bitmap;
			photo_img_one.setImageBitmap(bm_bitmap);
			photo_img_one.setMaxZoom(4f);
			photo_img_one.setClickable(true);
			photo_img_one.setEnabled(true);
			photo_img_one.setScaleType(ImageView.ScaleType.MATRIX);

			showDialogPrisma(PreSingleEditorActivity.this,
					"Do you want prissma effect on your selected image?");
		} catch (IOException e) {
		}
	}

    /* This method loads the image from the URI */
	private void loadAsync(Uri uri) {
        /*  Before loading the new image, remove the current one to free up memory. */
		Drawable d = photo_img_one.getDrawable();
		// The displayed bitmap is recycled and the view and the fields that may hold it are
		// cleared before the new load. The clearing matters because drawing a recycled bitmap
		// throws; a load that fails leaves the slot empty.
		if (d != null) {
			if (d instanceof BitmapDrawable) {
				if (((BitmapDrawable) photo_img_one.getDrawable()).getBitmap() != null) {
					((BitmapDrawable) photo_img_one.getDrawable()).getBitmap().recycle();
				}
			}
		}
		photo_img_one.setImageDrawable(null);
		bm_bitmap = bm_bitmap_prisma = null;

        /* Load the image in the background */
		new DownloadAsync().execute(uri);
	}

	/**
	 * Loads the picked image off the UI thread, with progress_dialog showing from onPreExecute
	 * until onPostExecute. The decoding route comes from str_image_type. The onCancel hook cancels
	 * the task when it is registered on a dialog that gets cancelled.
	 */
	class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements DialogInterface.OnCancelListener {
		/**
		 * Kept so that the failure toast can name the URI that did not load.
		 */
		private Uri mUri;
		private int imageWidth, imageHeight;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress_dialog.show();
		}

		@Override
		protected Bitmap doInBackground(Uri... params) {

			Bitmap bitmap = null;
			mUri = params[0];
			try {
				// "1" (gallery) decodes the whole image through MediaStore from the content URI.
				if (str_image_type.equalsIgnoreCase("1")) {
					bitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), mUri);
				} else if (str_image_type.equalsIgnoreCase("2")) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.outWidth = imageWidth;
					options.outHeight = imageHeight;
					// "2" (API 19 camera) decodes at one eighth of the width and height. Example:
					// a 4000x3000 photo comes out as 500x375, which is 1/64 of the pixels.
					options.inSampleSize = 8;
					bitmap = BitmapFactory.decodeFile(mUri.getPath(), options);

				}

			} catch (Exception e) {
				// Any decoding failure leaves bitmap null, which onPostExecute reports with a
				// toast.
				e.printStackTrace();
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bm) {
			super.onPostExecute(bm);
			// hide rather than dismiss, because the same dialog instance is shown again by later
			// tasks.
			progress_dialog.hide();
			// On success the same steps run as in LoadCameraImage: resize with 400, set both photo
			// fields, make the photo zoomable and offer PrismaActivity.
			if (bm != null) {
				try {
					bm_bitmap = Utility.getResizedBitmap(bm, 400);
					bm_bitmap_prisma = bm_bitmap;
					photo_img_one.setImageBitmap(bm_bitmap);
					photo_img_one.setMaxZoom(4f);
					photo_img_one.setClickable(true);
					photo_img_one.setEnabled(true);
					photo_img_one
							.setScaleType(ImageView.ScaleType.MATRIX);

					showDialogPrisma(PreSingleEditorActivity.this,
							"Do you want prissma effect on your selected image?");

				} catch (Exception e) {
				}
			} else {
				Toast.makeText(PreSingleEditorActivity.this,
						"Failed to load image " + mUri, Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			this.cancel(true);
		}

		protected void onCancelled() {
			super.onCancelled();
		}

	}

	/**
	 * Brings the bottom panel back to the frame list and rebuilds the thumbnails. It runs at
	 * startup and in every yes and cancel handler, so leaving any mode ends on the frame strip.
	 */
	private void frames() {
		ll_frames.setVisibility(View.VISIBLE);
		ll_effects.setVisibility(View.GONE);
		ll_emoticons.setVisibility(View.GONE);
		frame_images();
	}

	/**
	 * Switches the bottom panel to the effect list. The sticker list backgrounds are cleared and
	 * dragging of stickers is turned off, so stickers stay where they are while effects are
	 * chosen. Then the u1-u21 previews are put on the twenty-one buttons.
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
	 * Background resource 0 removes the preview drawable from each effect button while the effect
	 * list is not in use.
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

    // show the Emoticons images
	private void show_emoticons() {
		// Clears the effect previews, turns sticker dragging on, and shows the sticker list and
		// control_layout. The twenty list thumbnails get e1-e20, the same drawables that
		// images_visibility puts on the matching sticker views.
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
	 * Removes the background drawable of the twenty list thumbnails; the e1-e20 images set by
	 * show_emoticons stay.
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
	 * A disabled view does not call its OnTouchListener, so false freezes every sticker in place
	 * and true lets all of them be dragged. Visibility and the int_imageN flags are not touched.
	 */
	private void emoticons_disable_enable(boolean value) {
		img_control_1.setEnabled(value);
		img_control_1.setClickable(value);

		img_control_2.setEnabled(value);
		img_control_2.setClickable(value);

		img_control_3.setEnabled(value);
		img_control_3.setClickable(value);

		img_control_4.setEnabled(value);
		img_control_4.setClickable(value);

		img_control_5.setEnabled(value);
		img_control_5.setClickable(value);

		img_control_6.setEnabled(value);
		img_control_6.setClickable(value);

		img_control_7.setEnabled(value);
		img_control_7.setClickable(value);

		img_control_8.setEnabled(value);
		img_control_8.setClickable(value);

		img_control_9.setEnabled(value);
		img_control_9.setClickable(value);

		img_control_10.setEnabled(value);
		img_control_10.setClickable(value);

		img_control_11.setEnabled(value);
		img_control_11.setClickable(value);

		img_control_12.setEnabled(value);
		img_control_12.setClickable(value);

		img_control_13.setEnabled(value);
		img_control_13.setClickable(value);

		img_control_14.setEnabled(value);
		img_control_14.setClickable(value);

		img_control_15.setEnabled(value);
		img_control_15.setClickable(value);

		img_control_16.setEnabled(value);
		img_control_16.setClickable(value);

		img_control_17.setEnabled(value);
		img_control_17.setClickable(value);

		img_control_18.setEnabled(value);
		img_control_18.setClickable(value);

		img_control_19.setEnabled(value);
		img_control_19.setClickable(value);

		img_control_20.setEnabled(value);
		img_control_20.setClickable(value);

	}

	/**
	 * Matches the clicked view by identity against the stored fields in one else-if chain. The
	 * mode buttons for emoticons, text and effect first show an interstitial if one is loaded,
	 * then set str_btn_type and switch the toolbar. Yes and cancel read str_btn_type to leave the
	 * current mode, effect buttons pass their number as a string to the effects task, and list
	 * thumbnails toggle their sticker.
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_camera) {
			pick_image(PreSingleEditorActivity.this);
		} else if (v == btn_emoticons) {
			// load_ads shows an interstitial only if one has finished loading; otherwise the mode
			// opens without an ad.
			load_ads();
			sendGoogleAnalytic("Emoji Button Pressed");
			str_btn_type = "emoticons";
            /* Hide the Emoticons Button from the screen */
			btn_hide_emoticons();
			show_emoticons();
		} else if (v == btn_text) {
			load_ads();
			sendGoogleAnalytic("Text Button Pressed");
			str_btn_type = "text";
			btn_hide();
            /* show the text dialog */
			dialog_Text();
		} else if (v == btn_save) {
			// Save shows no ad. The saves task captures rl_main as it is right now, including any
			// open mode overlay.
			sendGoogleAnalytic("Save Button Pressed");
            /* Save the image to the SD Card */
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
			// With str_btn_type "", yes and cancel do nothing apart from the click itself.
			if (str_btn_type.equalsIgnoreCase("text")) {
				sendGoogleAnalytic("Text Yes Button Pressed");
				btn_show();
			} else if (str_btn_type.equalsIgnoreCase("emoticons")){
				sendGoogleAnalytic("Emoji Yes Button Pressed");
				btn_show_emoticons();
			}else if (str_btn_type.equalsIgnoreCase("effect")){
				sendGoogleAnalytic("Effect Yes Button Pressed");
				btn_show_effects();
			}
		} else if (v == btn_cancel) {
			if (str_btn_type.equalsIgnoreCase("text")) {
				sendGoogleAnalytic("Text Cancel Button Pressed");
				btn_cancel();
			} else if (str_btn_type.equalsIgnoreCase("emoticons")){
				sendGoogleAnalytic("Emoji Cancel Button Pressed");
				btn_cancel_emoticons();
			}else if (str_btn_type.equalsIgnoreCase("effect")){
				sendGoogleAnalytic("Effect Cancel Button Pressed");
				btn_cancel_effects();
			}
		} else if (v == btn_ef_1) {
			// The effect number travels as a string that effects.doInBackground matches against
			// "1" to "21".
			new effects().execute("1");

			sendGoogleAnalytic("Effect 1 Pressed");

		} else if (v == btn_ef_2) {
			new effects().execute("2");
			sendGoogleAnalytic("Effect 2 Pressed");
		} else if (v == btn_ef_3) {

			new effects().execute("3");
			sendGoogleAnalytic("Effect 3 Pressed");
		} else if (v == btn_ef_4) {
			new effects().execute("4");
			sendGoogleAnalytic("Effect 4 Pressed");
		} else if (v == btn_ef_5) {
			new effects().execute("5");
			sendGoogleAnalytic("Effect 5 Pressed");
		} else if (v == btn_ef_6) {
			new effects().execute("6");
			sendGoogleAnalytic("Effect 6 Pressed");
		} else if (v == btn_ef_7) {
			new effects().execute("7");
			sendGoogleAnalytic("Effect 7 Pressed");
		} else if (v == btn_ef_8) {
			new effects().execute("8");
			sendGoogleAnalytic("Effect 8 Pressed");
		} else if (v == btn_ef_9) {
			new effects().execute("9");
			sendGoogleAnalytic("Effect 9 Pressed");
		} else if (v == btn_ef_10) {
			new effects().execute("10");
			sendGoogleAnalytic("Effect 10 Pressed");
		} else if (v == btn_ef_11) {
			new effects().execute("11");
			sendGoogleAnalytic("Effect 11 Pressed");
		} else if (v == btn_ef_12) {
			new effects().execute("12");
			sendGoogleAnalytic("Effect 12 Pressed");
		} else if (v == btn_ef_13) {
			new effects().execute("13");
			sendGoogleAnalytic("Effect 13 Pressed");
		} else if (v == btn_ef_14) {
			new effects().execute("14");
			sendGoogleAnalytic("Effect 14 Pressed");
		} else if (v == btn_ef_15) {
			new effects().execute("15");
			sendGoogleAnalytic("Effect 15 Pressed");
		} else if (v == btn_ef_16) {
			new effects().execute("16");
			sendGoogleAnalytic("Effect 16 Pressed");
		} else if (v == btn_ef_17) {
			new effects().execute("17");
			sendGoogleAnalytic("Effect 17 Pressed");
		} else if (v == btn_ef_18) {
			new effects().execute("18");
			sendGoogleAnalytic("Effect 18 Pressed");
		} else if (v == btn_ef_19) {
			new effects().execute("19");
			sendGoogleAnalytic("Effect 19 Pressed");
		} else if (v == btn_ef_20) {
			new effects().execute("20");
			sendGoogleAnalytic("Effect 20 Pressed");
		} else if (v == btn_ef_21) {
			new effects().execute("21");
			sendGoogleAnalytic("Effect 21 Pressed");
		} else if (v == img1) {
			// images_visibility(n) toggles sticker n and the matching int_imageN flag.
			images_visibility(1);
			sendGoogleAnalytic("Emoji 1 Pressed");
		} else if (v == img2) {
			images_visibility(2);
			sendGoogleAnalytic("Emoji 2 Pressed");
		} else if (v == img3) {
			images_visibility(3);
			sendGoogleAnalytic("Emoji 3 Pressed");
		} else if (v == img4) {
			images_visibility(4);
			sendGoogleAnalytic("Emoji 4 Pressed");
		} else if (v == img5) {
			images_visibility(5);
			sendGoogleAnalytic("Emoji 5 Pressed");
		} else if (v == img6) {
			images_visibility(6);
			sendGoogleAnalytic("Emoji 6 Pressed");
		} else if (v == img7) {
			images_visibility(7);
			sendGoogleAnalytic("Emoji 7 Pressed");
		} else if (v == img8) {
			images_visibility(8);
			sendGoogleAnalytic("Emoji 8 Pressed");
		} else if (v == img9) {
			images_visibility(9);
			sendGoogleAnalytic("Emoji 9 Pressed");
		} else if (v == img10) {
			images_visibility(10);
			sendGoogleAnalytic("Emoji 10 Pressed");
		} else if (v == img11) {
			images_visibility(11);
			sendGoogleAnalytic("Emoji 11 Pressed");
		} else if (v == img12) {
			images_visibility(12);
			sendGoogleAnalytic("Emoji 12 Pressed");
		} else if (v == img13) {
			images_visibility(13);
			sendGoogleAnalytic("Emoji 13 Pressed");
		} else if (v == img14) {
			images_visibility(14);
			sendGoogleAnalytic("Emoji 14 Pressed");
		} else if (v == img15) {
			images_visibility(15);
			sendGoogleAnalytic("Emoji 15 Pressed");
		} else if (v == img16) {
			images_visibility(16);
			sendGoogleAnalytic("Emoji 16 Pressed");
		} else if (v == img17) {
			images_visibility(17);
			sendGoogleAnalytic("Emoji 17 Pressed");
		} else if (v == img18) {
			images_visibility(18);
			sendGoogleAnalytic("Emoji 18 Pressed");
		} else if (v == img19) {
			images_visibility(19);
			sendGoogleAnalytic("Emoji 19 Pressed");
		} else if (v == img20) {
			images_visibility(20);
			sendGoogleAnalytic("Emoji 20 Pressed");
		}

	}

	/**
	 * Shown on every MOVE event of a sticker drag and hidden again on UP.
	 */
	private void call_delete_background() {
		ll_delete.setVisibility(View.VISIBLE);
	}

	private void call_images_background() {
		ll_delete.setVisibility(View.GONE);
	}

	/**
	 * Normal look of the delete bar, used while the dragged sticker's top is at y 40 or below.
	 */
	private void delete_background() {
		ll_delete.setBackgroundResource(R.drawable.gradient);
		img0.setBackgroundResource(R.drawable.delete);
	}

	/**
	 * Selected look of the delete bar, used while the sticker's top is above y 40, which is the
	 * area where a drop hides the sticker.
	 */
	private void delete_background_selected() {
		ll_delete.setBackgroundResource(R.drawable.gradient_selected);
		img0.setBackgroundResource(R.drawable.delete_selected);
	}

	/**
	 * Toggles sticker a, from 1 to 20. With a flag of 0 it sets the sticker's eN background, shows
	 * it and sets the flag to 1; otherwise it hides the sticker and sets the flag to 0. Other
	 * values of a do nothing. The view keeps its last position, so a sticker shown again returns
	 * to where it was left, or to (100,100) after a delete drop.
	 */
	private void images_visibility(int a) {
		if (a == 1) {
			if (int_image1 == 0) {
				int_image1 = 1;
				img_control_1.setBackgroundResource(R.drawable.e1);
				img_control_1.setVisibility(View.VISIBLE);
			} else {
				int_image1 = 0;
				img_control_1.setVisibility(View.GONE);
			}
		} else if (a == 2) {
			if (int_image2 == 0) {
				int_image2 = 1;
				img_control_2.setBackgroundResource(R.drawable.e2);
				img_control_2.setVisibility(View.VISIBLE);
			} else {
				int_image2 = 0;
				img_control_2.setVisibility(View.GONE);
			}
		} else if (a == 3) {
			if (int_image3 == 0) {
				int_image3 = 1;
				img_control_3.setBackgroundResource(R.drawable.e3);
				img_control_3.setVisibility(View.VISIBLE);
			} else {
				int_image3 = 0;
				img_control_3.setVisibility(View.GONE);
			}
		} else if (a == 4) {
			if (int_image4 == 0) {
				int_image4 = 1;
				img_control_4.setBackgroundResource(R.drawable.e4);
				img_control_4.setVisibility(View.VISIBLE);
			} else {
				int_image4 = 0;
				img_control_4.setVisibility(View.GONE);
			}
		} else if (a == 5) {
			if (int_image5 == 0) {
				int_image5 = 1;
				img_control_5.setBackgroundResource(R.drawable.e5);
				img_control_5.setVisibility(View.VISIBLE);
			} else {
				int_image5 = 0;
				img_control_5.setVisibility(View.GONE);
			}
		} else if (a == 6) {
			if (int_image6 == 0) {
				int_image6 = 1;
				img_control_6.setBackgroundResource(R.drawable.e6);
				img_control_6.setVisibility(View.VISIBLE);
			} else {
				int_image6 = 0;
				img_control_6.setVisibility(View.GONE);
			}
		} else if (a == 7) {
			if (int_image7 == 0) {
				int_image7 = 1;
				img_control_7.setBackgroundResource(R.drawable.e7);
				img_control_7.setVisibility(View.VISIBLE);
			} else {
				int_image7 = 0;
				img_control_7.setVisibility(View.GONE);
			}
		} else if (a == 8) {
			if (int_image8 == 0) {
				int_image8 = 1;
				img_control_8.setBackgroundResource(R.drawable.e8);
				img_control_8.setVisibility(View.VISIBLE);
			} else {
				int_image8 = 0;
				img_control_8.setVisibility(View.GONE);
			}
		} else if (a == 9) {
			if (int_image9 == 0) {
				int_image9 = 1;
				img_control_9.setBackgroundResource(R.drawable.e9);
				img_control_9.setVisibility(View.VISIBLE);
			} else {
				int_image9 = 0;
				img_control_9.setVisibility(View.GONE);
			}
		} else if (a == 10) {
			if (int_image10 == 0) {
				int_image10 = 1;
				img_control_10.setBackgroundResource(R.drawable.e10);
				img_control_10.setVisibility(View.VISIBLE);

			} else {
				int_image10 = 0;
				img_control_10.setVisibility(View.GONE);

			}
		} else if (a == 11) {
			if (int_image11 == 0) {
				int_image11 = 1;
				img_control_11.setBackgroundResource(R.drawable.e11);
				img_control_11.setVisibility(View.VISIBLE);

			} else {
				int_image11 = 0;
				img_control_11.setVisibility(View.GONE);

			}
		} else if (a == 12) {
			if (int_image12 == 0) {
				int_image12 = 1;
				img_control_12.setBackgroundResource(R.drawable.e12);
				img_control_12.setVisibility(View.VISIBLE);

			} else {
				int_image12 = 0;
				img_control_12.setVisibility(View.GONE);

			}
		} else if (a == 13) {
			if (int_image13 == 0) {
				int_image13 = 1;
				img_control_13.setBackgroundResource(R.drawable.e13);
				img_control_13.setVisibility(View.VISIBLE);

			} else {
				int_image13 = 0;
				img_control_13.setVisibility(View.GONE);

			}
		} else if (a == 14) {
			if (int_image14 == 0) {
				int_image14 = 1;
				img_control_14.setBackgroundResource(R.drawable.e14);
				img_control_14.setVisibility(View.VISIBLE);

			} else {
				int_image14 = 0;
				img_control_14.setVisibility(View.GONE);

			}
		} else if (a == 15) {
			if (int_image15 == 0) {
				int_image15 = 1;
				img_control_15.setBackgroundResource(R.drawable.e15);
				img_control_15.setVisibility(View.VISIBLE);

			} else {
				int_image15 = 0;
				img_control_15.setVisibility(View.GONE);

			}
		} else if (a == 16) {
			if (int_image16 == 0) {
				int_image16 = 1;
				img_control_16.setBackgroundResource(R.drawable.e16);
				img_control_16.setVisibility(View.VISIBLE);

			} else {
				int_image16 = 0;
				img_control_16.setVisibility(View.GONE);

			}
		} else if (a == 17) {
			if (int_image17 == 0) {
				int_image17 = 1;
				img_control_17.setBackgroundResource(R.drawable.e17);
				img_control_17.setVisibility(View.VISIBLE);

			} else {
				int_image17 = 0;
				img_control_17.setVisibility(View.GONE);

			}
		} else if (a == 18) {
			if (int_image18 == 0) {
				int_image18 = 1;
				img_control_18.setBackgroundResource(R.drawable.e18);
				img_control_18.setVisibility(View.VISIBLE);

			} else {
				int_image18 = 0;
				img_control_18.setVisibility(View.GONE);

			}
		} else if (a == 19) {
			if (int_image19 == 0) {
				int_image19 = 1;
				img_control_19.setBackgroundResource(R.drawable.e19);
				img_control_19.setVisibility(View.VISIBLE);

			} else {
				int_image19 = 0;
				img_control_19.setVisibility(View.GONE);

			}
		} else if (a == 20) {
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
	 * Rebuilds the frame thumbnail strip, using the same thread-then-Handler pattern as setFrame
	 * so the view work runs on the UI thread. str_type picks the range: S1 gives frames 1-5, S2
	 * gives 6-10 and S3 gives 11-15. A tap on a row selects frame ps_i, stores i-1 in
	 * Utility.int_allpre_num, shifts the photo and logs the choice.
	 */
	private void frame_images() {
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Clearing first matters because every yes and cancel handler calls
							// frames() again, and each call would otherwise append five more rows.
							if (ll_frames != null) {
								ll_frames.removeAllViews();
							}
							// The match ignores case. Any other stored value leaves the strip
							// empty.
							if (str_type.equalsIgnoreCase("S1")) {
								for (int i = 1; i <= 5; i++) {
									image_row = (LinearLayout) getLayoutInflater().inflate(
											R.layout.image_view, null);
									ImageView image_gallery = (ImageView) image_row
											.findViewById(R.id.image_gallery);
									// getIdentifier returns 0 when no drawable is named ms_i.
									int resId = getResources().getIdentifier(
											"ms_" + i, "drawable", getPackageName());
									image_gallery.setImageResource(resId);
									// Rows get ids i+1, which is 2-6 for S1, 7-11 for S2 and 12-16
									// for S3. The click handler looks these ids up to clear the
									// highlight on every row in the strip.
									image_row.setId(i + 1);
									// f is a final copy of the loop index, so the listener keeps
									// the frame number of its own row.
									final int f = i;
									image_row
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// Clears the highlight of all five rows in this
													// range, then highlights the one tapped, so one row
													// at most is marked.
													for (int i = 1; i <= 5; i++) {
														ll_frames.findViewById(i + 1)
																.setBackgroundResource(0);
													}
													v.setBackgroundResource(R.drawable.selected_image);
													// Computes the scroll target that roughly centres
													// the tapped row on the screen. Example: a row with
													// top 2000 and height 100 on a 1920-pixel screen
													// gives 2000 - 960 + 30 + 50 = 1120. A negative
													// result such as -280 is clamped to 0 by
													// smoothScrollTo.
													final int int_scroll = v.getTop()
															- screenheight / 2
															+ 30 + v.getHeight() / 2;
													// Posting delays the scroll until the current click
													// handling has finished on the UI thread.
													frame_sv.post(new Runnable() {
														@Override
														public void run() {
															frame_sv.smoothScrollTo(0,
																	int_scroll);
														}
													});
													int frameid = getResources().getIdentifier(
									                        "ps_" + f,
									                        "drawable", getPackageName());
									                frame_photo.setBackgroundResource(frameid);
									                // f-1 is the 0-based index that setFrame,
									                // frameSetting and the analytics read. Example:
									                // frame 7 stores 6, and frameSetting(6) moves the
									                // photo 250 pixels left.
									                Utility.int_allpre_num = f - 1;

									                frameSetting(Utility.int_allpre_num);
                                                      // Logs the 1-based frame number f.
                                                      sendAnalytic(f);

												}
											});
									ll_frames.addView(image_row);
								}
							} else if (str_type.equalsIgnoreCase("S2")) {

								// Frames 6-10, with row ids 7-11 and otherwise the same handling
								// as S1.
								for (int i = 6; i <= 10; i++) {
									image_row = (LinearLayout) getLayoutInflater()
											.inflate(R.layout.image_view, null);
									ImageView image_gallery = (ImageView) image_row
											.findViewById(R.id.image_gallery);
									int resId = getResources().getIdentifier(
											"ms_" + i, "drawable", getPackageName());
									image_gallery.setImageResource(resId);
									image_row.setId(i + 1);
									final int f = i;
									image_row
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													for (int i = 6; i <= 10; i++) {
														ll_frames.findViewById(
																i + 1)
																.setBackgroundResource(0);
													}
													v.setBackgroundResource(R.drawable.selected_image);
													final int int_scroll = v.getTop()
															- screenheight / 2
															+ 30 + v.getHeight() / 2;
													frame_sv.post(new Runnable() {
														@Override
														public void run() {
															frame_sv.smoothScrollTo(0,
																	int_scroll);
														}
													});
													int frameid = getResources().getIdentifier(
									                        "ps_" + f,
									                        "drawable", getPackageName());
									                frame_photo.setBackgroundResource(frameid);
									                Utility.int_allpre_num = f - 1;
									                frameSetting(Utility.int_allpre_num);
                                                    sendAnalytic(f);
												}
											});
									ll_frames.addView(image_row);
								}
							} else if (str_type.equalsIgnoreCase("S3")) {
								// Frames 11-15, with row ids 12-16 and otherwise the same handling
								// as S1.
								for (int i = 11; i <= 15; i++) {
									image_row = (LinearLayout) getLayoutInflater()
											.inflate(R.layout.image_view, null);
									ImageView image_gallery = (ImageView) image_row
											.findViewById(R.id.image_gallery);
									int resId = getResources().getIdentifier(
											"ms_" + i, "drawable", getPackageName());
									image_gallery.setImageResource(resId);
									image_row.setId(i + 1);
									final int f = i;
									image_row
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													for (int i = 11; i <= 15; i++) {
														ll_frames.findViewById(
																i + 1)
																.setBackgroundResource(0);
													}
													v.setBackgroundResource(R.drawable.selected_image);
													final int int_scroll = v.getTop()
															- screenheight / 2
															+ 30 + v.getHeight() / 2;
													frame_sv.post(new Runnable() {
														@Override
														public void run() {
															frame_sv.smoothScrollTo(0,
																	int_scroll);
														}
													});
													int frameid = getResources().getIdentifier(
									                        "ps_" + f,
									                        "drawable", getPackageName());
									                frame_photo.setBackgroundResource(frameid);
									                Utility.int_allpre_num = f - 1;
									                frameSetting(Utility.int_allpre_num);
                                                    sendAnalytic(f);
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
		new Thread(runnable).start();
	}

	/**
	 * Shows the interstitial only if it has finished loading. Once it is closed, the listener in
	 * adZ loads the next one.
	 */
	private void load_ads() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Starts an asynchronous load; isLoaded stays false until it finishes.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	/**
	 * Effect mode keeps the effect, yes and cancel buttons and hides the other toolbar buttons.
	 * The text overlay stops taking touches. Unlike text and sticker mode, the banner ad is left
	 * as it is.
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
	 * Sticker mode turns dragging on, keeps the emoticon, yes and cancel buttons, hides the other
	 * toolbar buttons and the banner, and stops touches on the text overlay.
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

	// show button for emoticons onclick of yes button
	private void btn_show_emoticons() {
		// Sticker yes keeps the stickers where they were placed but freezes them, then restores
		// the main toolbar, the banner and the frame strip. control_layout stays visible.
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
	
	// show button for effects onclick of yes button
	private void btn_show_effects() {
		// Effect yes keeps the image now shown in photo_img_one. bm_bitmap and bm_bitmap_prisma
		// are left unchanged, so the next effect starts again from the loaded photo, and a later
		// effect cancel shows bm_bitmap_prisma.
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
	
	// show button for emoticons onclick of cancel button
	private void btn_cancel_emoticons() {
		// Sticker cancel hides control_layout and the delete bar and restores the main toolbar.
		// The int_imageN flags and the sticker positions are left as they are.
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

	// show button for effects onclick of cancel button
	private void btn_cancel_effects() {
		str_btn_type = "";
        // Shows bm_bitmap_prisma again, which is either the photo as loaded or the PrismaActivity
        // result, and drops the effect preview.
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
	
	// Hide all the buttons for text
	private void btn_hide() {
		// Text mode raises the text overlay above its siblings and lets it take touches, so it can
		// be moved and zoomed while the text toolbar is up. The banner is hidden for this mode.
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

	// Show all the buttons for text onClick of yes button
	private void btn_show() {
		// Text yes keeps the rendered text bitmap in place, stops touches on it and returns to the
		// main toolbar and the frame strip.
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
	
	// Show all the buttons for text onClick of cancel button
	private void btn_cancel() {
		str_btn_type = "";		
		// Text cancel removes the rendered text from the overlay. The text field and style fields
		// keep their values, so the next dialog opens filled in with them.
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
	 * Save the entire Screen
	 */
	void getScreenSnapShot() {
		// Called from onPreExecute of saves and shares, on the UI thread. It captures rl_main,
		// with frame, stickers and text, through its drawing cache and writes the result with
		// saveBitmap. The two sleeps add about one second in total.
		View view = findViewById(R.id.rl_main);
		// The drawing cache gives a bitmap of rl_main exactly as it is drawn, with frame
		// background, photo offset, stickers and text.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache(true);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		// The cached bitmap belongs to the view, so saveBitmap must finish with it before
		// destroyDrawingCache below releases it.
		Bitmap b = view.getDrawingCache();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		saveBitmap(b);
		view.setDrawingCacheEnabled(false);
		view.destroyDrawingCache();
	}

	/**
	 * Save the selected bitmap image
	 *
	 * @param bmp
	 */
	public void saveBitmap(Bitmap bmp) {
		// Writes a full-quality JPEG to Pictures/PhotoFrames and asks the media scanner to index
		// it, so it shows up in the gallery. contentUri keeps the last saved file for sharing. On a
		// write failure there is no scan, and contentUri is cleared.
		File mediaStorageDir = new File(
				Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// A failure to create the directory is only logged; the FileOutputStream that follows
			// then fails, and the catch clears contentUri.
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
			}
		}
		// Create a media file for the image name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		// Gives names such as IMG_<yyyyMMdd_HHmmss>.jpg, so a second save in the same second
		// writes to the same file.
		String fileName = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
		File f = new File(fileName);
		try {
			FileOutputStream out = new FileOutputStream(f);
			// compress returns false when it cannot encode. The throw below sends that case to the
			// same catch as a write error.
			boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			if (!written) throw new IOException("JPEG not written");
		} catch (IOException e) {
			contentUri = null;
			return;
		}
		/*
         * Media Scanner is invoked for the image to appear in gallery
	 */
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		contentUri = Uri.fromFile(new File(fileName));
		mediaScanIntent.setData(contentUri);
		sendBroadcast(mediaScanIntent);
	}

	/**
	 * Save task. onPreExecute does the capture and the write on the UI thread, doInBackground only
	 * reports whether contentUri is set, and onPostExecute shows the outcome. saveBitmap sets
	 * contentUri after a written file and clears it on an IOException, so in those cases the
	 * result reflects this capture.
	 */
	private class saves extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			progress_dialog.show();
            /* Save the entire screen */
			getScreenSnapShot();
		}

		@Override
		protected Boolean doInBackground(String... strings) {
			return contentUri != null;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (progress_dialog.isShowing()) {
				progress_dialog.dismiss();
			}
			// A centred toast reports the outcome of this save.
			t = Toast.makeText(getApplicationContext(), aBoolean ? "Your image has been saved successfully" : "Your image could not be saved", Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
	}

	/**
	 * Share task. It runs the same capture and write as saves, then opens a share chooser for the
	 * JPEG when contentUri is set; after a failed write it only closes the dialog.
	 */
	private class shares extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			progress_dialog.show();
            /* Save the entire screen */
			getScreenSnapShot();
		}

		@Override
		protected Boolean doInBackground(String... strings) {
			return contentUri != null;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (progress_dialog.isShowing()) {
				progress_dialog.dismiss();
			}
			/* Share the Intent */
			if (contentUri != null) {
				// contentUri is set by the saveBitmap call that ran in onPreExecute.
				Uri screenshotUri = Uri.parse(contentUri.toString());
				// ACTION_SEND with type image/jpeg and the file URI as EXTRA_STREAM, wrapped in a
				// chooser so the user picks the target app.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				startActivity(Intent.createChooser(intent, "Share"));
			}
		}
	}

	// *************Start the effects on the image*************//
	private class effects extends AsyncTask<String, Void, Boolean> {
		/**
		 * A fresh EffectActivity object is made with new for each task and used only for its
		 * effect methods.
		 */
		EffectActivity effect = new EffectActivity();

		@Override
		protected void onPreExecute() {
			progress_dialog.show();

		}

		@Override
		protected Boolean doInBackground(String... args) {
			// int_effect_chk is reset to 1 before each run. If it reads 2 after the effect call,
			// onPostExecute shows bm_bitmap instead of the result.
			effect.int_effect_chk = 1;

			// Every branch reads bm_bitmap, so effects replace one another rather than stacking.
			// Example: effect 2 followed by effect 7 shows effect 7 applied to the loaded photo.
			if (args[0].equalsIgnoreCase("1")) {
				bm_bitmap_from = effect.doGreyscale(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("2")) {
				bm_bitmap_from = effect.doGamma(bm_bitmap, 0.6, 0.6, 0.6);
			} else if (args[0].equalsIgnoreCase("3")) {
				bm_bitmap_from = effect.doGamma(bm_bitmap, 1.8, 1.8, 1.8);
			} else if (args[0].equalsIgnoreCase("4")) {
				bm_bitmap_from = effect.doColorFilter(bm_bitmap, 0.5, 0.5, 0.5);
			} else if (args[0].equalsIgnoreCase("5")) {
				bm_bitmap_from = effect.createSepiaToningEffect(bm_bitmap, 1, 0.5, 0.5, 0.0);
			} else if (args[0].equalsIgnoreCase("6")) {
				bm_bitmap_from = effect.decreaseColorDepth(bm_bitmap, 32);
			} else if (args[0].equalsIgnoreCase("7")) {
				bm_bitmap_from = effect.doBrightness(bm_bitmap, 20);
			} else if (args[0].equalsIgnoreCase("8")) {
				bm_bitmap_from = effect.doBrightness(bm_bitmap, 65);
			} else if (args[0].equalsIgnoreCase("9")) {
				bm_bitmap_from = effect.applyGaussianBlur(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("10")) {
				bm_bitmap_from = effect.sharpen(bm_bitmap, 11.0);
			} else if (args[0].equalsIgnoreCase("11")) {
				bm_bitmap_from = effect.applyMeanRemoval(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("12")) {
				bm_bitmap_from = effect.smooth(bm_bitmap, 30.0);
			} else if (args[0].equalsIgnoreCase("13")) {
				bm_bitmap_from = effect.emboss(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("14")) {
				bm_bitmap_from = effect.engrave(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("15")) {
				bm_bitmap_from = effect.boost(bm_bitmap, 1, 145f);
			} else if (args[0].equalsIgnoreCase("16")) {
				bm_bitmap_from = effect.boost(bm_bitmap, 2, 40f);
			} else if (args[0].equalsIgnoreCase("17")) {
				bm_bitmap_from = effect.boost(bm_bitmap, 3, 30f);
			} else if (args[0].equalsIgnoreCase("18")) {
				bm_bitmap_from = effect.tintImage(bm_bitmap, 90);
			} else if (args[0].equalsIgnoreCase("19")) {
				bm_bitmap_from = effect.applyFleaEffect(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("20")) {
				bm_bitmap_from = effect.applySnowEffect(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("21")) {
				bm_bitmap_from = effect.applyReflection(bm_bitmap);
			}

			return true;
		}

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
			// Clearing the field keeps one task's output from being shown by the next.
			bm_bitmap_from = null;

		}
	}
	// *************End the effects on the image*************//


    // *************Create the text dialog box*************//
	private void dialog_Text() {
		// Text dialog. Sixteen font buttons, bold, italic and underline toggles and a colour
		// picker write straight into activity fields, which get_bitmap reads when yes is pressed.
		// Yes renders the text into a bitmap on img_control_text. The fonts are loaded from assets
		// each time the dialog opens.
		final Dialog buider = new Dialog(PreSingleEditorActivity.this);
		buider.requestWindowFeature(Window.FEATURE_NO_TITLE);
		buider.setContentView(R.layout.text_layout);
		buider.getWindow().setBackgroundDrawableResource(R.drawable.dialog_cornor);

		final Button colorBtn = (Button) buider.findViewById(R.id.color_btn);
		final Button boldBtn = (Button) buider.findViewById(R.id.bold_btn);
		final Button italicBtn = (Button) buider.findViewById(R.id.italic_btn);
		final Button underlineBtn = (Button) buider.findViewById(R.id.underline_btn);
		final Button yesBtn = (Button) buider.findViewById(R.id.btn_yes);
		final Button cancleBtn = (Button) buider.findViewById(R.id.btn_cancle);
		final Button style1Btn = (Button) buider.findViewById(R.id.style_btn1);
		final Button style2Btn = (Button) buider.findViewById(R.id.style_btn2);
		final Button style3Btn = (Button) buider.findViewById(R.id.style_btn3);
		final Button style4Btn = (Button) buider.findViewById(R.id.style_btn4);
		final Button style5Btn = (Button) buider.findViewById(R.id.style_btn5);
		final Button style6Btn = (Button) buider.findViewById(R.id.style_btn6);
		final Button style7Btn = (Button) buider.findViewById(R.id.style_btn7);
		final Button style8Btn = (Button) buider.findViewById(R.id.style_btn8);
		final Button style9Btn = (Button) buider.findViewById(R.id.style_btn9);
		final Button style10Btn = (Button) buider.findViewById(R.id.style_btn10);
		final Button style11Btn = (Button) buider.findViewById(R.id.style_btn11);
		final Button style12Btn = (Button) buider.findViewById(R.id.style_btn12);
		final Button style13Btn = (Button) buider.findViewById(R.id.style_btn13);
		final Button style14Btn = (Button) buider.findViewById(R.id.style_btn14);
		final Button style15Btn = (Button) buider.findViewById(R.id.style_btn15);
		final Button style16Btn = (Button) buider.findViewById(R.id.style_btn16);

		final Typeface font1 = Typeface.createFromAsset(getAssets(),"fonts/AlexBrush-Regular.ttf");
		final Typeface font2 = Typeface.createFromAsset(getAssets(),"fonts/Allura-Regular.otf");
		final Typeface font3 = Typeface.createFromAsset(getAssets(),"fonts/black_jack.ttf");
		final Typeface font4 = Typeface.createFromAsset(getAssets(),"fonts/cac_champagne.ttf");
		final Typeface font5 = Typeface.createFromAsset(getAssets(),"fonts/DancingScript-Regular.otf");
		final Typeface font6 = Typeface.createFromAsset(getAssets(),"fonts/daniel.ttf");
		final Typeface font7 = Typeface.createFromAsset(getAssets(),"fonts/GoodDog.otf");
		final Typeface font8 = Typeface.createFromAsset(getAssets(),"fonts/GrandHotel-Regular.otf");
		final Typeface font9 = Typeface.createFromAsset(getAssets(),"fonts/GreatVibes-Regular.otf");
		final Typeface font10 = Typeface.createFromAsset(getAssets(),"fonts/horrendo.ttf");
		final Typeface font11 = Typeface.createFromAsset(getAssets(),"fonts/KaushanScript-Regular.otf");
		final Typeface font12 = Typeface.createFromAsset(getAssets(),"fonts/LearningCurve_OT.otf");
		final Typeface font13 = Typeface.createFromAsset(getAssets(),"fonts/Pacifico-Regular.ttf");
		final Typeface font14 = Typeface.createFromAsset(getAssets(),"fonts/Sofia-Regular.otf");
		final Typeface font15 = Typeface.createFromAsset(getAssets(),"fonts/SourceSansPro-Regular.otf");
		final Typeface font16 = Typeface.createFromAsset(getAssets(),"fonts/Windsong.ttf");

		style1Btn.setTypeface(font1);
		style2Btn.setTypeface(font2);
		style3Btn.setTypeface(font3);
		style4Btn.setTypeface(font4);
		style5Btn.setTypeface(font5);
		style6Btn.setTypeface(font6);
		style7Btn.setTypeface(font7);
		style8Btn.setTypeface(font8);
		style9Btn.setTypeface(font9);
		style10Btn.setTypeface(font10);
		style11Btn.setTypeface(font11);
		style12Btn.setTypeface(font12);
		style13Btn.setTypeface(font13);
		style14Btn.setTypeface(font14);
		style15Btn.setTypeface(font15);
		style16Btn.setTypeface(font16);

		final EditText ed_text_main = (EditText) buider.findViewById(R.id.main_edittext);
		ed_text_main.setBackgroundColor(Color.TRANSPARENT);
		AssetManager am = getAssets();
		// DroidSans is the typeface of the edit field the first time the dialog opens. With no
		// style chosen, it is also what turning italic off falls back to.
		final Typeface tf_d = Typeface.createFromAsset(am, "fonts/DroidSans.ttf");

		// After the first yes the dialog reopens with the last text, colour, font and toggles
		// applied.
		if (text != null) {
			ed_text_main.setText(text);
			ed_text_main.setTextColor(int_color);
			// The two flags choose the style. For example, bold 1 and italic 0 give BOLD, and both
			// 1 give BOLD_ITALIC.
			if (int_blod == 1 && int_italic == 0) {
				ed_text_main.setTypeface(s_typeface,
						Typeface.BOLD);
			} else if (int_italic == 1 && int_blod == 0) {
				ed_text_main.setTypeface(s_typeface,
						Typeface.ITALIC);
			} else if (int_blod == 1 && int_italic == 1) {
				ed_text_main.setTypeface(s_typeface,
						Typeface.BOLD_ITALIC);
			} else {
				ed_text_main.setTypeface(s_typeface);
			}

			if (int_underline == 1) {
				ed_text_main.setPaintFlags(ed_text_main.getPaintFlags()
						| Paint.UNDERLINE_TEXT_FLAG);
			}

		} else {
			ed_text_main.setTypeface(tf_d);
		}
		// Not cancelable, so the dialog closes only through its own yes or cancel button.
		buider.setCancelable(false);
		buider.show();
		colorBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				colorpicker(ed_text_main);

			}
		});

		// Toggles bold while keeping the current italic state. With no style chosen it uses the
		// default family by passing null.
		boldBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 0) {
					int_blod = 1;
					if (s_typeface != null) {
						if (int_italic == 1) {
							ed_text_main.setTypeface(
									s_typeface,
									Typeface.BOLD_ITALIC);
						} else {
							ed_text_main.setTypeface(
									s_typeface, Typeface.BOLD);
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
							ed_text_main.setTypeface(null,
									Typeface.ITALIC);
						} else {
							ed_text_main.setTypeface(null,
									Typeface.NORMAL);
						}
					}
				}
			}
		});

		// Toggles italic while keeping bold. With no style chosen, turning italic on uses the
		// default family and turning it off uses tf_d.
		italicBtn.setOnClickListener(new OnClickListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) {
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
						if (int_blod == 1) {
							ed_text_main.setTypeface(tf_d, Typeface.BOLD);

						} else {
							ed_text_main.setTypeface(tf_d,
									Typeface.NORMAL);
						}
					}
				}
			}
		});

		// Sets or clears only the underline bit, so the other paint flags of the edit field are
		// kept.
		underlineBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_underline == 0) {
					int_underline = 1;
					ed_text_main.setPaintFlags(ed_text_main.getPaintFlags()
							| Paint.UNDERLINE_TEXT_FLAG);
				} else if (int_underline == 1) {
					int_underline = 0;
					ed_text_main.setPaintFlags(ed_text_main.getPaintFlags()
							& ~Paint.UNDERLINE_TEXT_FLAG);
				}
			}
		});

		// Applies font1 with the current bold and italic state, then stores it as s_typeface, so
		// later toggles and get_bitmap use this font.
		style1Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font1, Typeface.BOLD);

				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font1, Typeface.ITALIC);

				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font1,
							Typeface.BOLD_ITALIC);

				} else {
					ed_text_main.setTypeface(font1);
				}

				s_typeface = font1;
			}
		});

		// style2Btn to style16Btn repeat the style1Btn handling, each with its own font.
		style2Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font2, Typeface.BOLD);

				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font2, Typeface.ITALIC);

				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font2,
							Typeface.BOLD_ITALIC);

				} else {
					ed_text_main.setTypeface(font2);
				}

				s_typeface = font2;

			}
		});

		style3Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font3, Typeface.BOLD);

				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font3, Typeface.ITALIC);

				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font3,
							Typeface.BOLD_ITALIC);

				} else {
					ed_text_main.setTypeface(font3);
				}

				s_typeface = font3;

			}
		});

		style4Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font4, Typeface.BOLD);

				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font4, Typeface.ITALIC);

				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font4,
							Typeface.BOLD_ITALIC);

				} else {
					ed_text_main.setTypeface(font4);
				}

				s_typeface = font4;

			}
		});

		style5Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font5, Typeface.BOLD);

				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font5, Typeface.ITALIC);

				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font5,
							Typeface.BOLD_ITALIC);

				} else {
					ed_text_main.setTypeface(font5);
				}

				s_typeface = font5;

			}
		});

		style6Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font6, Typeface.BOLD);

				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font6, Typeface.ITALIC);

				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font6,
							Typeface.BOLD_ITALIC);

				} else {
					ed_text_main.setTypeface(font6);
				}

				s_typeface = font6;

			}
		});

		style7Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font7, Typeface.BOLD);

				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font7, Typeface.ITALIC);

				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font7,
							Typeface.BOLD_ITALIC);

				} else {
					ed_text_main.setTypeface(font7);
				}

				s_typeface = font7;

			}
		});

		style8Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font8, Typeface.BOLD);

				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font8, Typeface.ITALIC);

				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font8,
							Typeface.BOLD_ITALIC);

				} else {
					ed_text_main.setTypeface(font8);
				}

				s_typeface = font8;

			}
		});
		style9Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font9, Typeface.BOLD);

				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font9, Typeface.ITALIC);

				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font9,
							Typeface.BOLD_ITALIC);

				} else {
					ed_text_main.setTypeface(font9);
				}

				s_typeface = font9;

			}
		});
		style10Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font10, Typeface.BOLD);

				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font10, Typeface.ITALIC);

				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font10,
							Typeface.BOLD_ITALIC);

				} else {
					ed_text_main.setTypeface(font10);
				}

				s_typeface = font10;

			}
		});
		style11Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font11, Typeface.BOLD);

				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font11, Typeface.ITALIC);

				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font11,
							Typeface.BOLD_ITALIC);

				} else {
					ed_text_main.setTypeface(font11);
				}

				s_typeface = font11;

			}
		});
		style12Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font12, Typeface.BOLD);

				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font12, Typeface.ITALIC);

				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font12,
							Typeface.BOLD_ITALIC);

				} else {
					ed_text_main.setTypeface(font12);
				}

				s_typeface = font12;

			}
		});
		style13Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font13, Typeface.BOLD);

				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font13, Typeface.ITALIC);

				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font13,
							Typeface.BOLD_ITALIC);

				} else {
					ed_text_main.setTypeface(font13);
				}

				s_typeface = font13;

			}
		});

		style14Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font14, Typeface.BOLD);

				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font14, Typeface.ITALIC);

				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font14,
							Typeface.BOLD_ITALIC);

				} else {
					ed_text_main.setTypeface(font14);
				}

				s_typeface = font14;

			}
		});
		style15Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font15, Typeface.BOLD);

				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font15, Typeface.ITALIC);

				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font15,
							Typeface.BOLD_ITALIC);

				} else {
					ed_text_main.setTypeface(font15);
				}

				s_typeface = font15;

			}
		});
		style16Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font16, Typeface.BOLD);

				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font16, Typeface.ITALIC);

				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font16,
							Typeface.BOLD_ITALIC);

				} else {
					ed_text_main.setTypeface(font16);
				}

				s_typeface = font16;

			}
		});

		yesBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buider.dismiss();
				// The text is stored even when it is empty. get_bitmap then renders it into a
				// screen-sized bitmap that the overlay shows and can zoom up to 4x.
				text = ed_text_main.getText().toString();
				selected_d = new BitmapDrawable(get_bitmap(text));
				img_control_text.setImageDrawable(selected_d);
				img_control_text.setMaxZoom(4f);

			}
		});

		// Closes without rendering. Style toggles and font choices made in this dialog stay in the
		// fields, because they were written when tapped.
		cancleBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				buider.dismiss();

			}
		});

	}

	
	/**
	 * Returns a bitmap onto which the specified text has been written.
	 * 
	 * @param text
	 *            the text to write onto the bitmap
	 * @return the bitmap with the text on it
	 */
	public Bitmap get_bitmap(String text) {
		// Renders the text onto a transparent bitmap the size of the screen, using the stored
		// style. At 4 bytes per pixel, a 1080x1920 screen gives 8,294,400 bytes.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(bitmap, 0, 0, null);
		TextPaint tp = new TextPaint();

		// A colour value of 0 would be fully transparent, so it is drawn as opaque black.
		if (int_color != 0) {
			tp.setColor(int_color);
		} else {
			tp.setColor(Color.BLACK);
		}

		// Bold alone adds fake bold on top of the bold typeface, and italic alone adds a skew of
		// -0.25. The third branch is reached only when both flags are 1, since each single case
		// was taken above, and applies BOLD_ITALIC with the skew.
		if (s_typeface != null) {
			if (int_blod == 1 && int_italic == 0) {
				tp.setTypeface(Typeface.create(s_typeface,
						Typeface.BOLD));
				tp.setFakeBoldText(true);
			} else if (int_italic == 1 && int_blod == 0) {
				tp.setTypeface(Typeface.create(s_typeface,
						Typeface.ITALIC));
				tp.setTextSkewX(-0.25f);
			} else if (int_italic == 1 || int_blod == 1) {
				tp.setTypeface(Typeface.create(s_typeface,
						Typeface.BOLD_ITALIC));
				tp.setTextSkewX(-0.25f);
			} else {
				tp.setTypeface(Typeface.create(s_typeface,
						Typeface.NORMAL));
			}
		} else {
			// With no style chosen, Typeface.create with an empty family name gives the default
			// family in the requested style.
			if (int_blod == 1 && int_italic == 0) {
				tp.setTypeface(Typeface.create("", Typeface.BOLD));
				tp.setFakeBoldText(true);
			} else if (int_italic == 1 && int_blod == 0) {
				tp.setTypeface(Typeface.create("", Typeface.ITALIC));
				tp.setTextSkewX(-0.25f);
			} else if (int_italic == 1 || int_blod == 1) {
				tp.setTypeface(Typeface.create("",
						Typeface.BOLD_ITALIC));
				tp.setTextSkewX(-0.25f);
			} else {
				tp.setTypeface(Typeface.create("", Typeface.NORMAL));
			}
		}

		// setFlags(0) clears every paint flag, anti-aliasing included, which is why setAntiAlias
		// comes after this step.
		if (int_underline == 1) {
			tp.setFlags(tp.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		} else {
			tp.setFlags(0);
		}
		tp.setAntiAlias(true);
		// The size is 100 pixels and is not scaled for screen density.
		tp.setTextSize(100);

		// draw the text centered
		StaticLayout sl = new StaticLayout(text, tp, bitmap.getWidth(),
				Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
		// Lines wrap at the bitmap width and are centred. The origin is shifted 6 right and 40
		// down before drawing, and lines that go past the bottom of the bitmap are cut off.
		canvas.translate(6, 40);
		sl.draw(canvas);

		return bitmap;
	}

	/**
	 * Opens the picker starting from blue, whatever the current colour is. OK stores the colour
	 * and recolours the edit field; cancel changes nothing.
	 */
	public void colorpicker(final EditText ed) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						int_color = color;
						ed.setTextColor(int_color);
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						return;
					}
				});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// In a mode, back acts like yes and keeps what was done: btn_show keeps the text,
		// btn_show_emoticons keeps the stickers and btn_show_effects keeps the effect.
		if (str_btn_type.equalsIgnoreCase("text")){
			sendGoogleAnalytic("Text Cancel Back Pressed");
			str_btn_type = "";
			btn_show();
		}else if(str_btn_type.equalsIgnoreCase("emoticons")) {
			sendGoogleAnalytic("Emoji Cancel Back Pressed");
			str_btn_type = "";
			btn_show_emoticons();
		}else if(str_btn_type.equalsIgnoreCase("effect")) {
			sendGoogleAnalytic("Effect Cancel Back Pressed");
			str_btn_type = "";
			btn_show_effects();
		}
		else {
			// On the main toolbar, back marks int_backPress, so closing the interstitial finishes
			// the screen. When no ad is loaded, the screen finishes at once.
			int_backPress = 1;
			if (interstitial.isLoaded()) {
				interstitial.show();
			} else {
				finish();
			}
		}

	}
	
	/**
	 * Shifts the photo horizontally for the chosen frame. Indexes 1, 5 and 9 move it 250 pixels
	 * right, 8 moves it 200 left, and the rest of 0-14 move it 250 left. Any other index leaves
	 * the translation as it was.
	 */
	private void frameSetting(int i) {
		if (i == 0) {
			set_images(-250f, 0f);
		} else if (i == 1) {
			set_images(250f, 0f);
		} else if (i == 2) {
			set_images(-250f, 0f);
		} else if (i == 3) {
			set_images(-250f, 0f);
		} else if (i == 4) {
			set_images(-250f, 0f);
		} else if (i == 5) {
			set_images(250f, 0f);
		} else if (i == 6) {
			set_images(-250f, 0f);
		} else if (i == 7) {
			set_images(-250f, 0f);
		} else if (i == 8) {
			set_images(-200f, 0f);
		} else if (i == 9) {
			set_images(250f, 0f);
		} else if (i == 10) {
			set_images(-250f, 0f);
		} else if (i == 11) {
			set_images(-250f, 0f);
		} else if (i == 12) {
			set_images(-250f, 0f);
		} else if (i == 13) {
			set_images(-250f, 0f);
		} else if (i == 14) {
			set_images(-250f, 0f);
		}

	}

	private void set_images(float x, float y) {
		// Translation is absolute, so the values set next replace these; y is 0 in every call from
		// frameSetting.
		photo_img_one.setTranslationX(0f);
		photo_img_one.setTranslationY(0f);
		photo_img_one.setTranslationX(x);
		photo_img_one.setTranslationY(y);
	}

	// Ask whether to apply the prisma effect to the selected image
	public void showDialogPrisma(Activity activity, String msg) {
		// A yes/no dialog that cannot be cancelled. Yes passes bm_bitmap to PrismaActivity through
		// the static Utility.inputBitmap and opens it for PRISMA_REQUEST_CODE, and
		// onActivityResult later reads Utility.resultBitmap. No only logs.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.alert_dialog);
		TextView tv_msg = (TextView) dialog.findViewById(R.id.text_dialog);
		tv_msg.setText(msg);
		Button yes = (Button) dialog.findViewById(R.id.btn_yes_dialog);
		yes.setText("Yes");
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// bm_bitmap here is the freshly loaded photo, since both load paths open this
				// dialog right after setting it.
				Utility.inputBitmap = bm_bitmap;
				sendGoogleAnalytic("Prisma Yes Button Pressed");
				// Static settings set before PrismaActivity starts, naming the type and category
				// of this request.
				Utility.int_image_typePrisma = 1;
				Utility.str_prisma_Selectedcategory = "Premium Single Editor";
				Intent intent = new Intent(PreSingleEditorActivity.this,
						PrismaActivity.class);
				startActivityForResult(intent, PRISMA_REQUEST_CODE);
				dialog.dismiss();
			}
		});

		Button no = (Button) dialog.findViewById(R.id.btn_no_dialog);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendGoogleAnalytic("Prisma Cancel Button Pressed");
				dialog.dismiss();
			}
		});

		dialog.show();
	}

    /* Analytics */
	@Override
	protected void onStart() {
		super.onStart();
		TrackEvent("PreSingleEditor");
	}
	/**
	 * Logs the same "screen" event to Firebase and Flurry. The Flurry event is started as timed
	 * and ended straight away.
	 */
	private void TrackEvent(String OptionName) {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle params = new Bundle();
		params.putString("screen_name", OptionName);
		mFirebaseAnalytics.logEvent("screen", params);

		Map<String, String> map = new HashMap<String, String>();
		map.put("screen_name", OptionName);
		FlurryAgent.logEvent("screen", map, true);
		FlurryAgent.endTimedEvent("screen");
	}
	/**
	 * Logs an editor action with the frame number as 1-based text. Example: Utility.int_allpre_num
	 * 6 gives "7".
	 */
	private void sendGoogleAnalytic(String OptionType) {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle params = new Bundle();
		params.putString("category_name", "PreSingleEditor");
		params.putString("frame_no", "" + (Utility.int_allpre_num + 1));
		params.putString("option", OptionType);
		mFirebaseAnalytics.logEvent("editor", params);

		Map<String, String> map = new HashMap<String, String>();
		map.put("category_name", "PreSingleEditor");
		map.put("frame_no", "" + (Utility.int_allpre_num + 1));
		map.put("option", OptionType);
		FlurryAgent.logEvent("editor", map, true);
		FlurryAgent.endTimedEvent("editor");
	}
	/**
	 * frame_no is the 1-based frame number f from frame_images.
	 */
	private void sendAnalytic(int frame_no) {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle params = new Bundle();
		params.putString("category_name", "PreSingleEditor");
		// Example: frame 7 is logged as "Frame No: 7".
		params.putString("frame_no", "Frame No: " + frame_no);
		mFirebaseAnalytics.logEvent("editor_frame", params);

		Map<String, String> map = new HashMap<String, String>();
		map.put("category_name", "PreSingleEditor");
		map.put("frame_no", "Frame No: " + frame_no);
		FlurryAgent.logEvent("editor_frame", map, true);
		FlurryAgent.endTimedEvent("editor_frame");
	}


	/**
	 * Sending Ads Analytics
	 *
	 * @param inAds
	 */
	private void sendGoogleAdsAnalytic(String inAds) {
		// Logs every ad event of this screen under the category "DualEditor", to Firebase and
		// Flurry.
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle params = new Bundle();
		params.putString("category_name", "DualEditor");
		params.putString("option", inAds);
		mFirebaseAnalytics.logEvent("ads_analytics", params);
		Map<String, String> map = new HashMap<String, String>();
		map.put("category_name", "DualEditor");
		map.put("option", inAds);
		FlurryAgent.logEvent("ads_analytics", map, true);
		FlurryAgent.endTimedEvent("ads_analytics");
	}
}
