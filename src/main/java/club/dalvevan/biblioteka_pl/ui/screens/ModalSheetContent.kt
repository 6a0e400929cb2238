/*
 * Renders the content of a modal bottom sheet with the selected news item's details, and tells the
 * activity's view model whether the sheet is more or less than half open. The composable compares
 * the sheet's offset with half the screen height in pixels and passes the result to showEndSheet.
 * It then draws NewsDetailsScreen from the news view model's current details and painter. The back
 * action hides the detail.
 */
package club.dalvevan.biblioteka_pl.ui.screens

import android.util.Log
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import club.dalvevan.biblioteka_pl.usecases.PhoneManager
import club.dalvevan.biblioteka_pl.view.activity.MainActivity
import club.dalvevan.biblioteka_pl.viewmodel.MainViewModel

@OptIn(ExperimentalMaterialApi::class)
internal class ModalSheetContent(
    private val sheetState: ModalBottomSheetState,
    private val newsViewModel: MainViewModel,
    private val phoneManager: PhoneManager,
    private val mainActivity: MainActivity
) {
    @Composable
    operator fun invoke(
        columnScope: ColumnScope
    ) {
        // The sheet offset is measured in pixels, so the screen height is converted from dp to
        // pixels before the two are compared.
        val scrollHeight =
            with(LocalDensity.current) { LocalConfiguration.current.screenHeightDp.dp.toPx() }
        // The effect is keyed on the offset and restarts each time the sheet moves. On a 2000 px
        // screen, an offset of 1200 px sends false and an offset of 800 px sends true.
        LaunchedEffect(sheetState.offset.value) {
            with(mainActivity.mainActivityViewModel) {
                if (sheetState.offset.value > scrollHeight / 2) showEndSheet( false)
                else  showEndSheet(true)
            }
            Log.i("onInteractionCam","${sheetState.offset.value > scrollHeight / 2}")
        }

        NewsDetailsScreen(
            newsDetails = newsViewModel.newsDetails,
            painter = newsViewModel.newsPainter,
            phoneManager = phoneManager,
            onNavigationIconClick = {
                newsViewModel.hideNewsDetail()
            })
    }
}
