// Stand-in for the Facebook Audience Network AdError: the stand-in ads never fail, so nothing makes one.
package com.facebook.ads;

public class AdError {
}
