package com.ixrenix.xraxpro

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.ixrenix.xraxpro.adapter.PagerFragmentAdapter
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.viewModels.DailyTaskViewModel
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.viewModels.FixedTaskViewModel
import com.ixrenix.xraxpro.databinding.ActivityMainBinding
import com.ixrenix.xraxpro.top_navigation.TopNavigationActivity
import com.ixrenix.xraxpro.top_navigation.TopNavigationPaths
import com.ixrenix.xraxpro.viewModel.HomeViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Hosts the four main pages in a ViewPager2 kept in step with the bottom navigation bar and the
 * top bar title and logo.
 */
class MainActivity : AppCompatActivity() {

    lateinit var mainBinding: ActivityMainBinding
    private val viewModel by viewModels<HomeViewModel>()
    private val dailyTaskViewModel: DailyTaskViewModel by viewModels()
    private val fixedTaskViewModel: FixedTaskViewModel by viewModels()

    //    Fragment Data:
    lateinit var viewPager: ViewPager2
    lateinit var bottomBar: BottomNavigationView

    //    Top Bar Data
    private val fragmentTitles = arrayOf(
        "Home",
        "Tasks",
        "Announcements",
        "Settings"
    )
    /**
     * Parallel to fragmentTitles by index; only Home uses its own logo.
     */
    private val logo = arrayOf(
        R.drawable.logo_xrax_home,
        R.drawable.logo_xrax,
        R.drawable.logo_xrax,
        R.drawable.logo_xrax
    )

