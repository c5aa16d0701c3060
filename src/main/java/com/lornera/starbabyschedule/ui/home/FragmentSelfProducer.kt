/*
 * Producer that returns the same fragment it was given on every call.
 */
package com.lornera.starbabyschedule.ui.home

import androidx.fragment.app.Fragment

class FragmentSelfProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
