/*
 * Shows the modal-frame thumbnails in a grid and opens ModalEditorActivity when one is tapped. Two
 * image buttons open store listings. Before the editor starts, a tap writes the chosen index and a
 * drawable id looked up by name into static fields of Utility. The Intent carries no extras, so
 * the choice travels only through those fields. Every tap on a frame or a promo button is logged
 * through the matching TrackEvent overload, which sends the same data to Firebase Analytics and to
 * Flurry.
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

import com.bradania.seaframesdual.ModalEditorActivity;
import com.bradania.seaframesdual.R;
import com.bradania.seaframesdual.Utility;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class ModalFrames extends Fragment {
	
	private GridView gridView;
	private ImageView img_ad_one;
	private ImageView img_ad_two;

	public ModalFrames() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.grid_view, container, false);

		gridView = (GridView) rootView.findViewById(R.id.gridView1);
		gridView.setAdapter(new ModalAdapter(getActivity()));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Zero-based index of the tapped cell, stored next to the resource id below.
				Utility.int_frame_num = position;
				// The logged frame number is one-based: position 0 is reported as "MC - Frame No:
				// 1".
				TrackEvent("ModalCategory", "MC - Frame No: " + (position + 1));
				// Finds the full-size drawable by name: position 2 gives "sm_3", the large form of
				// thumbnail sm_3s. getIdentifier returns 0 when no drawable has that name, and
				// that 0 is stored unchanged.
				Utility.int_modal_num = getResources().getIdentifier("sm_" + (position + 1),	"drawable", getActivity().getPackageName());

				// Both Utility fields are set before the editor starts, so they hold this tap's
				// values when it launches.
				Intent intent = new Intent(getActivity(), ModalEditorActivity.class);
				getActivity().startActivity(intent);
			}
		});

		img_ad_one = (ImageView) rootView.findViewById(R.id.btn_ad_1);
		img_ad_one.setImageResource(R.drawable.alphabets);
		img_ad_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrackEvent("Alphabets Stickers Text! Pressed");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sampledev.alphabetsstickerstext"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		img_ad_two = (ImageView) rootView.findViewById(R.id.btn_ad_2);
		img_ad_two.setImageResource(R.drawable.garden);
		img_ad_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrackEvent("Garden Photo Frames – Dual Pressed");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sampledev.gardenframesdual"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		return rootView;
	}
	
	/**
	 * Logs a frame selection as "frame_gallery" with the category and frame label, once to
	 * Firebase and once to Flurry under the same keys. The Flurry event is started as timed and
	 * ended on the next call, so its duration is close to zero.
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
	 * Logs a promo button press as "crosspromo" to both services. The category is fixed to
	 * "ModalCategory" and the button label goes in "cross_promo".
	 */
	@SuppressWarnings("unused")
	private void TrackEvent(String crossPromo){
		// Obtain the FirebaseAnalytics instance.
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
	    Bundle params1 = new Bundle();
	    params1.putString("category_name", "ModalCategory");
	    params1.putString("cross_promo", crossPromo);
	    mFirebaseAnalytics.logEvent("crosspromo", params1);
	    Map<String, String> params  = new HashMap <String, String>();
	      params.put("category_name", "ModalCategory");
	     params.put("cross_promo", crossPromo);
	      FlurryAgent.logEvent("crosspromo",params,true);
	      FlurryAgent.endTimedEvent("crosspromo");
	}
}
