/*
 * Supplies a grid of thirty wallpaper thumbnails, fifteen dual and fifteen single, split into six
 * blocks of five. For every requested cell, getView rereads six lock flags from shared
 * preferences, picks the flag for the block the position falls in, and builds a fresh cell holding
 * the thumbnail. A lock image is stacked over the thumbnail when that flag equals "L", ignoring
 * case.
 */
package com.bradania.seaframesdual.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bradania.seaframesdual.R;

/**
 * The adapter keeps no cache of views or flags: each cell is rebuilt from the array and the stored
 * preferences whenever the list asks for it.
 */
public class AllPreAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Name of the shared preferences file that holds the six block flags.
     */
    private String MY_PREFS_NAME = "Snowfall";
    private SharedPreferences settings;
    /**
     * The D1 to D3 flags, one per block of five dual thumbnails, refreshed on each getView call.
     */
    private String str_dual1, str_dual2, str_dual3;
    /**
     * The S1 to S3 flags, one per block of five single thumbnails, refreshed on each getView call.
     */
    private String str_single1, str_single2, str_single3;

    // Constructor
    public AllPreAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        // Fixed at thirty, so the list never asks for a position outside the six ranges handled in
        // getView.
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        // Returns the drawable resource id, boxed as an Integer, for that position.
        return mThumbIds[position];
    }

    public long getItemId(int position) {
        return 0;
    }

    // Keep all Images in array
    public Integer[] mThumbIds = {
            R.drawable.md_1, R.drawable.md_2, R.drawable.md_3, R.drawable.md_4, R.drawable.md_5,
            R.drawable.md_6, R.drawable.md_7, R.drawable.md_8, R.drawable.md_9, R.drawable.md_10,
            R.drawable.md_11, R.drawable.md_12, R.drawable.md_13, R.drawable.md_14, R.drawable.md_15,
            R.drawable.ms_1, R.drawable.ms_2, R.drawable.ms_3, R.drawable.ms_4, R.drawable.ms_5,
            R.drawable.ms_6, R.drawable.ms_7, R.drawable.ms_8, R.drawable.ms_9, R.drawable.ms_10,
            R.drawable.ms_11, R.drawable.ms_12, R.drawable.ms_13, R.drawable.ms_14, R.drawable.ms_15
    };

    // Each block of five thumbnails gets a lock overlay when its preference is "L"
    public View getView(int position, View convertView, ViewGroup parent) {

        // Mode 0 is private mode, and the file is read on every call, so a flag changed elsewhere
        // shows on the next redraw of a cell.
        settings = mContext.getSharedPreferences(MY_PREFS_NAME, 0);
        // The default here is null, so getView expects all six keys to be stored before the grid
        // is drawn.
        this.str_dual1 = settings.getString("D1", null);
        this.str_dual2 = settings.getString("D2", null);
        this.str_dual3 = settings.getString("D3", null);
        this.str_single1 = settings.getString("S1", null);
        this.str_single2 = settings.getString("S2", null);
        this.str_single3 = settings.getString("S3", null);

        RelativeLayout relativeLayout;
        ImageView mImage;
        relativeLayout = new RelativeLayout(mContext);
        relativeLayout.removeAllViewsInLayout();
        // The six ranges map positions to flags in array order: for example, position 7 falls in 5
        // to 9 and uses D2, while position 22 falls in 20 to 24 and uses S2.
        if (position >= 0 && position <= 4) {
            if (!str_dual1.equalsIgnoreCase("L")) {
                mImage = new ImageView(mContext);
                mImage.setImageResource(mThumbIds[position]);
                relativeLayout.addView(mImage);
            } else {
                mImage = new ImageView(mContext);
                mImage.setImageResource(mThumbIds[position]);

                // Only this branch adds a second child, the lock image.
                ImageView mLockImage = new ImageView(mContext);
                mLockImage.setImageResource(R.drawable.lock);

                relativeLayout.addView(mImage);
                // The lock is added after the thumbnail, and neither child has layout rules, so
                // both sit at the top left and the lock is drawn on top.
                relativeLayout.addView(mLockImage);
            }

        } else if (position >= 5 && position <= 9) {
            if (!str_dual2.equalsIgnoreCase("L")) {
                mImage = new ImageView(mContext);
                mImage.setImageResource(mThumbIds[position]);
                relativeLayout.addView(mImage);
            } else {
                mImage = new ImageView(mContext);
                mImage.setImageResource(mThumbIds[position]);

                ImageView mLockImage = new ImageView(mContext);
                mLockImage.setImageResource(R.drawable.lock);

                relativeLayout.addView(mImage);
                relativeLayout.addView(mLockImage);
            }

        } else if (position >= 10 && position <= 14) {
            if (!str_dual3.equalsIgnoreCase("L")) {
                mImage = new ImageView(mContext);
                mImage.setImageResource(mThumbIds[position]);
                relativeLayout.addView(mImage);
            } else {
                mImage = new ImageView(mContext);
                mImage.setImageResource(mThumbIds[position]);

                ImageView mLockImage = new ImageView(mContext);
                mLockImage.setImageResource(R.drawable.lock);

                relativeLayout.addView(mImage);
                relativeLayout.addView(mLockImage);
            }
        } else if (position >= 15 && position <= 19) {
            // Positions 15 and up index the single thumbnails, so their blocks read the S flags
            // instead of the D flags.
            if (!str_single1.equalsIgnoreCase("L")) {
                mImage = new ImageView(mContext);
                mImage.setImageResource(mThumbIds[position]);
                relativeLayout.addView(mImage);
            } else {
                mImage = new ImageView(mContext);
                mImage.setImageResource(mThumbIds[position]);

                ImageView mLockImage = new ImageView(mContext);
                mLockImage.setImageResource(R.drawable.lock);

                relativeLayout.addView(mImage);
                relativeLayout.addView(mLockImage);
            }
        } else if (position >= 20 && position <= 24) {
            if (!str_single2.equalsIgnoreCase("L")) {
                mImage = new ImageView(mContext);
                mImage.setImageResource(mThumbIds[position]);
                relativeLayout.addView(mImage);
            } else {
                mImage = new ImageView(mContext);
                mImage.setImageResource(mThumbIds[position]);

                ImageView mLockImage = new ImageView(mContext);
                mLockImage.setImageResource(R.drawable.lock);

                relativeLayout.addView(mImage);
                relativeLayout.addView(mLockImage);
            }

        } else if (position >= 25 && position <= 29) {
            if (!str_single3.equalsIgnoreCase("L")) {
                mImage = new ImageView(mContext);
                mImage.setImageResource(mThumbIds[position]);
                relativeLayout.addView(mImage);
            } else {
                mImage = new ImageView(mContext);
                mImage.setImageResource(mThumbIds[position]);

                ImageView mLockImage = new ImageView(mContext);
                mLockImage.setImageResource(R.drawable.lock);

                relativeLayout.addView(mImage);
                relativeLayout.addView(mLockImage);
            }
        }
        // Returns a new layout on every call, and convertView is never reused.
        return relativeLayout;
    }
}
