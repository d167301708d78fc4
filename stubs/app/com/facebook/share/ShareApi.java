package com.facebook.share;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.share.model.SharePhotoContent;

/**
 * Stand-in for the Facebook SDK's direct upload: there is no Facebook here, so the content is
 * taken, logged and sent nowhere.
 */
public final class ShareApi {

    private ShareApi() {
    }

    public static void share(SharePhotoContent content, FacebookCallback<?> callback) {
        Log.i("ShareApi", "photo upload taken: " + content.getPhotos().size() + " photo(s)");
    }
}
