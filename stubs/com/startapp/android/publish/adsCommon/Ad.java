// Stand-in for the StartApp SDK's Ad: the ad handed to the load listener.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
