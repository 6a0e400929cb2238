/*
 * Lists one modification category as checkable rows with discounted prices. The selection is a set
 * of ids seeded from selectedIds; taps edit the set and redraw every row, and getModificationIds
 * reads the choice back.
 */
package club.dalvevan.biblioteka_pl.view.delivery.card

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.models.ApiDiscount
import club.dalvevan.biblioteka_pl.models.Modification
import club.dalvevan.biblioteka_pl.models.ModificationType
import club.dalvevan.biblioteka_pl.utils.ViewFormatHelper

/**
 * One category's options, priced with the discount; SINGLE keeps exactly one chosen.
 */
class ModificationAdapter(
    private val modifications: List<Modification>,
    selectedIds: List<Int>,
    private val type: ModificationType,
    private val formatHelper: ViewFormatHelper,
    private val discount: ApiDiscount?
) : RecyclerView.Adapter<ModificationAdapter.ModificationVH>() {

    class ModificationVH(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    /**
     * Ids that belong to other categories are dropped, so one combined id list can seed several
     * adapters.
     */
    private val selected = modifications.map { it.id }.filter { it in selectedIds }.toMutableSet()

    /**
     * Results follow the order of modifications, not the order of taps.
     */
    fun getModificationIds() = modifications.map { it.id }.filter { it in selected }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ModificationVH(
        LayoutInflater.from(parent.context).inflate(R.layout.item_modification, parent, false) as CheckedTextView
    )

    override fun getItemCount() = modifications.size

    override fun onBindViewHolder(holder: ModificationVH, position: Int) {
        val modification = modifications[position]
        // A null discount counts as 0%; a 200.0 option with a 15% discount shows 200.0 × 85 / 100
        // = 170.0.
        val price = modification.price * (100 - (discount?.percent ?: 0)) / 100
        holder.view.text = "${modification.description.title}  +${formatHelper.formatPrice(price)}"
        holder.view.isChecked = modification.id in selected
        holder.view.setOnClickListener {
            when {
                // In SINGLE mode a tap always leaves just the tapped id selected, so tapping the
                // chosen row keeps it chosen; other types toggle the tapped id.
                type == ModificationType.SINGLE -> selected.clear().also { selected += modification.id }
                modification.id in selected -> selected -= modification.id
                else -> selected += modification.id
            }
            // The whole list is redrawn, because a SINGLE tap also unchecks a row elsewhere.
            notifyDataSetChanged()
        }
    }
}
