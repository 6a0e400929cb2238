/*
 * Lists a fixed set of delivery orders in a RecyclerView. Each row packs the number, date, status
 * and formatted total into one text block and adds an optional bonuses line from LoyaltyHelper.
 * The list is passed once at construction and never replaced. A tap on a row hands that order to
 * the listener.
 */
package club.dalvevan.biblioteka_pl.view.delivery.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.models.OrderDelivery
import club.dalvevan.biblioteka_pl.utils.ViewFormatHelper
import club.dalvevan.biblioteka_pl.utils.loyalty.LoyaltyHelper

class OrdersAdapter(
    private val isWithoutLoyalty: Boolean,
    private val orders: List<OrderDelivery>,
    private val loyaltyHelper: LoyaltyHelper,
    private val viewFormatHelper: ViewFormatHelper,
    private val listener: OrderItemClickListener
) : RecyclerView.Adapter<OrdersAdapter.OrderVH>() {

    interface OrderItemClickListener {
        fun onOrderClicked(orderItem: OrderDelivery)
    }

    class OrderVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val order: TextView = itemView.findViewById(R.id.item_order_number)
        val bonuses: TextView = itemView.findViewById(R.id.item_order_bonuses)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OrderVH(LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false))

    override fun getItemCount() = orders.size

    override fun onBindViewHolder(holder: OrderVH, position: Int) {
        val order = orders[position]
        val number = holder.itemView.context.getString(R.string.order_number, order.number)
        // Builds four newline-separated lines in this order: the localized order number, the date,
        // the status and the formatted total.
        holder.order.text = "$number\n${order.date}\n${order.status}\n${viewFormatHelper.formatPrice(order.total)}"
        // Both visibility and text are set on every bind because holders are recycled, so a holder
        // last bound with bonuses must not keep them.
        holder.bonuses.visibility = if (isWithoutLoyalty) View.GONE else View.VISIBLE
        holder.bonuses.text = if (isWithoutLoyalty) "" else loyaltyHelper.formatBonuses(order)
        holder.itemView.setOnClickListener { listener.onOrderClicked(order) }
    }
}
