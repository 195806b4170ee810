// Stand-in for Google Mobile Ads (AdMob): no ad network can be reached here, so it answers as a device
// that gets an ad every time.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A banner: a plain solid box of its size. */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF2E7D32);
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (adSize.width * density);
        setLayoutParams(new ViewGroup.LayoutParams(width, (int) (adSize.height * density)));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports the ad loaded later on the main thread, to the listener set by then. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
