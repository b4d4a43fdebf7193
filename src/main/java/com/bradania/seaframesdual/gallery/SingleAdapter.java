/*
 * Supplies the single-frame grid with thirty thumbnail drawables and builds one new ImageView per
 * cell. getCount, getItem and getView all index mThumbIds, so adding or removing an entry changes
 * the grid with no other edit here.
 */
package com.bradania.seaframesdual.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bradania.seaframesdual.R;

public class SingleAdapter extends BaseAdapter {
	private Context mContext;

	public SingleAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	/**
	 * Always 0; SingleFrames works from the position.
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
	 * Position p shows ts_(p+1). SingleFrames turns the same p into the name fs_(p+1), so the two
	 * naming series must stay matched in count and order.
	 */
	public Integer[] mThumbIds = { R.drawable.ts_1, R.drawable.ts_2, R.drawable.ts_3,
			R.drawable.ts_4, R.drawable.ts_5, R.drawable.ts_6, R.drawable.ts_7,
			R.drawable.ts_8, R.drawable.ts_9, R.drawable.ts_10, R.drawable.ts_11,
			R.drawable.ts_12, R.drawable.ts_13, R.drawable.ts_14, R.drawable.ts_15,
			R.drawable.ts_16, R.drawable.ts_17, R.drawable.ts_18, R.drawable.ts_19,
			R.drawable.ts_20, R.drawable.ts_21, R.drawable.ts_22, R.drawable.ts_23,
			R.drawable.ts_24, R.drawable.ts_25, R.drawable.ts_26, R.drawable.ts_27,
			R.drawable.ts_28, R.drawable.ts_29, R.drawable.ts_30 };
}
