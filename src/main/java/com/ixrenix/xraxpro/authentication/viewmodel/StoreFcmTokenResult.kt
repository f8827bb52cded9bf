package com.ixrenix.xraxpro.authentication.viewmodel

import android.util.Log

/**
 * Logs only; neither outcome changes any view model state, and failure passes the exception to the
 * log call.
 */
internal fun AuthenticationViewModel.storeFcmTokenResult(userId: String, result: Result<Void?>) {
    if (result.isSuccess) {
        Log.d("AuthViewModel", "FCM token stored successfully for user: $userId")
    } else {
        Log.e("AuthViewModel", "Failed to store FCM token for user: $userId", result.exceptionOrNull())
    }
}
