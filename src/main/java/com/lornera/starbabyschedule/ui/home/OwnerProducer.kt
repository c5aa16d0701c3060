/*
 * Wrapper that calls the wrapped owner producer again on every invoke, caching nothing itself.
 */
package com.lornera.starbabyschedule.ui.home

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
