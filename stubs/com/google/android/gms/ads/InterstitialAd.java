// Stand-in for Google's Mobile Ads SDK, which no registry here serves: only the members that the
// app calls. There is no ad server, so no ad is ever loaded and isLoaded() answers false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    /**
     * This ignores the request and never fetches anything, unlike the real SDK, which requests an
     * ad and reports whether it loaded.
     */
    public void loadAd(AdRequest request)
    {
    }

    public boolean isLoaded()
    {
        return false;
    }

    public void show()
    {
    }
}
