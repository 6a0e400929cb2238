/*
 * Second step of phone sign-in. The user types the code sent to the phone, and the fragment
 * submits it as soon as the expected number of characters is entered. The phone and code length
 * come from the arguments built by getBundle. AuthPhoneViewModel checks the code: success arrives
 * on signedInEvent and finishes the activity, and failure arrives on loginFailEvent and is handled
 * here.
 */
package club.dalvevan.biblioteka_pl.view.login

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.usecases.ErrorHandler
import club.dalvevan.biblioteka_pl.view.fragments.ConfigurableFragment
import club.dalvevan.biblioteka_pl.viewmodel.AuthPhoneViewModel
import club.dalvevan.biblioteka_pl.viewmodel.ViewModelFactory
import javax.inject.Inject

class AuthCodeFragment : ConfigurableFragment() {

    companion object {
        private const val CODE_LENGTH = "codeLength"
        private const val PHONE = "phone"

        fun getBundle(codeLength: Int, phone: String) = Bundle().apply {
            putInt(CODE_LENGTH, codeLength)
            putString(PHONE, phone)
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var errorHandler: ErrorHandler

    /**
     * Scoped to this fragment, not shared with the activity.
     */
    private val authViewModel: AuthPhoneViewModel by viewModels { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_auth_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing phone throws here, while a missing length reads as 0.
        val phone = requireArguments().getString(PHONE)!!
        val codeLength = requireArguments().getInt(CODE_LENGTH)
        val codeField = view.findViewById<EditText>(R.id.fragment_auth_code_et)
        // The length filter caps input at codeLength, so the equality check below fires when the
        // field becomes full. For example, with length 4, typing the fourth digit submits the code
        // and a fifth keystroke is rejected.
        codeField.filters = arrayOf(InputFilter.LengthFilter(codeLength))
        codeField.doAfterTextChanged { code ->
            if (code?.length == codeLength) authViewModel.onCodeEntered(phone, code.toString())
        }

        // A successful sign-in finishes the whole activity instead of navigating within it.
        authViewModel.signedInEvent.observe(viewLifecycleOwner) { requireActivity().finish() }
        // On failure the code field is cleared so the user can type again, and errors go to
        // ErrorHandler by kind.
        authViewModel.loginFailEvent.observe(viewLifecycleOwner, { codeField.text = null }, {
            errorHandler.handleAllServerErrors(it)
        }, {
            errorHandler.handleInternalError(it)
        })
    }
}
