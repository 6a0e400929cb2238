/*
 * Supplies the fragment given at construction, unchanged, each time it is called.
 */
package club.dalvevan.biblioteka_pl.view.delivery.catalog

import androidx.fragment.app.Fragment

class FragmentOwnerSupplier(private val fragment: Fragment) :
    () -> Fragment {

    override fun invoke() = fragment
}
