/*
 * Holds the paged news list and the news detail sheet as Compose state, so screens recompose when
 * either changes. Loading page 1 replaces the list, while higher pages append to it. currentPage
 * and totalPages come from the repository's answer. A detail is opened with an item and its
 * already loaded image painter. Hiding the sheet only clears visibility and keeps the last item.
 */
package club.dalvevan.biblioteka_pl.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import club.dalvevan.biblioteka_pl.model.network.dtos.NewsContentObject
import club.dalvevan.biblioteka_pl.repository.repository.NewsRepository
import coil.compose.ImagePainter
import kotlinx.coroutines.launch
import timber.log.Timber

class MainViewModel(private val newsRepository: NewsRepository) : ViewModel() {

    /**
     * Null means news was never loaded; after the first attempt it is a list, which is empty if
     * that attempt failed.
     */
    var news by mutableStateOf<List<NewsContentObject>?>(null)
        private set
    var currentPage by mutableStateOf(0)
        private set
    var totalPages by mutableStateOf(0)
        private set
    var pagingLoadingState by mutableStateOf(false)
        private set
    var isRefreshing by mutableStateOf(false)
        private set

    var bottomDialogVisible by mutableStateOf(false)
        private set
    var newsDetails by mutableStateOf<NewsContentObject?>(null)
        private set
    var newsPainter by mutableStateOf<ImagePainter?>(null)
        private set

    fun loadNews(page: Int) {
        // Only pages after the first turn on the paging indicator; a first page relies on
        // isRefreshing instead.
        if (page > 1) pagingLoadingState = true
        viewModelScope.launch {
            try {
                val answer = newsRepository.getNews(page)
                // For example, with 10 items loaded, a page 2 answer of 10 more items gives 20,
                // while a page 1 answer resets the list to its own 10.
                news = if (page == 1) answer.items else news.orEmpty() + answer.items
                currentPage = answer.currentPage
                totalPages = answer.totalPages
            } catch (e: Exception) {
                Timber.e(e)
                // Pages already loaded are kept on failure. Only a first failure turns null into
                // an empty list, which stops MainFragment from loading again.
                if (news == null) news = emptyList()
            }
            pagingLoadingState = false
            // Both indicators are cleared after success and after failure.
            isRefreshing = false
        }
    }

    fun setSwipeRefreshState(refreshing: Boolean) {
        isRefreshing = refreshing
    }

    fun showNewsDetail(item: NewsContentObject, painter: ImagePainter) {
        newsDetails = item
        newsPainter = painter
        bottomDialogVisible = true
    }

    fun hideNewsDetail() {
        bottomDialogVisible = false
    }
}
