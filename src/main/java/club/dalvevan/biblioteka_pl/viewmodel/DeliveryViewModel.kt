/*
 * Holds the state of an ordering session: the chosen delivery type, the current establishment, the
 * user's address from UserAddressManager and the basket kept by BasketManager. Every basket action
 * goes to BasketManager first. The model then republishes a fresh copy of the items on
 * basketChanged, so observers always see the manager's current content. An order fetched by id is
 * delivered once through orderByIdEvent, and a failed fetch is only logged.
 */
package club.dalvevan.biblioteka_pl.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import club.dalvevan.biblioteka_pl.model.network.ApiService
import club.dalvevan.biblioteka_pl.models.BasketItem
import club.dalvevan.biblioteka_pl.models.EstablishmentDeliveryObject
import club.dalvevan.biblioteka_pl.models.OrderDelivery
import club.dalvevan.biblioteka_pl.usecases.BasketManager
import club.dalvevan.biblioteka_pl.usecases.UserAddressManager
import club.dalvevan.biblioteka_pl.usecases.library.base.usecases.Event
import club.dalvevan.biblioteka_pl.usecases.library.base.usecases.OneTimeLiveData
import kotlinx.coroutines.launch
import timber.log.Timber

class DeliveryViewModel(
    private val api: ApiService,
    private val basketManager: BasketManager,
    private val userAddressManager: UserAddressManager
) : ViewModel() {

    /**
     * Holds DELIVERY, PICKUP, or null before a choice is made; isDelivery is true only for
     * DELIVERY.
     */
    var pickedDeliveryType: String? = null

    val isDelivery: Boolean
        get() = pickedDeliveryType == DELIVERY

    fun getDeliveryType() = pickedDeliveryType

    /**
     * This is UserAddressManager's own LiveData, so address changes made elsewhere show up here.
     * One example is SearchBottomSheetViewModel.fetchPlace setting the picked place.
     */
    val userAddress = userAddressManager.address

    fun getUserAddress() = userAddress.value


    val orderByIdEvent = OneTimeLiveData<OrderDelivery>()

    var currentEstablishment: EstablishmentDeliveryObject? = null

    val isViewOnly: Boolean
        get() = currentEstablishment?.isViewOnly == true

    /**
     * Starts with the basket's content at creation. toList makes a copy, so later changes in
     * BasketManager appear only when they are republished.
     */
    val basketChanged = MutableLiveData<List<BasketItem>>(basketManager.getBasket().items.toList())

    val itemUpdated = MutableLiveData<Event<Int>>()
    val itemDeleted = MutableLiveData<Event<Int>>()

    companion object {
        const val DELIVERY = "delivery"
        const val PICKUP = "pickup"
    }

    fun loadOrderById(id: Int) {
        viewModelScope.launch {
            try {
                orderByIdEvent.value = api.getOrder(id)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    fun onAddProductClicked(item: BasketItem) {
        // With no current establishment nothing is added, but the basket is still republished.
        currentEstablishment?.let { basketManager.add(item, it.id) }
        basketChanged.value = basketManager.getBasket().items.toList()
    }

    fun onUpdateClicked(item: BasketItem?) {
        // A null item skips the update, but the basket is still republished.
        item?.let { basketManager.update(it) }
        basketChanged.value = basketManager.getBasket().items.toList()
    }

    fun onDeleteClicked(item: BasketItem) {
        basketManager.delete(item)
        basketChanged.value = basketManager.getBasket().items.toList()
    }
}
