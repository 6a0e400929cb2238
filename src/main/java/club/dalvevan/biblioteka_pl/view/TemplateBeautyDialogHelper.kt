/*
 * Supplies the sign-in prompt for guests: a plain alert whose single button sends the user to the
 * login screen through MainActivity's nav controller.
 */
package club.dalvevan.biblioteka_pl.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import club.dalvevan.biblioteka_pl.MainNavigationDirections
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.view.activity.MainActivity

class TemplateBeautyDialogHelper {

    fun getAuthDialog(activity: MainActivity): DialogFragment = AuthDialog()

    class AuthDialog : DialogFragment() {
        // The button casts the host to MainActivity, so this dialog must be shown from
        // MainActivity or the tap throws ClassCastException. As a nested DialogFragment with no
        // constructor arguments, the system can recreate it after a configuration change.
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.auth_dialog_text)
            .setPositiveButton(R.string.auth_dialog_button) { _, _ ->
                (requireActivity() as MainActivity).navController.navigate(MainNavigationDirections.toLoginActivity())
            }
            .create()
    }
}
