// Stand-in for the AdBuddiz SDK, which no reachable registry serves: it keeps the publisher key and the
// activities it cached and showed ads on, and shows no ad.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public final class AdBuddiz {

    private static String publisherKey;
    private static Activity cachedOn;
    private static Activity shownOn;

    private AdBuddiz() {
    }

    public static void setPublisherKey(String key) {
        publisherKey = key;
    }

    public static void cacheAds(Activity activity) {
        cachedOn = activity;
    }

    public static void showAd(Activity activity) {
        shownOn = activity;
    }

    public static String getPublisherKey() {
        return publisherKey;
    }

    public static Activity getCachedOn() {
        return cachedOn;
    }

    public static Activity getShownOn() {
        return shownOn;
    }
}
