/*
 * Looks up the view model store from the producer's owner each time it is invoked.
 */
package club.dalvevan.biblioteka_pl.view.delivery.catalog

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {

    override fun invoke() = ownerProducer().viewModelStore
}
