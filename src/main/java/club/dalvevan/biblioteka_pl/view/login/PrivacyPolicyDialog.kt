/*
 * Loads the given URL in a WebView inside an alert dialog with a title and an OK button. open
 * builds and shows the dialog, then returns it.
 */
package club.dalvevan.biblioteka_pl.view.login

import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import club.dalvevan.biblioteka_pl.R

class PrivacyPolicyDialog(private val fragment: Fragment) {

    fun open(url: String): AlertDialog {
        val page = WebView(fragment.requireContext()).apply { loadUrl(url) }
        return AlertDialog.Builder(fragment.requireContext())
            .setTitle(R.string.personal_data_title_attributed)
            .setView(page)
            .setPositiveButton(R.string.dialog_button_ok, null)
            .show()
    }
}
