/*
 * Lays out one news card inside a ConstraintLayout: a full-width image cropped to 160 dp at the
 * top, then the date, the bold title and at most three lines of description. Each item sits below
 * the one before it, with gaps of 8, 4 and 4 dp. As an extension of ConstraintLayoutScope, it can
 * only be called from a ConstraintLayout content lambda, which supplies parent and createRefs.
 */
package club.dalvevan.biblioteka_pl.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import club.dalvevan.biblioteka_pl.R
import coil.compose.ImagePainter

@Composable
fun ConstraintLayoutScope.NewsItemConstraints(painter: ImagePainter, date: String?, title: String, description: String) {
    // There is one reference per child; each child's constrainAs links it to the one above, so
    // these links, not the call order, set the vertical order.
    val (image, dateText, titleText, descriptionText) = createRefs()

    Image(
        painter = painter,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier.fillMaxWidth().height(160.dp).constrainAs(image) { top.linkTo(parent.top) }
    )
    Text(
        text = date ?: "",
        color = colorResource(R.color.disabled),
        fontSize = 12.sp,
        modifier = Modifier.padding(horizontal = 12.dp).constrainAs(dateText) { top.linkTo(image.bottom, 8.dp) }
    )
    Text(
        text = title,
        color = colorResource(R.color.text),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 12.dp).constrainAs(titleText) { top.linkTo(dateText.bottom, 4.dp) }
    )
    Text(
        text = description,
        color = colorResource(R.color.text),
        fontSize = 14.sp,
        maxLines = 3,
        modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp)
            .constrainAs(descriptionText) { top.linkTo(titleText.bottom, 4.dp) }
    )
}
