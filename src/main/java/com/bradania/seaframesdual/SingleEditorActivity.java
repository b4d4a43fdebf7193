/*
 * Lets the user put one photo inside a decorative frame, decorate it, and save or share the
 * result. A photo comes from the camera or the gallery, after runtime permission checks. It is
 * decoded, held in bm_bitmap, and can go through the Prisma screen and back through Utility's
 * static bitmap fields. Effects run on AsyncTasks against bm_bitmap. Stickers are toggled from a
 * palette and dragged by touch, and text is rendered into a full-screen bitmap overlay.
 * str_btn_type records which edit mode is open, so the Yes, Cancel and Back handlers know what to
 * restore. Save and share both capture the composed root view through its drawing cache into a
 * JPEG, under the one progress dialog that every background task shares.
 */
package com.bradania.seaframesdual;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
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

import com.bradania.seaframesdual.gallery.SingleAdapter;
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
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class SingleEditorActivity extends AppCompatActivity implements OnClickListener
{
	private String APP_NAME = "com.bradania.seaframesdual";
	private LinearLayout ll_frames, ll_effects, ll_emoticons, image_row;
	private ScrollView frame_sv;
	/**
	 * Palette thumbnails in the sticker list: img1 to img20 toggle the sticker with the same
	 * number. img0 has no click listener; it is the icon in the delete strip, whose background
	 * delete_background and delete_background_selected swap while a sticker is dragged.
	 */
	private ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9, img10, img11, img12, img13, img14, img15, img16, img17, img18, img19, img20, img0;
	/**
	 * The draggable stickers laid over the photo. img_control_N is paired with palette image imgN
	 * and with the flag int_imageN, and each has its own touch listener installed in emoticons().
	 */
	private ImageView img_control_1, img_control_2, img_control_3, img_control_4, img_control_5, img_control_6, img_control_7, img_control_8, img_control_9, img_control_10, img_control_11, img_control_12, img_control_13, img_control_14, img_control_15, img_control_16, img_control_17, img_control_18, img_control_19, img_control_20;
	/**
	 * photo_img_one shows the loaded photo and stays disabled until a bitmap is loaded.
	 * img_control_text shows the rendered text bitmap from get_bitmap, and is enabled only while
	 * text mode is open.
	 */
	private TouchImageView photo_img_one, img_control_text;
	private RelativeLayout control_layout;
	private Button btn_camera, btn_save, btn_effect, btn_frame, btn_yes, btn_cancel, btn_share, btn_emoticons, btn_text, btn_ef_1, btn_ef_2, btn_ef_3, btn_ef_4, btn_ef_5, btn_ef_6, btn_ef_7, btn_ef_8, btn_ef_9, btn_ef_10, btn_ef_11, btn_ef_12, btn_ef_13, btn_ef_14, btn_ef_15, btn_ef_16, btn_ef_17, btn_ef_18, btn_ef_19, btn_ef_20, btn_ef_21, btn_imgDel;
	private RelativeLayout frame_photo;
	private LinearLayout ll_delete;
	/**
	 * Absolute path of the file made by createImageFile for a camera capture above API 19.
	 * LoadCameraImage reads it after the camera returns, and it survives recreation through the
	 * saved instance state.
	 */
	private String mCurrentPhotoPath;
	/**
	 * Which decoder DownloadAsync uses: "1" is set by pickFromGallery and decodes a content Uri
	 * through MediaStore, "2" is set by captureImage and decodes a file path with sampling. Any
	 * other value makes doInBackground return null and the load fail with a toast.
	 */
	private String str_image_type = "";
	/**
	 * Display size in pixels from DisplayMetrics. get_bitmap uses width and height as the size of
	 * the text bitmap, so the overlay always covers the full screen whatever its text length.
	 */
	private int height, width;
	private Drawable selected_d;
	/**
	 * The last text confirmed in the text dialog. It stays null until the first confirmation, and
	 * while null the dialog opens with DroidSans and no saved style instead of restoring the
	 * previous text.
	 */
	private String text;
	private Uri mImageCaptureUri, contentUri;
	/**
	 * bm_bitmap is the decoded photo and the input of every effect and of the Prisma screen.
	 * bm_bitmap_prisma is what cancelling an effect restores: the same photo, or the Prisma result
	 * once one returns. bm_bitmap_from holds one effect result between doInBackground and
	 * onPostExecute.
	 */
	private Bitmap bm_bitmap = null, bm_bitmap_from = null, bm_bitmap_prisma = null;
	private Dialog progress_dialog;
	private SingleAdapter single_adapter;
	private Toast t;
	/**
	 * Text style flags, each 0 or 1, flipped by the dialog's toggle buttons and read again by
	 * get_bitmap. The colour starts black and changes only when the colour picker returns OK.
	 */
	private int int_blod = 0, int_italic = 0, int_underline = 0, int_color = Color.BLACK;
	/**
	 * Font chosen in the text dialog; null until a font button is pressed, in which case the
	 * toggles and get_bitmap fall back to a default family.
	 */
	private Typeface s_typeface = null;
	private InterstitialAd interstitial;
	private AdView adView;
	/**
	 * One visibility flag per sticker, 1 while img_control_N is shown. images_visibility reads it
	 * to decide between show and hide, and the drag listeners write it when a sticker is dropped
	 * on or moved off the delete strip.
	 */
	private int int_image1 = 0, int_image2 = 0, int_image3 = 0, int_image4 = 0, int_image5 = 0, int_image6 = 0, int_image7 = 0, int_image8 = 0, int_image9 = 0, int_image10 = 0, int_image11 = 0, int_image12 = 0, int_image13 = 0, int_image14 = 0, int_image15 = 0, int_image16 = 0, int_image17 = 0, int_image18 = 0, int_image19 = 0, int_image20 = 0;
	/**
	 * Current edit mode: "text", "emoticons", "effect", or "" when no mode is open. onClick for
	 * Yes and Cancel and onBackPressed branch on it, and every exit path resets it to "".
	 */
	private String str_btn_type = "";
	// Photo from camera
	private static final int MEDIA_TYPE_IMAGE = 1;
	/**
	 * Request codes for startActivityForResult; onActivityResult branches on PICK_FROM_CAMERA,
	 * ACTION_REQUEST_GALLERY and PRISMA_REQUEST_CODE, so each must stay distinct.
	 */
	private static final int PICK_FROM_CAMERA = 100;
	/**
	 * Folder under the public Pictures directory used both for camera output up to API 19 and for
	 * saved and shared snapshots.
	 */
	private static final String IMAGE_DIRECTORY_NAME = "PhotoFrames";
	/**
	 * Cached permission state, set in onCreate and updated in onRequestPermissionsResult.
	 * pick_image trusts these flags without asking the system again, except just before it asks
	 * for a permission.
	 */
	private boolean camera_permission = false, storage_permission = false;
	/**
	 * Set to 1 when the camera button asks for a permission and to 0 when the gallery button asks
	 * for storage, so the grant continues to the camera or to the gallery. It starts at 2: a grant
	 * answering the request made in onCreate launches nothing. After a storage grant has opened
	 * the camera it is reset to 0.
	 */
	private int int_camera = 2;
	public static final int PRISMA_REQUEST_CODE = 10;
	/**
	 * 0 while editing; onBackPressed sets it to 1 before showing the interstitial, so the ad's
	 * onAdClosed finishes the activity instead of loading another ad.
	 */
	private int int_backPress = 0;
	private static final int ACTION_REQUEST_GALLERY = 99;
	/**
	 * Height of the default display in pixels, used only to centre a tapped frame thumbnail in the
	 * scroll view.
	 */
	private int screenheight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.editorlayout);

		try
		{
			// dm supplies width and height for the text bitmap; screenheight comes from the
			// default display and is used for the thumbnail scroll.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			screenheight = getWindowManager().getDefaultDisplay().getHeight();
			height = dm.heightPixels;
			width = dm.widthPixels;
			int_backPress = 0;
			
			// The order matters: frames() sets visibility on ll_effects and ll_emoticons, which
			// only effects() and emoticons() look up, and setFrame translates photo_img_one, which
			// init() finds. adZ must run before any click can reach load_ads.
			init();
			effects();
			emoticons();
			frames();
			adZ();
			setFrame();
			
			// One dialog instance reused by DownloadAsync, saves, shares and effects.
			// DownloadAsync hides it while the others dismiss it, and show() brings it back in
			// both cases.
			progress_dialog = new Dialog(this);
			progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progress_dialog.setContentView(R.layout.progress_dialog);
			progress_dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
			 
			 // Request codes are 0 for camera only, 1 for storage only and 2 for both.
			 // onRequestPermissionsResult branches on these numbers, and pick_image reuses 0 and
			 // 1, so all three places must agree. Both permissions are asked together only when
			 // neither is granted. When exactly one is missing, only that one is asked, and the
			 // other is recorded as granted.
			 if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
	    			!= PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
	    			!= PackageManager.PERMISSION_GRANTED)
	    	{
	    		camera_permission = false;
				storage_permission = false;
	    		ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
	    	}
			else
			{
				if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED)
				{
					camera_permission = false;
					storage_permission = true;
					ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.CAMERA},
								0);
				}
				else if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED)
				{
					storage_permission = false;
					camera_permission = true;
					ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								1);
				}
				else
				{
					camera_permission = true;
					storage_permission = true;
				}
			}
		}
	    catch(Exception e)
	    {

	    }
	}

	// For runtime permissions
	@Override
	public void onRequestPermissionsResult(
	        int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		// A code-0 grant continues to the camera when the camera button asked (int_camera 1). A
		// code-1 grant continues to the gallery, or to the camera when int_camera is 1. A grant
		// answering onCreate's request (int_camera 2, or code 2) only records the flags. An
		// empty grantResults array, as after a cancelled request, or a denial launches nothing and
		// leaves the cached flag as it was.
		if(requestCode == 0)
		{
			// A cancelled request delivers an empty grantResults, so the length test is needed
			// before reading index 0. When it fails, the flag and int_camera are left unchanged.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
	        	camera_permission = true;
	        	if(int_camera == 1)
	        		captureImage();
	        }
		}
		else if(requestCode == 1)
		{
			if (grantResults.length > 0
		            && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		    {
				storage_permission = true;
	        	// int_camera 0 means the gallery button asked for storage. int_camera 1 means the
	        	// camera button asked for storage; pick_image only does that when
	        	// camera_permission is already true, so the camera can open without another check.
	        	if(int_camera == 0)
	        	{
	        		pickFromGallery();
	        	}
	        	else if(int_camera == 1)
	        	{
	        		int_camera = 0;
	        		captureImage();
	        	}
	        }
		}
		else if(requestCode == 2 && grantResults.length > 0)
		{
			// Results arrive in request order, camera at index 0 and storage at index 1. The loop
			// runs up to length inclusive, but only i equal to 0 or 1 reads the array, so no index
			// past the end is read.
			for(int i = 0; i <= grantResults.length; i++)
			{
				if(i == 0)
				{
					if(grantResults[i] == PackageManager.PERMISSION_GRANTED)
						camera_permission = true;
					else
						camera_permission = false;
				}
				else if(i == 1)
				{
					if(grantResults[i] == PackageManager.PERMISSION_GRANTED)
						storage_permission = true;
					else
						storage_permission = false;
				}
			}
		}
	}
	
	private void adZ() 
	{
		// The banner loads as soon as the view is found. Its visibility is later switched off in
		// emoticon and text modes and back on when they close.
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest_top = new AdRequest.Builder().build();
		adView.loadAd(adRequest_top);
		
		// The interstitial is created and its first load is requested here. load_ads and
		// onBackPressed show it only once isLoaded reports true.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(this.getResources().getString(R.string.ad_unit_full_id));
		requestNewInterstitial();
		
		// Each callback logs one analytics event. onAdClosed also decides whether the activity
		// stays open.
		interstitial.setAdListener(new AdListener()
		{
			public void onAdImpression()
			{
				super.onAdImpression();
			}
			
			public void onAdClicked()
			{
				super.onAdClicked();
				sendGoogleAdsAnalytic("SingleEditor: "+"AdClicked");
			}
			
			public void onAdLoaded()
			{
				sendGoogleAdsAnalytic("SingleEditor: "+"AdLoaded");
			}
			
			public void onAdFailedToLoad(int errorCode)
			{
				sendGoogleAdsAnalytic("SingleEditor: "+"AdFailedToLoad");
			}
			
			public void onAdOpened()
			{
				sendGoogleAdsAnalytic("SingleEditor: "+"AdOpened");
			}
			
			public void onAdLeftApplication()
			{
				sendGoogleAdsAnalytic("SingleEditor: "+"AdLeftApplication");
			}
			
			public void onAdClosed()
			{
				sendGoogleAdsAnalytic("SingleEditor: "+"AdClosed");
				// int_backPress 0 means the ad was shown from an edit button, so a fresh ad is
				// loaded for the next show. 1 means it was shown from onBackPressed, so closing it
				// finishes the activity.
				if(int_backPress == 0)
				{
					requestNewInterstitial();
				}
				else
				{
					finish();
				}
			}
		});
	}
	
	private void init()
	{
		single_adapter = new SingleAdapter(this);
		
		ll_frames = (LinearLayout) findViewById(R.id.frame_layout);
		frame_sv = (ScrollView) findViewById(R.id.scv_frame);
		frame_photo = (RelativeLayout) findViewById(R.id.photo_frame);
		img_control_text = (TouchImageView) findViewById(R.id.image_text);
		// The text overlay ignores input until btn_hide enables it for text mode.
		img_control_text.setEnabled(false);
		img_control_text.setClickable(false);
		photo_img_one = (TouchImageView) findViewById(R.id.image_photo);
		// FIT_XY and the disabled state hold only until an image arrives; the loaders switch to
		// MATRIX and enable zooming. bm_bitmap is still null here, so the view starts empty.
		photo_img_one.setScaleType(ScaleType.FIT_XY);
		photo_img_one.setClickable(false);
		photo_img_one.setEnabled(false);
		photo_img_one.setImageBitmap(bm_bitmap);
		btn_camera = (Button) findViewById(R.id.btn_camera);
		btn_camera.setOnClickListener(this);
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

	private void effects()
	{
		// Each of the 21 effect buttons routes to onClick. Their background images are assigned
		// only in show_effects and cleared in effectsHide.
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
	
	private void setFrame()
	{
		// Both values come from Utility's static fields. int_single_num is used directly as a
		// drawable resource id for the frame background, and int_frame_num selects the photo's
		// offset in frameSetting.
		frame_photo.setBackgroundResource(Utility.int_single_num);
		frameSetting(Utility.int_frame_num);
	}
	
	private void emoticons()
	{
		ll_emoticons = (LinearLayout) findViewById(R.id.control_list);
		control_layout = (RelativeLayout) findViewById(R.id.ll_menu_frame);
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
		// Only the palette images get click listeners; img0 stays passive.
		img0 = (ImageView) findViewById(R.id.control_0);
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
		// Each sticker can be dragged; dropping it near the top edge removes it
		img_control_1 = (ImageView) findViewById(R.id.img_control_1);
		img_control_1.setOnTouchListener(new View.OnTouchListener()
   		{
   			// Per-listener drag state. DownPT is where the finger touched inside the sticker, and
   			// StartPT is the sticker's position in its parent before the current move step.
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event) 
            {   
            	switch (event.getAction()) 
                {
                	case MotionEvent.ACTION_DOWN:
                        
		                // Event coordinates here are relative to the sticker itself, not to the
		                // screen.
		                DownPT.x = event.getX();
		                DownPT.y = event.getY();
		                // Starting from the sticker's current position lets a drag resume wherever
		                // the last one ended.
		                StartPT = new PointF(img_control_1.getX(), img_control_1.getY());
                        
                        break;

                	case MotionEvent.ACTION_UP:
                		
                		// Lifting the finger only hides the delete strip. The sticker has already
                		// been removed or kept during the last move event.
                		call_images_background();
                		
                		break;

                	case MotionEvent.ACTION_MOVE:
                		
                		// The delete strip is shown on every move event, so it appears as soon as
                		// a drag starts.
                		call_delete_background();

		                // Because the sticker moves with the finger, the event position inside it
		                // stays near DownPT, and mv is the step since the last event. For example,
		                // grabbing at (30,20) with the sticker at x 100 and moving the finger 5 px
		                // right gives an event x of 35 and an mv.x of 5. The sticker moves to 105,
		                // and after that move the next event is again measured from the grab
		                // point.
		                PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
		                img_control_1.setX((int) (StartPT.x + mv.x));
		                img_control_1.setY((int) (StartPT.y + mv.y));
		                // StartPT must follow every step; otherwise each new mv would be added to
		                // the position from ACTION_DOWN and the sticker would lag behind the
		                // finger.
		                StartPT = new PointF(img_control_1.getX(), img_control_1.getY());
		                
		                // Removal happens during the move itself, as soon as the sticker's top is
		                // above 40 px in its parent, without waiting for the finger to lift.
		                if(img_control_1.getY() < 40) 
		                {
			            	  delete_background_selected();
			            	  
			            	  // Clearing the flag makes the next palette tap show this sticker
			            	  // again rather than hide it.
			            	  int_image1 = 0;
			           	      img_control_1.setVisibility(View.GONE);
			           	      // The sticker is parked at (100,100), so showing it again from the
			           	      // palette puts it there instead of back on the delete strip.
			           	      img_control_1.setX(100);
			           	      img_control_1.setY(100);
		                }
		                else
		                {
		                	// Out of the delete zone, the strip returns to its unselected look and
		                	// the sticker is marked shown, so dragging back down brings a sticker
		                	// back to life before the finger lifts.
		                	delete_background();
		                	
		                	int_image1 = 1;
			           	    img_control_1.setVisibility(View.VISIBLE);
		                }
		                
		                break;
                }
                
            // Returning true consumes every event, which is what keeps the MOVE and UP events
            // coming to this listener.
            return true;
            }
        });
		img_control_2 = (ImageView) findViewById(R.id.img_control_2);
		// Same drag, delete and restore rules as sticker 1, tracked by int_image2; each listener
		// keeps its own DownPT and StartPT.
		img_control_2.setOnTouchListener(new View.OnTouchListener()
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event) 
            {   
            	switch (event.getAction())
                {    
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
		                
		                // Leaving the top 40 px while the finger is still down sets int_image2
		                // back to 1 and makes the sticker visible again.
		                if (img_control_2.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image2 = 0;
			                img_control_2.setVisibility(View.GONE);
			           	    img_control_2.setX(100);
			           	    img_control_2.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image2 = 1;
			           	    img_control_2.setVisibility(View.VISIBLE);
			            }

		                break;
                }
                
            return true;
            }
        });
		img_control_3 = (ImageView) findViewById(R.id.img_control_3);
		// Sticker 3 repeats the pattern with its own flag int_image3; a drag that crosses y 40
		// upward hides and parks it at (100,100).
		img_control_3.setOnTouchListener(new View.OnTouchListener()
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event) 
            {
            	switch (event.getAction())
                {    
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
		                
		                if (img_control_3.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image3 = 0;
			                img_control_3.setVisibility(View.GONE);
			           	    img_control_3.setX(100);
			           	    img_control_3.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image3 = 1;
			           	    img_control_3.setVisibility(View.VISIBLE);
			            }

		                break;
                }
                
            return true;
            }
        });
		img_control_4 = (ImageView) findViewById(R.id.img_control_4);
		// Sticker 4 follows the same steps, with int_image4 as its flag.
		img_control_4.setOnTouchListener(new View.OnTouchListener()
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {   
            	switch (event.getAction())
                {    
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
		                
		                if (img_control_4.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image4 = 0;
			                img_control_4.setVisibility(View.GONE);
			           	    img_control_4.setX(100);
			           	    img_control_4.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image4 = 1;
			           	    img_control_4.setVisibility(View.VISIBLE);
			            }

		                break;
                }
                
            return true;
            }
        });
		img_control_5 = (ImageView) findViewById(R.id.img_control_5);
		// Sticker 5 follows the same steps, with int_image5 as its flag.
		img_control_5.setOnTouchListener(new View.OnTouchListener() 
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {   
            	switch (event.getAction()) 
                {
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
		                
		                // For instance, a sticker dragged so that its y becomes 35 is hidden and
		                // reset to (100,100); at y 40 or more it stays visible.
		                if(img_control_5.getY() < 40) 
		                {
		                	delete_background_selected();
		                	
		                	int_image5 = 0;
			           	    img_control_5.setVisibility(View.GONE);
			           	    img_control_5.setX(100);
			           	    img_control_5.setY(100);
		                }
		                else
			            {
		                	delete_background();
		                	
		                	int_image5 = 1;
				           	img_control_5.setVisibility(View.VISIBLE);
			            }

		                break;
                }
                
            return true;
            }
        });
		img_control_6 = (ImageView) findViewById(R.id.img_control_6);
		// Sticker 6 follows the same steps, with int_image6 as its flag.
		img_control_6.setOnTouchListener(new View.OnTouchListener() 
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {   
            	switch (event.getAction())
                {    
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
		                
		                if (img_control_6.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image6 = 0;
			                img_control_6.setVisibility(View.GONE);
			           	    img_control_6.setX(100);
			           	    img_control_6.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image6 = 1;
			           	    img_control_6.setVisibility(View.VISIBLE);
			            }

		                break;
                }
                
            return true;
            }
        });
		img_control_7 = (ImageView) findViewById(R.id.img_control_7);
		// Sticker 7 follows the same steps, with int_image7 as its flag.
		img_control_7.setOnTouchListener(new View.OnTouchListener() 
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {   
            	switch (event.getAction())
                {    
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
		                
		                if (img_control_7.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image7 = 0;
			                img_control_7.setVisibility(View.GONE);
			           	    img_control_7.setX(100);
			           	    img_control_7.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image7 = 1;
			           	    img_control_7.setVisibility(View.VISIBLE);
			            }

		                break;
                }
                
            return true;
            }
        });
		img_control_8 = (ImageView) findViewById(R.id.img_control_8);
		// Sticker 8 follows the same steps, with int_image8 as its flag.
		img_control_8.setOnTouchListener(new View.OnTouchListener()
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {   
            	switch (event.getAction())
                {    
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
		                
		                if (img_control_8.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image8 = 0;
			                img_control_8.setVisibility(View.GONE);
			           	    img_control_8.setX(100);
			           	    img_control_8.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image8 = 1;
			           	    img_control_8.setVisibility(View.VISIBLE);
			            }

		                break;
                }
                
            return true;
            }
        });
		img_control_9 = (ImageView) findViewById(R.id.img_control_9);
		// Sticker 9 follows the same steps, with int_image9 as its flag.
		img_control_9.setOnTouchListener(new View.OnTouchListener()
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {   
            	switch (event.getAction())
                {    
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
		                
		                if (img_control_9.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image9 = 0;
			                img_control_9.setVisibility(View.GONE);
			           	    img_control_9.setX(100);
			           	    img_control_9.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image9 = 1;
			           	    img_control_9.setVisibility(View.VISIBLE);
			            }

		                break;
                }
                
            return true;
            }
        });
		img_control_10 = (ImageView) findViewById(R.id.img_control_10);
		// Sticker 10 follows the same steps, with int_image10 as its flag.
		img_control_10.setOnTouchListener(new View.OnTouchListener()
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event) 
            {   
            	switch (event.getAction())
                {    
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
		                
		                if (img_control_10.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image10 = 0;
			                img_control_10.setVisibility(View.GONE);
			           	    img_control_10.setX(100);
			           	    img_control_10.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image10 = 1;
			           	    img_control_10.setVisibility(View.VISIBLE);
			            }

		                break;
                }
                
            return true;
            }
        });
		img_control_11 = (ImageView) findViewById(R.id.img_control_11);
		// Sticker 11 follows the same steps, with int_image11 as its flag.
		img_control_11.setOnTouchListener(new View.OnTouchListener() 
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {   
            	switch (event.getAction())
                {    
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
		                
		                if (img_control_11.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image11 = 0;
			                img_control_11.setVisibility(View.GONE);
			           	    img_control_11.setX(100);
			           	    img_control_11.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image11 = 1;
			           	    img_control_11.setVisibility(View.VISIBLE);
			            }

		                break;
                }
                
            return true;
            }
        });
		img_control_12 = (ImageView) findViewById(R.id.img_control_12);
		// Sticker 12 follows the same steps, with int_image12 as its flag.
		img_control_12.setOnTouchListener(new View.OnTouchListener() 
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {   
            	switch (event.getAction())
                {    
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
		                
		                if (img_control_12.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image12 = 0;
			                img_control_12.setVisibility(View.GONE);
			           	    img_control_12.setX(100);
			           	    img_control_12.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image12 = 1;
			           	    img_control_12.setVisibility(View.VISIBLE);
			            }

		                break;
                }
                
            return true;
            }
        });
		img_control_13 = (ImageView) findViewById(R.id.img_control_13);
		// Sticker 13 follows the same steps, with int_image13 as its flag.
		img_control_13.setOnTouchListener(new View.OnTouchListener() 
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {   
            	switch (event.getAction())
                {    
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
		                
		                if (img_control_13.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image13 = 0;
			                img_control_13.setVisibility(View.GONE);
			           	    img_control_13.setX(100);
			           	    img_control_13.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image13 = 1;
			           	    img_control_13.setVisibility(View.VISIBLE);
			            }

		                break;
                }
                
            return true;
            }
        });
		img_control_14 = (ImageView) findViewById(R.id.img_control_14);
		// Sticker 14 follows the same steps, with int_image14 as its flag.
		img_control_14.setOnTouchListener(new View.OnTouchListener() 
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {   
            	switch (event.getAction())
                {    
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
		                
		                if (img_control_14.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image14 = 0;
			                img_control_14.setVisibility(View.GONE);
			           	    img_control_14.setX(100);
			           	    img_control_14.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image14 = 1;
			           	    img_control_14.setVisibility(View.VISIBLE);
			            }

		                break;
                }
            return true;
            }
        });
		img_control_15 = (ImageView) findViewById(R.id.img_control_15);
		// Sticker 15 follows the same steps, with int_image15 as its flag.
		img_control_15.setOnTouchListener(new View.OnTouchListener()
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event) 
            {   
            	switch (event.getAction()) 
                {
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
		                
		                if (img_control_15.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image15 = 0;
			                img_control_15.setVisibility(View.GONE);
			           	    img_control_15.setX(100);
			           	    img_control_15.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image15 = 1;
			           	    img_control_15.setVisibility(View.VISIBLE);
			            }

		                break;
                }
                
            return true;
            }
        });
		img_control_16 = (ImageView) findViewById(R.id.img_control_16);
		// Sticker 16 follows the same steps, with int_image16 as its flag.
		img_control_16.setOnTouchListener(new View.OnTouchListener() 
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {   
            	switch (event.getAction()) 
                {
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
		                
		                if (img_control_16.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image16 = 0;
			                img_control_16.setVisibility(View.GONE);
			           	    img_control_16.setX(100);
			           	    img_control_16.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image16 = 1;
			           	    img_control_16.setVisibility(View.VISIBLE);
			            }

		                break;
                }
                
            return true;
            }
        });
		img_control_17 = (ImageView) findViewById(R.id.img_control_17);
		// Sticker 17 follows the same steps, with int_image17 as its flag.
		img_control_17.setOnTouchListener(new View.OnTouchListener() 
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {   
            	switch (event.getAction()) 
                {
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
		                
		                if (img_control_17.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image17 = 0;
			                img_control_17.setVisibility(View.GONE);
			           	    img_control_17.setX(100);
			           	    img_control_17.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image17 = 1;
			           	    img_control_17.setVisibility(View.VISIBLE);
			            }

		                break;
                }
                
            return true;
            }
        });
		img_control_18 = (ImageView) findViewById(R.id.img_control_18);
		// Sticker 18 follows the same steps, with int_image18 as its flag.
		img_control_18.setOnTouchListener(new View.OnTouchListener() 
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {   
            	switch (event.getAction()) 
                {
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
		                
		                if (img_control_18.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image18 = 0;
			                img_control_18.setVisibility(View.GONE);
			           	    img_control_18.setX(100);
			           	    img_control_18.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image18 = 1;
			           	    img_control_18.setVisibility(View.VISIBLE);
			            }

		                break;
                }
                
            return true;
            }
        });
		img_control_19 = (ImageView) findViewById(R.id.img_control_19);
		// Sticker 19 follows the same steps, with int_image19 as its flag.
		img_control_19.setOnTouchListener(new View.OnTouchListener()
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {   
            	switch (event.getAction()) 
                {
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
		                
		                if (img_control_19.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image19 = 0;
			                img_control_19.setVisibility(View.GONE);
			           	    img_control_19.setX(100);
			           	    img_control_19.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image19 = 1;
			           	    img_control_19.setVisibility(View.VISIBLE);
			            }

		                break;
                }
                
            return true;
            }
        });
		img_control_20 = (ImageView) findViewById(R.id.img_control_20);
		// Sticker 20 follows the same steps, with int_image20 as its flag; it is the last of the
		// twenty listeners.
		img_control_20.setOnTouchListener(new View.OnTouchListener()
   		{
   			PointF DownPT = new PointF();
		    PointF StartPT = new PointF();
			
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {   
            	switch (event.getAction()) 
                {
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
		                
		                if (img_control_20.getY() < 40)
		                {
			                delete_background_selected();
			                
			                int_image20 = 0;
			                img_control_20.setVisibility(View.GONE);
			           	    img_control_20.setX(100);
			           	    img_control_20.setY(100);
		                }
		                else
			            {
			           		delete_background();
			           		
			           		int_image20 = 1;
			           	    img_control_20.setVisibility(View.VISIBLE);
			            }

		                break;
                }
            return true;
            }
        });
	}

	private void pick_image(Context context) 
	{
        // A chooser dialog with a camera and a gallery icon. Both icons dismiss it after acting,
        // whether they launched something or only asked for a permission.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_layout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		ImageView camera = (ImageView) dialog.findViewById(R.id.dialog_img_camera);
		ImageView gallery = (ImageView) dialog.findViewById(R.id.dialog_img_gallery);
		camera.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// With both flags set the camera opens at once. Otherwise only one missing
				// permission is asked for per tap, camera first; storage is asked for on a later
				// grant or tap.
				if(camera_permission && storage_permission)
				{
					sendGoogleAnalytic("Camera Image for frame : 1");
					captureImage();
				}

				else if(!camera_permission)
				{
					// int_camera 1 makes a code-0 grant in onRequestPermissionsResult go straight
					// on to captureImage.
					int_camera = 1;
					// The system is checked again before asking. If the permission turns out to be
					// granted already, nothing is requested, nothing launches and the cached flag
					// stays false.
					if(ContextCompat.checkSelfPermission(SingleEditorActivity.this, Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED)
					{
						ActivityCompat.requestPermissions(SingleEditorActivity.this,
									new String[]{Manifest.permission.CAMERA},
						    		0);
					}
				}
				else if(!storage_permission)
				{
					// The camera is held but storage is not; a code-1 grant with int_camera 1
					// opens the camera.
					int_camera = 1;
					if(ContextCompat.checkSelfPermission(SingleEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED)
				    {
						ActivityCompat.requestPermissions(SingleEditorActivity.this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								1);
					}
				}
				dialog.dismiss();
			}
		});

		gallery.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The gallery needs only storage, so camera_permission is not consulted on this
				// path.
				if(storage_permission)
				{
					sendGoogleAnalytic("Gallery Image for frame : 1");
					pickFromGallery();
				}
				else
				{
					// Code 1 with int_camera 0 opens the gallery once storage is granted.
					int_camera = 0;
					if(ContextCompat.checkSelfPermission(SingleEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				        != PackageManager.PERMISSION_GRANTED)
					{
						ActivityCompat.requestPermissions(SingleEditorActivity.this,
						            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						            1);
					}
				}
				dialog.dismiss();
			}
		});

		// Every key event is consumed and shows the "Please wait" toast. Back also finishes the
		// whole activity, not just the dialog.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
		    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
		    {
		    	
		    	if (keyCode == KeyEvent.KEYCODE_BACK) 
		        {
		    		finish();
			        dialog.dismiss();
		        }
		    	
				Toast.makeText(SingleEditorActivity.this,"Please wait", Toast.LENGTH_SHORT).show();
				
				return true;
		    }
		});

		dialog.show();
	}

	private void pickFromGallery()
	{
		// Marks the result as a gallery pick so DownloadAsync decodes the returned content Uri
		// through MediaStore.
		str_image_type = "1";
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// The chooser result comes back to onActivityResult under ACTION_REQUEST_GALLERY, with the
		// picked Uri in data.
		startActivityForResult(Intent.createChooser(intent, "Choose a Picture"), ACTION_REQUEST_GALLERY);
	}

	private void captureImage()
	{
		// Type "2" matters only on the API 19 and lower path, where the file Uri goes through
		// loadAsync. Newer devices load through LoadCameraImage, which ignores it.
		str_image_type = "2";
	
	    // Up to API 19 a file Uri in the public PhotoFrames folder is handed to the camera, and
	    // mImageCaptureUri remembers it. Above API 19 a FileProvider content Uri to an
	    // app-specific file is used, and mCurrentPhotoPath remembers it.
	    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) 
		{
			Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mImageCaptureUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
			pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			startActivityForResult(pictureIntent,PICK_FROM_CAMERA);
		}
	    else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
	    {
	    	Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		    // Ensure that there's a camera activity to handle the intent
		    if (takePictureIntent.resolveActivity(getPackageManager()) != null) 
		    {
		        // Create the File where the photo should go
		        File photoFile = null;
		        try {
		            photoFile = createImageFile();
		        } catch (IOException ex) {
		            // Error occurred while creating the File
		            
		        }
		        // Continue only if the File was successfully created
		        if (photoFile != null) 
		        {
		            // The authority string must match the FileProvider declared for the app, or
		            // getUriForFile throws.
		            Uri photoURI = FileProvider.getUriForFile(this,
		                    "com.bradania.seaframesdual.fileprovider",
		                    photoFile);
		            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
		            startActivityForResult(takePictureIntent, PICK_FROM_CAMERA);
		        }
		    }
	    }
	}

	private File createImageFile() throws IOException 
	{
	    // Create an image file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    String imageFileName = "JPEG_" + timeStamp + "_";
	    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	    // createTempFile inserts generated characters between prefix and suffix and creates the
	    // empty file, so two captures in the same second still get distinct names.
	    File image = File.createTempFile(
	        imageFileName,  /* prefix */
	        ".jpg",         /* suffix */
	        storageDir      /* directory */
	    );

	    // Keep the path for loading the captured photo
	    mCurrentPhotoPath = image.getAbsolutePath();
	    
	    return image;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The camera app can cause this activity to be recreated. Keeping mImageCaptureUri lets
		// the API 19 path find the output file after restore, and mCurrentPhotoPath the later one.
		outState.putParcelable("file_uri", mImageCaptureUri);
		outState.putString("photo_path", mCurrentPhotoPath);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Restores both capture targets after recreation; either may be null if no capture was
		// started.
		mImageCaptureUri = savedInstanceState.getParcelable("file_uri");
		mCurrentPhotoPath = savedInstanceState.getString("photo_path");
	}

	/** Create a file Uri for saving an image or video */
	public Uri getOutputMediaFileUri(int type) 
	{
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/** Create a File for saving an image or video */
	private static File getOutputMediaFile(int type) 
	{
	    // Public Pictures/PhotoFrames, shared with saveBitmap; creating it needs the storage
	    // permission on the devices that use this path.
	    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);

	    // Create the storage directory if it does not exist
	    if (!mediaStorageDir.exists()) 
	    {
	        // When the folder cannot be made, null is returned and no file is chosen.
	        if (!mediaStorageDir.mkdirs())
	        {
	            Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
	            return null;
	        }
	    }
	    // Create a media file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
	    
	    File mediaFile = null;
	    // MEDIA_TYPE_IMAGE is the only supported type; any other type returns null.
	    if (type == MEDIA_TYPE_IMAGE)
	    {
	        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
	    }
	    else 
	    {
	        return null;
	    }
 
	    return mediaFile;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The split by SDK mirrors captureImage: the file Uri kept in mImageCaptureUri, or the
		// path kept in mCurrentPhotoPath. A cancelled capture, or any result other than RESULT_OK,
		// does nothing.
		if(requestCode == PICK_FROM_CAMERA)
		{
			if(resultCode == Activity.RESULT_OK)
			{
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) 
                {
                	try
                	{
                		loadAsync(mImageCaptureUri);
                	}
                	catch (Exception e)
                	{
                	}
                }
                else
                {
                	LoadCameraImage();
                }
			}
		}
		else if(requestCode == ACTION_REQUEST_GALLERY)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				try
				{
					// data holds the picked Uri. Any exception, including a null data, is caught,
					// and the photo view keeps its previous image.
					loadAsync(data.getData());
				}
				catch(Exception e)
		        {
		    
		        }
			}
		}
		else if(requestCode == PRISMA_REQUEST_CODE)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				// The Prisma screen hands back its bitmap through Utility.resultBitmap. Only
				// bm_bitmap_prisma changes, so effects still start from the unprocessed bm_bitmap
				// while effect cancel restores the Prisma image.
				bm_bitmap_prisma = Utility.resultBitmap;
				photo_img_one.setImageBitmap(bm_bitmap_prisma);
				photo_img_one.setMaxZoom(4.0f);
				photo_img_one.setClickable(true);
				photo_img_one.setEnabled(true);
				photo_img_one.setScaleType(ScaleType.MATRIX);
			}
		}
	}

	private void LoadCameraImage()
	{
	    // mCurrentPhotoPath is a plain absolute path, so parsing it and calling getPath yields
	    // that same path again.
	    Uri imageUri = Uri.parse(mCurrentPhotoPath);
	    File file = new File(imageUri.getPath());
	    try
	    {
	        InputStream ims = new FileInputStream(file);
	        // Unlike the API 19 path, the file is decoded at full size on the UI thread before the
	        // result goes to Utility.getResizedBitmap with 400.
	        bm_bitmap = Utility.getResizedBitmap(BitmapFactory.decodeStream(ims), 400);
	        ims.close();
	        // Both fields point at the same bitmap, so a Prisma pass or an effect cancel starts
	        // from this photo.
	        bm_bitmap_prisma = bm_bitmap;
	        photo_img_one.setImageBitmap(bm_bitmap);
	        photo_img_one.setMaxZoom(4.0f);
	        photo_img_one.setClickable(true);
	        photo_img_one.setEnabled(true);
	        photo_img_one.setScaleType(ScaleType.MATRIX);
            // Every successful load offers the Prisma pass; declining keeps the photo as loaded.
            showDialogPrisma(this, "Do you want prissma effect on your selected image?");
	    }   
	    catch(IOException e)
	    {

	    }
	}
	
	/**
	 * Recycles the bitmap currently shown before starting a new load. That bitmap may be the one
	 * held in bm_bitmap, bm_bitmap_prisma or an effect result, so both fields are cleared with it
	 * until onPostExecute sets them; a load that fails leaves the slot empty.
	 */
	private void loadAsync(Uri uri)
	{
		// Only a BitmapDrawable has a bitmap to recycle. Other drawables, and an empty view after
		// a failed load, are simply cleared.
		Drawable dr = photo_img_one.getDrawable();
	    if(dr != null)
	    {
	    	if(dr instanceof BitmapDrawable)
	    	{
	    		if(((BitmapDrawable) photo_img_one.getDrawable()).getBitmap() != null)
	    		{
	    			((BitmapDrawable) photo_img_one.getDrawable()).getBitmap().recycle();
	    		}
	    	}
	    }
	    photo_img_one.setImageDrawable(null);
	    bm_bitmap = bm_bitmap_prisma = null;
		// The load runs in the background. The progress dialog shows until onPostExecute, which
		// fills bm_bitmap again or shows a failure toast.
		new DownloadAsync().execute(uri);
	}
	
	class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements DialogInterface.OnCancelListener
	{
		private Uri mUri;
		private int imageWidth, imageHeight;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progress_dialog.show();
		}

		@Override
		protected Bitmap doInBackground(Uri... uris)
		{
			// Only the first Uri is used; loadAsync always passes exactly one.
			mUri = uris[0];

			Bitmap bm = null;
			try 
			{
				if(str_image_type.equalsIgnoreCase("1"))
				{	
					// Gallery Uris are content Uris, so the bitmap is read through the
					// ContentResolver.
					bm = MediaStore.Images.Media.getBitmap(getContentResolver(), mUri);
				}
				else if(str_image_type.equalsIgnoreCase("2"))
				{
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.outWidth = imageWidth;
	                options.outHeight = imageHeight;
					// With inSampleSize 8 the decoder keeps one pixel in eight along each side; a
					// 3264x2448 photo decodes to 408x306, 64 times fewer pixels.
					options.inSampleSize = 8;
					bm = BitmapFactory.decodeFile(mUri.getPath(), options);
				}
			} 
			catch (Exception e)
			{
				// A decode failure is only printed; bm stays null and onPostExecute shows the
				// failure toast.
				e.printStackTrace();
			}
			
			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			super.onPostExecute(result);
			
			// hide keeps the shared dialog for its next show; the other tasks dismiss it instead.
			progress_dialog.hide();
			if (result != null)
			{
				try
				{
					// The decoded result goes through Utility.getResizedBitmap with 400, and
					// bm_bitmap and bm_bitmap_prisma both point at the result, as in
					// LoadCameraImage.
					bm_bitmap = Utility.getResizedBitmap(result, 400);
					bm_bitmap_prisma = bm_bitmap;
					photo_img_one.setImageBitmap(bm_bitmap);
	                photo_img_one.setMaxZoom(4.0f);
	                // MATRIX scaling together with enabling lets the user pan and zoom the photo,
	                // up to four times.
	                photo_img_one.setScaleType(ScaleType.MATRIX);
	                photo_img_one.setClickable(true);
	                photo_img_one.setEnabled(true);
                    showDialogPrisma(SingleEditorActivity.this, "Do you want prissma effect on your selected image?");
				}
				catch(Exception e)
				{
					
				}
			}
			else
			{
				// mUri appears in the message, so the toast names the source that failed.
				Toast.makeText(SingleEditorActivity.this, "Failed to load image " + mUri, Toast.LENGTH_SHORT).show();
			}
		}

		public void onCancel(DialogInterface dialog)
		{
			cancel(true);
		}
		
		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
		}
	}
	
	private void frames()
	{
		// The frames list is the default bottom panel; every mode exit calls this, so the
		// thumbnails are rebuilt each time.
		ll_frames.setVisibility(View.VISIBLE);
		ll_effects.setVisibility(View.GONE);
		ll_emoticons.setVisibility(View.GONE);
		
		frame_images();
	}

	private void show_effects()
	{
		// Palette backgrounds are cleared, and the stickers are disabled so touches do not drag
		// them while effects are chosen; a disabled view does not pass events to its
		// OnTouchListener.
		emoticonsHide();
		emoticons_disable_enable(false);
		ll_frames.setVisibility(View.GONE);
		ll_effects.setVisibility(View.VISIBLE);
		ll_emoticons.setVisibility(View.GONE);
		// The previews are assigned every time the panel opens, because effectsHide clears them
		// when the sticker panel opens.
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
		// Effect button backgrounds are cleared and the stickers are enabled, so they can be
		// dragged only while this panel is open.
		effectsHide();
		emoticons_disable_enable(true);
		ll_frames.setVisibility(View.GONE);
		ll_effects.setVisibility(View.GONE);
		ll_emoticons.setVisibility(View.VISIBLE);
		// control_layout stays visible after Yes; only the emoticon cancel path hides it again.
		control_layout.setVisibility(View.VISIBLE);

		// The palette images are set on each open, matching the e1 to e20 drawables that
		// images_visibility puts on the stickers.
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
	 * Enabling and disabling controls whether the drag listeners receive touches. The sticker's
	 * visibility and flag are untouched, so hidden stickers stay hidden and shown ones stay on the
	 * picture.
	 */
	private void emoticons_disable_enable(boolean bl)
	{
		img_control_1.setEnabled(bl);
		img_control_1.setClickable(bl);
		img_control_2.setEnabled(bl);
		img_control_2.setClickable(bl);
		img_control_3.setEnabled(bl);
		img_control_3.setClickable(bl);
		img_control_4.setEnabled(bl);
		img_control_4.setClickable(bl);
		img_control_5.setEnabled(bl);
		img_control_5.setClickable(bl);
		img_control_6.setEnabled(bl);
		img_control_6.setClickable(bl);
		img_control_7.setEnabled(bl);
		img_control_7.setClickable(bl);
		img_control_8.setEnabled(bl);
		img_control_8.setClickable(bl);
		img_control_9.setEnabled(bl);
		img_control_9.setClickable(bl);
		img_control_10.setEnabled(bl);
		img_control_10.setClickable(bl);
		img_control_11.setEnabled(bl);
		img_control_11.setClickable(bl);
		img_control_12.setEnabled(bl);
		img_control_12.setClickable(bl);
		img_control_13.setEnabled(bl);
		img_control_13.setClickable(bl);
		img_control_14.setEnabled(bl);
		img_control_14.setClickable(bl);
		img_control_15.setEnabled(bl);
		img_control_15.setClickable(bl);
		img_control_16.setEnabled(bl);
		img_control_16.setClickable(bl);
		img_control_17.setEnabled(bl);
		img_control_17.setClickable(bl);
		img_control_18.setEnabled(bl);
		img_control_18.setClickable(bl);
		img_control_19.setEnabled(bl);
		img_control_19.setClickable(bl);
		img_control_20.setEnabled(bl);
		img_control_20.setClickable(bl);
	}
	
	public void onClick(View v) 
	{
		if (v == btn_camera) 
		{
			// Opens the camera or gallery chooser; permission checks happen inside it.
			pick_image(this);
		}
		else if(v == btn_emoticons)
		{
			// load_ads shows the interstitial only if one has finished loading; otherwise the mode
			// opens with no ad.
			load_ads();
			sendGoogleAnalytic("Emoji Button Pressed");
			// The mode is set before the panel opens, because Yes, Cancel and Back read
			// str_btn_type to pick their action.
			str_btn_type = "emoticons";
			btn_hide_emoticons();
			show_emoticons();
		}
		else if(v == btn_text)
		{
			load_ads();
			sendGoogleAnalytic("Text Button Pressed");
			str_btn_type = "text";
			// Text mode shows the Yes and Cancel buttons and brings the overlay forward before the
			// dialog opens.
			btn_hide();
			dialog_Text();
		}
		else if(v == btn_save)
		{
			sendGoogleAnalytic("Save Button Pressed");
			// A new task per tap; an AsyncTask instance can run only once.
			new saves().execute("");
		}
		else if(v == btn_effect)
		{
			load_ads();
			sendGoogleAnalytic("Effect Button Pressed");
			str_btn_type = "effect";
			btn_hide_effects();
			show_effects();
		}
		else if(v == btn_share)
		{
			load_ads();
			sendGoogleAnalytic("Share Button Pressed");
			// Share first writes the same JPEG as save, then offers it in a share chooser.
			new shares().execute("");
		}
		else if(v == btn_yes)
		{
			// Yes keeps what the mode produced and returns to the default layout; with no mode
			// open, it does nothing.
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
		else if(v == btn_cancel)
		{
			// Cancel undoes the mode: text cancel drops the overlay, effect cancel restores the
			// pre-effect photo, and emoticon cancel hides the sticker panel.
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
		else if(v == btn_ef_1)
		{
			// The string code must match a branch in effects.doInBackground; an unknown code
			// leaves bm_bitmap_from null, and the photo view is then cleared.
			new effects().execute("1");
			sendGoogleAnalytic("Effect 1 Pressed");
		}
		else if(v == btn_ef_2)
		{
			new effects().execute("2");
			sendGoogleAnalytic("Effect 2 Pressed");
		}
		else if(v == btn_ef_3)
		{
			new effects().execute("3");
			sendGoogleAnalytic("Effect 3 Pressed");
		}
		else if(v == btn_ef_4)
		{
			new effects().execute("4");
			sendGoogleAnalytic("Effect 4 Pressed");
		}
		else if(v == btn_ef_5)
		{
			new effects().execute("5");
			sendGoogleAnalytic("Effect 5 Pressed");
		}
		else if(v == btn_ef_6)
		{
			new effects().execute("6");
			sendGoogleAnalytic("Effect 6 Pressed");
		}
		else if(v == btn_ef_7)
		{
			new effects().execute("7");
			sendGoogleAnalytic("Effect 7 Pressed");
		}
		else if(v == btn_ef_8)
		{
			new effects().execute("8");
			sendGoogleAnalytic("Effect 8 Pressed");
		}
		else if(v == btn_ef_9)
		{
			new effects().execute("9");
			sendGoogleAnalytic("Effect 9 Pressed");
		}
		else if(v == btn_ef_10)
		{
			new effects().execute("10");
			sendGoogleAnalytic("Effect 10 Pressed");
		}
		else if(v == btn_ef_11)
		{
			new effects().execute("11");
			sendGoogleAnalytic("Effect 11 Pressed");
		}
		else if(v == btn_ef_12)
		{
			new effects().execute("12");
			sendGoogleAnalytic("Effect 12 Pressed");
		}
		else if(v == btn_ef_13)
		{
			new effects().execute("13");
			sendGoogleAnalytic("Effect 13 Pressed");
		}
		else if(v == btn_ef_14)
		{
			new effects().execute("14");
			sendGoogleAnalytic("Effect 14 Pressed");
		}
		else if(v == btn_ef_15)
		{
			new effects().execute("15");
			sendGoogleAnalytic("Effect 15 Pressed");
		}
		else if(v == btn_ef_16)
		{
			new effects().execute("16");
			sendGoogleAnalytic("Effect 16 Pressed");
		}
		else if(v == btn_ef_17)
		{
			new effects().execute("17");
			sendGoogleAnalytic("Effect 17 Pressed");
		}
		else if(v == btn_ef_18)
		{
			new effects().execute("18");
			sendGoogleAnalytic("Effect 18 Pressed");
		}
		else if(v == btn_ef_19)
		{
			new effects().execute("19");
			sendGoogleAnalytic("Effect 19 Pressed");
		}
		else if(v == btn_ef_20)
		{
			new effects().execute("20");
			sendGoogleAnalytic("Effect 20 Pressed");
		}
		else if(v == btn_ef_21)
		{
			new effects().execute("21");
			sendGoogleAnalytic("Effect 21 Pressed");
		}
		else if(v == img1)
		{
			// The palette index selects which sticker and flag images_visibility toggles.
			images_visibility(1);
			sendGoogleAnalytic("Emoji 1 Pressed");
		}
		else if(v == img2)
		{
			images_visibility(2);
			sendGoogleAnalytic("Emoji 2 Pressed");
		}
		else if(v == img3)
		{
			images_visibility(3);
			sendGoogleAnalytic("Emoji 3 Pressed");
		}
		else if(v == img4)
		{
			images_visibility(4);
			sendGoogleAnalytic("Emoji 4 Pressed");
		}
		else if(v == img5)
		{
			images_visibility(5);
			sendGoogleAnalytic("Emoji 5 Pressed");
		}
		else if(v == img6)
		{
			images_visibility(6);
			sendGoogleAnalytic("Emoji 6 Pressed");
		}
		else if(v == img7)
		{
			images_visibility(7);
			sendGoogleAnalytic("Emoji 7 Pressed");
		}
		else if(v == img8)
		{
			images_visibility(8);
			sendGoogleAnalytic("Emoji 8 Pressed");
		}
		else if(v == img9)
		{
			images_visibility(9);
			sendGoogleAnalytic("Emoji 9 Pressed");
		}
		else if(v == img10)
		{
			images_visibility(10);
			sendGoogleAnalytic("Emoji 10 Pressed");
		}
		else if(v == img11)
		{
			images_visibility(11);
			sendGoogleAnalytic("Emoji 11 Pressed");
		}
		else if(v == img12)
		{
			images_visibility(12);
			sendGoogleAnalytic("Emoji 12 Pressed");
		}
		else if(v == img13)
		{
			images_visibility(13);
			sendGoogleAnalytic("Emoji 13 Pressed");
		}
		else if(v == img14)
		{
			images_visibility(14);
			sendGoogleAnalytic("Emoji 14 Pressed");
		}
		else if(v == img15)
		{
			images_visibility(15);
			sendGoogleAnalytic("Emoji 15 Pressed");
		}
		else if(v == img16)
		{
			images_visibility(16);
			sendGoogleAnalytic("Emoji 16 Pressed");
		}
		else if(v == img17)
		{
			images_visibility(17);
			sendGoogleAnalytic("Emoji 17 Pressed");
		}
		else if(v == img18)
		{
			images_visibility(18);
			sendGoogleAnalytic("Emoji 18 Pressed");
		}
		else if(v == img19)
		{
			images_visibility(19);
			sendGoogleAnalytic("Emoji 19 Pressed");
		}
		else if(v == img20)
		{
			images_visibility(20);
			sendGoogleAnalytic("Emoji 20 Pressed");
		}
	}
	
	private void call_delete_background()
	{
		// Shown during any sticker drag and hidden on finger lift, so the delete zone is visible
		// only while something is being moved.
		ll_delete.setVisibility(View.VISIBLE);
	}
	
	private void call_images_background()
	{
		ll_delete.setVisibility(View.GONE);
	}
	
	private void delete_background()
	{
		// Normal look of the strip and its icon; the selected pair is used while a sticker is
		// inside the delete zone.
		ll_delete.setBackgroundResource(R.drawable.gradient);
		img0.setBackgroundResource(R.drawable.delete);
	}
	
	private void delete_background_selected()
	{
		ll_delete.setBackgroundResource(R.drawable.gradient_selected);
		img0.setBackgroundResource(R.drawable.delete_selected);
	}
	
	private void images_visibility(int i)
	{
		// Each palette tap toggles one sticker: hidden (flag 0) becomes visible with its drawable,
		// and visible (flag 1) becomes hidden. Hiding keeps the sticker's position, so showing it
		// again puts it where it was.
		if(i == 1)
		{
			if(int_image1 == 0)
			{
				int_image1 = 1;
				// The sticker gets its drawable as a background, not as its image, and it is set
				// again on every show.
				img_control_1.setBackgroundResource(R.drawable.e1);
				img_control_1.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image1 = 0;
				img_control_1.setVisibility(View.GONE);
			}
		}
		else if(i == 2)
		{
			if(int_image2 == 0)
			{
				int_image2 = 1;
				img_control_2.setBackgroundResource(R.drawable.e2);
				img_control_2.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image2 = 0;
				img_control_2.setVisibility(View.GONE);
			}
		}
		else if(i == 3)
		{
			if(int_image3 == 0)
			{
				int_image3 = 1;
				img_control_3.setBackgroundResource(R.drawable.e3);
				img_control_3.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image3 = 0;
				img_control_3.setVisibility(View.GONE);
			}
		}
		else if(i == 4)
		{
			if(int_image4 == 0)
			{
				int_image4 = 1;
				img_control_4.setBackgroundResource(R.drawable.e4);
				img_control_4.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image4 = 0;
				img_control_4.setVisibility(View.GONE);
			}
		}
		else if(i == 5)
		{
			if(int_image5 == 0)
			{
				int_image5 = 1;
				img_control_5.setBackgroundResource(R.drawable.e5);
				img_control_5.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image5 = 0;
				img_control_5.setVisibility(View.GONE);
			}
		}
		else if(i == 6)
		{
			if(int_image6 == 0)
			{
				int_image6 = 1;
				img_control_6.setBackgroundResource(R.drawable.e6);
				img_control_6.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image6 = 0;
				img_control_6.setVisibility(View.GONE);
			}
		}
		else if(i == 7)
		{
			if(int_image7 == 0)
			{
				int_image7 = 1;
				img_control_7.setBackgroundResource(R.drawable.e7);
				img_control_7.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image7 = 0;
				img_control_7.setVisibility(View.GONE);
			}
		}
		else if(i == 8)
		{
			if(int_image8 == 0)
			{
				int_image8 = 1;
				img_control_8.setBackgroundResource(R.drawable.e8);
				img_control_8.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image8 = 0;
				img_control_8.setVisibility(View.GONE);
			}
		}
		else if(i == 9)
		{
			if(int_image9 == 0)
			{
				int_image9 = 1;
				img_control_9.setBackgroundResource(R.drawable.e9);
				img_control_9.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image9 = 0;
				img_control_9.setVisibility(View.GONE);
			}
		}
		else if(i == 10)
		{
			if(int_image10 == 0)
			{
				int_image10 = 1;
				img_control_10.setBackgroundResource(R.drawable.e10);
				img_control_10.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image10 = 0;
				img_control_10.setVisibility(View.GONE);
			}
		}
		else if(i == 11)
		{
			if(int_image11 == 0)
			{
				int_image11 = 1;
				img_control_11.setBackgroundResource(R.drawable.e11);
				img_control_11.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image11 = 0;
				img_control_11.setVisibility(View.GONE);
			}
		}
		else if(i == 12)
		{
			if(int_image12 == 0)
			{
				int_image12 = 1;
				img_control_12.setBackgroundResource(R.drawable.e12);
				img_control_12.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image12 = 0;
				img_control_12.setVisibility(View.GONE);
			}
		}
		else if(i == 13)
		{
			if(int_image13 == 0)
			{
				int_image13 = 1;
				img_control_13.setBackgroundResource(R.drawable.e13);
				img_control_13.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image13 = 0;
				img_control_13.setVisibility(View.GONE);
			}
		}
		else if(i == 14)
		{
			if(int_image14 == 0)
			{
				int_image14 = 1;
				img_control_14.setBackgroundResource(R.drawable.e14);
				img_control_14.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image14 = 0;
				img_control_14.setVisibility(View.GONE);
			}
		}
		else if(i == 15)
		{
			if(int_image15 == 0)
			{
				int_image15 = 1;
				img_control_15.setBackgroundResource(R.drawable.e15);
				img_control_15.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image15 = 0;
				img_control_15.setVisibility(View.GONE);
			}
		}
		else if(i == 16)
		{
			if(int_image16 == 0)
			{
				int_image16 = 1;
				img_control_16.setBackgroundResource(R.drawable.e16);
				img_control_16.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image16 = 0;
				img_control_16.setVisibility(View.GONE);
			}
		}
		else if(i == 17)
		{
			if(int_image17 == 0)
			{
				int_image17 = 1;
				img_control_17.setBackgroundResource(R.drawable.e17);
				img_control_17.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image17 = 0;
				img_control_17.setVisibility(View.GONE);
			}
		}
		else if(i == 18)
		{
			if(int_image18 == 0)
			{
				int_image18 = 1;
				img_control_18.setBackgroundResource(R.drawable.e18);
				img_control_18.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image18 = 0;
				img_control_18.setVisibility(View.GONE);
			}
		}
		else if(i == 19)
		{
			if(int_image19 == 0)
			{
				int_image19 = 1;
				img_control_19.setBackgroundResource(R.drawable.e19);
				img_control_19.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image19 = 0;
				img_control_19.setVisibility(View.GONE);
			}
		}
		else if(i == 20)
		{
			if(int_image20 == 0)
			{
				int_image20 = 1;
				img_control_20.setBackgroundResource(R.drawable.e20);
				img_control_20.setVisibility(View.VISIBLE);
			}
			else
			{
				int_image20 = 0;
				img_control_20.setVisibility(View.GONE);
			}
		}
	}
	
	private void frame_images()
	{
		// The Handler is created on the UI thread, so everything posted through it runs there; the
		// worker thread only posts, and all inflation and view changes happen on the UI thread.
		final Handler handler = new Handler();
    	Runnable run = new Runnable()
    	{
			public void run() 
			{
				try
				{
					handler.post(new Runnable() 
					{
						public void run() 
						{
							if(ll_frames != null)
							{
								// Clearing first keeps repeated calls from frames() from adding
								// the thumbnails again.
								ll_frames.removeAllViews();
							}
							// Thumbnails are numbered from 1 to the adapter's count, and each
							// looks up the drawable named "ts_" plus its number.
							for (int i = 1; i <= single_adapter.getCount(); i++) 
							{
								image_row = (LinearLayout) getLayoutInflater().inflate(R.layout.image_view, null);
								ImageView img1_g = (ImageView)image_row.findViewById(R.id.image_gallery);
								int id = getResources().getIdentifier("ts_"+i, "drawable", getPackageName());
								img1_g.setImageResource(id);
								// Row ids are number plus one, ids 2 to count+1; the click handler
								// finds the rows again by these ids to clear their highlight.
								image_row.setId(i+1);
								
								final int index = i;
								
								image_row.setOnClickListener(new OnClickListener() 
								{
									
									@Override
									public void onClick(View v) 
									{
										for (int i = 1; i <= single_adapter.getCount(); i++)
										{
											// Every row's highlight is cleared before the tapped
											// row gets its own, so only one stays selected.
											ll_frames.findViewById(i+1).setBackgroundResource(0);
										}
										v.setBackgroundResource(R.drawable.selected_image);
										
										// Scrolls so the tapped row sits about mid-screen. With
										// screenheight 1920, a top of 1000 and a height of 200,
										// int_scroll is 1000 - 960 + 30 + 100 = 170.
										final int int_scroll = (v.getTop() - (screenheight / 2) + 30) + (v.getHeight() / 2);
										// Posting to the scroll view runs the scroll after the
										// current layout pass.
										frame_sv.post(new Runnable() {
											
											@Override
											public void run() {
												frame_sv.smoothScrollTo(0, int_scroll);
											}
										});

										// The frame background comes from the drawable named "fs_"
										// plus the thumbnail number, looked up at run time.
										int id = getResources().getIdentifier("fs_"+index, "drawable", getPackageName());
										frame_photo.setBackgroundResource(id);
										
										// Thumbnails count from 1 and frame settings from 0;
										// thumbnail 1 stores index 0, and frameSetting(0) shifts
										// the photo by -250.
										Utility.int_frame_num = index - 1;
										
										frameSetting(Utility.int_frame_num);
										
										sendAnalytic(index);
									}
								});
								ll_frames.addView(image_row);
							}
						}
					});
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}	
			}
		};
		new Thread(run).start();
	}

	// Ads
	private void load_ads()
	{
		// Without a loaded ad nothing happens, and the next show waits for a load requested at
		// start-up or after a close.
		if (interstitial.isLoaded()) 
	    {
			interstitial.show();
	    }
	}
	
	private void requestNewInterstitial() 
	{
		// Called once in adZ and after each close while still editing.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);		
	}
	
	//Buttons
	private void btn_hide_effects()
	{
		// Effect mode hides every other action and keeps the effect button visible; unlike the
		// other modes, the banner stays on.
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
		// Stickers are enabled here as well as in show_emoticons, so they can be dragged as soon
		// as this mode opens.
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
		str_btn_type = "";
		// Confirming disables the stickers but leaves them where they are, so they stay in the
		// picture and in later snapshots.
		emoticons_disable_enable(false);
		img_control_text.setEnabled(false);
		img_control_text.setClickable(false);
		frames();
		btn_yes.setVisibility(View.GONE);
		btn_cancel.setVisibility(View.GONE);
		btn_camera.setVisibility(View.VISIBLE);
		btn_effect.setVisibility(View.VISIBLE);
		// btn_frame is hidden in every layout this class sets up, so the frames panel is reached
		// only through frames().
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
	
	private void btn_cancel_emoticons()
	{
		str_btn_type = "";
		img_control_text.setEnabled(false);
		img_control_text.setClickable(false);
		// Cancel hides the panel and delete strip that show_emoticons opened. Stickers already
		// shown, and their int_imageN flags, are kept.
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
		str_btn_type = "";
        // The effect result is dropped for bm_bitmap_prisma, the loaded photo or its Prisma
        // version. Yes keeps the effect on screen; either way bm_bitmap is unchanged, so effects
        // never stack.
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
	
	private void btn_hide()
	{
		// Text overlay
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
	
	private void btn_show() 
	{
		// btn_text was never hidden in text mode, so this path has no need to show it again.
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

	private void btn_cancel() 
	{
		str_btn_type = "";
		// Only the overlay is cleared. text and the style fields keep their values, so the next
		// dialog opens with the cancelled text.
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
	 * Runs in onPreExecute of saves or shares, on the UI thread. It captures rl_main, the whole
	 * composed screen with frame, photo, stickers and text, through the drawing cache and writes
	 * it with saveBitmap. The two 500 ms sleeps add about one second to every save or share.
	 */
	void getScreenSnapShot()
	{
		View v = findViewById(R.id.rl_main);
		// buildDrawingCache(true) renders the view into an offscreen bitmap that getDrawingCache
		// then returns.
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache(true);
		try
		{
			Thread.sleep(500);
		}
		catch(InterruptedException ex)
		{
			ex.printStackTrace();
		}
		Bitmap b = v.getDrawingCache();
		try
		{
			Thread.sleep(500);
		}
		catch(InterruptedException e) 
		{
			e.printStackTrace();
		}
		saveBitmap(b);
		// The cache bitmap is owned by the view; it is written out first, because destroying the
		// cache releases that bitmap.
		v.setDrawingCacheEnabled(false);
		v.destroyDrawingCache();
    }

    /**
     * Writes a JPEG into the public Pictures/PhotoFrames folder and asks the media scanner to
     * index it. contentUri is set on every call (null if the write failed), and shares reads it
     * after the task finishes.
     */
    public void saveBitmap(Bitmap bitmap) 
    {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        if (!mediaStorageDir.exists())
        {
            if (!mediaStorageDir.mkdirs())
            {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
            }
        }
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String mPath = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
        
        File imagePath = new File(mPath);
        FileOutputStream fos;
        try 
        {
            fos = new FileOutputStream(imagePath);
            // Quality 100 gives the largest JPEG; the stream is closed even when compress reports
            // failure, and the failure then takes the same path as an I/O error.
            boolean written = bitmap.compress(CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            if (!written) throw new IOException("JPEG not written");
        }
        catch (IOException e) 
        {
            contentUri = null;
            return;
        }
        
        // The scan makes the new file visible to gallery apps; the Uri sent is the file Uri of the
        // written JPEG.
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        contentUri = Uri.fromFile(new File(mPath));
        scanFileIntent.setData(contentUri);
        sendBroadcast(scanFileIntent);
    }
	
	/**
	 * Save runs with the shared progress dialog showing. doInBackground returns whether the file
	 * was written, and the toast says which.
	 */
	private class saves extends AsyncTask<String, Void, Boolean> 
	{
		protected void onPreExecute() 
		{
			progress_dialog.show();
			getScreenSnapShot();
		}

		protected Boolean doInBackground(String... param) 
		{
			// All the work already ran in onPreExecute on the UI thread; the background step only
			// reports whether saveBitmap produced a Uri.
			return contentUri != null;
		}

		protected void onPostExecute(Boolean result) 
		{
			if (progress_dialog.isShowing()) 
			{
				progress_dialog.dismiss();
			}
			// The message is picked by that result, and the toast is centred on screen.
			t = Toast.makeText(getApplicationContext(), result ? "Your image has been saved successfully" : "Your image could not be saved", Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
	}
	
	private class shares extends AsyncTask<String, Void, Boolean> 
	{
		protected void onPreExecute() 
		{
			progress_dialog.show();
			getScreenSnapShot();
		}

		protected Boolean doInBackground(String... params) 
		{
			// Same as saves: it only checks whether the snapshot written in onPreExecute produced
			// a Uri.
			return contentUri != null;
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			if (progress_dialog.isShowing()) 
			{
				progress_dialog.dismiss();
			}

			// contentUri is filled by saveBitmap in onPreExecute, and is null if the write failed.
			if (contentUri != null) 
			{
				Uri imageUri = Uri.parse(contentUri.toString());
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("image/jpeg");
				// The file Uri is passed as EXTRA_STREAM with type image/jpeg; when the save
				// failed, no chooser opens and no message is shown.
				sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				startActivity(Intent.createChooser(sendIntent, "Share"));
			}
		}
	}
	
	private class effects extends AsyncTask<String, Void, Boolean>
	{
		/**
		 * A fresh EffectActivity per task serves only as the holder of the filter methods and of
		 * the int_effect_chk flag.
		 */
		EffectActivity effect = new EffectActivity();

		protected void onPreExecute()
		{
			progress_dialog.show();
		}

		protected Boolean doInBackground(String... arg)
		{
			// The flag is set to 1 before any filter runs; onPostExecute treats a 2, which only
			// the effect code could set, as a request to show the unfiltered photo.
			effect.int_effect_chk = 1;
			if(arg[0].equalsIgnoreCase("1"))
			{
				// Every filter reads bm_bitmap, so choosing another effect replaces the previous
				// one rather than adding to it.
				bm_bitmap_from = effect.doGreyscale(bm_bitmap);
			}
			else if(arg[0].equalsIgnoreCase("2"))
			{
				// Buttons 2 and 3 call the same method and differ only in the values passed, 0.6
				// against 1.8; the same holds for 7 and 8, and for 15 to 17 with boost.
				bm_bitmap_from = effect.doGamma(bm_bitmap, 0.6, 0.6, 0.6);
			}
			else if(arg[0].equalsIgnoreCase("3"))
			{
				bm_bitmap_from = effect.doGamma(bm_bitmap, 1.8, 1.8, 1.8);
			}
			else if(arg[0].equalsIgnoreCase("4"))
			{
				bm_bitmap_from = effect.doColorFilter(bm_bitmap, 0.5, 0.5, 0.5);
			}
			else if(arg[0].equalsIgnoreCase("5"))
			{
				bm_bitmap_from = effect.createSepiaToningEffect(bm_bitmap, 1,  0.5, 0.5, 0.0);
			}
			else if(arg[0].equalsIgnoreCase("6"))
			{
				bm_bitmap_from = effect.decreaseColorDepth(bm_bitmap, 32);
			}
			else if(arg[0].equalsIgnoreCase("7"))
			{
				bm_bitmap_from = effect.doBrightness(bm_bitmap, 20);
			}
			else if(arg[0].equalsIgnoreCase("8"))
			{
				bm_bitmap_from = effect.doBrightness(bm_bitmap, 65);
			}
			else if(arg[0].equalsIgnoreCase("9"))
			{
				bm_bitmap_from = effect.applyGaussianBlur(bm_bitmap);
			}
			else if(arg[0].equalsIgnoreCase("10"))
			{
				bm_bitmap_from = effect.sharpen(bm_bitmap, 11.0);
			}
			else if(arg[0].equalsIgnoreCase("11"))
			{
				bm_bitmap_from = effect.applyMeanRemoval(bm_bitmap);
			}
			else if(arg[0].equalsIgnoreCase("12"))
			{
				bm_bitmap_from = effect.smooth(bm_bitmap, 30.0);
			}
			else if(arg[0].equalsIgnoreCase("13"))
			{
				bm_bitmap_from = effect.emboss(bm_bitmap);
			}
			else if(arg[0].equalsIgnoreCase("14"))
			{
				bm_bitmap_from = effect.engrave(bm_bitmap);
			}
			else if(arg[0].equalsIgnoreCase("15"))
			{
				bm_bitmap_from = effect.boost(bm_bitmap, 1, 145f);
			}
			else if(arg[0].equalsIgnoreCase("16"))
			{
				bm_bitmap_from = effect.boost(bm_bitmap, 2, 40f);
			}
			else if(arg[0].equalsIgnoreCase("17"))
			{
				bm_bitmap_from = effect.boost(bm_bitmap, 3, 30f);
			}
			else if(arg[0].equalsIgnoreCase("18"))
			{
				bm_bitmap_from = effect.tintImage(bm_bitmap, 90);
			}
			else if(arg[0].equalsIgnoreCase("19"))
			{
			    bm_bitmap_from = effect.applyFleaEffect(bm_bitmap);
			}
			else if(arg[0].equalsIgnoreCase("20"))
			{
			    bm_bitmap_from = effect.applySnowEffect(bm_bitmap);
			}
			else if(arg[0].equalsIgnoreCase("21"))
			{
			    bm_bitmap_from = effect.applyReflection(bm_bitmap);
			}
			
			// The result is always true; success is shown only through bm_bitmap_from and
			// int_effect_chk.
			return true;
		}

		protected void onPostExecute(Boolean result)
		{
			if(progress_dialog.isShowing())
			{
				progress_dialog.dismiss();
			}
			if(effect.int_effect_chk == 2)
			{
				// When the effect code sets int_effect_chk to 2, the unfiltered bm_bitmap is shown
				// instead of the result.
				photo_img_one.setImageBitmap(bm_bitmap);
			}
			else
			{
				photo_img_one.setImageBitmap(bm_bitmap_from);
			}
            // The field is cleared after display, and the image view keeps its own reference to
            // the result.
            bm_bitmap_from = null;
		}
	}
	
	private void dialog_Text() 
	{
		final Dialog builder = new Dialog(this);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.setContentView(R.layout.text_layout);
		builder.getWindow().setBackgroundDrawableResource(R.drawable.dialog_cornor);
		Button color_btn = (Button) builder.findViewById(R.id.color_btn);
		final Button bold_btn = (Button) builder.findViewById(R.id.bold_btn);
		final Button italic_btn = (Button) builder.findViewById(R.id.italic_btn);
		final Button underline_btn = (Button) builder.findViewById(R.id.underline_btn);
		Button yes_btn = (Button) builder.findViewById(R.id.btn_yes);
		Button cancle_btn = (Button) builder.findViewById(R.id.btn_cancle);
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
		// All sixteen fonts are created from assets each time the dialog opens, and each button
		// draws its label in its own font.
		Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/AlexBrush-Regular.ttf");
		Typeface typeface2 = Typeface.createFromAsset(getAssets(), "fonts/Allura-Regular.otf");
		Typeface typeface3 = Typeface.createFromAsset(getAssets(), "fonts/black_jack.ttf");
		Typeface typeface4 = Typeface.createFromAsset(getAssets(), "fonts/cac_champagne.ttf");
		Typeface typeface5 = Typeface.createFromAsset(getAssets(), "fonts/DancingScript-Regular.otf");
		Typeface typeface6 = Typeface.createFromAsset(getAssets(), "fonts/daniel.ttf");
		Typeface typeface7 = Typeface.createFromAsset(getAssets(), "fonts/GoodDog.otf");
		Typeface typeface8 = Typeface.createFromAsset(getAssets(), "fonts/GrandHotel-Regular.otf");
		Typeface typeface9 = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.otf");
		Typeface typeface10 = Typeface.createFromAsset(getAssets(), "fonts/horrendo.ttf");
		Typeface typeface11 = Typeface.createFromAsset(getAssets(), "fonts/KaushanScript-Regular.otf");
		Typeface typeface12 = Typeface.createFromAsset(getAssets(), "fonts/LearningCurve_OT.otf");
		Typeface typeface13 = Typeface.createFromAsset(getAssets(), "fonts/Pacifico-Regular.ttf");
		Typeface typeface14 = Typeface.createFromAsset(getAssets(), "fonts/Sofia-Regular.otf");
		Typeface typeface15 = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Regular.otf");
		Typeface typeface16 = Typeface.createFromAsset(getAssets(), "fonts/Windsong.ttf");
		
		style_btn1.setTypeface(typeface1);
		style_btn2.setTypeface(typeface2);
		style_btn3.setTypeface(typeface3);
		style_btn4.setTypeface(typeface4);
		style_btn5.setTypeface(typeface5);
		style_btn6.setTypeface(typeface6);
		style_btn7.setTypeface(typeface7);
		style_btn8.setTypeface(typeface8);
		style_btn9.setTypeface(typeface9);
		style_btn10.setTypeface(typeface10);
		style_btn11.setTypeface(typeface11);
		style_btn12.setTypeface(typeface12);
		style_btn13.setTypeface(typeface13);
		style_btn14.setTypeface(typeface14);
		style_btn15.setTypeface(typeface15);
		style_btn16.setTypeface(typeface16);
		
		final EditText ed_text_main = (EditText) builder.findViewById(R.id.main_edittext);
		ed_text_main.setBackgroundColor(Color.TRANSPARENT);
		AssetManager assetManager = getAssets();
		// DroidSans is the face for a first-time dialog, and the italic button returns to it when
		// no font button has been pressed.
		final Typeface tf_d = Typeface.createFromAsset(assetManager, "fonts/DroidSans.ttf");
		
		// A previous confirmation restores text, colour, font and style; s_typeface may still be
		// null here, which falls back to a default family.
		if (text != null)
		{
			ed_text_main.setText(text);
			ed_text_main.setTextColor(int_color);
			// The saved font and style are restored, bold and italic together as bold italic.
			if (int_blod == 1 && int_italic == 0)
			{
				ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
			}
			else if (int_italic == 1 && int_blod == 0)
			{
				ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
			}
			else if (int_blod == 1 && int_italic == 1)
			{
				ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
			}
			else
			{
				ed_text_main.setTypeface(s_typeface);
			}
			if (int_underline == 1)
			{
				ed_text_main.setPaintFlags(ed_text_main.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}
		}
		else
		{
			ed_text_main.setTypeface(tf_d);
		}

		// The dialog ignores Back and outside touches, so only its Yes and Cancel buttons close
		// it.
		builder.setCancelable(false);
		builder.show();

		color_btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				colorpicker(ed_text_main);
			}
		});

		bold_btn.setOnClickListener(new OnClickListener() 
		{
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) 
			{
				// Bold toggles by itself and keeps the current italic state, choosing among BOLD,
				// BOLD_ITALIC and NORMAL on the chosen font or the default one.
				if (int_blod == 0) 
				{
					int_blod = 1;
					if (s_typeface != null)
					{
						if (int_italic == 1) 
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
						if (int_italic == 1) 
						{
							// A null family with a style gives the platform default face in that
							// style.
							ed_text_main.setTypeface(null, Typeface.BOLD_ITALIC);
						}
						else 
						{
							ed_text_main.setTypeface(null, Typeface.BOLD);
						}
					}
				} 
				else if (int_blod == 1) 
				{
					int_blod = 0;
					if (s_typeface != null)
					{
						if (int_italic == 1) 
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
						if (int_italic == 1) 
						{
							ed_text_main.setTypeface(null, Typeface.ITALIC);
						}
						else 
						{
							ed_text_main.setTypeface(null, Typeface.NORMAL);
						}
					}
				}
			}
		});

		italic_btn.setOnClickListener(new OnClickListener() 
		{
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) 
			{
				// Italic mirrors the bold toggle. When turned off with no chosen font, it returns
				// to DroidSans rather than the default face.
				if (int_italic == 0) 
				{
					int_italic = 1;
					if (s_typeface != null)
					{
						if (int_blod == 1) 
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
						if (int_blod == 1) 
						{
							ed_text_main.setTypeface(null, Typeface.BOLD_ITALIC);
						}
						else 
						{
							ed_text_main.setTypeface(null, Typeface.ITALIC);
						}
					}
				} 
				else if (int_italic == 1) 
				{
					int_italic = 0;
					if (s_typeface != null)
					{
						if (int_blod == 1) 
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
						if (int_blod == 1) 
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

		underline_btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The underline flag is ORed in and masked out, so other paint flags on the
				// EditText are kept.
				if (int_underline == 0) 
				{
					int_underline = 1;
					ed_text_main.setPaintFlags(ed_text_main.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				} 
				else if (int_underline == 1) 
				{
					int_underline = 0;
					ed_text_main.setPaintFlags(ed_text_main.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				}
			}
		});

		// Each font button applies its font with the current bold and italic style.
		// It also stores the font in s_typeface for later toggles and for rendering.
		style_btn1.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (int_blod == 1 && int_italic == 0) 
				{
					ed_text_main.setTypeface(typeface1, Typeface.BOLD);
				} 
				else if (int_italic == 1 && int_blod == 0) 
				{
					ed_text_main.setTypeface(typeface1, Typeface.ITALIC);
				} 
				else if (int_blod == 1 && int_italic == 1) 
				{
					ed_text_main.setTypeface(typeface1, Typeface.BOLD_ITALIC);
				} 
				else 
				{
					ed_text_main.setTypeface(typeface1);
				}
				// Stored when pressed, not on Yes, so a font chosen in a cancelled dialog is still
				// used next time. The same holds for the colour and style toggles.
				s_typeface = typeface1;
			}
		});
		
		style_btn2.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (int_blod == 1 && int_italic == 0) 
				{
					ed_text_main.setTypeface(typeface2, Typeface.BOLD);
				} 
				else if (int_italic == 1 && int_blod == 0) 
				{
					ed_text_main.setTypeface(typeface2, Typeface.ITALIC);
				}
				else if (int_blod == 1 && int_italic == 1) 
				{
					ed_text_main.setTypeface(typeface2, Typeface.BOLD_ITALIC);
				} 
				else 
				{
					ed_text_main.setTypeface(typeface2);
				}
				s_typeface = typeface2;
			}
		});
		
		style_btn3.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (int_blod == 1 && int_italic == 0) 
				{
					ed_text_main.setTypeface(typeface3, Typeface.BOLD);
				} 
				else if (int_italic == 1 && int_blod == 0) 
				{
					ed_text_main.setTypeface(typeface3, Typeface.ITALIC);
				} 
				else if (int_blod == 1 && int_italic == 1) 
				{
					ed_text_main.setTypeface(typeface3, Typeface.BOLD_ITALIC);
				} 
				else 
				{
					ed_text_main.setTypeface(typeface3);
				}
				s_typeface = typeface3;
			}
		});
		
		style_btn4.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (int_blod == 1 && int_italic == 0) 
				{
					ed_text_main.setTypeface(typeface4, Typeface.BOLD);
				} 
				else if (int_italic == 1 && int_blod == 0) 
				{
					ed_text_main.setTypeface(typeface4, Typeface.ITALIC);
				} 
				else if (int_blod == 1 && int_italic == 1) 
				{
					ed_text_main.setTypeface(typeface4, Typeface.BOLD_ITALIC);
				} 
				else 
				{
					ed_text_main.setTypeface(typeface4);
				}
				s_typeface = typeface4;
			}
		});
		
		style_btn5.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (int_blod == 1 && int_italic == 0) 
				{
					ed_text_main.setTypeface(typeface5, Typeface.BOLD);
				} 
				else if (int_italic == 1 && int_blod == 0) 
				{
					ed_text_main.setTypeface(typeface5, Typeface.ITALIC);
				} 
				else if (int_blod == 1 && int_italic == 1) 
				{
					ed_text_main.setTypeface(typeface5, Typeface.BOLD_ITALIC);
				} 
				else 
				{
					ed_text_main.setTypeface(typeface5);
				}
				s_typeface = typeface5;
			}
		});
		
		style_btn6.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (int_blod == 1 && int_italic == 0) 
				{
					ed_text_main.setTypeface(typeface6, Typeface.BOLD);
				} 
				else if (int_italic == 1 && int_blod == 0) 
				{
					ed_text_main.setTypeface(typeface6, Typeface.ITALIC);
				} 
				else if (int_blod == 1 && int_italic == 1) 
				{
					ed_text_main.setTypeface(typeface6, Typeface.BOLD_ITALIC);
				} 
				else 
				{
					ed_text_main.setTypeface(typeface6);
				}
				s_typeface = typeface6;
			}
		});
		
		style_btn7.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (int_blod == 1 && int_italic == 0) 
				{
					ed_text_main.setTypeface(typeface7, Typeface.BOLD);
				} 
				else if (int_italic == 1 && int_blod == 0) 
				{
					ed_text_main.setTypeface(typeface7, Typeface.ITALIC);
				} 
				else if (int_blod == 1 && int_italic == 1) 
				{
					ed_text_main.setTypeface(typeface7, Typeface.BOLD_ITALIC);
				} 
				else 
				{
					ed_text_main.setTypeface(typeface7);
				}
				s_typeface = typeface7;
			}
		});
		
		style_btn8.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (int_blod == 1 && int_italic == 0) 
				{
					ed_text_main.setTypeface(typeface8, Typeface.BOLD);
				} 
				else if (int_italic == 1 && int_blod == 0) 
				{
					ed_text_main.setTypeface(typeface8, Typeface.ITALIC);
				} 
				else if (int_blod == 1 && int_italic == 1) 
				{
					ed_text_main.setTypeface(typeface8, Typeface.BOLD_ITALIC);
				} 
				else 
				{
					ed_text_main.setTypeface(typeface8);
				}
				s_typeface = typeface8;
			}
		});
		
		style_btn9.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (int_blod == 1 && int_italic == 0) 
				{
					ed_text_main.setTypeface(typeface9, Typeface.BOLD);
				} 
				else if (int_italic == 1 && int_blod == 0) 
				{
					ed_text_main.setTypeface(typeface9, Typeface.ITALIC);
				} 
				else if (int_blod == 1 && int_italic == 1) 
				{
					ed_text_main.setTypeface(typeface9, Typeface.BOLD_ITALIC);
				} 
				else 
				{
					ed_text_main.setTypeface(typeface9);
				}
				s_typeface = typeface9;
			}
		});
		
		style_btn10.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (int_blod == 1 && int_italic == 0) 
				{
					ed_text_main.setTypeface(typeface10, Typeface.BOLD);
				} 
				else if (int_italic == 1 && int_blod == 0) 
				{
					ed_text_main.setTypeface(typeface10, Typeface.ITALIC);
				} 
				else if (int_blod == 1 && int_italic == 1) 
				{
					ed_text_main.setTypeface(typeface10, Typeface.BOLD_ITALIC);
				} 
				else 
				{
					ed_text_main.setTypeface(typeface10);
				}
				s_typeface = typeface10;
			}
		});
		
		style_btn11.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (int_blod == 1 && int_italic == 0) 
				{
					ed_text_main.setTypeface(typeface11, Typeface.BOLD);
				} 
				else if (int_italic == 1 && int_blod == 0) 
				{
					ed_text_main.setTypeface(typeface11, Typeface.ITALIC);
				} 
				else if (int_blod == 1 && int_italic == 1) 
				{
					ed_text_main.setTypeface(typeface11, Typeface.BOLD_ITALIC);
				} 
				else 
				{
					ed_text_main.setTypeface(typeface11);
				}
				s_typeface = typeface11;
			}
		});
		
		style_btn12.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (int_blod == 1 && int_italic == 0) 
				{
					ed_text_main.setTypeface(typeface12, Typeface.BOLD);
				} 
				else if (int_italic == 1 && int_blod == 0) 
				{
					ed_text_main.setTypeface(typeface12, Typeface.ITALIC);
				} 
				else if (int_blod == 1 && int_italic == 1) 
				{
					ed_text_main.setTypeface(typeface12, Typeface.BOLD_ITALIC);
				} 
				else 
				{
					ed_text_main.setTypeface(typeface12);
				}
				s_typeface = typeface12;
			}
		});
		
		style_btn13.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (int_blod == 1 && int_italic == 0) 
				{
					ed_text_main.setTypeface(typeface13, Typeface.BOLD);
				} 
				else if (int_italic == 1 && int_blod == 0) 
				{
					ed_text_main.setTypeface(typeface13, Typeface.ITALIC);
				} 
				else if (int_blod == 1 && int_italic == 1) 
				{
					ed_text_main.setTypeface(typeface13, Typeface.BOLD_ITALIC);
				} 
				else 
				{
					ed_text_main.setTypeface(typeface13);
				}
				s_typeface = typeface13;
			}
		});
		
		style_btn14.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (int_blod == 1 && int_italic == 0) 
				{
					ed_text_main.setTypeface(typeface14, Typeface.BOLD);
				} 
				else if (int_italic == 1 && int_blod == 0) 
				{
					ed_text_main.setTypeface(typeface14, Typeface.ITALIC);
				} 
				else if (int_blod == 1 && int_italic == 1) 
				{
					ed_text_main.setTypeface(typeface14, Typeface.BOLD_ITALIC);
				} 
				else 
				{
					ed_text_main.setTypeface(typeface14);
				}
				s_typeface = typeface14;
			}
		});
		
		style_btn15.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (int_blod == 1 && int_italic == 0) 
				{
					ed_text_main.setTypeface(typeface15, Typeface.BOLD);
				} 
				else if (int_italic == 1 && int_blod == 0) 
				{
					ed_text_main.setTypeface(typeface15, Typeface.ITALIC);
				} 
				else if (int_blod == 1 && int_italic == 1) 
				{
					ed_text_main.setTypeface(typeface15, Typeface.BOLD_ITALIC);
				} 
				else 
				{
					ed_text_main.setTypeface(typeface15);
				}
				s_typeface = typeface15;
			}
		});
		
		style_btn16.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (int_blod == 1 && int_italic == 0) 
				{
					ed_text_main.setTypeface(typeface16, Typeface.BOLD);
				} 
				else if (int_italic == 1 && int_blod == 0) 
				{
					ed_text_main.setTypeface(typeface16, Typeface.ITALIC);
				} 
				else if (int_blod == 1 && int_italic == 1) 
				{
					ed_text_main.setTypeface(typeface16, Typeface.BOLD_ITALIC);
				} 
				else 
				{
					ed_text_main.setTypeface(typeface16);
				}
				s_typeface = typeface16;
			}
		});
		
		yes_btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				builder.dismiss();
				// The text is read after dismissing; an empty string still renders a blank
				// full-screen bitmap.
				text = ed_text_main.getText().toString();
				// The overlay becomes a new full-screen bitmap each confirmation, replacing any
				// earlier text image.
				selected_d = new BitmapDrawable(get_bitmap(text));
				img_control_text.setImageDrawable(selected_d);
				// The text overlay can be zoomed up to four times while text mode keeps it
				// enabled.
				img_control_text.setMaxZoom(4.0f);
			}
		});

		cancle_btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				builder.dismiss();
			}
		});
	}

	public Bitmap get_bitmap(String text) 
	{
		// The bitmap is ARGB_8888 at full screen size and starts fully transparent, so only the
		// glyphs cover the picture below.
		Bitmap originalBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas cs = new Canvas(originalBitmap);
		cs.drawBitmap(originalBitmap, 0f, 0f, null);
		TextPaint textPaint = new TextPaint();
		// A colour value of 0 falls back to black.
		if (int_color != 0) 
		{
			textPaint.setColor(int_color);
		} 
		else 
		{
			textPaint.setColor(Color.BLACK);
		}
		
		if (s_typeface != null) 
		{
			// When a style is chosen, bold and italic together give bold italic, as in the dialog's
			// font buttons.
			if (int_blod == 1 && int_italic == 0) 
			{
				textPaint.setTypeface(Typeface.create(s_typeface, Typeface.BOLD));
				// Fake bold thickens strokes as well, so a font without a bold face still looks
				// bold.
				textPaint.setFakeBoldText(true);
			} 
			else if (int_italic == 1 && int_blod == 0) 
			{
				textPaint.setTypeface(Typeface.create(s_typeface, Typeface.ITALIC));
				// A skew of -0.25 slants glyphs right, giving an italic look even when the font
				// has no italic face.
				textPaint.setTextSkewX(-0.25f); 
			}
			else if (int_italic == 1 || int_blod == 1)
			{
				// The earlier branches take the cases where exactly one flag is set, so this
				// branch is reached only when both are 1.
				textPaint.setTypeface(Typeface.create(s_typeface, Typeface.BOLD_ITALIC));
				textPaint.setTextSkewX(-0.25f);
			}
			else if (int_italic == 0 && int_blod == 0)
			{
				textPaint.setTypeface(Typeface.create(s_typeface, Typeface.NORMAL));
			}
		} 
		else 
		{
			if (int_blod == 1 && int_italic == 0) 
			{
				textPaint.setTypeface(Typeface.create("", Typeface.BOLD));
				textPaint.setFakeBoldText(true);
			} 
			else if (int_italic == 1 && int_blod == 0) 
			{
				textPaint.setTypeface(Typeface.create("", Typeface.ITALIC));
				textPaint.setTextSkewX(-0.25f); 
			}
			else if (int_italic == 1 || int_blod == 1)
			{
				textPaint.setTypeface(Typeface.create("", Typeface.BOLD_ITALIC));
				textPaint.setTextSkewX(-0.25f);
			}
			else if (int_italic == 0 && int_blod == 0)
			{
				textPaint.setTypeface(Typeface.create("", Typeface.NORMAL));
			}
		}
		
		if (int_underline == 1) 
		{
			textPaint.setFlags(textPaint.getFlags()| Paint.UNDERLINE_TEXT_FLAG);
		} 
		else 
		{
			// setFlags(0) clears every flag, anti-aliasing included; the next line turns
			// anti-aliasing back on, so that order has to stay.
			textPaint.setFlags(0);
		}
		textPaint.setAntiAlias(true);
		// 100 px text on a layout as wide as the bitmap wraps and centres lines; text taller than
		// the screen is cut off at the bitmap's edge.
		textPaint.setTextSize(100);
		StaticLayout sl = new StaticLayout(text, textPaint,originalBitmap.getWidth(), Alignment.ALIGN_CENTER,1.0f, 0.0f, false);
		// The text is drawn 6 px right and 40 px down from the bitmap's top-left corner.
		cs.translate(6, 40);
		sl.draw(cs);
		
		return originalBitmap;
	}

	/**
	 * Opens the colour picker starting at Color.BLUE (0xFF0000FF in ARGB). OK stores the colour
	 * for both the EditText and get_bitmap; cancel keeps the previous colour.
	 */
	public void colorpicker(final EditText edText) 
	{
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE, new OnAmbilWarnaListener() 
		{
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) 
			{
				// The colour is stored at once, so it survives a Cancel of the text dialog and is
				// used by get_bitmap.
				int_color = color;
				edText.setTextColor(int_color);
			}

			@Override
			public void onCancel(AmbilWarnaDialog dialog) 
			{
			// cancel was selected by the user
			}
		});
		dialog.show();
	} 
	
	@Override
	public void onBackPressed()
	{
		// In any mode, Back acts like Yes, not Cancel: text, stickers and effects stay as they
		// are.
		if(str_btn_type.equalsIgnoreCase("text"))
		{
			sendGoogleAnalytic("Text Cancel Back Button Pressed");
			str_btn_type = "";
			btn_show();
		}
		else if(str_btn_type.equalsIgnoreCase("emoticons"))
		{
			sendGoogleAnalytic("Emoji Cancel Back Button Pressed");
			str_btn_type = "";
			btn_show_emoticons();
		}
		else if(str_btn_type.equalsIgnoreCase("effect"))
		{
			sendGoogleAnalytic("Effect Cancel Back Button Pressed");
			str_btn_type = "";
			btn_show_effects();
		}
		else
		{
			// With no mode open, Back ends the screen, after the interstitial if one is loaded;
			// onAdClosed sees int_backPress 1 and finishes.
			int_backPress = 1;
			if (interstitial.isLoaded()) 
		    {
				interstitial.show();
		    }
			else
			{
				finish();
			}
		}
	}

    private void frameSetting(int i)
    {
    	// Each frame index gets a fixed photo offset in pixels; indices 19, 23 and 25 also shift
    	// up 60 px, and 20 keeps the photo centred. An index outside 0 to 29 leaves the previous
    	// offset.
    	if(i == 0)
        {
        	set_images(-250, 0);
        }
        else if(i == 1)
        {
        	set_images(-230, 0);
        }
        else if(i == 2)
        {
        	set_images(-250, 0);
        }
        else if(i == 3)
        {
        	set_images(250, 0);
        }
        else if(i == 4)
        {
        	set_images(-250, 0);
        }
        else if(i == 5)
        {
        	set_images(250, 0);
        }
        else if(i == 6)
        {
        	set_images(250, 0);
        }
        else if(i == 7)
        {
        	set_images(200, 0);
        }
        else if(i == 8)
        {
        	set_images(250, 0);
        }
        else if(i == 9)
        {
        	set_images(-200, 0);
        }
        else if(i == 10)
        {
        	set_images(200, 0);
        }
        else if(i == 11)
        {
        	set_images(-200, 0);
        }
        else if(i == 12)
        {
        	set_images(-250, 0);
        }
        else if(i == 13)
        {
        	set_images(-250, 0);
        }
        else if(i == 14)
        {
        	set_images(-200, 0);
        }
        else if(i == 15)
        {
        	set_images(-200, 0);
        }
        else if(i == 16)
        {
        	set_images(250, 0);
        }
        else if(i == 17)
        {
        	set_images(250, 0);
        }
        else if(i == 18)
        {
        	set_images(-250, 0);
        }
        else if(i == 19)
        {
        	set_images(-200, -60);
        }
        else if(i == 20)
        {
        	set_images(0, 0);
        }
        else if(i == 21)
        {
        	set_images(-250, 0);
        }
        else if(i == 22)
        {
        	set_images(250, 0);
        }
        else if(i == 23)
        {
        	set_images(-250, -60);
        }
        else if(i == 24)
        {
        	set_images(250, 0);
        }
        else if(i == 25)
        {
        	set_images(-200, -60);
        }
        else if(i == 26)
        {
        	set_images(-250, 0);
        }
        else if(i == 27)
        {
        	set_images(-250, 0);
        }
        else if(i == 28)
        {
        	set_images(-250, 0);
        }
        else if(i == 29)
        {
        	set_images(250, 0);
        }
    }
    
    private void set_images(float x, float y)
    {
    	// Resetting before setting is redundant, since setTranslationX/Y are absolute; a new
    	// frame's offset replaces the old one and never adds to it.
    	photo_img_one.setTranslationX(0);
		photo_img_one.setTranslationY(0);
		photo_img_one.setTranslationX(x);
		photo_img_one.setTranslationY(y);
    }
    
    // Dialog for asking prisma effect of image
    public void showDialogPrisma(Activity activity, String msg)
    {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog closes only through its Yes and No buttons.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog);
        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
        text.setText(msg);

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes_dialog);
        btn_yes.setText("Yes");
        btn_yes.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The Prisma screen receives the photo through a static field, and its result
                // comes back to onActivityResult through Utility.resultBitmap.
                Utility.inputBitmap = bm_bitmap;
				Intent intent = new Intent(SingleEditorActivity.this, PrismaActivity.class);
				startActivityForResult(intent, PRISMA_REQUEST_CODE);
            	dialog.dismiss();
            }
        });

        Button btn_no = (Button) dialog.findViewById(R.id.btn_no_dialog);
        btn_no.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
                // No keeps the photo as loaded; bm_bitmap_prisma already points at it.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    
    // Screen analytics
    @Override
    protected void onStart()
    {
        super.onStart();
        // Logs a screen event on every start, including returns from the camera, gallery, Prisma
        // and share screens.
        TrackEvent("SingleEditor");
    }

    private void TrackEvent(String str_screen_name)
    {
        FirebaseAnalytics mFire = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", str_screen_name);
        // The same screen event goes to Firebase and to Flurry.
        mFire.logEvent("screen", bundle);
        
        Map<String, String> fProp = new HashMap<>();
        fProp.put("screen_name", str_screen_name);
        // Logged as a timed event and ended at once, so the recorded duration is close to zero;
        // the other analytics helpers do the same.
        FlurryAgent.logEvent("screen", fProp, true);
        FlurryAgent.endTimedEvent("screen");
    }
    
    // Send Google Analytics
    private void sendGoogleAnalytic(String option)
    {
    	FirebaseAnalytics mFire = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("category_name", "SingleEditor");
        // frame_no is Utility.int_single_num plus one, the value setFrame uses as a drawable id;
        // sendAnalytic reports the tapped thumbnail number instead.
        bundle.putString("frame_no", ""+(Utility.int_single_num + 1));
        bundle.putString("option", option);
        mFire.logEvent("editor", bundle);
        
        Map<String, String> fProp = new HashMap<>();
        fProp.put("category_name", "SingleEditor");
        fProp.put("frame_no", ""+(Utility.int_single_num + 1));
        fProp.put("option", option);
        FlurryAgent.logEvent("editor", fProp, true);
        FlurryAgent.endTimedEvent("editor");
    }
        
    // Send analytics for particular frame
	private void sendAnalytic(int frame)
	{
		FirebaseAnalytics mFire = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("category_name", "SingleEditor");
        // frame is the 1-based thumbnail number from frame_images, sent with a "Frame No: "
        // prefix.
        bundle.putString("frame_no", "Frame No: "+frame);
        mFire.logEvent("editor_frame", bundle);
        
        Map<String, String> fProp = new HashMap<>();
        fProp.put("category_name", "SingleEditor");
        fProp.put("frame_no", "Frame No: "+frame);
        FlurryAgent.logEvent("editor_frame", fProp, true);
        FlurryAgent.endTimedEvent("editor_frame");
	}

	// Send Google Analytics for ads
    private void sendGoogleAdsAnalytic(String option)
    {
    	FirebaseAnalytics mFire = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("category_name", "SingleEditor");
        // Used only by the interstitial listener; the option names the ad callback, prefixed with
        // "SingleEditor: ".
        bundle.putString("option", option);
        mFire.logEvent("ads_analytics", bundle);
        
        Map<String, String> fProp = new HashMap<>();
        fProp.put("category_name", "SingleEditor");
        fProp.put("option", option);
        FlurryAgent.logEvent("ads_analytics", fProp, true);
        FlurryAgent.endTimedEvent("ads_analytics");
    }
}
