/*
 * Tests the catalog tab against the stub: which establishment is loaded, the empty state, the
 * search field, the tap rules and the openers for info, address, basket and gallery. Each
 * openCatalog launches a new activity, so the view models are built again and reread settings and
 * the basket. The tap rules are driven through CatalogItemClickHandler with altered copies of the
 * current establishment.
 */
package club.dalvevan.biblioteka_pl.view.delivery.catalog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import club.dalvevan.biblioteka_pl.App
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.StubTest
import club.dalvevan.biblioteka_pl.idle
import club.dalvevan.biblioteka_pl.launchMain
import club.dalvevan.biblioteka_pl.models.AddressObject
import club.dalvevan.biblioteka_pl.models.BasketItem
import club.dalvevan.biblioteka_pl.view.delivery.map.SearchBottomSheetDialog
import club.dalvevan.biblioteka_pl.viewmodel.DeliveryViewModel
import club.dalvevan.biblioteka_pl.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonArray
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A 1200dp tall screen lets the catalog rows and gallery lay out as children, so the tests can
 * read and click them.
 */
@Config(qualifiers = "h1200dp")
class CatalogLoaderFragmentTest : StubTest() {

    private val app = RuntimeEnvironment.getApplication() as App

    private fun openCatalog(): CatalogLoaderFragment {
        val activity = launchMain()
        activity.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.catalogLoaderFragment
        idle()
        // The catalog screen is the primary fragment of the nav host's child manager once the
        // catalog tab is selected.
        return activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager.primaryNavigationFragment
            as CatalogLoaderFragment
    }

    /**
     * Waits until the first part of the catalog value carries the expected establishment id, then
     * idles so the views catch up.
     */
    private fun CatalogLoaderFragment.loaded(id: Int) = waitUntil { catalogViewModel.catalog.value?.first?.id == id }.also { idle() }

    /**
     * Each row is a single TextView whose lines are the name, the price and the labels joined by "
     * · ".
     */
    private fun CatalogLoaderFragment.rows() = requireView().findViewById<RecyclerView>(R.id.fragment_catalog_rv).let { rv ->
        (0 until rv.childCount).map { (rv.getChildAt(it) as TextView).text.toString() }
    }

    private fun CatalogLoaderFragment.dialog() = childFragmentManager.findFragmentByTag("CatalogDialog") as DialogFragment?

    @Test
    fun loadsTheChosenThenTheBasketsThenTheFirstEstablishment() {
        // The loaded establishment follows a priority. With nothing saved and an empty basket the
        // first, 1, is loaded. A basket from establishment 2 wins over that. A saved selection of
        // 3 wins over the basket, which still points at 2.
        openCatalog().loaded(1)

        app.basketManager.getBasket().establisgmentId = 2
        openCatalog().loaded(2)

        app.getSharedPreferences(App.SETTINGS, Context.MODE_PRIVATE).edit().putInt(App.SELECTED_ESTABLISHMENT_KEY, 3).commit()
        openCatalog().loaded(3)
    }

    @Test
    fun noEstablishmentsShowTheEmptyStateAndSearchStaysOff() {
        // An empty establishment list is stored before launch. The screen shows its empty block,
        // and the toolbar button then leaves the search field hidden.
        stub.data.add("establishments", JsonArray())
        val catalog = openCatalog()
        waitUntil { catalog.emptyBlock.visibility == View.VISIBLE }

        catalog.onToolbarRightBtnClick()
        assertEquals(View.GONE, catalog.searchContainer.visibility)
    }

    @Test
    fun searchIconTogglesTheFieldThatFiltersProductsWithTheirLabels() {
        val catalog = openCatalog()
        waitUntil { catalog.rows() == listOf("Pierogi\n24.00 zł\nHot · New", "Barszcz\n12.50 zł\nVegan") }

        catalog.requireView().findViewById<View>(R.id.toolbar_right_btn).performClick()
        assertEquals(View.VISIBLE, catalog.searchContainer.visibility)
        // The lowercase query "barsz" still matches "Barszcz".
        catalog.requireView().findViewById<EditText>(R.id.fragment_catalog_search_et).setText("barsz")
        idle()
        assertEquals(listOf("Barszcz\n12.50 zł\nVegan"), catalog.rows())

        // Closing search hides the field and brings back both rows, so the filter does not survive
        // the toggle.
        catalog.onToolbarRightBtnClick()
        idle()
        assertEquals(View.GONE, catalog.searchContainer.visibility)
        assertEquals(2, catalog.rows().size)
    }

