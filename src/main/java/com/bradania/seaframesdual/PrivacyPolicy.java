/*
 * Consent screen. Agreeing stores firstTime=false in the "first_time" preferences and opens
 * FrameGallery. Declining stores true and closes the screen, so StartActivity routes here again
 * next time. The dont_agree button is enabled by btn_enable only once both is_scroll and
 * is_privacy are true: the text has been scrolled to its end (or needs no scrolling when the
 * policy link is tapped), and the policy link has been tapped. Both choices are logged as
 * "section" events to Firebase and Flurry.
 */
package com.bradania.seaframesdual;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class PrivacyPolicy extends AppCompatActivity implements View.OnClickListener {

    // Declare Variables
    TextView privacy_btn,agree_btn,dont_agree_btn;
    ScrollView scroll;
    SharedPreferences.Editor editor;
    /**
     * Becomes false once the end is reached. After that, scrolling back up no longer clears
     * is_scroll.
     */
    boolean scroll_disable = true;
    boolean is_scroll = false;
    /**
     * Set when the policy link is tapped.
     */
    boolean is_privacy = false;
    private Boolean firstTime=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("first_time",MODE_PRIVATE);
            firstTime=sharedPreferences.getBoolean("firstTime",true);
            // onClick writes through this editor, so it must be created here before any button is
            // pressed.
            editor=sharedPreferences.edit();
            privacy_btn = (TextView) findViewById(R.id.privay_policy);
            privacy_btn.setOnClickListener(this);
            dont_agree_btn= (TextView) findViewById(R.id.dont_agree);
            dont_agree_btn.setOnClickListener(this);
            agree_btn=(TextView)findViewById(R.id.agree);
            agree_btn.setOnClickListener(this);
            scroll=(ScrollView)findViewById(R.id.scroll_view);
            if ( ! canScroll(scroll)){
                is_scroll = false;
            }
            // The end is reached when the child's bottom is at most the visible height plus
            // scrollY. For example, bottom 2000, height 800 and scrollY 1200 gives 2000 <= 2000,
            // so is_scroll is set.
            scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                public void onScrollChanged() {
                    if (scroll != null) {
                        if (scroll.getChildAt(0).getBottom() <= (scroll.getHeight() + scroll.getScrollY())) {
                            scroll_disable = false;
                            is_scroll = true;
                            btn_enable();
                        }else if(scroll_disable) {
                            is_scroll=false;
                        }
                    }
                }});
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Re-reads the flag, defaulting to true when it is absent. It refreshes editor only when the
     * flag is true.
     */
    private boolean isFirstTime()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("first_time",MODE_PRIVATE);
        firstTime=sharedPreferences.getBoolean("firstTime",true);
        if (firstTime==true)
        {
            editor=sharedPreferences.edit();
        }
        return firstTime;
    }
    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            // The flag is committed before leaving, so StartActivity goes straight to FrameGallery
            // on later launches.
            case R.id.agree:
                editor.putBoolean("firstTime",false);
                editor.commit();
                TrackEvent("privay_policy","agree",2);
                Intent i = new Intent(PrivacyPolicy.this,FrameGallery.class);
                finish();
                startActivity(i);
                break;
            // Keeps the flag true, so the next launch shows this screen again.
            case R.id.dont_agree:
                editor.putBoolean("firstTime",true);
                editor.commit();
                TrackEvent("privay_policy","dont_agree",2);
                finish();
                break;
            case R.id.privay_policy:
                // If the content fits without scrolling, tapping the link also counts as scrolled.
                if (!needsScroll(scroll)){
                    is_scroll = true;
                }
                is_privacy=true;
                btn_enable();
                // link of Privacy Policy.
                Intent call = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy-policy.example"));
                // Verify that the intent will resolve to an activity
                if (call.resolveActivity(getPackageManager()) != null){
                    startActivity(call);
                }
                break;
        }
    }
    /////////// Track Event
    private void TrackEvent (String screen, String gdpr, int screeen_view) {
        // for Screen flow
        if(screeen_view == 1) {
            // -------Firebase --------
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString("screen_name",screen);
            mFirebaseAnalytics.logEvent("screen", bundle);
            // -------Flurry --------
            Map<String, String> MAP = new HashMap<String, String>();
            MAP.put("screen_name",screen);
            FlurryAgent.logEvent("screen", MAP, true);
            FlurryAgent.endTimedEvent("screen");
        }
        // for Section gdpr flow
        else {
            // -------Firebase --------
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString("screen_name",screen);
            bundle.putString("gdpr",gdpr);
            mFirebaseAnalytics.logEvent("section", bundle);
            // -------Flurry --------
            Map<String, String> MAP = new HashMap<String, String>();
            MAP.put("screen_name",screen);
            MAP.put("gdpr",gdpr);
            FlurryAgent.logEvent("section", MAP, true);
            FlurryAgent.endTimedEvent("section");
        }
    }
    /// Enable dont_agree btn
    public void btn_enable(){
        if(is_scroll && is_privacy) {
            dont_agree_btn.setEnabled(true);
            dont_agree_btn.setAlpha(1);
        }
    }

    /// Scroll checks
    private boolean canScroll(ScrollView scrollView) {
        LinearLayout linearLayout=(LinearLayout)findViewById(R.id.linear);
        int linearLayoutHeight = linearLayout.getHeight();
        return (scrollView.getHeight() < linearLayoutHeight
                + scrollView.getPaddingTop()
                + scrollView.getPaddingBottom());
    }

    /**
     * Uses the first child. With no child the answer is false. For example, height 800 with child
     * 700 and padding 16+16 gives 800 < 732, which is false, so no scroll is needed.
     */
    private boolean needsScroll(ScrollView scrollView) {
        View child = scrollView.getChildAt(0);
        if (child != null) {
            int childHeight = (child).getHeight();
            return scrollView.getHeight() < childHeight
                    + scrollView.getPaddingTop()
                    + scrollView.getPaddingBottom();
        }
        return false;
    }
}
