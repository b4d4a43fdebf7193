package com.bradania.seaframesdual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** "Don't agree" on the consent screen, opened from the launcher as a first-time user. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A browser, so the policy link resolves as on a phone. */
    @Before
    public void browser() {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, filter);
    }

    private PrivacyPolicy consentScreen() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        return Robolectric.buildActivity(PrivacyPolicy.class, shadowOf(start).getNextStartedActivity()).setup().visible().get();
    }

    /** On a short screen the text must be scrolled to its end as well as the policy opened. */
    @Test
    @Config(qualifiers = "w320dp-h160dp")
    public void dontAgreeWaitsForTheEndOfTheTextAndThePolicy() {
        PrivacyPolicy policy = consentScreen();
        View dontAgree = policy.findViewById(R.id.dont_agree);
        assertFalse(dontAgree.isEnabled());

        policy.findViewById(R.id.privay_policy).performClick();
        Intent link = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://privacy-policy.example", link.getDataString());
        assertFalse(dontAgree.isEnabled());

        ScrollView scroll = policy.findViewById(R.id.scroll_view);
        scroll.fullScroll(View.FOCUS_DOWN);
        // The next frame's draw tells the observers of the scroll; Robolectric has no surface to draw on.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertTrue(dontAgree.isEnabled());

        shadowOf(dontAgree).checkedPerformClick();
        assertTrue(context.getSharedPreferences("first_time", Context.MODE_PRIVATE).getBoolean("firstTime", false));
        assertTrue(policy.isFinishing());
    }

    /** Where the text fits, opening the policy is enough. */
    @Test
    public void textThatFitsNeedsOnlyThePolicy() {
        PrivacyPolicy policy = consentScreen();
        assertFalse(policy.findViewById(R.id.dont_agree).isEnabled());
        policy.findViewById(R.id.privay_policy).performClick();
        assertTrue(policy.findViewById(R.id.dont_agree).isEnabled());
    }
}
