/*
 * Wraps NavController.navigate, which throws IllegalArgumentException for an action the current
 * destination cannot reach; getAction also searches enclosing graphs, and with no current
 * destination nothing happens.
 */
package club.dalvevan.biblioteka_pl.delivery.view

import android.os.Bundle
import androidx.navigation.NavController

/**
 * Navigates only when the current destination has the action, so a late second tap is dropped.
 */
fun navigateTo(navController: NavController, actionId: Int, bundle: Bundle) {
    if (navController.currentDestination?.getAction(actionId) != null) navController.navigate(actionId, bundle)
}
