/*
 * Drives an address search sheet: it loads the user's saved addresses, runs text searches, and
 * resolves a picked address into the shared UserAddressManager. Every network call goes through
 * request, which runs on the main dispatcher and sends any exception to searchErrorEvent. Typing
 * only records the text and signals searchStartEvent. The caller then calls loadData, and results
 * for text the user has since changed are dropped.
 */
package club.dalvevan.biblioteka_pl.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import club.dalvevan.biblioteka_pl.model.network.ApiService
import club.dalvevan.biblioteka_pl.models.AddressObject
import club.dalvevan.biblioteka_pl.usecases.SessionManager
import club.dalvevan.biblioteka_pl.usecases.UserAddressManager
import club.dalvevan.biblioteka_pl.usecases.library.base.usecases.ErrorLiveData
import club.dalvevan.biblioteka_pl.usecases.library.base.usecases.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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

    fun onCreate() {
        // Guests get no saved addresses, so savedAddressList stays empty and addressLoadedEvent
        // never fires.
        if (sessionManager.isGuest) return
        request {
            savedAddressList = api.getSavedAddresses()
            addressLoadedEvent.value = Event(savedAddressList)
        }
    }

    fun onTextChanged(text: String) {
        lastText = text
        // Empty text still becomes lastText but does not signal a search start.
        if (text.isNotEmpty()) searchStartEvent.value = Unit
    }

    fun loadData() {
        val text = lastText
        request {
            val found = api.searchAddresses(text)
            // Compares the text captured at launch with the latest text. If the user typed again
            // meanwhile, results are discarded; for example, results for "Mar" that arrive after
            // "Mark" was typed are dropped.
            if (text == lastText) searchFinishedEvent.value = Event(found)
        }
    }

    fun fetchPlace(address: AddressObject) {
        // The sheet closes on the pick, so the look-up runs in the app's scope, not this model's.
        request(ProcessLifecycleOwner.get().lifecycleScope) { userAddressManager.address.value = api.getPlace(address.placeId) }
    }

    private fun request(scope: CoroutineScope = viewModelScope, block: suspend () -> Unit) {
        // Runs on the main dispatcher so that block can set LiveData values directly.
        scope.launch(Dispatchers.Main) {
            try {
                block()
            } catch (e: Exception) {
                searchErrorEvent.post(e)
            }
        }
    }
}
