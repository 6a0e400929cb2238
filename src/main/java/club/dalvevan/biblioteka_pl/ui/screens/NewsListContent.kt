/*
 * Shows the news feed according to the view model's news list: a loader while the list is null, an
 * empty-state animation when it is empty, and otherwise a padded lazy column built by
 * NewsListBuilder. It also drives paging. On each recomposition it checks whether the last item is
 * on screen and, if more pages exist and none is loading, requests the next page.
 */
package club.dalvevan.biblioteka_pl.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.ui.components.LoaderView
import club.dalvevan.biblioteka_pl.ui.components.NoContentWithAnimationView
import club.dalvevan.biblioteka_pl.view.activity.MainActivity
import club.dalvevan.biblioteka_pl.viewmodel.MainViewModel
import java.text.SimpleDateFormat

internal class NewsListContent(
    private val newsViewModel: MainViewModel,
    private val dateFormat: SimpleDateFormat,
    private val mainActivity: MainActivity
) {
    @Composable
    operator fun invoke() {
        newsViewModel.news?.let { news ->

            if (news.isEmpty()) {
                NoContentWithAnimationView(
                    animationRes = R.raw.empty_news_icon,
                    title = R.string.news_empty_title,
                    description = R.string.news_empty_tip
                )

            } else {

                // The condition holds when the number of items after the first visible one matches
                // the number of visible items after it. With 20 items, first visible index 15 and
                // 5 visible rows, 20-1-15 = 4 and 5-1 = 4.
                val lazyListState = rememberLazyListState()
                // Load the next page once the last item has become visible
                if (news.size - 1 - lazyListState.firstVisibleItemIndex == lazyListState.layoutInfo.visibleItemsInfo.size - 1 &&
                    newsViewModel.let { it.currentPage < it.totalPages } && !newsViewModel.pagingLoadingState
                ) {
                    newsViewModel.loadNews(newsViewModel.currentPage + 1)
                }

                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = lazyListState,
                    contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 32.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    content = NewsListBuilder(
                        news,
                        newsViewModel,
                        dateFormat,
                        mainActivity
                    ),
                )
            }
        }


        // This is drawn on every pass, and its argument is true only while news is still null.
        LoaderView(newsViewModel.news == null)

    }
}
