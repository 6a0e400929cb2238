/*
 * Asks the fragment's catalog view model to fetch the product labels.
 */
package club.dalvevan.biblioteka_pl.view.delivery.catalog

class ProductLabelsLoader(private val fragment: CatalogFragment) {

    fun load() {
        fragment.catalogViewModel.getProductLabels()
    }
}
