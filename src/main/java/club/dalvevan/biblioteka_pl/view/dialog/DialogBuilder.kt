/*
 * Builds a simple alert dialog as a DialogFragment. Each builder call stores a title, button text
 * or one of two parallel string lists in an argument bundle, and build attaches that bundle to a
 * new BuiltDialog. The dialog reads the bundle only when it is created, so its content comes back
 * with the fragment's arguments.
 */
package club.dalvevan.biblioteka_pl.view.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class DialogBuilder(type: DialogType) {

    enum class DialogType { SMALL }

    private val args = Bundle().apply { putString("type", type.name) }

    fun getDialog() = this

    fun onItemList(titles: ArrayList<String>) = apply { args.putStringArrayList("titles", titles) }

    fun onItemListDesc(texts: ArrayList<String>) = apply { args.putStringArrayList("texts", texts) }

    fun title(title: String) = apply { args.putString("title", title) }

    fun onOkBtnText(text: String) = apply { args.putString("ok", text) }

    fun build(): DialogFragment = BuiltDialog().apply { arguments = args }

    class BuiltDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = requireArguments()
            // A missing list becomes empty, so a dialog with no titles shows an empty message.
            val texts = args.getStringArrayList("texts").orEmpty()
            // Titles drive the rows, and each is paired with the text at the same index. For
            // example, titles [A, B] with texts [x] give "A: x" and "B: ". Texts beyond the last
            // title are dropped.
            val entries = args.getStringArrayList("titles").orEmpty()
                .mapIndexed { i, title -> "$title: ${texts.getOrElse(i) { "" }}" }
            return AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(entries.joinToString("\n"))
                .setPositiveButton(args.getString("ok"), null)
                .create()
        }
    }
}
