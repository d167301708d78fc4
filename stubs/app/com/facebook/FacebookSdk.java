package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK entry point: there is no Facebook here, so there is nothing to set
 * up.
 */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
