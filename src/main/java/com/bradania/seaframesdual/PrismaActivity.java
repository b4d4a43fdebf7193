/*
 * Shows the image held in Utility.inputBitmap and lets the user restyle it through 26 style
 * buttons, laying the styled result over the original with opacity set by a vertical seek bar. A
 * style that has not been rendered yet goes through BackTask, which reads a config file whose last
 * line becomes server_url. Upload then starts UploadFile, which POSTs the encoded image and the
 * style name and stores the returned output URL in that style's str_output_N field. Later taps on
 * the same style reload that URL with Picasso and skip the upload. The yes button plays a rewarded
 * video when one is ready, and each ad-finish callback, like the no-ad path, runs TakeScreenShoot,
 * which captures the layout into Utility.resultBitmap and finishes. The style, server_url and
 * status fields are shared between the click handler and the async tasks.
 */
package com.bradania.seaframesdual;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bradania.seaframesdual.utility.CircleImageView;
import com.bradania.seaframesdual.utility.ConnectionDetector;
import com.bradania.seaframesdual.utility.VerticalSeekBar;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.misc.Utilities;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as click listener for all 26 style buttons and for the yes and no buttons, so
 * onClick tells them apart by comparing view references.
 */
public class PrismaActivity extends Activity implements View.OnClickListener {

    /**
     * Each button stands for one fixed server style name assigned in onClick, and its result is
     * cached in the str_output field with the same number.
     */
    private CircleImageView btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8 , btn9,btn10,btn11,btn12,btn13,btn14,btn15,btn16,btn17,
            btn18, btn19,btn20,btn21,btn22,btn23,btn24,btn25,btn26;

    private ImageView img_no, img_yes, img_input,img_output;
    /**
     * Holds the capture only while takeScreenshot runs; it is set back to null once the PNG file
     * has been decoded into Utility.resultBitmap.
     */
    public static Bitmap result_bitmap;
    /**
     * The untouched source image, used both for display and as the upload payload; the styled
     * picture is only ever an overlay on top of it.
     */
    private Bitmap bitmap;
    /**
     * Per-style result cache: "-1" means not rendered yet, otherwise the field holds the full
     * output URL built in UploadFile.onPostExecute, which ApplyEffect then loads directly.
     */
    private String str_output_1 = "-1", str_output_2 = "-1", str_output_3 = "-1", str_output_4 = "-1", str_output_5 = "-1",
            str_output_6 = "-1", str_output_7 = "-1", str_output_8 = "-1", str_output_9 = "-1",str_output_10 = "-1", str_output_11 = "-1", str_output_12 = "-1",
            str_output_13 = "-1", str_output_14 = "-1", str_output_15 = "-1",str_output_16 = "-1", str_output_17 = "-1", str_output_18 = "-1",
            str_output_19 = "-1", str_output_20 = "-1", str_output_21 = "-1",str_output_22 = "-1", str_output_23 = "-1", str_output_24 = "-1",
            str_output_25 = "-1", str_output_26 = "-1";

   /**
    * Stays "-1" until BackTask reads a line, and keeps its last value if a later fetch fails,
    * since it is only ever overwritten, never cleared.
    */
   private String server_url = "-1";
    /**
     * style is written by onClick before any network work and read by UploadFile both to build the
     * request and to pick the cache slot; status holds the server's "status" field, "0" meaning
     * busy and anything else the output file name.
     */
    private String style, status;

    private VerticalSeekBar alpha_seekBar;

  private Dialog progress_dialog;
  private   Boolean isInternetPresent = false;

 /**
  * int_alpha_value follows the seek bar and set_alpha maps it from 0 to 10; int_adz_count counts
  * style taps since the last interstitial was shown.
  */
 private int int_alpha_value = 0, int_adz_count = 0;

    private ConnectionDetector cd;

