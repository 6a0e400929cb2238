/*
 * Tests the address search sheet: the current address with the saved ones, a live search and its
 * progress bar, picking a result, and a server that cannot be reached. The sheet is shown under
 * the tag "search", so its removal after a pick can be checked.
 */
package club.dalvevan.biblioteka_pl.view.delivery.map

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import club.dalvevan.biblioteka_pl.App
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.StubTest
import club.dalvevan.biblioteka_pl.idle
import club.dalvevan.biblioteka_pl.launchMain
import club.dalvevan.biblioteka_pl.models.AddressObject
import club.dalvevan.biblioteka_pl.signInApp
import club.dalvevan.biblioteka_pl.usecases.library.customviews.SearchLayout
import club.dalvevan.biblioteka_pl.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class SearchBottomSheetDialogTest : StubTest() {

    private val activity = launchMain()
    /**
     * The current address has no coordinates, so a picked search result is the only source of a
     * latitude.
     */
    private val current = AddressObject("p1", "Marszałkowska 10", "Warszawa")

    private fun open(address: AddressObject?): SearchBottomSheetDialog =
        SearchBottomSheetDialog.getInstance(address).also {
            it.show(activity.supportFragmentManager, "search")
            idle()
        }

    private fun SearchBottomSheetDialog.list() = requireView().findViewById<RecyclerView>(R.id.search_bottomsheet_rv_list)

    private fun SearchBottomSheetDialog.rows(): List<String> = list().let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.item_address_main).text.toString() }
    }

    private fun SearchBottomSheetDialog.type(text: String) =
        requireView().findViewById<SearchLayout>(R.id.search_bottomsheet_sl_search).inputView.setText(text)

    @Test
    fun listsCurrentAndSavedThenSearchesAndPicks() {
        stub.signInApp("+48111111111")
        val sheet = open(current)
        // For a signed-in user the list is the current address, labelled "Current:", followed by
        // the two saved addresses.
        waitUntil { sheet.list().adapter!!.itemCount == 3 }
        idle()
        assertEquals(listOf("Current: Marszałkowska 10", "Nowy Świat 5", "Długa 3"), sheet.rows())

        sheet.type("mar")
        // The progress bar shows as soon as a query is typed and hides once the two matches for
        // "mar" arrive.
        assertEquals(View.VISIBLE, sheet.requireView().findViewById<View>(R.id.search_bottomsheet_progressbar).visibility)
        waitUntil { sheet.list().adapter!!.itemCount == 2 }
        idle()
        assertEquals(listOf("Marszałkowska 10", "Marynarska 7"), sheet.rows())
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.search_bottomsheet_progressbar).visibility)

        // An empty query brings back the current and saved list without a search.
        sheet.type("")
        idle()
        assertEquals(listOf("Current: Marszałkowska 10", "Nowy Świat 5", "Długa 3"), sheet.rows())

        sheet.type("mar")
        waitUntil { sheet.list().adapter!!.itemCount == 2 }
        idle()
        // Picking the second match stores an address whose latitude, 52.18, comes from the stub.
        // The sheet then closes, so its tag is no longer found.
        sheet.list().getChildAt(1).performClick()
        val app = activity.application as App
        waitUntil { app.userAddressManager.address.value != null }
        assertEquals(52.18, app.userAddressManager.address.value!!.latitude!!, 0.0)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("search"))
    }

    @Test
    fun withoutCurrentAddressNoRowIsMarkedCurrent() {
        stub.signInApp("+48111111111")
        // Without a current address only the saved ones are listed.
        val sheet = open(null)
        waitUntil { sheet.list().adapter!!.itemCount == 2 }
        idle()

        assertEquals(listOf("Nowy Świat 5", "Długa 3"), sheet.rows())
    }

    @Test
    fun unreachableServerReachesTheErrorHandler() {
        // The server is stopped before the sheet opens. The failed search then surfaces as the
        // internal-error toast, and no sign-in is done.
        stub.stop()
        val sheet = open(current)
        sheet.type("mar")

        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_internal) }
    }
}
