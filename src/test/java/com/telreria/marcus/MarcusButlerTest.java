/*
 * Checks MarcusButler under Robolectric: on start the banner sits above the web page, the ad and
 * image SDKs are set up, and destroying the activity tears down the banner and notification 1. It
 * also calls the page's SoundCloud and AdBuddiz plugins through the web view's plugin manager.
 * JUnit builds a new instance for each test, so every test gets a fresh, fully set-up activity
 * from the field initialisers.
 */
package com.telreria.marcus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.AdView;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.telreria.marcus.utils.SystemUtils;

import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MarcusButlerTest {

    private final ActivityController<MarcusButler> controller = Robolectric.buildActivity(MarcusButler.class).setup();
    private final MarcusButler activity = controller.get();
    private final CordovaWebView webView = activity.findViewById(100);

    @After
    public void tearDown() {
        // Some tests destroy the activity themselves, and this avoids destroying it twice.
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
    }

    @Test
    public void startShowsTheBannerAboveThePageAndSetsUpTheSdks() {
        shadowOf(Looper.getMainLooper()).idle();
        // The banner is the first child of the web view's parent, so it is laid out above the
        // page.
        AdView banner = (AdView) ((android.view.ViewGroup) webView.getParent()).getChildAt(0);
        assertNotNull(banner.getRequest());
        assertEquals("YOUR_AD_UNIT_ID", banner.getAdUnitId());
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(SystemUtils.IMAGELOADER.isInited());
        assertEquals("YOUR_PUBLISHER_KEY", AdBuddiz.getPublisherKey());
        assertSame(activity, AdBuddiz.getCachedOn());

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a notification with MusicService's id so that the later check shows the activity's
        // destruction cancels it.
        nm.notify(1, new Notification());
        controller.destroy();
        assertTrue(banner.isDestroyed());
        assertNull(shadowOf(nm).getNotification(1));
    }

    @Test
    public void musicButtonOpensTheTrackList() {
        // Calls the plugin as the page's script bridge would, by service name, action, callback id
        // and an empty JSON argument array.
        webView.pluginManager.exec("SoundCloud", "open", "cb1", "[]");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoundCloudList.class.getName(), started.getComponent().getClassName());
        // The list opens with the same slide_in animation that SoundCloudList uses for its own
        // transition.
        assertEquals(R.anim.slide_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void adButtonShowsAnAd() {
        webView.pluginManager.exec("AdBuddiz", "show", "cb2", "[]");
        assertSame(activity, AdBuddiz.getShownOn());
    }
}
