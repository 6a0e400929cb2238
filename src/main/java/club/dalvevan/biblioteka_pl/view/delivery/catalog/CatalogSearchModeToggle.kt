/*
 * Switches the catalog between search mode and toolbar mode, using the search container's
 * visibility as the current state, and does nothing while no products are loaded.
 */
package club.dalvevan.biblioteka_pl.view.delivery.catalog

import android.view.View

class CatalogSearchModeToggle(private val fragment: CatalogFragment) : () -> Unit {

    override fun invoke() {
        if (fragment.catalogViewModel.getLoadedCatalogProductList().isNullOrEmpty()) return

        if (fragment.searchContainer.visibility == View.VISIBLE) {
            fragment.toolbarMode()
        } else {
            fragment.searchMode()
        }
    }
}
