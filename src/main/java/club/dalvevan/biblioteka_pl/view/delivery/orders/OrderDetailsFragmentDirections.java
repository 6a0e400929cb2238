/*
 * Builds the NavDirections objects that the order-details screen hands to a NavController when it
 * leaves for another destination. Two methods create ActionOnlyNavDirections from action ids local
 * to this screen, and these carry no arguments. Every other method forwards to
 * MainNavigationDirections, so the app-wide destinations can be reached through this class as
 * well. All methods are static and keep no state, so they can be called in any order.
 */
package club.dalvevan.biblioteka_pl.view.delivery.orders;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import club.dalvevan.biblioteka_pl.MainNavigationDirections;
import club.dalvevan.biblioteka_pl.MainNavigationDirections.ToProductBottomDialog;
import club.dalvevan.biblioteka_pl.R;
import club.dalvevan.biblioteka_pl.models.BasketItem;
import club.dalvevan.biblioteka_pl.models.ProductData;

public class OrderDetailsFragmentDirections {
  /**
   * The private constructor stops instantiation, since the class only groups static factories.
   */
  private OrderDetailsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOrdersDetailFragmentToOrdersFragment() {
    // A new object is made on each call. The action id must be defined for the current destination
    // in the navigation graph; otherwise NavController.navigate rejects it with an
    // IllegalArgumentException.
    return new ActionOnlyNavDirections(R.id.action_ordersDetailFragment_to_ordersFragment);
  }

  @NonNull
  public static NavDirections actionOrderDetailsFragmentToRateDeliveryFragment() {
    // This is the screen-local counterpart of toRateDeliveryFragment below. It resolves through
    // this screen's own action id instead of the global one, so any transition options set on that
    // action apply.
    return new ActionOnlyNavDirections(R.id.action_orderDetailsFragment_to_rateDeliveryFragment);
  }

  @NonNull
  public static NavDirections toMainFragment() {
    return MainNavigationDirections.toMainFragment();
  }

  @NonNull
  public static NavDirections toBonusCard() {
    return MainNavigationDirections.toBonusCard();
  }

  @NonNull
  public static NavDirections toFragmentProfile() {
    return MainNavigationDirections.toFragmentProfile();
  }

  @NonNull
  public static NavDirections toGeneralFragment() {
    return MainNavigationDirections.toGeneralFragment();
  }

  @NonNull
  public static NavDirections toOrdersFragment() {
    return MainNavigationDirections.toOrdersFragment();
  }

  @NonNull
  public static NavDirections toRestaurantsFragment() {
    return MainNavigationDirections.toRestaurantsFragment();
  }

  @NonNull
  public static NavDirections toDeliveryFragment() {
    return MainNavigationDirections.toDeliveryFragment();
  }

  @NonNull
  public static NavDirections toPageNotFoundFragment() {
    return MainNavigationDirections.toPageNotFoundFragment();
  }

  @NonNull
  public static NavDirections toFragmentNoInternet() {
    return MainNavigationDirections.toFragmentNoInternet();
  }

  @NonNull
  public static NavDirections toFragmentTechWorks() {
    return MainNavigationDirections.toFragmentTechWorks();
  }

  @NonNull
  public static NavDirections toLoginActivity() {
    return MainNavigationDirections.toLoginActivity();
  }

  @NonNull
  public static NavDirections toPrivateNotificationDetailsFragment() {
    return MainNavigationDirections.toPrivateNotificationDetailsFragment();
  }

  /**
   * The return type is the concrete ToProductBottomDialog rather than NavDirections, so callers
   * keep access to its type-specific members. The product argument is required, basketItem may be
   * null, and position and recommended pass through unchanged.
   */
  @NonNull
  public static ToProductBottomDialog toProductBottomDialog(@NonNull ProductData product,
      @Nullable BasketItem basketItem, int position, boolean recommended) {
    return MainNavigationDirections.toProductBottomDialog(product, basketItem, position, recommended);
  }

  @NonNull
  public static NavDirections toBasketFragment() {
    return MainNavigationDirections.toBasketFragment();
  }

  @NonNull
  public static NavDirections toCheckoutFragment() {
    return MainNavigationDirections.toCheckoutFragment();
  }

  @NonNull
  public static NavDirections actionOrdersFragmentToOrderDetailsFragment() {
    return MainNavigationDirections.actionOrdersFragmentToOrderDetailsFragment();
  }

  @NonNull
  public static NavDirections toDeliveryMapFragment() {
    return MainNavigationDirections.toDeliveryMapFragment();
  }

  @NonNull
  public static NavDirections toCatalogLoaderFragment() {
    return MainNavigationDirections.toCatalogLoaderFragment();
  }

  @NonNull
  public static NavDirections toRateDeliveryFragment() {
    return MainNavigationDirections.toRateDeliveryFragment();
  }
}
