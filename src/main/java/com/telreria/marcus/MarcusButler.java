/*
 * Runs the Cordova web app as the main activity, adds an AdMob smart banner to its layout, loads
 * the configured start URL and sets up process-wide helpers. onCreate lets init build the Cordova
 * layout before the banner is inserted into root. It then configures the global image loader in
 * SystemUtils once and pre-caches AdBuddiz ads. onDestroy destroys the banner and cancels the
 * notification that uses MusicService.NOTIFICATION_ID.
 */
package com.telreria.marcus;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.telreria.marcus.services.MusicService;
import com.telreria.marcus.utils.SystemUtils;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;

public class MarcusButler extends CordovaActivity {

    // AdMob Ad unit ID
    private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    // An ad
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup an ad
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(MY_AD_UNIT_ID);

        // Must come before root.addView below, because the banner is inserted into the layout that
        // init sets up.
        super.init();

        // Add the AdView to the view hierarchy
        // Index 0 places the banner before the web view in the layout.
        root.addView(adView, 0);

        // Request an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        super.loadUrl(Config.getStartUrl());
        
        //UIL
        if (SystemUtils.IMAGELOADER == null) {
            initImageLoader();
        }
        
        //AdBuddizz 
        AdBuddiz.setPublisherKey("YOUR_PUBLISHER_KEY");
		AdBuddiz.cacheAds(this); 
		
		 // Remote debugging of WebView contents exists only from KitKat, so the version check
		 // guards this static call on older devices.
		 if (BuildConfig.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		    WebView.setWebContentsDebuggingEnabled(true);
		 }

    }

    @Override
    public void onDestroy() {
        // Destroy an AdView before it's GC'd
        if (adView != null) {
            adView.destroy();
        }

        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(MusicService.NOTIFICATION_ID);

        super.onDestroy();
    }

    /**
     * Configures the shared ImageLoader. Items with no URL show the marcus_butler_photo drawable,
     * and images are cached both in memory and on disk. The memory LRU cache is capped at 2 * 1024
     * * 1024 = 2,097,152 bytes and keeps one size per image. The disk cache holds at most 50 MiB
     * and 100 files, with images saved at up to 480x800 as PNG at quality 75.
     */
    private void initImageLoader() {
        SystemUtils.IMAGELOADER = ImageLoader.getInstance();

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.marcus_butler_photo).cacheInMemory().cacheOnDisc().build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .discCacheExtraOptions(480, 800, Bitmap.CompressFormat.PNG, 75).denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100).defaultDisplayImageOptions(defaultOptions).build();

        SystemUtils.IMAGELOADER.init(config);
    }

}
