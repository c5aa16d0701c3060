/*
 * Callable that reruns fragment.switchBaby with the stored profile, so a switch can be retried
 * after sign-in.
 */
package com.lornera.starbabyschedule.ui.home

import com.lornera.starbabyschedule.data.model.BabyProfile

internal class BabySwitchRetryAction(
    private val fragment: HomeFragment,
    private val target: BabyProfile
) : () -> Unit {
    override fun invoke() {
        fragment.switchBaby(target)
    }
}
