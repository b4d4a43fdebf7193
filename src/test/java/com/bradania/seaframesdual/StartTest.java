/*
 * Robolectric tests of the launch path. The launcher intent builds StartActivity, which starts
 * either PrivacyPolicy or FrameGallery and then finishes, depending on the "firstTime" flag in the
 * "first_time" shared preferences. The second test clicks the agree button, checks that the flag
 * is stored as false, and relaunches to see the gallery opened directly. texts walks the visible
 * view tree so the first test can print the consent screen's text.
 */
package com.bradania.seaframesdual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher intent as a first-time user: StartActivity opens the consent screen and finishes. */
    @Test
    public void firstLaunchShowsTheConsentScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the package manager, so StartActivity receives the
        // same intent a real launcher would send.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start and resume, so by the time it returns StartActivity has
        // already started its next screen.
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // getNextStartedActivity removes the recorded intent, so a later call in the same test
        // sees only intents started after this one.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // visible() attaches and shows the window, so the decor view walked below holds the
        // inflated layout.
        Activity policy = Robolectric.buildActivity(PrivacyPolicy.class, next).setup().visible().get();
        StringBuilder shown = new StringBuilder();
        // The collected text is only printed, not asserted.
        texts(policy.getWindow().getDecorView(), shown);
        System.out.println("First screen: " + policy.getClass().getSimpleName() + shown);
    }

    /** Agree on the consent screen: it stores the answer and opens the gallery; later launches go straight there. */
    @Test
    public void afterAgreeingTheLauncherOpensTheGallery() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        Activity policy = Robolectric.buildActivity(PrivacyPolicy.class, shadowOf(start).getNextStartedActivity()).setup().get();
        policy.findViewById(R.id.agree).performClick();
        // The default of true means a missing key reads as a first launch, so getting false proves
        // the agree click wrote the flag.
        assertFalse(context.getSharedPreferences("first_time", Context.MODE_PRIVATE).getBoolean("firstTime", true));
        assertEquals(FrameGallery.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(policy.isFinishing());

        // A new StartActivity in the same application reads the flag stored above, which is why
        // the second launch goes straight to the gallery.
        start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        assertEquals(FrameGallery.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    /**
     * Depth-first walk that skips any view not VISIBLE together with its whole subtree. Each
     * TextView, including subclasses such as Button, adds its text on its own indented line in
     * brackets; a button reading "Agree" appends "\n  [Agree]".
     */
    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append("\n  [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
