// Stand-in for the IronSource mediation SDK: no ad network can be reached here, so it answers as a
// device that gets an ad every time.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

/** A banner: a plain solid box at least as high as its size. */
public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        setBackgroundColor(0xFFEF6C00);
        setMinimumHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
