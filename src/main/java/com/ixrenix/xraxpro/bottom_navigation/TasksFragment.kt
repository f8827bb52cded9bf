/*
 * Hosts two task tabs and swaps the fragment shown below them. onCreateView inflates the layout
 * and calls setUpTabLayout. That method loads DailyTaskFragment at once and registers a listener
 * that replaces the container's content whenever a tab is selected. loadFragment does each swap
 * through this fragment's child fragment manager.
 */
package com.ixrenix.xraxpro.bottom_navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.DailyTaskFragment
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.FixedTaskFragment
import com.ixrenix.xraxpro.databinding.FragmentTasksBinding
import com.google.android.material.tabs.TabLayout

class TasksFragment : Fragment() {
    // ViewBinding for the fragment layout
    lateinit var tasksBinding: FragmentTasksBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout using ViewBinding
        tasksBinding = FragmentTasksBinding.inflate(inflater, container, false)

        // Setup TabLayout listener
        setUpTabLayout()

        // Return the root view of the binding
        return tasksBinding.root
    }

    private fun setUpTabLayout() {
        // Default loaded fragment
        loadFragment(DailyTaskFragment())

        // TabLayout listener
        tasksBinding.taskFragmentTablayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {

            // Position 0 shows daily tasks and position 1 fixed tasks; any other position changes
            // nothing. Each selection builds a new fragment instance.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> loadFragment(DailyTaskFragment())
                    1 -> loadFragment(FixedTaskFragment())

                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Reselecting the current tab does nothing, so its fragment is not rebuilt.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    // Method to load a fragment into the container using ViewBinding
    private fun loadFragment(fragment: Fragment) {
        // The child manager ties the tab fragments to this fragment's lifecycle rather than to the
        // activity's.
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(tasksBinding.taskTabFragContainer.id, fragment)
        // The transaction is not added to the back stack, so Back does not step through earlier
        // tabs.
        fragmentTransaction.commit()
    }
}
