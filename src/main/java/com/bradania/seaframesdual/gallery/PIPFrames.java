/*
 * Shows the picture-in-picture frame grid. A tap records the frame index, then a small dialog asks
 * whether the photo should come from the camera or the gallery. Each choice writes a source code
 * into Utility.int_image_type and starts PIPEditor. The editor therefore gets two static values,
 * frame and source, and an Intent with no extras. Two image buttons open store listings. Frame
 * taps and button presses are logged to Firebase Analytics and Flurry through the TrackEvent
 * overloads.
 */
package com.bradania.seaframesdual.gallery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bradania.seaframesdual.PIPEditor;
import com.bradania.seaframesdual.R;
import com.bradania.seaframesdual.Utility;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class PIPFrames extends Fragment {

	private GridView gridView;
	private ImageView img_ad_one;
	private ImageView img_ad_two;

	public PIPFrames() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.grid_view, container, false);

		gridView = (GridView) rootView.findViewById(R.id.gridView1);
		gridView.setAdapter(new PIPAdapter(getActivity()));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Stored before the dialog opens, so it is already set when either dialog choice
				// starts PIPEditor.
				Utility.int_pip_num = position;
				// Reported one-based: position 0 logs "Frame No: 1".
				TrackEvent("PIPCategory", "Frame No: " + (position + 1));

				// The editor does not start here; it starts only when the user picks a source in
				// the dialog. If the dialog is cancelled instead, int_pip_num stays set but
				// nothing launches.
				pick_image(getActivity());
			}
		});

		img_ad_one = (ImageView) rootView.findViewById(R.id.btn_ad_1);
		img_ad_one.setImageResource(R.drawable.pip);
		img_ad_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrackEvent("PIP Camera Selfie Plus Pressed");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.thirddev.pipcameraselfieplus"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		img_ad_two = (ImageView) rootView.findViewById(R.id.btn_ad_2);
		img_ad_two.setImageResource(R.drawable.youcamm);
		img_ad_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrackEvent("Artistic Photo Editor Pressed");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.otherdev.prissmaart"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		return rootView;
	}

	/**
	 * Builds a new untitled dialog from camera_layout on every call and shows it. Each of its two
	 * images sets the source code and launches PIPEditor.
	 */
	private void pick_image(Context c) {
		// custom dialog
		final Dialog dialog = new Dialog(c);

		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_layout);
		// Replaces the default dialog background with a transparent one, so only the inflated
		// layout is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		ImageView img_camera = (ImageView) dialog.findViewById(R.id.dialog_img_camera);
		ImageView img_gallery = (ImageView) dialog.findViewById(R.id.dialog_img_gallery);

		img_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1 marks the camera as the source; the gallery handler uses 2. The value is set
				// before startActivity, so the editor starts with it in place.
				Utility.int_image_type = 1;
				
				Intent intent = new Intent(getActivity(), PIPEditor.class);
				getActivity().startActivity(intent);
				// Dismissed after the launch call. The dialog is not reused, because pick_image
				// builds a new one on the next tap.
				dialog.dismiss();
			}
		});

		img_gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utility.int_image_type = 2;
				
				Intent intent = new Intent(getActivity(), PIPEditor.class);
				getActivity().startActivity(intent);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Sends "frame_gallery" with the category and frame label to Firebase. It then sends the same
	 * pair to Flurry as a timed event that is ended at once.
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
	 * Logs a promo press as "crosspromo", with the category fixed to "PIPCategory".
	 */
	@SuppressWarnings("unused")
	private void TrackEvent(String crossPromo){
		// Obtain the FirebaseAnalytics instance.
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
	    Bundle params1 = new Bundle();
	    params1.putString("category_name", "PIPCategory");
	    params1.putString("cross_promo", crossPromo);
	    mFirebaseAnalytics.logEvent("crosspromo", params1);
	    Map<String, String> params  = new HashMap <String, String>();
	      params.put("category_name", "PIPCategory");
	      params.put("cross_promo", crossPromo);
	      FlurryAgent.logEvent("crosspromo",params,true);
	      FlurryAgent.endTimedEvent("crosspromo");
	}
}
