/*
 * Supplies CreationExtras for creating a view model. The caller's producer wins if it exists and
 * returns non-null. Otherwise it uses the owner's default extras if the owner offers them, and
 * CreationExtras.Empty if not. The lazy owner is resolved only on this fallback path.
 */
package com.lornera.starbabyschedule.ui.growth

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class ViewModelsExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        if (extrasProducer != null) {
            val extras = extrasProducer()
            if (extras != null) {
                return extras
            }
        }
        val default = (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras
        return default ?: CreationExtras.Empty
    }
}
