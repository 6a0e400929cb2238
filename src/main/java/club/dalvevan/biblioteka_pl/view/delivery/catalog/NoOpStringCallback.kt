/*
 * A string callback that ignores its argument, for places where one is required.
 */
package club.dalvevan.biblioteka_pl.view.delivery.catalog

object NoOpStringCallback : (String) -> Unit {

    override fun invoke(title: String) {

    }
}
