package com.ixrenix.xraxpro.viewModel

import android.util.Log

class ReferredUsersHandler(
    private val model: HomeViewModel
) {
    suspend operator fun invoke(result: Result<Map<String, Boolean>>) {
        // Handle referrals result
        if (result.isSuccess) {
            val referredUsers = result.getOrNull()
            // Only the keys are used; the Boolean values are ignored. Each key starts its own level
            // monitor.
            referredUsers?.keys?.forEach { referredUserId ->
                model.monitorReferredUserLevel(referredUserId)
            }
        }
        result.exceptionOrNull()?.let { error ->
            Log.e("HomeViewModel", "Error fetching referrals: ${error.message}")
        }
    }
}
