/*
 * Gallery fragment that treats taps on a frame grid as nine groups of five positions (0 to 44),
 * three groups each for the dual, single and 3D editors, and either opens the matching editor or,
 * when the group's stored flag is "L", plays a rewarded video first. The group flags and the
 * pending group name "Type" live in one SharedPreferences file, which the tap handler writes and
 * UnlockFrames reads back. A tap commits "Type" and sets Utility.int_allpre_num to the frame
 * index. A completed ad from Chartboost, Unity Ads, Vungle or Heyzap then reaches UnlockFrames,
 * which marks that group "U" and opens its editor, while an incomplete ad shows a dialog instead.
 * Each grid tap and each cross-promo click is logged to both Firebase and Flurry.
 */
package com.bradania.seaframesdual.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradania.seaframesdual.PreEditorActivity;
import com.bradania.seaframesdual.PreSingleEditorActivity;
import com.bradania.seaframesdual.TREDEditorActivity;
import com.bradania.seaframesdual.R;
import com.bradania.seaframesdual.Utility;
import com.bradania.seaframesdual.utility.ConnectionDetector;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.misc.Utilities;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;
import java.util.Map;

public class AllPreFrames extends Fragment {

	private GridView gridView;
	private AllPreAdapter adapter;
    private ImageView img_ad_one, img_ad_two;
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
    /**
     * Name of the preferences file that holds the nine group flags (D1 to D3, S1 to S3, 3D1 to
     * 3D3) and the pending "Type".
     */
    private String MY_PREFS_NAME = "Snowfall";
	private String str_type;
    private ConnectionDetector cd;
    /**
     * Unity Ads placement that StartAdVideo checks and shows; it is set only from onUnityAdsReady,
     * and only when the ready zone has one of the three rewarded names listed there.
     */
    private String incentivizedPlacementId;
    private VunglePub vunglePub;
    /**
     * Copies of the group flags, reread from preferences on every tap so that an unlock committed
     * by UnlockFrames is seen on the next tap.
     */
    private String str_dual1,str_dual2,str_dual3,str_single1,str_single2,str_single3,str_3d1,str_3d2,str_3d3;
	private Boolean isInternetPresent = false;
    /**
     * Chartboost reports a finished rewarded video here, and the unlock goes through giveAReward
     * so that it runs on the UI thread.
     */
    private ChartboostDelegate ChartboostAdsListener = new ChartboostDelegate() {
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            super.didCompleteRewardedVideo(location, reward);
            giveAReward();
        }
    };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.grid_view, container, false);

            // Unity Ads is started with a listener that records a ready rewarded placement and
            // unlocks a group when a view completes.
            UnityAdsListener unityAdsListener = new UnityAdsListener();
            UnityAds.initialize(getActivity(), getResources().getString(R.string.ad_unity_id), unityAdsListener);

            // Mode 0 is private mode. The editor is kept for the fragment's whole life, and every
            // write through it is committed at once so that a later reward callback reads the
            // latest Type.
            settings = getActivity().getSharedPreferences(MY_PREFS_NAME, 0);
            editor = settings.edit();
            // Heyzap is started and an incentivized ad is fetched up front, and its result
            // listener is installed, so that StartAdVideo can display one later.
            HeyzapAds.start(getResources().getString(R.string.ad_heyzap_id), getActivity(), 1);
            IncentivizedAd.fetch();
            setupCallbacks();
            // Vungle gets vungleListener, which is the only path by which a Vungle view can unlock
            // a group.
            vunglePub = VunglePub.getInstance();
            vunglePub.init(getActivity(), getResources().getString(R.string.ad_vungle_id));
            vunglePub.setEventListeners(vungleListener);

            // Chartboost caches a rewarded video under location "Main Menu", the same location
            // StartAdVideo checks and shows, so a video may already be loaded by the first tap.
            Chartboost.startWithAppId(getActivity(), getResources().getString(R.string.chartboost_appId), getResources().getString(R.string.chartboost_appSignature));
            Chartboost.onCreate(getActivity());
            Chartboost.cacheRewardedVideo("Main Menu");
            Chartboost.setDelegate(ChartboostAdsListener);
            cd = new ConnectionDetector(getActivity());

			gridView = (GridView) rootView.findViewById(R.id.gridView1);

			adapter = new AllPreAdapter(getActivity());
			gridView.setAdapter(adapter);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View v,
						final int int_allpre_num, long id) {

						// Stored before the range checks. For the dual groups this is the final
						// value; the single and 3D branches overwrite it with an offset.
						Utility.int_allpre_num = int_allpre_num;

                        // The frame number is logged 1-based, so position 0 is sent as "Frame No:
                        // 1".
                        TrackEvent("BestCategory","Frame No: "+(int_allpre_num+1));

                        str_dual1=settings.getString("D1",null);
                        str_dual2=settings.getString("D2",null);
                        str_dual3=settings.getString("D3",null);

                        str_single1=settings.getString("S1",null);
                        str_single2=settings.getString("S2",null);
                        str_single3=settings.getString("S3",null);

                        str_3d1=settings.getString("3D1",null);
                        str_3d2=settings.getString("3D2",null);
                        str_3d3=settings.getString("3D3",null);

                        // When there is no connection, no group opens at all, not even one already
                        // unlocked; only the toast below is shown.
                        isInternetPresent = cd.isConnectingToInternet();

                        if(isInternetPresent) {

                            // Positions 0–4 form group D1 and go to PreEditorActivity with the raw
                            // position as the index. D2 (5–9) and D3 (10–14) follow the same
                            // pattern.
                            if ((int_allpre_num) >= 0 && (int_allpre_num) <= 4){

                                // Type has to be committed before StartAdVideo runs, because the
                                // reward arrives later and UnlockFrames reads Type to know which
                                // group to mark "U".
                                editor.putString("Type", "D1");
                                editor.commit();

                                // A flag of "L", in any letter case, sends the tap to an ad; any
                                // other stored value opens the editor straight away.
                                if(!str_dual1.equalsIgnoreCase("L")) {

                                    Intent intent = new Intent(
                                            getActivity(),
                                            PreEditorActivity.class);
                                    getActivity().startActivity(intent);

                                }else{

                                    StartAdVideo();
                                }

                            } else if ((int_allpre_num) >= 5 && (int_allpre_num) <= 9){

                                editor.putString("Type", "D2");
                                editor.commit();

                                if(!str_dual2.equalsIgnoreCase("L")) {

                                    Intent intent = new Intent(
                                            getActivity(),
                                            PreEditorActivity.class);
                                    getActivity().startActivity(intent);

                                }else{

                                    StartAdVideo();
                                }

                            }  else if ((int_allpre_num) >= 10 && (int_allpre_num) <= 14){

                                editor.putString("Type", "D3");
                                editor.commit();

                                if(!str_dual3.equalsIgnoreCase("L")) {

                                    Intent intent = new Intent(
                                            getActivity(),
                                            PreEditorActivity.class);
                                    getActivity().startActivity(intent);

                                }else{

                                    StartAdVideo();
                                }

                            } else if ((int_allpre_num) >= 15 && (int_allpre_num) <= 19) {

                                // The single groups reuse indexes 0–14. Subtracting 15 maps 15–19
                                // to 0–4, and S2 and S3 continue with 5–9 and 10–14.
                                Utility.int_allpre_num = int_allpre_num-15;

                                editor.putString("Type", "S1");
                                editor.commit();

                                if(!str_single1.equalsIgnoreCase("L")) {

                                    Intent intent = new Intent(
                                            getActivity(),
                                            PreSingleEditorActivity.class);
                                    getActivity().startActivity(intent);

                                }else{

                                    StartAdVideo();
                                }

                            } else if ((int_allpre_num) >= 20 && (int_allpre_num) <= 24) {

                                // For example, position 22 becomes 7, which is the third frame of
                                // S2.
                                Utility.int_allpre_num = int_allpre_num-15;

                                editor.putString("Type", "S2");
                                editor.commit();

                                if(!str_single2.equalsIgnoreCase("L")) {

                                    Intent intent = new Intent(
                                            getActivity(),
                                            PreSingleEditorActivity.class);
                                    getActivity().startActivity(intent);

                                }else{

                                    StartAdVideo();
                                }

                            } else if ((int_allpre_num) >= 25 && (int_allpre_num) <= 29) {

                                Utility.int_allpre_num = int_allpre_num-15;

                                editor.putString("Type", "S3");
                                editor.commit();

                                if(!str_single3.equalsIgnoreCase("L")) {

                                    Intent intent = new Intent(
                                            getActivity(),
                                            PreSingleEditorActivity.class);
                                    getActivity().startActivity(intent);

                                }else{

                                    StartAdVideo();
                                }

                            } else if ((int_allpre_num) >= 30 && (int_allpre_num) <= 34) {

                                // The 3D groups subtract 30, so 30–34, 35–39 and 40–44 become 0–4,
                                // 5–9 and 10–14.
                                Utility.int_allpre_num = int_allpre_num-30;

                                editor.putString("Type", "3D1");
                                editor.commit();

                                if(!str_3d1.equalsIgnoreCase("L")) {

                                    Intent intent = new Intent(
                                            getActivity(),
                                            TREDEditorActivity.class);
                                    getActivity().startActivity(intent);

                                }else{

                                    StartAdVideo();
                                }

                            } else if ((int_allpre_num) >= 35 && (int_allpre_num) <= 39) {

                                // For example, position 37 becomes 7.
                                Utility.int_allpre_num = int_allpre_num-30;

                                editor.putString("Type", "3D2");
                                editor.commit();

                                if(!str_3d2.equalsIgnoreCase("L")) {

                                    Intent intent = new Intent(
                                            getActivity(),
                                            TREDEditorActivity.class);
                                    getActivity().startActivity(intent);

                                }else{

                                    StartAdVideo();
                                }

                            } else if ((int_allpre_num) >= 40 && (int_allpre_num) <= 44) {

                                // This is the last range handled. A position past 44 matches no
                                // branch, so such a tap does nothing after the analytics event.
                                Utility.int_allpre_num = int_allpre_num-30;

                                editor.putString("Type", "3D3");
                                editor.commit();

                                if(!str_3d3.equalsIgnoreCase("L")) {

                                    Intent intent = new Intent(
                                            getActivity(),
                                            TREDEditorActivity.class);
                                    getActivity().startActivity(intent);

                                }else{

                                    StartAdVideo();
                                }

                            }

                        }else{

                            Toast.makeText(getActivity(), "No internet connection. Please connect to Internet and retry.",
                                    Toast.LENGTH_LONG).show();
                        }

				}
			});

            img_ad_one = (ImageView) rootView.findViewById(R.id.btn_ad_1);
            img_ad_one.setImageResource(R.drawable.prisma);
            img_ad_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TrackEvent("Drawing Art Pressed");

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.prissmaart"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

            img_ad_two = (ImageView) rootView.findViewById(R.id.btn_ad_2);
            img_ad_two.setImageResource(R.drawable.ageface);
            img_ad_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TrackEvent("Age Face - Make me OLD Pressed");

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.ageface"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    /**
     * The Chartboost lifecycle calls are forwarded with the host activity, paired start/stop and
     * pause/destroy; onPause also pauses Vungle.
     */
    @Override
    public void onStart() {
        super.onStart();
        Chartboost.onStart(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        Chartboost.onPause(getActivity());
        vunglePub.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(getActivity());
        // Removing vungleListener stops Vungle from calling into this fragment after it is
        // destroyed.
        vunglePub.clearEventListeners();
    }

    /**
     * Builds an untitled dialog from alert_dialog that shows msg. It is not cancelable, so only
     * its two buttons close it, and both of them do nothing but dismiss it.
     */
    public void showDialogEmpty(Activity activity, String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog);
        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
        text.setText(msg);

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_yes_dialog);
        btn_ok.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_no_dialog);
        btn_cancel.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Heyzap sends a completed incentivized ad to giveAReward and an incomplete one to doNothing.
     * This is installed once, from onCreateView, right after the first fetch.
     */
    protected void setupCallbacks() {

        IncentivizedAd.setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener() {
            @Override
            public void onComplete(String tag) {
                giveAReward();

            }
            @Override
            public void onIncomplete(String tag) {
                doNothing();

            }
        });

    }

    /**
     * Posts UnlockFrames to the UI thread, because that method starts an activity and refreshes
     * the grid adapter. The Chartboost, Heyzap and Vungle callbacks use this path, while the Unity
     * listener posts on its own.
     */
    private void giveAReward() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnlockFrames();
            }
        });
    }

    /**
     * Marks the group named by "Type" as "U" and opens the editor that matches its family:
     * PreEditorActivity for D, PreSingleEditorActivity for S, TREDEditorActivity for 3D.
     * Utility.int_allpre_num still holds the value set on the tap, so the editor gets the tapped
     * frame.
     */
    private void UnlockFrames(){

        // Type holds whatever the last tap committed, so the reward goes to the group tapped most
        // recently, even if the ad took a while.
        str_type=settings.getString("Type", null);

        if(str_type.equalsIgnoreCase("D1")){

            editor.putString("D1", "U");
            editor.commit();

            Intent intent = new Intent(
                    getActivity(),
                    PreEditorActivity.class);
            getActivity().startActivity(intent);

        }else if(str_type.equalsIgnoreCase("D2")){

            editor.putString("D2", "U");
            editor.commit();

            Intent intent = new Intent(
                    getActivity(),
                    PreEditorActivity.class);
            getActivity().startActivity(intent);

        }else if(str_type.equalsIgnoreCase("D3")){

            editor.putString("D3", "U");
            editor.commit();

            Intent intent = new Intent(
                    getActivity(),
                    PreEditorActivity.class);
            getActivity().startActivity(intent);

        }else if(str_type.equalsIgnoreCase("S1")){

            editor.putString("S1", "U");
            editor.commit();

            Intent intent = new Intent(
                    getActivity(),
                    PreSingleEditorActivity.class);
            getActivity().startActivity(intent);

        }else if(str_type.equalsIgnoreCase("S2")){

            editor.putString("S2", "U");
            editor.commit();

            Intent intent = new Intent(
                    getActivity(),
                    PreSingleEditorActivity.class);
            getActivity().startActivity(intent);

        }else if(str_type.equalsIgnoreCase("S3")){

            editor.putString("S3", "U");
            editor.commit();

            Intent intent = new Intent(
                    getActivity(),
                    PreSingleEditorActivity.class);
            getActivity().startActivity(intent);

        }else if(str_type.equalsIgnoreCase("3D1")){

            editor.putString("3D1", "U");
            editor.commit();

            Intent intent = new Intent(
                    getActivity(),
                    TREDEditorActivity.class);
            getActivity().startActivity(intent);

        }else if(str_type.equalsIgnoreCase("3D2")){

            editor.putString("3D2", "U");
            editor.commit();

            Intent intent = new Intent(
                    getActivity(),
                    TREDEditorActivity.class);
            getActivity().startActivity(intent);

        }else if(str_type.equalsIgnoreCase("3D3")){

            editor.putString("3D3", "U");
            editor.commit();

            Intent intent = new Intent(
                    getActivity(),
                    TREDEditorActivity.class);
            getActivity().startActivity(intent);

        }

        // Refreshes the adapter after the flag change. This runs even when Type matches no group.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the incomplete-ad dialog on the UI thread. No flag changes, so the group keeps its
     * stored value and the next tap plays an ad again.
     */
    private void doNothing() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialogEmpty(getActivity(),"You did not view the complete ad, kindly view the COMPLETE video ad to unlock images");
            }
        });
    }

    /**
     * Tries the ad networks in a fixed order (Chartboost, Unity Ads, Vungle, then Heyzap) and
     * shows the first one that has a rewarded video ready. The reward comes back later through
     * that network's callback, not through this method.
     */
    private void StartAdVideo(){

            if (Chartboost.hasRewardedVideo("Main Menu")) {
                Chartboost.showRewardedVideo("Main Menu");
            } else if (UnityAds.isReady(incentivizedPlacementId)) {
                UnityAds.show(getActivity(), incentivizedPlacementId);
            } else if (vunglePub.isAdPlayable()) {
                vunglePub.playAd();
            } else if (IncentivizedAd.isAvailable()) {
                IncentivizedAd.display(getActivity());
            } else {
                // When nothing is ready, Heyzap and Chartboost are asked to load again so that a
                // later tap can succeed.
                IncentivizedAd.fetch();
                Chartboost.cacheRewardedVideo("Main Menu");
                Toast.makeText(getActivity(),"Rewarded video is not available yet. Please try again later.",Toast.LENGTH_LONG).show();
            }
    }

    /**
     * Sends the same frame_gallery event, with category_name and frame_no, to both Firebase and
     * Flurry. The Flurry event is begun as timed and ended straight afterwards.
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
     * This is the cross-promo form: the category is fixed to BestCategory, and the label passed in
     * is stored under cross_promo in a crosspromo event.
     */
    private void TrackEvent(String crossPromo){

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString("category_name", "BestCategory");
        params.putString("cross_promo", crossPromo);
        mFirebaseAnalytics.logEvent("crosspromo", params);

        Map<String, String> params1 = new HashMap<>();

        params1.put("category_name", "BestCategory");
        params1.put("cross_promo", crossPromo);
        FlurryAgent.logEvent("crosspromo", params1, true);
        FlurryAgent.endTimedEvent("crosspromo");
    }

    /**
     * Only onAdEnd acts. A successful view unlocks through giveAReward; otherwise the
     * incomplete-ad dialog is shown. The other four events are ignored.
     */
    private final EventListener vungleListener = new EventListener() {
        @Override
        public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            if (wasSuccessfulView) {
                giveAReward();
            }else{
                doNothing();
            }

        }

        @Override
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {

        }

        @Override
        public void onAdStart() {

        }

        @Override
        public void onAdUnavailable(String reason) {

        }

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {

        }
    };

    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(final String zoneId) {
            Utilities.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Only zones with these three names are taken as rewarded placements. Any
                    // other ready zone leaves incentivizedPlacementId unchanged, so the last
                    // matching zone reported wins.
                    switch (zoneId) {
                        case "rewardedVideo":
                        case "rewardedVideoZone":
                        case "incentivizedZone":
                            incentivizedPlacementId = zoneId;
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onUnityAdsStart(String incentivizedPlacementId) {
        }

        /**
         * The finish is posted to the UI thread here, and a COMPLETED result calls UnlockFrames
         * directly; any other result shows the incomplete-ad dialog and leaves the flags alone.
         */
        @Override
        public void onUnityAdsFinish(String incentivizedPlacementId, final UnityAds.FinishState result) {
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result == UnityAds.FinishState.COMPLETED) {
                        UnlockFrames();
                    }else{
                        showDialogEmpty(getActivity(),"You did not view the complete ad, kindly view the COMPLETE video ad to unlock images");
                    }
                }
            });
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdError, String msg) {
        }
    }
}
