package club.dalvevan.biblioteka_pl.model.network

import club.dalvevan.biblioteka_pl.model.network.dtos.NewsPage
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The app's backend.
 */
interface ApiService {

    @GET("news")
    suspend fun getNews(@Query("page") page: Int): NewsPage
}
