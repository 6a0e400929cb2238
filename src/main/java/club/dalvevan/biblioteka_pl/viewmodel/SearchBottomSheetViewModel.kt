package club.dalvevan.biblioteka_pl.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import club.dalvevan.biblioteka_pl.model.network.ApiService
import club.dalvevan.biblioteka_pl.models.AddressObject
import club.dalvevan.biblioteka_pl.usecases.SessionManager
import club.dalvevan.biblioteka_pl.usecases.UserAddressManager
import club.dalvevan.biblioteka_pl.usecases.library.base.usecases.ErrorLiveData
import club.dalvevan.biblioteka_pl.usecases.library.base.usecases.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The address search: the user's saved addresses, searches by text, and the pick.
 */
class SearchBottomSheetViewModel(
    private val api: ApiService,
    private val sessionManager: SessionManager,
    private val userAddressManager: UserAddressManager
) : ViewModel() {

    var currentAddressSearch: AddressObject? = null
    var savedAddressList: List<AddressObject> = emptyList()
        private set
    private var lastText = ""

    val addressLoadedEvent = MutableLiveData<Event<List<AddressObject>>>()
    val searchStartEvent = MutableLiveData<Unit>()
    val searchFinishedEvent = MutableLiveData<Event<List<AddressObject>>>()
    val searchErrorEvent = ErrorLiveData()

    /**
     * Loads the signed-in user's saved addresses; a guest has none.
     */
    fun onCreate() {
        if (sessionManager.isGuest) return
        request {
            savedAddressList = api.getSavedAddresses()
            addressLoadedEvent.value = Event(savedAddressList)
        }
    }

    fun onTextChanged(text: String) {
        lastText = text
        if (text.isNotEmpty()) searchStartEvent.value = Unit
    }

    fun loadData() {
        val text = lastText
        request {
            val found = api.searchAddresses(text)
            if (text == lastText) searchFinishedEvent.value = Event(found)
        }
    }

    /**
     * Asks for the address's coordinates and keeps it as the user's address.
     */
    fun fetchPlace(address: AddressObject) {
        request { userAddressManager.address = api.getPlace(address.placeId) }
    }

    /**
     * Dispatched after the caller's frame, so an answer never comes before the caller's own steps.
     */
    private fun request(block: suspend () -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                block()
            } catch (e: Exception) {
                searchErrorEvent.post(e)
            }
        }
    }
}
