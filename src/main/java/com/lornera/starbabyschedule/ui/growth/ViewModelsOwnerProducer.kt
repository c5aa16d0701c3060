/*
 * Wraps an owner-producing function and calls it again on every invocation, returning whatever
 * that function yields.
 */
package com.lornera.starbabyschedule.ui.growth

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
