/*
 * Passes each emitted GrowthState straight to the fragment's render method, so collecting a state
 * flow redraws the fragment every time.
 */
package com.lornera.starbabyschedule.ui.growth

import kotlinx.coroutines.flow.FlowCollector

internal class GrowthStateCollector(
    private val fragment: GrowthFragment
) : FlowCollector<GrowthViewModel.GrowthState> {

    override suspend fun emit(value: GrowthViewModel.GrowthState) {
        fragment.render(value)
    }

}
