/*
 * Loads the announcement list once, when the view model is built, and exposes it together with a
 * loading flag as read-only state flows. Each emission from the repository replaces the whole
 * list, and an error coming from upstream leaves it empty.
 */
package com.ixrenix.xraxpro.bottom_navigation.announcements

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class AnnouncementsViewModel: ViewModel (){
    private val repository = AnnouncementsRepository()
    private val _announcements = MutableStateFlow<List<Announcement>>(emptyList())
    val announcements: StateFlow<List<Announcement>> get() = _announcements

    private val _isLoading = MutableStateFlow(true) // Start with loading = true
    val isLoading: StateFlow<Boolean> get() = _isLoading

    init {
        // Fetching starts in init, so the request runs as soon as the view model is created,
        // before any screen collects the flows.
        fetchAnnouncements()
    }

    private fun fetchAnnouncements() {
        // Collection runs in viewModelScope, so it is cancelled when the view model is cleared;
        // onCompletion also runs on cancellation and turns the loading flag off.
        viewModelScope.launch {
            repository.getAnnouncements()
                .onStart { _isLoading.value = true } // Set loading to true when starting
                .catch {
                    // Handle errors and stop loading
                    _announcements.value = emptyList()
                    // catch only sees errors thrown upstream of it, not inside collect. Because it
                    // swallows the error, onCompletion then runs as a normal completion and sets
                    // the flag to false again.
                    _isLoading.value = false
                }
                .onCompletion { _isLoading.value = false } // Stop loading when collection ends
                .collect { list ->
                    _announcements.value = list
                }
        }
    }

}
