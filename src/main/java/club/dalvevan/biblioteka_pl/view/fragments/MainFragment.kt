/*
 * Hosts the news screen in Compose and starts the first page load. The MainViewModel is scoped to
 * the activity, so loaded news survives this fragment being recreated and is requested only while
 * the model has none.
 */
package club.dalvevan.biblioteka_pl.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.ui.screens.NewsScreen
import club.dalvevan.biblioteka_pl.usecases.PhoneManager
import club.dalvevan.biblioteka_pl.viewmodel.MainViewModel
import club.dalvevan.biblioteka_pl.viewmodel.ViewModelFactory
import javax.inject.Inject

class MainFragment : BaseNavigableFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var phoneManager: PhoneManager

    /**
     * Activity-scoped, so fragments of the same activity share this instance and its news.
     */
    private val mainViewModel: MainViewModel by activityViewModels { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // Passes hasBottomNavigation as true and gives no up-button handler.
                NewsScreen(getString(R.string.menu_news), mainViewModel, phoneManager, hasBottomNavigation = true, onUpButton = null)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // MainViewModel sets news to a list after the first attempt, even a failed one, so coming
        // back to this screen does not load again. Page 1 replaces the list instead of appending
        // to it.
        if (mainViewModel.news == null) mainViewModel.loadNews(1)
    }
}
