/*
 * Turns the navigation graph's global actions into NavDirections objects for
 * NavController.navigate. Every method but one returns an ActionOnlyNavDirections, which carries
 * only an action id and an empty argument Bundle. toProductBottomDialog instead builds a
 * ToProductBottomDialog, which stores its four values in a Bundle under fixed keys. The receiving
 * destination reads them back by the same key strings, so the names must agree on both sides.
 */
package club.dalvevan.biblioteka_pl;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import club.dalvevan.biblioteka_pl.models.BasketItem;
import club.dalvevan.biblioteka_pl.models.ProductData;

/**
 * The graph's global actions; those to screens outside this program have ids in res/values/ids.xml.
 */
public class MainNavigationDirections {
  /**
   * Private, so the class is never instantiated and serves only through its static factories.
   */
  private MainNavigationDirections() {
  }

  @NonNull
  public static NavDirections toMainFragment() {
    return new ActionOnlyNavDirections(R.id.toMainFragment);
  }

  @NonNull
  public static NavDirections toBonusCard() {
    return new ActionOnlyNavDirections(R.id.toBonusCard);
  }

  @NonNull
  public static NavDirections toFragmentProfile() {
    return new ActionOnlyNavDirections(R.id.toFragmentProfile);
  }

  @NonNull
  public static NavDirections toGeneralFragment() {
    return new ActionOnlyNavDirections(R.id.toGeneralFragment);
  }

  @NonNull
  public static NavDirections toOrdersFragment() {
    return new ActionOnlyNavDirections(R.id.toOrdersFragment);
  }

  @NonNull
  public static NavDirections toRestaurantsFragment() {
    return new ActionOnlyNavDirections(R.id.toRestaurantsFragment);
  }

  @NonNull
  public static NavDirections toDeliveryFragment() {
    return new ActionOnlyNavDirections(R.id.toDeliveryFragment);
  }

  @NonNull
  public static NavDirections toPageNotFoundFragment() {
    return new ActionOnlyNavDirections(R.id.toPageNotFoundFragment);
  }

  @NonNull
  public static NavDirections toFragmentNoInternet() {
    return new ActionOnlyNavDirections(R.id.toFragmentNoInternet);
  }

  @NonNull
  public static NavDirections toFragmentTechWorks() {
    return new ActionOnlyNavDirections(R.id.toFragmentTechWorks);
  }

  @NonNull
  public static NavDirections toLoginActivity() {
    return new ActionOnlyNavDirections(R.id.toLoginActivity);
  }

  @NonNull
  public static NavDirections toPrivateNotificationDetailsFragment() {
    return new ActionOnlyNavDirections(R.id.toPrivateNotificationDetailsFragment);
  }

  @NonNull
  public static NavDirections toBasketFragment() {
    return new ActionOnlyNavDirections(R.id.toBasketFragment);
  }

  @NonNull
  public static NavDirections toCheckoutFragment() {
    return new ActionOnlyNavDirections(R.id.toCheckoutFragment);
  }

  @NonNull
  public static NavDirections actionOrdersFragmentToOrderDetailsFragment() {
    return new ActionOnlyNavDirections(R.id.action_ordersFragment_to_orderDetailsFragment);
  }

  @NonNull
  public static NavDirections toDeliveryMapFragment() {
    return new ActionOnlyNavDirections(R.id.toDeliveryMapFragment);
  }

  @NonNull
  public static NavDirections toCatalogLoaderFragment() {
    return new ActionOnlyNavDirections(R.id.toCatalogLoaderFragment);
  }

  @NonNull
  public static NavDirections toRateDeliveryFragment() {
    return new ActionOnlyNavDirections(R.id.toRateDeliveryFragment);
  }

  /**
   * product must not be null, while basketItem may be; position and recommended are stored as a
   * plain int and boolean.
   */
  @NonNull
  public static ToProductBottomDialog toProductBottomDialog(@NonNull ProductData product,
      @Nullable BasketItem basketItem, int position, boolean recommended) {
    return new ToProductBottomDialog(product, basketItem, position, recommended);
  }

  public static class ToProductBottomDialog implements NavDirections {
    /**
     * Filled once in the constructor. getArguments hands out this same Bundle on every call, so a
     * change a caller makes to it shows up in later calls.
     */
    private final Bundle arguments = new Bundle();

    private ToProductBottomDialog(@NonNull ProductData product, @Nullable BasketItem basketItem,
        int position, boolean recommended) {
      arguments.putParcelable("product", product);
      // putParcelable accepts null, so with no basket item the key is present and holds null.
      arguments.putParcelable("basketItem", basketItem);
      arguments.putInt("position", position);
      arguments.putBoolean("recommended", recommended);
    }

    @Override
    public int getActionId() {
      // NavController looks this id up from the current destination; an id that the destination
      // cannot reach makes navigate throw IllegalArgumentException, which navigateTo guards
      // against.
      return R.id.toProductBottomDialog;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      return arguments;
    }
  }
}
