/*
 * Tests the orders tab against the stub for users told apart by phone number. It covers bonuses,
 * missing loyalty, the empty state, a failed load recovered by a refresh, tap guarding, generated
 * directions and a deep link. Refreshes go through the swipe layout's listener, and a restarted
 * server reuses the old port and sessions so the app's saved URL and token keep working.
 */
package club.dalvevan.biblioteka_pl.view.delivery.orders

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import club.dalvevan.biblioteka_pl.App
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.StubTest
import club.dalvevan.biblioteka_pl.clickComposeText
import club.dalvevan.biblioteka_pl.composeTexts
import club.dalvevan.biblioteka_pl.idle
import club.dalvevan.biblioteka_pl.launchMain
import club.dalvevan.biblioteka_pl.models.ProductData
import club.dalvevan.biblioteka_pl.signInApp
import club.dalvevan.biblioteka_pl.view.activity.MainActivity
import club.dalvevan.biblioteka_pl.view.delivery.card.ProductBottomDialogArgs
import club.dalvevan.biblioteka_pl.viewmodel.SharedViewModel
import club.dalvevan.biblioteka_pl.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

class OrdersFragmentTest : StubTest() {

    /**
     * A null phone skips sign-in, but a token set earlier in the same test stays unless it is
     * cleared.
     */
    private fun openOrders(phone: String?): MainActivity {
        phone?.let { stub.signInApp(it) }
        val activity = launchMain()
        activity.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.ordersFragment
        idle()
        return activity
    }

    private fun MainActivity.rows() = findViewById<RecyclerView>(R.id.fragment_delivery_orders_rv)

    private fun MainActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * SwipeRefreshLayout offers no public way to fire its listener, so the private mListener is
     * read by reflection and called, the way a pull would. The layout is returned so a caller can
     * wait for isRefreshing to turn false.
     */
    private fun refresh(activity: MainActivity) = activity.findViewById<SwipeRefreshLayout>(R.id.fragment_delivery_orders_refresh_view).apply {
        assertTrue(isEnabled)
        isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun signedInUserSeesOrdersWithBonuses() {
        val activity = openOrders("+48111111111")
        // The first phone has three orders; its first row shows order 1001 and 4 bonuses.
        waitUntil { activity.rows().adapter?.itemCount == 3 }
        idle()

        val row = activity.rows().getChildAt(0)
        assertEquals("Order №1001\n2021-10-11\nDelivered\n40.00 zł", row.findViewById<TextView>(R.id.item_order_number).text)
        assertEquals("+4 bonuses", row.findViewById<TextView>(R.id.item_order_bonuses).text)
    }

    @Test
    fun userWithoutLoyaltySeesNoBonuses() {
        val activity = openOrders("+48222222222")
        val shared = ViewModelProvider(activity, (activity.application as App).viewModelFactory).get(SharedViewModel::class.java)
        waitUntil { activity.rows().adapter?.itemCount == 1 && shared.userData.value != null }
        // The flag is read when orders arrive, so the refresh after the user's data is what shows it.
        val first = activity.rows().adapter
        refresh(activity)
        waitUntil { activity.rows().adapter !== first }
        idle()

        assertEquals(View.GONE, activity.rows().getChildAt(0).findViewById<View>(R.id.item_order_bonuses).visibility)
    }

    @Test
    fun userWithoutOrdersAndGuestSeeTheEmptyState() {
        // The third phone has no orders. The token is then cleared and the screen is relaunched as
        // a guest, who gets the same empty block.
        var activity = openOrders("+48333333333")
        waitUntil { activity.visible(R.id.fragment_delivery_orders_empty_block_layout) }

        (RuntimeEnvironment.getApplication() as App).sessionManager.token = null
        activity = openOrders(null)
        waitUntil { activity.visible(R.id.fragment_delivery_orders_empty_block_layout) }
    }

    @Test
    fun failedLoadShowsTheErrorAndARefreshBringsTheOrders() {
        // The port is kept so the new server answers at the URL already saved in settings.
        val port = Uri.parse(stub.url).port
        stub.stop()
        val activity = openOrders("+48111111111")
        waitUntil { activity.visible(R.id.fragment_delivery_orders_error) }
        assertEquals(View.GONE, activity.rows().visibility)
        val failedPull = refresh(activity)
        waitUntil { !failedPull.isRefreshing }

        // Copying the sessions keeps the signed-in token valid. Assigning the new server to stub
        // makes stopStub stop it.
        stub = StubServer(stub.data, port).apply { sessions.putAll(stub.sessions) }
        refresh(activity)
        waitUntil { activity.rows().adapter?.itemCount == 3 }

        assertEquals(View.GONE, activity.findViewById<View>(R.id.fragment_delivery_orders_error).visibility)
        assertEquals(View.VISIBLE, activity.rows().visibility)
    }

    @Test
    fun tapOpensTheOrderOnceWithinTheGuardTime() {
        val activity = openOrders("+48111111111")
        waitUntil { activity.rows().adapter?.itemCount == 3 }
        idle()

        // A second tap right after the first is ignored. Only order 1001 opens, and one pop is
        // enough to return to the list.
        activity.rows().getChildAt(0).performClick()
        activity.rows().getChildAt(1).performClick()
        idle()

        assertEquals(R.id.orderDetailsFragment, activity.navController.currentDestination?.id)
        assertTrue(activity.findViewById<View>(R.id.main_nav_host).composeTexts().contains("Order №1001"))
        activity.navController.popBackStack()
        assertEquals(R.id.ordersFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun directionsGiveTheirActionsAndArguments() {
        // The generated directions carry the expected action ids, and the card arguments survive a
        // round trip through a Bundle.
        assertEquals(R.id.toMainFragment, OrdersFragmentDirections.toMainFragment().actionId)
        assertEquals(R.id.toBonusCard, OrderHistoryFragmentDirections.toBonusCard().actionId)
        assertEquals(
            R.id.action_ordersDetailFragment_to_ordersFragment,
            OrderDetailsFragmentDirections.actionOrdersDetailFragmentToOrdersFragment().actionId
        )
        val product = Gson().fromJson(stub.data.getAsJsonArray("establishments")[0].asJsonObject["products"].asJsonArray[0], ProductData::class.java)
        val toCard = OrderDetailsFragmentDirections.toProductBottomDialog(product, null, 2, true)
        assertEquals(R.id.toProductBottomDialog, toCard.actionId)
        assertEquals(ProductBottomDialogArgs(product, null, 2, true), ProductBottomDialogArgs.fromBundle(toCard.arguments))
    }

    @Test
    fun deepLinkOpensThatOrderAndItCallsTheRestaurant() {
        stub.signInApp("+48111111111")
        // The deep link for order 3 opens its details screen, which shows order 1003.
        val activity = launchMain(Intent(Intent.ACTION_VIEW, Uri.parse("biblioteka://orders/3")))
        waitUntil { activity.navController.currentDestination?.id == R.id.orderDetailsFragment }
        idle()
        val details = activity.findViewById<View>(R.id.main_nav_host)
        assertTrue(details.composeTexts().contains("Order №1003"))

        // The call button starts a dial intent whose tel: data is the restaurant number from the
        // stub.
        details.clickComposeText("Call the restaurant")
        val call = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:+48 500 600 700", call.data.toString())
    }
}
