/*
 * A Parcelable basket line whose id, quantity, chosen modification ids and warning can change in
 * place; id may be null.
 */
package club.dalvevan.biblioteka_pl.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BasketItem(
    var id: Int?,
    val product: ProductData,
    var quantity: Int,
    var modificationIds: ArrayList<Int>,
    var warning: String? = null
) : Parcelable
