// Stand-in for the Facebook Audience Network Ad: the ad handed to the listeners.
package com.facebook.ads;

public interface Ad {
}
