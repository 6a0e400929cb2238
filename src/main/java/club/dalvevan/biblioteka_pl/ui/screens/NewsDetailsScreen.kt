/*
 * Shows one news item in a scrolling column: a close bar, an optional image, then date, title and
 * body. The body is scanned with the phoneNumber regex, and each match gets an underline style and
 * a "phone" string annotation. A tap looks up the annotation at the tapped offset and passes the
 * matched text to PhoneManager.call.
 */
package club.dalvevan.biblioteka_pl.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.model.network.dtos.NewsContentObject
import club.dalvevan.biblioteka_pl.usecases.PhoneManager
import coil.compose.ImagePainter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * An optional plus, a digit, six or more digits, spaces, parentheses or hyphens, and a final
 * digit, so a match is at least eight characters long: "+1 234 5678" matches, and "12-34" does
 * not.
 */
private val phoneNumber = Regex("""\+?\d[\d ()-]{6,}\d""")

/**
 * Phone numbers in the text are underlined and a tap on one dials it.
 */
@Composable
fun NewsDetailsScreen(
    newsDetails: NewsContentObject?,
    painter: ImagePainter?,
    phoneManager: PhoneManager,
    onNavigationIconClick: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        TopAppBar(
            title = {},
            backgroundColor = colorResource(R.color.primary),
            navigationIcon = {
                IconButton(onClick = onNavigationIconClick) {
                    Icon(Icons.Filled.Close, contentDescription = null, tint = colorResource(R.color.text))
                }
            }
        )
        if (painter != null) Image(
            painter = painter,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().height(220.dp)
        )
        // With no news item, only the close bar and any image are shown.
        if (newsDetails == null) return@Column
        val textModifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
        // The date line appears only when start is set, and it is formatted in the default locale.
        newsDetails.start?.let { date ->
            Text(
                SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(date),
                color = colorResource(R.color.disabled), fontSize = 12.sp, modifier = textModifier
            )
        }
        Text(
            newsDetails.description.title,
            color = colorResource(R.color.text), fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = textModifier
        )
        val text = newsDetails.description.description
        val phoneStyle = SpanStyle(color = colorResource(R.color.accent), textDecoration = TextDecoration.Underline)
        val annotated = buildAnnotatedString {
            append(text)
            // Match ranges are inclusive, while addStyle and addStringAnnotation take an exclusive
            // end, hence last + 1.
            phoneNumber.findAll(text).forEach { match ->
                addStyle(phoneStyle, match.range.first, match.range.last + 1)
                addStringAnnotation("phone", match.value, match.range.first, match.range.last + 1)
            }
        }
        // A tap outside any number finds no annotation and does nothing; a number is passed
        // exactly as matched, with its spaces, parentheses and hyphens.
        ClickableText(
            text = annotated,
            style = TextStyle(color = colorResource(R.color.text), fontSize = 14.sp),
            modifier = textModifier.padding(bottom = 24.dp),
            onClick = { offset ->
                annotated.getStringAnnotations("phone", offset, offset).firstOrNull()?.let { phoneManager.call(it.item) }
            }
        )
    }
}
