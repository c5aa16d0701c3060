/*
 * Collects the fragment view model's state and renders every emission through GrowthStateCollector
 * until the coroutine is cancelled.
 */
package com.lornera.starbabyschedule.ui.growth

private suspend fun GrowthFragment.observeGrowthState() {
    viewModel.state.collect(GrowthStateCollector(this))
}
