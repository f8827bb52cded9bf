package com.ixrenix.xraxpro.data.model

/**
 * One record of users/{uid}/transactions. type is set from the reader's side; userName and
 * referralCode are filled for display.
 */
data class TransactionModel(
    var transactionId: String = "",
    var senderId: String = "",
    var recipientId: String = "",
    var amount: Double = 0.0,
    var timestamp: Long = 0L,
    var message: String = "",
    var type: TransactionType = TransactionType.UNKNOWN,
    var userName: String = "",
    var referralCode: String = ""
)
