/*
 * Runs a single-photo frame editor: the user picks a photo from the camera or gallery and sees it
 * behind a frame background. The photo can then be filtered with one of 21 effects, covered with
 * up to 20 draggable emoji stickers and a rendered text overlay, and saved or shared as a snapshot
 * of the whole layout. Views are bound once in onCreate, and every toolbar button, effect button
 * and emoji thumbnail lands in the one onClick, which switches the toolbar into a mode recorded in
 * str_btn_type; btn_yes, btn_cancel and Back read that field to leave the mode. Loaded images pass
 * through onActivityResult into DownloadAsync or LoadCameraImage, which store the resized bitmap
 * in bm_bitmap (the input of every effect) and bm_bitmap_prisma (what cancelling an effect
 * restores), then offer a PrismaActivity pass whose result returns through static fields on
 * Utility. Interstitial ads are shown when a mode opens and on Back, where int_backPress makes
 * closing the ad finish the activity.
 */
package com.bradania.seaframesdual;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

/**
 * Implementing View.OnClickListener lets one onClick serve every button and thumbnail; it
 * dispatches by comparing the clicked view with each field, so a view bound to this listener but
 * missing from that chain does nothing when tapped.
 */
public class ModalEditorActivity extends AppCompatActivity implements View.OnClickListener 
{
	/**
	 * Result request codes are ACTION_REQUEST_GALLERY (99) for the gallery, PICK_FROM_CAMERA (100)
	 * for the camera and PRISMA_REQUEST_CODE (10) for prisma. They must stay distinct for
	 * onActivityResult.
	 */
	private static final int ACTION_REQUEST_GALLERY = 99;
	/**
	 * Its background is the frame image: setFrame sets it at start from Utility.int_modal_num, and
	 * a tap on a frame thumbnail replaces it with the matching full-size frame resource.
	 */
	private RelativeLayout frame_photo;
	/**
	 * Main toolbar. Each mode method (btn_hide, btn_hide_effects, btn_hide_emoticons) hides most
	 * of these and shows btn_yes and btn_cancel, and the matching show or cancel method restores
	 * the default set.
	 */
	private Button btn_camera,btn_save,btn_yes,btn_cancel,btn_text,btn_emoticons,btn_effect,btn_frame,btn_share,btn_imgDel;
	/**
	 * Effect buttons 1 to 21; onClick maps each to the same number as a string, which the effects
	 * task matches to pick a filter.
	 */
	private Button  btn_ef_1,btn_ef_2,btn_ef_3,btn_ef_4,btn_ef_5,btn_ef_6,btn_ef_7,
	btn_ef_8,btn_ef_9,btn_ef_10,btn_ef_11,btn_ef_12,btn_ef_13, btn_ef_14,btn_ef_15,btn_ef_16,
	btn_ef_17,btn_ef_18,btn_ef_19,btn_ef_20,btn_ef_21;

	/**
	 * Scroll container for the frame strip; a thumbnail tap smooth-scrolls it so the chosen row
	 * sits near the middle of the screen.
	 */
	private ScrollView frame_sv;
	/**
	 * frames(), show_effects() and show_emoticons() keep exactly one of ll_frames, ll_effects and
	 * ll_emoticons visible. ll_delete is the drop zone, shown only while a sticker is being
	 * dragged.
	 */
	private LinearLayout ll_frames,ll_effects,ll_emoticons,ll_delete;

	/**
	 * Made visible when the emoji panel opens and hidden again only by btn_cancel_emoticons;
	 * confirming the emoji mode leaves it visible.
	 */
	private RelativeLayout control_layout;
	/**
	 * img1 to img20 are the emoji thumbnails in the panel, img_control_1 to img_control_20 are the
	 * matching draggable stickers over the photo, and img0 is the delete icon whose background
	 * flips between normal and selected while a sticker is dragged.
	 */
	private ImageView img0,img1,img2,img3,img4,img5,img6,img7,img8,img9,img10,img11,img12,img13,img14,img15,
	img16,img17,img18,img19,img20,img_control_1,img_control_2,img_control_3,img_control_4,img_control_5,img_control_6,img_control_7,img_control_8,
	img_control_9,img_control_10,img_control_11,img_control_12,img_control_13,img_control_14,img_control_15,img_control_16,
	img_control_17,img_control_18,img_control_19,img_control_20;


	private String APP_NAME = "com.bradania.seaframesdual";


	//This is our one image view
	private TouchImageView photo_img_one,img_control_text;

	/**
	 * Output file Uri for camera capture on API 19 and lower; onSaveInstanceState keeps it so the
	 * result can still be loaded after the activity is recreated.
	 */
	private Uri mImageCaptureUri;
	/**
	 * bm_bitmap is the loaded, resized photo that every effect reads and PrismaActivity receives;
	 * bm_bitmap_from holds one effect result until it is shown and is then cleared;
	 * bm_bitmap_prisma is what cancelling an effect puts back on screen.
	 */
	private Bitmap bm_bitmap = null,bm_bitmap_from = null,bm_bitmap_prisma = null;
	/**
	 * One flag per sticker: 1 while img_control_N is shown, 0 while it is hidden.
	 * images_visibility toggles it on thumbnail taps, and the drag handler sets it to 0 when the
	 * sticker is dropped on the delete zone.
	 */
	private int int_image1 = 0,int_image2 = 0,int_image3 = 0,int_image4 = 0,int_image5 = 0,
	int_image6 = 0,int_image7 = 0,int_image8 = 0,int_image9 = 0,
	int_image10 = 0,int_image11 = 0,int_image12 = 0,int_image13 = 0,int_image14 = 0,
	int_image15 = 0,int_image16 = 0,int_image17 = 0,int_image18 = 0,int_image19 = 0,
	int_image20 = 0;

	/**
	 * Display size in pixels from DisplayMetrics; get_bitmap uses it as the size of the text
	 * bitmap, so text is rendered on a screen-sized transparent canvas.
	 */
	private int height = 0,width = 0;
	/**
	 * Drawable wrapping the last rendered text bitmap, set on img_control_text when the text
	 * dialog is confirmed.
	 */
	private Drawable selected_d;
	/**
	 * text stays null until the text dialog is first confirmed and then pre-fills the next dialog.
	 * str_btn_type is "text", "emoticons", "effect" or empty, and picks what btn_yes, btn_cancel
	 * and Back do.
	 */
	private String text,str_btn_type = "";
	private Toast t = null;
	/**
	 * int_blod, int_italic and int_underline are 0 or 1 toggles that live across dialog openings
	 * and drive both the EditText preview and get_bitmap. int_color starts black and changes only
	 * through the color picker.
	 */
	private int int_blod = 0,int_italic = 0,int_underline = 0, int_color = Color.BLACK;
	/**
	 * Typeface of the last style button tapped; null until one is tapped, in which case the
	 * default family is used.
	 */
	private Typeface s_typeface = null;
	/**
	 * One dialog shared by the load, effect, save and share tasks; each shows it in onPreExecute
	 * and closes it in onPostExecute.
	 */
	private Dialog progress_dialog;
	//Declare variables
	private static final String IMAGE_DIRECTORY_NAME = "PhotoFrames";
	/**
	 * Activity request code for camera capture, kept distinct from ACTION_REQUEST_GALLERY and
	 * PRISMA_REQUEST_CODE so onActivityResult can tell the three flows apart.
	 */
	private static final int PICK_FROM_CAMERA = 100;
	/**
	 * The only type getOutputMediaFile accepts; any other value makes it return null.
	 */
	private static final int MEDIA_TYPE_IMAGE = 1;
	/**
	 * Absolute path of the file made by createImageFile, read back by LoadCameraImage on API 20
	 * and above, because the camera result is not used to find the file.
	 */
	private String mCurrentPhotoPath;
	/**
	 * File Uri of the most recent snapshot written by saveBitmap, or null after a failed write;
	 * the save and share tasks report success from it.
	 */
	private Uri contentUri;
	/**
	 * Screen height used to centre the chosen frame thumbnail in frame_sv when it scrolls.
	 */
	private int screenheight;	
	private AdView adView;
	/**
	 * Full-screen ad shown by load_ads and onBackPressed; onAdClosed requests a fresh one so a
	 * later show has an ad ready.
	 */
	private InterstitialAd interstitial;
	/**
	 * Local view of the two runtime grants, set in onCreate and onRequestPermissionsResult; the
	 * camera choice needs both true, the gallery only storage_permission.
	 */
	private boolean camera_permission = false,storage_permission = false;
	/**
	 * int_camera is 1 while a request from the camera button is pending, 0 while one from the
	 * gallery button is, and 2 (at start) for the request made in onCreate. int_backPress is
	 * 1 once Back means leaving, so closing the ad finishes the activity.
	 */
	private int int_camera = 2, int_backPress = 0;

