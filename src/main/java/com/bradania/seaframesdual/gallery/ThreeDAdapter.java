package com.bradania.seaframesdual.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bradania.seaframesdual.R;

/**
 * Grid adapter for 3D frames. The thumbnails are "td_" drawables for the "fd_" frames of the same
 * number. TREDEditorActivity also uses getCount for its frame strip.
 */
public class ThreeDAdapter extends BaseAdapter {
	private Context mContext;

	public ThreeDAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	public long getItemId(int position) {
		// Every item reports id 0; clicks go by position.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}

	/**
	 * The order fixes positions: entry p must correspond to frame "fd_" + (p + 1). There are 30
	 * entries, so positions run from 0 to 29.
	 */
	public Integer[] mThumbIds = { R.drawable.td_1, R.drawable.td_2, R.drawable.td_3,
			R.drawable.td_4, R.drawable.td_5, R.drawable.td_6, R.drawable.td_7, R.drawable.td_8,
			R.drawable.td_9, R.drawable.td_10, R.drawable.td_11, R.drawable.td_12, R.drawable.td_13,
			R.drawable.td_14, R.drawable.td_15, R.drawable.td_16, R.drawable.td_17, R.drawable.td_18,
			R.drawable.td_19, R.drawable.td_20, R.drawable.td_21, R.drawable.td_22, R.drawable.td_23,
			R.drawable.td_24, R.drawable.td_25, R.drawable.td_26, R.drawable.td_27, R.drawable.td_28,
			R.drawable.td_29, R.drawable.td_30 };
}
