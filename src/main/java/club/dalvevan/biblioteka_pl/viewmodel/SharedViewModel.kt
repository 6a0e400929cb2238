/*
 * Holds state that several screens share through one activity-scoped instance: an event that is
 * set when a details screen closes, and the current user's profile, loaded once from the API.
 */
package club.dalvevan.biblioteka_pl.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import club.dalvevan.biblioteka_pl.model.network.ApiService
import club.dalvevan.biblioteka_pl.models.UserData
import club.dalvevan.biblioteka_pl.usecases.SessionManager
import club.dalvevan.biblioteka_pl.usecases.library.base.usecases.Event
import kotlinx.coroutines.launch
import timber.log.Timber

class SharedViewModel(private val api: ApiService, private val sessionManager: SessionManager) : ViewModel() {

    val onDetailsClosed = MutableLiveData<Event<Unit>>()

    /**
     * The load starts on the first read only, and only for users who are not guests, so a guest
     * gets a LiveData that stays empty. A failed call is logged and also leaves it empty, with no
     * retry.
     */
    val userData: LiveData<UserData> by lazy {
        MutableLiveData<UserData>().also { data ->
            if (!sessionManager.isGuest) viewModelScope.launch {
                try {
                    data.value = api.getUser()
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }
}
