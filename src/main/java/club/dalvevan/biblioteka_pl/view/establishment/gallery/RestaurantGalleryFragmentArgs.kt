/*
 * Carries navigation arguments for a gallery screen: the image list and the index to open at,
 * stored in a Bundle under fixed keys. toBundle and fromBundle must use the same keys, including
 * the spelling initialIemPos, or values are lost.
 */
package club.dalvevan.biblioteka_pl.view.establishment.gallery

import android.os.Bundle
import androidx.navigation.NavArgs

data class RestaurantGalleryFragmentArgs(val galleryItems: Array<String>, val initialIemPos: Int = 0) : NavArgs {

    fun toBundle() = Bundle().apply {
        putStringArray("galleryItems", galleryItems)
        putInt("initialIemPos", initialIemPos)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RestaurantGalleryFragmentArgs {
            // galleryItems is required, and its absence throws IllegalArgumentException; the
            // position falls back to 0.
            val galleryItems = requireNotNull(bundle.getStringArray("galleryItems")) {
                "Argument \"galleryItems\" is missing and does not have an android:defaultValue"
            }
            return RestaurantGalleryFragmentArgs(galleryItems, bundle.getInt("initialIemPos", 0))
        }
    }
}
