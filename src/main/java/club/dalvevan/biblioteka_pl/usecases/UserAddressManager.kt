/*
 * Holds the user's address as a LiveData that screens can set and observe.
 */
package club.dalvevan.biblioteka_pl.usecases

import androidx.lifecycle.MutableLiveData
import club.dalvevan.biblioteka_pl.models.AddressObject

class UserAddressManager {

    val address = MutableLiveData<AddressObject>()
}
