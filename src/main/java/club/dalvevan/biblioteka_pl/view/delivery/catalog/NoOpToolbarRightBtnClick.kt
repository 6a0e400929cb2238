/*
 * A toolbar right-button handler that does nothing when clicked.
 */
package club.dalvevan.biblioteka_pl.view.delivery.catalog

object NoOpToolbarRightBtnClick : () -> Unit {

    override fun invoke() {
    }
}
