/*
 * Builds the news screen from ToolbarView and the list composable and wires pull-to-refresh to the
 * view model: its isRefreshing drives the indicator, and a swipe calls RefreshNewsAction.
 */
package club.dalvevan.biblioteka_pl.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import club.dalvevan.biblioteka_pl.ui.components.ToolbarView
import club.dalvevan.biblioteka_pl.view.activity.MainActivity
import club.dalvevan.biblioteka_pl.viewmodel.MainViewModel
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import java.text.SimpleDateFormat

/**
 * The toolbar over the pull-to-refresh list; with a bottom navigation, room is kept below for it.
 */
@Composable
fun NewsContent(
    hasBottomNavigation: Boolean,
    toolbarTitle: String,
    onUpButton: (() -> Unit)?,
    newsViewModel: MainViewModel,
    sdf: SimpleDateFormat,
    mainActivity: MainActivity
) {
    Column(modifier = Modifier.fillMaxSize()) {
        ToolbarView(title = toolbarTitle, onBackClick = onUpButton)
        // weight(1f) gives the list all the height left after the toolbar and spacer, so the
        // spacer stays on screen.
        SwipeRefresh(
            state = rememberSwipeRefreshState(newsViewModel.isRefreshing),
            onRefresh = RefreshNewsAction(newsViewModel),
            modifier = Modifier.weight(1f)
        ) {
            // NewsListContent returns a composable function, which the trailing () calls here
            // inside the refresh layout.
            NewsListContent(newsViewModel, sdf, mainActivity)()
        }
        // The spacer takes its height out of the column, so the list ends 56 dp above the bottom.
        if (hasBottomNavigation) Spacer(modifier = Modifier.height(56.dp))
    }
}
