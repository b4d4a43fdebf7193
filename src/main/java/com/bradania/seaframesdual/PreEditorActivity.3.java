package com.bradania.seaframesdual;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradania.seaframesdual.utility.TouchImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lets the user fill two photo slots, each from camera or gallery, and switch between the frames,
 * effects and emoticons panels.
 */
public class PreEditorActivity extends AppCompatActivity implements OnClickListener
{
	private LinearLayout ll_frames,ll_effects,ll_emoticons;
	
	private Button btn_ef_1,btn_ef_2,btn_ef_3,btn_ef_4,btn_ef_5,btn_ef_6,btn_ef_7,btn_ef_8,btn_ef_9,btn_ef_10,btn_ef_11,btn_ef_12,btn_ef_13,btn_ef_14,btn_ef_15,btn_ef_16,btn_ef_17,btn_ef_18,btn_ef_19,btn_ef_20,btn_ef_21;
	private ImageView img1,img2,img3,img4,img5,img6,img7,img8,img9,img10,img11,img12,img13,img14,img15,img16,img17,img18,img19,img20;	
	private RelativeLayout control_layout;
	private TouchImageView photo_img_one;
	private TouchImageView photo_img_two;
	private Uri mImageCaptureUri;
	private Typeface font,font_btn;
	/**
	 * "1" after a gallery pick was started, "2" after a camera capture.
	 */
	private String str_image_type="";
	/**
	 * Selects the target slot: 1 is photo_img_one and 2 is photo_img_two.
	 */
	private int int_image_type;
		
	private Bitmap bm_bitmap = null,bm_bitmap_from=null,bm_bitmap_to=null;
		
		/**
		 * The current image of each slot, as shown before or after the prisma step.
		 */
		private Bitmap bm_bitmap_prisma1=null,bm_bitmap_prisma2=null;
		
		private boolean camera_permission=false,storage_permission=false;
		private int int_camera=0;
		
		private ImageView img_control_1,img_control_2,img_control_3,img_control_4,img_control_5,img_control_6,img_control_7,img_control_8,img_control_9,img_control_10,img_control_11,img_control_12,img_control_13,img_control_14,img_control_15,
												img_control_16,img_control_17,img_control_18,img_control_19,img_control_20;
	

	private void select_image(Context context)
	{
		final Dialog dialog=new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.cam_layout);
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
		
		
		
		btn_camera_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The camera and gallery buttons differ only in which slot, 1 or 2, receives the
				// image.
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
		
