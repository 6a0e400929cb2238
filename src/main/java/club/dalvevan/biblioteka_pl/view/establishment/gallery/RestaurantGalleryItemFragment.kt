/*
 * Shows one gallery page: a single image URL in a GestureImageView that can be zoomed and panned,
 * and a tap navigates up to close the gallery. newInstance stores the URL and a transition name in
 * the arguments, and onCreateView reads them back. The transition name ties the image to the list
 * cell for the shared-element enter and return transitions. Once its view exists, the page starts
 * the parent's postponed transition, and when its view is destroyed it posts an event to a view
 * model scoped to the activity.
 */
package club.dalvevan.biblioteka_pl.view.establishment.gallery

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import club.dalvevan.biblioteka_pl.App
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.usecases.TransitionHelper
import club.dalvevan.biblioteka_pl.usecases.library.base.usecases.Event
import club.dalvevan.biblioteka_pl.view.fragments.BaseNavigableFragment
import club.dalvevan.biblioteka_pl.viewmodel.SharedViewModel
import club.dalvevan.biblioteka_pl.viewmodel.ViewModelFactory
import com.alexvasilkov.gestures.Settings
import com.alexvasilkov.gestures.views.GestureImageView
import com.bumptech.glide.Glide
import javax.inject.Inject

class RestaurantGalleryItemFragment : BaseNavigableFragment() {

    companion object {

        const val EXTRA_ITEM = "item"
        const val EXTRA_TRANSITION_NAME = "transition_name"

        /**
         * The values go into the arguments Bundle, so the framework can recreate the fragment with
         * the same URL and transition name.
         */
        fun newInstance(itemUrl: String, transitionName: String): RestaurantGalleryItemFragment {
            val fragment =
                RestaurantGalleryItemFragment()
            val args = Bundle()
            args.putString(
                EXTRA_ITEM,
                itemUrl
            )
            args.putString(EXTRA_TRANSITION_NAME,
                transitionName
            )
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var transitionHelper: TransitionHelper

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The activity is the owner, so every fragment of that activity that asks this way gets the
     * same SharedViewModel instance.
     */
    private val sharedViewModel: SharedViewModel by viewModels({ requireActivity() }) {
        viewModelFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedElementEnterTransition = transitionHelper.moveTransition
        sharedElementReturnTransition = transitionHelper.moveTransition
        postponeEnterTransition()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_restaurant_gallery_item, container, false)
        // Missing arguments don't throw: the URL falls back to an empty string and the transition
        // name stays null.
        val mediaUrl: String = arguments?.getString(EXTRA_ITEM) ?: ""
        val mediaTransitionName: String? = arguments?.getString(EXTRA_TRANSITION_NAME)
        val mediaImageView: GestureImageView = view.findViewById(R.id.fragment_restaurant_gallery_item_iv)
        // This must equal the name on the tapped cell, and both adapters build that name from the
        // position string.
        mediaImageView.transitionName = mediaTransitionName
        Glide.with(view.context)
            .asDrawable()
            .load(mediaUrl)
            .fitCenter()
            .placeholder(App.generalIcons.placeholderId)
            .into(mediaImageView)

        setImageView(mediaImageView)

        mediaImageView.setOnClickListener {
            findNavController().navigateUp()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The gallery fragment postponed its enter transition, and this call releases it once a
        // page view is in place.
        parentFragment?.startPostponedEnterTransition()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs whenever this page's view is torn down, including when the pager drops an
        // off-screen page, not only when the user leaves the gallery.
        sharedViewModel.onDetailsClosed.value = Event(Unit)
    }

    private fun setImageView(imageView: GestureImageView) {
        imageView.controller.settings
            .setMaxZoom(2f)
            .setDoubleTapZoom(-1f) // Falls back to max zoom level
            .setPanEnabled(true)
            .setZoomEnabled(true)
            .setDoubleTapEnabled(true)
            .setRotationEnabled(false)
            .setRestrictRotation(true)
            .setOverscrollDistance(0f, 0f)
            .setOverzoomFactor(5f)
            .setFillViewport(true)
            .setFitMethod(Settings.Fit.INSIDE)
            .setGravity(Gravity.CENTER)
    }

}
