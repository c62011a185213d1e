// Stand-in for the AppLovin SDK's AppLovinAdDisplayListener: told when the ad is shown and when it is closed.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
