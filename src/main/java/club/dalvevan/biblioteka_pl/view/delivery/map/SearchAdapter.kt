/*
 * Shows a list of addresses in a RecyclerView and reports a tap on any row to the listener. The
 * mode given at construction is remembered as the default. A host switches to SEARCH with
 * enableSearchMode and returns to the default with enableDefaultMode, which also replaces the
 * data. In DEFAULT mode the first row's main text is wrapped in the current_address string; in the
 * other modes every row shows its own text.
 */
package club.dalvevan.biblioteka_pl.view.delivery.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.models.AddressObject

/**
 * In DEFAULT mode the first row is the current address.
 */
class SearchAdapter(
    private var mode: Mode,
    private var list: List<AddressObject>,
    private val listener: OnSearchClickListener
) : RecyclerView.Adapter<SearchAdapter.AddressVH>() {

    companion object {
        /**
         * Only DEFAULT marks row 0 as the current address; DEFAULT_NO_LOCATION and SEARCH render
         * every row the same way.
         */
        enum class Mode { DEFAULT, DEFAULT_NO_LOCATION, SEARCH }
    }

    interface OnSearchClickListener {
        fun onAddressClicked(address: AddressObject?)
    }

    class AddressVH(view: View) : RecyclerView.ViewHolder(view) {
        val main: TextView = view.findViewById(R.id.item_address_main)
        val secondary: TextView = view.findViewById(R.id.item_address_secondary)
    }

    /**
     * Captured once from the constructor argument, so enableDefaultMode returns to whichever mode
     * the adapter started with, even after enableSearchMode has overwritten mode.
     */
    private val defaultMode = mode

    fun enableDefaultMode(list: List<AddressObject>) {
        mode = defaultMode
        updateData(list)
    }

    fun enableSearchMode() {
        // Only the mode changes here; no rows are rebound until updateData or another notify call
        // runs.
        mode = Mode.SEARCH
    }

    fun updateData(list: List<AddressObject>) {
        // The diff is computed against the old list before it is replaced, so dispatchUpdatesTo
        // can emit exact insert, remove and move events.
        val diff = DiffUtil.calculateDiff(SearchDiffUtilCallback(this.list, list))
        this.list = list
        diff.dispatchUpdatesTo(this)
        // Row 0 is rebound every time because its label depends on mode, which DiffUtil does not
        // see. For example, after switching back from SEARCH to DEFAULT with the same first item,
        // the diff reports no change, but the current-address text still has to appear.
        notifyItemChanged(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AddressVH(LayoutInflater.from(parent.context).inflate(R.layout.item_address, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: AddressVH, position: Int) {
        val address = list[position]
        val isCurrent = mode == Mode.DEFAULT && position == 0
        holder.main.text = if (isCurrent) holder.itemView.context.getString(R.string.current_address, address.mainAddress) else address.mainAddress
        holder.secondary.text = address.secondaryAddress
        holder.itemView.setOnClickListener { listener.onAddressClicked(address) }
    }
}
