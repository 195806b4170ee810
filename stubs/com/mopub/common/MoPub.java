// Stand-in for the MoPub SDK: no ad network can be reached here, so it answers as a device that gets
// an ad every time.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    /** Reports initialisation finished later on the main thread. */
    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }
}
