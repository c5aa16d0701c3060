/*
 * Collects the view model's state flow, rendering each value through HomeStateCollector.
 */
package com.lornera.starbabyschedule.ui.home

internal suspend fun HomeFragment.observeHomeState() {
    viewModel.state.collect(HomeStateCollector(this))
}
