/*
 * Binds the phone entry screen: the masked input, the next button and the agreement text as typed
 * views, and two included layouts as IncludedLayoutBinding.
 */
package club.dalvevan.biblioteka_pl.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.usecases.library.customviews.MaskedEditText

class FragmentEnterNumberBinding private constructor(
    private val rootView: View,
    val fragmentEnterNumberEt: MaskedEditText,
    val fragmentEnterNumberCloseTop: IncludedLayoutBinding,
    val fragmentEnterNumberNextBtn: Button,
    val fragmentEnterDataAgreement: TextView,
    val fragmentEnterNumberProgress: IncludedLayoutBinding
) : ViewBinding {

    override fun getRoot() = rootView

    companion object {
        /**
         * The two included layouts are found by their include ids and wrapped without looking
         * inside them, so callers reach their children through getRoot.
         */
        @JvmStatic
        fun bind(view: View) = FragmentEnterNumberBinding(
            view,
            view.findViewById(R.id.fragment_enter_number_et),
            IncludedLayoutBinding(view.findViewById(R.id.fragment_enter_number_close_top)),
            view.findViewById(R.id.fragment_enter_number_next_btn),
            view.findViewById(R.id.fragment_enter_data_agreement),
            IncludedLayoutBinding(view.findViewById(R.id.fragment_enter_number_progress))
        )
    }
}

/**
 * A public constructor over any view, holding only a root. It checks nothing beyond Kotlin's
 * non-null check, which throws when an id is missing.
 */
class IncludedLayoutBinding(private val rootView: View) : ViewBinding {

    override fun getRoot() = rootView
}
