/*
 * Main gallery screen: it shows a banner ad, keeps a five-page ViewPager in step with action bar
 * tabs, and writes default values for a set of preference keys. Task_Adz fetches the shared ad
 * list in the background once per creation. On each resume while online, the next entry in that
 * list is offered in a full-screen dialog, but only if its package is not installed. The same
 * resume registers a local broadcast receiver for Firebase registration and push messages, and
 * onPause unregisters it. Screen and tab events are logged to both Firebase Analytics and Flurry.
 */
package com.bradania.seaframesdual;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradania.seaframesdual.gallery.TabPagerAdapter;
import com.bradania.seaframesdual.utility.AdzData;
import com.bradania.seaframesdual.utility.ConnectionDetector;
import com.bradania.seaframesdual.utility.NotificationUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

public class FrameGallery extends AppCompatActivity {

	private static final String TAG = FrameGallery.class.getSimpleName();
	private ConnectionDetector cd;
	/**
	 * Built once in onCreate from addlayout. AddDialog refills it for the current ad and shows it,
	 * and AdzDisplay checks isShowing so a dialog already on screen is not shown twice.
	 */
	private Dialog builder ;
	/**
	 * Counts back presses for onBackPressed. It is reset only when the third press finishes the
	 * activity.
	 */
	private int int_chk_back = 0 ;
	private ViewPager Tab;
	private TabPagerAdapter TabAdapter;
	private ActionBar actionBar ;
	private Toast t=null;
	private Typeface font_btn ;
	/**
	 * Refreshed in onResume and in Task_Adz.onPreExecute. doInBackground reads it to decide
	 * whether to fetch the ad list.
	 */
	private Boolean isInternetPresent = false;
	/**
	 * The entry last picked by AdzDisplay. The dialog's click listeners read this field at click
	 * time, so they always act on the latest pick.
	 */
	private AdzData	current_adz = new AdzData();
	private boolean installed ;
	private AdView adView;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	private TextView txtRegId, txtMessage;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Firebase Setup

