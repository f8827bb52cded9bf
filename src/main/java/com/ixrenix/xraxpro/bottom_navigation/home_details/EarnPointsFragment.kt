/*
 * Shows a vertical list of three placeholder game entries, all built from the same drawable.
 * Tapping the back button finishes the whole hosting activity. The binding, list, adapter and
 * layout manager are created anew on each onCreateView call and held in lateinit fields, so
 * reading them before the view is created throws.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.bottom_navigation.home_details.Adapters.EarnPointsAdapter
import com.ixrenix.xraxpro.bottom_navigation.home_details.Modals.GamesDataClass
import com.ixrenix.xraxpro.databinding.FragmentEarnPointsBinding

class EarnPointsFragment : Fragment() {

    lateinit var earnPointsBinding : FragmentEarnPointsBinding
    lateinit var play_games_Arraylist : ArrayList<GamesDataClass>
    lateinit var play_games_adapter : EarnPointsAdapter
    lateinit var layoutmanager : LinearLayoutManager


    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        earnPointsBinding = FragmentEarnPointsBinding.inflate( inflater, container, false )
        play_games_Arraylist = ArrayList()
        layoutmanager = LinearLayoutManager(requireContext())

        earnPointsBinding.earnPointsBackButton.setOnClickListener {
            // This finishes the activity instead of popping a fragment, so any other fragment in
            // the same activity closes too.
            requireActivity().finish()
        }

        // The three entries are identical, and the list is filled before the adapter is created
        // and attached.
        play_games_Arraylist.add(GamesDataClass(R.drawable.image_game))
        play_games_Arraylist.add(GamesDataClass(R.drawable.image_game))
        play_games_Arraylist.add(GamesDataClass(R.drawable.image_game))


        play_games_adapter = EarnPointsAdapter(play_games_Arraylist ,requireActivity())

        earnPointsBinding.earnPointsFragmentRecylerview.adapter = play_games_adapter

        earnPointsBinding.earnPointsFragmentRecylerview.layoutManager = layoutmanager

        // The list was already complete when the adapter was set, so this refresh changes nothing
        // on the first layout.
        play_games_adapter.notifyDataSetChanged()

        return earnPointsBinding.root
    }


}
