/*
 * Prepares a product screen for either adding a new basket item or editing an existing one.
 * onCreate must run first. It reports a missing establishment through onCreateError. Otherwise it
 * records the mode, the item and the position, and publishes the item on onCreated.
 */
package club.dalvevan.biblioteka_pl.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import club.dalvevan.biblioteka_pl.models.BasketItem
import club.dalvevan.biblioteka_pl.models.EstablishmentDeliveryObject
import club.dalvevan.biblioteka_pl.models.ProductData
import club.dalvevan.biblioteka_pl.usecases.SessionManager

class ProductViewModel(private val sessionManager: SessionManager) : ViewModel() {

    var isCreate = true
        private set
    var basketItem: BasketItem? = null
        private set
    var position = 0
        private set

    val isGuest: Boolean
        get() = sessionManager.isGuest

    val onCreated = MutableLiveData<BasketItem>()
    val onCreateError = MutableLiveData<Unit>()

    fun onCreate(
        product: ProductData,
        basketItem: BasketItem?,
        position: Int,
        recommended: Boolean,
        establishment: EstablishmentDeliveryObject?
    ) {
        if (establishment == null) {
            onCreateError.value = Unit
            return
        }
        isCreate = basketItem == null
        // A new item is built with a null first field, the product, a quantity of 1 and an empty
        // list.
        this.basketItem = basketItem ?: BasketItem(null, product, 1, arrayListOf())
        this.position = position
        onCreated.value = this.basketItem
    }

    /**
     * The callback receives true when a new item is being added and false when an existing one is
     * edited.
     */
    fun onAddClicked(callback: (Boolean) -> Unit) = callback(isCreate)
}
