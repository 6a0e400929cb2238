/*
 * Injects an OrdersFragment's dependencies from five providers, which are stored once at
 * construction. On each injectMembers call, get() is called on every provider and the results are
 * written into the fragment. The inherited Android injector is set through
 * DaggerFragment_MembersInjector, and the view model factory, loyalty helper, format helper and
 * general config are set through the static setters below. Apart from the loyalty helper in place
 * of a phone manager, the pattern matches the order-details injector.
 */
package club.dalvevan.biblioteka_pl.view.delivery.orders;

import club.dalvevan.biblioteka_pl.config.pojos.general.GeneralConfig;
import club.dalvevan.biblioteka_pl.utils.ViewFormatHelper;
import club.dalvevan.biblioteka_pl.utils.loyalty.LoyaltyHelper;
import club.dalvevan.biblioteka_pl.viewmodel.ViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class OrdersFragment_MembersInjector implements MembersInjector<OrdersFragment> {
  /**
   * The class stores providers rather than resolved objects. The binding scope behind each
   * provider decides whether successive fragments receive the same instance.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<LoyaltyHelper> loyaltyHelperProvider;

  private final Provider<ViewFormatHelper> viewFormatHelperProvider;

  private final Provider<GeneralConfig> generalConfigProvider;

  public OrdersFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<LoyaltyHelper> loyaltyHelperProvider,
      Provider<ViewFormatHelper> viewFormatHelperProvider,
      Provider<GeneralConfig> generalConfigProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.loyaltyHelperProvider = loyaltyHelperProvider;
    this.viewFormatHelperProvider = viewFormatHelperProvider;
    this.generalConfigProvider = generalConfigProvider;
  }

  public static MembersInjector<OrdersFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<LoyaltyHelper> loyaltyHelperProvider,
      Provider<ViewFormatHelper> viewFormatHelperProvider,
      Provider<GeneralConfig> generalConfigProvider) {
    return new OrdersFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, loyaltyHelperProvider, viewFormatHelperProvider, generalConfigProvider);
  }

  /**
   * The base-class injector is set first through DaggerFragment's injector, then each local field
   * in turn. No step reads a field set by another, so the order carries no dependency.
   */
  @Override
  public void injectMembers(OrdersFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectLoyaltyHelper(instance, loyaltyHelperProvider.get());
    injectViewFormatHelper(instance, viewFormatHelperProvider.get());
    injectGeneralConfig(instance, generalConfigProvider.get());
  }

  /**
   * Each setter assigns the fragment field directly, so these fields must be non-private and
   * visible to this package. No null check is made, and a previous value is overwritten.
   */
  public static void injectViewModelFactory(OrdersFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectLoyaltyHelper(OrdersFragment instance, LoyaltyHelper loyaltyHelper) {
    instance.loyaltyHelper = loyaltyHelper;
  }

  public static void injectViewFormatHelper(OrdersFragment instance,
      ViewFormatHelper viewFormatHelper) {
    instance.viewFormatHelper = viewFormatHelper;
  }

  public static void injectGeneralConfig(OrdersFragment instance, GeneralConfig generalConfig) {
    instance.generalConfig = generalConfig;
  }
}
