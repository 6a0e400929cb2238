/*
 * Holds activity-level UI flags. One is the bottom navigation's visibility, which is hidden while
 * an end sheet is up. The other records that the establishment working dialog was shown and cannot
 * be reset through this model.
 */
package club.dalvevan.biblioteka_pl.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainActivityViewModel : ViewModel() {

    val bottomNavigationVisibleSwitcher = MutableLiveData(true)

    var isEstablishmentWorkingDialogShow = false
        private set

    fun setEstablishmentWorkingShow() {
        isEstablishmentWorkingDialogShow = true
    }

    fun showEndSheet(isSheetUp: Boolean) {
        // The value is inverted, so a raised sheet hides the bar.
        bottomNavigationVisibleSwitcher.value = !isSheetUp
    }
}
