/*
 * Shows a fixed menu of five settings entries in a vertical list. onCreateView inflates the layout
 * and builds the entries as icon and label pairs. It hands them, with the host activity, to
 * SettingsAdapter, then attaches that adapter and a LinearLayoutManager to the RecyclerView.
 */
package com.ixrenix.xraxpro.bottom_navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Adapters.SettingsAdapter
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.SettingsDataModal
import com.ixrenix.xraxpro.databinding.FragmentSettingsBinding

class SettingsFragment : Fragment() {
    /**
     * These lateinit fields are set only in onCreateView, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settingsTaskFragmentBinding: FragmentSettingsBinding
    lateinit var setting_data_Arraylist: ArrayList<SettingsDataModal>
    lateinit var layoutmanager : LinearLayoutManager
    lateinit var settings_adapter : SettingsAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        settingsTaskFragmentBinding = FragmentSettingsBinding.inflate(inflater,container,false)
        // A fresh list on each view creation keeps the five entries from being added twice when
        // the view is rebuilt.
        setting_data_Arraylist=ArrayList()
        layoutmanager = LinearLayoutManager(requireContext())
        // Rows appear in the order they are added, so the first row is Change Username and the
        // last is Terms & Conditions.
        setting_data_Arraylist.add(SettingsDataModal(R.drawable.icon_person_stroke,"Change Username"))
        setting_data_Arraylist.add(SettingsDataModal(R.drawable.icon_notifications,"Notification Settings"))
        setting_data_Arraylist.add(SettingsDataModal(R.drawable.icon_support,"Our Support"))
        setting_data_Arraylist.add(SettingsDataModal(R.drawable.icon_policy,"Privacy Policy"))
        setting_data_Arraylist.add(SettingsDataModal(R.drawable.icon_terms,"Terms & Conditions"))
        // requireActivity throws if the fragment is not attached, which holds during onCreateView.
        settings_adapter = SettingsAdapter(setting_data_Arraylist,requireActivity())
        settingsTaskFragmentBinding.settingsFragmentRecyclerview.adapter=settings_adapter
        settingsTaskFragmentBinding.settingsFragmentRecyclerview.layoutManager=layoutmanager
        settings_adapter.notifyDataSetChanged()


        return settingsTaskFragmentBinding.root
    }
}
