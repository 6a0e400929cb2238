/*
 * Runs the main activity under Robolectric against the stub server. The checks cover the start
 * destination and the phone manager it receives, then the gallery's paging and its tap that
 * returns to the main screen.
 */
package club.dalvevan.biblioteka_pl

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import club.dalvevan.biblioteka_pl.view.establishment.gallery.RestaurantGalleryFragmentArgs
import club.dalvevan.biblioteka_pl.view.fragments.MainFragment
import club.dalvevan.biblioteka_pl.viewmodel.SharedViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import me.relex.circleindicator.CircleIndicator
import org.junit.Assert.*
import org.junit.Test

class MainActivityTest : StubTest() {

    @Test
    fun startsOnTheNewsTabWithItsGraphFilled() {
        val activity = launchMain()
        val bottomNavigation = activity.findViewById<BottomNavigationView>(R.id.main_bottom_navigation)

        assertEquals(View.VISIBLE, bottomNavigation.visibility)
        assertEquals(R.id.mainFragment, activity.navController.currentDestination?.id)
        // The nav host is the activity's primary navigation fragment, and its own primary child is
        // the current screen. assertSame proves the screen got the App's own phoneManager
        // instance, not an equal copy.
        val host = activity.supportFragmentManager.primaryNavigationFragment!!
        val news = host.childFragmentManager.primaryNavigationFragment as MainFragment
        assertSame((activity.application as App).phoneManager, news.phoneManager)
    }

    @Test
    fun galleryOpensAtTheGivenPageAndATapGoesBack() {
        val activity = launchMain()
        val urls = arrayOf("images/1.png", "images/2.png", "images/3.png")
        // Three URLs with start page 1 should give a pager of three pages showing the second, and
        // one indicator dot per page.
        activity.navController.navigate(R.id.restaurantGalleryFragment, RestaurantGalleryFragmentArgs(urls, 1).toBundle())
        idle()

        val pager = activity.findViewById<ViewPager>(R.id.fragment_restaurant_gallery_vp)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        assertEquals(3, activity.findViewById<CircleIndicator>(R.id.fragment_restaurant_gallery_ci_dots).childCount)

        (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { it.findViewById<View>(R.id.fragment_restaurant_gallery_item_iv).transitionName == "1" }
            .findViewById<View>(R.id.fragment_restaurant_gallery_item_iv).performClick()
        idle()

        assertEquals(R.id.mainFragment, activity.navController.currentDestination?.id)
        // The view model comes from the same activity and factory as the screens use, so this is
        // the instance the gallery set when it closed.
        assertNotNull(ViewModelProvider(activity, (activity.application as App).viewModelFactory).get(SharedViewModel::class.java).onDetailsClosed.value)
    }
}
