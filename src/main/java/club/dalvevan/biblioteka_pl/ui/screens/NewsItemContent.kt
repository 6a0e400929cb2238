/*
 * Builds one row of the news list. It takes the item at the given index, formats its start date if
 * there is one, and passes the original image URL, the date text, the title and the description to
 * NewsItemView, with an OpenNewsDetail action as the click handler.
 */
package club.dalvevan.biblioteka_pl.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import club.dalvevan.biblioteka_pl.model.network.dtos.NewsContentObject
import club.dalvevan.biblioteka_pl.view.activity.MainActivity
import club.dalvevan.biblioteka_pl.viewmodel.MainViewModel
import java.text.SimpleDateFormat

class NewsItemContent(
    private val items: List<NewsContentObject>,
    private val dateFormat: SimpleDateFormat,
    private val newsViewModel: MainViewModel,
    private val mainActivity: MainActivity
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        val date = item.start
        // A missing start date gives null text instead of a formatted string.
        val dateText = if (date != null) dateFormat.format(date) else null
        val imageUrl = item.imagesList.original

        NewsItemView(
            imageUrl,
            dateText,
            item.description.title,
            item.description.description
            , onClick = OpenNewsDetail(
                newsViewModel, item, mainActivity
            ),
        )
    }
}
