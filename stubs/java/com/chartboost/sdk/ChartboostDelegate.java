// Stand-in for the Chartboost SDK's ChartboostDelegate (not the real SDK).
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didCompleteRewardedVideo(String location, int reward) { }
}
