/*
 * Loads the signed-in user's orders and reports the outcome through LiveData: a list, a thrown
 * error, or, for a guest, errorEvent without any request.
 */
package club.dalvevan.biblioteka_pl.delivery.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import club.dalvevan.biblioteka_pl.model.network.ApiService
import club.dalvevan.biblioteka_pl.models.OrderDelivery
import club.dalvevan.biblioteka_pl.usecases.SessionManager
import kotlinx.coroutines.launch
import timber.log.Timber

class OrdersViewModel(private val api: ApiService, private val sessionManager: SessionManager) : ViewModel() {

    val ordersLoadedEvent = MutableLiveData<List<OrderDelivery>>()
    val ordersLoadFailEvent = MutableLiveData<Throwable>()

    val errorEvent = MutableLiveData<Unit>()

    /**
     * Each call starts a new request. viewModelScope runs on the main thread, so value can be set
     * directly, and the job is cancelled when the view model is cleared.
     */
    fun onCreate() {
        if (sessionManager.isGuest) {
            errorEvent.value = Unit
            return
        }
        viewModelScope.launch {
            try {
                ordersLoadedEvent.value = api.getOrders()
            } catch (e: Exception) {
                Timber.e(e)
                ordersLoadFailEvent.value = e
            }
        }
    }
}
