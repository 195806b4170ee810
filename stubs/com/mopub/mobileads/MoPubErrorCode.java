// Stand-in for the MoPub SDK: no ad network can be reached here, so it answers as a device that gets
// an ad every time.
package com.mopub.mobileads;

/** Never made here: every load succeeds. */
public enum MoPubErrorCode {
}
