/*
 * Refresh action: sets the swipe-refresh state to true, then reloads the news starting from page
 * 1.
 */
package club.dalvevan.biblioteka_pl.ui.screens

import club.dalvevan.biblioteka_pl.viewmodel.MainViewModel

internal class RefreshNewsAction(private val newsViewModel: MainViewModel) : Function0<Unit> {
    override fun invoke() {
        newsViewModel.setSwipeRefreshState(true)
        newsViewModel.loadNews(1)
    }
}
