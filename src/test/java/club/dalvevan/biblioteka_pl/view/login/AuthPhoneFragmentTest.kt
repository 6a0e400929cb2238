/*
 * Robolectric tests of the phone login screen: reaching LoginActivity from the main screen's auth
 * dialog, the phone mask and when Next is enabled, code confirmation against the stub server,
 * behaviour when that server is down, the highlighted policy title and the close button. Each test
 * builds its own activity with openLogin or launchMain, acts on views found by id, and then checks
 * views, toasts, dialogs, the navigation destination or the app's session state. The inherited
 * stub provides the codes it issued and can be stopped.
 */
package club.dalvevan.biblioteka_pl.view.login

import android.content.DialogInterface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import club.dalvevan.biblioteka_pl.App
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.StubTest
import club.dalvevan.biblioteka_pl.idle
import club.dalvevan.biblioteka_pl.launchMain
import club.dalvevan.biblioteka_pl.view.TemplateBeautyDialogHelper
import club.dalvevan.biblioteka_pl.view.activity.LoginActivity
import club.dalvevan.biblioteka_pl.waitUntil
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AuthPhoneFragmentTest : StubTest() {

    private val app = RuntimeEnvironment.getApplication() as App

    private fun openLogin(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get().also { idle() }

    private fun LoginActivity.phoneField() = findViewById<EditText>(R.id.fragment_enter_number_et)

    private fun LoginActivity.next() = findViewById<Button>(R.id.fragment_enter_number_next_btn)

    /**
     * Gives the id of the login nav graph's current destination, or null when there is none, so
     * tests can tell which login fragment is showing.
     */
    private fun LoginActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.login_nav_host) as NavHostFragment).navController.currentDestination?.id

    @Test
    fun authDialogButtonOpensThePhoneLogin() {
        val activity = launchMain()
        TemplateBeautyDialogHelper().getAuthDialog(activity).show(activity.supportFragmentManager, "AuthDialog")
        idle()

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Only the component class of the next started activity is compared, so the intent's
        // extras and flags are not checked.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun maskKeepsDigitsInSlotsAndNextFollowsValidity() {
        val activity = openLogin()
        val field = activity.phoneField()
        // An empty field already holds the country prefix and opening bracket.
        assertEquals("+48 (", field.text.toString())

        // The key event counts as handled, yet the text stays at the prefix, so a typed 0 is not
        // let into the first slot.
        assertTrue(field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0)))
        assertEquals("+48 (", field.text.toString())

        // Four digits are regrouped into slots, giving "123) 4". Next stays off while fewer than
        // nine digits are present.
        field.setText("+48 (1234")
        assertEquals("+48 (123) 4", field.text.toString())
        assertFalse(activity.next().isEnabled)

        // Nine digits fill every slot, and only then does Next turn on.
        field.append("56789")
        assertEquals("+48 (123) 456-789", field.text.toString())
        assertTrue(activity.next().isEnabled)

        // A tenth digit has no slot and is dropped.
        field.append("1")
        assertEquals("+48 (123) 456-789", field.text.toString())
    }

    @Test
    fun rightCodeSignsInAndWrongCodeShowsTheServersMessage() {
        val activity = openLogin()
        // The stub strips everything but digits and adds "+", so this is stored under
        // "+48111111111".
        activity.phoneField().setText("+48 (111111111")
        activity.next().performClick()
        waitUntil { activity.destination() == R.id.authCodeFragment }
        idle()
        val codeField = activity.findViewById<EditText>(R.id.fragment_auth_code_et)

        // The stub issues a random four-digit code, so this picks a value that is sure to differ
        // from it: 2222 when the code is 1111, otherwise 1111.
        codeField.setText(if (stub.codes["+48111111111"] == "1111") "2222" else "1111")
        // The server's own 400 message is what reaches the toast, and the user stays a guest.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Wrong code" }
        assertTrue(app.sessionManager.isGuest)

        codeField.setText(stub.codes["+48111111111"])
        waitUntil { activity.isFinishing }
        assertFalse(app.sessionManager.isGuest)
    }

    @Test
    fun unreachableServerShowsTheGenericMessageAndEnablesNext() {
        // Stopping the stub before the screen opens makes the code request fail to connect.
        stub.stop()
        val activity = openLogin()
        activity.phoneField().setText("+48 (111111111")
        activity.next().performClick()
        // Next is disabled at once, while the request is still pending.
        assertFalse(activity.next().isEnabled)

        waitUntil { activity.next().isEnabled }
        // A failed connection shows the generic internal error rather than a server message, and
        // the screen stays on the phone step.
        assertEquals(app.getString(R.string.error_internal), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.authPhoneFragment, activity.destination())
    }

    @Test
    fun onlyThePolicyTitleIsHighlightedAndATapOpensThePolicy() {
        val activity = openLogin()
        val agreement = activity.findViewById<TextView>(R.id.fragment_enter_data_agreement)
        val text = agreement.text as Spanned
        val title = app.getString(R.string.personal_data_title_attributed)
        val start = text.indexOf(title)
        for (span in listOf(ForegroundColorSpan::class.java, UnderlineSpan::class.java)) {
            // single() fails unless each span type occurs exactly once, and that span must cover
            // exactly the title's range.
            val found = text.getSpans(0, text.length, span).single()
            assertEquals(start to start + title.length, text.getSpanStart(found) to text.getSpanEnd(found))
        }

        agreement.performClick()
        // A tap anywhere on the agreement text must leave a dialog showing.
        assertNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
    }

    @Test
    fun closeButtonLeavesTheLogin() {
        val activity = openLogin()
        activity.findViewById<android.view.View>(R.id.fragment_enter_number_close_top).performClick()
        idle()

        assertTrue(activity.isFinishing)
    }
}
