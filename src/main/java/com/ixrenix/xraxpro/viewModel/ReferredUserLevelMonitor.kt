/*
 * For one referred user fixed at construction, decides whether the current user, as referrer, gets
 * a level-up notice about that user. From the referred profile's level it reads the first
 * claimed-status value from the user repository, looks up that level's referrer reward and fetches
 * the current user's own profile. Only an unclaimed reward, an existing level with a reward, and a
 * referrer profile with a name lead to a ReferredLevelUpEvent on the view model. A null profile,
 * level or value ends the call quietly, and failures are only logged.
 */
package com.ixrenix.xraxpro.viewModel

import android.util.Log
import com.ixrenix.xraxpro.authentication.entities.UserProfile
import kotlinx.coroutines.flow.firstOrNull

class ReferredUserLevelMonitor(
    private val model: HomeViewModel,
    private val referredUserId: String
) {

    suspend operator fun invoke(profileResult: Result<UserProfile?>) {
        // Handle referred user level check result
        if (profileResult.isSuccess) {
            val referredProfile = profileResult.getOrNull()
            referredProfile?.let { profile ->
                val newLevel = profile.level ?: return
                // An empty claimed-status flow returns from the whole call, not only from the let
                // block, because let is inline.
                val claimedResult =  model.userRepository.isReferralRewardClaimed(
                    referrerId = model.currentUserId ?: "",
                    referredId = referredUserId,
                    level = newLevel
                ).firstOrNull() ?: return

                if (claimedResult.isSuccess) {
                    if(claimedResult.getOrThrow()){
                        // A reward already claimed for this level means no event is published.
                        return@let
                    }
                    val level =  model.levelRepository.getLevel(newLevel)
                    val  reward =  level?.referrerReward
                    if(level==null || reward==null){
                        return@let
                    }  //reward must be present or nothing for referrer
                    //check referrer profile has a name
                    val user = model.userRepository.getUserProfileFlow(model.currentUserId ?: "").firstOrNull()?.getOrNull()
                    if (user?.name!=null) {
                        // referred user's name
                        val referredUserName = profile.name ?: "User"
                        val event = ReferredLevelUpEvent(referredUserId, referredUserName , newLevel, reward)
                        Log.d("HomeViewModel", "Emitting ReferredLevelUpEvent: $event")
                        model._referredLevelUpEvent.value = event
                    }
                }else{
                    claimedResult.exceptionOrNull()?.let { error ->
                        Log.e("HomeViewModel", "Error checking if referral reward is claimed: $error")
                    }
                }
            }
        }
        profileResult.exceptionOrNull()?.let { error ->
            Log.e("HomeViewModel", "Error observing referred user level: $error")
        }
    }
}
