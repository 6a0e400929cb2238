/*
 * Order models: OrderDelivery and its lines are Parcelable so an order can go into a Bundle, while
 * UserData is a plain value returned by getUser.
 */
package club.dalvevan.biblioteka_pl.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderDelivery(
    val id: Int,
    val number: String,
    val date: String,
    val status: String,
    val total: Double,
    val bonuses: Double,
    val establishmentName: String,
    val establishmentPhone: String,
    val lines: List<OrderLine>
) : Parcelable

@Parcelize
data class OrderLine(val title: String, val quantity: Int, val price: Double) : Parcelable

/**
 * The signed-in user; loyaltySystem "none" means the user has no loyalty programme.
 */
data class UserData(val phone: String, val loyaltySystem: String)
