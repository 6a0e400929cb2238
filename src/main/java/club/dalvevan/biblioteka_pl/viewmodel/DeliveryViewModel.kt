package club.dalvevan.biblioteka_pl.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import club.dalvevan.biblioteka_pl.model.network.ApiService
import club.dalvevan.biblioteka_pl.models.OrderDelivery
import club.dalvevan.biblioteka_pl.usecases.library.base.usecases.OneTimeLiveData
import kotlinx.coroutines.launch
import timber.log.Timber

class DeliveryViewModel(private val api: ApiService) : ViewModel() {

    val orderByIdEvent = OneTimeLiveData<OrderDelivery>()

    fun loadOrderById(id: Int) {
        viewModelScope.launch {
            try {
                orderByIdEvent.value = api.getOrder(id)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
