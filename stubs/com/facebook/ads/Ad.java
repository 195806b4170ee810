// Stand-in for Meta Audience Network: no ad network can be reached here, so it answers as a device
// that gets an ad every time.
package com.facebook.ads;

public interface Ad {
}
