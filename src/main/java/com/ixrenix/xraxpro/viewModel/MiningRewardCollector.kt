/*
 * Flow collector for mining-reward results: each success logs the reward and stores it on the view
 * model, while each failure overwrites the view model's shared error message.
 */
package com.ixrenix.xraxpro.viewModel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

class MiningRewardCollector (
    private  val model: HomeViewModel
        ) : FlowCollector<Result<Double>> {

    override suspend fun emit(rewardResult: Result<Double>) {
        // Handle mining reward result
        if (rewardResult.isSuccess) {
            val reward = rewardResult.getOrThrow()
            Log.d("TAG", "Fetched mining reward: $reward")
            model.miningReward = reward
        }
        if (rewardResult.isFailure) {
            model._errorMessage.value = "Failed to fetch mining Configuration"
        }
    }
}
