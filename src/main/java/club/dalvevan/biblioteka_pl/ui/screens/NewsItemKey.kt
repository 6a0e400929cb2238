/*
 * Turns a per-item key selector into a key function that takes a list index, as lazy list items
 * need.
 */
package club.dalvevan.biblioteka_pl.ui.screens

import club.dalvevan.biblioteka_pl.model.network.dtos.NewsContentObject

class NewsItemKey(private val key: (item: NewsContentObject) -> Any, private val items: List<NewsContentObject>) :
    Function1<Int, Any> {
    override fun invoke(index: Int) = key(items[index])
}
