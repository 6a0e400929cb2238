/*
 * Runs phone sign-in against the API in two calls: one requests a code for a phone, the other
 * confirms it. When the request succeeds, the phone and the expected code length are published on
 * loginEvent. When the confirmation succeeds, the token is stored in SessionManager before
 * signedInEvent fires. A failure in either step goes to the shared loginFailEvent.
 */
package club.dalvevan.biblioteka_pl.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import club.dalvevan.biblioteka_pl.model.network.ApiService
import club.dalvevan.biblioteka_pl.usecases.SessionManager
import club.dalvevan.biblioteka_pl.usecases.library.base.usecases.ErrorLiveData
import club.dalvevan.biblioteka_pl.usecases.library.base.usecases.Event
import kotlinx.coroutines.launch

class AuthPhoneViewModel(private val api: ApiService, private val sessionManager: SessionManager) : ViewModel() {

    val loginEvent = MutableLiveData<Pair<String, Int>>()
    val loginFailEvent = ErrorLiveData()
    val signedInEvent = MutableLiveData<Event<Unit>>()

    fun onContinueClicked(phone: String) {
        viewModelScope.launch {
            try {
                loginEvent.value = phone to api.requestCode(mapOf("phone" to phone)).codeLength
            } catch (e: Exception) {
                loginFailEvent.post(e)
            }
        }
    }

    fun onCodeEntered(phone: String, code: String) {
        viewModelScope.launch {
            try {
                // The token is saved before the event fires, so observers reacting to sign-in
                // already see the new session.
                sessionManager.token = api.confirmCode(mapOf("phone" to phone, "code" to code)).token
                signedInEvent.value = Event(Unit)
            } catch (e: Exception) {
                loginFailEvent.post(e)
            }
        }
    }
}
