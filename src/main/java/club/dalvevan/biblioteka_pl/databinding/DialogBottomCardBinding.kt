/*
 * Binds the product bottom sheet layout and a modifications block to typed fields. bind finds each
 * child by id inside the given view and passes the results to a private constructor. The only ways
 * in are bind and, for the sheet, inflate, which inflates dialog_bottom_card and then binds it.
 * Each field is the child view itself, so a change made through a field goes straight to the
 * screen.
 */
package club.dalvevan.biblioteka_pl.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.usecases.library.customviews.QuantityView

class DialogBottomCardBinding private constructor(
    private val rootView: View,
    val blockQuantity: QuantityView,
    val dialogCardBottomsheetIv: ImageView,
    val itemCatalogContentBlockTitle: ComposeView,
    val itemCatalogContentBlockPrice: ComposeView,
    val itemCatalogContentBlockDescription: ComposeView,
    val dialogCardBottomsheetModificationLl: LinearLayout,
    val dialogCardBottomsheetContainer: View,
    val dialogCardBottomsheetContainerBtn: View,
    val dialogCardBottomsheetContainerBtnTv: TextView
) : ViewBinding {

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.dialog_bottom_card, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = DialogBottomCardBinding(
            view,
            view.findViewById(R.id.block_quantity),
            view.findViewById(R.id.dialog_card_bottomsheet_iv),
            view.findViewById(R.id.item_catalog_content_block_title),
            view.findViewById(R.id.item_catalog_content_block_price),
            view.findViewById(R.id.item_catalog_content_block_description),
            view.findViewById(R.id.dialog_card_bottomsheet_modification_ll),
            view.findViewById(R.id.dialog_card_bottomsheet_container),
            view.findViewById(R.id.dialog_card_bottomsheet_container_btn),
            view.findViewById(R.id.dialog_card_bottomsheet_container_btn_tv)
        )
    }
}

class BlockModificationsBinding private constructor(
    private val rootView: View,
    val blockModificationsList: RecyclerView,
    val blockModificationsTitle: TextView
) : ViewBinding {

    override fun getRoot() = rootView

    companion object {
        /**
         * Only bind exists here: it wraps a view that is already inflated and searches for ids
         * only inside that view.
         */
        @JvmStatic
        fun bind(view: View) = BlockModificationsBinding(
            view,
            view.findViewById(R.id.block_modifications_list),
            view.findViewById(R.id.block_modifications_title)
        )
    }
}
