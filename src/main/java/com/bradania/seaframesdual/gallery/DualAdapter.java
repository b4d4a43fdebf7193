package com.bradania.seaframesdual.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bradania.seaframesdual.R;

/**
 * Grid adapter for dual frames. The thumbnails are "t_" drawables, while DualFrames opens the
 * matching "f_" drawable for the same position.
 */
public class DualAdapter extends BaseAdapter {
	private Context mContext;

	public DualAdapter(Context c) {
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
	 * The order fixes positions: entry p must correspond to frame "f_" + (p + 1). There are 39
	 * entries, so positions run from 0 to 38.
	 */
	public Integer[] mThumbIds = { R.drawable.t_1, R.drawable.t_2, R.drawable.t_3, R.drawable.t_4,
			R.drawable.t_5, R.drawable.t_6, R.drawable.t_7, R.drawable.t_8, R.drawable.t_9,
			R.drawable.t_10, R.drawable.t_11, R.drawable.t_12, R.drawable.t_13, R.drawable.t_14,
			R.drawable.t_15, R.drawable.t_16, R.drawable.t_17, R.drawable.t_18, R.drawable.t_19,
			R.drawable.t_20, R.drawable.t_21, R.drawable.t_22, R.drawable.t_23, R.drawable.t_24,
			R.drawable.t_25, R.drawable.t_26, R.drawable.t_27, R.drawable.t_28, R.drawable.t_29,
			R.drawable.t_30, R.drawable.t_31, R.drawable.t_32, R.drawable.t_33, R.drawable.t_34,
			R.drawable.t_35, R.drawable.t_36, R.drawable.t_37, R.drawable.t_38, R.drawable.t_39 };
}
