/*
 * Builds an order's bonus text from the order_bonuses string resource, passing the bonuses value
 * through toInt first.
 */
package club.dalvevan.biblioteka_pl.utils.loyalty

import android.content.Context
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.models.OrderDelivery

class LoyaltyHelper(private val context: Context) {

    fun formatBonuses(order: OrderDelivery): String = context.getString(R.string.order_bonuses, order.bonuses.toInt())
}
