/*
 * A RecyclerView adapter that draws any list as plain text rows. It asks its supplier for the list
 * on every call and inflates item_basket_line, whose root must be a TextView. Text and listeners
 * are left to the caller's bind.
 */
package club.dalvevan.biblioteka_pl.view.delivery.basket

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import club.dalvevan.biblioteka_pl.R

/**
 * A text row for each item, as the basket and the catalog list them.
 */
class TextRowAdapter<T>(
    private val items: () -> List<T>,
    private val bind: (TextView, T, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The supplier is called again here and in every bind, so the list it returns must not change
     * between notify calls, or counts and positions disagree.
     */
    override fun getItemCount() = items().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_basket_line, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bind(holder.itemView as TextView, items()[position], position)
}
