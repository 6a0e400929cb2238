/*
 * Shows request failures as long toasts: a server error shows its own message, and any other
 * throwable shows a fixed internal-error string.
 */
package club.dalvevan.biblioteka_pl.usecases

import android.content.Context
import android.widget.Toast
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.usecases.library.base.usecases.ServerError

class ErrorHandler(private val context: Context) {

    fun handleAllServerErrors(error: ServerError) {
        Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
    }

    fun handleInternalError(error: Throwable) {
        Toast.makeText(context, R.string.error_internal, Toast.LENGTH_LONG).show()
    }
}
