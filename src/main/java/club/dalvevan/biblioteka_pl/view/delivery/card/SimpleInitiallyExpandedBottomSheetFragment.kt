/*
 * A base for bottom sheet dialogs that open fully expanded instead of at peek height; subclasses
 * get this behaviour by extending it.
 */
package club.dalvevan.biblioteka_pl.view.delivery.card

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class SimpleInitiallyExpandedBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // Set on the dialog's behavior when the dialog is created, before it is shown.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
}
