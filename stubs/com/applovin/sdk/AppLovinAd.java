// Stand-in for the AppLovin SDK's AppLovinAd: the ad handed to the display listener.
package com.applovin.sdk;

public interface AppLovinAd {
}
