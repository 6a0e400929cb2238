/*
 * Shows one establishment's catalog with a title search, the establishment's gallery and delivery
 * info, the user's address, a delivery or pickup choice, and a basket button. The product list is
 * a TextRowAdapter that rebuilds the filtered list from catalogViewModel and the search text on
 * every call. So each source of change (catalog loaded, labels arrived, search typed) only needs
 * to call notifyDataSetChanged. Open members let subclasses swap the basket view and the toolbar,
 * change how the establishment is loaded, and react to progress.
 */
package club.dalvevan.biblioteka_pl.view.delivery.catalog

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import club.dalvevan.biblioteka_pl.MainNavigationDirections
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.models.ProductData
import club.dalvevan.biblioteka_pl.usecases.BasketManager
import club.dalvevan.biblioteka_pl.view.delivery.basket.TextRowAdapter
import club.dalvevan.biblioteka_pl.view.delivery.map.SearchBottomSheetDialog
import club.dalvevan.biblioteka_pl.view.dialog.DialogBuilder
import club.dalvevan.biblioteka_pl.view.establishment.gallery.RestaurantGalleryAdapter
import club.dalvevan.biblioteka_pl.view.establishment.gallery.RestaurantGalleryFragmentArgs
import club.dalvevan.biblioteka_pl.view.fragments.BaseNavigableFragment
import club.dalvevan.biblioteka_pl.view.fragments.Toolbar
import club.dalvevan.biblioteka_pl.viewmodel.CatalogViewModel
import club.dalvevan.biblioteka_pl.viewmodel.DeliveryViewModel
import club.dalvevan.biblioteka_pl.viewmodel.MainActivityViewModel
import club.dalvevan.biblioteka_pl.viewmodel.ViewModelFactory
import javax.inject.Inject

open class CatalogFragment : BaseNavigableFragment(), Toolbar {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var basketManager: BasketManager

    /**
     * These two live in the activity's store, which is how the chosen establishment, address,
     * delivery type and basket reach other screens.
     */
    val deliveryViewModel: DeliveryViewModel by activityViewModels { viewModelFactory }
    val mainActivityViewModel: MainActivityViewModel by activityViewModels { viewModelFactory }
    /**
     * Built through ViewModelLazy with a store supplier made from this fragment.
     */
    val catalogViewModel: CatalogViewModel by ViewModelLazy(
        CatalogViewModel::class, ViewModelStoreSupplier(FragmentOwnerSupplier(this)), { viewModelFactory }
    )

    /**
     * Bound in onViewCreated; touching these views before that throws.
     */
    lateinit var progressBar: View
    lateinit var emptyBlock: View
    lateinit var searchContainer: View
    private lateinit var searchInput: EditText
    private lateinit var productList: RecyclerView

    /**
     * Recomputed on every call: with no catalog yet the list is empty, and an empty search matches
     * every title, ignoring case. It reads searchInput, so it works only after onViewCreated.
     */
    private fun shownProducts() = catalogViewModel.getLoadedCatalogProductList().orEmpty()
        .filter { it.description.title.contains(searchInput.text, ignoreCase = true) }

    private val adapter = TextRowAdapter(::shownProducts) { row, product, position ->
        val labels = catalogViewModel.labels.value.orEmpty().filter { it.id in product.labels }.joinToString(" · ") { it.title }
        row.text = "${product.description.title}\n${getString(R.string.price_format, product.price)}\n$labels"
        row.setOnClickListener {
            // The tap does nothing until the catalog observer has stored currentEstablishment;
            // after that, the handler is applied to it.
            deliveryViewModel.currentEstablishment?.let(CatalogItemClickHandler(this@CatalogFragment, product, position))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_catalog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.fragment_catalog_progress)
        emptyBlock = view.findViewById(R.id.fragment_catalog_empty)
        searchContainer = view.findViewById(R.id.fragment_catalog_search_container)
        searchInput = view.findViewById(R.id.fragment_catalog_search_et)
        productList = view.findViewById(R.id.fragment_catalog_rv)
        // Set after searchInput is bound, because the adapter's list reads it.
        productList.adapter = adapter
        view.findViewById<View>(R.id.fragment_catalog_fake_nav).visibility = fakeBottomNavVisibility
        setupToolbar(view.findViewById(R.id.fragment_catalog_toolbar))
        ProductLabelsLoader(this).load()
        // Each search edit redraws the whole list, since the filtered list changes size.
        searchInput.doAfterTextChanged { adapter.notifyDataSetChanged() }

        val gallery = view.findViewById<RecyclerView>(R.id.fragment_catalog_gallery_rv)
        gallery.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // On each catalog emission, this stores the establishment in the shared view model, fills
        // in the name, info button and gallery, then redraws the list. The second component is
        // ignored, because products come from getLoadedCatalogProductList.
        catalogViewModel.catalog.observe(viewLifecycleOwner) { (establishment, _) ->
            deliveryViewModel.currentEstablishment = establishment
            view.findViewById<TextView>(R.id.fragment_catalog_name).text = establishment.name
            view.findViewById<View>(R.id.fragment_catalog_info_btn).setOnClickListener(View.OnClickListener {
                // The two lists are parallel: the title at index i goes with the text at index i.
                // The listener is invoked as soon as it is built.
                DeliveryInfoDialogListener(
                    ArrayList(establishment.deliveryInfo.map { it.title }), ArrayList(establishment.deliveryInfo.map { it.text }), view, this
                )()
            })
            gallery.adapter = RestaurantGalleryAdapter(requireContext(), object : RestaurantGalleryAdapter.OnItemClickCallback {
                override fun onItemClicked(position: Int, imageView: ImageView) {
                    // Opens the gallery screen with every image and the tapped position.
                    findNavController().navigate(
                        R.id.restaurantGalleryFragment,
                        RestaurantGalleryFragmentArgs(establishment.gallery.toTypedArray(), position).toBundle()
                    )
                }
            }, ArrayList(establishment.gallery))
            adapter.notifyDataSetChanged()
        }
        catalogViewModel.progress.observe(viewLifecycleOwner) { showProgress ->
            progressBar.visibility = if (showProgress) View.VISIBLE else View.GONE
            // A hook for subclasses, called after the progress bar is updated.
            onCatalogProgressChanged(showProgress)
        }
        // Labels may arrive after the products, so the rows are redrawn to include them.
        catalogViewModel.labels.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
        // This observer shares events with BasketFragment's: whichever reads an event first takes
        // its position, while productList.update() runs on every emission.
        deliveryViewModel.itemUpdated.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { adapter.notifyItemChanged(it) }
            productList.update()
        }
        // The basket button shows only while the basket has lines.
        deliveryViewModel.basketChanged.observe(viewLifecycleOwner) { lines ->
            getBasketView().visibility = if (lines.isEmpty()) View.GONE else View.VISIBLE
        }
        // getBasketView is open, so a subclass may attach this listener to a different view.
        getBasketView().setOnClickListener { findNavController().navigate(MainNavigationDirections.toBasketFragment()) }

