// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: a plain strip that keeps
// what the app gave it and fetches or shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private AdSize adSize;
    private String adUnitId;
    private AdRequest request;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding(0, 16, 0, 16);
        setText("Ad banner");
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public void destroy() {
        destroyed = true;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdRequest getRequest() {
        return request;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
