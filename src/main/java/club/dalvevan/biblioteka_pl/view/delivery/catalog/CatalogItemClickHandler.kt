/*
 * Decides what a tap on a catalog item does for a given establishment. It either opens the product
 * bottom sheet or shows a not-working or delivery-not-available dialog instead. The branches of
 * the when are tested top to bottom, so view-only mode wins over every other check. Both working
 * dialogs are shown only while the activity view model flag says none has been shown yet.
 */
package club.dalvevan.biblioteka_pl.view.delivery.catalog

import club.dalvevan.biblioteka_pl.models.EstablishmentDeliveryObject
import club.dalvevan.biblioteka_pl.models.ProductData

class CatalogItemClickHandler(
    private val fragment: CatalogFragment,
    private val catalogItem: ProductData,
    private val position: Int) : ((EstablishmentDeliveryObject) -> Unit) {

    override fun invoke(establishment: EstablishmentDeliveryObject) {
        //смотрим, а включен ли только просмотр
        //а установлен ли метод доставки

        when {
            fragment.deliveryViewModel.isViewOnly -> {
                fragment.openProductBottomDialog(catalogItem, position)
            }
            // The flag is set before the dialog is shown, so a closed establishment shows this
            // dialog only once; later taps skip this branch and the next one and go on to the
            // delivery checks.
            !establishment.isWorking && !fragment.mainActivityViewModel.isEstablishmentWorkingDialogShow -> {
                fragment.mainActivityViewModel.setEstablishmentWorkingShow()
                fragment.showNotWorkingDialog()
            }
            // The delivery type is passed only when the fragment reports one as picked, otherwise
            // null. This branch uses the same once-only flag as the branch above.
            !fragment.mainActivityViewModel.isEstablishmentWorkingDialogShow && !establishment.isDeliveryWorking(deliveryType = if(fragment.isDeliveryTypePicked()) { fragment.deliveryViewModel.getDeliveryType() } else { null }) -> {
                fragment.mainActivityViewModel.setEstablishmentWorkingShow()
                fragment.showDeliveryNotAvailableDialog()
            }
            // When delivery mode is off, the product opens without any location check.
            !fragment.deliveryViewModel.isDelivery -> {
                fragment.openProductBottomDialog(catalogItem, position)
            }
            establishment.hasDelivery -> {
                if(fragment.isLocationCheckNeed()) {
                    //проверяем, подтверждена ли локация
                    if(!fragment.isLocationVerified()) {
                        // notifyDeliveryNotAvailable decides whether the dialog is shown; when it
                        // returns false, the code falls through and the product opens anyway.
                        if (fragment.catalogViewModel.notifyDeliveryNotAvailable()) {
                            fragment.showDeliveryNotAvailableDialog()

                            return@invoke
                        }
                    }
                } else {
                    //проверяем по статической локации
                    val currentAddress = fragment.deliveryViewModel.getUserAddress()?.toLatLng()

                    // With no saved address the static check is skipped and the product opens.
                    if (currentAddress != null) {
                        if (!establishment.isDeliveryAvailable(currentAddress)) {
                            if (fragment.catalogViewModel.notifyDeliveryNotAvailable()) {
                                fragment.showDeliveryNotAvailableDialog()

                                return@invoke
                            }
                        }
                    }
                }

                fragment.openProductBottomDialog(catalogItem, position)
            }
            else -> {
                fragment.openProductBottomDialog(catalogItem, position)
            }
        }

    }

}
