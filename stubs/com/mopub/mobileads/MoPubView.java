// Stand-in for the MoPub SDK: no ad network can be reached here, so it answers as a device that gets
// an ad every time.
package com.mopub.mobileads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A banner: a plain solid box 50 dp high, as wide as its parent. */
public class MoPubView extends FrameLayout {
    public enum MoPubAdSize { MATCH_VIEW }

    public MoPubView(Context context) {
        super(context);
        setBackgroundColor(0xFF6A1B9A);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(MoPubAdSize adSize) {
    }

    /** The box already shows; no listener is set on it here. */
    public void loadAd(MoPubAdSize adSize) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
