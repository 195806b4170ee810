// Stand-in for the IronSource mediation SDK: no ad network can be reached here, so it answers as a
// device that gets an ad every time.
package com.ironsource.mediationsdk;

/** A banner height in dp. */
public class ISBannerSize {
    public static final ISBannerSize SMART = new ISBannerSize(50);
    public static final ISBannerSize RECTANGLE = new ISBannerSize(250);

    final int height;

    private ISBannerSize(int height) {
        this.height = height;
    }
}
