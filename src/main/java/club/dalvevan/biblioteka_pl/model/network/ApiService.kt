/*
 * Declares the backend calls as Retrofit suspend functions, resolved against the base URL that App
 * sets and sent through App's token interceptor. Each call suspends until Gson has parsed the
 * response and throws HttpException for a non-2xx status.
 */
package club.dalvevan.biblioteka_pl.model.network

import club.dalvevan.biblioteka_pl.model.network.dtos.NewsPage
import club.dalvevan.biblioteka_pl.models.AddressObject
import club.dalvevan.biblioteka_pl.models.Allergen
import club.dalvevan.biblioteka_pl.models.EstablishmentDeliveryObject
import club.dalvevan.biblioteka_pl.models.OrderDelivery
import club.dalvevan.biblioteka_pl.models.ProductData
import club.dalvevan.biblioteka_pl.models.ProductLabel
import club.dalvevan.biblioteka_pl.models.UserData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    @GET("news")
    suspend fun getNews(@Query("page") page: Int): NewsPage

    @GET("orders")
    suspend fun getOrders(): List<OrderDelivery>

    /**
     * The id is put into the path, URL-encoded.
     */
    @GET("orders/{id}")
    suspend fun getOrder(@Path("id") id: Int): OrderDelivery

    @GET("user")
    suspend fun getUser(): UserData

    @GET("establishments")
    suspend fun getEstablishments(): List<EstablishmentDeliveryObject>

    @GET("establishments/{id}")
    suspend fun getEstablishment(@Path("id") id: Int): EstablishmentDeliveryObject

    @GET("establishments/{id}/products")
    suspend fun getProducts(@Path("id") id: Int): List<ProductData>

    @GET("labels")
    suspend fun getProductLabels(): List<ProductLabel>

    @GET("allergens")
    suspend fun getProductAllergens(): List<Allergen>

    @GET("addresses")
    suspend fun searchAddresses(@Query("query") query: String): List<AddressObject>

    @GET("places/{id}")
    suspend fun getPlace(@Path("id") placeId: String): AddressObject

    @GET("user/addresses")
    suspend fun getSavedAddresses(): List<AddressObject>

    /**
     * The map becomes the JSON request body, with its keys as field names.
     */
    @POST("auth/code")
    suspend fun requestCode(@Body phone: Map<String, String>): CodeRequest

    @POST("auth/confirm")
    suspend fun confirmCode(@Body phoneAndCode: Map<String, String>): Session
}

/**
 * Gson fills these by property name, so the JSON must use codeLength and token; a missing field is
 * left at 0 or null despite the non-null type.
 */
class CodeRequest(val codeLength: Int)

class Session(val token: String)
