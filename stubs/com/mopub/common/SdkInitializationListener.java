// Stand-in for the MoPub SDK: no ad network can be reached here, so it answers as a device that gets
// an ad every time.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
