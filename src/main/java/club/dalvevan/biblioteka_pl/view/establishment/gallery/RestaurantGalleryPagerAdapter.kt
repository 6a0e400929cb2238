/*
 * Supplies the gallery's pages, creating a new item fragment for each position with that
 * position's URL and the position as its transition name. Only the page on screen is resumed, and
 * the others go no further than started.
 */
package club.dalvevan.biblioteka_pl.view.establishment.gallery

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class RestaurantGalleryPagerAdapter(fm: FragmentManager, private val gallery: ArrayList<String>): FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return gallery.size
    }

    override fun getItem(position: Int): Fragment {
        return RestaurantGalleryItemFragment.newInstance(
            gallery[position], position.toString()
        )
    }

}
