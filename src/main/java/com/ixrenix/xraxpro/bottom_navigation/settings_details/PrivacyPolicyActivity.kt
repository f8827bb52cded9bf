/*
 * Sets the activity_privacy_policy layout as content in onCreate and keeps no state, so nothing
 * needs restoring after recreation.
 */
package com.ixrenix.xraxpro.bottom_navigation.settings_details

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixrenix.xraxpro.R

/**
 * Shows the privacy policy text of layout activity_privacy_policy; Back closes it.
 */
class PrivacyPolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
    }
}
