// Stand-in for the StartApp SDK's VideoListener: told when the rewarded video has been watched.
package com.startapp.android.publish.adsCommon;

public interface VideoListener {
    void onVideoCompleted();
}
