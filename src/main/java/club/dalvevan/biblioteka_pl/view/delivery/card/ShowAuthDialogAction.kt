/*
 * Shows the dialog's auth dialog, passing the dialog's own template helper.
 */
package club.dalvevan.biblioteka_pl.view.delivery.card

class ShowAuthDialogAction(
    private val dialog: ProductBottomDialog
) : () -> Unit {
    override fun invoke() {
        dialog.showAuthDialog(dialog.templateBeautyDialogHelper)
    }
}
