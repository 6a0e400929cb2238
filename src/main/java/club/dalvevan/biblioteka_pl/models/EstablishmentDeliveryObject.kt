/*
 * Establishment data with checks for whether a kind of delivery runs now and whether a point lies
 * inside the delivery zone.
 */
package club.dalvevan.biblioteka_pl.models

data class LatLng(val latitude: Double, val longitude: Double)

data class DeliveryInfo(val title: String, val text: String)

/**
 * deliveryTypes: the kinds of delivery working now; zone: the delivery area, [latitude, longitude] points.
 */
data class EstablishmentDeliveryObject(
    val id: Int,
    val name: String,
    val isWorking: Boolean,
    val hasDelivery: Boolean,
    val isViewOnly: Boolean,
    val deliveryTypes: List<String>,
    val zone: List<List<Double>>,
    val gallery: List<String>,
    val deliveryInfo: List<DeliveryInfo>
) {
    /**
     * A null type asks whether any kind of delivery runs; with an empty deliveryTypes, both
     * branches give false.
     */
    fun isDeliveryWorking(deliveryType: String?) =
        if (deliveryType == null) deliveryTypes.isNotEmpty() else deliveryType in deliveryTypes

    /**
     * An even-odd test. It counts the zone edges that cross the point's longitude on the
     * larger-latitude side, and an odd count means inside; the modulo closes the polygon with the
     * edge from the last point back to the first. For the square [0,0],[0,2],[2,2],[2,0] and point
     * (1,1), only the edge [2,2]-[2,0] counts, so the result is true. An empty zone gives false,
     * and a point with fewer than two numbers throws.
     */
    fun isDeliveryAvailable(point: LatLng): Boolean {
        var inside = false
        for (i in zone.indices) {
            val (aLat, aLng) = zone[i]
            val (bLat, bLng) = zone[(i + 1) % zone.size]
            // The longitude test runs first, so the division by bLng - aLng happens only when the
            // two differ.
            if ((aLng > point.longitude) != (bLng > point.longitude) &&
                point.latitude < aLat + (bLat - aLat) * (point.longitude - aLng) / (bLng - aLng)
            ) inside = !inside
        }
        return inside
    }
}
