/*
 * Inflates its layout through ActivityTermsAndConditionsBinding and sets the root as content. The
 * binding is not kept, so no views are read afterwards.
 */
package com.ixrenix.xraxpro.bottom_navigation.settings_details

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixrenix.xraxpro.databinding.ActivityTermsAndConditionsBinding

/**
 * Shows the terms and conditions text; Back closes it.
 */
class TermsAndConditionsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityTermsAndConditionsBinding.inflate(layoutInflater).root)
    }
}
