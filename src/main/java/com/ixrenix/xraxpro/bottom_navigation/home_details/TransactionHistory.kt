/*
 * Shows the signed-in user's transactions. onCreate builds a repository, a use case and a view
 * model by hand, then collects the view model's transaction stream into a RecyclerView adapter. A
 * Loading state shows a shimmer in place of the list, and Success or Error hides the shimmer
 * again. Intents that arrive at creation or through onNewIntent are read for notification extras,
 * and a received transfer can raise a toast. setupRecyclerView must run before
 * observeTransactions, because the collector uses transactionAdapter.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrenix.xraxpro.bottom_navigation.home_details.Adapters.TransactionAdapter
import com.ixrenix.xraxpro.bottom_navigation.home_details.Modals.GetTransactionsUseCase
import com.ixrenix.xraxpro.bottom_navigation.home_details.Modals.Resource
import com.ixrenix.xraxpro.bottom_navigation.home_details.Modals.TransactionViewModel
import com.ixrenix.xraxpro.data.repository.TransactionsRepositoryImpl
import com.ixrenix.xraxpro.databinding.ActivityTransactionHistoryBinding
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.launch

class TransactionHistory : AppCompatActivity() {

    lateinit var binding: ActivityTransactionHistoryBinding

    // Firebase
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var firebaseDatabase: FirebaseDatabase

    // ViewModels
    private lateinit var transactionViewModel: TransactionViewModel

    // Adapter
    lateinit var transactionAdapter: TransactionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTransactionHistoryBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding.root)

        binding.transactionBackButton.setOnClickListener { finish() }

        // Pads the root view by the system bar insets so content is not drawn under the status or
        // navigation bars. It returns the insets unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Initialize Firebase
        firebaseAuth = FirebaseAuth.getInstance()
        firebaseDatabase = FirebaseDatabase.getInstance()

        // Dependencies are constructed manually here.
        val transactionsRepository: TransactionsRepository =
            TransactionsRepositoryImpl(firebaseDatabase)
        val getTransactionsUseCase = GetTransactionsUseCase(transactionsRepository)

        val viewModelFactory = TransactionViewModel.Factory(getTransactionsUseCase)
        // The factory lets ViewModelProvider build the view model with the use case. The provider
        // keeps one instance per activity across configuration changes and reuses it rather than
        // calling the factory again.
        transactionViewModel = ViewModelProvider(this, viewModelFactory)[TransactionViewModel::class.java]

        // This must run before observeTransactions, whose collector calls
        // transactionAdapter.submitList. Reading the lateinit adapter before it is set would
        // throw.
        setupRecyclerView()


        // Load data
        val currentUserId = firebaseAuth.currentUser?.uid
        // With no signed-in user the activity finishes at once, so loading, observing and intent
        // handling are all skipped.
        if (currentUserId == null) {
            Toast.makeText(this, "User not logged in.", Toast.LENGTH_LONG).show()
            finish() // Close activity if user not logged in
            return // Stop initialization
        }
        transactionViewModel.loadTransactions(currentUserId)

        observeTransactions()
        handleIntent(intent)
    }

    /**
     * setIntent replaces the stored intent so later getIntent calls see the new extras.
     * handleIntent then processes the new notification without recreating the activity or
     * reloading transactions.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }


    private fun setupRecyclerView() {
        transactionAdapter = TransactionAdapter()
        binding.transactionsRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@TransactionHistory)
            adapter = transactionAdapter
        }
    }

    private fun observeTransactions() {
        // The collector runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            // Each Resource switches the UI state. Loading shows the running shimmer and hides the
            // list, while Success and Error both stop the shimmer and show the list. On Error the
            // adapter keeps whatever list it last received.
            transactionViewModel.transactions.collect { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        binding.shimmerViewContainer.startShimmer()
                        binding.shimmerViewContainer.visibility = View.VISIBLE
                        binding.transactionsRecyclerView.visibility = View.GONE
                    }
                    is Resource.Success -> {
                        binding.shimmerViewContainer.stopShimmer()
                        binding.shimmerViewContainer.visibility = View.GONE
                        binding.transactionsRecyclerView.visibility = View.VISIBLE
                        val transactionList = resource.data
                        transactionAdapter.submitList(transactionList)

                        // An empty result still shows the empty list, and a short toast is the
                        // only sign that nothing was found.
                        if (transactionList.isEmpty()) {
                            Toast.makeText(this@TransactionHistory, "No transactions found.", Toast.LENGTH_SHORT).show()
                        }
                    }
                    is Resource.Error -> {
                        binding.shimmerViewContainer.stopShimmer()
                        binding.shimmerViewContainer.visibility = View.GONE
                        binding.transactionsRecyclerView.visibility = View.VISIBLE
                        Toast.makeText(this@TransactionHistory, "Error loading transactions: ${resource.message}", Toast.LENGTH_LONG).show()
                        Log.e("TransactionHistory", "Error loading transactions: ${resource.message}", resource.exception)
                    }
                }
            }
        }
    }
    /**
     * Every extra is an optional string, and a missing one is logged as "null". Only
     * notificationPurpose picks a branch. "received_transaction" shows a toast with the amount;
     * for example, an amount of "50" gives "You received 50 coins!". "sent_transaction" only logs,
     * and any other value, including null, falls through to the default log.
     */
    private fun handleIntent(intent: Intent) {
        val transactionId = intent.getStringExtra("transactionId")
        val amount = intent.getStringExtra("amount")
        val senderId = intent.getStringExtra("senderId")
        val recipientId = intent.getStringExtra("recipientId")
        val message = intent.getStringExtra("message")
        val originalType = intent.getStringExtra("originalType")
        val notificationPurpose = intent.getStringExtra("notificationPurpose")

        Log.d("TransactionHistory", "Notification Purpose: $notificationPurpose")
        Log.d("TransactionHistory", "Transaction ID: $transactionId")
        Log.d("TransactionHistory", "Amount: $amount")
        Log.d("TransactionHistory", "Sender ID: $senderId")
        Log.d("TransactionHistory", "Recipient ID: $recipientId")
        Log.d("TransactionHistory", "Message: $message")
        Log.d("TransactionHistory", "Original Type: $originalType")

        // Tailor logic based on notificationPurpose
        when (notificationPurpose) {
            "received_transaction" -> {
                Log.d("TransactionHistory", "User received $amount coins in transaction $transactionId")
                Toast.makeText(this, "You received $amount coins!", Toast.LENGTH_LONG).show()
            }
            "sent_transaction" -> {
                Log.d("TransactionHistory", "User sent $amount coins!")
            }
            else -> {
                Log.d("TransactionHistory", "No specific transaction purpose or default navigation.")
            }
        }
    }

    private fun enableEdgeToEdge() {}
}