		dialog.setOnKeyListener(new OnKeyListener() {
		    @Override
		    public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
		        // Back closes the whole activity, not just the dialog. Every key event, down and
		        // up, is consumed, so each one also shows the toast.
		        if (keyCode == android.view.KeyEvent.KEYCODE_BACK)
		        {
		        	finish();
		        	dialog.dismiss();
		        }
		        Toast.makeText(PreEditorActivity.this, "Please wait", Toast.LENGTH_SHORT).show();
		        return true;
		    }
		});
		dialog.show();
	}
	
    /*Starting the Gallery and waiting for the result */
	private void pickFromGallery()
	{
		str_image_type="1";
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Request code 99 is matched in onActivityResult.
		startActivityForResult(Intent.createChooser(intent, "Choose a Picture"), 99);
		
	}
	
	/*Starting the default camera, saving the photo to a file and waiting for the result */
	private void captureImage() 
	{
		str_image_type="2";
		if(Build.VERSION.SDK_INT <= 19)
		{
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mImageCaptureUri = getOutputMediaFileUri(1);
			
		    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,mImageCaptureUri);
		    // Request code 100 is matched in onActivityResult for both branches.
		    startActivityForResult(cameraIntent, 100);
		}
		else
		{
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			
		    // Ensure that there's a camera activity to handle the intent
		    if (takePictureIntent.resolveActivity(getPackageManager()) != null)
		    {
		        // Create the File where the photo should go
		        File photoFile = null;
		        try 
		        {
		            photoFile = createImageFile();
		        } catch (IOException ex) {}
		        
		        // Continue only if the File was successfully created
		        
		        if (photoFile != null)
		        {
		            Uri photoURI = FileProvider.getUriForFile(this,"com.bradania.seaframesdual.fileprovider",photoFile);
		            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
		            startActivityForResult(takePictureIntent, 100);
		        }
		    }	
		}
	}
	
	private String mCurrentPhotoPath;	
	private File createImageFile() throws IOException 
	{
	    // Create an image file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    String imageFileName = "JPEG_" + timeStamp + "_";
	    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	    // createTempFile adds a generated suffix, so captures in the same second still get
	    // distinct files.
	    File image = File.createTempFile(imageFileName,  ".jpg",storageDir);
	    // Remember the path so the photo can be loaded once the camera returns
	    mCurrentPhotoPath = image.getAbsolutePath();
	    return image;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The activity can be recreated while the camera app is in front. The pre-API-20 target
		// Uri is kept here so onActivityResult can still find the photo.
		outState.putParcelable("file_uri", mImageCaptureUri);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
		mImageCaptureUri = savedInstanceState.getParcelable("file_uri");
	}
	
	/** Create a file Uri for saving an image */
    public Uri getOutputMediaFileUri(int type) {
          return Uri.fromFile(getOutputMediaFile(type));
    }

    /** Create a File for saving an image */
    private static File getOutputMediaFile(int type) 
    {
          File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"PhotoFrames");

          // Create the storage directory if it does not exist
          if (! mediaStorageDir.exists())
          {
                if (! mediaStorageDir.mkdirs())
                {
                      Log.d("PhotoFrames", "Oops! Failed create "+ "PhotoFrames" + " directory");
                      return null;
                }
          }

          // Create a media file name
          String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
          File mediaFile;
          // Only type 1 yields a file. Any other type, or a failure to create the folder, returns
          // null.
          if (type == 1)
          {
                // The name has one-second resolution, so two captures in the same second map to
                // the same file.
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
		// Request codes: 100 is a camera capture, 99 a gallery pick, and 10 and 11 are the two
		// prisma results. A non-OK result does nothing.
		if(requestCode==100)
		{
			if(resultCode==RESULT_OK)
			{				
					if(Build.VERSION.SDK_INT <= 19)
					{
						try 
						{
							loadAsync(mImageCaptureUri);
						} catch (Exception e)
						{
						}
					}
					else 
					{
						// From API 20 the photo is read from mCurrentPhotoPath, not from a Uri.
						LoadCameraImage();
					}
			}
		}
		else if(requestCode==99)
		{
			if(resultCode==RESULT_OK)
			{				
					try 
					{
						// Any failure here is swallowed. The slot may already have been cleared by
						// loadAsync.
						loadAsync(data.getData());
					} catch (Exception e)
					{
					}
			}
		}
		else if(requestCode==10)
		{
			if(resultCode==RESULT_OK)
			{
				// Requests 10 and 11 hand their bitmap back through Utility.resultBitmap, not the
				// result Intent. Request 10 fills the first slot and 11 the second.
				bm_bitmap_prisma1=Utility.resultBitmap;
					photo_img_one.setImageBitmap(bm_bitmap_prisma1);
					// Matrix scaling lets the TouchImageView pan and zoom, up to 4x.
					photo_img_one.setScaleType(ScaleType.MATRIX);
					photo_img_one.setMaxZoom(4f);
					photo_img_one.setClickable(true);
					photo_img_one.setEnabled(true);
			}
		}
		else if(requestCode==11)
		{
			if(resultCode==RESULT_OK)
			{
				bm_bitmap_prisma2=Utility.resultBitmap;
					photo_img_two.setImageBitmap(bm_bitmap_prisma2);
					photo_img_two.setScaleType(ScaleType.MATRIX);
					photo_img_two.setMaxZoom(4f);
					photo_img_two.setClickable(true);
					photo_img_two.setEnabled(true);
			}
		}
		}
	 
	 private void LoadCameraImage()
	 {
		 // mCurrentPhotoPath is a bare absolute path, so the parsed Uri's path is that same path
		 // and the File points at the photo the camera wrote.
		 Uri mImageUri = Uri.parse(mCurrentPhotoPath);
		 
		 	File file = new File(mImageUri.getPath());
		 	try 
		 	{
			 // The decoded photo is passed through Utility.getResizedBitmap with 500 before it is
			 // shown. A missing file only returns, leaving both image slots as they were.
			 bm_bitmap=Utility.getResizedBitmap(BitmapFactory.decodeStream(new FileInputStream(file)),500);
			 
			 if(int_image_type==1)
			    {
					// The same bitmap is stored as both the slot's source and its current image.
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
			 	// After a camera photo the user is asked about the prisma effect. Gallery loads go
			 	// through DownloadAsync instead.
			 	showDialogPrisma(PreEditorActivity.this,"Do you want prissma effect on your selected image?");
		 	
		 	} 
		 	catch (FileNotFoundException e) 
			{
				return;
			}		 
	 }
	 
	 /*Background process for loading the file in system memory.*/
	 private void loadAsync(Uri uri)
	 {
		
		// The old bitmap is recycled before DownloadAsync decodes the new one, so both are not
		// held at once. Any type other than 1 or 2 leaves both views untouched.
		if(int_image_type==1)
		{
			Drawable imgDraw = photo_img_one.getDrawable();
			if (imgDraw != null && imgDraw instanceof BitmapDrawable) 
			{
				BitmapDrawable bd =  ((BitmapDrawable) photo_img_one.getDrawable());
			    if( bd.getBitmap() != null) 
			    {
			        ((BitmapDrawable) photo_img_one.getDrawable()).getBitmap().recycle();
			    }
			}
			// Clearing the drawable keeps the view from drawing the recycled bitmap.
			photo_img_one.setImageDrawable(null);	        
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
		}
		new DownloadAsync().execute(uri);
	 }
	 
		private void frames()
		{
			ll_frames.setVisibility(View.VISIBLE);
			ll_effects.setVisibility(View.GONE);
			ll_emoticons.setVisibility(View.GONE);
			
			frame_images();
		}
		
		private void show_effects()
		{
			// The emoticon panel's backgrounds are cleared and its controls disabled before the
			// effects panel is shown.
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
		
		private void effectsHide()
		{
			// Resource 0 removes the background, which hides the effect thumbnails.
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
			// Effect thumbnails are removed and the emoticon controls re-enabled before the
			// emoticon panel shows.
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
	
		private void emoticonsHide()
		{
			// Only backgrounds are cleared. The images set in show_emoticons stay.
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
		 * Enables or disables all twenty emoticon controls together, for both touch and click.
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
		
		private void pick_image(Context context)
		{
			final Dialog dialog=new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.camera_layout);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));		
			
			ImageView img_camera=(ImageView) dialog.findViewById(R.id.dialog_img_camera);
			ImageView img_gallery=(ImageView) dialog.findViewById(R.id.dialog_img_gallery);
			
			
			
			img_camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// The camera needs both permissions. Only one is requested per tap, camera
					// (request 0) first and then storage (request 1). The dialog closes either
					// way, so the user taps again once a permission is granted.
					if(camera_permission && storage_permission)
					{
						captureImage();
						sendGoogleAnalytic("Camera Image for frame : "+int_image_type);
					}
					else if(!camera_permission)
					{
						if (ContextCompat.checkSelfPermission(PreEditorActivity.this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { ActivityCompat.requestPermissions(PreEditorActivity.this,new String[]{android.Manifest.permission.CAMERA},0);}
				    }
					else if(!storage_permission)
					{
						// int_camera becomes 1 only when storage is requested from the camera
						// path.
						int_camera=1;
						if (ContextCompat.checkSelfPermission(PreEditorActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { ActivityCompat.requestPermissions(PreEditorActivity.this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},1);}
				    }
					dialog.dismiss();
				}
			});
			
			img_gallery.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					if(storage_permission)
					{
						pickFromGallery();
						sendGoogleAnalytic("Gellery Image for frame : "+int_image_type);
					}
					else
					{
						if (ContextCompat.checkSelfPermission(PreEditorActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							ActivityCompat.requestPermissions(PreEditorActivity.this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
						}
					}
					dialog.dismiss();
				}
			});
			
			dialog.setOnKeyListener(new OnKeyListener() {
			    @Override
			    public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
			        // Back closes the activity. All keys are consumed, so the dialog cannot be
			        // cancelled any other way.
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
		
		
}
