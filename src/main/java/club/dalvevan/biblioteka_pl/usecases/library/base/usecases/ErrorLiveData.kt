/*
 * Turns request failures into UI callbacks. post wraps each Throwable in an Event, and observe
 * takes its content once and calls onFail. It then routes an HttpException to onServerError and
 * any other throwable to onInternalError.
 */
package club.dalvevan.biblioteka_pl.usecases.library.base.usecases

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import retrofit2.HttpException

/**
 * An HTTP status code together with the text to show for it.
 */
class ServerError(val code: Int, val message: String)

/**
 * Failures of a request: each is handed out once.
 */
class ErrorLiveData : MutableLiveData<Event<Throwable>>() {

    fun post(error: Throwable) {
        value = Event(error)
    }

    fun observe(
        owner: LifecycleOwner,
        onFail: () -> Unit,
        onServerError: (ServerError) -> Unit,
        onInternalError: (Throwable) -> Unit
    ) {
        observe(owner) { event ->
            val error = event.contentIfNotHandled ?: return@observe
            onFail()
            // The error body is read as a JSON object and its "message" string is taken, falling
            // back to the HTTP status message; a 404 whose body is {"message":"Not found"} becomes
            // ServerError(404, "Not found").
            val answer = (error as? HttpException)?.let { http ->
                val message = http.response()?.errorBody()?.string()
                    ?.let { Gson().fromJson(it, Map::class.java)?.get("message") as? String }
                ServerError(http.code(), message ?: http.message())
            }
            if (answer != null) onServerError(answer) else onInternalError(error)
        }
    }
}
