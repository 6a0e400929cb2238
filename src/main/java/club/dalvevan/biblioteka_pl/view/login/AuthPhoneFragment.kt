/*
 * Runs the phone-number step of login. The input field gets a mask built from country settings,
 * and the Next button is enabled only while validation passes. Tapping Next hides the keyboard,
 * shows a progress overlay, disables the button and passes the field text to the view model. A
 * success event navigates to the code screen, while failure events hide the overlay and, for
 * server or internal errors, go to the error handler. The view model and its observers are set up
 * in onCreate, before the view exists. The close control and the keyboard are held back until a
 * short delay after the view is created.
 */
package club.dalvevan.biblioteka_pl.view.login

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionInflater
import by.kirich1409.viewbindingdelegate.viewBinding
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.config.CountrySettings
import club.dalvevan.biblioteka_pl.databinding.FragmentEnterNumberBinding
import club.dalvevan.biblioteka_pl.usecases.ErrorHandler
import club.dalvevan.biblioteka_pl.usecases.library.base.usecases.setOnOneClickListener
import club.dalvevan.biblioteka_pl.usecases.library.base.util.validatePhoneNumber
import club.dalvevan.biblioteka_pl.usecases.library.basicextensions.getSecToMs
import club.dalvevan.biblioteka_pl.view.fragments.ConfigurableFragment
import club.dalvevan.biblioteka_pl.view.profile.feedback.hideKeyboard
import club.dalvevan.biblioteka_pl.viewmodel.AuthPhoneViewModel
import javax.inject.Inject

class AuthPhoneFragment : ConfigurableFragment() {
    /**
     * Built once with the fragment itself and reused on every tap of the agreement text.
     */
    private val privacyPolicyDialogBuilder: PrivacyPolicyDialog = PrivacyPolicyDialog(this)

    private val bind: FragmentEnterNumberBinding by viewBinding(FragmentEnterNumberBinding::bind)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var errorHandler: ErrorHandler

    @Inject
    lateinit var countrySettings: CountrySettings

    /**
     * Each of these getters asks countrySettings again on every access, so nothing here is cached.
     */
    private val phoneInputMask: String
        get() {
            return countrySettings.getClearPhoneMask()
        }
    private val phoneCountryCode: String
        get() {
            return countrySettings.getCountryCode()
        }
    private val enterNumberMask: String
        get() {
            return countrySettings.getEnterNumberMask()
        }

    private lateinit var authPhoneViewModel: AuthPhoneViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Uses the platform move transition for shared elements; it stays null if there is no
        // context yet.
        sharedElementEnterTransition =
            context?.let { TransitionInflater.from(it).inflateTransition(android.R.transition.move) }
        super.onCreate(savedInstanceState)

        authPhoneViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(AuthPhoneViewModel::class.java)
        with(authPhoneViewModel) {
            // The event carries a pair: its second value is passed as the first argument of
            // getBundle and its first value as the second.
            loginEvent.observe(this@AuthPhoneFragment) {
                hideLoader()
                findNavController().navigate(
                    R.id.action_authPhoneFragment_to_authCodeFragment,
                    AuthCodeFragment.getBundle(it.second, it.first)
                )
            }

            // Only the first handler re-enables Next. After a server or internal error the button
            // stays disabled until an edit runs updateNextBtnStatus again.
            loginFailEvent.observe(this@AuthPhoneFragment, { hideLoader(); bind.fragmentEnterNumberNextBtn.isEnabled = true }, {
                hideLoader()
                errorHandler.handleAllServerErrors(it)
            }, {
                hideLoader()
                errorHandler.handleInternalError(it)
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_enter_number, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(bind) {
            fragmentEnterNumberEt.apply {
                // The displayed mask is the country code, a space, then the entry mask.
                setMask("$phoneCountryCode $enterNumberMask")
                setOnLongClickListener {
                    return@setOnLongClickListener false
                }
                // Long clicks are turned off both by the listener returning false and by this
                // flag.
                setLongClickable(false)
                // Caps typed length at the clear mask's length. For example, a 12-character mask
                // allows at most 12 characters.
                filters = arrayOf(InputFilter.LengthFilter(phoneInputMask.length))
                requestFocus()
            }

            // If the fragment is detached, the method returns here and none of the listeners below
            // are installed.
            val context = context ?: return

            fragmentEnterNumberCloseTop.root.setOnClickListener {
                // Blocks repeat taps. Back runs after 0.2 s, while the keyboard is hidden right
                // away.
                it.isClickable = false
                Handler(Looper.getMainLooper()).postDelayed({
                    activity?.onBackPressed()
                }, getSecToMs(0.2f))
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(view.windowToken, 0)
            }

            // Disabling the button in startLoading keeps a second request from starting while one
            // is in flight.
            fragmentEnterNumberNextBtn.setOnOneClickListener {
                hideKeyboard(context, view)
                startLoading()
                authPhoneViewModel.onContinueClicked(fragmentEnterNumberEt.text.toString())
            }

            fragmentEnterNumberEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Re-checks validity after every edit, including edits made by the mask
                    // itself.
                    updateNextBtnStatus()
                }

            })

            // Swallow the '0' key while the field holds exactly five characters
            fragmentEnterNumberEt.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent ->
                if (event.keyCode == KeyEvent.KEYCODE_0 && (event.action == KeyEvent.ACTION_DOWN)) {
                    if (fragmentEnterNumberEt.text?.length == 5) {
                        return@setOnKeyListener true
                    }
                }
                // Every other key, and '0' at any other length, falls through to normal handling.
                false
            }

            // The close control stays inert until the delayed block below enables it, 0.35 s
            // later.
            fragmentEnterNumberCloseTop.root.isClickable = false
            fragmentEnterDataAgreement.text = createPersonalInfoText(context)
            fragmentEnterDataAgreement.setOnClickListener {
                privacyPolicyDialogBuilder.open(countrySettings.getPrivacyPolicyUrl())
            }

            // Showing the keyboard and re-enabling close are done together once the enter
            // transition has had time to run.
            Handler(Looper.getMainLooper()).postDelayed({
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(bind.fragmentEnterNumberEt, InputMethodManager.SHOW_IMPLICIT)
                fragmentEnterNumberCloseTop.root.isClickable = true
            }, getSecToMs(0.35f))
        }
    }

    /**
     * Colours and underlines the title phrase inside the agreement sentence, for use as the
     * tappable privacy link.
     */
    private fun createPersonalInfoText(context: Context): Spannable {
        val textInfoSource = getString(R.string.personal_data_agreement)
        val highlightedTextSource = getString(R.string.personal_data_title_attributed)

        val highlightedTextColor = ContextCompat.getColor(context, R.color.accent)

        // The highlighted title must occur inside the agreement text. Both spans cover its first
        // occurrence alone, so words after the title keep the plain style.
        val start = textInfoSource.indexOf(highlightedTextSource)
        // The end index is exclusive. A title of length 5 found at index 10 gives the range 10 to
        // 15.
        val range = start to start + highlightedTextSource.length

        val spannable: Spannable = SpannableString(textInfoSource)
        spannable.setSpan(
            ForegroundColorSpan(highlightedTextColor),
            range.first,
            range.second,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            UnderlineSpan(),
            range.first,
            range.second,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    private fun updateNextBtnStatus() {
        // The button's state follows the validator's result for the current text against the clear
        // mask, with no other checks.
        bind.fragmentEnterNumberNextBtn.isEnabled = validatePhoneNumber(bind.fragmentEnterNumberEt, phoneInputMask)
    }

    /**
     * Must be paired with hideLoader, which every view-model event handler calls first.
     */
    private fun startLoading() {
        showLoader()
        bind.fragmentEnterNumberNextBtn.isEnabled = false
    }

    private fun hideLoader() {
        // GONE also removes the overlay from layout, not just from sight.
        bind.fragmentEnterNumberProgress.root.visibility = View.GONE
    }

    private fun showLoader() {
        bind.fragmentEnterNumberProgress.root.visibility = View.VISIBLE
    }
}
