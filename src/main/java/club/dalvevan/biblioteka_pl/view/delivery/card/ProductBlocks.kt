/*
 * Compose blocks for the product dialog: the header shows the title and the product's labels, and
 * the body shows its description and allergens. Both read lists held by repositories on
 * ProductBottomDialog and keep only entries whose ids appear in the product.
 */
package club.dalvevan.biblioteka_pl.view.delivery.card

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.models.BasketItem

@Composable
fun ProductTitleBlock(basketItem: BasketItem, dialog: ProductBottomDialog) {
    val repository = dialog.productLabelRepository
    // Keyed on the repository, so labels are requested once per repository while this block stays
    // composed; a failure is caught and ignored.
    LaunchedEffect(repository) { runCatching { repository.getProductLabels() } }
    Column {
        Text(basketItem.product.description.title, color = colorResource(R.color.text), fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Row {
            repository.labels.filter { it.id in basketItem.product.labels }.forEach { label ->
                Text(label.title, color = colorResource(R.color.accent), modifier = Modifier.padding(end = 8.dp))
            }
        }
    }
}

@Composable
fun ProductDescriptionBlock(basketItem: BasketItem, dialog: ProductBottomDialog) {
    // Allergens are not loaded here; the block uses whatever the repository already holds.
    val allergens = dialog.productAllergenRepository.allergens.filter { it.id in basketItem.product.allergens }
    Column {
        Text(basketItem.product.description.description ?: "", color = colorResource(R.color.text))
        // The allergen line is left out when none match.
        if (allergens.isNotEmpty()) Text(
            dialog.getString(R.string.allergens, allergens.joinToString { it.title }),
            color = colorResource(R.color.disabled)
        )
    }
}
