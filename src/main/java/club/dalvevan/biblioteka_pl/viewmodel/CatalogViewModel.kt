/*
 * Loads establishments and one establishment's product catalog. When the model is created it
 * fetches all establishments once and publishes them together with the one matching selectedId.
 * loadEstablishment then fetches an establishment's details and products, setting progress on
 * before the request and off after it. Failures are only logged, so observers get no new value.
 * The model also keeps the set of establishment ids recorded through notifyDeliveryNotAvailable
 * and loads product labels on request.
 */
package club.dalvevan.biblioteka_pl.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import club.dalvevan.biblioteka_pl.model.network.ApiService
import club.dalvevan.biblioteka_pl.models.EstablishmentDeliveryObject
import club.dalvevan.biblioteka_pl.models.ProductData
import club.dalvevan.biblioteka_pl.models.ProductLabel
import club.dalvevan.biblioteka_pl.repository.repository.restaurant.ProductLabelRepository
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * selectedId: the establishment the user chose, 0 for none.
 */
class CatalogViewModel(
    private val api: ApiService,
    private val labelRepository: ProductLabelRepository,
    selectedId: Int
) : ViewModel() {

    class RestaurantsWithSelected(
        val selectedEstablishment: EstablishmentDeliveryObject?,
        val establishments: List<EstablishmentDeliveryObject>?
    )

    val restaurantsWithSelectedLD = MutableLiveData<RestaurantsWithSelected>()
    val catalog = MutableLiveData<Pair<EstablishmentDeliveryObject, List<ProductData>>>()
    val progress = MutableLiveData<Boolean>()
    val labels = MutableLiveData<List<ProductLabel>>()
    private val notifiedEstablishments = mutableSetOf<Int>()

    init {
        viewModelScope.launch {
            try {
                val all = api.getEstablishments()
                // With selectedId 0, or an id not in the list, selectedEstablishment is null, but
                // the full list is still published.
                restaurantsWithSelectedLD.value = RestaurantsWithSelected(all.firstOrNull { it.id == selectedId }, all)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    fun loadEstablishment(id: Int) {
        progress.value = true
        viewModelScope.launch {
            try {
                // The two requests run one after the other, and the pair is published only when
                // both succeed, so the details and products always belong to the same id.
                catalog.value = api.getEstablishment(id) to api.getProducts(id)
            } catch (e: Exception) {
                Timber.e(e)
            }
            // Runs after both success and failure, so progress always returns to false.
            progress.value = false
        }
    }

    /**
     * Null until a catalog has loaded.
     */
    fun getLoadedCatalogProductList() = catalog.value?.second

    /**
     * Returns true only on the first call for the loaded establishment, because adding a duplicate
     * to the set returns false. For example, two calls for establishment 5 give true, then false.
     * With no catalog loaded it returns false.
     */
    fun notifyDeliveryNotAvailable() = catalog.value?.first?.id?.let { notifiedEstablishments.add(it) } ?: false

    fun getProductLabels() {
        viewModelScope.launch {
            try {
                labels.value = labelRepository.getProductLabels()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
