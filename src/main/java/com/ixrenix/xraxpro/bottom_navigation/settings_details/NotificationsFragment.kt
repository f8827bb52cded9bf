/*
 * Inflates the notifications screen through view binding, starts an empty notifications list, and
 * wires the back button to close the whole host activity instead of popping only this fragment.
 */
package com.ixrenix.xraxpro.bottom_navigation.settings_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrenix.xraxpro.bottom_navigation.settings_details.Modals.NotificationsDataClass
import com.ixrenix.xraxpro.databinding.FragmentNotificationsBinding
import java.util.ArrayList

class NotificationsFragment : Fragment() {
    lateinit var notificationsBinding: FragmentNotificationsBinding
    lateinit var layoutmanager: LinearLayoutManager
    lateinit var notifications_Arraylist : ArrayList<NotificationsDataClass>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        notificationsBinding = FragmentNotificationsBinding.inflate(inflater, container, false)


    // Initialize your ArrayList
        notifications_Arraylist = ArrayList()


        // finish() ends the activity that hosts this fragment, so the fragment goes with it;
        // requireActivity() throws if the fragment is no longer attached when the click arrives.
        notificationsBinding.notificationsBackButton.setOnClickListener {
            requireActivity().finish()
        }

        return notificationsBinding.root
    }

}
