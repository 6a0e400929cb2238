/*
 * Tests the product card bottom sheet: what it shows, how a guest is stopped, adding a line,
 * editing or merging basket lines, and a view-only establishment. The card reads the establishment
 * from the shared DeliveryViewModel, so each test sets it before opening the card. Results are
 * then checked through that view model's basketChanged value.
 */
package club.dalvevan.biblioteka_pl.view.delivery.card

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import club.dalvevan.biblioteka_pl.App
import club.dalvevan.biblioteka_pl.MainNavigationDirections
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.StubTest
import club.dalvevan.biblioteka_pl.composeTexts
import club.dalvevan.biblioteka_pl.idle
import club.dalvevan.biblioteka_pl.launchMain
import club.dalvevan.biblioteka_pl.models.BasketItem
import club.dalvevan.biblioteka_pl.models.EstablishmentDeliveryObject
import club.dalvevan.biblioteka_pl.models.ProductData
import club.dalvevan.biblioteka_pl.signInApp
import club.dalvevan.biblioteka_pl.view.activity.MainActivity
import club.dalvevan.biblioteka_pl.viewmodel.DeliveryViewModel
import club.dalvevan.biblioteka_pl.waitUntil
import com.google.gson.Gson
import org.junit.Assert.*
import org.junit.Test

class ProductBottomDialogTest : StubTest() {

    /**
     * Superclass initializers run first, so StubTest's server URL is already saved when the
     * activity launches here, once per test.
     */
    private val activity: MainActivity = launchMain()
    private val delivery = ViewModelProvider(activity, (activity.application as App).viewModelFactory).get(DeliveryViewModel::class.java)

    private fun establishment(index: Int) = stub.data.getAsJsonArray("establishments")[index].asJsonObject

    /**
     * The first product of the first stub establishment, parsed by Gson into the app's model
     * class.
     */
    private fun product(): ProductData = Gson().fromJson(establishment(0).getAsJsonArray("products")[0], ProductData::class.java)

    private fun openCard(establishmentIndex: Int = 0): ProductBottomDialog {
        delivery.currentEstablishment = Gson().fromJson(establishment(establishmentIndex), EstablishmentDeliveryObject::class.java)
        activity.navController.navigate(MainNavigationDirections.toProductBottomDialog(product(), null, 0, false))
        return card()
    }

    private fun openFromBasket(position: Int): ProductBottomDialog {
        activity.navController.navigate(MainNavigationDirections.toBasketFragment())
        idle()
        // Tapping a basket row opens the card for that existing line, which makes the card edit
        // the line instead of adding a new one.
        activity.findViewById<RecyclerView>(R.id.basket_list).getChildAt(position).performClick()
        return card()
    }

    private fun card(): ProductBottomDialog {
        idle()
        // single() fails if the nav host holds no ProductBottomDialog or more than one, which
        // catches a card left open by an earlier step.
        return activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager.fragments
            .filterIsInstance<ProductBottomDialog>().single()
    }

    /**
     * One RecyclerView of options for each modification block in the card.
     */
    private fun ProductBottomDialog.blocks() = binding!!.dialogCardBottomsheetModificationLl.let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<RecyclerView>(R.id.block_modifications_list) }
    }

    private fun ProductBottomDialog.tapButton() {
        binding!!.dialogCardBottomsheetContainerBtn.performClick()
        idle()
    }

    @Test
    fun showsTheProductWithPreselectedOptionsAndBoundedQuantity() {
        val card = openCard()
        val shown = listOf("Pierogi", "Hot", "New", "24.00 zł", "30.00 zł", "Pierogi made today.", "Allergens: Gluten, Milk")
        waitUntil { card.binding!!.root.composeTexts().containsAll(shown) }

        assertEquals("Add to basket", card.binding!!.dialogCardBottomsheetContainerBtnTv.text)
        // The first block starts with option 101 selected and the second block with nothing.
        assertEquals(listOf(listOf(101), emptyList()), card.modificationsAdapters.map { it.getModificationIds() })
        val quantity = card.binding!!.blockQuantity
        // Quantity is held between 1 and 100: minus at 1 stays at 1, and setting 500 gives 100.
        quantity.minusButton.performClick()
        assertEquals(1, quantity.currentNumber)
        quantity.currentNumber = 500
        assertEquals(100, quantity.currentNumber)
    }

    @Test
    fun guestIsAskedToSignIn() {
        // No sign-in happened, so the tap opens the auth dialog and the basket stays empty.
        openCard().tapButton()

        assertNotNull(activity.supportFragmentManager.findFragmentByTag("AuthDialog"))
        assertTrue(delivery.basketChanged.value!!.isEmpty())
    }

    @Test
    fun signedInUserAddsALineAndTheCardCloses() {
        stub.signInApp("+48111111111")
        openCard().tapButton()

        val line = delivery.basketChanged.value!!.single()
        // The new line has product 11, quantity 1 and the preselected option 101.
        assertEquals(listOf(11, 1, listOf(101)), listOf(line.product.id, line.quantity, line.modificationIds))
        assertTrue(activity.navController.currentDestination?.id != R.id.productBottomDialog)
    }

    @Test
    fun editingALineUpdatesItOrMergesIntoTheMatchingOne() {
        stub.signInApp("+48111111111")
        delivery.currentEstablishment = Gson().fromJson(establishment(0), EstablishmentDeliveryObject::class.java)
        // Two lines of the same product that differ only in their option: 2 with 101 and 3 with
        // 102.
        delivery.onAddProductClicked(BasketItem(null, product(), 2, arrayListOf(101)))
        delivery.onAddProductClicked(BasketItem(null, product(), 3, arrayListOf(102)))

        val first = openFromBasket(0)
        assertEquals("Update", first.binding!!.dialogCardBottomsheetContainerBtnTv.text)
        // Plus raises the first line from 2 to 3, giving quantities [3, 3] and the row text
        // "Pierogi × 3" above "Small".
        first.binding!!.blockQuantity.plusButton.performClick()
        first.tapButton()
        assertEquals(listOf(3, 3), delivery.basketChanged.value!!.map { it.quantity })
        idle()
        assertEquals("Pierogi × 3\nSmall", (activity.findViewById<RecyclerView>(R.id.basket_list).getChildAt(0) as TextView).text)

        val second = openFromBasket(1)
        // Choosing the first option (101) on the second line makes it equal to the first line.
        // Saving therefore merges the two into one line of 3 + 3 = 6 with [101].
        second.blocks()[0].getChildAt(0).performClick()
        second.tapButton()
        val merged = delivery.basketChanged.value!!.single()
        assertEquals(listOf(6, listOf(101)), listOf(merged.quantity, merged.modificationIds))
    }

    @Test
    fun viewOnlyHidesTheButtonAndQuantity() {
        // The stub's third establishment is view-only, so the card hides both the button and the
        // quantity.
        val card = openCard(establishmentIndex = 2)

        assertEquals(View.GONE, card.binding!!.dialogCardBottomsheetContainer.visibility)
        assertEquals(View.GONE, card.binding!!.blockQuantity.visibility)
    }
}
