/*
 * Renders coin transactions in a RecyclerView through a diffing ListAdapter. Each bind sets the
 * icon, the signed amount and its colour by transaction type. For sent or received rows it also
 * reads the other user's profile once from Firebase Realtime Database at users/<id>/profile, which
 * fills the name and referral code. The message line starts collapsed to one line and toggles
 * expansion on tap, and the time is formatted in the device locale.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details.Adapters

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.data.model.TransactionModel
import com.ixrenix.xraxpro.data.model.TransactionType
import com.ixrenix.xraxpro.databinding.RowTransactionBinding
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Items arrive through submitList, and the diff callback below decides which rows are moved,
 * changed or left alone.
 */
class TransactionAdapter : ListAdapter<TransactionModel, TransactionAdapter.TransactionViewHolder>(
    TransactionDiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val binding = RowTransactionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TransactionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        val transaction = getItem(position)
        holder.bind(transaction)
    }

    inner class TransactionViewHolder(private val binding: RowTransactionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The expanded flag lives on the holder, not on the item, so bind resets it for each item.
         */
        private var isMessageExpanded = false
        private val firebaseDatabase = FirebaseDatabase.getInstance()
        // The transaction this holder shows now; a profile read for an earlier one is dropped
        private var boundTransactionId: String? = null

        init {
            // Set once per holder, not per bind; the toggle redraws from the view's tag, so it
            // acts on whichever transaction is bound at tap time.
            binding.messageTextView.setOnClickListener {
                isMessageExpanded = !isMessageExpanded
                updateMessageDisplay()
            }
        }

        fun bind(transaction: TransactionModel) {
            // Recorded before any profile read starts, so fetchUserDetails captures this
            // transaction's id as the one it was asked for.
            boundTransactionId = transaction.transactionId
            when (transaction.type) {
                TransactionType.sent -> {
                    binding.ivTransactionIcon.setImageResource(R.drawable.ic_sent)
                    // The name and referral code labels are written later, when the profile read
                    // returns on the main thread.
                    fetchUserDetails(transaction.recipientId) { recipientName, recipientReferralCode ->
                        binding.userReferralCode.text = "Sent to: $recipientReferralCode"
                        binding.userName.text = "Name: $recipientName"
                    }
                    // Two decimals in the default locale, so an amount of 12.5 gives "-12.50
                    // Coins"; sent amounts get a minus sign and red text.
                    binding.amountTextView.text = "-${String.format("%.2f", transaction.amount)} Coins"
                    binding.amountTextView.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.holo_red_light))
                }
                TransactionType.received -> {
                    binding.ivTransactionIcon.setImageResource(R.drawable.ic_received)
                    fetchUserDetails(transaction.senderId) { senderName, senderReferralCode ->
                        binding.userReferralCode.text = "Received from: $senderReferralCode"
                        binding.userName.text = "Name: $senderName"
                    }
                    binding.amountTextView.text = "+${String.format("%.2f", transaction.amount)} Coins"
                    binding.amountTextView.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.holo_green_light))
                }
                else -> {
                    // Any other type gets no profile read, so the row shows the transaction id and
                    // a grey, unsigned amount.
                    binding.ivTransactionIcon.setImageResource(R.drawable.ic_default)
                    binding.userReferralCode.text = "Transaction ID: ${transaction.transactionId}"
                    binding.userName.text = "Type: Unknown"
                    binding.amountTextView.text = "Amount: ${String.format("%.2f", transaction.amount)} Coins"
                    binding.amountTextView.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.darker_gray))
                }
            }

            // The full message is kept in the tag so that updateMessageDisplay and the tap
            // listener can redraw it without the item.
            binding.messageTextView.tag = transaction.message
            isMessageExpanded = false
            updateMessageDisplay()
            // Date(long) takes epoch milliseconds, so timestamp is read that way; the pattern has
            // no year and follows the device locale.
            val dateFormat = SimpleDateFormat("MMM dd, hh:mm a", Locale.getDefault())
            val formattedDate = dateFormat.format(Date(transaction.timestamp))
            binding.timeStamp.text = formattedDate
        }

        private fun fetchUserDetails(userId: String, callback: (name: String, referralCode: String) -> Unit) {
            val userRef = firebaseDatabase.getReference("users").child(userId).child("profile")
            // Captures the bound id at request time; both listener methods compare it to the
            // holder's current id before touching the labels.
            val requestedFor = boundTransactionId
            userRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Missing or non-string fields fall back to placeholders, so the callback
                    // always gets two non-null strings.
                    val name = snapshot.child("name").getValue(String::class.java) ?: "Unknown User"
                    val referralCode = snapshot.child("referralCode").getValue(String::class.java) ?: "N/A"
                    if (boundTransactionId == requestedFor) callback(name, referralCode)
                }

                // The callback still runs with placeholder values on failure, so the labels are
                // filled either way, unless the holder shows another transaction by then.
                override fun onCancelled(error: DatabaseError) {
                    Log.e("TransactionAdapter", "Error fetching user details: ${error.message}")
                    if (boundTransactionId == requestedFor) callback("Unknown User", "N/A")
                }
            })
        }

        private fun updateMessageDisplay() {
            // A null or non-string tag counts as an empty message, which hides the view.
            val fullMessage = binding.messageTextView.tag as? String ?: ""
            if (fullMessage.isBlank()) {
                binding.messageTextView.visibility = View.GONE
            } else {
                binding.messageTextView.visibility = View.VISIBLE
                binding.messageTextView.text = fullMessage

                // Expanded shows every line, while collapsed cuts to one line ending in an
                // ellipsis.
                if (isMessageExpanded) {
                    binding.messageTextView.maxLines = Int.MAX_VALUE
                    binding.messageTextView.ellipsize = null
                } else {
                    binding.messageTextView.maxLines = 1
                    binding.messageTextView.ellipsize = TextUtils.TruncateAt.END
                }
            }
        }
    }

    private class TransactionDiffCallback : DiffUtil.ItemCallback<TransactionModel>() {
        override fun areItemsTheSame(oldItem: TransactionModel, newItem: TransactionModel): Boolean {
            // Rows are matched by transactionId, so a changed amount or message under the same id
            // becomes an update rather than a remove and insert.
            return oldItem.transactionId == newItem.transactionId
        }

        override fun areContentsTheSame(oldItem: TransactionModel, newItem: TransactionModel): Boolean {
            // Uses TransactionModel's equals; when it returns true the row is not rebound.
            return oldItem == newItem
        }
    }
}