        val addressLine = view.findViewById<TextView>(R.id.fragment_catalog_address)
        deliveryViewModel.userAddress.observe(viewLifecycleOwner) { addressLine.text = it.mainAddress }
        addressLine.setOnClickListener {
            // The address sheet is seeded with the current address and shown in the child fragment
            // manager.
            SearchBottomSheetDialog.getInstance(deliveryViewModel.getUserAddress()).show(childFragmentManager, "AddressSearch")
        }
        // Any checked button other than delivery counts as pickup. Until one is checked,
        // pickedDeliveryType keeps its value, which isDeliveryTypePicked tests for null.
        view.findViewById<RadioGroup>(R.id.fragment_catalog_delivery_type).setOnCheckedChangeListener { _, checked ->
            deliveryViewModel.pickedDeliveryType =
                if (checked == R.id.fragment_catalog_delivery) DeliveryViewModel.DELIVERY else DeliveryViewModel.PICKUP
        }
        // Called last, so every observer above is in place before the load can emit.
        loadEstablishment()
    }

    open fun onCatalogProgressChanged(showProgress: Boolean) {}

    open fun getBasketView(): View = requireView().findViewById(R.id.fragment_catalog_basket_container)

    open fun isLocationCheckNeed() = false

    open fun loadEstablishment() {
        // Each selection from restaurantsWithSelectedLD loads that establishment's catalog by id;
        // an emission without a selection is ignored.
        catalogViewModel.restaurantsWithSelectedLD.observe(viewLifecycleOwner) { selected ->
            selected.selectedEstablishment?.let { catalogViewModel.loadEstablishment(it.id) }
        }
    }

    open fun setupToolbar(view: View) {
        // The default toolbar has the catalog title and no right-button action.
        initToolbar(view, getString(R.string.menu_catalog), null, NoOpToolbarRightBtnClick, NoOpStringCallback, null, false, false)
    }

    fun onToolbarRightBtnClick() = CatalogSearchModeToggle(this)()

    fun showEmpty() {
        emptyBlock.visibility = View.VISIBLE
    }

    fun searchMode() {
        searchContainer.visibility = View.VISIBLE
    }

    fun toolbarMode() {
        searchContainer.visibility = View.GONE
        // Clearing the text fires doAfterTextChanged, which restores the full list before the list
        // scrolls to the top.
        searchInput.text = null
        productList.smoothSnapToPosition(0)
    }

    fun checkPermission() {
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            // Asks only when fine location is not granted yet, using request code 1.
            requestPermissions(arrayOf(permission), 1)
        }
    }

    fun openProductBottomDialog(product: ProductData, position: Int) {
        // Passes no basket line and false for recommended, whereas BasketFragment passes the
        // tapped line.
        findNavController().navigate(MainNavigationDirections.toProductBottomDialog(product, null, position, false))
    }

    fun showNotWorkingDialog() = showDialog(R.string.establishment_not_working)

    fun showDeliveryNotAvailableDialog() = showDialog(R.string.delivery_not_available)

    /**
     * A small dialog with the given title and an OK button.
     */
    private fun showDialog(title: Int) = DialogBuilder(DialogBuilder.DialogType.SMALL).getDialog()
        .title(getString(title))
        .onOkBtnText(getString(R.string.dialog_button_ok))
        .build()
        .show(childFragmentManager, "CatalogDialog")

    fun isDeliveryTypePicked() = deliveryViewModel.pickedDeliveryType != null

    /**
     * True only when there is an address and the current establishment reports delivery to its
     * point; a null anywhere in the chain gives false, because the result is compared with true.
     */
    fun isLocationVerified() = deliveryViewModel.getUserAddress()?.toLatLng()
        ?.let { deliveryViewModel.currentEstablishment?.isDeliveryAvailable(it) } == true
}
