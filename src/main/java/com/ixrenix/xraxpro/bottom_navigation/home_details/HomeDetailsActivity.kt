/*
 * Hosts one detail screen, chosen by a string route passed in the launch intent under the key
 * my_data. On first creation the route is mapped to a fragment, which replaces the container's
 * content. After recreation the fragment restored by the fragment manager is reused and the intent
 * is not read again. A route that matches none of the four handled cases throws an exception.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.bottom_navigation.home_details.Modals.HomeNavigatingPaths
import com.ixrenix.xraxpro.databinding.ActivityHomeDetailsBinding

class HomeDetailsActivity : AppCompatActivity() {
    private lateinit var binding : ActivityHomeDetailsBinding

    private val viewModel: HomeDetailsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must hold one of the HomeNavigatingPaths routes. If the extra is missing, the container
        // stays empty. After recreation the fragment the system restored is kept.
        val receivedData = intent.getStringExtra("my_data")

        if (receivedData != null && savedInstanceState == null) {
            loadFragment(receivedData)
        }
    }

    /**
     * The only caller is onCreate on first creation, so the replace always targets an empty
     * container.
     */
    private fun loadFragment(fragmentId: String) {
        Log.d("HomeDetailsActivity", "Observed fragmentId: $fragmentId")
        // Matching compares route strings exactly; for example, the ClaimReward route opens
        // ReferralsFragment. Any other string raises IllegalArgumentException, which propagates
        // out of onCreate.
        val fragment = when (fragmentId) {
            HomeNavigatingPaths.InviteFriends.route -> InviteFriendsFragment()
            HomeNavigatingPaths.SharePoints.route -> SharePointsFragment()
            HomeNavigatingPaths.EarnPoints.route-> EarnPointsFragment()
            HomeNavigatingPaths.ClaimReward.route -> ReferralsFragment()
            else -> throw IllegalArgumentException("Invalid fragment ID: $fragmentId")
        }

        // Nothing is added to the back stack.
        supportFragmentManager.beginTransaction()
            .replace(R.id.homeDetails_fragContainer, fragment)
            .commit()
    }
}
