/*
 * Shows one delivery order as a Compose screen. The screen has a toolbar with the order number,
 * then the date and status, each line item with its quantity and price, the total, the
 * establishment name, and a button that calls the establishment. The order arrives as a Parcelable
 * in the fragment arguments, which callers build with getBundle. Prices are formatted by the
 * injected ViewFormatHelper, and the call goes through PhoneManager.
 */
package club.dalvevan.biblioteka_pl.view.delivery.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.config.pojos.general.GeneralConfig
import club.dalvevan.biblioteka_pl.models.OrderDelivery
import club.dalvevan.biblioteka_pl.ui.components.ScreenView
import club.dalvevan.biblioteka_pl.ui.components.ToolbarView
import club.dalvevan.biblioteka_pl.usecases.PhoneManager
import club.dalvevan.biblioteka_pl.utils.ViewFormatHelper
import club.dalvevan.biblioteka_pl.view.fragments.BaseNavigableFragment
import club.dalvevan.biblioteka_pl.viewmodel.ViewModelFactory
import javax.inject.Inject

class OrderDetailsFragment : BaseNavigableFragment() {

    companion object {
        private const val ORDER_KEY = "orderKey"

        /**
         * Callers must set this bundle as the fragment's arguments, because onCreateView reads the
         * same key back.
         */
        fun getBundle(order: OrderDelivery) = Bundle().apply { putParcelable(ORDER_KEY, order) }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var viewFormatHelper: ViewFormatHelper

    @Inject
    lateinit var phoneManager: PhoneManager

    @Inject
    lateinit var generalConfig: GeneralConfig

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws if no arguments were set, and the !! throws if the key is
        // missing, so opening this screen without getBundle fails at view creation.
        val order = requireArguments().getParcelable<OrderDelivery>(ORDER_KEY)!!
        return ComposeView(requireContext()).apply {
            setContent {
                ScreenView {
                    Column {
                        // The toolbar's up action pops the navigation back stack.
                        ToolbarView(getString(R.string.order_number, order.number)) { findNavController().navigateUp() }
                        OrderText(order.date)
                        OrderText(order.status)
                        // Adds one row per order line: the title, a multiplication sign and the
                        // quantity, then the formatted line price. For example, a line with
                        // quantity 2 shows "Title × 2" followed by its price text.
                        order.lines.forEach { line ->
                            OrderText("${line.title} × ${line.quantity}  ${viewFormatHelper.formatPrice(line.price)}")
                        }
                        OrderText(getString(R.string.order_total, viewFormatHelper.formatPrice(order.total)))
                        OrderText(order.establishmentName)
                        // Tapping dials the establishment's phone through PhoneManager.
                        Button(onClick = { phoneManager.call(order.establishmentPhone) }, modifier = Modifier.padding(16.dp)) {
                            Text(getString(R.string.order_call))
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared styling for every text row, inset 16dp from the sides and 4dp from neighbouring rows.
     */
    @Composable
    private fun OrderText(text: String) = Text(text, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
}