		txtRegId = (TextView) findViewById(R.id.txt_reg_id);
		txtMessage = (TextView) findViewById(R.id.txt_push_message);
		// One receiver handles both actions, because onResume registers it under two separate
		// filters.
		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// On registration it subscribes to the "global" topic and then refreshes the
				// reg-id text from preferences.
				if (intent.getAction().equals("registrationComplete")) {
					// gcm successfully registered
					// now subscribe to `global` topic to receive app wide notifications
					FirebaseMessaging.getInstance().subscribeToTopic("global");

					displayFirebaseRegId();

				} else if (intent.getAction().equals("pushNotification")) {
					// new push notification is received

					String message = intent.getStringExtra("message");

					Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();

					txtMessage.setText(message);
				}
			}
		};
		// Shows whatever reg id is already stored, before any broadcast arrives.
		displayFirebaseRegId();
		///////// Add Banner
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		//////////// // Fragment Pager Adapter
		TabAdapter = new TabPagerAdapter(getSupportFragmentManager());
		cd = new ConnectionDetector(getApplicationContext());
		//////////// get preferences
		settings = getSharedPreferences (MY_PREFS_NAME, MODE_PRIVATE);
		editor = settings.edit();
		str_dual1 = settings.getString ("D1", null);
		str_dual2 = settings.getString ("D2", null);
		str_dual3 = settings.getString ("D3", null);
		str_single1 = settings.getString ("S1", null);
		str_single2 = settings.getString ("S2", null);
		str_single3 = settings.getString ("S3", null);
		str_3d1 = settings.getString ("3D1", null);
		str_3d2 = settings.getString ("3D2", null);
		str_3d3 = settings.getString ("3D3", null);
		if (str_dual1 == null) {
			editor.putString("D1", "L");
			editor.commit();
		}
		if (str_dual2 == null) {
			editor.putString("D2", "L");
			editor.commit();
		}
		if (str_dual3 == null) {
			editor.putString("D3", "L");
			editor.commit();
		}
		if (str_single1 == null) {
			editor.putString("S1", "L");
			editor.commit();
		}
		if (str_single2 == null) {
			editor.putString("S2", "L");
			editor.commit();
		}
		if (str_single3 == null) {
			editor.putString("S3", "L");
			editor.commit();
		}
		if (str_3d1 == null) {
			editor.putString("3D1", "L");
			editor.commit();
		}
		if (str_3d2 == null) {
			editor.putString("3D2", "L");
			editor.commit();
		}
		if (str_3d3 == null) {
			editor.putString("3D3", "L");
			editor.commit();
		}
		String Type = settings.getString ("Type", null);
		if (Type == null) {
			editor.putString("Type", "L");
			editor.commit();
		}
		String TypeD = settings.getString ("TypeD", null);
		if (TypeD == null) {
			editor.putString("TypeD", "L");
			editor.commit();
		}
		String TypeS = settings.getString ("TypeS", null);
		if (TypeS == null) {
			editor.putString("TypeS", "L");
			editor.commit();
		}
		String Type3D = settings.getString ("Type3D", null);
		if (Type3D == null) {
			editor.putString("Type3D", "L");
			editor.commit();
		}
		Tab = (ViewPager)findViewById(R.id.pager);
		// A swipe selects the matching action bar tab, and tabListener moves the pager when a tab
		// is selected. Together they keep the pager and the tabs in step in both directions.
		Tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar = getSupportActionBar();
				actionBar.setSelectedNavigationItem(position);
			}
		});
		Tab.setAdapter(TabAdapter);
		actionBar = getSupportActionBar();
		//Tab Environment///////////////////////////////////////////////////////////////////////////////////////
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		//Create Tab
		ActionBar.TabListener tabListener = new ActionBar.TabListener(){
			public void onTabSelected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
				int position = tab.getPosition();
				Tab.setCurrentItem(position);
				// Track Category Event
				if(position == 0) {
					TrackCategoryEvent("Double Category Prsesed");
				}
				else if(position == 1) {
					TrackCategoryEvent("Single Category Prsesed");
				}
				else if(position == 2) {
					TrackCategoryEvent("Best Category Prsesed");
				}
				else if(position == 3) {
					TrackCategoryEvent("PIP Category Prsesed");
				}
                else if(position == 4) {
                    TrackCategoryEvent("Modal Category Prsesed");
                }
			}
			public void onTabUnselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
			}
			public void onTabReselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
			}
		};
		// The order of these addTab calls fixes tab positions 0 to 4, which tabListener and the
		// page listener both use.
		actionBar.addTab(actionBar.newTab().setText("Dual").setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText("Single").setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText("Best").setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText("PIP").setTabListener(tabListener));
        actionBar.addTab(actionBar.newTab().setText("Model").setTabListener(tabListener));
		////////// Add Layout
		builder =  new Dialog(FrameGallery.this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		builder.setContentView(R.layout.addlayout);
		///////// Json Data
		new Task_Adz().execute();
	}

	/**
	 * Reads "regId" from the "ah_firebase" preferences. TextUtils.isEmpty treats both null and ""
	 * as not yet received.
	 */
	private void displayFirebaseRegId() {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
		String regId = pref.getString("regId", null);

		Log.e(TAG, "Firebase reg id: " + regId);

		if (!TextUtils.isEmpty(regId))
			txtRegId.setText("Firebase Reg Id: " + regId);
		else
			txtRegId.setText("Firebase Reg Id is not received yet!");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked again on every resume. When offline, both the ad and the receiver registration
		// are skipped.
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			// An empty list shows no ad and leaves Utility.intAdz unchanged.
			if (Utility.adzList.size() != 0) {
				// Utility.intAdz points at the next ad to show. Once it equals the list size it
				// wraps to 0, so with 3 ads successive resumes show 0, 1, 2, 0, 1, 2.
				if (Utility.intAdz == Utility.adzList.size()) {
					Utility.intAdz = 0;
					AdzDisplay(Utility.intAdz);
					Utility.intAdz++;
				} else {
					AdzDisplay(Utility.intAdz);
					Utility.intAdz++;
				}
			}
			LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
					new IntentFilter("registrationComplete"));

			// register new push message receiver
			// by doing this, the activity will be notified each time a new message arrives
			LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
					new IntentFilter("pushNotification"));

			// clear the notification area when the app is opened
			NotificationUtils.clearNotifications(getApplicationContext());
		}

	}

	@Override
	protected void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
		super.onPause();
	}

	/**
	 * Stores the chosen entry in current_adz before AddDialog reads it. The dialog appears only
	 * when the entry's package is not installed and no dialog is showing. Before showing it, the
	 * calling thread sleeps for 500 ms.
	 */
	private void AdzDisplay( int position ) {
		current_adz = Utility.adzList.get(position);
		installed   = appInstalledOrNot(current_adz.getAdz_package());
		if (!installed) {
			if(!builder.isShowing()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				AddDialog();
			}
		}
	}
	//////////////// Json Task Class
	private class Task_Adz extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... args) {
			if(isInternetPresent) {
				Utility.GetAdzList(FrameGallery.this, "https://www.adserver.example/APPDeveloper/Nature/adzlist38.php");
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			Log.d("Nature", "Array Size: ------------------------- " + Utility.adzList.size());
		}
		@Override
		protected void onPreExecute() {
			isInternetPresent = cd.isConnectingToInternet();
		}
	}
	/////////// Add Function
	private void AddDialog() {
		////////// Add Layout
		font_btn = Typeface.createFromAsset(getResources().getAssets(), "fonts/btnfont.ttf");
		RelativeLayout layout_bg = (RelativeLayout) builder.findViewById(R.id.layout_bg);
		Button btn_install = (Button) builder.findViewById(R.id.btn_install);
		Button btn_cancel  = (Button) builder.findViewById(R.id.btn_cancel);
		@SuppressWarnings("deprecation")
		BitmapDrawable draw_bg = new BitmapDrawable(current_adz.getAdz_bitmap());
		layout_bg.setBackgroundDrawable(draw_bg);
		btn_install.setTypeface(font_btn);
		btn_cancel.setTypeface(font_btn);
		// Opens the entry's link with ACTION_VIEW. The dialog itself stays open.
		btn_install.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(current_adz.getAdz_link()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		// Back presses do not close the dialog, so only the cancel button dismisses it.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * First press: nothing visible. Second: a centred toast. Third: finish and reset. Presses
	 * count no matter how far apart they are.
	 */
	@Override public void onBackPressed() {
		int_chk_back++;
		if(int_chk_back ==2){
			t=Toast.makeText(this, "Tap BACK button again to exit", Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
		else if(int_chk_back ==3){
			finish();
			int_chk_back=0;
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
	 * exception is mapped to false.
	 */
	private boolean appInstalledOrNot(String packageName) {
		PackageManager pm = getPackageManager();
		boolean app_installed;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Logged on every start, including each return from the background.
		TrackEvent("FrameGallery");
	}
	/////////// Track Event
	private void TrackEvent (String categoryScreenName) {
		String[] KEYS = new String[]{ "screen_name" };
		String[] VALUES = new String[]{ categoryScreenName };
		// -------Firebase --------
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString(KEYS[0], VALUES[0]);
		mFirebaseAnalytics.logEvent("screen", bundle);
		// -------Flurry --------
		Map<String, String> MAP = new HashMap<String, String>();
		for (int idx = 0; idx < KEYS.length; idx++) {
			MAP.put(KEYS[idx], VALUES[idx]);
		}
		FlurryAgent.logEvent("screen", MAP, true);
		FlurryAgent.endTimedEvent("screen");
	}
	/////////// Track Category Event
	private void TrackCategoryEvent( String screenName ) {
		String[] KEYS = new String[]{ "category_name" };
		String[] VALUES = new String[]{ screenName };
		// -------Firebase --------
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString(KEYS[0], VALUES[0]);
		mFirebaseAnalytics.logEvent("category", bundle);
		// -------Flurry --------
		Map<String, String> MAP = new HashMap<String, String>();
		for (int idx = 0; idx < KEYS.length; idx++) {
			MAP.put(KEYS[idx], VALUES[idx]);
		}
		FlurryAgent.logEvent("category", MAP, true);
		FlurryAgent.endTimedEvent("category");
	}

	/**
	 * Read only in onCreate for the null checks that seed defaults.
	 */
	private String str_dual1 ;
	private String str_dual2 ;
	private String str_dual3 ;
	private String str_single1 ;
	private String str_single2 ;
	private String str_single3 ;
	private String str_3d1 ;
	private String str_3d2 ;
	private String str_3d3 ;
	private String MY_PREFS_NAME = "Snowfall";
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;

}
