/*
 * Base for injected fragments. It provides a bottom-bar visibility that subclasses may override
 * (hidden by default) and a shared flag that marks a transition in progress.
 */
package club.dalvevan.biblioteka_pl.view.fragments

import android.view.View
import dagger.android.support.DaggerFragment
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseNavigableFragment : DaggerFragment() {

    open val fakeBottomNavVisibility: Int = View.GONE

    private val transitionInProcess = AtomicBoolean(false)

    /**
     * Returns the flag object itself, so callers read and change it directly.
     */
    fun isSomeTransitionInProcess(): AtomicBoolean = transitionInProcess
}
