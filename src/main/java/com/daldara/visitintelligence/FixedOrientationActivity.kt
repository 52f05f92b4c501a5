/*
 * Locks this activity and its subclasses to portrait when they are created.
 */
package com.daldara.visitintelligence

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities: keeps every screen in portrait.
 */
open class FixedOrientationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate, so each recreation of the activity applies it again.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
