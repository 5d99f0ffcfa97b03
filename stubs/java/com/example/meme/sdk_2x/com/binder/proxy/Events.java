/*
 * Stand-in for the ad SDK's Events class (stubs/): the real SDK can't be had here and ads are not
 * rebuilt, so showing an ad shows nothing.
 */
package com.example.meme.sdk_2x.com.binder.proxy;

import android.app.Activity;

public final class Events {
    private Events() {
    }

    /** Would load and show the ad of the given placement over the activity; shows nothing. */
    public static void loadAndShowAds(String placement, Activity activity) {
    }
}
