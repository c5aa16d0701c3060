/*
 * Asks the repository to switch the active baby on the server and reports failures on the
 * fragment.
 */
package com.lornera.starbabyschedule.ui.home

import android.widget.Toast
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.BabyProfile
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.net.api.AuthRequiredException

internal suspend fun HomeFragment.switchBabyOnServer(target: BabyProfile) {
    // Only failures are handled here; a successful result triggers nothing further in this
    // function.
    BabyRepository.switchTo(target.id).onFailure { err ->
        if (AuthRequiredException.isAuthRequired(err)) {
            // Retry the switch once the user has signed in again
            onAuthRequired(BabySwitchRetryAction(this, target))
            // Returning here skips the toast, so an auth failure leads only to sign-in.
            return@onFailure
        }
        // Any other failure shows a short toast.
        Toast.makeText(requireContext(), R.string.multi_baby_switch_failed, Toast.LENGTH_SHORT).show()
    }
}
