/*
 * Stages of creating a user's initial data; none of these states carries a payload, including
 * Error.
 */
package com.ixrenix.xraxpro.authentication.viewmodel

sealed class InitialDataCreationState {
    object Idle : InitialDataCreationState()
    object Loading : InitialDataCreationState()
    object Success : InitialDataCreationState()
    object Error : InitialDataCreationState()
}
