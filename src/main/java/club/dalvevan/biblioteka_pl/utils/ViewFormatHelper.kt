/*
 * Formats a price through the price_format string resource, so both the pattern and the locale
 * come from resources.
 */
package club.dalvevan.biblioteka_pl.utils

import android.content.Context
import club.dalvevan.biblioteka_pl.R

class ViewFormatHelper(private val context: Context) {

    fun formatPrice(price: Double): String = context.getString(R.string.price_format, price)
}
