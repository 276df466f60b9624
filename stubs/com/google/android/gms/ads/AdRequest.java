// Stand-in for Google's Mobile Ads SDK, which no registry here serves: only the members that the
// app calls. The request carries nothing, since there is no ad server to send it to.
package com.google.android.gms.ads;

public class AdRequest
{
    public static class Builder
    {
        public AdRequest build()
        {
            // Every request is the same empty object, while the real builder can also carry
            // settings such as keywords or test devices.
            return new AdRequest();
        }
    }
}
