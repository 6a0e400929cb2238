/*
 * Reads the product dialog's navigation arguments from a Bundle: product is required, basketItem
 * may be absent, and position and recommended fall back to 0 and false.
 */
package club.dalvevan.biblioteka_pl.view.delivery.card

import android.os.Bundle
import androidx.navigation.NavArgs
import club.dalvevan.biblioteka_pl.models.BasketItem
import club.dalvevan.biblioteka_pl.models.ProductData

data class ProductBottomDialogArgs(
    val product: ProductData,
    val basketItem: BasketItem?,
    val position: Int,
    val recommended: Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductBottomDialogArgs {
            // Setting the class loader lets getParcelable find the app's Parcelable classes.
            bundle.classLoader = ProductBottomDialogArgs::class.java.classLoader
            // A missing product throws IllegalArgumentException with the message below.
            return ProductBottomDialogArgs(
                requireNotNull(bundle.getParcelable("product")) { "Argument \"product\" is missing" },
                bundle.getParcelable("basketItem"),
                bundle.getInt("position"),
                bundle.getBoolean("recommended")
            )
        }
    }
}
