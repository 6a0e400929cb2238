/*
 * Small Compose building blocks shared by screens: a full-size background surface, a centered
 * spinner, an empty-state view with a looping Lottie animation and two texts, and a top bar. All
 * colors come from the app's color resources.
 */
package club.dalvevan.biblioteka_pl.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import club.dalvevan.biblioteka_pl.R
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

@Composable
fun ScreenView(content: @Composable () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize(), color = colorResource(R.color.background), content = content)
}

@Composable
fun LoaderView(visible: Boolean) {
    // Draws nothing when visible is false; otherwise it fills its parent, so the spinner sits in
    // the middle.
    if (visible) Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = colorResource(R.color.accent))
    }
}

@Composable
fun NoContentWithAnimationView(animationRes: Int, title: Int, description: Int) {
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The factory runs once when the view enters composition and there is no update block, so
        // a later animationRes is not applied.
        AndroidView(
            modifier = Modifier.size(160.dp),
            factory = { context ->
                LottieAnimationView(context).apply {
                    setAnimation(animationRes)
                    // INFINITE repeats the animation for as long as the view is shown.
                    repeatCount = LottieDrawable.INFINITE
                    playAnimation()
                }
            }
        )
        Text(stringResource(title), color = colorResource(R.color.text), fontSize = 18.sp, textAlign = TextAlign.Center)
        Text(stringResource(description), color = colorResource(R.color.disabled), fontSize = 14.sp, textAlign = TextAlign.Center)
    }
}

/**
 * The back arrow shows only when onBackClick is given.
 */
@Composable
fun ToolbarView(title: String, onBackClick: (() -> Unit)?) {
    TopAppBar(
        title = { Text(title, color = colorResource(R.color.text)) },
        backgroundColor = colorResource(R.color.primary),
        navigationIcon = onBackClick?.let { onClick ->
            {
                IconButton(onClick = onClick) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = null, tint = colorResource(R.color.text))
                }
            }
        }
    )
}
