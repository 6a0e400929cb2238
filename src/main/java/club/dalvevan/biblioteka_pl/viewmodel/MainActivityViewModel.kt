package club.dalvevan.biblioteka_pl.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainActivityViewModel : ViewModel() {

    val bottomNavigationVisibleSwitcher = MutableLiveData(true)

    /**
     * Whether the establishment's not-working dialog was shown already in this run of the app.
     */
    var isEstablishmentWorkingDialogShow = false
        private set

    fun setEstablishmentWorkingShow() {
        isEstablishmentWorkingDialogShow = true
    }

    /**
     * A sheet in its upper half covers the bottom navigation, so the navigation hides.
     */
    fun showEndSheet(isSheetUp: Boolean) {
        bottomNavigationVisibleSwitcher.value = !isSheetUp
    }
}
