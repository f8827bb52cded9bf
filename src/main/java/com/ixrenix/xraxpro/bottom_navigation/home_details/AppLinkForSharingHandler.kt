/*
 * Applies a fetched sharing-link result to the view model: a success stores the link, which may be
 * null, in _appLinkForSharing.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

class AppLinkForSharingHandler(
    private val model: HomeDetailsViewModel
) {
    suspend operator fun invoke(result: Result<String?>) {
        if (result.isSuccess) {
            model._appLinkForSharing.value = result.getOrNull()
        }
        // A failure leaves the previous link untouched and only sets _errorMessage.
        result.exceptionOrNull()?.let {
            model._errorMessage.value = "Failed to fetch app link for sharing: ${it.message}"
        }
    }
}
