/*
 * Shows a product card in a bottom sheet where the user picks modifications and a quantity, then
 * adds the product to the basket or updates it. onCreate builds a ProductViewModel for this
 * fragment from the navigation arguments and the establishment held by the activity-wide
 * DeliveryViewModel. onCreateView inflates the layout and subscribes to that view model. When the
 * view model reports the ready basket item, the observer fills the image, the Compose title, price
 * and description blocks, one modification block per category and the quantity bounds; an error
 * closes the sheet instead. The main button prompts guests to log in and runs the add action for
 * signed-in users, while view-only mode hides the button and the quantity picker.
 */
package club.dalvevan.biblioteka_pl.view.delivery.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import club.dalvevan.biblioteka_pl.App
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.databinding.BlockModificationsBinding
import club.dalvevan.biblioteka_pl.databinding.DialogBottomCardBinding
import club.dalvevan.biblioteka_pl.models.BasketItem
import club.dalvevan.biblioteka_pl.models.ModificationCategory
import club.dalvevan.biblioteka_pl.models.ModificationType
import club.dalvevan.biblioteka_pl.repository.repository.restaurant.ProductAllergenRepository
import club.dalvevan.biblioteka_pl.repository.repository.restaurant.ProductLabelRepository
import club.dalvevan.biblioteka_pl.usecases.library.base.usecases.guestDependentFun
import club.dalvevan.biblioteka_pl.utils.ViewFormatHelper
import club.dalvevan.biblioteka_pl.view.TemplateBeautyDialogHelper
import club.dalvevan.biblioteka_pl.view.activity.MainActivity
import club.dalvevan.biblioteka_pl.viewmodel.DeliveryViewModel
import club.dalvevan.biblioteka_pl.viewmodel.ProductViewModel
import club.dalvevan.biblioteka_pl.viewmodel.ViewModelFactory
import com.bumptech.glide.Glide
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.launch
import club.dalvevan.biblioteka_pl.config.pojos.general.GeneralConfig