    // Launcher for requesting notification permission.
    // It handles the result of the permission request.
    private val requestNotificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            Toast.makeText(this, "Notification permission granted!", Toast.LENGTH_SHORT).show()
            // Execute the pending transaction callback if provided
            onTransactionPermissionGranted?.invoke()
        } else {
            // Permission denied. Check if "Don't ask again" was selected.
            // shouldShowRequestPermissionRationale will return false if the user
            // denied the permission and selected "Don't ask again".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // User denied permanently, show dialog to guide to settings.
                showSettingsDialogForNotificationPermission()
            } else {
                Toast.makeText(this, "Notification permission denied. You might miss important updates.", Toast.LENGTH_LONG).show()
            }
            // Execute the pending transaction callback if provided
            onTransactionPermissionDenied?.invoke()
        }
        // Reset callbacks
        onTransactionPermissionGranted = null
        // The launcher is shared with askNotificationPermission, so clearing these stops a later
        // startup request from firing a transaction caller's callbacks.
        onTransactionPermissionDenied = null
    }

    // Keep track of callbacks for permission results
    private var onTransactionPermissionGranted: (() -> Unit)? = null
    /**
     * These hold only one pending pair and are null when the request came from
     * askNotificationPermission, so the launcher's invoke calls then do nothing.
     */
    private var onTransactionPermissionDenied: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize View Binding for the activity's layout.
        mainBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(mainBinding.root)

        // Signal to the Application that MainActivity is ready for network dialogs.
        (application as CoinXRAXApplication).setAppReadyForNetworkDialogs(true)

        // This runs on every onCreate, so the prompt can reappear after recreation while the
        // permission is still missing.
        askNotificationPermission()
        // The topic subscription does not depend on the permission result.
        FirebaseMessaging.getInstance().subscribeToTopic("news")

        viewPager = mainBinding.mainContainerViewPager
        bottomBar = mainBinding.mainBottomBarBottomNavigationView

        // Initialize the ViewPager2 adapter.
        val adapter = PagerFragmentAdapter(supportFragmentManager, lifecycle)
        viewPager.adapter = adapter
        // With the four pages the adapter supplies, the limit is 3, so every other page stays
        // attached and keeps its state while switching tabs. ViewPager2 rejects a limit of 0, so
        // the adapter must supply at least two pages.
        viewPager.offscreenPageLimit = adapter.itemCount - 1

        // Set up listener for bottom navigation item selection to switch ViewPager pages.
        bottomBar.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.miHome -> viewPager.setCurrentItem(0, true)
                R.id.miTasks -> viewPager.setCurrentItem(1, true)
                R.id.miAnnouncements -> viewPager.setCurrentItem(2, true)
                R.id.miSettings -> viewPager.setCurrentItem(3, true)
            }
            // Returning true lets the bottom bar show the tapped item as selected.
            true
        }

        // Register callback for ViewPager page changes to update UI elements.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // This also runs after swipes, so the bottom bar, title, logo and app bar colour
            // follow the page however it was reached.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Update the selected item in the BottomNavigationView.
                val menu = bottomBar.menu
                // One position indexes the menu, fragmentTitles and logo, and the item listener maps menu ids
                // to the same indices. All four must keep the adapter's page order and count, or
                // this throws out of bounds.
                menu.getItem(position).isChecked = true

                mainBinding.mainTitleAppbarTextView.text = fragmentTitles[position]
                mainBinding.mainLogoImageView.setImageResource(logo[position])

                updateAppBarColor(position)
            }
        })

        // Set up custom back press callback for ViewPager navigation.
        setPagerBackPress()

        mainBinding.mainProfileCardView.setOnClickListener{
            val intent = Intent(this, TopNavigationActivity::class.java)
            intent.putExtra("nav_data", TopNavigationPaths.Profile.route)
            startActivity(intent)
        }

        mainBinding.mainNotificCardView.setOnClickListener{
            val intent = Intent(this, TopNavigationActivity::class.java)
            intent.putExtra("nav_data", TopNavigationPaths.Notification.route)
            startActivity(intent)
        }
    }


    // This uses ContextCompat.checkSelfPermission to verify the current status and
    // shouldShowRequestPermissionRationale to determine whether to show a rationale.
    private fun askNotificationPermission() {
        // This code block only applies to Android 13 (API level 33) and above,
        // as POST_NOTIFICATIONS runtime permission was introduced in Android 13.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                // Permission is not granted. Now check if we should show a rationale.
                // shouldShowRequestPermissionRationale returns true if the user has previously
                // denied the permission but has not selected "Don't ask again".
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // Show an educational UI to the user explaining why the permission is needed.
                    showNotificationRationaleDialog()
                } else {
                    // Directly ask for the permission.
                    requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
        // For devices running Android versions older than 13 (API < 33),
        // notification permission is granted by default when the app is installed,
        // so no runtime permission request is necessary.
    }


    /**
     * Runs onPermissionGranted synchronously when the permission is already held or the API is
     * below 33. Otherwise the result arrives later through the launcher or the rationale dialog. A
     * second call before a result replaces the first caller's callbacks.
     */
    fun requestTransactionNotificationPermission(onPermissionGranted: () -> Unit, onPermissionDenied: () -> Unit) {
            // These are stored before any launch because the launcher callback reads them, not the
            // parameters.
            this.onTransactionPermissionGranted = onPermissionGranted
            this.onTransactionPermissionDenied = onPermissionDenied

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                    // Permission already granted
                    onPermissionGranted()
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // Should show rationale (previously denied, "Don't ask again" not selected)
                    showNotificationRationaleDialogForTransaction()
                } else {
                    // First time asking or "Don't ask again" was selected previously
                    requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            } else { // Below Android 13, permission is granted by default
                onPermissionGranted()
            }
        }

    /**
     * Shown when the user denied once without choosing "Don't ask again". Being non-cancelable
     * forces a button choice, and only "Enable" re-launches the system request.
     */
    private fun showNotificationRationaleDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle("Enable Notifications")
            .setMessage("Xrax uses notifications to keep you updated on important activities like transactions, mining progress, and daily rewards. Please enable them to get the best experience.")
            .setPositiveButton("Enable") { dialog, _ ->
                // User agreed to enable notifications from this educational dialog.
                // Now we call the system permission dialog.
                requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
            .setNegativeButton("No Thanks") { dialog, _ ->
                dialog.dismiss()
                Toast.makeText(this, "Notifications are disabled. You can enable them later in settings.", Toast.LENGTH_LONG).show()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * This dialog can't be dismissed without a button, so "No Thanks" reports denial to the caller
     * here; no launcher result will follow.
     */
    private fun showNotificationRationaleDialogForTransaction() {
        MaterialAlertDialogBuilder(this)
            .setTitle("Notifications for Transactions")
            .setMessage("Enable notifications to receive real-time updates on your coin transfers and transaction status. This will help you keep track of your activity.")
            .setPositiveButton("Enable") { dialog, _ ->
                requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
            .setNegativeButton("No Thanks") { dialog, _ ->
                dialog.dismiss()
                // If user says no, we still need to inform the caller
                onTransactionPermissionDenied?.invoke()
                Toast.makeText(this, "Transaction notifications are disabled. You can enable them later in settings.", Toast.LENGTH_LONG).show()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Reached only from a denied result on API 33+ with no rationale left, meaning the system will
     * no longer show its own prompt.
     */
    private fun showSettingsDialogForNotificationPermission() {
        MaterialAlertDialogBuilder(this)
            .setTitle("Notification Permission Required")
            .setMessage("It looks like you've permanently denied notification permissions. To receive important updates, please enable notifications from the app settings.")
            .setPositiveButton("Go to Settings") { dialog, _ ->
                // Open app settings for the user to manually enable the permission.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The package URI makes the settings screen open on this app's own details
                    // page.
                    data = Uri.fromParts("package", packageName, null) // Set the data URI to the app's package name.
                }
                startActivity(intent)
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
                onTransactionPermissionDenied?.invoke() // Ensure callback is called even on cancel
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Updates the app bar color based on the current fragment.
     * For Home fragment (position 0), it sets gradient background and white title/logo.
     * For other fragments, it sets transparent background and default theme colors.
     */
    private fun updateAppBarColor(position: Int) {
        // Get the default text color for light/dark mode.
        val typedArray = obtainStyledAttributes(intArrayOf(android.R.attr.colorForeground))
        val defaultTextColor: Int
        // The TypedArray is recycled in finally so it is released even if reading the colour
        // throws.
        try {
            // Theme foreground colour, used only for the title on pages other than Home.
            defaultTextColor = typedArray.getColor(0, Color.BLACK) // Fallback to BLACK if not found
        } finally {
            typedArray.recycle()
        }

        // Only Home gets the gradient and white tint. Every other position resets both so
        // leftovers from Home don't persist.
        if (position == 0) {
            // Apply gradient background for the home screen.
            mainBinding.mainTopBarToolBar.background = ContextCompat.getDrawable(this, R.drawable.card_home_gradient_color)
            mainBinding.mainTitleAppbarTextView.setTextColor(Color.WHITE)
            // Apply white tint to the logo for contrast with the gradient.
            mainBinding.mainLogoImageView.setColorFilter(Color.WHITE)
        } else {
            // Apply transparent background for other fragments.
            mainBinding.mainTopBarToolBar.setBackgroundColor(Color.TRANSPARENT)
            // Use the dynamically determined default text color based on the theme.
            mainBinding.mainTitleAppbarTextView.setTextColor(defaultTextColor)
            // Clear color filter on the logo.
            mainBinding.mainLogoImageView.clearColorFilter()
        }
    }

    /**
     * Configures the back press behavior for the ViewPager.
     * If the current page is not the first one, pressing back navigates to the first page.
     * If on the first page, pressing back closes the activity.
     */
    fun setPagerBackPress() {
        // Tying the callback to this activity removes it when the activity is destroyed. Being
        // enabled, it always takes over back presses, so the system default never runs here.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The else branch covers Home and any index outside 1–3, so back finishes only
                // from Home.
                when (viewPager.currentItem) {
                    // If not on the first page (Home), navigate back to Home.
                    1, 2, 3 -> viewPager.setCurrentItem(0, true)
                    // If already on the first page, finish the activity.
                    else -> finish()
                }
            }
        })
    }

}
