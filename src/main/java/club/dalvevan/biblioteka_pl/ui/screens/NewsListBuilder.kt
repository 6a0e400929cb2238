/*
 * Fills a lazy list with one row per news item, plus a spinner row at the end while the view model
 * reports that a page is loading. Each row is drawn by a new NewsItemContent that uses the same
 * list, date format and activity. Rows are keyed by item id, so they keep their identity when
 * pages are appended.
 */
package club.dalvevan.biblioteka_pl.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import club.dalvevan.biblioteka_pl.model.network.dtos.NewsContentObject
import club.dalvevan.biblioteka_pl.view.activity.MainActivity
import club.dalvevan.biblioteka_pl.viewmodel.MainViewModel
import java.text.SimpleDateFormat

internal class NewsListBuilder(
    private val news: List<NewsContentObject>,
    private val newsViewModel: MainViewModel,
    private val dateFormat: SimpleDateFormat,
    private val mainActivity: MainActivity
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        listScope: LazyListScope
    ) {


        // NewsItemKey and NewsItemContent both index into news, so the count passed to items has
        // to equal news.size or their lookups go out of range.
        listScope.apply {

            // One row per news item, keyed by the item's id through NewsItemKey.
            items(news.size,
                key = NewsItemKey({ item -> item.id }, news),
                itemContent = { index ->
                    NewsItemContent(
                        news,
                        dateFormat,
                        newsViewModel,
                        mainActivity
                    )(this, index)
                }
            )

            // The spinner is added as a separate item after every news row, so it appears only at
            // the bottom and only while pagingLoadingState is true.
            if (newsViewModel.pagingLoadingState)
                item {
                    // Show a loading indicator at the bottom when loading the next page
                    CircularProgressIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                            .wrapContentWidth(Alignment.CenterHorizontally)
                    )
                }

        }

    }
}