    @Test
    fun tapFollowsTheRules() {
        val catalog = openCatalog()
        catalog.loaded(1)
        val establishment = catalog.deliveryViewModel.currentEstablishment!!
        val product = catalog.catalogViewModel.getLoadedCatalogProductList()!![0]
        val tap = CatalogItemClickHandler(catalog, product, 0)
        // Each check undoes what it saw: the card is popped, or the dialog is dismissed, so the
        // next tap starts from the bare catalog.
        fun opened() = (catalog.findNavController().currentDestination?.id == R.id.productBottomDialog)
            .also { if (it) catalog.findNavController().popBackStack() }
        fun dialogShown() = idle().let { catalog.dialog() != null }.also { catalog.dialog()?.dismiss(); idle() }

        // A view-only establishment opens the card with no further checks.
        tap(establishment.copy(isViewOnly = true))
        assertTrue(opened())

        // For a closed establishment the first tap shows a dialog and the second opens the card,
        // so that dialog appears once.
        tap(establishment.copy(isWorking = false))
        assertTrue(dialogShown())
        tap(establishment.copy(isWorking = false))
        assertTrue(opened())

        // Resets the private isEstablishmentWorkingDialogShow flag by reflection, so the following
        // checks do not depend on the dialog shown above.
        catalog.mainActivityViewModel.javaClass.getDeclaredField("isEstablishmentWorkingDialogShow").apply { isAccessible = true }
            .setBoolean(catalog.mainActivityViewModel, false)
        // Delivery is picked but the establishment offers only pickup, so the tap shows a dialog.
        catalog.deliveryViewModel.pickedDeliveryType = DeliveryViewModel.DELIVERY
        tap(establishment.copy(deliveryTypes = listOf("pickup")))
        assertTrue(dialogShown())

        catalog.deliveryViewModel.pickedDeliveryType = DeliveryViewModel.PICKUP
        tap(establishment)
        assertTrue(opened())

        // Delivery with no saved address: the first tap shows a dialog and the second opens the
        // card.
        catalog.deliveryViewModel.pickedDeliveryType = DeliveryViewModel.DELIVERY
        tap(establishment)
        assertTrue(dialogShown())
        tap(establishment)
        assertTrue(opened())

        // Once an address is set, a delivery tap opens the card directly.
        app.userAddressManager.address.value = AddressObject("p1", "Marszałkowska 10", "Warszawa", 52.05, 21.05)
        tap(establishment)
        assertTrue(opened())
    }

    @Test
    fun savedAddressIsCheckedAgainstTheZoneOutsideTheLoader() {
        // Selection 1 is saved first. A plain CatalogFragment is then added beside the loader, so
        // the address rules run outside it.
        app.getSharedPreferences(App.SETTINGS, Context.MODE_PRIVATE).edit().putInt(App.SELECTED_ESTABLISHMENT_KEY, 1).commit()
        val host = openCatalog()
        val catalog = CatalogFragment()
        host.parentFragmentManager.beginTransaction().add(R.id.main_nav_host, catalog).commitNow()
        waitUntil { catalog.catalogViewModel.catalog.value != null }
        catalog.deliveryViewModel.pickedDeliveryType = DeliveryViewModel.DELIVERY
        val tap = CatalogItemClickHandler(catalog, catalog.catalogViewModel.getLoadedCatalogProductList()!![0], 0)
        val establishment = catalog.deliveryViewModel.currentEstablishment!!

        // An address in Gdańsk is rejected with the catalog dialog, while the Warszawa address
        // opens the card.
        app.userAddressManager.address.value = AddressObject("p3", "Długa 3", "Gdańsk", 54.35, 18.65)
        tap(establishment)
        idle()
        assertNotNull(catalog.childFragmentManager.findFragmentByTag("CatalogDialog"))

        app.userAddressManager.address.value = AddressObject("p1", "Marszałkowska 10", "Warszawa", 52.05, 21.05)
        tap(establishment)
        assertEquals(R.id.productBottomDialog, catalog.findNavController().currentDestination?.id)
    }

    @Test
    fun infoGalleryAddressAndBasketOpenersWork() {
        val catalog = openCatalog()
        catalog.loaded(1)
        val view = catalog.requireView()
        val activity = catalog.requireActivity()

        view.findViewById<View>(R.id.fragment_catalog_info_btn).performClick()
        idle()
        // The info button opens a dialog whose "titles" argument lists the delivery terms,
        // including the minimum order.
        val info = activity.supportFragmentManager.findFragmentByTag("DeliveryInfoDialog") as DialogFragment
        assertTrue(info.requireArguments().getStringArrayList("titles")!!.contains("Minimum order"))
        info.dismiss()

        view.findViewById<View>(R.id.fragment_catalog_address).performClick()
        idle()
        assertNotNull(catalog.childFragmentManager.findFragmentByTag("AddressSearch") as SearchBottomSheetDialog)
        // While the address sheet is open, setting a new address updates the catalog's address
        // label straight away.
        app.userAddressManager.address.value = AddressObject("p2", "Nowy Świat 5", "Warszawa", 52.06, 21.02)
        assertEquals("Nowy Świat 5", view.findViewById<TextView>(R.id.fragment_catalog_address).text)
        (catalog.childFragmentManager.findFragmentByTag("AddressSearch") as DialogFragment).dismiss()

        // With one item in the basket, the basket view navigates to the basket screen.
        catalog.deliveryViewModel.onAddProductClicked(BasketItem(null, catalog.catalogViewModel.getLoadedCatalogProductList()!![1], 1, arrayListOf()))
        catalog.getBasketView().performClick()
        idle()
        assertEquals(R.id.basketFragment, catalog.findNavController().currentDestination?.id)
        catalog.findNavController().popBackStack()
        idle()

        val gallery = activity.findViewById<RecyclerView>(R.id.fragment_catalog_gallery_rv)
        // Tapping the second gallery image opens the gallery pager at page 1.
        gallery.getChildAt(1).performClick()
        idle()
        assertEquals(1, activity.findViewById<ViewPager>(R.id.fragment_restaurant_gallery_vp).currentItem)
    }
}
