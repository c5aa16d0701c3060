/*
 * Callable that switches the fragment to the profile at index which in babies.
 */
package com.lornera.starbabyschedule.ui.home

import com.lornera.starbabyschedule.data.model.BabyProfile

internal class BabySwitcherItemAction(
    private val fragment: HomeFragment,
    private val babies: List<BabyProfile>,
    private val which: Int
) : () -> Unit {
    override fun invoke() {
        // The index is read only when invoked, and one outside babies makes this lookup throw.
        fragment.switchBaby(babies[which])
    }
}
