// Stand-in for Google Mobile Ads (AdMob): no ad network can be reached here, so it answers as a device
// that gets an ad every time.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
