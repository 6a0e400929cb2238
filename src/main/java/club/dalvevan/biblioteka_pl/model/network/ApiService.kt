package club.dalvevan.biblioteka_pl.model.network

import club.dalvevan.biblioteka_pl.model.network.dtos.NewsPage
import club.dalvevan.biblioteka_pl.models.OrderDelivery
import club.dalvevan.biblioteka_pl.models.UserData
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app's backend.
 */
interface ApiService {

    @GET("news")
    suspend fun getNews(@Query("page") page: Int): NewsPage

    @GET("orders")
    suspend fun getOrders(): List<OrderDelivery>

    @GET("orders/{id}")
    suspend fun getOrder(@Path("id") id: Int): OrderDelivery

    @GET("user")
    suspend fun getUser(): UserData
}
