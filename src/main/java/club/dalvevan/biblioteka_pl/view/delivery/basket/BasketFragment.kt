/*
 * Lists the lines of the basket held by the shared DeliveryViewModel, one text row per line, and
 * opens the product dialog for a tapped line. The adapter reads basketChanged's current value on
 * each call instead of keeping a copy, so the row count always matches the latest list.
 * itemUpdated and itemDeleted only say which position to redraw.
 */
package club.dalvevan.biblioteka_pl.view.delivery.basket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import club.dalvevan.biblioteka_pl.MainNavigationDirections
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.view.fragments.BaseNavigableFragment
import club.dalvevan.biblioteka_pl.viewmodel.DeliveryViewModel
import club.dalvevan.biblioteka_pl.viewmodel.ViewModelFactory
import javax.inject.Inject

class BasketFragment : BaseNavigableFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Activity-scoped, so this is the same DeliveryViewModel the catalog uses, and both screens
     * see one basket.
     */
    private val deliveryViewModel: DeliveryViewModel by activityViewModels { viewModelFactory }

    private fun lines() = deliveryViewModel.basketChanged.value.orEmpty()

    /**
     * Picks the chosen options from all of the product's categories by id and joins their titles
     * with ", ". A line for 2 pizzas with two options reads "Pizza × 2" above "Cheese, Bacon".
     */
    private val adapter = TextRowAdapter(::lines) { row, line, position ->
        val modifications = line.product.modifications.flatMap { it.modifications }
            .filter { it.id in line.modificationIds }.joinToString { it.description.title }
        row.text = "${line.product.description.title} × ${line.quantity}\n$modifications"
        row.setOnClickListener {
            // Passes the tapped line and its position, whereas the catalog passes no line.
            findNavController().navigate(MainNavigationDirections.toProductBottomDialog(line.product, line, position, false))
        }
    }

    /**
     * The list is built in code; giving it an id lets the RecyclerView save and restore its scroll
     * state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            id = R.id.basket_list
            layoutManager = LinearLayoutManager(context)
            adapter = this@BasketFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Events are consumed on read, so a position is redrawn once and a recreated view does not
        // replay old events; another observer of the same event gets nothing.
        deliveryViewModel.itemUpdated.observe(viewLifecycleOwner) { it.contentIfNotHandled?.let(adapter::notifyItemChanged) }
        deliveryViewModel.itemDeleted.observe(viewLifecycleOwner) { it.contentIfNotHandled?.let(adapter::notifyItemRemoved) }
    }
}