class ProductBottomDialog : SimpleInitiallyExpandedBottomSheetFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var generalConfig: GeneralConfig

    @Inject
    lateinit var templateBeautyDialogHelper: TemplateBeautyDialogHelper

    @Inject
    lateinit var formatHelper: ViewFormatHelper

    @Inject
    lateinit var productLabelRepository: ProductLabelRepository

    @Inject
    lateinit var productAllergenRepository: ProductAllergenRepository

    /**
     * Scoped to the activity, so other screens of that activity get the same instance; it is read
     * here for the current establishment and the view-only flag.
     */
    var deliveryViewModel: DeliveryViewModel? = null
    private val args: ProductBottomDialogArgs by navArgs()

    /**
     * Set in onCreateView; every access uses a safe call, so the setup steps do nothing while it
     * is null.
     */
    var binding: DialogBottomCardBinding? = null

    /**
     * Gets one adapter for each modification block whose selection list is not null; a block with
     * a null list is still shown but adds no adapter, so this list can be shorter than the number
     * of blocks on screen.
     */
    val modificationsAdapters = arrayListOf<ModificationAdapter>()

    /**
     * Scoped to this fragment's own ViewModelStore, unlike deliveryViewModel, so each sheet
     * instance keeps its own product state.
     */
    var productViewModel: ProductViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate and before viewModelFactory is read below, because
        // reading a lateinit field before it is set throws.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)

        deliveryViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(DeliveryViewModel::class.java)

        productViewModel = ViewModelProvider(viewModelStore, viewModelFactory)
            .get(ProductViewModel::class.java)
        // Hands over the product, basket item, position and recommended flag from the navigation
        // arguments; onCreated or onCreateError later reports the outcome to the observers
        // registered in onCreateView.
        productViewModel?.onCreate(
            args.product,
            args.basketItem,
            args.position,
            args.recommended,
            deliveryViewModel?.currentEstablishment,
        )
        // setStyle must run before the dialog is created, which is why it sits in onCreate and not
        // in onCreateView.
        setStyle(STYLE_NORMAL, R.style.ProductBottomSheetDialogTheme)
        // The description block shows the allergens once they are loaded.
        lifecycleScope.launch { LoadProductAllergensAction(this@ProductBottomDialog)() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogBottomCardBinding.inflate(layoutInflater, container, false)
        binding?.blockQuantity?.isFocusableInTouchMode = true
        // When isCreate is not true, which includes the case where productViewModel is null, the
        // button offers to update an existing basket item.
        binding?.dialogCardBottomsheetContainerBtnTv?.text =
            if (productViewModel?.isCreate == true) context?.getString(R.string.order_add)
            else context?.getString(R.string.update)

        // Observers are attached only after binding exists, so the onCreated callback has inflated
        // views to fill.
        setObservers()
        setClickListeners()
        setVisibilityViews()

        return binding?.root
    }

    private fun setObservers() {
        // A failed setup closes the sheet by navigating up.
        productViewModel?.onCreateError?.observe(this) {
            findNavController().navigateUp()
        }
        productViewModel?.onCreated?.observe(this) { basketItem ->
            createModificationView(basketItem.product.modifications)
            // A product flagged not to show its image gets the image view hidden, but Glide below
            // still loads into that view.
            if (!basketItem.product.isShowImage) binding?.dialogCardBottomsheetIv?.let {
                it.visibility = View.GONE
                it.clipToOutline = true
            }
            // Skipped when the fragment has no context at that moment; the placeholder stays in
            // place until the image arrives.
            context?.let{
                binding?.dialogCardBottomsheetIv?.let{ imageView->
                    Glide.with(it)
                        .load(basketItem.product.image)
                        .placeholder(App.generalIcons.placeholderId)
                        .into(imageView)
                }
            }

            setContentBlockTitle(basketItem)
            setContentBlockPrice(basketItem)
            setContentBlockDescription(basketItem)

            // Starts at the basket item's quantity and limits the picker to 1..100, so zero cannot
            // be chosen here; for example, an item already in the basket with 3 opens at 3.
            binding?.blockQuantity?.let {
                it.currentNumber = basketItem.quantity
                it.minNumber = 1
                it.maxNumber = 100
            }
        }
    }

    private fun setContentBlockDescription(basketItem: BasketItem) {
        binding?.itemCatalogContentBlockDescription?.setContent {
           ProductDescriptionBlock(basketItem, this)
        }
    }


    private fun setContentBlockPrice(basketItem: BasketItem) {
        binding?.itemCatalogContentBlockPrice?.setContent {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {
                // The current price always appears. The struck-through old price follows only when
                // oldPrice is not null: a price of 12 with an oldPrice of 15 shows the formatted
                // 12 and then a crossed-out formatted 15.
                Text(
                    text = formatHelper.formatPrice(basketItem.product.price),
                    color = colorResource(R.color.text),
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight(500)
                )
                basketItem.product.oldPrice?.let {
                    Text(
                        modifier = Modifier.padding(start = 6.dp),
                        text = formatHelper.formatPrice(it),
                        color = colorResource(R.color.disabled),
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight(400),
                        textDecoration = TextDecoration.LineThrough
                    )
                }
            }

        }
    }

    private fun setContentBlockTitle(basketItem: BasketItem) {
        binding?.itemCatalogContentBlockTitle?.setContent {
            ProductTitleBlock(basketItem, this)
        }
    }

    private fun setClickListeners() {
        binding?.dialogCardBottomsheetContainerBtn?.setOnClickListener {
            // Nothing happens on click while productViewModel is null.
            productViewModel?.let {
                // Guests are asked to log in, signed-in users apply the product to the basket
                guestDependentFun(
                    isGuest = it.isGuest,
                    guestSideFun = ShowAuthDialogAction(this),
                    userSideFun = AddClickAction(this),
                )
            }
        }
    }

    private fun setVisibilityViews() {
        // isViewOnly comes from the activity-wide view model; when it is not true, including when
        // that model is null, both controls are shown.
        if (deliveryViewModel?.isViewOnly == true) {
            binding?.dialogCardBottomsheetContainer?.visibility = View.GONE
            binding?.blockQuantity?.visibility = View.GONE
        } else {
            binding?.dialogCardBottomsheetContainer?.visibility = View.VISIBLE
            binding?.blockQuantity?.visibility = View.VISIBLE
        }
    }

    private fun createModificationView(modificationCategories: List<ModificationCategory>) {
        // Categories with no modifications get no block; the rest are appended in list order.
        if (modificationCategories.any()) modificationCategories.forEach { modificationCategory ->
            if (modificationCategory.modifications.any()) {
                // The block is inflated with the container as parent so it gets proper layout
                // params, but it is not attached; addView below attaches it once it is configured.
                val blockBinding = BlockModificationsBinding.bind(
                    LayoutInflater.from(binding?.root?.context).inflate(
                        /* resource = */ R.layout.block_modifications,
                        /* root = */ binding?.dialogCardBottomsheetModificationLl,
                        /* attachToRoot = */ false
                    )
                )

                // For a new item, a SINGLE category preselects its first modification, so ids 7
                // and 9 give [7]; otherwise the basket item's saved modificationIds are used, and
                // these may be null.
                val ids: ArrayList<Int>? =
                    if (productViewModel?.isCreate == true && modificationCategory.type == ModificationType.SINGLE)
                        arrayListOf(modificationCategory.modifications.first().id)
                    else
                        productViewModel?.basketItem?.modificationIds

                // With null ids no adapter is built, the list gets a null adapter and
                // modificationsAdapters is not extended; the discount is the first of the
                // product's apiDiscounts, or null when there are none.
                val adapter = ids?.let {
                    ModificationAdapter(
                        modificationCategory.modifications,
                        it,
                        modificationCategory.type,
                        formatHelper,
                        discount = args.product?.apiDiscounts?.firstOrNull()
                    )
                }
                if (adapter != null) modificationsAdapters.add(adapter)
                blockBinding.blockModificationsList.adapter = adapter
                blockBinding.blockModificationsTitle.text = modificationCategory.description.title

                binding?.dialogCardBottomsheetModificationLl?.addView(blockBinding.root)
            }
        }
    }

    internal fun showAuthDialog(
        templateBeautyDialogHelper: TemplateBeautyDialogHelper
    ) {
        // Requires the hosting context to be MainActivity, since the cast throws
        // ClassCastException otherwise; the dialog goes onto that activity's fragment manager
        // under the tag AuthDialog.
        templateBeautyDialogHelper.getAuthDialog(context as MainActivity)
            .show((context as MainActivity).supportFragmentManager, "AuthDialog")
    }


}
