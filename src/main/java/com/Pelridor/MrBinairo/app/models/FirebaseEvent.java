/*
 * Logs share actions to Firebase Analytics as SELECT_CONTENT events, with the share id as the item
 * id and "Share" as the content type. getInstance creates the single instance on its first call
 * and returns it after that. SendShareEvent reads the static MyApplication.mFirebaseAnalytics,
 * which must already be set.
 */
package com.Pelridor.MrBinairo.app.models;

import android.os.Bundle;

import com.Pelridor.MrBinairo.app.MyApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEvent {

    private static FirebaseEvent sInstance = null;

    private static final String SHARE_CONTENT_TYPE = "Share";
    /**
     * Pass one of these two ids as shareID to tell where the share started.
     */
    public static final String SHARE_AFTER_WIN = "share_win";
    public static final String SHARE_ABOUT = "share_help";

    public static FirebaseEvent getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseEvent();
        }
        return sInstance;
    }

    public void SendShareEvent(String shareID) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, shareID);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, SHARE_CONTENT_TYPE);
        MyApplication.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

}
