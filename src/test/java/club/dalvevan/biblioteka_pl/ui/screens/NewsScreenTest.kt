/*
 * Tests the Compose news screen against the stub: first page, paging to the last page,
 * pull-to-refresh, the detail sheet and the empty state. Each test waits on MainViewModel fields,
 * then idles so Compose lays out before its texts are read through the semantics helpers.
 */
package club.dalvevan.biblioteka_pl.ui.screens

import android.view.View
import androidx.lifecycle.ViewModelProvider
import club.dalvevan.biblioteka_pl.App
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.StubTest
import club.dalvevan.biblioteka_pl.clickComposeText
import club.dalvevan.biblioteka_pl.composeTexts
import club.dalvevan.biblioteka_pl.idle
import club.dalvevan.biblioteka_pl.launchMain
import club.dalvevan.biblioteka_pl.view.activity.MainActivity
import club.dalvevan.biblioteka_pl.viewmodel.MainViewModel
import club.dalvevan.biblioteka_pl.waitUntil
import com.google.gson.JsonArray
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.annotation.Config
import stubserver.StubServer

class NewsScreenTest : StubTest() {

    /**
     * Same activity scope and factory as the screen, so this returns the instance the screen is
     * bound to.
     */
    private fun MainActivity.news() = ViewModelProvider(this, (application as App).viewModelFactory).get(MainViewModel::class.java)

    private fun MainActivity.root(): View = findViewById(R.id.main_nav_host)

    @Test
    fun firstPageShowsItemsWithTheirDates() {
        val activity = launchMain()
        waitUntil { activity.news().news != null }

        // The first page holds ids 1 to 10 of the stub's news.
        assertEquals((1..10).toList(), activity.news().news!!.map { it.id })
        idle()
        val texts = activity.root().composeTexts()
        assertTrue(texts.containsAll(listOf("News 1", "02.02.2021")))
    }

    @Test
    @Config(qualifiers = "w400dp-h8000dp")
    fun reachingTheLastItemLoadsPagesUntilTheLast() {
        val activity = launchMain()
        waitUntil(20_000) { activity.news().currentPage == 3 && !activity.news().pagingLoadingState }
        idle()

        assertEquals((1..21).toList(), activity.news().news!!.map { it.id })
        assertEquals(3, activity.news().totalPages)
    }

    @Test
    fun pullToRefreshReloadsTheFirstPage() {
        val activity = launchMain()
        waitUntil { activity.news().news != null }
        // Removing the first stub entry after the first load makes the refresh visible: a reloaded
        // first page starts at id 2 instead of 1.
        stub.data.getAsJsonArray("news").remove(0)

        // Invokes the refresh action directly instead of simulating a swipe gesture.
        RefreshNewsAction(activity.news())()
        waitUntil { !activity.news().isRefreshing }

        assertEquals(2, activity.news().news!!.first().id)
    }

    @Test
    fun tapOpensTheDetailSheetAndBackClosesIt() {
        val activity = launchMain()
        val bottomNavigation = activity.findViewById<View>(R.id.main_bottom_navigation)
        waitUntil { activity.news().news != null }
        idle()

        activity.root().clickComposeText("News 1")
        // The bottom navigation is hidden while the detail sheet is open and shown again after it
        // closes, so its visibility marks both transitions.
        waitUntil { bottomNavigation.visibility == View.GONE }
        assertTrue(activity.news().bottomDialogVisible)
        assertEquals(1, activity.news().newsDetails!!.id)
        assertTrue(activity.root().composeTexts().contains("Story 1. Call +48 123 456 001."))

        activity.onBackPressed()
        waitUntil { bottomNavigation.visibility == View.VISIBLE }
        assertFalse(activity.news().bottomDialogVisible)
    }

    @Test
    fun emptyResultShowsTheEmptyState() {
        // An empty news array is stored before launch, so the very first load comes back empty.
        stub.data.add("news", JsonArray())
        val activity = launchMain()
        waitUntil { activity.news().news != null }
        idle()

        assertTrue(activity.root().composeTexts().containsAll(listOf("No news yet", "Pull down to check again later")))
    }
}
