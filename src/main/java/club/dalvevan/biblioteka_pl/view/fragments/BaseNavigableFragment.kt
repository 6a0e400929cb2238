package club.dalvevan.biblioteka_pl.view.fragments

import android.view.View
import dagger.android.support.DaggerFragment
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A screen of the navigation graph, filled by App's injector when it is attached.
 */
abstract class BaseNavigableFragment : DaggerFragment() {

    /**
     * Visibility of the layout's spacer that stands where the bottom navigation is drawn.
     */
    open val fakeBottomNavVisibility: Int = View.GONE

    private val transitionInProcess = AtomicBoolean(false)

    /**
     * Set while a tap's navigation runs, so that a second tap can be dropped.
     */
    fun isSomeTransitionInProcess(): AtomicBoolean = transitionInProcess
}
