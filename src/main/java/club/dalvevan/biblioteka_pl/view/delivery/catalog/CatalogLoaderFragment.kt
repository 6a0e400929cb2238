/*
 * A catalog screen that picks for itself which establishment to load. It observes the combined
 * establishments-and-selection data and asks the catalog view model to load one of them. It shows
 * the fake bottom navigation, requires the verified-location check for delivery, and hides the
 * empty block whenever loading starts.
 */
package club.dalvevan.biblioteka_pl.view.delivery.catalog

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import club.dalvevan.biblioteka_pl.R

class CatalogLoaderFragment : CatalogFragment() {

    override val fakeBottomNavVisibility = View.VISIBLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        checkPermission()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        catalogViewModel.restaurantsWithSelectedLD.observe(viewLifecycleOwner, Observer { selected ->
            val selectedEstablishment = selected.selectedEstablishment
            val establishments = selected.establishments
            val establisgmentId = basketManager.getBasket().establisgmentId

            // Priority order: an explicitly selected establishment, then the basket's
            // establishment when its id is above 0, then the first in the list. An empty list
            // shows the empty state instead. A null list with nothing selected and nothing in the
            // basket does nothing.
            when {
                selectedEstablishment != null -> {
                    //если ресторан выбран - он имеет преимущество
                    catalogViewModel.loadEstablishment(selectedEstablishment.id)
                }
                establisgmentId > 0 -> {
                    catalogViewModel.loadEstablishment(establisgmentId)
                }
                establishments != null -> {
                    when {
                        establishments.isEmpty() -> {
                            progressBar.visibility = View.GONE
                            showEmpty()
                        }
                        else -> {
                            catalogViewModel.loadEstablishment(establishments.first().id)
                        }
                    }
                }
            }
        })
    }

    override fun onCatalogProgressChanged(showProgress: Boolean) {
        // Returns early when there is no view, so the views below are touched only while the view
        // exists.
        if (view == null) return

        when {
            showProgress -> {
                emptyBlock.visibility = View.GONE
            }
        }
    }

    override fun getBasketView(): View = requireView().findViewById<LinearLayout>(R.id.fragment_catalog_basket_container)

    /**
     * Returning true makes CatalogItemClickHandler check the verified location rather than the
     * saved address.
     */
    override fun isLocationCheckNeed() = true

    /**
     * Does nothing here; loading is started by the observer in onViewCreated instead.
     */
    override fun loadEstablishment() {

    }

    /**
     * Empty title, with a search icon on the right that calls onToolbarRightBtnClick.
     */
    override fun setupToolbar(view: View) {
        initToolbar(view,
            "",
            null,
            { onToolbarRightBtnClick() },
            null,
            R.drawable.ic_catalog_search_active,
            false,
            true
        )
    }
}
