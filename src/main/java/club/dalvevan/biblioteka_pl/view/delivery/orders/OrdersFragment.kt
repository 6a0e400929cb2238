/*
 * Shows the user's delivery order history as a list with loading, empty and error states, and
 * opens the order details screen either when an order is tapped or when the fragment arrives with
 * an order id argument. ordersViewModel loads the orders in onCreate and again on pull-to-refresh,
 * and its events switch which block is visible. deliveryViewModel turns an order id into an order,
 * and its event triggers navigation. The binding exists only between onCreateView and
 * onDestroyView, and the methods that dereference it with !! expect to run inside that window.
 */
package club.dalvevan.biblioteka_pl.view.delivery.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.config.pojos.general.GeneralConfig
import club.dalvevan.biblioteka_pl.databinding.FragmentOrdersBinding
import club.dalvevan.biblioteka_pl.delivery.view.navigateTo
import club.dalvevan.biblioteka_pl.delivery.viewmodel.OrdersViewModel
import club.dalvevan.biblioteka_pl.models.OrderDelivery
import club.dalvevan.biblioteka_pl.ui.components.ToolbarView
import club.dalvevan.biblioteka_pl.utils.ViewFormatHelper
import club.dalvevan.biblioteka_pl.utils.loyalty.LoyaltyHelper
import club.dalvevan.biblioteka_pl.view.fragments.BaseNavigableFragment
import club.dalvevan.biblioteka_pl.view.fragments.Toolbar
import club.dalvevan.biblioteka_pl.viewmodel.DeliveryViewModel
import club.dalvevan.biblioteka_pl.viewmodel.SharedViewModel
import club.dalvevan.biblioteka_pl.viewmodel.ViewModelFactory
import javax.inject.Inject
import timber.log.Timber

class OrdersFragment : BaseNavigableFragment(), Toolbar {

    private lateinit var ordersAdapter: OrdersAdapter
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the fragment
     * has a view.
     */
    private var bind: FragmentOrdersBinding? = null

    @Inject
    lateinit var loyaltyHelper: LoyaltyHelper

    @Inject
    lateinit var viewFormatHelper: ViewFormatHelper

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var generalConfig: GeneralConfig

    private val ordersViewModel: OrdersViewModel by viewModels { viewModelFactory }
    private val deliveryViewModel : DeliveryViewModel by viewModels { viewModelFactory }
    // Scoped to the hosting activity
    private val sharedViewModel: SharedViewModel by viewModels({ requireActivity() }) { viewModelFactory }

    /**
     * Read only when an adapter is built. Its value therefore depends on whether userData emitted
     * before the orders arrived, and nothing shown sets it back to false.
     */
    private var isWithoutLoyalty = false

    override val isUpButtonVisible = true
    internal var toolbarTitle: String = ""
    override val fakeBottomNavVisibility = View.GONE

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observed with the fragment's own lifecycle rather than the view's, so this is registered
        // once per fragment instance and not again on each view recreation.
        ordersViewModel.errorEvent.observe(this) { shouldShowEmpty(true) }

        // Starts the first load before any view exists. The result is delivered through
        // ordersLoadedEvent or ordersLoadFailEvent, which are observed in onViewCreated.
        ordersViewModel.onCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        bind = FragmentOrdersBinding.inflate(layoutInflater)

        toolbarTitle = getToolbarTitle()

        // This outer content runs at composition, when view is already set. It hides the fake
        // bottom navigation, then replaces its own content (the binding field maps to the same id)
        // with a ToolbarView. That toolbar gets a back action only when isUpButtonVisible is true.
        bind?.fragmentDeliveryOrdersToolbar?.setContent {
            view?.let { fragmentView ->
                fragmentView.findViewById<View>(R.id.fragment_delivery_fake_nav).visibility =
                    fakeBottomNavVisibility
                fragmentView.findViewById<ComposeView>(R.id.fragment_delivery_orders_toolbar)
                    .setContent {
                        ToolbarView(
                            title = toolbarTitle,
                            onBackClick = if (isUpButtonVisible) {
                                { findNavController().navigateUp() }
                            } else {
                                null
                            }
                        )
                    }
            }
        }

        // Inflated without the container. bind was assigned just above, so the !! holds here.
        return bind!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val b = bind!!

        // An empty string (the default) or "-1" means there is no order to open. For example, "42"
        // loads order 42 and the argument is then blanked. Because arguments outlive the view,
        // this stops a later view recreation from loading and navigating again.
        arguments?.let { bundle ->
            val orderId = bundle.getString("order_id", "")
            Timber.i("ordersFragment: %s", orderId)
            if (orderId.isNotEmpty() && orderId != "-1") {
                bundle.putString("order_id", "")
                deliveryViewModel.loadOrderById(orderId.toInt())
            }
        }

        // This path builds the details bundle with OrderDetailsFragment.getBundle. A tap on a list
        // item instead puts the order under "orderKey" directly.
        deliveryViewModel.orderByIdEvent.observe(viewLifecycleOwner) { order ->
            findNavController().navigate(
                R.id.action_ordersFragment_to_orderDetailsFragment,
                OrderDetailsFragment.getBundle(order)
            )
        }

