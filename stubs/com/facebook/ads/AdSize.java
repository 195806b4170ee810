// Stand-in for Meta Audience Network: no ad network can be reached here, so it answers as a device
// that gets an ad every time.
package com.facebook.ads;

/** A banner height in dp; the width fills the parent. */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
