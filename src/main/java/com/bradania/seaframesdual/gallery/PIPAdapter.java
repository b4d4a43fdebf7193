/*
 * Feeds the PIP grid fifteen thumbnail drawables and builds a new ImageView per cell from
 * mThumbIds, in array order. PIPFrames stores the tapped position as is, so that position is an
 * index into this array.
 */
package com.bradania.seaframesdual.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bradania.seaframesdual.R;

public class PIPAdapter extends BaseAdapter {
	private Context mContext;

	public PIPAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	/**
	 * Always 0; the tap handler uses the position instead.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}

	/**
	 * Position p shows pip_(p+1). The trailing comma adds no element, so the length stays 15.
	 */
	public Integer[] mThumbIds = {
			R.drawable.pip_1,
			R.drawable.pip_2,
			R.drawable.pip_3,
			R.drawable.pip_4,
			R.drawable.pip_5,
			R.drawable.pip_6,
			R.drawable.pip_7,
			R.drawable.pip_8,
			R.drawable.pip_9,
			R.drawable.pip_10,
			R.drawable.pip_11,
			R.drawable.pip_12,
			R.drawable.pip_13,
			R.drawable.pip_14,
			R.drawable.pip_15, };
}
