/*
 * Shows a small dialog of delivery info with an OK button. Each title in one list is paired with
 * the description at the same index in the other list.
 */
package club.dalvevan.biblioteka_pl.view.delivery.catalog

import android.view.View
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.view.activity.MainActivity
import club.dalvevan.biblioteka_pl.view.dialog.DialogBuilder

class DeliveryInfoDialogListener(private val listArrayTitle: ArrayList<String>, private val listArrayDesc: ArrayList<String>, private val view: View, private val fragment: CatalogFragment) : () -> Unit {

    override fun invoke() {
        val dialog = DialogBuilder(DialogBuilder.DialogType.SMALL)
            .getDialog()
            .onItemList(listArrayTitle)
            .onItemListDesc(listArrayDesc)
            .title(view.context.getString(R.string.delivery_info_title))
            .onOkBtnText(view.context.getString(R.string.dialog_button_ok))
            .build()

        // Casts the fragment's context to MainActivity to reach its fragment manager, so the
        // fragment must be attached to that activity.
        dialog.show((fragment.context as MainActivity).supportFragmentManager, "DeliveryInfoDialog")
    }
}
