/*
 * Gson models for one page of news; start is read with App's date pattern and may be null, and
 * NewsPage gives its page index and page count.
 */
package club.dalvevan.biblioteka_pl.model.network.dtos

import java.util.Date

data class NewsContentObject(
    val id: Int,
    val start: Date?,
    val imagesList: Images,
    val description: Description
) {
    data class Images(val original: String)

    data class Description(val title: String, val description: String)
}

data class NewsPage(val items: List<NewsContentObject>, val currentPage: Int, val totalPages: Int)
