/*
 * Adding a line for a different establishment first empties the basket, so lines from two
 * establishments never mix. For example, a line for establishment 5 followed by one for 7 leaves
 * only the second, with id 2. Ids come from a counter that starts at 1 and is never reset, so they
 * stay unique across clears; update ignores an id it cannot find.
 */
package club.dalvevan.biblioteka_pl.usecases

import club.dalvevan.biblioteka_pl.models.BasketItem

/**
 * The basket, kept in memory: the lines of one establishment; establisgmentId 0 while it is empty.
 */
class BasketManager {

    class Basket(var establisgmentId: Int = 0, val items: ArrayList<BasketItem> = arrayListOf())

    private val basket = Basket()
    private var nextId = 1

    fun getBasket() = basket

    fun add(item: BasketItem, establishmentId: Int) {
        if (basket.establisgmentId != establishmentId) basket.items.clear()
        basket.establisgmentId = establishmentId
        item.id = nextId++
        basket.items += item
    }

    fun update(item: BasketItem) {
        val index = basket.items.indexOfFirst { it.id == item.id }
        if (index >= 0) basket.items[index] = item
    }

    fun delete(item: BasketItem) {
        basket.items.removeAll { it.id == item.id }
        if (basket.items.isEmpty()) basket.establisgmentId = 0
    }
}
