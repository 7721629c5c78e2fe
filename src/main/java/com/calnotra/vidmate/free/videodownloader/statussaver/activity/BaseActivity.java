/*
 * Common AppCompat base for the app's screens; it adds no behaviour of its own.
 */
package com.calnotra.vidmate.free.videodownloader.statussaver.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
