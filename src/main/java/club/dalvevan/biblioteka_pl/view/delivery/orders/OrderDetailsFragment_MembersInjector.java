/*
 * Fills the dependency fields of an OrderDetailsFragment from five providers. Either the
 * constructor or create stores the providers. Each injectMembers call then takes one object from
 * every provider and writes it into the fragment. The inherited Android injector is set through
 * DaggerFragment's injector, and the view model factory, format helper, phone manager and general
 * config are set through the static methods below. Each static method writes exactly one field and
 * can also be called on its own.
 */
package club.dalvevan.biblioteka_pl.view.delivery.orders;

import club.dalvevan.biblioteka_pl.config.pojos.general.GeneralConfig;
import club.dalvevan.biblioteka_pl.usecases.PhoneManager;
import club.dalvevan.biblioteka_pl.utils.ViewFormatHelper;
import club.dalvevan.biblioteka_pl.viewmodel.ViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class OrderDetailsFragment_MembersInjector implements MembersInjector<OrderDetailsFragment> {
  /**
   * The class holds providers rather than instances. get() runs again on every injectMembers call,
   * so the scope of each binding decides whether fragments share one object or each gets a new
   * one.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<ViewFormatHelper> viewFormatHelperProvider;

  private final Provider<PhoneManager> phoneManagerProvider;

  private final Provider<GeneralConfig> generalConfigProvider;

  public OrderDetailsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ViewFormatHelper> viewFormatHelperProvider,
      Provider<PhoneManager> phoneManagerProvider,
      Provider<GeneralConfig> generalConfigProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewFormatHelperProvider = viewFormatHelperProvider;
    this.phoneManagerProvider = phoneManagerProvider;
    this.generalConfigProvider = generalConfigProvider;
  }

  /**
   * The factory is equivalent to the constructor, taking the same five providers in the same
   * order.
   */
  public static MembersInjector<OrderDetailsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ViewFormatHelper> viewFormatHelperProvider,
      Provider<PhoneManager> phoneManagerProvider,
      Provider<GeneralConfig> generalConfigProvider) {
    return new OrderDetailsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, viewFormatHelperProvider, phoneManagerProvider, generalConfigProvider);
  }

  @Override
  public void injectMembers(OrderDetailsFragment instance) {
    // The superclass field is handed to DaggerFragment_MembersInjector so that DaggerFragment's
    // own setter does the assignment. The remaining four fields are then set in declaration order,
    // and none of them reads another.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectViewFormatHelper(instance, viewFormatHelperProvider.get());
    injectPhoneManager(instance, phoneManagerProvider.get());
    injectGeneralConfig(instance, generalConfigProvider.get());
  }

  public static void injectViewModelFactory(OrderDetailsFragment instance,
      ViewModelFactory viewModelFactory) {
    // The value is written straight into the field, so that field on OrderDetailsFragment must be
    // visible from this package. The write replaces any earlier value without a check, including
    // null.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectViewFormatHelper(OrderDetailsFragment instance,
      ViewFormatHelper viewFormatHelper) {
    instance.viewFormatHelper = viewFormatHelper;
  }

  public static void injectPhoneManager(OrderDetailsFragment instance, PhoneManager phoneManager) {
    // Like the other setters here, this does no validation; whatever the provider returned, null
    // included, becomes the fragment's phoneManager.
    instance.phoneManager = phoneManager;
  }

  public static void injectGeneralConfig(OrderDetailsFragment instance,
      GeneralConfig generalConfig) {
    instance.generalConfig = generalConfig;
  }
}
