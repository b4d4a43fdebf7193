// Stand-in for the Vungle SDK's VunglePub (not the real SDK): no ad is ever playable.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    private EventListener listener;

    public static VunglePub getInstance() { return INSTANCE; }

    public void init(Context context, String appId) { }

    public void setEventListeners(EventListener eventListener) { listener = eventListener; }

    public void clearEventListeners() { listener = null; }

    /** The listener the app handed in (null once cleared), kept for tests. */
    public EventListener getListener() { return listener; }

    public boolean isAdPlayable() { return false; }

    public void playAd() { }

    public void onPause() { }
}
