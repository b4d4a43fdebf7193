package com.bradania.seaframesdual;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bradania.seaframesdual.utility.TouchImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Edits a two-photo frame. The frame set comes from str_type, and the buttons switch between a
 * main toolbar and Yes/Cancel modes for camera, effects, emoticons and text.
 */
public class PreEditorActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_frame, btn_save, btn_camera, btn_yes, btn_cancel, btn_share,
            btn_imgDel, btn_effect, btn_emoticons, btn_text;
    private TouchImageView photo_img_one, photo_img_two, img_control_text;
    private Button btn_imgOne, btn_imgTwo;
    private LinearLayout image_row, ll_delete, ll_frames;
    private AdView adView;
    private InterstitialAd interstitial;
    private int screenheight;
    private String str_type;
    /**
     * The prisma bitmaps are what btn_cancel_effects restores on both photos.
     */
    private Bitmap bm_bitmap_from = null, bm_bitmap_to = null, bm_bitmap_prisma1 = null,
            bm_bitmap_prisma2 = null;
    private Uri contentUri;
    private RelativeLayout frame_photo, control_layout;

    private ScrollView frame_sv;
    /**
     * Reset to "" whenever a mode is confirmed or cancelled through the show and cancel methods.
     */
    private String str_btn_type = "";

    /**
     * Builds the frame thumbnails for the current str_type. The background thread only posts to a
     * Handler made on the calling thread, so all view work runs on that thread. The try/catch
     * covers only the post, not exceptions raised inside the posted block.
     */
    private void frame_images() {
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                try {
                    handler.post(new Runnable() {
                        public void run() {
                            if (ll_frames != null) {
                                ll_frames.removeAllViews();
                            }
                            // each row gets the id (frame number + 1)
                            if (str_type.equalsIgnoreCase("D1")) {
                                int i = 0;
                                for (i = 1; i <= 5; i++) {
                                    final int index = i;
                                    // The field is overwritten on each pass, so after the loop it
                                    // refers only to the last row.
                                    image_row = (LinearLayout) getLayoutInflater().inflate(R.layout.image_view, null);
                                    ImageView image = (ImageView) image_row.findViewById(R.id.image_gallery);
                                    // "md_" plus the frame number must name a drawable for every
                                    // frame in the range. A missing one resolves to id 0.
                                    image.setImageResource(getResources().getIdentifier("md_" + i, "drawable",
                                            getPackageName()));
                                    image_row.setId(i + 1);
                                    image_row.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Clears the highlight by id, so this range must match
                                            // the ids given to the rows above (2 to 6 here). If
                                            // any of those rows is not in ll_frames, findViewById
                                            // returns null and this throws.
                                            for (int j = 1; j <= 5; j++) {
                                                ll_frames.findViewById(j + 1).setBackgroundResource(0);
                                            }
                                            view.setBackgroundResource(R.drawable.selected_image);
                                            // Scrolls so the tapped row sits near mid-screen,
                                            // offset by 30. For example, with top 800, height 200
                                            // and screenheight 1920: 800 - 960 + 30 + 100 = -30.
                                            // ScrollView clamps its target to the scroll range, so
                                            // a negative value scrolls to the top.
                                            final int int_scroll = view.getTop() - screenheight / 2 + 30 + view.getHeight() / 2;
                                            // Posted so the scroll runs after the background
                                            // change is handled by the view.
                                            frame_sv.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    frame_sv.smoothScrollTo(0, int_scroll);
                                                }
                                            });
                                            // "pd_" plus the frame number must name a drawable. If
                                            // it does not, getIdentifier returns 0 and
                                            // setBackgroundResource(0) removes the frame
                                            // background.
                                            int id = getResources().getIdentifier("pd_" + index, "drawable",
                                                    getPackageName());
                                            frame_photo.setBackgroundResource(id);
                                            // Stored zero-based, so D1 frames 1 to 5 become 0 to
                                            // 4, D2 becomes 5 to 9 and D3 becomes 10 to 14.
                                            Utility.int_allpre_num = index - 1;
                                            sendAnalytic(index);
                                        }
                                    });
                                    ll_frames.addView(image_row);
                                }
                            } else if (str_type.equalsIgnoreCase("D2")) {
                                int i = 0;
                                for (i = 6; i <= 10; i++) {
                                    final int index = i;
                                    image_row = (LinearLayout) getLayoutInflater().inflate(R.layout.image_view, null);
                                    ImageView image = (ImageView) image_row.findViewById(R.id.image_gallery);
                                    image.setImageResource(getResources().getIdentifier("md_" + i, "drawable",
                                            getPackageName()));
                                    image_row.setId(i + 1);
                                    image_row.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Same id rule as the D1 branch, with rows 6 to 10
                                            // holding ids 7 to 11.
                                            for (int j = 6; j <= 10; j++) {
                                                ll_frames.findViewById(j + 1).setBackgroundResource(0);
                                            }
                                            view.setBackgroundResource(R.drawable.selected_image);
                                            final int int_scroll = view.getTop() - screenheight / 2 + 30 + view.getHeight() / 2;
                                            frame_sv.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    frame_sv.smoothScrollTo(0, int_scroll);
                                                }
                                            });
                                            int id = getResources().getIdentifier("pd_" + index, "drawable",
                                                    getPackageName());
                                            frame_photo.setBackgroundResource(id);
                                            Utility.int_allpre_num = index - 1;
                                            sendAnalytic(index);
                                        }
                                    });
                                    ll_frames.addView(image_row);
                                }
                            } else if (str_type.equalsIgnoreCase("D3")) {
                                int i = 0;
                                for (i = 11; i <= 15; i++) {
                                    final int index = i;
                                    image_row = (LinearLayout) getLayoutInflater().inflate(R.layout.image_view, null);
                                    ImageView image = (ImageView) image_row.findViewById(R.id.image_gallery);
                                    image.setImageResource(getResources().getIdentifier("md_" + i, "drawable",
                                            getPackageName()));
                                    image_row.setId(i + 1);
                                    image_row.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Same id rule as the D1 branch, with rows 11 to 15
                                            // holding ids 12 to 16.
                                            for (int j = 11; j <= 15; j++) {
                                                ll_frames.findViewById(j + 1).setBackgroundResource(0);
                                            }
                                            view.setBackgroundResource(R.drawable.selected_image);
                                            final int int_scroll = view.getTop() - screenheight / 2 + 30 + view.getHeight() / 2;
                                            frame_sv.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    frame_sv.smoothScrollTo(0, int_scroll);
                                                }
                                            });
                                            int id = getResources().getIdentifier("pd_" + index, "drawable",
                                                    getPackageName());
                                            frame_photo.setBackgroundResource(id);
                                            Utility.int_allpre_num = index - 1;
                                            sendAnalytic(index);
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
        new Thread(r).start();
    }


    /**
     * Shows the interstitial only once it has loaded. Otherwise it does nothing and does not
     * request a new one.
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
     * Sets the main toolbar state. It leaves adView alone, unlike the other show and cancel
     * methods.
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
     * Replaces both photos with decoded copies of R.drawable.trans and disables them, so they take
     * no touches until re-enabled.
     */
    private void btn_cancel_camera() {
        str_btn_type = "";
        bm_bitmap_from = BitmapFactory.decodeResource(getResources(),
                R.drawable.trans);
        bm_bitmap_to = BitmapFactory.decodeResource(getResources(),
                R.drawable.trans);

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
     * Besides the toolbar swap, this also hides the banner. btn_show_emoticons and
     * btn_cancel_emoticons make it visible again.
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

    private void btn_show_emoticons() {
        str_btn_type = "";
        emoticons_disable_enable(false);
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        // Each show and cancel method below resets str_btn_type to "" and calls frames() before
        // restoring the main toolbar.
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
     * Also hides control_layout and ll_delete.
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
     * Puts back bm_bitmap_prisma1 and bm_bitmap_prisma2. If either was never assigned, it is still
     * null and its image is cleared.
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
     * Brings img_control_text above the photos so that it, not they, receives touches while it is
     * enabled.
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
     * Drops the image on img_control_text before restoring the main toolbar.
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
     * Captures rl_main through its drawing cache. Both sleeps block the calling thread for 500 ms
     * each, one second in total.
     */
    void getScreenSnapShot() {
        View view = findViewById(R.id.rl_main);

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        Bitmap bitmap = view.getDrawingCache();

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The cache bitmap belongs to the view, so it is saved before the cache is disabled and
        // destroyed below.
        saveBitmap(bitmap);
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to Pictures/PhotoFrames, named
     * IMG_yyyyMMdd_HHmmss.jpg.
     */
    public void saveBitmap(Bitmap bitmap) {
        File imagePath = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "PhotoFrames");
        // If mkdirs fails, this is only logged, and the file open below then fails with an
        // IOException.
        if (!imagePath.exists()) {
            if (!imagePath.mkdirs()) {
                Log.d("PhotoFrames", "Oops! Failed create PhotoFrames directory");
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        // The name has one-second resolution. Two saves in the same second give the same name, and
        // FileOutputStream replaces the earlier file.
        File newFile = new File(imagePath.getPath() + File.separator + "IMG_"
                + timeStamp + ".jpg");
        // Write errors are caught and dropped. The scan and contentUri below are set whether or
        // not the file was written.
        try {
            FileOutputStream fos = new FileOutputStream(newFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
        }
        // Asks the media scanner to index the new file so it appears in gallery apps. contentUri
        // keeps a file URI to the same path.
        Intent mediaScanIntent = new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        contentUri = Uri.fromFile(new File(imagePath.getPath()
                + File.separator + "IMG_" + timeStamp + ".jpg"));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

}
