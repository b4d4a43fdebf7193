/*
 * Gallery fragment for dual frames. A tap logs the 1-based frame number, turns the grid position
 * into the id of drawable f_<n>, stores that id in Utility.int_dual_num and opens
 * DualEditorActivity. Two cross-promo images log a crosspromo event and open Play Store listings,
 * and every event goes to both Firebase and Flurry under the category DualCategory.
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

import com.bradania.seaframesdual.DualEditorActivity;
import com.bradania.seaframesdual.R;
import com.bradania.seaframesdual.Utility;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class DualFrames extends Fragment {

	private GridView gridView;
    private ImageView img_ad_one, img_ad_two;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.grid_view, container, false);

			gridView = (GridView) rootView.findViewById(R.id.gridView1);
			gridView.setAdapter(new DualAdapter(getActivity()));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View v,
						final int position, long id) {

					// The position stored here is overwritten two steps later, so the editor ends
					// up reading a drawable resource id, not a grid position.
					Utility.int_dual_num = position;


                    TrackEvent("DualCategory","Frame No: "+(position+1));


                    // Position 0 looks up drawable f_1, and position 4 looks up f_5. getIdentifier
                    // returns 0 when no drawable has that name.
                    String frame_names = "f_" + (position + 1);
                    Utility.int_dual_num = getResources().getIdentifier(frame_names, "drawable", getActivity().getPackageName());

					Intent intent = new Intent(getActivity(),
							DualEditorActivity.class);
					getActivity().startActivity(intent);

				}
			});

            img_ad_one = (ImageView) rootView.findViewById(R.id.btn_ad_1);
            img_ad_one.setImageResource(R.drawable.jungle);
            img_ad_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TrackEvent("Jungle Dual Photo Frame Pressed");

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.jungledualframes"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

            img_ad_two = (ImageView) rootView.findViewById(R.id.btn_ad_2);
            img_ad_two.setImageResource(R.drawable.mountain);
            img_ad_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TrackEvent("Mountains Photo Frames - Dual Pressed");

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.mountainsdualframes"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
		return rootView;
	}

    /**
     * Logs frame_gallery to Firebase and Flurry with the same two parameters. The Flurry event is
     * started as timed and ended at once.
     */
    private void TrackEvent(String categoryName, String frameNo){

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString("category_name", categoryName);
        params.putString("frame_no", frameNo);
        mFirebaseAnalytics.logEvent("frame_gallery", params);

        Map<String, String> params1 = new HashMap<>();

        params1.put("category_name", categoryName);
        params1.put("frame_no", frameNo);
        FlurryAgent.logEvent("frame_gallery", params1, true);
        FlurryAgent.endTimedEvent("frame_gallery");
    }

    /**
     * Works like the two-argument form, but the category is fixed to DualCategory and the label
     * goes under cross_promo in a crosspromo event.
     */
    private void TrackEvent(String crossPromo){

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString("category_name", "DualCategory");
        params.putString("cross_promo", crossPromo);
        mFirebaseAnalytics.logEvent("crosspromo", params);

        Map<String, String> params1 = new HashMap<>();

        params1.put("category_name", "DualCategory");
        params1.put("cross_promo", crossPromo);
        FlurryAgent.logEvent("crosspromo", params1, true);
        FlurryAgent.endTimedEvent("crosspromo");
    }

}
