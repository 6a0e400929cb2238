/*
 * Adds the product through the product view model, then closes the dialog.
 */
package club.dalvevan.biblioteka_pl.view.delivery.card

class AddClickAction(
    private val dialog: ProductBottomDialog
) : () -> Unit {
    override fun invoke() {
        dialog.productViewModel?.onAddClicked(AddToBasketResultHandler(dialog)
        )

        dialog.dismiss()
    }
}
