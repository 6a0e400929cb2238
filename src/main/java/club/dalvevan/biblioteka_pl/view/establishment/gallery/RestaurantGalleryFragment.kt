/*
 * Shows the gallery full screen as a ViewPager of one-image pages, with a dot indicator that
 * follows the pager. It takes the URL list and the starting index from its navigation arguments.
 * It postpones its shared-element enter transition in onViewCreated. Each page fragment starts
 * that transition again from its own onViewCreated through parentFragment, so the animation waits
 * until a page view exists.
 */
package club.dalvevan.biblioteka_pl.view.establishment.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.usecases.TransitionHelper
import club.dalvevan.biblioteka_pl.view.fragments.BaseNavigableFragment
import club.dalvevan.biblioteka_pl.view.fragments.Toolbar
import javax.inject.Inject
import me.relex.circleindicator.CircleIndicator

class RestaurantGalleryFragment: BaseNavigableFragment(), Toolbar {

    @Inject
    lateinit var transitionHelper: TransitionHelper

    private val args: RestaurantGalleryFragmentArgs by navArgs()
    private lateinit var viewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // transitionHelper is read here, so injection must already have happened, because reading
        // an unset lateinit property throws.
        sharedElementEnterTransition = transitionHelper.moveTransition
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_restaurant_gallery, container, false)

        val toolbarView: View = view.findViewById(R.id.fragment_gallery_toolbar)
        initToolbar(toolbarView, "", false, true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val gallery: ArrayList<String> = ArrayList(args.galleryItems.toList())
        // Configure ViewPager
        val galleryAdapter = RestaurantGalleryPagerAdapter(childFragmentManager, gallery)
        viewPager = view.findViewById(R.id.fragment_restaurant_gallery_vp)
        viewPager.adapter = galleryAdapter
        // This is set after the adapter, because ViewPager ignores a current item while it has no
        // pages.
        viewPager.currentItem = args.initialIemPos

        // Configure Dots Indicator
        val dots: CircleIndicator = view.findViewById(R.id.fragment_restaurant_gallery_ci_dots)
        dots.setViewPager(viewPager)
        // Lets the dots redraw when the adapter's data set changes.
        galleryAdapter.registerDataSetObserver(dots.dataSetObserver)

        postponeEnterTransition()
    }

}