    private AdView adView;
    private InterstitialAd interstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prisma_layout);

        // The listener records which rewarded placement became ready in incentivizedPlacementId,
        // and the yes button checks that field.
        UnityAdsListener listener = new UnityAdsListener();
        UnityAds.initialize(this, getResources().getString(R.string.ad_unity_id), listener);
        // Fetching right after start gives an incentivized ad time to load before the user taps
        // yes; setupCallbacks then attaches the result listener that leads to the capture.
        HeyzapAds.start(getResources().getString(R.string.ad_heyzap_id), this, 1);
        IncentivizedAd.fetch();
        setupCallbacks();

        // vungleListener runs the capture when an ad ends, whether it was watched or skipped.
        vunglePub = VunglePub.getInstance();
        vunglePub.init(this, getResources().getString(R.string.ad_vungle_id));
        vunglePub.setEventListeners(vungleListener);
        // Caches a rewarded video for the "Main Menu" location; the delegate set below starts the
        // capture when that video completes.
        Chartboost.startWithAppId(this, getResources().getString(R.string.chartboost_appId), getResources().getString(R.string.chartboost_appSignature));
        Chartboost.onCreate(this);
        Chartboost.cacheRewardedVideo("Main Menu");
        Chartboost.setDelegate(ChartboostAdsListener);

        // Banner ad at the bottom of the layout, loaded once per activity creation.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitial = new InterstitialAd(PrismaActivity.this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getResources().getString(R.string.ad_unit_full_id));

        // Loads the first interstitial now so that load_ads can show it when the user cancels or
        // after two styled results.
        requestNewInterstitial();

        // Requests a fresh interstitial each time one is closed, because a shown interstitial
        // cannot be shown again.
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });


        img_input = (ImageView) findViewById(R.id.img_input);

        // Utility.inputBitmap must be set by the calling screen before this activity starts; it is
        // both displayed and later compressed for upload.
        bitmap = Utility.inputBitmap;
        img_input.setImageBitmap(bitmap);

     img_output =  (ImageView) findViewById(R.id.img_output) ;

        // Connectivity is checked again before each network step, not only here.
        cd = new ConnectionDetector(getApplicationContext());

        img_yes = (ImageView) findViewById(R.id.btn_yes);
        img_yes.setOnClickListener(this);
        img_no = (ImageView) findViewById(R.id.btn_no);
        img_no.setOnClickListener(this);

        btn1 = (CircleImageView) findViewById(R.id.style_1);
        btn2 = (CircleImageView) findViewById(R.id.style_2);
        btn3 = (CircleImageView) findViewById(R.id.style_3);
        btn4 = (CircleImageView) findViewById(R.id.style_4);
       btn5 = (CircleImageView) findViewById(R.id.style_5);
     btn6 = (CircleImageView) findViewById(R.id.style_6);
     btn7 = (CircleImageView) findViewById(R.id.style_7);
     btn8 = (CircleImageView) findViewById(R.id.style_8);
     btn9 = (CircleImageView) findViewById(R.id.style_9);

     btn10 = (CircleImageView) findViewById(R.id.style_10);
     btn11 = (CircleImageView) findViewById(R.id.style_11);
     btn12 = (CircleImageView) findViewById(R.id.style_12);
     btn13 = (CircleImageView) findViewById(R.id.style_13);
     btn14 = (CircleImageView) findViewById(R.id.style_14);
     btn15 = (CircleImageView) findViewById(R.id.style_15);
     btn16 = (CircleImageView) findViewById(R.id.style_16);
     btn17 = (CircleImageView) findViewById(R.id.style_17);
     btn18 = (CircleImageView) findViewById(R.id.style_18);
     btn19 = (CircleImageView) findViewById(R.id.style_19);
     btn20 = (CircleImageView) findViewById(R.id.style_20);
     btn21 = (CircleImageView) findViewById(R.id.style_21);
     btn22 = (CircleImageView) findViewById(R.id.style_22);
     btn23 = (CircleImageView) findViewById(R.id.style_23);
     btn24 = (CircleImageView) findViewById(R.id.style_24);
     btn25 = (CircleImageView) findViewById(R.id.style_25);
     btn26 = (CircleImageView) findViewById(R.id.style_26);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);

        btn10.setOnClickListener(this);
        btn11.setOnClickListener(this);
        btn12.setOnClickListener(this);
        btn13.setOnClickListener(this);
        btn14.setOnClickListener(this);
        btn15.setOnClickListener(this);
        btn16.setOnClickListener(this);
        btn17.setOnClickListener(this);
        btn18.setOnClickListener(this);
        btn19.setOnClickListener(this);
        btn20.setOnClickListener(this);
        btn21.setOnClickListener(this);
        btn22.setOnClickListener(this);
        btn23.setOnClickListener(this);
        btn24.setOnClickListener(this);
        btn25.setOnClickListener(this);
        btn26.setOnClickListener(this);

        // Moving the bar changes only the overlay's opacity, so the original image shows through.
        alpha_seekBar = (VerticalSeekBar) findViewById(R.id.seekBar_alpha);
        alpha_seekBar.setOnSeekBarChangeListener(AlphaChangeBar);

        // The dialog cannot be cancelled, so it stays up until one of the dismiss calls in
        // UploadFile, BackTask or TakeScreenShoot runs.
        progress_dialog  =new Dialog(this);
        progress_dialog .requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress_dialog.setContentView(R.layout.progress_dialog);
        progress_dialog.setCancelable(false);
        progress_dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

    }

    /**
     * Fires for user drags and for the setProgress calls in LoadBitmap and Effect; each change
     * copies the value and reapplies the alpha.
     */
    SeekBar.OnSeekBarChangeListener AlphaChangeBar = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int_alpha_value = progress;
            set_alpha();

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {


        }
    };

    /**
     * Each style branch bumps the ad counter, sets the shared style name, then calls ApplyEffect
     * with that style's cache field. For example, the first tap on btn4 sets "style11" and, with
     * str_output_4 still "-1", starts the full upload. A second tap loads the stored URL instead.
     */
    @Override
    public void onClick(View v) {

        // Style names are not numbered in sequence (btn1 maps to "style2"), and
        // UploadFile.onPostExecute uses the same strings to pick the cache field, so both lists
        // must change together.
        if (v == btn1) {
            int_adz_count++;
            style = "style2";
            ApplyEffect(str_output_1, style);
            sendGoogleAnalytic("Prisma Style 1 apply for frame : " + Utility.int_image_typePrisma);
        }

        else if (v == btn2) {
            int_adz_count++;
            style = "style7";
            ApplyEffect(str_output_2, style);
            sendGoogleAnalytic("Prisma Style 2 apply for frame : " + Utility.int_image_typePrisma);

        }

        else if (v == btn3) {
            int_adz_count++;
            style = "style8";
            ApplyEffect(str_output_3, style);
            sendGoogleAnalytic("Prisma Style 3 apply for frame : " + Utility.int_image_typePrisma);

        }

        else if (v == btn4) {
            int_adz_count++;
            style = "style11";
            ApplyEffect(str_output_4, style);
            sendGoogleAnalytic("Prisma Style 4 apply for frame : " + Utility.int_image_typePrisma);

        }

        else if (v == btn5) {
            int_adz_count++;
            style = "style12";
            ApplyEffect(str_output_5, style);
            sendGoogleAnalytic("Prisma Style 5 apply for frame : " + Utility.int_image_typePrisma);

        }

        else if (v == btn6) {
            int_adz_count++;
            style = "style13";
            ApplyEffect(str_output_6, style);
            sendGoogleAnalytic("Prisma Style 6 apply for frame : " + Utility.int_image_typePrisma);

        }

        else if (v == btn7) {
            int_adz_count++;
            style = "style14";
            ApplyEffect(str_output_7, style);
            sendGoogleAnalytic("Prisma Style 7 apply for frame : " + Utility.int_image_typePrisma);

        }

        else if (v == btn8) {
            int_adz_count++;
            style = "style15";
            ApplyEffect(str_output_8, style);
            sendGoogleAnalytic("Prisma Style 8 apply for frame : " + Utility.int_image_typePrisma);

        }

        else if (v == btn9) {
            int_adz_count++;
            style = "style16";
            ApplyEffect(str_output_9, style);
            sendGoogleAnalytic("Prisma Style 9 apply for frame : " + Utility.int_image_typePrisma);

        }
        else if (v == btn10) {
            int_adz_count++;
            style = "style17";
            ApplyEffect(str_output_10, style);
            sendGoogleAnalytic("Prisma Style 10 apply for frame : " + Utility.int_image_typePrisma);

        }
        else if (v == btn11) {
            int_adz_count++;
            style = "style20";
            ApplyEffect(str_output_11, style);
            sendGoogleAnalytic("Prisma Style 11 apply for frame : " + Utility.int_image_typePrisma);

        }
        else if (v == btn12) {
            int_adz_count++;
            style = "style21";
            ApplyEffect(str_output_12, style);
            sendGoogleAnalytic("Prisma Style 12 apply for frame : " + Utility.int_image_typePrisma);

        }
        else if (v == btn13) {
            int_adz_count++;
            style = "style22";
            ApplyEffect(str_output_13, style);
            sendGoogleAnalytic("Prisma Style 13 apply for frame : " + Utility.int_image_typePrisma);

        }
        else if (v == btn14) {
            int_adz_count++;
            style = "style23";
            ApplyEffect(str_output_14, style);
            sendGoogleAnalytic("Prisma Style 14 apply for frame : " + Utility.int_image_typePrisma);

        }
        else if (v == btn15) {
            int_adz_count++;
            style = "style25";
            ApplyEffect(str_output_15, style);
            sendGoogleAnalytic("Prisma Style 15 apply for frame : " + Utility.int_image_typePrisma);

        }
        else if (v == btn16) {
            int_adz_count++;
            style = "style26";
            ApplyEffect(str_output_16, style);
            sendGoogleAnalytic("Prisma Style 16 apply for frame : " + Utility.int_image_typePrisma);

        }
        else if (v == btn17) {
            int_adz_count++;
            style = "style28";
            ApplyEffect(str_output_17, style);
            sendGoogleAnalytic("Prisma Style 17 apply for frame : " + Utility.int_image_typePrisma);

        }
        else if (v == btn18) {
            int_adz_count++;
            style = "style30";
            ApplyEffect(str_output_18, style);
            sendGoogleAnalytic("Prisma Style 18 apply for frame : " + Utility.int_image_typePrisma);

        }
        else if (v == btn19) {
            int_adz_count++;
            style = "style31";
            ApplyEffect(str_output_19, style);
            sendGoogleAnalytic("Prisma Style 19 apply for frame : " + Utility.int_image_typePrisma);

        }
        else if (v == btn20) {
            int_adz_count++;
            style = "style33";
            ApplyEffect(str_output_20, style);
            sendGoogleAnalytic("Prisma Style 20 apply for frame : " + Utility.int_image_typePrisma);

        }
        else if (v == btn21) {
            int_adz_count++;
            style = "style34";
            ApplyEffect(str_output_21, style);
            sendGoogleAnalytic("Prisma Style 21 apply for frame : " + Utility.int_image_typePrisma);

        }
        else if (v == btn22) {
            int_adz_count++;
            style = "style35";
            ApplyEffect(str_output_22, style);
            sendGoogleAnalytic("Prisma Style 22 apply for frame : " + Utility.int_image_typePrisma);

        }
        else if (v == btn23) {
            int_adz_count++;
            style = "style36";
            ApplyEffect(str_output_23, style);
            sendGoogleAnalytic("Prisma Style 23 apply for frame : " + Utility.int_image_typePrisma);

        }
        else if (v == btn24) {
            int_adz_count++;
            style = "style37";
            ApplyEffect(str_output_24, style);
            sendGoogleAnalytic("Prisma Style 24 apply for frame : " + Utility.int_image_typePrisma);

        }
        else if (v == btn25) {
            int_adz_count++;
            style = "style38";
            ApplyEffect(str_output_25, style);
            sendGoogleAnalytic("Prisma Style 25 apply for frame : " + Utility.int_image_typePrisma);

        }
        else if (v == btn26) {
            int_adz_count++;
            style = "style39";
            ApplyEffect(str_output_26, style);
            sendGoogleAnalytic("Prisma Style 26 apply for frame : " + Utility.int_image_typePrisma);

        }


        else if (v == img_yes) {

            // Logged before any ad decision, so it is counted whether or not an ad plays.
            sendGoogleAnalytic("Prisma Yes Button Pressed for frame : " + Utility.int_image_typePrisma);

            // Order of preference: a ready Unity placement, then an available Heyzap ad, then no
            // ad; every ad path ends in TakeScreenShoot through its own callback.
            if (UnityAds.isReady(incentivizedPlacementId)) {
                UnityAds.show(PrismaActivity.this, incentivizedPlacementId);
            }
            else if (IncentivizedAd.isAvailable()) {
                IncentivizedAd.display(PrismaActivity.this);
            }
            else {
                IncentivizedAd.fetch();
// If no ads are available for the user to display, we just carry on.
                new TakeScreenShoot().execute();
            }

        }

        else if (v == img_no) {

            // Cancel shows an interstitial if one is loaded and finishes without setResult, so the
            // caller gets Android's default RESULT_CANCELED.
            sendGoogleAnalytic("Prisma Cancel Button Pressed for frame : "+ Utility.int_image_typePrisma);

            load_ads();
            finish();

        }


    }

    /**
     * Chooses between reusing a stored output URL and running the full fetch-config, upload and
     * download path.
     */
    private void ApplyEffect(String str_output, String style){

        if (!str_output.equalsIgnoreCase("-1")) {
           LoadBitmap(str_output);
        }
        else {

          Effect();

        }
    }

    /**
     * Shows a cached result with no progress dialog and no network call apart from Picasso's image
     * load; it does not check the ad counter.
     */
    private void LoadBitmap(String str_output) {
        // set_alpha is called directly because the seek bar may not notify its listener when the
        // progress is already 10.
        int_alpha_value=10;
        alpha_seekBar.setProgress(int_alpha_value);
        set_alpha();

        img_output.setVisibility(View.VISIBLE);
        Picasso.with(PrismaActivity.this).load(str_output).into(img_output);


    }

    /**
     * Resets the overlay to full opacity, hides it while the new result is produced, and
     * redisplays the source image.
     */
    private void Effect() {
        int_alpha_value=10;
        alpha_seekBar.setProgress(int_alpha_value);
        set_alpha();

        img_output.setVisibility(View.GONE);
        img_input.setImageBitmap(bitmap);

       // The config file is fetched again for every uncached style tap, so server_url can change
       // between requests.
       new BackTask().execute("https://config.example/Prisma/PrismaURL.txt");

    }


    /**
     * Maps 0 to 10 onto 0.0 to 1.0 in steps of 0.1; for example 7 gives 0.7. Any value outside
     * that range falls through every branch and leaves the overlay fully transparent.
     */
    private void set_alpha(){
        float alpha_value = 0;
        if(int_alpha_value ==0){
            alpha_value = 0;
        }
        else if(int_alpha_value ==1){
            alpha_value = (float) 0.1;
        }
        else if(int_alpha_value ==2){
            alpha_value = (float) 0.2;
        }
        else if(int_alpha_value ==3){
            alpha_value = (float) 0.3;
        }

        else if(int_alpha_value ==4){
            alpha_value = (float) 0.4;
        }

        else if(int_alpha_value ==5){
            alpha_value = (float) 0.5;
        }
        else if(int_alpha_value ==6){
            alpha_value = (float) 0.6;
        }
        else if(int_alpha_value ==7){
            alpha_value = (float) 0.7;
        }
        else if(int_alpha_value ==8){
            alpha_value = (float) 0.8;
        }
        else if(int_alpha_value ==9){
            alpha_value = (float) 0.9;
        }
        else if(int_alpha_value ==10){
            alpha_value = (float) 1.0;
        }

        // Only the overlay changes opacity; img_input stays opaque underneath and forms the blend
        // the capture later records.
        img_output.setAlpha(alpha_value);


    }
    /**
     * Posts to the endpoint server_url + "/neuralstyle/final.php". If no config line was ever
     * read, server_url is still "-1", the URL cannot be opened, and UploadFile ends in its "Server
     * busy" path.
     */
    private void Upload() {


         isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            try {

                // On Honeycomb and later AsyncTask.execute runs tasks one at a time, so the
                // thread-pool executor keeps the upload from queuing behind other tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new UploadFile().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, server_url + "/neuralstyle/final.php");
                } else {
                    new UploadFile().execute(server_url + "/neuralstyle/final.php");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Reached only when the connection check fails here, after BackTask's own check had
            // passed.
            Toast.makeText(PrismaActivity.this, "No Internet connection, please connect to Internet and retry.",

                    Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Runs on the UI thread around the fetch: the connectivity check and the dialog come before
     * it, and the choice between the error toast and Upload comes after it.
     */
    private class BackTask extends AsyncTask<String, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The result is kept in a field because doInBackground and onPostExecute both decide
            // from it.
            isInternetPresent = cd.isConnectingToInternet();
            progress_dialog .show();

        }


        @Override
        protected Void doInBackground(String... params) {

            // Offline, nothing is read and onPostExecute shows the toast and dismisses the dialog.
            if (isInternetPresent) {

                try {
                    URL url = new URL(params[0]);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    InputStream inputStream = urlConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line1;

                    // The last line of the response is the server base URL
                    while ((line1 = bufferedReader.readLine()) != null) {
                        // An empty response leaves the old value, and a trailing empty line would
                        // make server_url an empty string.
                        server_url = line1;

                    }
                    bufferedReader.close();


                } catch (Exception e) {
                    // A failed fetch is only logged, and onPostExecute still calls Upload with
                    // whatever server_url held before.
                    e.printStackTrace();
                }


            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!isInternetPresent) {
                progress_dialog.dismiss();

                Toast.makeText(PrismaActivity.this, "No Internet connection, please connect to Internet and retry.",

                        Toast.LENGTH_LONG).show();
            }
            else {
                // The dialog stays open here; UploadFile's completion paths dismiss it.
                Log.i("Tag", server_url);
                Upload();

            }

        }
    }

    /**
     * Builds the form body on the UI thread, POSTs it in the background, and parses the JSON reply
     * on the UI thread, where it can update views and the cache.
     */
    private class UploadFile extends AsyncTask<String, Void, Void> {
        private BufferedReader reader;
        private String Content;
        /**
         * Every field is appended with a leading "&", so the body starts "&image=...".
         */
        String data = "";


        protected void onPreExecute() {


            try {


                // The data-URI prefix is appended as is, followed by ConvertBitmapToString's
                // output, which is already URL-encoded; compressing the bitmap happens here on the
                // UI thread.
                data += "&" + URLEncoder.encode("image", "UTF-8") + "=" + "data:image/png;base64," + ConvertBitmapToString(bitmap);


                // style and "NPFD" are appended unencoded; every style name set in onClick is
                // plain letters and digits.
                data += "&" + URLEncoder.encode("style", "UTF-8") + "=" + style;
                data += "&" + URLEncoder.encode("name", "UTF-8") + "=" + "NPFD";


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(String... params) {
            String line;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // The length uses the platform default charset while the writer uses UTF-8; the
                // body is ASCII after URL encoding, so both give the same byte count.
                connection.setRequestProperty("Content-Length", "" + data.getBytes().length);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setDoOutput(true);


                // Send the data

                OutputStream o = connection.getOutputStream();
                // Closing the writer also closes the connection's output stream, which must happen
                // before the response is read.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(o, "UTF-8"));
                writer.write(data);
                writer.flush();
                writer.close();


                // Get the server response

                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();


                // Lines are joined with no separator, which is fine for the single JSON object
                // that is parsed.
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);

                }


                // Append Server Response To Content String
                Content = sb.toString();

            } catch (Exception ex) {


            }
            // Any exception above leaves Content null, and onPostExecute reports that as server
            // busy.
            return null;
        }

        /**
         * Every outcome here dismisses the progress dialog: busy status, null content, a parse
         * error, or Picasso's success or failure.
         */
        protected void onPostExecute(Void result) {
            try {

                if (Content != null) {
                    JSONObject jsonObject = new JSONObject(Content);

                    // A reply without "status" makes getString throw, so it ends in the catch
                    // block below.
                    status = jsonObject.getString("status");
                    // "0" means the server refused the job; any other value is used as the output
                    // file name.
                    if ("0".equals(status)) {

                        progress_dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Server busy please try again.", Toast.LENGTH_SHORT).show();


                    }
                    else {
                        // The overlay is shown before the download finishes, so it may briefly
                        // show its previous image.
                        img_output.setVisibility(View.VISIBLE);


                        // Maps the style name, as it stands when the reply arrives, back to its
                        // cache field. For example "style11" with status "abc.jpg" stores
                        // server_url + "/neuralstyle/images/outputs/abc.jpg" in str_output_4.
                        if(style.equalsIgnoreCase("style2")){
                            str_output_1 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else  if(style.equalsIgnoreCase("style7")){
                            str_output_2 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else  if(style.equalsIgnoreCase("style8")){
                            str_output_3 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else  if(style.equalsIgnoreCase("style11")){
                            str_output_4 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else  if(style.equalsIgnoreCase("style12")){
                            str_output_5 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else  if(style.equalsIgnoreCase("style13")){
                            str_output_6 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else  if(style.equalsIgnoreCase("style14")){
                            str_output_7 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else  if(style.equalsIgnoreCase("style15")){
                            str_output_8 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else  if(style.equalsIgnoreCase("style16")){
                            str_output_9 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else  if(style.equalsIgnoreCase("style17")){
                            str_output_10 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else  if(style.equalsIgnoreCase("style20")){
                            str_output_11 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else if(style.equalsIgnoreCase("style21")){
                            str_output_12 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else if(style.equalsIgnoreCase("style22")){
                            str_output_13 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else if(style.equalsIgnoreCase("style23")){
                            str_output_14 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else if(style.equalsIgnoreCase("style25")){
                            str_output_15 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else if(style.equalsIgnoreCase("style26")){
                            str_output_16 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else if(style.equalsIgnoreCase("style28")){
                            str_output_17 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else if(style.equalsIgnoreCase("style30")){
                            str_output_18 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else if(style.equalsIgnoreCase("style31")){
                            str_output_19 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else if(style.equalsIgnoreCase("style33")){
                            str_output_20 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else if(style.equalsIgnoreCase("style34")){
                            str_output_21 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else if(style.equalsIgnoreCase("style35")){
                            str_output_22 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else if(style.equalsIgnoreCase("style36")){
                            str_output_23 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else if(style.equalsIgnoreCase("style37")){
                            str_output_24 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else if(style.equalsIgnoreCase("style38")){
                            str_output_25 = server_url + "/neuralstyle/images/outputs/" + status;

                        }
                        else if(style.equalsIgnoreCase("style39")){
                            str_output_26 = server_url + "/neuralstyle/images/outputs/" + status;

                        }



                        // Loads the same URL that was just cached; both callbacks dismiss the
                        // dialog and apply the same ad rule.
                        Picasso.with(PrismaActivity.this).load(server_url + "/neuralstyle/images/outputs/" + status).into(img_output, new Callback() {
                            @Override
                            public void onSuccess() {
                                progress_dialog.dismiss();

                                // The counter includes cached taps, so two cached taps followed by
                                // one upload give 3 here and show the interstitial, after which
                                // the count starts again from 0.
                                if (int_adz_count >= 2) {

                                    int_adz_count = 0;
                                    load_ads();
                                }

                            }

                            @Override
                            public void onError() {
                                progress_dialog .dismiss();
                                if (int_adz_count >= 2) {

                                    int_adz_count = 0;
                                    load_ads();
                                }


                            }
                        });


                    }
                }
                else {
                    // Reached when the request failed or returned nothing.
                    progress_dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Server busy please try again", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                // Covers malformed JSON, a missing "status" field and any other error raised while
                // handling the reply.
                e.printStackTrace();
                progress_dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Server busy please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses to JPEG at quality 100 and Base64-encodes with DEFAULT flags, which insert line
     * breaks. The result is URL-encoded, so "+", "/", "=" and the newlines become percent escapes.
     * If encoding fails it returns an empty string.
     */
    static String ConvertBitmapToString(Bitmap bitmap) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        String encodedImage = "";
        byte[] imagbytes = stream.toByteArray();
        try {
            encodedImage = URLEncoder.encode(Base64.encodeToString(imagbytes, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedImage;


    }
    /**
     * The capture runs in onPreExecute on the UI thread, where view drawing has to happen;
     * doInBackground only passes the stored bitmap along to onPostExecute.
     */
    class TakeScreenShoot extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog  .show();
            takeScreenshot();

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Returns whatever takeScreenshot left in Utility.resultBitmap, which is null if the
            // capture failed.
            return Utility.resultBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if(progress_dialog .isShowing()) {
                progress_dialog.dismiss();
            }
            // The bitmap itself goes to the caller through the static Utility.resultBitmap; the
            // intent returned is the one that launched this activity.
            final Intent intent = getIntent();
            setResult(result != null ? RESULT_OK : RESULT_CANCELED, intent);
            finish();

        }

    }


    /**
     * Copies the rendered layout_image view (the source plus the overlay at its current alpha)
     * into a bitmap and writes it as a PNG named by a 12-hour "hh" timestamp. It decodes that file
     * into Utility.resultBitmap and deletes it. Any Throwable, such as storage or memory failures,
     * sets the result to null.
     */
    private void takeScreenshot() {
        Date now = new Date();
        CharSequence stamp = android.text.format.DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);

        try {
            // create bitmap screen capture
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + stamp + ".png";

            View v1 = findViewById(R.id.layout_image);

            // The drawing cache gives a bitmap of the view's current rendering; createBitmap
            // copies it, so turning the cache off afterwards leaves result_bitmap intact.
            v1.setDrawingCacheEnabled(true);

            result_bitmap = Bitmap.createBitmap(v1.getDrawingCache());

            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            result_bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            // If the file was not written, Utility.resultBitmap keeps whatever value it already
            // had.
            if(imageFile.exists()){
                Utility.resultBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                result_bitmap=null;
                new File(mPath).delete();

            }


        } catch (Throwable e) {
            Utility.resultBitmap = null;
        }
    }


    /**
     * Back is swallowed, so the screen closes only through the yes or no buttons or an ad-driven
     * capture.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Stays null until Unity reports one of the rewarded placement names as ready.
     */
    private String incentivizedPlacementId;

    /**
     * Tracks which rewarded placement is ready and starts the capture when a Unity ad finishes.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        /**
         * The ad can now be displayed.
         */
        @Override
        public void onUnityAdsReady(final String zoneId) {
            // Switches to the UI thread before writing the field that onClick reads; only the
            // three rewarded placement names are kept, and all others are ignored.
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (zoneId) {
                        case "rewardedVideo":
                        case "rewardedVideoZone":
                        case "incentivizedZone":
                            incentivizedPlacementId = zoneId;
                            break;

                        default:
                            break;
                    }
                }
            });
        }

        /**
         * Unity Ads has an error.
         */
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

        }

        /**
         * Called when the ad has ended and was closed.
         */
        @Override
        public void onUnityAdsFinish(String zone, final UnityAds.FinishState result) {
            // Both branches start the capture, so any finish state, including a skipped ad,
            // returns a result.
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Give the reward to the user
                    if (UnityAds.FinishState.COMPLETED != null) {
                        new TakeScreenShoot().execute();

                    } else {
                        new TakeScreenShoot().execute();
                    }
                }
            });

        }

        /**
         * Just a stub. when Unity Ads operation started.
         */
        @Override
        public void onUnityAdsStart(String zone) {

        }

    }


    /**
     * Both outcomes of a Heyzap incentivized ad, completed or not, end in the capture.
     */
    protected void setupCallbacks() {
        IncentivizedAd.setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener() {
            @Override
            public void onComplete(String s) {
                giveAReward();
            }

            @Override
            public void onIncomplete(String s) {
                doNothing();
            }
        });
    }

    private void giveAReward() {
        // Posted to the UI thread because TakeScreenShoot's onPreExecute touches views and the
        // task must be started from the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new TakeScreenShoot().execute();

            }
        });
    }

    private void doNothing() {
        // Behaves the same as giveAReward, so an unfinished ad still produces the result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new TakeScreenShoot().execute();
            }
        });
    }


    private VunglePub vunglePub;

    /**
     * Only onAdEnd acts; both outcomes start the capture.
     */
    private final EventListener vungleListener = new EventListener() {
        @Override
        @Deprecated
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            //Do nothing
        }

        @Override
        public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {

            if (wasSuccessfulView) {
                // User has watched the ad
                new TakeScreenShoot().execute();
            } else {
                // User has skipped the ad
                new TakeScreenShoot().execute();
            }

        }

        @Override
        public void onAdStart() {

        }

        @Override
        public void onAdUnavailable(String s) {

        }

        @Override
        public void onAdPlayableChanged(boolean b) {

        }
    };


    /**
     * Only rewarded completion is handled; other Chartboost events keep the default delegate
     * behaviour.
     */
    private ChartboostDelegate ChartboostAdsListener = new ChartboostDelegate() {
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            super.didCompleteRewardedVideo(location, reward);
            new TakeScreenShoot().execute();
        }
    };


    /**
     * Shows nothing when no interstitial has loaded yet; the onAdClosed listener reloads one after
     * each show.
     */
    private void load_ads(){
        if (interstitial.isLoaded()) {


            interstitial.show();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest_1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest_1);

    }

    /**
     * Logs a "screen" event to Firebase and Flurry; the Flurry timed event ends right after it
     * starts.
     */
    private void TrackEvent(String sc_name){
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", sc_name);
        firebaseAnalytics.logEvent("screen", bundle);

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("screen_name", sc_name);
        FlurryAgent.logEvent("screen", articleParams, true);
        FlurryAgent.endTimedEvent("screen");

    }

    /**
     * frame_no is reported 1-based as Utility.int_allpre_num + 1, and the option text carries
     * Utility.int_image_typePrisma.
     */
    private void sendGoogleAnalytic(String option){
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("category_name", "PrismaEditor");
        bundle.putString("frame_no", "" + (Utility.int_allpre_num + 1));
        bundle.putString("option", option);
        firebaseAnalytics.logEvent("editor", bundle);


        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("category_name", "PrismaEditor");
        articleParams.put("frame_no", "" + (Utility.int_allpre_num + 1));
        articleParams.put("option", option);
        FlurryAgent.logEvent("editor", articleParams, true);
        FlurryAgent.endTimedEvent("editor");

    }

    /**
     * Runs each time the activity becomes visible again, for example after a full-screen ad
     * closes, so the screen event can be logged more than once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        TrackEvent("PrismaEditor");
    }
}
