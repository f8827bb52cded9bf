/*
 * Creates a fresh fragment for each of four positions when ViewPager2 asks; FragmentStateAdapter
 * keeps and restores them through the given FragmentManager and lifecycle.
 */
package com.ixrenix.xraxpro.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixrenix.xraxpro.bottom_navigation.AnnouncementsFragment
import com.ixrenix.xraxpro.bottom_navigation.HomeFragment
import com.ixrenix.xraxpro.bottom_navigation.SettingsFragment
import com.ixrenix.xraxpro.bottom_navigation.TasksFragment

/**
 * MainActivity's four pages, in the order of the bottom_nav_menu items.
 */
class PagerFragmentAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = 4

    /**
     * Any position from 3 on yields SettingsFragment; getItemCount keeps positions within 0 to 3.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> HomeFragment()
        1 -> TasksFragment()
        2 -> AnnouncementsFragment()
        else -> SettingsFragment()
    }
}