	//Oncreate method
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set first so the findViewById calls in init, effects and emoticons
		// can find their views.
		setContentView(R.layout.editorlayout);
		// Any exception from the setup below is caught and dropped, so steps after a throwing one
		// do not run and no error is shown.
		try
		{
			// width and height come from DisplayMetrics and size the text bitmap; screenheight is
			// read separately from the default display and is used only for the scroll centring in
			// frame_images.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			screenheight = getWindowManager().getDefaultDisplay().getHeight();
			height = dm.heightPixels;
			width = dm.widthPixels;

			// Starts at 0 so closing an interstitial requests a new ad; onBackPressed sets it to 1
			// when Back should leave the screen.
			int_backPress = 0;
			// Order matters: init binds the toolbar and photo views, effects and emoticons bind
			// the panels, and only then can frames() set ll_effects and ll_emoticons to GONE;
			// calling frames() earlier would find those fields still null.
			init();
			effects();
			emoticons();
			frames();
			// Sets up the banner and the first interstitial request before any toolbar tap can
			// call load_ads.
			adZ();
			// Needs frame_photo and photo_img_one from init; it applies the frame background and
			// the photo offset for the current Utility values.
			setFrame();
			// Built after the views but before any task can run, since every AsyncTask in this
			// class shows this dialog in onPreExecute.
			progress_dialog = new Dialog(this);
			progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progress_dialog.setContentView(R.layout.progress_dialog);
			progress_dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

			// If both permissions are missing, one request asks for both (code 2). Otherwise only
			// the first missing one is asked for, camera before storage, and the other one is
			// recorded as granted.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED 
					&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				camera_permission = false;
				storage_permission = false;
				// Request code 2 is handled by mapping grantResults index 0 to camera and index 1
				// to storage, matching this array order.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			} else {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					camera_permission = false;
					storage_permission = true;
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
				} else if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					storage_permission = false;
					camera_permission = true;
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				} else {
					camera_permission = true;
					storage_permission = true;
				}
			}
		}
		catch(Exception ex)
		{}
	}

	/**
	 * Runs after the system permission prompt closes; only the camera and gallery taps that set
	 * int_camera to 0 or 1 continue into an action here.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Permission request codes are 0 for camera only, 1 for storage only and 2 for both. They
		// are separate from the activity result codes ACTION_REQUEST_GALLERY, PICK_FROM_CAMERA and
		// PRISMA_REQUEST_CODE.
		if(requestCode == 0) {
			// grantResults can be empty when the prompt is interrupted, so the length is checked
			// before reading the first entry.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				camera_permission = true;
				// A camera grant starts a capture at once when the camera button asked, not when
				// the request came from onCreate.
				if(int_camera == 1)
					captureImage();
			}
		} else if(requestCode == 1) {
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				storage_permission = true;
				// int_camera is 1 only when the storage request came from the camera button and 0
				// when it came from the gallery button. The request made in onCreate (2) opens
				// neither.
				if(int_camera == 0)
					pickFromGallery();
				else if(int_camera == 1) {
					// Set to 0 after use, so a later storage grant arriving from the gallery path
					// opens the gallery rather than the camera.
					int_camera = 0;
					// This branch is reached from the camera tap only when camera_permission was
					// already true, so both grants are in place once storage is granted.
					captureImage();
				}
			}
		} else if(requestCode == 2) {
			// No capture or gallery starts here, because code 2 is only requested from onCreate;
			// the results just update the two flags.
			if(grantResults.length > 0) {
				for (int i = 0; i <= grantResults.length; i++) {
					if(i == 0) {
						if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							camera_permission = true;
						} else {
							camera_permission = false;
						}
					} else if(i == 1) {
						if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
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
	 * Loads the banner, creates the interstitial with the unit id from resources, requests its
	 * first ad, and attaches a listener that reports every ad event through sendGoogleAdsAnalytic.
	 */
	private void adZ(){
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.ad_unit_full_id));
		requestNewInterstitial();
		// The listener is attached after the first loadAd call; the load completes asynchronously,
		// so the load events for that first request are still delivered to it.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdImpression() {
				super.onAdImpression();
			}

			@Override
			public void onAdClicked() {
				super.onAdClicked();
				sendGoogleAdsAnalytic("ModalEditor: AdClicked");
			}

			@Override
			public void onAdLoaded() {
				sendGoogleAdsAnalytic("ModalEditor: AdLoaded");
			}

			@Override
			public void onAdFailedToLoad(int i) {
				sendGoogleAdsAnalytic("ModalEditor: AdFailedToLoad");
			}

			@Override
			public void onAdOpened() {
				sendGoogleAdsAnalytic("ModalEditor: AdOpened");
			}

			@Override
			public void onAdLeftApplication() {
				sendGoogleAdsAnalytic("ModalEditor: AdLeftApplication");
			}

			@Override
			public void onAdClosed() {
				sendGoogleAdsAnalytic("ModalEditor: AdClosed");
				// After the user closes a shown ad: with int_backPress at 0 a new ad is requested
				// for the next mode button, and with 1 (set by onBackPressed) the activity
				// finishes.
				if(int_backPress == 0)
					requestNewInterstitial();
				else
					finish();
			}
		});
	}

	//initialize 
	private void init() 
	{
		ll_frames=(LinearLayout)findViewById(R.id.frame_layout);
		frame_sv=(ScrollView)findViewById(R.id.scv_frame);
		frame_photo=(RelativeLayout)findViewById(R.id.photo_frame);
		img_control_text=(TouchImageView)findViewById(R.id.image_text);
		// The text overlay stays disabled until text mode opens in btn_hide, so it cannot be
		// panned while other modes are active.
		img_control_text.setEnabled(false);
		img_control_text.setClickable(false);

		photo_img_one=(TouchImageView)findViewById(R.id.image_photo);
		// Until a photo loads the view uses FIT_XY and ignores touch; each loader switches it to
		// MATRIX and enables it so the photo can be zoomed and moved.
		photo_img_one.setScaleType(ImageView.ScaleType.FIT_XY);
		photo_img_one.setClickable(false);
		photo_img_one.setEnabled(false);
		// bm_bitmap is still null here, so the photo view starts empty.
		photo_img_one.setImageBitmap(bm_bitmap);

		btn_camera=(Button)findViewById(R.id.btn_camera);
		btn_camera.setOnClickListener(this);

		btn_save=(Button)findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

		btn_text=(Button)findViewById(R.id.btn_text);
		btn_text.setOnClickListener(this);

		btn_effect=(Button)findViewById(R.id.btn_effects);
		btn_effect.setOnClickListener(this);

		btn_frame=(Button)findViewById(R.id.btn_frame);
		btn_frame.setOnClickListener(this);

		btn_yes=(Button)findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(this);

		btn_cancel=(Button)findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		btn_share=(Button)findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);

		btn_emoticons=(Button)findViewById(R.id.btn_emoticons);
		btn_emoticons.setOnClickListener(this);

		btn_imgDel=(Button)findViewById(R.id.btn_ImageDel);
		btn_imgDel.setOnClickListener(this);
	}

	/**
	 * Binds the 21 effect buttons to this activity's onClick; their images are set only in
	 * show_effects and cleared by effectsHide.
	 */
	private void effects(){

		ll_effects=(LinearLayout)findViewById(R.id.effects_list);


		btn_ef_1=(Button)findViewById(R.id.effect_1);
		btn_ef_1.setOnClickListener(this);

		btn_ef_2=(Button)findViewById(R.id.effect_2);
		btn_ef_2.setOnClickListener(this);

		btn_ef_3=(Button)findViewById(R.id.effect_3);
		btn_ef_3.setOnClickListener(this);

		btn_ef_4=(Button)findViewById(R.id.effect_4);
		btn_ef_4.setOnClickListener(this);

		btn_ef_5=(Button)findViewById(R.id.effect_5);
		btn_ef_5.setOnClickListener(this);

		btn_ef_6=(Button)findViewById(R.id.effect_6);
		btn_ef_6.setOnClickListener(this);

		btn_ef_7=(Button)findViewById(R.id.effect_7);
		btn_ef_7.setOnClickListener(this);

		btn_ef_8=(Button)findViewById(R.id.effect_8);
		btn_ef_8.setOnClickListener(this);

		btn_ef_9=(Button)findViewById(R.id.effect_9);
		btn_ef_9.setOnClickListener(this);

		btn_ef_10=(Button)findViewById(R.id.effect_10);
		btn_ef_10.setOnClickListener(this);

		btn_ef_11=(Button)findViewById(R.id.effect_11);
		btn_ef_11.setOnClickListener(this);

		btn_ef_12=(Button)findViewById(R.id.effect_12);
		btn_ef_12.setOnClickListener(this);

		btn_ef_13=(Button)findViewById(R.id.effect_13);
		btn_ef_13.setOnClickListener(this);

		btn_ef_14=(Button)findViewById(R.id.effect_14);
		btn_ef_14.setOnClickListener(this);

		btn_ef_15=(Button)findViewById(R.id.effect_15);
		btn_ef_15.setOnClickListener(this);

		btn_ef_16=(Button)findViewById(R.id.effect_16);
		btn_ef_16.setOnClickListener(this);

		btn_ef_17=(Button)findViewById(R.id.effect_17);
		btn_ef_17.setOnClickListener(this);

		btn_ef_18=(Button)findViewById(R.id.effect_18);
		btn_ef_18.setOnClickListener(this);

		btn_ef_19=(Button)findViewById(R.id.effect_19);
		btn_ef_19.setOnClickListener(this);

		btn_ef_20=(Button)findViewById(R.id.effect_20);
		btn_ef_20.setOnClickListener(this);

		btn_ef_21=(Button)findViewById(R.id.effect_21);
		btn_ef_21.setOnClickListener(this);

	}
	private void setFrame() 
	{
		// Utility.int_modal_num is used directly as a drawable resource id for the frame
		// background, and Utility.int_frame_num picks the photo offset in frameSetting.
		frame_photo.setBackgroundResource(Utility.int_modal_num);
		frameSetting(Utility.int_frame_num);
	}
	private void emoticons() 
	{

		// Finds the emoji panel, the sticker container and the delete drop zone used by the drag
		// handlers below.
		ll_emoticons=(LinearLayout)findViewById(R.id.control_list);
		control_layout=(RelativeLayout)findViewById(R.id.ll_menu_frame);
		ll_delete=(LinearLayout)findViewById(R.id.ll_delete);

		// img0 gets no click listener; only its background changes, through delete_background and
		// delete_background_selected, as a sign of whether a drop will delete.
		img0=(ImageView)findViewById(R.id.control_0);
		img1=(ImageView)findViewById(R.id.control_1);
		img1.setOnClickListener(this);

		img2=(ImageView)findViewById(R.id.control_2);
		img2.setOnClickListener(this);

		img3=(ImageView)findViewById(R.id.control_3);
		img3.setOnClickListener(this);

		img4=(ImageView)findViewById(R.id.control_4);
		img4.setOnClickListener(this);

		img5=(ImageView)findViewById(R.id.control_5);
		img5.setOnClickListener(this);

		img6=(ImageView)findViewById(R.id.control_6);
		img6.setOnClickListener(this);

		img7=(ImageView)findViewById(R.id.control_7);
		img7.setOnClickListener(this);

		img8=(ImageView)findViewById(R.id.control_8);
		img8.setOnClickListener(this);

		img9=(ImageView)findViewById(R.id.control_9);
		img9.setOnClickListener(this);

		img10=(ImageView)findViewById(R.id.control_10);
		img10.setOnClickListener(this);

		img11=(ImageView)findViewById(R.id.control_11);
		img11.setOnClickListener(this);

		img12=(ImageView)findViewById(R.id.control_12);
		img12.setOnClickListener(this);

		img13=(ImageView)findViewById(R.id.control_13);
		img13.setOnClickListener(this);

		img14=(ImageView)findViewById(R.id.control_14);
		img14.setOnClickListener(this);

		img15=(ImageView)findViewById(R.id.control_15);
		img15.setOnClickListener(this);

		img16=(ImageView)findViewById(R.id.control_16);
		img16.setOnClickListener(this);

		img17=(ImageView)findViewById(R.id.control_17);
		img17.setOnClickListener(this);

		img18=(ImageView)findViewById(R.id.control_18);
		img18.setOnClickListener(this);

		img19=(ImageView)findViewById(R.id.control_19);
		img19.setOnClickListener(this);

		img20=(ImageView)findViewById(R.id.control_20);
		img20.setOnClickListener(this);

		img_control_1=(ImageView)findViewById(R.id.img_control_1);
		// Drag handler for sticker 1. ACTION_DOWN records the finger position inside the view and
		// the view's position; each ACTION_MOVE adds the finger offset to StartPT and then saves
		// the new position, because event coordinates are relative to a view that has just moved.
		// Example: view at x 100, finger down at local 20; finger to screen 130 gives local 30,
		// offset 10, view to 110; finger to screen 135 gives local 25, offset 5, view to 115.
		img_control_1.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{				
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					// The delete zone appears on the first move of each drag and is hidden again
					// on ACTION_UP.
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_1.setX((int)(StartPT.x + mv.x));
					img_control_1.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_1.getX(), img_control_1.getY());
					// A top edge above 40 pixels in the parent counts as a drop on the delete
					// zone: the sticker is hidden, its flag reset to 0, and it is parked at (100,
					// 100) so the next thumbnail tap shows it there; otherwise the zone is drawn
					// unselected and the sticker stays shown.
					if(img_control_1.getY()<40)
					{
						delete_background_selected();
						int_image1=0;
						img_control_1.setVisibility(View.GONE);
						img_control_1.setX(100);
						img_control_1.setY(100);
					}
					else
					{
						delete_background();
						int_image1=1;
						img_control_1.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_1.getX(), img_control_1.getY());
					break;
				// Lifting the finger only hides the delete zone; a sticker already dropped there
				// stays hidden.
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				// Returning true for every action claims the gesture, so this view keeps receiving
				// the MOVE and UP events; the handler only runs while the view is enabled, which
				// emoticons_disable_enable controls.
				return true;
			}
		});	

		// Same drag-and-drop handling as sticker 1, applied to img_control_2 and its flag
		// int_image2.
		img_control_2=(ImageView)findViewById(R.id.img_control_2);
		img_control_2.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{			
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_2.setX((int)(StartPT.x + mv.x));
					img_control_2.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_2.getX(), img_control_2.getY());
					if(img_control_2.getY()<40)
					{
						delete_background_selected();
						int_image2=0;
						img_control_2.setVisibility(View.GONE);
						img_control_2.setX(100);
						img_control_2.setY(100);
					}
					else
					{
						delete_background();
						int_image2=1;
						img_control_2.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_2.getX(), img_control_2.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				return true;
			}
		});	



		// Sticker 3 uses the same drag logic; dropping it above the 40-pixel line hides it and
		// resets int_image3.
		img_control_3=(ImageView)findViewById(R.id.img_control_3);
		img_control_3.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{			
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_3.setX((int)(StartPT.x + mv.x));
					img_control_3.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_3.getX(), img_control_3.getY());
					if(img_control_3.getY()<40)
					{
						delete_background_selected();
						int_image3=0;
						img_control_3.setVisibility(View.GONE);
						img_control_3.setX(100);
						img_control_3.setY(100);
					}
					else
					{
						delete_background();
						int_image3=1;
						img_control_3.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_3.getX(), img_control_3.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				return true;
			}
		});	



		// Drag handler for sticker 4, identical in behaviour to the one for sticker 1 apart from
		// the view and flag it updates.
		img_control_4=(ImageView)findViewById(R.id.img_control_4);
		img_control_4.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{			
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_4.setX((int)(StartPT.x + mv.x));
					img_control_4.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_4.getX(), img_control_4.getY());
					if(img_control_4.getY()<40)
					{
						delete_background_selected();
						int_image4=0;
						img_control_4.setVisibility(View.GONE);
						img_control_4.setX(100);
						img_control_4.setY(100);
					}
					else
					{
						delete_background();
						int_image4=1;
						img_control_4.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_4.getX(), img_control_4.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				return true;
			}
		});	



		// Sticker 5 follows the same pattern: move by finger offset, delete when dragged above the
		// 40-pixel line, hide the zone on release.
		img_control_5=(ImageView)findViewById(R.id.img_control_5);
		img_control_5.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{			
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_5.setX((int)(StartPT.x + mv.x));
					img_control_5.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_5.getX(), img_control_5.getY());
					if(img_control_5.getY()<40)
					{
						delete_background_selected();
						int_image5=0;
						img_control_5.setVisibility(View.GONE);
						img_control_5.setX(100);
						img_control_5.setY(100);
					}
					else
					{
						delete_background();
						int_image5=1;
						img_control_5.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_5.getX(), img_control_5.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				return true;
			}
		});	



		// Sticker 6 drag handler; like the others it parks the deleted sticker at (100, 100) and
		// clears int_image6.
		img_control_6=(ImageView)findViewById(R.id.img_control_6);
		img_control_6.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{			
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_6.setX((int)(StartPT.x + mv.x));
					img_control_6.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_6.getX(), img_control_6.getY());
					if(img_control_6.getY()<40)
					{
						delete_background_selected();
						int_image6=0;
						img_control_6.setVisibility(View.GONE);
						img_control_6.setX(100);
						img_control_6.setY(100);
					}
					else
					{
						delete_background();
						int_image6=1;
						img_control_6.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_6.getX(), img_control_6.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				return true;
			}
		});	



		// Drag handler for sticker 7, same steps as the sticker 1 handler with int_image7.
		img_control_7=(ImageView)findViewById(R.id.img_control_7);
		img_control_7.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{			
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_7.setX((int)(StartPT.x + mv.x));
					img_control_7.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_7.getX(), img_control_7.getY());
					if(img_control_7.getY()<40)
					{
						delete_background_selected();
						int_image7=0;
						img_control_7.setVisibility(View.GONE);
						img_control_7.setX(100);
						img_control_7.setY(100);
					}
					else
					{
						delete_background();
						int_image7=1;
						img_control_7.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_7.getX(), img_control_7.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				return true;
			}
		});	



		// Sticker 8 uses the same delete threshold and park position as every other sticker
		// handler.
		img_control_8=(ImageView)findViewById(R.id.img_control_8);
		img_control_8.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{			
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_8.setX((int)(StartPT.x + mv.x));
					img_control_8.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_8.getX(), img_control_8.getY());
					if(img_control_8.getY()<40)
					{
						delete_background_selected();
						int_image8=0;
						img_control_8.setVisibility(View.GONE);
						img_control_8.setX(100);
						img_control_8.setY(100);
					}
					else
					{
						delete_background();
						int_image8=1;
						img_control_8.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_8.getX(), img_control_8.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				return true;
			}
		});	

		// Drag handler for sticker 9; the shared delete zone and img0 background are updated on
		// every move.
		img_control_9=(ImageView)findViewById(R.id.img_control_9);
		img_control_9.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{			
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_9.setX((int)(StartPT.x + mv.x));
					img_control_9.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_9.getX(), img_control_9.getY());
					if(img_control_9.getY()<40)
					{
						delete_background_selected();
						int_image9=0;
						img_control_9.setVisibility(View.GONE);
						img_control_9.setX(100);
						img_control_9.setY(100);
					}
					else
					{
						delete_background();
						int_image9=1;
						img_control_9.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_9.getX(), img_control_9.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				return true;
			}
		});	



		// Sticker 10 follows the sticker 1 drag rules with int_image10 as its visibility flag.
		img_control_10=(ImageView)findViewById(R.id.img_control_10);
		img_control_10.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{		
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_10.setX((int)(StartPT.x + mv.x));
					img_control_10.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_10.getX(), img_control_10.getY());
					if(img_control_10.getY()<40)
					{
						delete_background_selected();
						int_image10=0;
						img_control_10.setVisibility(View.GONE);
						img_control_10.setX(100);
						img_control_10.setY(100);
					}
					else
					{
						delete_background();
						int_image10=1;
						img_control_10.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_10.getX(), img_control_10.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				return true;
			}
		});	



		// Drag handler for sticker 11; removing it here and tapping thumbnail 11 again brings it
		// back at (100, 100).
		img_control_11=(ImageView)findViewById(R.id.img_control_11);
		img_control_11.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{			
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_11.setX((int)(StartPT.x + mv.x));
					img_control_11.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_11.getX(), img_control_11.getY());
					if(img_control_11.getY()<40)
					{
						delete_background_selected();
						int_image11=0;
						img_control_11.setVisibility(View.GONE);
						img_control_11.setX(100);
						img_control_11.setY(100);
					}
					else
					{
						delete_background();
						int_image11=1;
						img_control_11.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_11.getX(), img_control_11.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				return true;
			}
		});	
		// Sticker 12 drag logic, identical to sticker 1's, keyed to int_image12.
		img_control_12=(ImageView)findViewById(R.id.img_control_12);
		img_control_12.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{			
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_12.setX((int)(StartPT.x + mv.x));
					img_control_12.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_12.getX(), img_control_12.getY());
					if(img_control_12.getY()<40)
					{
						delete_background_selected();
						int_image12=0;
						img_control_12.setVisibility(View.GONE);
						img_control_12.setX(100);
						img_control_12.setY(100);
					}
					else
					{
						delete_background();
						int_image12=1;
						img_control_12.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_12.getX(), img_control_12.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				return true;
			}
		});	



		// Drag handler for sticker 13, using the same offset tracking through DownPT and StartPT.
		img_control_13=(ImageView)findViewById(R.id.img_control_13);
		img_control_13.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{			
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_13.setX((int)(StartPT.x + mv.x));
					img_control_13.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_13.getX(), img_control_13.getY());
					if(img_control_13.getY()<40)
					{
						delete_background_selected();
						int_image13=0;
						img_control_13.setVisibility(View.GONE);
						img_control_13.setX(100);
						img_control_13.setY(100);
					}
					else
					{
						delete_background();
						int_image13=1;
						img_control_13.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_13.getX(), img_control_13.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				return true;
			}
		});	

		// Sticker 14 uses the same drop-to-delete rule and sets int_image14 to 0 when deleted.
		img_control_14=(ImageView)findViewById(R.id.img_control_14);
		img_control_14.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{		
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_14.setX((int)(StartPT.x + mv.x));
					img_control_14.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_14.getX(), img_control_14.getY());
					if(img_control_14.getY()<40)
					{
						delete_background_selected();
						int_image14=0;
						img_control_14.setVisibility(View.GONE);
						img_control_14.setX(100);
						img_control_14.setY(100);
					}
					else
					{
						delete_background();
						int_image14=1;
						img_control_14.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_14.getX(), img_control_14.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				return true;
			}
		});	



		// Drag handler for sticker 15, same behaviour as the other nineteen handlers.
		img_control_15=(ImageView)findViewById(R.id.img_control_15);
		img_control_15.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{			
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_15.setX((int)(StartPT.x + mv.x));
					img_control_15.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_15.getX(), img_control_15.getY());
					if(img_control_15.getY()<40)
					{
						delete_background_selected();
						int_image15=0;
						img_control_15.setVisibility(View.GONE);
						img_control_15.setX(100);
						img_control_15.setY(100);
					}
					else
					{
						delete_background();
						int_image15=1;
						img_control_15.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_15.getX(), img_control_15.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				return true;
			}
		});	



		// Sticker 16 drag handler; each handler keeps its own DownPT and StartPT, so drags on
		// different stickers do not share state.
		img_control_16=(ImageView)findViewById(R.id.img_control_16);
		img_control_16.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{			
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_16.setX((int)(StartPT.x + mv.x));
					img_control_16.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_16.getX(), img_control_16.getY());
					if(img_control_16.getY()<40)
					{
						delete_background_selected();
						int_image16=0;
						img_control_16.setVisibility(View.GONE);
						img_control_16.setX(100);
						img_control_16.setY(100);
					}
					else
					{
						delete_background();
						int_image16=1;
						img_control_16.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_16.getX(), img_control_16.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				return true;
			}
		});	



		// Drag handler for sticker 17, following the sticker 1 pattern with int_image17.
		img_control_17=(ImageView)findViewById(R.id.img_control_17);
		img_control_17.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{			
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE : 
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_17.setX((int)(StartPT.x + mv.x));
					img_control_17.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_17.getX(), img_control_17.getY());
					if(img_control_17.getY()<40)
					{
						delete_background_selected();
						int_image17=0;
						img_control_17.setVisibility(View.GONE);
						img_control_17.setX(100);
						img_control_17.setY(100);
					}
					else
					{
						delete_background();
						int_image17=1;
						img_control_17.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_17.getX(), img_control_17.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background(); 
					break;
				default:
					break;
				}
				return true;
			}
		});	


		// Sticker 18 drag handler with the same 40-pixel delete threshold.
		img_control_18=(ImageView)findViewById(R.id.img_control_18);
		img_control_18.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{			
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_18.setX((int)(StartPT.x + mv.x));
					img_control_18.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_18.getX(), img_control_18.getY());
					if(img_control_18.getY()<40)
					{
						delete_background_selected();
						int_image18=0;
						img_control_18.setVisibility(View.GONE);
						img_control_18.setX(100);
						img_control_18.setY(100);
					}
					else
					{
						delete_background();
						int_image18=1;
						img_control_18.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_18.getX(), img_control_18.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				return true;
			}
		});	
		// Drag handler for sticker 19, keyed to int_image19.
		img_control_19=(ImageView)findViewById(R.id.img_control_19);
		img_control_19.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{		
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_19.setX((int)(StartPT.x + mv.x));
					img_control_19.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_19.getX(), img_control_19.getY());
					if(img_control_19.getY()<40)
					{
						delete_background_selected();
						int_image19=0;
						img_control_19.setVisibility(View.GONE);
						img_control_19.setX(100);
						img_control_19.setY(100);
					}
					else
					{
						delete_background();
						int_image19=1;
						img_control_19.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_19.getX(), img_control_19.getY());
					break;
				case MotionEvent.ACTION_UP :
					call_images_background();
					break;
				default:
					break;
				}
				return true;
			}
		});	



		// Sticker 20 drag handler, the last of the identical set; all twenty share
		// call_delete_background and call_images_background.
		img_control_20=(ImageView)findViewById(R.id.img_control_20);
		img_control_20.setOnTouchListener(new View.OnTouchListener()
		{			
			PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{			
				int eid = event.getAction();

				switch (eid)
				{
				case MotionEvent.ACTION_MOVE :
					call_delete_background();
					PointF mv = new PointF( event.getX() - DownPT.x, event.getY() - DownPT.y );
					img_control_20.setX((int)(StartPT.x + mv.x));
					img_control_20.setY((int)(StartPT.y + mv.y));
					StartPT = new PointF(img_control_20.getX(), img_control_20.getY());
					if(img_control_20.getY()<40)
					{
						delete_background_selected();
						int_image20=0;
						img_control_20.setVisibility(View.GONE);
						img_control_20.setX(100);
						img_control_20.setY(100);
					}
					else
					{
						delete_background();
						int_image20=1;
						img_control_20.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_DOWN :
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_20.getX(), img_control_20.getY());
					break;
				case MotionEvent.ACTION_UP :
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
	 * Shows a two-choice dialog for the photo source; each choice either runs its action at once
	 * or requests the missing permission and records in int_camera which action the grant should
	 * continue.
	 */
	@SuppressWarnings("deprecation")
	private void pick_image(Context context ) 
	{
		final Dialog dialog = new Dialog(context);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.camera_layout);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		ImageView dialog_img_camera = (ImageView) dialog.findViewById(R.id.dialog_img_camera);
		ImageView dialog_img_gallery = (ImageView) dialog.findViewById(R.id.dialog_img_gallery);

		dialog_img_camera.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{				
				// Capture needs both flags; otherwise the first missing permission is requested,
				// camera before storage, with int_camera set to 1 so onRequestPermissionsResult
				// resumes the capture after the grant.
				if(camera_permission && storage_permission) {
					sendGoogleAnalytic("Camera Image for frame : 1");
					captureImage();
				} else {
					if(!camera_permission) {
						int_camera = 1;
						// When the flag is false but the system already reports the permission as
						// granted, no request is made and this tap only closes the dialog.
						if(ContextCompat.checkSelfPermission(ModalEditorActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(ModalEditorActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
						}
					} else if(!storage_permission) {
						int_camera = 1;
						if(ContextCompat.checkSelfPermission(ModalEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(ModalEditorActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
						}
					}
				}
				dialog.dismiss();
			}
		});

		dialog_img_gallery.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(storage_permission) {
					sendGoogleAnalytic("Gallery Image for frame : 1");
					pickFromGallery();
				} else {
					// int_camera 0 tells onRequestPermissionsResult to open the gallery once
					// storage is granted.
					int_camera = 0;
					if(ContextCompat.checkSelfPermission(ModalEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(ModalEditorActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
					}
				}
				dialog.dismiss();
			}
		});
		// Every key event is consumed: Back finishes the whole activity as well as closing the
		// dialog, and any key, Back included, also shows the "Please wait" toast.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					dialog.dismiss();
				}
				Toast.makeText(ModalEditorActivity.this, "Please wait", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		dialog.show();
	}
	private void pickFromGallery() {
		// "1" tells DownloadAsync to decode the result through the content resolver, as gallery
		// results are content Uris rather than file paths.
		str_image_type = "1";
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// The chooser lets the user pick any app that returns an image; its result arrives in
		// onActivityResult under ACTION_REQUEST_GALLERY.
		startActivityForResult(Intent.createChooser(intent, "Choose a Picture"), ACTION_REQUEST_GALLERY);
	}

	private void captureImage() {
		// "2" tells DownloadAsync to decode a file path with downsampling; only the API 19 and
		// lower result goes through DownloadAsync, later results use LoadCameraImage.
		str_image_type = "2";
		int currentapiVersion = Build.VERSION.SDK_INT;
		// Up to API 19 the camera gets a file Uri in the public Pictures/PhotoFrames folder; newer
		// versions get a FileProvider content Uri for an app-specific file, since a file Uri
		// passed to another app is rejected from API 24.
		if (currentapiVersion <= Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mImageCaptureUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			startActivityForResult(intent, PICK_FROM_CAMERA);
		} else {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With no camera app to handle the intent, nothing happens and no result arrives.
			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
				File photoFile = null;
				try {
					photoFile = createImageFile();
				} catch (IOException ex) { }
				// If createImageFile threw, photoFile stays null and no capture is started.
				if (photoFile != null) {
					// The authority string must match the FileProvider declared for this package,
					// or getUriForFile throws.
					Uri photoURI = FileProvider.getUriForFile(this, "com.bradania.seaframesdual.fileprovider",photoFile);
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
					startActivityForResult(takePictureIntent, PICK_FROM_CAMERA);
				}
			}
		}
	}

	/**
	 * createTempFile inserts a unique part between the prefix and ".jpg", so two captures in the
	 * same second get different names; the absolute path is kept in mCurrentPhotoPath for
	 * LoadCameraImage.
	 */
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
				);
		mCurrentPhotoPath = image.getAbsolutePath();
		return  image;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// This keeps the API 19 capture target, and the later one in mCurrentPhotoPath, if the
		// activity is recreated while the camera app is open.
		outState.putParcelable("file_uri", mImageCaptureUri);
		outState.putString("photo_path", mCurrentPhotoPath);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Assumes current activity is being restored from a previous state
		// so we recover our stored file uri and photo path
		mImageCaptureUri = savedInstanceState.getParcelable("file_uri");
		mCurrentPhotoPath = savedInstanceState.getString("photo_path");
	}
	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}
	/**
	 * Builds Pictures/PhotoFrames in public storage and names the file IMG_ plus a
	 * second-resolution timestamp, so two captures in the same second map to the same file.
	 * Returns null when the folder cannot be made or the type is not MEDIA_TYPE_IMAGE.
	 */
	private static File getOutputMediaFile(int type) {
		File mediaStorageDir = new File(
				Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create PhotoFrames directory");
				return null;
			}
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		File mediaFile;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
		} else {
			return null;
		}
		return mediaFile;
	}
	//On Activity result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only RESULT_OK is acted on; a cancelled camera, gallery or PrismaActivity leaves the
		// current photo in place.
		if (requestCode == PICK_FROM_CAMERA)
		{
			if(resultCode == RESULT_OK) { 
				int currentapiVersion = Build.VERSION.SDK_INT;
				if (currentapiVersion <= Build.VERSION_CODES.KITKAT) {
					try 
					{
						// The file Uri saved before capture is decoded in the background, using
						// the downsampled path chosen by str_image_type "2".
						loadAsync(mImageCaptureUri);
					} 
					catch (Exception e) 
					{}
				} else{
					// On newer versions the file is decoded on the UI thread from
					// mCurrentPhotoPath instead of going through DownloadAsync.
					LoadCameraImage();
				}
			} 
		} 
		else if(requestCode==ACTION_REQUEST_GALLERY)
		{
			if (resultCode == RESULT_OK) {
				try {
					// The gallery's chosen content Uri goes to DownloadAsync; any exception, such
					// as missing result data, is swallowed and the photo view keeps its prior
					// state.
					loadAsync(data.getData());
				} catch (Exception e) {}
			} 
		}
		else if (requestCode == PRISMA_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// The filtered image arrives through the static Utility.resultBitmap, not the
				// intent. Only bm_bitmap_prisma and the view change, so effects still read the
				// unfiltered bm_bitmap while effect cancel brings back this image.
				bm_bitmap_prisma = Utility.resultBitmap;
				photo_img_one.setImageBitmap(bm_bitmap_prisma);
				// Up to 4x zoom and MATRIX scaling let the user pan and zoom the photo inside the
				// frame.
				photo_img_one.setMaxZoom(4f);
				photo_img_one.setClickable(true);
				photo_img_one.setEnabled(true);
				photo_img_one.setScaleType(ImageView.ScaleType.MATRIX);
			}
		}
	}
	/**
	 * Decodes the captured file at full size on the UI thread, resizes it through
	 * Utility.getResizedBitmap with 400, stores it in both bm_bitmap and bm_bitmap_prisma, enables
	 * pan and zoom, and then offers a PrismaActivity pass. A failure to open or close the file is
	 * swallowed.
	 */
	private void LoadCameraImage() {
		// mCurrentPhotoPath is a plain absolute path, so parsing it as a Uri and reading getPath
		// gives the same path back.
		Uri mUri = Uri.parse(mCurrentPhotoPath);
		File imageFile = new File(mUri.getPath());
		FileInputStream fis;
		try {
			fis = new FileInputStream(imageFile);
			bm_bitmap = Utility.getResizedBitmap(BitmapFactory.decodeStream(fis), 400);
			fis.close();
			bm_bitmap_prisma = bm_bitmap;
			photo_img_one.setImageBitmap(bm_bitmap);
			photo_img_one.setMaxZoom(4f);
			photo_img_one.setClickable(true);
			photo_img_one.setEnabled(true);
			photo_img_one.setScaleType(ImageView.ScaleType.MATRIX);
			showDialogPrisma(ModalEditorActivity.this, "Do you want prissma effect on your selected image?");
		} catch (IOException e) {}
	}
	/**
	 * "1" for a gallery pick and "2" for a camera capture; set by pickFromGallery or captureImage
	 * and read on the background thread in DownloadAsync, so it must be set before loadAsync runs.
	 */
	private String str_image_type = "";
	private void loadAsync(Uri uri)
	{
		// The bitmap currently shown is recycled before the next load. The view and the fields
		// that may hold it are cleared right after, so nothing draws the recycled bitmap; a load
		// that fails leaves the slot empty.
		Drawable d = photo_img_one.getDrawable();
		if (d != null && d instanceof BitmapDrawable){
			BitmapDrawable bd = (BitmapDrawable) photo_img_one.getDrawable();
			if (bd != null && bd.getBitmap() != null) {
				BitmapDrawable oldBd = (BitmapDrawable) photo_img_one.getDrawable();
				oldBd.getBitmap().recycle();
			}
		}
		photo_img_one.setImageDrawable(null);
		bm_bitmap = bm_bitmap_prisma = null;
		// A new task is made for each load, as an AsyncTask instance can be executed only once.
		DownloadAsync downloader = new DownloadAsync();
		downloader.execute(uri);
	}
	/**
	 * Returns to the frame strip: shows it, hides the effect and emoji panels, and rebuilds all
	 * thumbnails through frame_images on every call.
	 */
	private void frames() 
	{
		ll_frames.setVisibility(View.VISIBLE);
		ll_effects.setVisibility(View.GONE);
		ll_emoticons.setVisibility(View.GONE);
		frame_images();
	}
	private void show_effects()
	{
		// Clears the emoji thumbnail backgrounds and disables every sticker, so stickers cannot be
		// dragged while effects are being chosen.
		emoticonsHide();
		emoticons_disable_enable(false);
		ll_frames.setVisibility(View.GONE);
		ll_effects.setVisibility(View.VISIBLE);
		ll_emoticons.setVisibility(View.GONE);


		// Effect button images are set only while the panel is shown; effectsHide sets them back
		// to 0 when the emoji panel opens.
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
	 * Resource id 0 removes each effect button's background image.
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
	private void show_emoticons() 
	{
		effectsHide();
		// Enables sticker dragging and shows control_layout along with the emoji panel.
		emoticons_disable_enable(true);
		ll_frames.setVisibility(View.GONE);
		ll_effects.setVisibility(View.GONE);
		ll_emoticons.setVisibility(View.VISIBLE);
		control_layout.setVisibility(View.VISIBLE);


		// Sets the thumbnail images each time the panel opens; emoticonsHide clears only the
		// backgrounds, so these images stay set.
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
	 * Toggles all 20 stickers together; a disabled view no longer passes touches to its
	 * OnTouchListener, so false freezes every sticker where it lies.
	 */
	private void emoticons_disable_enable(boolean value) 
	{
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
	 * Loads the picked image off the UI thread: shows the progress dialog, decodes according to
	 * str_image_type, then on the UI thread resizes, stores and displays the result and offers
	 * PrismaActivity, or shows a failure toast naming the Uri.
	 */
	class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements DialogInterface.OnCancelListener {
		private Uri mUri;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progress_dialog.show();
		}
		@Override
		protected Bitmap doInBackground(Uri... params) {
			// The Uri is kept in a field so onPostExecute can name it in the failure toast.
			mUri = params[0];
			Bitmap bmp = null;
			try {
				// Any str_image_type other than "1" or "2" leaves bmp null, which ends in the
				// failure toast.
				if (str_image_type.equalsIgnoreCase("1")) {
					bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), mUri);
				} else if (str_image_type.equalsIgnoreCase("2")){
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 8 decodes one eighth of the width and height, one
					// sixty-fourth of the pixels; a 4000 by 3000 photo decodes as 500 by 375.
					options.inSampleSize = 8;
					bmp = BitmapFactory.decodeFile(mUri.getPath(), options);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bmp;
		}
		@Override
		protected void onPostExecute(Bitmap bmp) {
			super.onPostExecute(bmp);
			// hide keeps the dialog object for reuse by later tasks.
			progress_dialog.hide();
			if (bmp != null) {
				try {
					// The resized bitmap goes into both fields, so bm_bitmap_prisma and bm_bitmap
					// refer to the same object until PrismaActivity or a new load replaces one of
					// them.
					bm_bitmap = Utility.getResizedBitmap(bmp, 400);
					bm_bitmap_prisma = bm_bitmap;
					photo_img_one.setImageBitmap(bm_bitmap);
					photo_img_one.setMaxZoom(4f);
					photo_img_one.setScaleType(ImageView.ScaleType.MATRIX);
					photo_img_one.setClickable(true);
					photo_img_one.setEnabled(true);
					showDialogPrisma(ModalEditorActivity.this, "Do you want prissma effect on your selected image?");
				} catch (Exception e) {}
			} else {
				Toast.makeText(ModalEditorActivity.this, "Failed to load image " + mUri, Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancels the task with interruption allowed; onPostExecute then does not run, so the
			// dialog and photo are left as they are.
			this.cancel(true);
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	@Override
	public void onClick(View v) 
	{
		if(v==btn_camera)
		{
			// The camera button only opens the source dialog; permission checks happen when a
			// choice is tapped.
			pick_image(this);
		}
		else if(v==btn_emoticons)
		{
			// Each mode button first shows an interstitial if one is loaded, then logs the tap and
			// switches the toolbar into its mode.
			load_ads();
			sendGoogleAnalytic("Emoji Button Pressed");
			str_btn_type="emoticons";
			btn_hide_emoticons();
			show_emoticons();
		}
		else if(v==btn_text)
		{
			load_ads();
			sendGoogleAnalytic("Text Button Pressed");
			str_btn_type="text";
			btn_hide();
			dialog_Text();
		}
		else if(v==btn_save)
		{
			sendGoogleAnalytic("Save Button Pressed");
			// The snapshot is taken in the task's onPreExecute, on the UI thread; a new task
			// object is needed on every tap.
			new saves().execute("");
		}
		else if(v==btn_effect)
		{
			load_ads();
			sendGoogleAnalytic("Effect Button Pressed");
			str_btn_type="effect";
			btn_hide_effects();
			show_effects();
		}
		else if(v==btn_share)
		{
			load_ads();
			sendGoogleAnalytic("Share Button Pressed");
			// Share writes a new snapshot first, so it always sends the current composition rather
			// than an earlier save.
			new shares().execute("");
		}
		else if(v==btn_yes)
		{
			// Confirming keeps what the mode changed: the text overlay, the sticker positions or
			// the effect result, and then restores the normal toolbar.
			if(str_btn_type.equalsIgnoreCase("text"))
			{
				sendGoogleAnalytic("Effect Yes Button Pressed");
				btn_show();
			}
			else if(str_btn_type.equalsIgnoreCase("emoticons"))
			{
				sendGoogleAnalytic("Effect Yes Button Pressed");
				btn_show_emoticons();
			}
			else if(str_btn_type.equalsIgnoreCase("effect"))
			{
				sendGoogleAnalytic("Effect Yes Button Pressed");
				btn_show_effects();
			}
		}
		else if(v==btn_cancel)
		{
			// Cancelling undoes the mode: the text overlay is cleared, the sticker container is
			// hidden, or the pre-effect image is put back.
			if(str_btn_type.equalsIgnoreCase("text"))
			{
				sendGoogleAnalytic("Text Cancel Button Pressed");
				btn_cancel();
			}
			else if(str_btn_type.equalsIgnoreCase("emoticons"))
			{
				sendGoogleAnalytic("Emoji Cancel Button Pressed");
				btn_cancel_emoticons();
			}
			else if(str_btn_type.equalsIgnoreCase("effect"))
			{
				sendGoogleAnalytic("Effect Cancel Button Pressed");
				btn_cancel_effects();
			}
		}
		else if(v==btn_ef_1)
		{
			// The effect number goes to a new effects task as a string; the filter runs on a
			// background thread and is shown when it completes.
			new effects().execute("1");
			sendGoogleAnalytic("Effect 1 Pressed");
		}
		else if(v==btn_ef_2)
		{
			new effects().execute("2");
			sendGoogleAnalytic("Effect 2 Pressed");
		}
		else if(v==btn_ef_3)
		{
			new effects().execute("3");
			sendGoogleAnalytic("Effect 3 Pressed");
		}
		else if(v==btn_ef_4)
		{
			new effects().execute("4");
			sendGoogleAnalytic("Effect 4 Pressed");
		}
		else if(v==btn_ef_5)
		{
			new effects().execute("5");
			sendGoogleAnalytic("Effect 5 Pressed");
		}
		else if(v==btn_ef_6)
		{
			new effects().execute("6");
			sendGoogleAnalytic("Effect 6 Pressed");
		}
		else if(v==btn_ef_7)
		{
			new effects().execute("7");
			sendGoogleAnalytic("Effect 7 Pressed");
		}
		else if(v==btn_ef_8)
		{
			new effects().execute("8");
			sendGoogleAnalytic("Effect 8 Pressed");
		}
		else if(v==btn_ef_9)
		{
			new effects().execute("9");
			sendGoogleAnalytic("Effect 9 Pressed");
		}
		else if(v==btn_ef_10)
		{
			// Two-digit numbers are passed the same way; the task compares whole strings, so "1"
			// does not match "10".
			new effects().execute("10");
			sendGoogleAnalytic("Effect 10 Pressed");
		}
		else if(v==btn_ef_11)
		{
			new effects().execute("11");
			sendGoogleAnalytic("Effect 11 Pressed");
		}
		else if(v==btn_ef_12)
		{
			new effects().execute("12");
			sendGoogleAnalytic("Effect 12 Pressed");
		}
		else if(v==btn_ef_13)
		{
			new effects().execute("13");
			sendGoogleAnalytic("Effect 13 Pressed");
		}
		else if(v==btn_ef_14)
		{
			new effects().execute("14");
			sendGoogleAnalytic("Effect 14 Pressed");
		}
		else if(v==btn_ef_15)
		{
			new effects().execute("15");
			sendGoogleAnalytic("Effect 15 Pressed");
		}
		else if(v==btn_ef_16)
		{
			new effects().execute("16");
			sendGoogleAnalytic("Effect 16 Pressed");
		}
		else if(v==btn_ef_17)
		{
			new effects().execute("17");
			sendGoogleAnalytic("Effect 17 Pressed");
		}
		else if(v==btn_ef_18)
		{
			new effects().execute("18");
			sendGoogleAnalytic("Effect 18 Pressed");
		}
		else if(v==btn_ef_19)
		{
			new effects().execute("19");
			sendGoogleAnalytic("Effect 19 Pressed");
		}
		else if(v==btn_ef_20)
		{
			new effects().execute("20");
			sendGoogleAnalytic("Effect 20 Pressed");
		}
		else if(v==btn_ef_21)
		{
			new effects().execute("21");
			sendGoogleAnalytic("Effect 21 Pressed");
		}
		else if(v==img1)
		{
			// Tapping a thumbnail toggles the matching sticker, so a second tap on the same
			// thumbnail hides it again.
			images_visibility(1);
			sendGoogleAnalytic("Emoji 1 Pressed");
		}
		else if(v==img2)
		{
			images_visibility(2);
			sendGoogleAnalytic("Emoji 2 Pressed");
		}
		else if(v==img3)
		{
			images_visibility(3);
			sendGoogleAnalytic("Emoji 3 Pressed");
		}
		else if(v==img4)
		{
			images_visibility(4);
			sendGoogleAnalytic("Emoji 4 Pressed");
		}
		else if(v==img5)
		{
			images_visibility(5);
			sendGoogleAnalytic("Emoji 5 Pressed");
		}
		else if(v==img6)
		{
			images_visibility(6);
			sendGoogleAnalytic("Emoji 6 Pressed");
		}
		else if(v==img7)
		{
			images_visibility(7);
			sendGoogleAnalytic("Emoji 7 Pressed");
		}
		else if(v==img8)
		{
			images_visibility(8);
			sendGoogleAnalytic("Emoji 8 Pressed");
		}
		else if(v==img9)
		{
			images_visibility(9);
			sendGoogleAnalytic("Emoji 9 Pressed");
		}
		else if(v==img10)
		{
			images_visibility(10);
			sendGoogleAnalytic("Emoji 10 Pressed");
		}
		else if(v==img11)
		{
			images_visibility(11);
			sendGoogleAnalytic("Emoji 11 Pressed");
		}
		else if(v==img12)
		{
			images_visibility(12);
			sendGoogleAnalytic("Emoji 12 Pressed");
		}
		else if(v==img13)
		{
			images_visibility(13);
			sendGoogleAnalytic("Emoji 13 Pressed");
		}
		else if(v==img14)
		{
			images_visibility(14);
			sendGoogleAnalytic("Emoji 14 Pressed");
		}
		else if(v==img15)
		{
			images_visibility(15);
			sendGoogleAnalytic("Emoji 15 Pressed");
		}
		else if(v==img16)
		{
			images_visibility(16);
			sendGoogleAnalytic("Emoji 16 Pressed");
		}
		else if(v==img17)
		{
			images_visibility(17);
			sendGoogleAnalytic("Emoji 17 Pressed");
		}
		else if(v==img18)
		{
			images_visibility(18);
			sendGoogleAnalytic("Emoji 18 Pressed");
		}
		else if(v==img19)
		{
			images_visibility(19);
			sendGoogleAnalytic("Emoji 19 Pressed");
		}
		else if(v==img20)
		{
			images_visibility(20);
			sendGoogleAnalytic("Emoji 20 Pressed");
		}
	}
	/**
	 * Shows the delete zone; the drag handlers call this on every move, not just the first.
	 */
	private void call_delete_background() 
	{
		ll_delete.setVisibility(View.VISIBLE);
	}
	private void call_images_background() 
	{
		ll_delete.setVisibility(View.GONE);
	}
	/**
	 * Normal look of the zone and icon while the dragged sticker is below the delete line.
	 */
	private void delete_background() 
	{
		ll_delete.setBackgroundResource(R.drawable.gradient);
		img0.setBackgroundResource(R.drawable.delete);
	}
	/**
	 * Selected look, shown while the dragged sticker is above the 40-pixel line and would be
	 * deleted.
	 */
	private void delete_background_selected()
	{
		ll_delete.setBackgroundResource(R.drawable.gradient_selected);
		img0.setBackgroundResource(R.drawable.delete_selected);
	}
	/**
	 * Toggles sticker 1 to 20 by number: a hidden one gets its emoji as background and is shown at
	 * its last position, a shown one is hidden. Unlike drag-to-delete, hiding here does not move
	 * the sticker back to (100, 100). A number outside 1 to 20 does nothing.
	 */
	private void images_visibility(int value) 
	{
		if(value==1)
		{
			if(int_image1==0)
			{
				int_image1=1;
				img_control_1.setBackgroundResource(R.drawable.e1);
				img_control_1.setVisibility(View.VISIBLE);				
			}
			else
			{
				int_image1=0;
				img_control_1.setVisibility(View.GONE);
			}
		}
		else if(value==2)
		{
			if(int_image2==0)
			{
				int_image2=1;
				img_control_2.setBackgroundResource(R.drawable.e2);
				img_control_2.setVisibility(View.VISIBLE);				
			}
			else
			{
				int_image2=0;
				img_control_2.setVisibility(View.GONE);
			}
		}
		else if(value==3)
		{
			if(int_image3  == 0)
			{
				int_image3=1;
				img_control_3.setBackgroundResource(R.drawable.e3);
				img_control_3.setVisibility(View.VISIBLE);				
			}
			else
			{
				int_image3=0;
				img_control_3.setVisibility(View.GONE);
			}
		}
		else if(value==4)
		{
			if(int_image4==0)
			{
				int_image4=1;
				img_control_4.setBackgroundResource(R.drawable.e4);
				img_control_4.setVisibility(View.VISIBLE);				
			}
			else
			{
				int_image4=0;
				img_control_4.setVisibility(View.GONE);
			}
		}
		else if(value==5)
		{
			if(int_image5==0)
			{
				int_image5=1;
				img_control_5.setBackgroundResource(R.drawable.e5);
				img_control_5.setVisibility(View.VISIBLE);				
			}
			else
			{
				int_image5=0;
				img_control_5.setVisibility(View.GONE);
			}
		}
		else if(value==6)
		{
			if(int_image6==0)
			{
				int_image6=1;
				img_control_6.setBackgroundResource(R.drawable.e6);
				img_control_6.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image6=0;
				img_control_6.setVisibility(View.GONE);
			}
		}
		else if(value==7)
		{
			if(int_image7==0)
			{
				int_image7=1;
				img_control_7.setBackgroundResource(R.drawable.e7);
				img_control_7.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image7=0;
				img_control_7.setVisibility(View.GONE);
			}
		}
		else if(value==8)
		{
			if(int_image8==0)
			{
				int_image8=1;
				img_control_8.setBackgroundResource(R.drawable.e8);
				img_control_8.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image8=0;
				img_control_8.setVisibility(View.GONE);
			}
		}
		else if(value==9)
		{
			if(int_image9==0)
			{
				int_image9=1;
				img_control_9.setBackgroundResource(R.drawable.e9);
				img_control_9.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image9=0;
				img_control_9.setVisibility(View.GONE);
			}
		}
		else if(value==10)
		{
			if(int_image10==0)
			{
				int_image10=1;
				img_control_10.setBackgroundResource(R.drawable.e10);
				img_control_10.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image10=0;
				img_control_10.setVisibility(View.GONE);
			}
		}
		else if(value==11)
		{

			if(int_image11==0)
			{
				int_image11=1;
				img_control_11.setBackgroundResource(R.drawable.e11);
				img_control_11.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image11=0;
				img_control_11.setVisibility(View.GONE);
			}
		}
		else if(value==12)
		{
			if(int_image12==0)
			{
				int_image12=1;
				img_control_12.setBackgroundResource(R.drawable.e12);
				img_control_12.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image12=0;
				img_control_12.setVisibility(View.GONE);
			}
		}
		else if(value==13)
		{
			if(int_image13==0)
			{
				int_image13=1;
				img_control_13.setBackgroundResource(R.drawable.e13);
				img_control_13.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image13=0;
				img_control_13.setVisibility(View.GONE);
			}
		}
		else if(value==14)
		{
			if(int_image14==0)
			{
				int_image14=1;
				img_control_14.setBackgroundResource(R.drawable.e14);
				img_control_14.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image14=0;
				img_control_14.setVisibility(View.GONE);
			}
		}
		else if(value==15)
		{
			if(int_image15==0)
			{
				int_image15=1;
				img_control_15.setBackgroundResource(R.drawable.e15);
				img_control_15.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image15=0;
				img_control_15.setVisibility(View.GONE);
			}
		}
		else if(value==16)
		{
			if(int_image16==0)
			{
				int_image16=1;
				img_control_16.setBackgroundResource(R.drawable.e16);
				img_control_16.setVisibility(View.VISIBLE);				
			}
			else
			{
				int_image16=0;
				img_control_16.setVisibility(View.GONE);
			}
		}
		else if(value==17)
		{
			if(int_image17==0)
			{
				int_image17=1;
				img_control_17.setBackgroundResource(R.drawable.e17);
				img_control_17.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image17=0;
				img_control_17.setVisibility(View.GONE);
			}
		}
		else if(value==18)
		{
			if(int_image18==0)
			{
				int_image18=1;
				img_control_18.setBackgroundResource(R.drawable.e18);
				img_control_18.setVisibility(View.VISIBLE);				
			}
			else
			{
				int_image18=0;
				img_control_18.setVisibility(View.GONE);
			}
		}
		else if(value==19)
		{
			if(int_image19==0)
			{
				int_image19=1;
				img_control_19.setBackgroundResource(R.drawable.e19);
				img_control_19.setVisibility(View.VISIBLE);				
			}
			else
			{
				int_image19=0;
				img_control_19.setVisibility(View.GONE);
			}
		}
		else if(value==20)
		{
			if(int_image20==0)
			{
				int_image20=1;
				img_control_20.setBackgroundResource(R.drawable.e20);
				img_control_20.setVisibility(View.VISIBLE);				
			}
			else
			{
				int_image20=0;
				img_control_20.setVisibility(View.GONE);
			}
		}
	}
	private void frame_images() 
	{
		// The Handler is created on the UI thread, so the work posted through it runs there too;
		// the worker thread only posts, because views may only be changed on the UI thread.
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() 
		{
			@Override
			public void run() 
			{
				try 
				{
					handler.post(new Runnable() 
					{						
						@Override
						public void run() 
						{
							if(ll_frames!=null)
							{
								// Removing old rows first keeps the strip at 30 thumbnails, since
								// frames() calls this every time the strip is shown.
								ll_frames.removeAllViews();
							}
							// Row i shows drawable "sm_"+i+"s" and gets view id i+1, so thumbnails
							// 1 to 30 have ids 2 to 31; the click handler finds rows again by
							// these ids. A missing drawable name resolves to id 0.
							for(int i=1;i<=30;i++)
							{
								image_row = (LinearLayout) getLayoutInflater().inflate(R.layout.image_view, null);
								ImageView img=(ImageView)image_row.findViewById(R.id.image_gallery);
								int drawableId = getResources().getIdentifier("sm_"+i+"s", "drawable", getPackageName());
								img.setImageResource(drawableId);
								image_row.setId(i+1);
								final int int_id=i;
								image_row.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v) 
									{
										for(int j=1;j<=30;j++)
										{											
											// Clears the highlight from all 30 rows before marking
											// the tapped one, so only one row is highlighted at a
											// time.
											ll_frames.findViewById(j+1).setBackgroundResource(0);
										}
										v.setBackgroundResource(R.drawable.selected_image);
										// Scroll target that brings the row's centre near
										// mid-screen. Example: row top 900, screenheight 1920, row
										// height 200 gives 900 - 960 + 30 + 100 = 70.
										final int int_scroll = v.getTop() - (screenheight / 2) + 30+ v.getHeight() / 2;
										// Posting lets the scroll run on a later pass of the UI
										// message queue, after the current click handling
										// finishes.
										frame_sv.post(new Runnable() 
										{
											@Override
											public void run() 
											{
												frame_sv.smoothScrollTo(0, int_scroll);
											}
										});
										// Thumbnail i loads frame drawable "sm_"+i; thumbnail 5,
										// for example, sets "sm_5" and stores frame number 4,
										// since Utility.int_frame_num counts from 0.
										int drawable = getResources().getIdentifier("sm_"+int_id, "drawable", getPackageName());
										frame_photo.setBackgroundResource(drawable);
										Utility.int_frame_num=int_id-1;
										frameSetting(Utility.int_frame_num);
										// Analytics records the 1-based thumbnail number.
										sendAnalytic(int_id);
									}
								});
								ll_frames.addView(image_row);
							}
						}
					});
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		};
		new Thread(runnable).start();
	}
	/**
	 * Applies one of 21 filters to bm_bitmap in the background and shows the result; each press
	 * starts from bm_bitmap, not the last effect result, so effects replace one another rather
	 * than stack.
	 */
	private class effects extends AsyncTask<String, Void, Boolean> {

		/**
		 * A fresh EffectActivity object is created with each task and used only as a holder of
		 * filter methods and the int_effect_chk flag.
		 */
		EffectActivity effect = new EffectActivity();

		@Override
		protected void onPreExecute() {
			progress_dialog.show();

		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Reset to 1 before the filter runs; if the filter leaves it at 2, onPostExecute shows
			// bm_bitmap instead of the filter result.
			effect.int_effect_chk = 1;
			// A number outside 1 to 21 leaves bm_bitmap_from at null, cleared by the previous
			// task, so the view would be set to no image unless int_effect_chk becomes 2.
			if(params[0].equalsIgnoreCase("1"))
			{
				bm_bitmap_from = effect.doGreyscale(bm_bitmap);	/* Color to Black n White */

			}
			else if(params[0].equalsIgnoreCase("2"))
			{
				bm_bitmap_from = effect.doGamma(bm_bitmap, 0.6, 0.6, 0.6);
			}
			else if(params[0].equalsIgnoreCase("3"))
			{
				bm_bitmap_from = effect.doGamma(bm_bitmap, 1.8, 1.8, 1.8);
			}
			else if(params[0].equalsIgnoreCase("4"))
			{
				bm_bitmap_from = effect.doColorFilter(bm_bitmap, 0.5, 0.5, 0.5);
			}
			else if(params[0].equalsIgnoreCase("5"))
			{
				bm_bitmap_from = effect.createSepiaToningEffect(bm_bitmap, 1, 0.5, 0.5, 0.0);
			}
			else if(params[0].equalsIgnoreCase("6"))
			{
				bm_bitmap_from = effect.decreaseColorDepth(bm_bitmap, 32);
			}
			else if(params[0].equalsIgnoreCase("7"))
			{
				bm_bitmap_from = effect.doBrightness(bm_bitmap, 20);
			}
			else if(params[0].equalsIgnoreCase("8"))
			{
				bm_bitmap_from = effect.doBrightness(bm_bitmap, 65);
			}
			else if(params[0].equalsIgnoreCase("9"))
			{
				bm_bitmap_from = effect.applyGaussianBlur(bm_bitmap);
			}
			else if(params[0].equalsIgnoreCase("10"))
			{
				bm_bitmap_from = effect.sharpen(bm_bitmap, 11.0);
			}
			else if(params[0].equalsIgnoreCase("11"))
			{
				bm_bitmap_from = effect.applyMeanRemoval(bm_bitmap);
			}
			else if(params[0].equalsIgnoreCase("12"))
			{
				bm_bitmap_from = effect.smooth(bm_bitmap, 30.0);
			}
			else if(params[0].equalsIgnoreCase("13"))
			{
				bm_bitmap_from = effect.emboss(bm_bitmap);
			}
			else if(params[0].equalsIgnoreCase("14"))
			{
				bm_bitmap_from = effect.engrave(bm_bitmap);
			}
			else if(params[0].equalsIgnoreCase("15"))
			{
				bm_bitmap_from = effect.boost(bm_bitmap, 1, 145f);
			}
			else if(params[0].equalsIgnoreCase("16"))
			{
				bm_bitmap_from = effect.boost(bm_bitmap, 2, 40f);
			}
			else if(params[0].equalsIgnoreCase("17"))
			{
				bm_bitmap_from = effect.boost(bm_bitmap, 3, 30f);
			}
			else if(params[0].equalsIgnoreCase("18"))
			{
				bm_bitmap_from = effect.tintImage(bm_bitmap, 90);
			}
			else if(params[0].equalsIgnoreCase("19"))
			{
				bm_bitmap_from = effect.applyFleaEffect(bm_bitmap);
			}
			else if(params[0].equalsIgnoreCase("20"))
			{
				bm_bitmap_from = effect.applySnowEffect(bm_bitmap);
			}
			else if(params[0].equalsIgnoreCase("21"))
			{
				bm_bitmap_from = effect.applyReflection(bm_bitmap);
			}
			// Always returns true; onPostExecute does not read the result and decides what to show
			// from int_effect_chk.
			return true;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			if (progress_dialog.isShowing()) {
				progress_dialog.dismiss();
			}
			if (effect.int_effect_chk==2) {
				photo_img_one.setImageBitmap(bm_bitmap);
			} else {
				photo_img_one.setImageBitmap(bm_bitmap_from);
			}
			// The field is cleared after display; the view keeps its own reference to the shown
			// bitmap.
			bm_bitmap_from = null;
		}
	}
	private void load_ads()
	{
		// Shows the ad only when one has finished loading; no new request is made here, as
		// onAdClosed handles reloading.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	private void requestNewInterstitial()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}
	/**
	 * Effect mode: only btn_yes, btn_cancel and btn_effect stay visible, the text overlay is
	 * locked, and unlike the other modes the banner is left visible.
	 */
	private void btn_hide_effects()
	{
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
	private void btn_hide_emoticons()
	{
		img_control_text.setEnabled(false);
		img_control_text.setClickable(false);
		// Stickers become draggable for the whole emoji mode, and the banner is hidden while it is
		// open.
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
	private void btn_show_emoticons()
	{
		// Clearing str_btn_type makes btn_yes, btn_cancel and Back ignore further taps until a new
		// mode opens.
		str_btn_type="";
		// Stickers stay visible in place but can no longer be dragged.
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
	private void btn_show_effects()
	{
		str_btn_type="";	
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
	private void btn_cancel_emoticons()
	{
		str_btn_type="";
		img_control_text.setEnabled(false);
		img_control_text.setClickable(false);
		// Hiding control_layout hides all stickers together; their flags and positions stay as
		// they were.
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
	private void btn_cancel_effects() 
	{
		str_btn_type="";
		// Puts back the photo as loaded, or PrismaActivity's result if one was accepted,
		// discarding any effect shown in this mode.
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
	 * Text mode: the overlay is brought above the other children and enabled for pan and zoom, and
	 * the toolbar is reduced to btn_yes and btn_cancel; btn_text itself is not hidden here.
	 */
	private void btn_hide()
	{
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
	 * Confirm keeps the rendered text on the overlay but locks it in place.
	 */
	private void btn_show()
	{
		str_btn_type="";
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
	private void btn_cancel()
	{
		str_btn_type="";
		// Clears only the overlay image; text and the style fields stay set, so the next dialog
		// opens pre-filled.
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
	 * Saves the current composition. The snapshot must be built on the UI thread, so it is taken
	 * in onPreExecute; doInBackground only reports whether saveBitmap produced a contentUri.
	 */
	private class saves extends AsyncTask<String, Void, Boolean> 
	{ 
		@Override
		protected void onPreExecute()
		{
			progress_dialog.show();
			getScreenSnapShot();
		}
		@Override
		protected Boolean doInBackground(String... params)
		{
			return contentUri != null;
		}
		@Override
		protected void onPostExecute(Boolean result) 
		{
			if(progress_dialog.isShowing())
			{
				progress_dialog.dismiss();
			}
			// The toast is centred on screen and reports success only when saveBitmap left a
			// non-null contentUri.
			t = Toast.makeText(getApplicationContext(), result ? "Your image has been saved successfully" : "Your image could not be saved",Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
	}
	/**
	 * Takes a new snapshot the same way as saves, then offers it to other apps through ACTION_SEND
	 * as image/jpeg.
	 */
	private class shares extends AsyncTask<String, Void, Boolean>  
	{ 
		@Override
		protected void onPreExecute()
		{
			progress_dialog.show();
			getScreenSnapShot();
		}
		@Override
		protected Boolean doInBackground(String... params) 
		{
			return contentUri != null;
		}
		@Override
		protected void onPostExecute(Boolean result)
		{
			if(progress_dialog.isShowing())
			{
				progress_dialog.dismiss();
			}
			// contentUri holds the file from the latest save or share, and is null until one has
			// been written.
			if(contentUri!=null)
			{
				// Parsing the Uri's own string gives an equal Uri; the file Uri is sent as
				// EXTRA_STREAM.
				Uri uri = Uri.parse(contentUri.toString());
				Intent shareIntent= new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(shareIntent, "Share"));
			}
		}
	}
	/**
	 * Saves everything drawn in rl_main as one image: photo, frame, stickers and text. It runs on
	 * the UI thread, in onPreExecute. The two 500 ms pauses add about a second to each save or
	 * share.
	 */
	void getScreenSnapShot()
	{
		View v1 = findViewById(R.id.rl_main);
		v1.setDrawingCacheEnabled(true);
		v1.buildDrawingCache(true);
		try 
		{
			Thread.sleep(500);
		} catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		// The bitmap belongs to the view's drawing cache, so it must be compressed by saveBitmap
		// before destroyDrawingCache runs below.
		Bitmap b = v1.getDrawingCache();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		saveBitmap(b);
		v1.setDrawingCacheEnabled(false);
		v1.destroyDrawingCache();
	}
	/**
	 * Writes the bitmap as a quality-100 JPEG to Pictures/PhotoFrames, named IMG_ plus a
	 * second-resolution timestamp, so two saves in the same second write to one file. On success
	 * it sets contentUri and asks the media scanner to index the file; on failure it clears
	 * contentUri and returns.
	 */
	public void saveBitmap(Bitmap bitmap) 
	{
		File mediaStorageDir = new File(
				Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);
		if (!mediaStorageDir.exists()) {
			// A failed mkdirs is only logged; the FileOutputStream below then throws, which ends
			// in the failure branch.
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
			}
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		String str_file_path = mediaStorageDir.getPath() + File.separator
				+ "IMG_" + timeStamp + ".jpg";
		File imagePath = new File(str_file_path);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(imagePath);
			// compress returns false when it cannot encode; the stream is still flushed and closed
			// before that result turns into an IOException.
			boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			if (!written) throw new IOException("JPEG not written");
		} catch (IOException e) {
			// Nothing was saved: no scan, and no contentUri for shares to send.
			contentUri = null;
			return;
		}
		// The scan broadcast makes the new file show up in gallery apps without waiting for a
		// rescan.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		contentUri = Uri.fromFile(new File(str_file_path));
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}
	/**
	 * Builds the text dialog: an EditText preview plus color, style toggle and 16 font buttons. OK
	 * renders the text into a bitmap on img_control_text, and Cancel only closes the dialog.
	 */
	private void dialog_Text()
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.text_layout);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_cornor);

		Button color_btn=(Button)dialog.findViewById(R.id.color_btn);
		Button bold_btn=(Button)dialog.findViewById(R.id.bold_btn);
		Button italic_btn=(Button)dialog.findViewById(R.id.italic_btn);
		Button underline_btn=(Button)dialog.findViewById(R.id.underline_btn);

		Button btn_ok=(Button)dialog.findViewById(R.id.btn_yes);
		Button btn_Cancle=(Button)dialog.findViewById(R.id.btn_cancle);

		Button style_btn1=(Button)dialog.findViewById(R.id.style_btn1);
		Button style_btn2=(Button)dialog.findViewById(R.id.style_btn2);
		Button style_btn3=(Button)dialog.findViewById(R.id.style_btn3);
		Button style_btn4=(Button)dialog.findViewById(R.id.style_btn4);
		Button style_btn5=(Button)dialog.findViewById(R.id.style_btn5);
		Button style_btn6=(Button)dialog.findViewById(R.id.style_btn6);
		Button style_btn7=(Button)dialog.findViewById(R.id.style_btn7);
		Button style_btn8=(Button)dialog.findViewById(R.id.style_btn8);
		Button style_btn9=(Button)dialog.findViewById(R.id.style_btn9);
		Button style_btn10=(Button)dialog.findViewById(R.id.style_btn10);
		Button style_btn11=(Button)dialog.findViewById(R.id.style_btn11);
		Button style_btn12=(Button)dialog.findViewById(R.id.style_btn12);
		Button style_btn13=(Button)dialog.findViewById(R.id.style_btn13);
		Button style_btn14=(Button)dialog.findViewById(R.id.style_btn14);
		Button style_btn15=(Button)dialog.findViewById(R.id.style_btn15);
		Button style_btn16=(Button)dialog.findViewById(R.id.style_btn16);


		// All 16 fonts are read from assets each time the dialog opens, and each style button
		// shows its own font as a preview.
		final Typeface tf_AlexBrush_Regular = Typeface.createFromAsset(getAssets(),"fonts/AlexBrush-Regular.ttf");
		final Typeface tf_Allura_Regular=Typeface.createFromAsset(getAssets(),"fonts/Allura-Regular.otf");
		final Typeface tf_black_jack=Typeface.createFromAsset(getAssets(),"fonts/black_jack.ttf");
		final Typeface tf_cac_champagne=Typeface.createFromAsset(getAssets(),"fonts/cac_champagne.ttf");
		final Typeface tf_DancingScript_Regular=Typeface.createFromAsset(getAssets(),"fonts/DancingScript-Regular.otf");
		final Typeface tf_Daniel=Typeface.createFromAsset(getAssets(),"fonts/daniel.ttf");
		final Typeface tf_GoodDog=Typeface.createFromAsset(getAssets(),"fonts/GoodDog.otf");
		final Typeface tf_GrandHotel_Regular=Typeface.createFromAsset(getAssets(),"fonts/GrandHotel-Regular.otf");
		final Typeface tf_GreatVibes_Regular=Typeface.createFromAsset(getAssets(),"fonts/GreatVibes-Regular.otf");
		final Typeface tf_horrendo=Typeface.createFromAsset(getAssets(),"fonts/horrendo.ttf");
		final Typeface tf_KaushanScript_Regular=Typeface.createFromAsset(getAssets(),"fonts/KaushanScript-Regular.otf");
		final Typeface tf_LearningCurve=Typeface.createFromAsset(getAssets(),"fonts/LearningCurve_OT.otf");
		final Typeface tf_Pacifico_Regular=Typeface.createFromAsset(getAssets(),"fonts/Pacifico-Regular.ttf");
		final Typeface tf_Sofia_Regular=Typeface.createFromAsset(getAssets(),"fonts/Sofia-Regular.otf");
		final Typeface tf_SourceSansPro_Regular=Typeface.createFromAsset(getAssets(),"fonts/SourceSansPro-Regular.otf");
		final Typeface tf_Windsong=Typeface.createFromAsset(getAssets(),"fonts/Windsong.ttf");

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

		final EditText ed_text_main=(EditText)dialog.findViewById(R.id.main_edittext);
		ed_text_main.setBackgroundColor(Color.TRANSPARENT);
		AssetManager am = getAssets();
		// Default face for the preview when no text was entered yet, also used when italic is
		// turned off with no style chosen.
		final Typeface tf_d = Typeface.createFromAsset(am, "fonts/DroidSans.ttf");
		// After the first OK, the last text, color and style are restored, so reopening continues
		// the previous edit; s_typeface may still be null, which gives the default family.
		if(text!=null)
		{
			ed_text_main.setText(text);
			ed_text_main.setTextColor(int_color);
			if(int_blod==1&&int_italic==0)
			{
				ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
			}
			else if(int_italic==1&&int_blod==0)
			{
				ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
			}
			else if(int_blod==1&&int_italic==1)
			{
				ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
			}
			else
			{
				ed_text_main.setTypeface(s_typeface);
			}
			if(int_underline==1)
			{
				ed_text_main.setPaintFlags(ed_text_main.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}
		}
		else
		{
			ed_text_main.setTypeface(tf_d);
		}
		// Not cancelable, so Back or an outside tap cannot close it; only OK or Cancel do.
		dialog.setCancelable(false);
		dialog.show();

		color_btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				colorpicker(ed_text_main);
			}
		});
		// Flips int_blod and reapplies the face with the current italic state; with no style
		// chosen a null face is passed, which gives the default family in that style.
		bold_btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(int_blod==0)
				{
					int_blod=1;
					if(s_typeface!=null)
					{
						if(int_italic==1)
						{
							ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
						}
						else
						{
							ed_text_main.setTypeface(s_typeface, Typeface.BOLD);	
						}
					}
					else
					{
						if(int_italic==1)
						{
							ed_text_main.setTypeface(null, Typeface.BOLD_ITALIC);
						}
						else
						{
							ed_text_main.setTypeface(null,Typeface.BOLD);	
						}
					}
				}
				else if(int_blod==1)
				{
					int_blod=0;
					if(s_typeface!=null)
					{
						if(int_italic==1)
						{
							ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
						}
						else
						{
							ed_text_main.setTypeface(s_typeface, Typeface.NORMAL);	
						}
					}
					else
					{
						if(int_italic==1)
						{
							ed_text_main.setTypeface(null, Typeface.ITALIC);
						}
						else
						{
							ed_text_main.setTypeface(null,Typeface.NORMAL);	
						}
					}
				}
			}
		});
		// Flips int_italic and reapplies the face with the current bold state, the mirror of the
		// bold handler.
		italic_btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(int_italic==0)
				{
					int_italic=1;
					if(s_typeface!=null)
					{
						if(int_blod==1)
						{
							ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
						}
						else
						{
							ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
						}
					}
					else
					{
						if(int_blod==1)
						{
							ed_text_main.setTypeface(null, Typeface.BOLD_ITALIC);
						}
						else
						{
							ed_text_main.setTypeface(null, Typeface.ITALIC);
						}
					}
				}
				else if(int_italic==1)
				{
					int_italic=0;
					if(s_typeface!=null)
					{
						if(int_blod==1)
						{
							ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
						}
						else
						{
							ed_text_main.setTypeface(s_typeface, Typeface.NORMAL);
						}
					}
					else
					{
						if(int_blod==1)
						{
							ed_text_main.setTypeface(tf_d, Typeface.BOLD);
						}
						else
						{
							ed_text_main.setTypeface(tf_d, Typeface.NORMAL);
						}
					}
				}
			}
		}); 
		underline_btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Flips int_underline and sets or clears only the underline bit on the EditText's
				// paint flags.
				if(int_underline==0)
				{
					int_underline=1;
					ed_text_main.setPaintFlags(ed_text_main.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}
				else if(int_underline==1)
				{
					int_underline=0;
					// Only the underline flag is cleared, so anti-aliasing stays on.
					ed_text_main.setPaintFlags(ed_text_main.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				}
			}
		});
		// Each style button applies its font in the current bold or italic combination and records
		// it in s_typeface, which get_bitmap and later dialogs use.
		style_btn1.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(int_blod==1&&int_italic==0)
				{
					ed_text_main.setTypeface(tf_AlexBrush_Regular, Typeface.BOLD);
				}
				else if(int_italic==1&&int_blod==0)
				{
					ed_text_main.setTypeface(tf_AlexBrush_Regular, Typeface.ITALIC);
				}
				else if(int_blod==1&&int_italic==1)
				{
					ed_text_main.setTypeface(tf_AlexBrush_Regular, Typeface.BOLD_ITALIC);
				}
				else
				{
					ed_text_main.setTypeface(tf_AlexBrush_Regular);
				}
				s_typeface=tf_AlexBrush_Regular;
			}
		});
		// Same as the first style button, for the second font.
		style_btn2.setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View v) 
			{
				if(int_blod==1&&int_italic==0)
				{
					ed_text_main.setTypeface(tf_Allura_Regular, Typeface.BOLD);
				}
				else if(int_italic==1&&int_blod==0)
				{
					ed_text_main.setTypeface(tf_Allura_Regular, Typeface.ITALIC);
				}
				else if(int_blod==1&&int_italic==1)
				{
					ed_text_main.setTypeface(tf_Allura_Regular, Typeface.BOLD_ITALIC);
				}
				else
				{
					ed_text_main.setTypeface(tf_Allura_Regular);
				}
				s_typeface=tf_Allura_Regular;
			}
		});
		style_btn3.setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View v) 
			{
				if(int_blod==1&&int_italic==0)
				{
					ed_text_main.setTypeface(tf_black_jack, Typeface.BOLD);
				}
				else if(int_italic==1&&int_blod==0)
				{
					ed_text_main.setTypeface(tf_black_jack, Typeface.ITALIC);
				}
				else if(int_blod==1&&int_italic==1)
				{
					ed_text_main.setTypeface(tf_black_jack, Typeface.BOLD_ITALIC);
				}
				else
				{
					ed_text_main.setTypeface(tf_black_jack);
				}
				s_typeface=tf_black_jack;
			}
		});
		style_btn4.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				if(int_blod==1&&int_italic==0)
				{
					ed_text_main.setTypeface(tf_cac_champagne, Typeface.BOLD);
				}
				else if(int_italic==1&&int_blod==0)
				{
					ed_text_main.setTypeface(tf_cac_champagne, Typeface.ITALIC);
				}
				else if(int_blod==1&&int_italic==1)
				{
					ed_text_main.setTypeface(tf_cac_champagne, Typeface.BOLD_ITALIC);
				}
				else
				{
					ed_text_main.setTypeface(tf_cac_champagne);
				}
				s_typeface=tf_cac_champagne;
			}
		});
		style_btn5.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v)
			{
				if(int_blod==1&&int_italic==0)
				{
					ed_text_main.setTypeface(tf_DancingScript_Regular,Typeface.BOLD);
				}
				else if(int_italic==1&&int_blod==0)
				{
					ed_text_main.setTypeface(tf_DancingScript_Regular, Typeface.ITALIC);
				}
				else if(int_blod==1&&int_italic==1)
				{
					ed_text_main.setTypeface(tf_DancingScript_Regular, Typeface.BOLD_ITALIC);
				}
				else
				{
					ed_text_main.setTypeface(tf_DancingScript_Regular);
				}
				s_typeface=tf_DancingScript_Regular;
			}
		});
		style_btn6.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				if(int_blod==1&&int_italic==0)
				{
					ed_text_main.setTypeface(tf_Daniel, Typeface.BOLD);
				}
				else if(int_italic==1&&int_blod==0)
				{
					ed_text_main.setTypeface(tf_Daniel, Typeface.ITALIC);
				}
				else if(int_blod==1&&int_italic==1)
				{
					ed_text_main.setTypeface(tf_Daniel, Typeface.BOLD_ITALIC);
				}
				else
				{
					ed_text_main.setTypeface(tf_Daniel);
				}
				s_typeface=tf_Daniel;
			}
		});
		style_btn7.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v)
			{
				if(int_blod==1&&int_italic==0)
				{
					ed_text_main.setTypeface(tf_GoodDog, Typeface.BOLD);
				}
				else if(int_italic==1&&int_blod==0)
				{
					ed_text_main.setTypeface(tf_GoodDog, Typeface.ITALIC);
				}
				else if(int_blod==1&&int_italic==1)
				{
					ed_text_main.setTypeface(tf_GoodDog, Typeface.BOLD_ITALIC);
				}
				else
				{
					ed_text_main.setTypeface(tf_GoodDog);
				}
				s_typeface=tf_GoodDog;
			}
		});
		style_btn8.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				if(int_blod==1&&int_italic==0)
				{
					ed_text_main.setTypeface(tf_GrandHotel_Regular, Typeface.BOLD);
				}
				else if(int_italic==1&&int_blod==0)
				{
					ed_text_main.setTypeface(tf_GrandHotel_Regular, Typeface.ITALIC);
				}
				else if(int_blod==1&&int_italic==1)
				{
					ed_text_main.setTypeface(tf_GrandHotel_Regular, Typeface.BOLD_ITALIC);
				}
				else
				{
					ed_text_main.setTypeface(tf_GrandHotel_Regular);
				}
				s_typeface=tf_GrandHotel_Regular;
			}
		});
		style_btn9.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				if(int_blod==1&&int_italic==0)
				{
					ed_text_main.setTypeface(tf_GreatVibes_Regular, Typeface.BOLD);
				}
				else if(int_italic==1&&int_blod==0)
				{
					ed_text_main.setTypeface(tf_GreatVibes_Regular, Typeface.ITALIC);
				}
				else if(int_blod==1&&int_italic==1)
				{
					ed_text_main.setTypeface(tf_GreatVibes_Regular, Typeface.BOLD_ITALIC);
				}
				else
				{
					ed_text_main.setTypeface(tf_GreatVibes_Regular);
				}
				s_typeface=tf_GreatVibes_Regular;
			}
		});
		style_btn10.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				if(int_blod==1&&int_italic==0)
				{
					ed_text_main.setTypeface(tf_horrendo, Typeface.BOLD);
				}
				else if(int_italic==1&&int_blod==0)
				{
					ed_text_main.setTypeface(tf_horrendo, Typeface.ITALIC);
				}
				else if(int_blod==1&&int_italic==1)
				{
					ed_text_main.setTypeface(tf_horrendo, Typeface.BOLD_ITALIC);
				}
				else
				{
					ed_text_main.setTypeface(tf_horrendo);
				}
				s_typeface=tf_horrendo;
			}
		});
		style_btn11.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				if(int_blod==1&&int_italic==0)
				{
					ed_text_main.setTypeface(tf_KaushanScript_Regular, Typeface.BOLD);
				}
				else if(int_italic==1&&int_blod==0)
				{
					ed_text_main.setTypeface(tf_KaushanScript_Regular, Typeface.ITALIC);
				}
				else if(int_blod==1&&int_italic==1)
				{
					ed_text_main.setTypeface(tf_KaushanScript_Regular, Typeface.BOLD_ITALIC);
				}
				else
				{
					ed_text_main.setTypeface(tf_KaushanScript_Regular);
				}
				s_typeface=tf_KaushanScript_Regular;
			}
		});
		style_btn12.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				if(int_blod==1&&int_italic==0)
				{
					ed_text_main.setTypeface(tf_LearningCurve, Typeface.BOLD);
				}
				else if(int_italic==1&&int_blod==0)
				{
					ed_text_main.setTypeface(tf_LearningCurve, Typeface.ITALIC);
				}
				else if(int_blod==1&&int_italic==1)
				{
					ed_text_main.setTypeface(tf_LearningCurve, Typeface.BOLD_ITALIC);
				}
				else
				{
					ed_text_main.setTypeface(tf_LearningCurve);
				}
				s_typeface=tf_LearningCurve;
			}
		});
		style_btn13.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				if(int_blod==1&&int_italic==0)
				{
					ed_text_main.setTypeface(tf_Pacifico_Regular, Typeface.BOLD);
				}
				else if(int_italic==1&&int_blod==0)
				{
					ed_text_main.setTypeface(tf_Pacifico_Regular, Typeface.ITALIC);
				}
				else if(int_blod==1&&int_italic==1)
				{
					ed_text_main.setTypeface(tf_Pacifico_Regular, Typeface.BOLD_ITALIC);
				}
				else
				{
					ed_text_main.setTypeface(tf_Pacifico_Regular);
				}
				s_typeface=tf_Pacifico_Regular;
			}
		});
		style_btn14.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				if(int_blod==1&&int_italic==0)
				{
					ed_text_main.setTypeface(tf_Sofia_Regular, Typeface.BOLD);
				}
				else if(int_italic==1&&int_blod==0)
				{
					ed_text_main.setTypeface(tf_Sofia_Regular, Typeface.ITALIC);
				}
				else if(int_blod==1&&int_italic==1)
				{
					ed_text_main.setTypeface(tf_Sofia_Regular, Typeface.BOLD_ITALIC);
				}
				else
				{
					ed_text_main.setTypeface(tf_Sofia_Regular);
				}
				s_typeface=tf_Sofia_Regular;
			}
		});
		style_btn15.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				if(int_blod==1&&int_italic==0)
				{
					ed_text_main.setTypeface(tf_SourceSansPro_Regular, Typeface.BOLD);
				}
				else if(int_italic==1&&int_blod==0)
				{
					ed_text_main.setTypeface(tf_SourceSansPro_Regular, Typeface.ITALIC);
				}
				else if(int_blod==1&&int_italic==1)
				{
					ed_text_main.setTypeface(tf_SourceSansPro_Regular, Typeface.BOLD_ITALIC);
				}
				else
				{
					ed_text_main.setTypeface(tf_SourceSansPro_Regular);
				}
				s_typeface=tf_SourceSansPro_Regular;
			}
		});
		// The last style button follows the same pattern; style changes, like the toggles, are
		// stored in fields at once, so Cancel does not undo them.
		style_btn16.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				if(int_blod==1&&int_italic==0)
				{
					ed_text_main.setTypeface(tf_Windsong, Typeface.BOLD);
				}
				else if(int_italic==1&&int_blod==0)
				{
					ed_text_main.setTypeface(tf_Windsong, Typeface.ITALIC);
				}
				else if(int_blod==1&&int_italic==1)
				{
					ed_text_main.setTypeface(tf_Windsong, Typeface.BOLD_ITALIC);
				}
				else
				{
					ed_text_main.setTypeface(tf_Windsong);
				}
				s_typeface=tf_Windsong;
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View v) 
			{
				// The dialog closes first, then the text is saved and rendered; an empty text
				// renders a transparent bitmap.
				dialog.dismiss();
				text=ed_text_main.getText().toString();
				// get_bitmap returns a screen-sized bitmap; the overlay can be zoomed up to 4x
				// like the photo.
				selected_d = new BitmapDrawable(get_bitmap(text));
				img_control_text.setImageDrawable(selected_d);


				img_control_text.setMaxZoom(4f);
			}
		});
		btn_Cancle.setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	}
	/**
	 * Renders cs on a transparent ARGB bitmap as large as the display, using int_color,
	 * s_typeface, the bold, italic and underline toggles and a 100-pixel text size, wrapped and
	 * centred across the bitmap width.
	 */
	public Bitmap get_bitmap(String cs) 
	{

		Bitmap mBackgroundImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mBackgroundImage);
		canvas.drawBitmap(mBackgroundImage, 0f, 0f, null);
		TextPaint textPaint = new TextPaint();
		// A color value of 0 is fully transparent, so it is replaced with black to keep the text
		// visible.
		if(int_color!=0)
		{
			textPaint.setColor(int_color);
		}
		else
		{
			textPaint.setColor(Color.BLACK);
		}
		if(s_typeface!=null)
		{
			if(int_blod==1&&int_italic==0)
			{
				textPaint.setTypeface(Typeface.create(s_typeface, Typeface.BOLD));
				// Fake bold and a -0.25 skew synthesise bold and italic on top of the chosen face,
				// so the style shows even when the font has no such variant.
				textPaint.setFakeBoldText(true);
			}
			else if(int_italic==1&&int_blod==0)
			{
				textPaint.setTypeface(Typeface.create(s_typeface, Typeface.ITALIC));
				textPaint.setTextSkewX(-0.25f);
			}
			else if(int_italic==1&&int_blod==1)
			{
				textPaint.setTypeface(Typeface.create(s_typeface, Typeface.BOLD_ITALIC));
				textPaint.setTextSkewX(-0.25f);
			}
			else
			{
				textPaint.setTypeface(Typeface.create(s_typeface, Typeface.NORMAL));
			}
		}
		else
		{
			if(int_blod==1&&int_italic==0)
			{
				textPaint.setTypeface(Typeface.create("", Typeface.BOLD));
				textPaint.setFakeBoldText(true);
			}
			else if(int_italic==1&&int_blod==0)
			{
				textPaint.setTypeface(Typeface.create("", Typeface.ITALIC));
				textPaint.setTextSkewX(-0.25f);
			}
			else if(int_italic==1&&int_blod==1)
			{
				textPaint.setTypeface(Typeface.create("", Typeface.BOLD_ITALIC));
				textPaint.setTextSkewX(-0.25f);
			}
			else
			{
				textPaint.setTypeface(Typeface.create("", Typeface.NORMAL));
			}
		}
		// setFlags(0) clears every paint flag, so anti-aliasing must be turned on after this
		// block, which the next line does.
		if(int_underline==1)
		{
			textPaint.setFlags(textPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		else
		{
			textPaint.setFlags(0);
		}
		textPaint.setAntiAlias(true );
		textPaint.setTextSize(100);  
		// The layout wraps at the bitmap width and centres each line with spacing multiplier 1 and
		// no extra spacing; on a 1080-pixel display lines wrap within 1080 pixels.
		StaticLayout myStaticLayout = new StaticLayout( cs,textPaint,mBackgroundImage.getWidth(),Layout.Alignment.ALIGN_CENTER , 1f , 0f, false );
		// Shifts drawing 6 pixels right and 40 down, so the first line starts 40 pixels below the
		// top of the bitmap.
		canvas.translate( 6 	, 40 );
		myStaticLayout.draw( canvas );
		return mBackgroundImage;
	}
	public void colorpicker(final EditText ed) 
	{
		// The picker opens with blue selected each time, not the current int_color.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE,new AmbilWarnaDialog.OnAmbilWarnaListener() 
		{
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) 
			{
				// OK stores the color for get_bitmap and recolors the preview; cancel leaves
				// int_color unchanged.
				int_color=color;
				ed.setTextColor(int_color);
			}
			@Override
			public void onCancel(AmbilWarnaDialog dialog) 
			{

			}
		}
				);
		dialog.show();
	}
	@Override
	public void onBackPressed() 
	{
		// Inside a mode, Back leaves it through the same methods as btn_yes, so the text, sticker
		// or effect change is kept.
		if(str_btn_type.equalsIgnoreCase("text"))
		{
			sendGoogleAnalytic("Text Cancel Back Button Pressed");
			str_btn_type="";
			btn_show();
		}
		else if(str_btn_type.equalsIgnoreCase("emoticons"))
		{
			sendGoogleAnalytic("Emoji Cancel Back Button Pressed");
			str_btn_type="";
			btn_show_emoticons();
		}
		else if(str_btn_type.equalsIgnoreCase("effect"))
		{
			sendGoogleAnalytic("Effect Cancel Back Button Pressed");
			str_btn_type="";
			btn_show_effects();
		}
		else{
			// Outside any mode, Back marks that leaving is wanted: if an ad is loaded it is shown
			// and onAdClosed finishes the activity, otherwise the activity finishes at once.
			int_backPress = 1;
			if (interstitial.isLoaded()) {
				interstitial.show();
			}else{
				finish();
			}
		}
	}
	/**
	 * Positions 0 to 29 all move the photo by (-250, 0); any other position leaves its translation
	 * as it was.
	 */
	private void frameSetting(int position)
	{
		if(position==0)
		{
			set_images(-250f, 0f);
		}
		else if(position==1)
		{
			set_images(-250f, 0f);			
		}
		else if(position==2)
		{
			set_images(-250f, 0f);
		}
		else if(position==3)
		{
			set_images(-250f, 0f);
		}
		else if(position==4)
		{
			set_images(-250f, 0f);
		}
		else if(position==5)
		{
			set_images(-250f, 0f);
		}
		else if(position==6)
		{
			set_images(-250f, 0f);
		}
		else if(position==7)
		{
			set_images(-250f, 0f);
		}
		else if(position==8)
		{
			set_images(-250f, 0f);
		}
		else if(position==9)
		{
			set_images(-250f, 0f);
		}
		else if(position==10)
		{
			set_images(-250f, 0f);
		}
		else if(position==11)
		{
			set_images(-250f, 0f);
		}
		else if(position==12)
		{
			set_images(-250f, 0f);
		}
		else if(position==13)
		{
			set_images(-250f, 0f);
		}
		else if(position==14)
		{
			set_images(-250f, 0f);
		}
		else if(position==15)
		{
			set_images(-250f, 0f);
		}
		else if(position==16)
		{
			set_images(-250f, 0f);
		}
		else if(position==17)
		{
			set_images(-250f, 0f);
		}
		else if(position==18)
		{
			set_images(-250f, 0f);
		}
		else if(position==19)
		{
			set_images(-250f, 0f);
		}
		else if(position==20)
		{
			set_images(-250f, 0f);
		}
		else if(position==21)
		{
			set_images(-250f, 0f);
		}
		else if(position==22)
		{
			set_images(-250f, 0f);
		}
		else if(position==23)
		{
			set_images(-250f, 0f);
		}
		else if(position==24)
		{
			set_images(-250f, 0f);
		}
		else if(position==25)
		{
			set_images(-250f, 0f);
		}
		else if(position==26)
		{
			set_images(-250f, 0f);
		}
		else if(position==27)
		{
			set_images(-250f, 0f);
		}
		else if(position==28)
		{
			set_images(-250f, 0f);
		}
		else if(position==29)
		{
			set_images(-250f, 0f);
		}
	}	
	/**
	 * Translation is applied on top of the view's layout position and is separate from the zoom
	 * matrix used when the photo is panned.
	 */
	private void set_images(float x,float y)
	{
		photo_img_one.setTranslationX(0f);
		photo_img_one.setTranslationY(0f);
		photo_img_one.setTranslationX(x);
		photo_img_one.setTranslationY(y);
	}
	/**
	 * Holds the last inflated frame row; the click listeners use the clicked view, not this field.
	 */
	private LinearLayout image_row;
	/**
	 * Offers PrismaActivity for the just-loaded photo; the dialog cannot be cancelled, so the user
	 * must pick Yes or No.
	 */
	public void showDialogPrisma(Activity activity, String str_msg) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.alert_dialog);
		TextView text_msg = (TextView) dialog.findViewById(R.id.text_dialog);
		text_msg.setText(str_msg);
		Button yes = (Button) dialog.findViewById(R.id.btn_yes_dialog);
		yes.setText("Yes");
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// bm_bitmap is handed over through the static Utility.inputBitmap rather than the
				// intent; the result returns under PRISMA_REQUEST_CODE.
				Utility.inputBitmap = bm_bitmap;
				Intent mainIntent = new Intent(ModalEditorActivity.this, PrismaActivity.class);
				startActivityForResult(mainIntent, PRISMA_REQUEST_CODE);
				dialog.dismiss();
			}
		});
		Button no = (Button) dialog.findViewById(R.id.btn_no_dialog);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No keeps the loaded photo unchanged.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs when the user returns from the camera, gallery or PrismaActivity, so
		// each return logs another screen event.
		TrackEvent("ModalEditor");
	}

	/**
	 * Logs the screen name to both Firebase Analytics and Flurry; the Flurry event is started as
	 * timed and ended straight away.
	 */
	private void TrackEvent(String str_screen_name) {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString("screen_name", str_screen_name);
		mFirebaseAnalytics.logEvent("screen", bundle);

		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("screen_name", str_screen_name);
		FlurryAgent.logEvent("screen", articleParams, true);
		FlurryAgent.endTimedEvent("screen");
	}

	/**
	 * Logs an editor action to both services; frame_no is Utility.int_modal_num plus one, the same
	 * value setFrame uses as a background resource id.
	 */
	private void sendGoogleAnalytic(String data){
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString("category_name", "ModalEditor");
		bundle.putString("frame_no",  ""+(Utility.int_modal_num+1));
		bundle.putString("option",  data);
		mFirebaseAnalytics.logEvent("editor", bundle);

		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("category_name", "ModalEditor");
		articleParams.put("frame_no",  ""+(Utility.int_modal_num+1));
		articleParams.put("option",  data);
		FlurryAgent.logEvent("editor", articleParams, true);
		FlurryAgent.endTimedEvent("editor");
	}

	/**
	 * Logs a frame choice with the 1-based thumbnail number prefixed by "SM - Frame No: ".
	 */
	private void sendAnalytic(int frame_no){
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString("category_name", "ModalEditor");
		bundle.putString("frame_no",  "SM - Frame No: "+frame_no);
		mFirebaseAnalytics.logEvent("editor_frame", bundle);

		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("category_name", "ModalEditor");
		articleParams.put("frame_no",  "SM - Frame No: "+frame_no);
		FlurryAgent.logEvent("editor_frame", articleParams, true);
		FlurryAgent.endTimedEvent("editor_frame");
	}

	/**
	 * Logs each interstitial event name passed from the ad listener to both services.
	 */
	private void sendGoogleAdsAnalytic(String data){
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString("category_name", "ModalEditor");
		bundle.putString("option",  data);
		mFirebaseAnalytics.logEvent("ads_analytics", bundle);

		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("category_name", "ModalEditor");
		articleParams.put("option",  data);
		FlurryAgent.logEvent("ads_analytics", articleParams, true);
		FlurryAgent.endTimedEvent("ads_analytics");
	}

	/**
	 * A compile-time constant, so onActivityResult and showDialogPrisma can use it even though it
	 * is declared at the end of the class.
	 */
	public static final int PRISMA_REQUEST_CODE = 10;

}
