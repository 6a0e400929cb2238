/*
 * Click handler for a news row. It receives the row's image painter and passes it, together with
 * the item, to showNewsDetail. It then hides the bottom navigation by setting its visibility
 * switcher to false.
 */
package club.dalvevan.biblioteka_pl.ui.screens

import club.dalvevan.biblioteka_pl.model.network.dtos.NewsContentObject
import club.dalvevan.biblioteka_pl.view.activity.MainActivity
import club.dalvevan.biblioteka_pl.viewmodel.MainViewModel
import coil.compose.ImagePainter

internal class OpenNewsDetail(
    private val newsViewModel: MainViewModel,
    private val item: NewsContentObject,
    private val mainActivity: MainActivity
) : Function1<ImagePainter, Unit> {
    override fun invoke(painter: ImagePainter) {
        newsViewModel.showNewsDetail(item, painter)
        mainActivity.mainActivityViewModel.apply {
             bottomNavigationVisibleSwitcher.value=false
        }
    }
}
