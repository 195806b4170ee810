// Stand-in for the AppLovin MAX SDK: no ad network can be reached here, so it answers as a device that
// gets an ad every time.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
