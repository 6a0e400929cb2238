/*
 * Asks the dialog's allergen repository to fetch product allergens, suspending until done.
 */
package club.dalvevan.biblioteka_pl.view.delivery.card

class LoadProductAllergensAction(
    private val dialog: ProductBottomDialog
) {
    suspend operator fun invoke() {
        dialog.productAllergenRepository.getProductAllergens()
    }
}
