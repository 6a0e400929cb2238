package club.dalvevan.biblioteka_pl.usecases

import club.dalvevan.biblioteka_pl.models.AddressObject

/**
 * The address the user picked for delivery, kept in memory.
 */
class UserAddressManager {

    var address: AddressObject? = null
}
