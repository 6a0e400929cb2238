/*
 * Helpers for screens: a click listener that ignores rapid repeat taps, and a switch between guest
 * and signed-in actions.
 */
package club.dalvevan.biblioteka_pl.usecases.library.base.usecases

import android.os.SystemClock
import android.view.View

/**
 * Drops clicks within a second of the last handled one.
 */
fun View.setOnOneClickListener(onClick: (View) -> Unit) {
    // Kept in the listener's closure, so each view throttles on its own; 0 means no click yet.
    // With clicks at 5000, 5600 and 6000 ms, the second is dropped and the third passes, since
    // 6000 - 5000 = 1000.
    var lastClick = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= 1000) {
            lastClick = now
            onClick(view)
        }
    }
}

/**
 * Runs the guest's side for a guest, else the signed-in user's side.
 */
fun guestDependentFun(isGuest: Boolean, guestSideFun: () -> Unit, userSideFun: () -> Unit) =
    if (isGuest) guestSideFun() else userSideFun()
