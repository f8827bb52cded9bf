/*
 * Holds the screen's transaction list as a StateFlow of Resource values that starts at Loading.
 * loadTransactions feeds it from the use case's flow, and Factory hands that use case to the view
 * model.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details.Modals

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ixrenix.xraxpro.data.model.TransactionModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TransactionViewModel(private val getTransactionsUseCase: GetTransactionsUseCase) : ViewModel() {
    private val _transactions = MutableStateFlow<Resource<List<TransactionModel>>>(Resource.Loading)
    val transactions: StateFlow<Resource<List<TransactionModel>>> = _transactions
    private var loadJob: Job? = null

    fun loadTransactions(userId: String) {
        // Cancelling first stops an earlier user's flow from overwriting the state after a new id
        // is loaded.
        loadJob?.cancel()
        loadJob = viewModelScope.launch { getTransactionsUseCase(userId).collect { _transactions.value = it } }
    }

    class Factory(private val getTransactionsUseCase: GetTransactionsUseCase) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = TransactionViewModel(getTransactionsUseCase) as T
    }
}
