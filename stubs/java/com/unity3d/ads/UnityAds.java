// Stand-in for the Unity Ads SDK (not the real SDK): no placement is ever ready.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum FinishState { COMPLETED, SKIPPED }

    public enum UnityAdsError { }

    private static IUnityAdsListener listener;

    private UnityAds() { }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    /** The listener the app handed in, kept for tests. */
    public static IUnityAdsListener getListener() { return listener; }

    public static boolean isReady(String placementId) { return false; }

    public static void show(Activity activity, String placementId) { }
}
