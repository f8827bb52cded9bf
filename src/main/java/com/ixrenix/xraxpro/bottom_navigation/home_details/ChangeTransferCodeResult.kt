/*
 * Handles a transfer-code change request from fetched security info. A stored request time for
 * which isOneHourPassed is false resumes the Cooldown countdown from that time. Otherwise a new
 * request time is written through the repository; on success the state becomes Requested, the
 * change dialog opens and a fresh countdown starts. A fetch or write failure sets an error message
 * and returns the state to Idle.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

import kotlinx.coroutines.flow.collectLatest

internal suspend fun HomeDetailsViewModel.handleChangeTransferCodeResult(userId: String, securityInfoResult: Result<Map<String, Any?>?>) {
    if (securityInfoResult.isSuccess) {
        // The value must already be a Long; any other type, a missing key or a null map counts as
        // no prior request.
        val currentRequestTime = securityInfoResult.getOrNull()?.get("transferCodeChangeRequestedAt") as? Long
        if (currentRequestTime != null && !isOneHourPassed(currentRequestTime)) {
            // A change was already requested within the last hour: resume its countdown
            _changeCodeRequestState.value = HomeDetailsViewModel.ChangeCodeState.Cooldown
            startChangeCodeTimer(currentRequestTime)
        } else {
            userRepository.updateUserTransferSecurityInfo(userId, changeRequestedAt = System.currentTimeMillis())
                .collectLatest { updateResult ->
                    if (updateResult.isSuccess) {
                        _changeCodeRequestState.value = HomeDetailsViewModel.ChangeCodeState.Requested
                        _errorMessage.value = null
                        if (!_isTransferCodeSet.value) {
                            _showChangeTransferCodeDialog.value = true
                        } else {
                            // Clears leftover inputs and error from an earlier dialog before
                            // reopening it.
                            _changeTransferCodeInput = ""
                            _changeTransferCodeConfirmInput = ""
                            _changeTransferCodeError = null
                            _showChangeTransferCodeDialog.value = true
                        }
                        startChangeCodeTimer(System.currentTimeMillis())
                    } else {
                        _errorMessage.value = "Failed to request change: ${updateResult.exceptionOrNull()?.message}"
                        _changeCodeRequestState.value = HomeDetailsViewModel.ChangeCodeState.Idle
                    }
                }
        }
    }
    securityInfoResult.exceptionOrNull()?.let { e ->
        _errorMessage.value = "Failed to fetch security info for code change: ${e.message}"
        _changeCodeRequestState.value = HomeDetailsViewModel.ChangeCodeState.Idle
    }
}
