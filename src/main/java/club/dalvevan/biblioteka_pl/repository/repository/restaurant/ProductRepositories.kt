/*
 * Keeps the label and allergen lists in Compose state after the first fetch, so composables that
 * read them recompose once the lists load.
 */
package club.dalvevan.biblioteka_pl.repository.repository.restaurant

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import club.dalvevan.biblioteka_pl.model.network.ApiService
import club.dalvevan.biblioteka_pl.models.Allergen
import club.dalvevan.biblioteka_pl.models.ProductLabel

class ProductLabelRepository(private val api: ApiService) {

    var labels by mutableStateOf<List<ProductLabel>>(emptyList())
        private set

    suspend fun getProductLabels(): List<ProductLabel> {
        // The fetch runs whenever the list is empty, so an empty answer is fetched again on the
        // next call; a failed fetch throws to the caller and leaves the list empty.
        if (labels.isEmpty()) labels = api.getProductLabels()
        return labels
    }
}

class ProductAllergenRepository(private val api: ApiService) {

    var allergens by mutableStateOf<List<Allergen>>(emptyList())
        private set

    suspend fun getProductAllergens(): List<Allergen> {
        if (allergens.isEmpty()) allergens = api.getProductAllergens()
        return allergens
    }
}
