/*
 * Shows a grid of 3D frames backed by ThreeDAdapter. A tap stores the index in Utility.int_3d_num
 * and starts TREDEditorActivity with an Intent that has no extras. Unlike the single and modal
 * grids, no drawable id is looked up here; only the position is passed on. Two image buttons open
 * store listings. Each tap or press is logged to Firebase Analytics and Flurry through the
 * TrackEvent overloads.
 */
package com.bradania.seaframesdual.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bradania.seaframesdual.R;
import com.bradania.seaframesdual.TREDEditorActivity;
import com.bradania.seaframesdual.Utility;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class ThreeDFrames extends Fragment {

	private GridView gridView;
	private ImageView img_ad_one;
	private ImageView img_ad_two;

	public ThreeDFrames() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.grid_view, container, false);

		gridView = (GridView) rootView.findViewById(R.id.gridView1);
		gridView.setAdapter(new ThreeDAdapter(getActivity()));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Written before the editor starts, so the static field holds this tap's position
				// when it launches.
				Utility.int_3d_num = position;
				// One-based label: position 0 logs "Frame No: 1".
				TrackEvent("3DCategory", "Frame No: " + (position + 1));
				Intent intent = new Intent(getActivity(), TREDEditorActivity.class);
				getActivity().startActivity(intent);
			}
		});

		img_ad_one = (ImageView) rootView.findViewById(R.id.btn_ad_1);
		img_ad_one.setImageResource(R.drawable.football);
		img_ad_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrackEvent("Ultimate Soccer - Game Pressed");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.otherdev.ufootball"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		img_ad_two = (ImageView) rootView.findViewById(R.id.btn_ad_2);
		img_ad_two.setImageResource(R.drawable.safari);
		img_ad_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrackEvent("Hunter Adventure Pressed");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sampledev.HuntSafari"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		return rootView;
	}

	/**
	 * Sends "frame_gallery" with the category and frame label to Firebase, then to Flurry as a
	 * timed event that is ended at once.
	 */
	@SuppressWarnings("unused")
	private void TrackEvent(String category, String frame){
		// Obtain the FirebaseAnalytics instance.
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
	    Bundle params1 = new Bundle();
	    params1.putString("category_name", category);
	    params1.putString("frame_no", frame);
	    mFirebaseAnalytics.logEvent("frame_gallery", params1);
	    Map<String, String> params  = new HashMap <String, String>();
	      params.put("category_name", category);
	     params.put("frame_no", frame);
	      FlurryAgent.logEvent("frame_gallery",params,true);
	      FlurryAgent.endTimedEvent("frame_gallery");
	}	

	/**
	 * Sends "crosspromo" with the button label and a fixed "3DCategory" to both services.
	 */
	@SuppressWarnings("unused")
	private void TrackEvent(String crossPromo){
		// Obtain the FirebaseAnalytics instance.
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
	    Bundle params1 = new Bundle();
	    params1.putString("category_name", "3DCategory");
	    params1.putString("cross_promo", crossPromo);
	    mFirebaseAnalytics.logEvent("crosspromo", params1);
	    Map<String, String> params  = new HashMap <String, String>();
	      params.put("category_name", "3DCategory");
	     params.put("cross_promo", crossPromo);
	      FlurryAgent.logEvent("crosspromo",params,true);
	      FlurryAgent.endTimedEvent("crosspromo");
	}
}
