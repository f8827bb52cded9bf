/*
 * Direction values for TransactionModel.type, whose default is UNKNOWN.
 */
package com.ixrenix.xraxpro.data.model

enum class TransactionType { sent, received, UNKNOWN }
