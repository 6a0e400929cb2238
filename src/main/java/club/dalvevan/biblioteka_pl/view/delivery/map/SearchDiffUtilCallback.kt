/*
 * Tells DiffUtil how an old list of addresses differs from a new one. Rows count as the same item
 * when mainAddress is equal. They count as unchanged only when secondaryAddress is equal as well.
 */
package club.dalvevan.biblioteka_pl.view.delivery.map

import androidx.recyclerview.widget.DiffUtil

import club.dalvevan.biblioteka_pl.models.AddressObject

class SearchDiffUtilCallback(
    private val oldList: List<AddressObject>,
    private val newList: List<AddressObject>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        return old.mainAddress == new.mainAddress
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        // For example, a row with the same mainAddress but a new secondaryAddress is rebound in
        // place, not removed and inserted.
        return old.mainAddress == new.mainAddress && old.secondaryAddress == new.secondaryAddress
    }

}
