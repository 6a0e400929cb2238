/*
 * Builds every view model in the app by matching the requested class and passing it the
 * dependencies the App holds. The provider calls it once per scope, such as per activity, and an
 * unknown class throws IllegalArgumentException.
 */
package club.dalvevan.biblioteka_pl.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import club.dalvevan.biblioteka_pl.App
import club.dalvevan.biblioteka_pl.delivery.viewmodel.OrdersViewModel

class ViewModelFactory(private val app: App) : ViewModelProvider.Factory {

    /**
     * The when yields a plain ViewModel that is cast to T. Each branch builds exactly the class it
     * matched, so the cast holds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        MainActivityViewModel::class.java -> MainActivityViewModel()
        SharedViewModel::class.java -> SharedViewModel(app.api, app.sessionManager)
        OrdersViewModel::class.java -> OrdersViewModel(app.api, app.sessionManager)
        DeliveryViewModel::class.java -> DeliveryViewModel(app.api, app.basketManager, app.userAddressManager)
        SearchBottomSheetViewModel::class.java ->
            SearchBottomSheetViewModel(app.api, app.sessionManager, app.userAddressManager)
        // The chosen establishment id is read from settings each time a CatalogViewModel is built,
        // with 0 when none is saved. A view model that already exists keeps the value it got at
        // creation.
        CatalogViewModel::class.java -> CatalogViewModel(
            app.api, app.productLabelRepository,
            app.getSharedPreferences(App.SETTINGS, Context.MODE_PRIVATE).getInt(App.SELECTED_ESTABLISHMENT_KEY, 0)
        )
        ProductViewModel::class.java -> ProductViewModel(app.sessionManager)
        AuthPhoneViewModel::class.java -> AuthPhoneViewModel(app.api, app.sessionManager)
        MainViewModel::class.java -> MainViewModel(app.newsRepository)
        else -> throw IllegalArgumentException("Unknown view model $modelClass")
    } as T
}
