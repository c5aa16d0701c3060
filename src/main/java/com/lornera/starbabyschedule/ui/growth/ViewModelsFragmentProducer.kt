/*
 * A function object that always returns the fragment it was constructed with.
 */
package com.lornera.starbabyschedule.ui.growth

import androidx.fragment.app.Fragment

private class ViewModelsFragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
