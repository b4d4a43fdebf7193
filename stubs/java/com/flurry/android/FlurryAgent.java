// Stand-in for the Flurry Analytics SDK (not the real SDK): events are only written to the log.
package com.flurry.android;

import android.util.Log;
import java.util.Map;

public final class FlurryAgent {
    private FlurryAgent() { }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        Log.d("FlurryAgent", "logEvent " + eventId + " " + parameters + " timed=" + timed);
    }

    public static void endTimedEvent(String eventId) {
        Log.d("FlurryAgent", "endTimedEvent " + eventId);
    }
}
