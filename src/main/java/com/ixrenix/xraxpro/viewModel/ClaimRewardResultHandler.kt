package com.ixrenix.xraxpro.viewModel

/**
 * Handler class for processing claim reward results.
 * Manages the success or failure of claiming mining rewards.
 */
internal class ClaimRewardResultHandler(private val viewModel: HomeViewModel) {

    /**
     * Processes the result of claiming a mining reward.
     * Refreshes the balance and marks the reward as claimed on success, or sets an error message on failure.
     *
     * @param result The result of the claim reward operation.
     */
    operator fun invoke(result: Result<Any?>) {
        // Any success value, null included, counts as claimed. The balance refetch is started
        // before the claimed flag is set.
        if (result.isSuccess) {
            viewModel.fetchUserBalance()
            viewModel._rewardClaimed.value = true
        } else {
            viewModel._errorMessage.value = "Failed to claim reward"
        }
    }
}
