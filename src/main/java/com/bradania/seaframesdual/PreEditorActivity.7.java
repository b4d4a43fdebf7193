package com.bradania.seaframesdual;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradania.seaframesdual.utility.TouchImageView;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.HashMap;
import java.util.Map;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Screen for two photos side by side: each slot is loaded, zoomable and offered a Prisma effect,
 * effects are applied to both at once, and save and share work from a snapshot of the screen.
 */
public class PreEditorActivity extends AppCompatActivity implements View.OnClickListener {

    private TouchImageView photo_img_one;
    private TouchImageView photo_img_two;
    private String str_image_type = "";
    private Bitmap bm_bitmap=null;
    private int int_image_type;
    private Bitmap bm_bitmap_from = null;
    private Bitmap bm_bitmap_to = null;
    private Bitmap bm_bitmap_from1 = null;
    private Bitmap bm_bitmap_to1 = null;
    private Bitmap bm_bitmap_prisma1 = null;
    private Bitmap bm_bitmap_prisma2 = null;

    private Toast t = null;

    private Dialog progress_dialog;
    private int int_color = Color.BLACK;
    private int int_backPress=0;



    public void colorpicker(final EditText ed) {
        // The picker always opens on blue, not on the last chosen colour. Cancel leaves int_color
        // and the text colour unchanged.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                int_color = color;
                ed.setTextColor(int_color);
            }
        });

        dialog.show();
    }


    @Override
    public void onBackPressed() {
        // str_btn_type must never be null, since equalsIgnoreCase is called on it. While a text,
        // emoji, effect or camera panel is open, back closes that panel and restores its buttons
        // instead of leaving the screen.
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
            // The flag is set before the check, so it is 1 whether or not the ad is shown. The
            // screen finishes here only when no interstitial is loaded.
            int_backPress = 1;
            if (interstitial.isLoaded()) {
                interstitial.show();
            }else{
                finish();
            }
        }
    }

    private InterstitialAd interstitial;




    public void showDialogPrisma(Activity activity, String msg) {
        final Dialog dialog1 = new Dialog(activity);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be dismissed with back or an outside tap, so the user has to answer
        // Yes or No.
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.alert_dialog);
        TextView text = (TextView) dialog1.findViewById(R.id.text_dialog);
        text.setText(msg);

        Button dialog_ok = (Button) dialog1.findViewById(R.id.btn_yes_dialog);
        dialog_ok.setText("Yes");
        dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // int_image_type picks the slot. Slot 1 uses request code 10 and the other slot
                // uses 11, so the result handler can tell which image to replace. The bitmap
                // reaches PrismaActivity through static Utility fields, not through the intent.
                if (int_image_type == 1) {
                    Utility.inputBitmap = bm_bitmap_from;
                    Utility.int_image_typePrisma = 1;
                    Utility.str_prisma_Selectedcategory = "Primum Dual Editor";
                    sendGoogleAnalytic("Prisma Effect for frame :" + int_image_type + " Pressed");
                    Intent intent = new Intent(PreEditorActivity.this, PrismaActivity.class);
                    startActivityForResult(intent, 10);
                } else {
                    Utility.inputBitmap = bm_bitmap_to;
                    Utility.str_prisma_Selectedcategory = "Primum Dual Editor";
                    Utility.int_image_typePrisma = 2;
                    sendGoogleAnalytic("Prisma Effect for frame :" + int_image_type + " Pressed");
                    Intent intent = new Intent(PreEditorActivity.this, PrismaActivity.class);
                    startActivityForResult(intent, 11);
                }
                dialog1.dismiss();
            }
        });

        Button dialog_no = (Button) dialog1.findViewById(R.id.btn_no_dialog);
        // if button is clicked, close the custom dialog
        dialog_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();

    }

   
    @Override
    protected void onStart() {
        super.onStart();
        TrackEvent("PreDualEditor");
    }

    private void TrackEvent(String trackScreen) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(PreEditorActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", trackScreen);
        analytics.logEvent("screen", bundle);
        Map<String, String> ems = new HashMap<String, String>();
        ems.put("screen_name", trackScreen);
        // Each Flurry event is logged as timed and then ended at once, so its recorded duration is
        // close to zero.
        FlurryAgent.logEvent("screen", ems, true);
        FlurryAgent.endTimedEvent("screen");
    }

    private void sendGoogleAnalytic(String option) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(PreEditorActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("category_name", "PreDualEditor");
        // frame_no is reported 1-based, so int_allpre_num 0 is sent as "1".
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

    private void sendAnalytic(int frame_no) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(PreEditorActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("category_name", "PreDualEditor");
        // frame_no is sent as given, with a "Frame No: " prefix, so 3 is sent as "Frame No: 3".
        bundle.putString("frame_no", "Frame No: " + frame_no);
        analytics.logEvent("editor_frame", bundle);

        Map<String, String> ems = new HashMap<String, String>();
        ems.put("category_name", "PreDualEditor");
        ems.put("frame_no", "Frame No: " + frame_no);
        FlurryAgent.logEvent("editor_frame", ems, true);
        FlurryAgent.endTimedEvent("editor_frame");
    }

    private void sendGoogleAdsAnalytic(String option) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(PreEditorActivity.this);
        Bundle bundle = new Bundle();
        // Ad events are grouped under "DualEditor", while the other editor events here use
        // "PreDualEditor".
        bundle.putString("category_name", "DualEditor");
        bundle.putString("option", option);
        analytics.logEvent("ads_analytics", bundle);
        Map<String, String> ems = new HashMap<String, String>();
        ems.put("category_name", "DualEditor");
        ems.put("option", option);
        FlurryAgent.logEvent("ads_analytics", ems, true);
        FlurryAgent.endTimedEvent("ads_analytics");
    }

    private String str_btn_type = "";

    private class saves extends AsyncTask<String, Void, Boolean> {


        @Override
        protected void onPreExecute() {
            progress_dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The snapshot is taken off the UI thread. Only the success toast follows, whatever
            // happened in between.
            getScreenSnapShot();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }
            // The toast is kept in a field so it stays reachable after this method returns.
            t = Toast.makeText(getApplicationContext(), "Your image has been saved successfully", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }

    }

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
        protected void onPostExecute(Boolean s) {
            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }
            // The share sheet opens only once a content URI is set. If it is still null, the
            // dialog closes and nothing else happens.
            if (contentUri != null) {
                Uri uri = Uri.parse(contentUri.toString());
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share"));
            }
        }

    }

    private Uri contentUri;



    private class effects extends AsyncTask<String, Void, Boolean> {

        /**
         * A new EffectActivity is created for each task only to reach its filter methods and its
         * int_effect_chk flag.
         */
        EffectActivity effect = new EffectActivity();

        @Override
        protected void onPreExecute() {
            progress_dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            effect.int_effect_chk = 1;
            if (params[0].equalsIgnoreCase("1")) {
                bm_bitmap_from1 = effect.doGreyscale(bm_bitmap_from);
                bm_bitmap_to1 = effect.doGreyscale(bm_bitmap_to);
            } else if (params[0].equalsIgnoreCase("2")) {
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


            return true;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }
            // If the flag reads 2 once the filters have run, the unfiltered originals are shown
            // instead of the results.
            if (effect.int_effect_chk == 2) {
                photo_img_one.setImageBitmap(bm_bitmap_from);
                photo_img_two.setImageBitmap(bm_bitmap_to);
            } else {
                photo_img_one.setImageBitmap(bm_bitmap_from1);
                photo_img_two.setImageBitmap(bm_bitmap_to1);
            }
        }
    }

    class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements DialogInterface.OnCancelListener {

        private int imageWidth;
        private int imageHeight;
        private Uri mUri;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();

        }

        @Override
        protected Bitmap doInBackground(Uri... args) {
            mUri = args[0];
            Bitmap b = null;
            try {

                // "1" reads a content URI through the resolver at full size. "2" decodes a file
                // path at 1/8 scale, so a 4000x3000 image decodes to 500x375. Any other value
                // leaves b null, and the failure toast is shown.
                if (str_image_type.equalsIgnoreCase("1")) {
                    b = MediaStore.Images.Media.getBitmap(getContentResolver(), mUri);

                } else if (str_image_type.equalsIgnoreCase("2")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.outWidth = imageWidth;
                    options.outHeight = imageHeight;
                    options.inSampleSize = 8;
                    b = BitmapFactory.decodeFile(mUri.getPath(), options);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return b;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // hide() keeps the shared progress dialog so the other tasks can show it again.
            progress_dialog.hide();
            if (bitmap != null) {
                try {
                    // The resized copy is kept for the slot and also as that slot's Prisma source.
                    // Both fields hold the same reference.
                    bm_bitmap= Utility.getResizedBitmap(bitmap, 500);
                    if (int_image_type == 1) {
                        bm_bitmap_from = bm_bitmap;
                        bm_bitmap_prisma1 = bm_bitmap;
                        photo_img_one.setImageBitmap(bm_bitmap_from);
                        photo_img_one.setScaleType(ImageView.ScaleType.MATRIX);

                        // Zoom is capped at 4x. MATRIX scaling lets the view apply its own pan and
                        // zoom.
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

                    // The Prisma offer follows every successful load, for whichever slot was just
                    // filled.
                    showDialogPrisma(PreEditorActivity.this,"Do you want to apply prissma effect on your selected image?");


                } catch (Exception e) { }


            } else {
                Toast.makeText(PreEditorActivity.this, "Failed to load image " + mUri, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            cancel(true);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
