// Stand-in for Meta Audience Network: no ad network can be reached here, so it answers as a device
// that gets an ad every time.
package com.facebook.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A banner: a plain solid box of its height, as wide as its parent. */
public class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setBackgroundColor(0xFF1565C0);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (adSize.height * getResources().getDisplayMetrics().density)));
    }

    /** The box already shows; no listener is set on it here. */
    public void loadAd() {
    }
}
