/*
 * Inflates the platform move transition anew on every read, so each caller gets its own Transition
 * object.
 */
package club.dalvevan.biblioteka_pl.usecases

import android.content.Context
import androidx.transition.Transition
import androidx.transition.TransitionInflater

class TransitionHelper(private val context: Context) {

    val moveTransition: Transition
        get() = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
}
