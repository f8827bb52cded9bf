/*
 * Unpacks a transfer security info map into the view model: it reads the first-time flag and the
 * transfer code, then passes both code timestamps to updateChangeCodeTimer.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

internal class TransferSecurityInfoHandler(private val model: HomeDetailsViewModel) {
    suspend operator fun invoke(result: Result<Map<String, Any?>?>) {
        if (result.isSuccess) {
            val info = result.getOrThrow()
            // A null map or a missing or wrongly typed entry gives null through the safe cast
            // instead of throwing.
            model._isFirstTimeTransfer.value = info?.get("isFirstTimeTransferCode") as? Boolean
            model._transferCode.value = info?.get("transferCode") as? String
            val generatedAt = info?.get("transferCodeGeneratedAt")
            val requestedAt = info?.get("transferCodeChangeRequestedAt")
            // The request time is the first argument and the generation time the second.
            model.updateChangeCodeTimer(requestedAt as? Long, generatedAt as? Long)
        }
        result.exceptionOrNull()?.let {
            model._errorMessage.value = "Failed to fetch transfer security info: ${it.message}"
        }
    }
}
