package com.ixrenix.xraxpro.bottom_navigation.home_details.Modals

import com.ixrenix.xraxpro.bottom_navigation.home_details.TransactionsRepository
import com.ixrenix.xraxpro.data.model.TransactionModel
import com.ixrenix.xraxpro.data.model.TransactionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class GetTransactionsUseCase(private val repository: TransactionsRepository) {

    /**
     * Emits Loading once, then one mapped result per repository emission for as long as the
     * repository flow runs.
     */
    operator fun invoke(currentUserId: String): Flow<Resource<List<TransactionModel>>> = flow {
        emit(Resource.Loading) // Emit loading state when the use case starts

        // Collect all transactions from the data source
        repository.getUserTransactions(currentUserId).collect { allTransactionsResource ->
            when (allTransactionsResource) {
                is Resource.Success -> {
                    val allRawTransactions = allTransactionsResource.data
                    if (allRawTransactions.isNullOrEmpty()) {
                        emit(Resource.Success(emptyList())) // Emit empty success if no transactions
                        // Only ends handling of this emission; later repository emissions are
                        // still collected.
                        return@collect
                    }

                    val processedTransactions = mutableListOf<TransactionModel>()
                    // Rebuilt for every repository emission, so each counterpart is looked up at
                    // most once per pass.
                    val userCache = mutableMapOf<String, Pair<String, String>>() // Cache for name and referral code

                    for (rawTransaction in allRawTransactions) {
                        // 1. User Details Mapping Logic:
                        val otherUserId = when (rawTransaction.type) {
                            TransactionType.sent -> rawTransaction.recipientId
                            TransactionType.received -> rawTransaction.senderId
                            // No lookup happens here, so the "Unknown User" and "N/A" defaults are
                            // kept.
                            TransactionType.UNKNOWN -> null // No other user involved
                        }

                        var otherUserName = "Unknown User"
                        var otherUserReferralCode = "N/A"

                        if (otherUserId != null) {
                            if (userCache.containsKey(otherUserId)) {
                                val cachedData = userCache[otherUserId]!!
                                otherUserName = cachedData.first
                                otherUserReferralCode = cachedData.second
                            } else {
                                // Takes the first value after Loading; on Error the defaults
                                // are kept.
                                val userResource = repository.getUserById(otherUserId).first { it !is Resource.Loading }
                                when (userResource) {
                                    is Resource.Success -> {
                                        // A null or blank name falls back to the same default used
                                        // when the lookup fails.
                                        otherUserName = userResource.data.profile.name.takeUnless { it.isNullOrBlank() } ?: "Unknown User"
                                        otherUserReferralCode = userResource.data.referralCode.ifBlank { "N/A" }
                                    }
                                    is Resource.Error -> {
                                        // Keep the default values
                                    }
                                    Resource.Loading -> {
                                        // Keep the default values
                                    }
                                }
                                // Fallback defaults are cached too, so a failed lookup is not
                                // retried within this pass.
                                userCache[otherUserId] = Pair(otherUserName, otherUserReferralCode) // Cache the result
                            }
                        }

                        // 2. Message Formatting Logic:
                        val formattedMessage = if (rawTransaction.message.isNotBlank()) {
                            when (rawTransaction.type) {
                                TransactionType.sent -> "Message by you: ${rawTransaction.message}"
                                TransactionType.received -> "Message from Sender: ${rawTransaction.message}"
                                else -> rawTransaction.message // For other types, display as is
                            }
                        } else {
                            "" // Empty message if none
                        }

                        // Create the final TransactionModel with the display fields set
                        val finalTransaction = rawTransaction.copy(
                            userName = otherUserName,
                            referralCode = otherUserReferralCode,
                            message = formattedMessage,
                        )
                        processedTransactions.add(finalTransaction)
                    }


                    // The sort is stable, so transactions with equal timestamps keep the
                    // repository's order.
                    emit(Resource.Success(processedTransactions.sortedByDescending { it.timestamp })) // Ensure sorted by latest first
                }
                is Resource.Error -> {
                    // The error is forwarded and collection continues, so a later Success can
                    // still follow.
                    emit(Resource.Error(allTransactionsResource.message, allTransactionsResource.exception))
                }
                Resource.Loading -> {
                    // If repository emits Loading again within its collect, it's ignored here.
                    // The initial Resource.Loading from the flow { } block covers the use case's start.
                }
            }
        }
    }
}
