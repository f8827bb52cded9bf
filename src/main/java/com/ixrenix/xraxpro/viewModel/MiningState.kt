/*
 * Three mining phases: ready to start, claiming a reward, and timer running.
 */
package com.ixrenix.xraxpro.viewModel

sealed class MiningState {
    object READY_TO_START : MiningState()
    object CLAIMING : MiningState()
    object TIMER_RUNNING : MiningState()
}