        b.fragmentDeliveryOrdersEmptyBlockLayout.animationView.setAnimation(R.raw.empty_history_icon)
        b.fragmentDeliveryOrdersEmptyBlockLayout.emptyBlockContainerTitle.text = resources.getString(R.string.orders_history_empty)
        b.fragmentDeliveryOrdersEmptyBlockLayout.emptyBlockTextTip.text =
            getString(R.string.orders_history_empty_tip)

        b.fragmentDeliveryOrdersRv.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // The flag is only ever switched on here, by a loyaltySystem value of "none".
        sharedViewModel.userData.observe(viewLifecycleOwner) { response ->
            if (response.loyaltySystem == "none") {
                isWithoutLoyalty = true
            }
        }

        // Every load, including each refresh, hides the progress frame, stops the refresh spinner
        // and builds a fresh adapter with the current loyalty flag.
        ordersViewModel.ordersLoadedEvent.observe(viewLifecycleOwner) { orders ->
            b.fragmentDeliveryOrdersProgressbarFrame.visibility = View.GONE
            b.fragmentDeliveryOrdersRefreshView.isEnabled = true
            b.fragmentDeliveryOrdersRefreshView.isRefreshing = false

            ordersAdapter = OrdersAdapter(
                isWithoutLoyalty,
                orders,
                loyaltyHelper,
                viewFormatHelper,
                object : OrdersAdapter.OrderItemClickListener {
                    override fun onOrderClicked(orderItem: OrderDelivery) {
                        // compareAndSet lets only the first tap through. Further taps return until
                        // the flag is cleared.
                        if (!isSomeTransitionInProcess().compareAndSet(false, true)) {
                            return  //previous clicking is handling now
                        }

                        // The flag is cleared 800 ms later through the fragment view. If the view
                        // is already gone, the call is skipped.
                        this@OrdersFragment.view?.postDelayed({ isSomeTransitionInProcess().set(false) }, 800)

                        val bundle = Bundle()
                        bundle.putParcelable("orderKey", orderItem)

                        navigateTo(findNavController(), R.id.action_ordersFragment_to_orderDetailsFragment, bundle)
                    }
                })
            // With an empty list the adapter is never attached and the enter transition is not
            // postponed.
            if (orders.isEmpty()) {
                shouldShowEmpty(true)
            } else {
                shouldShowEmpty(false)
                b.fragmentDeliveryOrdersRv.adapter = ordersAdapter
                // Hold the enter transition until the list has been laid out. The pre-draw
                // listener then starts it once, removes itself and lets that frame draw.
                postponeEnterTransition()
                b.fragmentDeliveryOrdersRv.doOnPreDraw {
                    startPostponedEnterTransition()
                }
            }
        }

        // A failed load shows the error block and hides the list and the empty block. This is the
        // only path that makes the error block visible.
        ordersViewModel.ordersLoadFailEvent.observe(viewLifecycleOwner) {
            b.fragmentDeliveryOrdersProgressbarFrame.visibility = View.GONE
            b.fragmentDeliveryOrdersRefreshView.isRefreshing = false
            b.fragmentDeliveryOrdersError.root.visibility = View.VISIBLE
            b.fragmentDeliveryOrdersRv.visibility = View.GONE
            b.fragmentDeliveryOrdersEmptyBlockLayout.root.visibility = View.GONE
        }

        val dividerItemDecoration = DividerItemDecoration(
            b.fragmentDeliveryOrdersRv.context,
            DividerItemDecoration.VERTICAL)
        // If the context or the drawable is missing, the decoration keeps its default divider.
        context?.let {
            val divider = ContextCompat.getDrawable(it, R.drawable.default_list_divider)
            divider?.let {
                dividerItemDecoration.setDrawable(it)
            }
        }

        b.fragmentDeliveryOrdersRv.addItemDecoration(dividerItemDecoration)

        // A refresh reruns the same load as onCreate, and its result comes back through the same
        // observers.
        b.fragmentDeliveryOrdersRefreshView.setOnRefreshListener {
            ordersViewModel.onCreate()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not held. Any later bind!! would
        // throw.
        bind = null
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.orders_history)
    }

    /**
     * The progress bar and the error block are hidden in both branches, and the list shows only
     * when the empty block does not.
     */
    private fun shouldShowEmpty(shouldShow: Boolean) {
        // Throws if called while there is no view, since bind is null then.
        val b = bind!!
        b.fragmentDeliveryOrdersError.root.visibility = View.GONE
        b.fragmentDeliveryOrdersRv.visibility = if (shouldShow) View.GONE else View.VISIBLE

        if (shouldShow) {
            b.fragmentDeliveryOrdersEmptyBlockLayout.root.visibility = View.VISIBLE
            b.fragmentDeliveryOrdersProgressbarFrame.visibility = View.GONE
        } else {
            b.fragmentDeliveryOrdersEmptyBlockLayout.root.visibility = View.GONE
            b.fragmentDeliveryOrdersProgressbarFrame.visibility = View.GONE
        }
    }
}
