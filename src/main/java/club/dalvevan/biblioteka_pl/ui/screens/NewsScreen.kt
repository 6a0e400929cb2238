/*
 * Shows a news list inside a modal bottom sheet layout whose open state follows the view model's
 * bottomDialogVisible flag. The flag drives the sheet's animation, and any hiding of the sheet
 * calls hideNewsDetail on the view model. NewsItemView loads each item's image with Coil and
 * passes the loaded painter to its click callback. A preview renders one item with sample values.
 */
package club.dalvevan.biblioteka_pl.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import club.dalvevan.biblioteka_pl.App
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.ui.components.ScreenView
import club.dalvevan.biblioteka_pl.usecases.PhoneManager
import club.dalvevan.biblioteka_pl.view.activity.MainActivity
import club.dalvevan.biblioteka_pl.viewmodel.MainViewModel
import coil.compose.ImagePainter
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The list and the sheet body are built by NewsContent and ModalSheetContent, which get the view
 * model, the date format and the hosting activity.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NewsScreen(
    toolbarTitle: String,
    newsViewModel: MainViewModel,
    phoneManager: PhoneManager,
    hasBottomNavigation: Boolean,
    onUpButton: (() -> Unit)?
) {
    val systemUiController = rememberSystemUiController()
    val systemBarColor = colorResource(R.color.background)
    val modalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    )
    // The screen must be hosted in MainActivity, or this cast throws.
    val context = LocalContext.current as MainActivity
    // Remembered so the formatter is created once rather than on every recomposition; the pattern
    // gives dates such as 31.10.2021.
    val sdf = remember { SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()) }

    SideEffect {
        // Match the system bars to the screen background
        systemUiController.setSystemBarsColor(
            color = systemBarColor
        )
    }

    // Keyed on the flag, so each change restarts this effect and cancels any animation still
    // running from the previous value.
    LaunchedEffect(newsViewModel.bottomDialogVisible) {
        if (newsViewModel.bottomDialogVisible) {
            modalBottomSheetState.animateTo(ModalBottomSheetValue.Expanded)
        } else {
            modalBottomSheetState.animateTo(ModalBottomSheetValue.Hidden)
        }
    }

    // Swiping the sheet down or tapping the scrim hides it without touching the flag, so this
    // reports that to the view model. The sheet starts Hidden, so this also calls hideNewsDetail
    // once when the screen first composes.
    LaunchedEffect(modalBottomSheetState.isVisible) {
        if(!modalBottomSheetState.isVisible) {
            newsViewModel.hideNewsDetail()
        }
    }

    ScreenView {
        ModalBottomSheetLayout(
            sheetContent = {
                ModalSheetContent(
                    modalBottomSheetState,
                    newsViewModel,
                    phoneManager,
                    context
                )(this)
            },
            sheetState = modalBottomSheetState,
            sheetShape = RectangleShape
        ) {
            NewsContent(
                hasBottomNavigation,
                toolbarTitle,
                onUpButton,
                newsViewModel,
                sdf,
                context
            )
        }
    }

    // Back is intercepted only while the detail sheet is open; otherwise it falls through to the
    // normal back handling.
    BackHandler(newsViewModel.bottomDialogVisible) {
        if(newsViewModel.bottomDialogVisible)
            newsViewModel.hideNewsDetail()
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NewsItemView(
    imageUrl: String,
    date: String?,
    title: String,
    description: String,
    onClick: (painter: ImagePainter) -> Unit
) {
    val imageLoader = LocalImageLoader.current
    val context = LocalContext.current

    // Using the same placeholder for loading and for errors means a failed image looks the same as
    // one still loading.
    val builder = ImageRequest.Builder(context).data(imageUrl)
        .placeholder(App.generalIcons.placeholderId)
        .error(App.generalIcons.placeholderId)

    // The painter goes to onClick so the caller can reuse the loaded image instead of requesting
    // it again.
    val painter = rememberImagePainter(builder.build(), imageLoader)

    Card(
        onClick = { onClick(painter) },
        shape = RoundedCornerShape(6.dp),
        backgroundColor = colorResource(R.color.primary),
        elevation = 5.dp,
        indication = rememberRipple(
            color = colorResource(id = R.color.accent)
        )
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            NewsItemConstraints(painter, date, title, description)
        }
    }
}

@Preview
@Composable
fun NewsItemPreview() {
    // Uses fixed sample strings and an empty click handler.
    NewsItemView(
        "url",
        "31.10.2021",
        "Title",
        "Description"
    ) { }
}
