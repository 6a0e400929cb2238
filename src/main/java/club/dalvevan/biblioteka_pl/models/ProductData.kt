/*
 * Product models that travel in a Bundle to the product dialog. Every type a @Parcelize class
 * holds must itself be parcelable, so the nested description, modification and discount classes
 * carry @Parcelize too. labels and allergens hold only Int ids; ProductLabel and Allergen, with
 * ids and titles, are fetched separately and are not Parcelable.
 */
package club.dalvevan.biblioteka_pl.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductData(
    val id: Int,
    val description: Description,
    val price: Double,
    val oldPrice: Double?,
    val image: String?,
    val isShowImage: Boolean,
    val modifications: List<ModificationCategory>,
    val apiDiscounts: List<ApiDiscount>?,
    val labels: List<Int>,
    val allergens: List<Int>
) : Parcelable

@Parcelize
data class Description(val title: String, val description: String?) : Parcelable

@Parcelize
data class ModificationCategory(
    val type: ModificationType,
    val modifications: List<Modification>,
    val description: Description
) : Parcelable

enum class ModificationType { SINGLE, MULTIPLE }

@Parcelize
data class Modification(val id: Int, val description: Description, val price: Double) : Parcelable

/**
 * A discount in percent, applied to the product's modifications too.
 */
@Parcelize
data class ApiDiscount(val percent: Int) : Parcelable

data class ProductLabel(val id: Int, val title: String)

data class Allergen(val id: Int, val title: String)
