/*
 * Yields the ViewModelStore of the lazily resolved owner; the owner is created on the first
 * invocation and reused afterwards.
 */
package com.lornera.starbabyschedule.ui.growth

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
