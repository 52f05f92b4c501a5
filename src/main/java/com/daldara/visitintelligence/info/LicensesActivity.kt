/*
 * Fills the licenses screen with a single string resource.
 */
package com.daldara.visitintelligence.info

import android.os.Bundle
import android.widget.TextView
import com.daldara.visitintelligence.FixedOrientationActivity
import com.daldara.visitintelligence.R

/**
 * The libraries the app uses, and their licences.
 */
class LicensesActivity : FixedOrientationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_licenses)
        // setText with a resource id loads the string from resources; the !! throws if the layout
        // has no licenses_text view.
        findViewById<TextView>(R.id.licenses_text)!!.setText(R.string.licenses_text)
    }
}
