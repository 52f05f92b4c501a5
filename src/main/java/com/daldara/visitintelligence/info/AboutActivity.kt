/*
 * Shows the about text, then a blank line, then the installed version, on a fixed-orientation
 * screen.
 */
package com.daldara.visitintelligence.info

import android.os.Bundle
import android.widget.TextView
import com.daldara.visitintelligence.FixedOrientationActivity
import com.daldara.visitintelligence.R

/**
 * What the app is, and its version.
 */
class AboutActivity : FixedOrientationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        // The package manager reports the versionName of this installed package, so the text
        // always matches the build that is running.
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.about_text)!!.text =
            getString(R.string.about_text) + "\n\n" + getString(R.string.about_version, version)
    }
}
