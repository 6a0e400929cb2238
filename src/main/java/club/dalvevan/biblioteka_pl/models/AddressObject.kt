/*
 * A Parcelable address with optional coordinates; toLatLng gives a point only when both latitude
 * and longitude are present, and otherwise null.
 */
package club.dalvevan.biblioteka_pl.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddressObject(
    val placeId: String,
    val mainAddress: String,
    val secondaryAddress: String,
    val latitude: Double? = null,
    val longitude: Double? = null
) : Parcelable {

    fun toLatLng() = if (latitude != null && longitude != null) LatLng(latitude, longitude) else null
}
