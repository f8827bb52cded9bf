/*
 * Shows announcements from a view model in a vertical list and switches between a status text and
 * that list. Two coroutines tied to the view lifecycle collect the announcement list and the
 * loading flag: the first fills the adapter and reveals the list once it is non-empty, and the
 * second picks between a loading message, an empty message and the list. A connectivity check
 * decides whether "Loading ..." stays up. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.ixrenix.xraxpro.bottom_navigation

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrenix.xraxpro.bottom_navigation.announcements.AnnouncementsAdapter
import com.ixrenix.xraxpro.bottom_navigation.announcements.AnnouncementsViewModel
import com.ixrenix.xraxpro.databinding.FragmentAnnouncementsBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AnnouncementsFragment : Fragment() {

    private var _binding: FragmentAnnouncementsBinding? = null
    /**
     * Non-null accessor that throws if read before onCreateView or after onDestroyView, so touch
     * it only while the view exists.
     */
    val binding get() = _binding!!
    /**
     * Assigned in onViewCreated before either collector starts, since both call into it.
     */
    lateinit var adapter : AnnouncementsAdapter

    // Obtain the ViewModel
    val viewModel : AnnouncementsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentAnnouncementsBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize an empty adapter with an empty list
        adapter = AnnouncementsAdapter(emptyList())
        binding.anouncmentsFragmentRecyclerview.layoutManager = LinearLayoutManager(requireContext())
        binding.anouncmentsFragmentRecyclerview.adapter = adapter

        // Observe the announcements flow from the ViewModel
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns, so
            // the UI is not updated while stopped or after the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.announcements.collect { announcements ->
                    // Update the adapter's data source when announcements are fetched
                    adapter.updateData(announcements)

                    // An empty list leaves visibility unchanged; the loading collector decides
                    // what to show then.
                    if(announcements.isNotEmpty()){
                        binding.loadingTextView.visibility = View.GONE
                        binding.anouncmentsFragmentRecyclerview.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Observe the loading state from the ViewModel
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels handling of an older value as soon as a newer one arrives.
                viewModel.isLoading.collectLatest { isLoading ->
                    if (isLoading) {
                        // Still loading without a network: keep the loading text shown
                        if (!isNetworkAvailable(requireContext())) {
                            binding.loadingTextView.visibility = View.VISIBLE
                            binding.anouncmentsFragmentRecyclerview.visibility = View.GONE
                            // When online, control falls through, so with isLoading true and 0
                            // items the empty message appears.
                            return@collectLatest
                        }
                    }
                    // Reads the adapter's count rather than the flow, so the result depends on
                    // what the other collector has already delivered.
                    if (adapter.itemCount == 0) {
                        // If there are no announcements, show "No announcements available."
                        binding.loadingTextView.text = "No announcements available."
                        binding.loadingTextView.visibility = View.VISIBLE
                    } else {
                        // Hide loading text if announcements exist
                        binding.loadingTextView.visibility = View.GONE
                        binding.anouncmentsFragmentRecyclerview.visibility = View.VISIBLE
                    }
                }
            }
        }

        val context = requireContext()
        // The collectors wait for STARTED, which follows onViewCreated, so this runs before any
        // data reaches the adapter.
        if (!isNetworkAvailable(context)) {
            // Initial state: Show "Loading ..." if no data and network is unavailable
            if (adapter.itemCount == 0) {
                binding.loadingTextView.text = "Loading ..."
                binding.loadingTextView.visibility = View.VISIBLE
                binding.anouncmentsFragmentRecyclerview.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding stops it holding the
        // destroyed view hierarchy.
        _binding = null

    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No default network means offline.
        val network = connectivityManager.activeNetwork ?: return false
        val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false

        // Only cellular, Wi-Fi or Ethernet count; any other transport alone gives false.
        return activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}
