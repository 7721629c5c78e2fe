package com.calnotra.vidmate.free.videodownloader.statussaver.utility;

import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public class AppUtils {

    /** Called before setContentView: the screen's Toolbar is its action bar, so the window has none. */
    public static void prepareActivity(AppCompatActivity activity) {
        // This must come before setContentView, because requesting a window feature after content
        // is added throws.
        activity.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
