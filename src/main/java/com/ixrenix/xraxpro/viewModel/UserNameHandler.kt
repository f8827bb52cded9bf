/*
 * Stores a fetched user name in the view model's name state, or sets the shared error message when
 * the fetch failed.
 */
package com.ixrenix.xraxpro.viewModel

class UserNameHandler(
    private val model: HomeViewModel
) {
    suspend operator fun invoke(nameResult: Result<String>) {
        // Handle username result
        if (nameResult.isSuccess) {
            val name = nameResult.getOrThrow()
            model._userName.value = name
        }
        if (nameResult.isFailure) {
            model._errorMessage.value = "Failed to fetch user name"
        }
    }
}
