/*
 * Defines the data source that the transaction screen's use case reads. It returns Flows of
 * Resource-wrapped transaction lists and user records, each looked up by user id.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

import com.ixrenix.xraxpro.bottom_navigation.home_details.Modals.Resource
import com.ixrenix.xraxpro.bottom_navigation.home_details.Modals.UserModelT
import com.ixrenix.xraxpro.data.model.TransactionModel
import kotlinx.coroutines.flow.Flow

interface TransactionsRepository {
    fun getUserTransactions(userId: String): Flow<Resource<List<TransactionModel>>>
    fun getUserById(userId: String): Flow<Resource<UserModelT>>
}
