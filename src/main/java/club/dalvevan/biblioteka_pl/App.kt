/*
 * Builds the app's shared objects as lazy singletons on the Application and gives them to screens
 * through a dispatching injector. Each property is made on its first read and then reused, so
 * every screen that receives, say, the basket manager gets the same instance. The injector is a
 * map from a screen's exact class to a factory. When a screen asks to be injected, the dispatcher
 * finds its class in the map and runs the matching fill block. The network stack is built once
 * from the saved or default base URL, and every request picks up the session token current at that
 * moment.
 */
package club.dalvevan.biblioteka_pl

import android.app.Application
import club.dalvevan.biblioteka_pl.config.CountrySettings
import club.dalvevan.biblioteka_pl.config.pojos.general.GeneralConfig
import club.dalvevan.biblioteka_pl.model.network.ApiService
import club.dalvevan.biblioteka_pl.repository.repository.NewsRepository
import club.dalvevan.biblioteka_pl.repository.repository.restaurant.ProductAllergenRepository
import club.dalvevan.biblioteka_pl.repository.repository.restaurant.ProductLabelRepository
import club.dalvevan.biblioteka_pl.usecases.BasketManager
import club.dalvevan.biblioteka_pl.usecases.ErrorHandler
import club.dalvevan.biblioteka_pl.usecases.PhoneManager
import club.dalvevan.biblioteka_pl.usecases.SessionManager
import club.dalvevan.biblioteka_pl.utils.ViewFormatHelper
import club.dalvevan.biblioteka_pl.utils.loyalty.LoyaltyHelper
import club.dalvevan.biblioteka_pl.view.TemplateBeautyDialogHelper
import club.dalvevan.biblioteka_pl.view.delivery.basket.BasketFragment
import club.dalvevan.biblioteka_pl.view.delivery.card.ProductBottomDialog
import club.dalvevan.biblioteka_pl.view.delivery.catalog.CatalogFragment
import club.dalvevan.biblioteka_pl.view.delivery.catalog.CatalogLoaderFragment
import club.dalvevan.biblioteka_pl.view.delivery.map.SearchBottomSheetDialog
import club.dalvevan.biblioteka_pl.view.delivery.orders.OrderDetailsFragment_MembersInjector
import club.dalvevan.biblioteka_pl.view.delivery.orders.OrdersFragment_MembersInjector
import club.dalvevan.biblioteka_pl.usecases.TransitionHelper
import club.dalvevan.biblioteka_pl.usecases.UserAddressManager
import club.dalvevan.biblioteka_pl.view.fragments.MainFragment
import club.dalvevan.biblioteka_pl.view.login.AuthCodeFragment
import club.dalvevan.biblioteka_pl.view.login.AuthPhoneFragment
import club.dalvevan.biblioteka_pl.view.establishment.gallery.RestaurantGalleryFragment
import club.dalvevan.biblioteka_pl.view.establishment.gallery.RestaurantGalleryItemFragment
import club.dalvevan.biblioteka_pl.viewmodel.ViewModelFactory
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.HasAndroidInjector
import dagger.android.support.DaggerFragment
import dagger.android.support.DaggerFragment_MembersInjector
import com.google.gson.GsonBuilder
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the object graph by hand, and the injector that fills each fragment and dialog.
 */
class App : Application(), HasAndroidInjector {

    /**
     * Drawable ids kept in the companion so code without an App reference can read them;
     * placeholderId comes from R.drawable.placeholder in onCreate.
     */
    class GeneralIcons(val placeholderId: Int)

    companion object {
        /**
         * Set in onCreate, which runs before any activity or fragment is created; a read before
         * that throws UninitializedPropertyAccessException.
         */
        lateinit var generalIcons: GeneralIcons
        /**
         * Name of the SharedPreferences file, opened with MODE_PRIVATE; a value under BASE_URL_KEY
         * in it overrides the base URL from resources.
         */
        const val SETTINGS = "settings"
        const val BASE_URL_KEY = "base_url"
        const val SELECTED_ESTABLISHMENT_KEY = "selected_establishment"
    }

    val transitionHelper by lazy { TransitionHelper(this) }
    val phoneManager by lazy { PhoneManager(this) }
    val sessionManager by lazy { SessionManager(this) }
    val viewFormatHelper by lazy { ViewFormatHelper(this) }
    val loyaltyHelper by lazy { LoyaltyHelper(this) }
    val generalConfig by lazy { GeneralConfig() }
    val errorHandler by lazy { ErrorHandler(this) }
    val countrySettings by lazy { CountrySettings(this) }
    val basketManager by lazy { BasketManager() }
    val userAddressManager by lazy { UserAddressManager() }
    val templateBeautyDialogHelper by lazy { TemplateBeautyDialogHelper() }

