/*
 * FlowCollector that passes each emitted HomeState to the fragment's render method, in emission
 * order.
 */
package com.lornera.starbabyschedule.ui.home

import kotlinx.coroutines.flow.FlowCollector

internal class HomeStateCollector(
    private val fragment: HomeFragment
) : FlowCollector<HomeViewModel.HomeState> {
    override suspend fun emit(value: HomeViewModel.HomeState) {
        fragment.render(value)
    }
}
