/*
 * Supplies a grid with thirty thumbnail drawables and builds one ImageView per cell, in the order
 * of mThumbIds. The array length sets getCount, and the position indexes both getItem and getView,
 * so cell n shows the n-th entry. ModalFrames uses the same order when it turns a tapped position
 * into a full-size drawable name.
 */
package com.bradania.seaframesdual.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bradania.seaframesdual.R;

public class ModalAdapter extends BaseAdapter {
	private Context mContext;

	public ModalAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		// Returns the boxed resource id, not a view. The position must be in 0..getCount()-1, or
		// the array access throws.
		return mThumbIds[position];
	}

	public long getItemId(int position) {
		// Every item reports id 0, so callers must work from the position, as the click listener
		// does.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new ImageView on every call and does not use convertView.
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}

	/**
	 * Order matters: index 0 holds sm_1s, so position p shows sm_(p+1)s.
	 */
	public Integer[] mThumbIds = {
			R.drawable.sm_1s, R.drawable.sm_2s, R.drawable.sm_3s, R.drawable.sm_4s,
			R.drawable.sm_5s, R.drawable.sm_6s, R.drawable.sm_7s, R.drawable.sm_8s,
			R.drawable.sm_9s, R.drawable.sm_10s, R.drawable.sm_11s, R.drawable.sm_12s,
			R.drawable.sm_13s, R.drawable.sm_14s, R.drawable.sm_15s, R.drawable.sm_16s,
			R.drawable.sm_17s, R.drawable.sm_18s, R.drawable.sm_19s, R.drawable.sm_20s,
			R.drawable.sm_21s, R.drawable.sm_22s, R.drawable.sm_23s, R.drawable.sm_24s,
			R.drawable.sm_25s, R.drawable.sm_26s, R.drawable.sm_27s, R.drawable.sm_28s,
			R.drawable.sm_29s, R.drawable.sm_30s };
}