    /**
     * The base URL is read only on first access, so a new value saved under BASE_URL_KEY takes
     * effect only in a new process; Retrofit rejects a base URL that does not end in a slash.
     */
    val api: ApiService by lazy {
        val baseUrl = getSharedPreferences(SETTINGS, MODE_PRIVATE).getString(BASE_URL_KEY, null) ?: getString(R.string.base_url)
        // The interceptor runs for every request and reads the token at that moment, so a login
        // made after the client is built is still sent; with no token the request goes out
        // unchanged.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = sessionManager.token
            chain.proceed(
                if (token == null) chain.request()
                else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
            )
        }.build()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setDateFormat("yyyy-MM-dd").create()))
            .build()
            .create(ApiService::class.java)
    }
    /**
     * The repositories share the one ApiService, so they all use the same interceptor and base
     * URL.
     */
    val newsRepository by lazy { NewsRepository(api) }
    val productLabelRepository by lazy { ProductLabelRepository(api) }
    val productAllergenRepository by lazy { ProductAllergenRepository(api) }
    val viewModelFactory by lazy { ViewModelFactory(this) }

    /**
     * Built lazily because the fill blocks refer back to androidInjector. They read it only when
     * an instance is injected, after this initializer has finished, so there is no recursive
     * initialization. The second map, keyed by class names, is empty, so only class keys are used.
     */
    private val androidInjector: DispatchingAndroidInjector<Any> by lazy {
        DispatchingAndroidInjector_Factory.newInstance(injectors(), emptyMap())
    }

    override fun onCreate() {
        super.onCreate()
        generalIcons = GeneralIcons(R.drawable.placeholder)
    }

    /**
     * Injection requests from Dagger's support classes arrive here; a class with no entry in
     * injectors() makes the dispatcher throw IllegalArgumentException.
     */
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * Keys are matched against the instance's exact class, so a subclass needs its own entry even
     * when it shares fill code. For the orders and order details screens, the key type comes from
     * the members injector's injectMembers. Each lambda there is a Provider that is read at
     * injection time and is passed in the order that injector's create expects.
     * CatalogLoaderFragment and CatalogFragment share injectCatalog, which type-checks only
     * because CatalogLoaderFragment is a CatalogFragment.
     */
    private fun injectors(): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = mapOf(
        entry<MainFragment> {
            it.viewModelFactory = viewModelFactory
            it.phoneManager = phoneManager
        },
        entry(
            OrdersFragment_MembersInjector.create(
                { androidInjector }, { viewModelFactory }, { loyaltyHelper }, { viewFormatHelper }, { generalConfig }
            )::injectMembers
        ),
        entry(
            OrderDetailsFragment_MembersInjector.create(
                { androidInjector }, { viewModelFactory }, { viewFormatHelper }, { phoneManager }, { generalConfig }
            )::injectMembers
        ),
        entry<AuthPhoneFragment> {
            it.viewModelFactory = viewModelFactory
            it.errorHandler = errorHandler
            it.countrySettings = countrySettings
        },
        entry<AuthCodeFragment> {
            it.viewModelFactory = viewModelFactory
            it.errorHandler = errorHandler
        },
        entry<ProductBottomDialog> {
            it.viewModelFactory = viewModelFactory
            it.generalConfig = generalConfig
            it.templateBeautyDialogHelper = templateBeautyDialogHelper
            it.formatHelper = viewFormatHelper
            it.productLabelRepository = productLabelRepository
            it.productAllergenRepository = productAllergenRepository
        },
        entry<SearchBottomSheetDialog> {
            it.viewModelFactory = viewModelFactory
            it.errorHandler = errorHandler
        },
        entry<CatalogLoaderFragment>(::injectCatalog),
        entry<CatalogFragment>(::injectCatalog),
        entry<BasketFragment> { it.viewModelFactory = viewModelFactory },
        entry<RestaurantGalleryFragment> { it.transitionHelper = transitionHelper },
        entry<RestaurantGalleryItemFragment> {
            it.transitionHelper = transitionHelper
            it.viewModelFactory = viewModelFactory
        },
    )

    /**
     * Shared by the two catalog entries, so both screens hold the same BasketManager object.
     */
    private fun injectCatalog(fragment: CatalogFragment) {
        fragment.viewModelFactory = viewModelFactory
        fragment.basketManager = basketManager
    }

    /**
     * Wraps a fill block as the Provider of a Factory of AndroidInjector, which is the shape the
     * dispatcher expects; the reified T supplies the class key, and crossinline lets fill run
     * inside the nested lambdas.
     */
    private inline fun <reified T : Any> entry(crossinline fill: (T) -> Unit): Pair<Class<*>, Provider<AndroidInjector.Factory<*>>> =
        T::class.java to Provider {
            AndroidInjector.Factory<T> {
                AndroidInjector { instance ->
                    if (instance is DaggerFragment) DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjector)
                    fill(instance)
                }
            }
        }
}
