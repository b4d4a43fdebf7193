package com.bradania.seaframesdual;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Activity that lets the user compose two frame images and overlay emoji, text and effects, then
 * save or share the result. This one object is the click listener for every button and emoji
 * thumbnail it handles.
 */
public class PreEditorActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_camera;
    private Button btn_cancel;
    private Button btn_ef_1;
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
    private Button btn_ef_2;
    private Button btn_ef_20;
    private Button btn_ef_21;
    private Button btn_ef_3;
    private Button btn_ef_4;
    private Button btn_ef_5;
    private Button btn_ef_6;
    private Button btn_ef_7;
    private Button btn_ef_8;
    private Button btn_ef_9;
    private Button btn_effect;
    private Button btn_emoticons;
    private Button btn_imgOne;
    private Button btn_imgTwo;
    private Button btn_save;
    private Button btn_share;
    private Button btn_text;
    private Button btn_yes;
    private ImageView img0;
    private ImageView img1;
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
    private ImageView img2;
    private ImageView img20;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    private ImageView img6;
    private ImageView img7;
    private ImageView img8;
    private ImageView img9;
    private ImageView img_control_1;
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
    private ImageView img_control_2;
    private ImageView img_control_20;
    private ImageView img_control_3;
    private ImageView img_control_4;
    private ImageView img_control_5;
    private ImageView img_control_6;
    private ImageView img_control_7;
    private ImageView img_control_8;
    private ImageView img_control_9;
    private LinearLayout ll_delete;

    /**
     * Names the tool panel currently open: "camera", "emoticons", "text" or "effect". The Yes and
     * Cancel buttons route on it. It starts as "" rather than null so equalsIgnoreCase never
     * throws, and while it is "" those two buttons do nothing.
     */
    private String str_btn_type = "";

    /**
     * Frame slot the next picked image is for, 1 or 2. It is set just before pick_image is called.
     */
    private int int_image_type;
    /**
     * One toggle per emoji overlay, 0 = hidden and 1 = shown. Only 0 and 1 are ever written. The
     * number in each name matches img_control_N and drawable eN.
     */
    private int int_image1 = 0,int_image2 = 0,int_image3 = 0,int_image4 = 0,int_image5 = 0,int_image6 = 0,int_image7 = 0
            ,int_image8 = 0,int_image9 = 0,int_image10 = 0,int_image11 = 0,int_image12 = 0,int_image13 = 0,int_image14 = 0
            ,int_image15 = 0,int_image16 = 0,int_image17 = 0,int_image18 = 0,int_image19 = 0,int_image20 = 0;

    /**
     * Views are matched by reference (==), so each field must hold the same view instance that was
     * given this listener. Only the first matching branch runs.
     */
    @Override
    public void onClick(View v) {

        // The camera branch sets the panel type but, unlike emoticons, text, effect and share,
        // does not call load_ads.
        if(v == btn_camera) {
            str_btn_type = "camera";
            btn_hide_camera();
        } else if(v == btn_imgOne) {
            sendGoogleAnalytic("Frame Image 1 Button Pressed");
            // The slot must be set before the picker is launched, or the picked image goes to
            // whichever slot was chosen last.
            int_image_type = 1;
            pick_image(PreEditorActivity.this);
        } else if(v == btn_imgTwo) {
            sendGoogleAnalytic("Frame Image 2 Button Pressed");
            int_image_type = 2;
            pick_image(PreEditorActivity.this);
        } else if(v == btn_emoticons) {
            load_ads();
            sendGoogleAnalytic("Emoji Button Pressed");
            str_btn_type = "emoticons";
            btn_hide_emoticons();
            show_emoticons();
        } else if(v == btn_text) {
            load_ads();
            sendGoogleAnalytic("Text Button Pressed");
            str_btn_type = "text";
            btn_hide();
            dialog_Text();
        } else if(v == btn_save) {
            sendGoogleAnalytic("Save Button Pressed");
            // A fresh task is created on every click because an AsyncTask instance can be executed
            // only once.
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
            shares sh = new shares();
            sh.execute("");
        } else if(v == btn_yes) {
            // Yes confirms the open panel. A type that matches none of these branches is ignored.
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
            // Cancel has the same routing as Yes, but calls the cancel variant for the panel.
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
            // The effect number is passed as a string, "1" to "21", and the effects task reads it
            // from its params. Each click starts a new task, so rapid clicks can leave several
            // running at once.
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
     * Shows the delete strip. call_images_background hides it again.
     */
    private void call_delete_background() {
        ll_delete.setVisibility(View.VISIBLE);
    }

    private void call_images_background() {
        ll_delete.setVisibility(View.GONE);
    }

    /**
     * Resting look of the delete strip. The strip background and the img0 icon are always switched
     * as a pair with delete_background_selected.
     */
    private void delete_background() {
        ll_delete.setBackgroundResource(R.drawable.gradient);
        img0.setBackgroundResource(R.drawable.delete);
    }
    /**
     * Highlighted look of the delete strip, the counterpart of delete_background.
     */
    private void delete_background_selected() {
        ll_delete.setBackgroundResource(R.drawable.gradient_selected);
        img0.setBackgroundResource(R.drawable.delete_selected);
    }
    // Toggles the emoji overlay with the given number on or off.
    private void images_visibility(int value) {
        // Any value outside 1 to 20 falls through every branch and changes nothing.
        if (value == 1) {
            if(int_image1 == 0) {
                int_image1 = 1;
                // The drawable is set again on every show, so the overlay always shows eN even if
                // its background was changed while it was visible.
                img_control_1.setBackgroundResource(R.drawable.e1);
                img_control_1.setVisibility(View.VISIBLE);
            } else {
                int_image1 = 0;
                // Hiding uses GONE and keeps the background, so the next show only needs to toggle
                // visibility and reset the drawable.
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
     * Saves a snapshot of the screen while a progress dialog is shown.
     */
    private class saves extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is visible
            // before the snapshot starts.
            progress_dialog.show();
        }
        @Override
        protected Boolean doInBackground(String... params) {
            // This runs on a worker thread, not the UI thread.
            getScreenSnapShot();
            // The result is always true, so the success toast shows whether or not
            // getScreenSnapShot did its job.
            return true;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed only while it is still showing, which avoids dismissing one
            // that is already closed.
            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }
            // The toast is kept in the field t, so a later toast in this activity replaces the
            // reference.
            t = Toast.makeText(getApplicationContext(),"Your image has been saved successfully", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER|Gravity.CENTER,0,0);
            t.show();
        }
    }

    /**
     * Takes a screen snapshot the same way saves does, then offers it to other apps through the
     * system share chooser.
     */
    private class shares extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            progress_dialog.show();
        }
        @Override
        protected Boolean doInBackground(String... params) {
            getScreenSnapShot();
            return true;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }
            // contentUri is expected to point at the image the snapshot produced. When it is null
            // no chooser opens and the user sees only the dialog close.
            if (contentUri != null) {
                // Builds a Uri from contentUri's string form and puts it in the EXTRA_STREAM of an
                // ACTION_SEND intent with type image/png.
                Uri imageUri = Uri.parse(contentUri.toString());
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(share, "Share"));
            }
        }
    }

}
