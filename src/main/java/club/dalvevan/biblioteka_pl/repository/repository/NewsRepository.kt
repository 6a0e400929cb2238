/*
 * Passes a page number straight to the API and returns its result, with no caching.
 */
package club.dalvevan.biblioteka_pl.repository.repository

import club.dalvevan.biblioteka_pl.model.network.ApiService

class NewsRepository(private val api: ApiService) {

    suspend fun getNews(page: Int) = api.getNews(page)
}
