package com.bradania.seaframesdual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;

import com.bradania.seaframesdual.utility.AdzData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * State shared between the gallery, the editors and PrismaActivity, plus the bitmap and ad-list
 * helpers they call.
 */
public class Utility {

    /** Frame chosen in each gallery tab. Some hold a drawable id, others a 0-based index. */
    public static int int_dual_num, int_single_num, int_frame_num, int_modal_num, int_pip_num, int_3d_num, int_allpre_num;
    /** Photo source for the editor: 1 is the camera, 2 is the gallery. */
    public static int int_image_type;
    /** Which editor sent the photo to PrismaActivity; reported in its analytics. */
    public static int int_image_typePrisma;
    public static String str_prisma_Selectedcategory;
    /** The photo handed to PrismaActivity and the styled photo it hands back. */
    public static Bitmap inputBitmap, resultBitmap;

    /** House ads filled by GetAdzList, and the index of the next one FrameGallery shows. */
    public static List<AdzData> adzList = new ArrayList<AdzData>();
    public static int intAdz = 0;

    /**
     * Scales the bitmap so its longer side is maxSize pixels, keeping the aspect ratio.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = (int) (width / ratio);
        } else {
            height = maxSize;
            width = (int) (height * ratio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Draws the photo (centre-cropped to width x height), keeps only where the mask drawable is
     * opaque, draws the frame drawable over it and shows the result in the ImageView.
     */
    public static void makeMaskImage(Context context, ImageView imageView, Bitmap photo, int maskRes, int frameRes, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect dst = new Rect(0, 0, width, height);

        // Centre crop: the largest part of the photo with the target's aspect ratio.
        int pw = photo.getWidth(), ph = photo.getHeight();
        Rect src;
        if (pw * height > ph * width) {
            int w = ph * width / height;
            src = new Rect((pw - w) / 2, 0, (pw + w) / 2, ph);
        } else {
            int h = pw * height / width;
            src = new Rect(0, (ph - h) / 2, pw, (ph + h) / 2);
        }
        canvas.drawBitmap(photo, src, dst, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // DST_IN keeps the photo only where the mask has alpha.
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.saveLayer(0, 0, width, height, maskPaint, Canvas.ALL_SAVE_FLAG);
        Drawable mask = ContextCompat.getDrawable(context, maskRes);
        mask.setBounds(dst);
        mask.draw(canvas);
        canvas.restore();

        Drawable frame = ContextCompat.getDrawable(context, frameRes);
        frame.setBounds(dst);
        frame.draw(canvas);

        imageView.setImageBitmap(result);
    }

    /**
     * Fetches the house-ad list and its pictures; runs off the main thread. The URL serves a JSON
     * array, one object per ad:
     * [{"package": "com.example.app", "link": "https://play.google.com/store/apps/details?id=com.example.app",
     *   "image": "https://www.adserver.example/ads/app.png"}, ...]
     * On success adzList is replaced by the new list; on any failure it is left as it was.
     */
    public static void GetAdzList(Context context, String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
            conn.disconnect();

            JSONArray array = new JSONArray(sb.toString());
            List<AdzData> list = new ArrayList<AdzData>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject ad = array.getJSONObject(i);
                HttpURLConnection img = (HttpURLConnection) new URL(ad.getString("image")).openConnection();
                InputStream in = img.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                img.disconnect();
                list.add(new AdzData(ad.getString("package"), ad.getString("link"), bitmap));
            }
            adzList = list;
        } catch (Exception e) {
            Log.e("Utility", "GetAdzList failed: " + e);
        }
    }
}
