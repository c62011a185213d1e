// Stand-in for the Facebook Audience Network AdSize: the banner size handed to AdView.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
