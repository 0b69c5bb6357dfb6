/*
 * Robolectric tests of the sign-in flow that starts at `InitActivity`. The splash routes by the
 * stored token. Then the welcome, login, register, remember-password and verify-account screens of
 * its navigation graph are driven by typing and clicking. Results are read from the current
 * navigation destination, the next started activity, field errors, the showing dialog's text,
 * prefs and the backend's records. Each test uses its own email, so users in the shared backend
 * never collide. Steps that wait on a backend reply go through `idleUntil`.
 */
package com.norlavan.intercom

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import com.norlavan.intercom.ui.init.InitActivity
import com.norlavan.intercom.ui.init.TermsActivity
import com.norlavan.intercom.ui.mainscreen.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Jobs 1-5: splash routing, welcome and login, register with terms, remember password, verify account. */
class InitTest : AppTest() {

    /**
     * With the default false it starts on the splash. Tests that begin at the login screen pass
     * true.
     */
    private fun start(goToLogin: Boolean = false): InitActivity =
        Robolectric.buildActivity(InitActivity::class.java, Intent(app, InitActivity::class.java).putExtra("goToLogin", goToLogin))
            .setup().get()

    /**
     * Null when the navigation controller has no current destination.
     */
    private val Activity.screen get() = findNavController(R.id.navContent).currentDestination?.id
    /**
     * Peeking leaves the intent queued, so repeated calls keep seeing the same class until the
     * queue is cleared.
     */
    private fun Activity.started() = shadowOf(this).peekNextStartedActivity()?.component?.className
    /**
     * Null when the field shows no error.
     */
    private fun Activity.error(id: Int) = findViewById<EditText>(id).error?.toString()
    private fun s(id: Int) = app.getString(id)

    /** Text of the dialog on screen, or null when none shows. */
    private fun dialogText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.tvText)?.text?.toString()

    private fun dialogOk() {
        // Taps the OK view of the latest dialog, then idles 10 ms so its action runs.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_ok).performClick()
        idleFor(10)
    }

    private fun Activity.login(email: String, password: String) {
        type(R.id.etEmail, email)
        type(R.id.etPass, password)
        click(R.id.bLogin)
    }

    private fun Activity.typeCode(code: String) =
        listOf(R.id.etCode1, R.id.etCode2, R.id.etCode3, R.id.etCode4).forEachIndexed { i, id -> type(id, code[i].toString()) }

    @Test
    fun job1_splashRoutesByStoredToken() {
        val fresh = start()
        // 1600 ms covers the splash wait. With no stored token it lands on the welcome screen.
        idleFor(1600)
        assertEquals(R.id.welcomeFragment, fresh.screen)
        assertEquals(s(R.string.lbl_welcome_start), fresh.text(R.id.bLogin))

        loggedIn("ana.s1@example.com")
        val known = start()
        // With a token, the splash stays until its wait has passed, then starts `MainActivity` and
        // finishes.
        assertEquals(R.id.splashFragment, known.screen)
        idleFor(1600)
        assertEquals(MainActivity::class.java.name, known.started())
        assertTrue(known.isFinishing)

        // Left before the check runs: nothing opens until the splash is resumed again.
        shadowOf(known).clearNextStartedActivities()
        // Built with no extras, so `goToLogin` is absent. It is paused and stopped before its 1600
        // ms elapse, then resumed.
        val left = Robolectric.buildActivity(InitActivity::class.java).setup()
        left.pause().stop()
        idleFor(1600)
        assertNull(left.get().started())
        left.start().resume()
        idleFor(1600)
        assertEquals(MainActivity::class.java.name, left.get().started())
    }

    @Test
    fun job2_welcomeThenLoginOpensMain() {
        backend.addUser("Ana", "ana.s2@example.com", "secret1")
        val a = start()
        idleFor(1600)
        a.click(R.id.bLogin)
        assertEquals(R.id.loginFragment, a.screen)
        a.login("ana.s2@example.com", "secret1")
        // Login goes through the backend, so the test waits until `MainActivity` has been started.
        idleUntil { a.started() == MainActivity::class.java.name }
        // The token saved in prefs must be one the backend accepts, and the name saved is the
        // account's.
        assertTrue(backend.isTokenValid(prefs.token!!))
        assertEquals("Ana", prefs.name)
        assertTrue(a.isFinishing)
    }

    @Test
    fun job3_registerWithTermsLeadsToVerifyAccount() {
        val a = start(goToLogin = true)
        a.click(R.id.bRegister)
        assertEquals(R.id.registerFragment, a.screen)
        a.type(R.id.etName, "Bo")
        a.type(R.id.etEmail, "bo.s3@example.com")
        a.type(R.id.etPass, "pw1234")
        a.type(R.id.etPass2, "pw1234")

        // The terms link opens TermsActivity; it fetches the PDF and accepting ticks the box.
        val terms = a.findViewById<TextView>(R.id.tvTerms)
        (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java).single().onClick(terms)
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(TermsActivity::class.java.name, request.intent.component?.className)
        val termsScreen = Robolectric.buildActivity(TermsActivity::class.java, request.intent).setup().get()
        // The PDF engine is native: under Robolectric the viewer gets the stream and reports its load
        // error itself (the app sets no listener), so the screen stays open, without a dialog.
        idleUntil { ShadowLog.getLogsForTag("PDFView").any { it.msg == "load pdf error" } }
        assertTrue(backend.requests().contains("GET /terms_and_conditions.pdf"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        termsScreen.click(R.id.bAccept)
        assertTrue(termsScreen.isFinishing)
        // The result is passed back with no data intent; the result code alone leads to the box
        // being ticked.
        shadowOf(a).receiveResult(request.intent, shadowOf(termsScreen).resultCode, null)
        idleFor(10)
        assertTrue(a.findViewById<CheckBox>(R.id.cbTerms).isChecked)

        a.click(R.id.bRegister)
        // Registering waits on the backend reply. Afterwards the account exists unverified, with
        // the typed name and password.
        idleUntil { a.screen == R.id.verifyAccountFragment }
        assertTrue(a.text(R.id.tvSubtitle).contains("bo.s3@example.com"))
        assertEquals("Bo", backend.userName("bo.s3@example.com"))
        assertFalse(backend.isVerified("bo.s3@example.com"))
        assertTrue(backend.checkPassword("bo.s3@example.com", "pw1234"))
    }

    @Test
    fun job4_rememberPasswordSendsResetMail() {
        backend.addUser("Ana", "ana.s4@example.com", "secret1")
        val a = start(goToLogin = true)
        a.click(R.id.bForgottenPass)
        assertEquals(R.id.rememberPasswordFragment, a.screen)
        a.type(R.id.etEmail, "ana.s4@example.com")
        a.click(R.id.bConfirm)
        // Success here is shown with the register_ok string, once the backend has recorded exactly
        // one password_reset mail.
        idleUntil { dialogText() == s(R.string.s_loginregister_register_ok) }
        assertEquals(listOf("password_reset"), backend.sentMails("ana.s4@example.com").map { it.kind })
        dialogOk()
        // Closing the dialog returns to the login screen.
        assertEquals(R.id.loginFragment, a.screen)
    }

    @Test
    fun job5_unverifiedLoginVerifiesWithCodeThenWelcomeOpensMain() {
        backend.addUnverifiedUser("Cy", "cy.s5@example.com", "pw5678")
        val a = start(goToLogin = true)
        a.login("cy.s5@example.com", "pw5678")
        idleUntil { a.screen == R.id.verifyAccountFragment }
        assertTrue(a.text(R.id.tvSubtitle).contains("cy.s5@example.com"))

        a.click(R.id.bResend)
        idleUntil { dialogText() == s(R.string.s_loginregister_resend_ok) }
        // Two mails have been sent to this address by now, the resend being the second.
        assertEquals(2, backend.sentMails("cy.s5@example.com").size)
        dialogOk()

        // The code comes from the backend's pending verification code, as the user would read it
        // from the mail.
        a.typeCode(backend.pendingVerificationCode("cy.s5@example.com"))
        a.click(R.id.bConfirm)
        idleUntil { dialogText() == s(R.string.s_loginregister_verify_ok) }
        assertTrue(backend.isVerified("cy.s5@example.com"))
        // The token is saved only once verification succeeds. The wrong-code test finds it still
        // null.
        assertTrue(backend.isTokenValid(prefs.token!!))
        dialogOk()
        assertEquals(R.id.registerWelcomeFragment, a.screen)
        a.click(R.id.bContinueHome)
        assertEquals(MainActivity::class.java.name, a.started())
        assertTrue(a.isFinishing)
    }

    @Test
    fun loginRejectsEmptyOrInvalidFieldsAndWrongPassword() {
        backend.addUser("Ana", "ana.s6@example.com", "secret1")
        // Counts earlier requests so that only this test's requests are searched for /login.
        val sent = backend.requests().size
        val a = start(goToLogin = true)
        a.login("", "")
        assertEquals(s(R.string.s_loginregister_error_mandatory), a.error(R.id.etEmail))
        assertEquals(s(R.string.s_loginregister_error_mandatory), a.error(R.id.etPass))
        // "ana@" fails the mail check, so no request is sent.
        a.login("ana@", "secret1")
        assertEquals(s(R.string.s_loginregister_error_invalidmail), a.error(R.id.etEmail))
        assertTrue(backend.requests().drop(sent).none { it.contains("/login") })

        a.login("ana.s6@example.com", "wrong")
        idleUntil { dialogText() == s(R.string.s_dialog_error_invalidcredentials) }
        assertNull(prefs.token)
        assertEquals(R.id.loginFragment, a.screen)
        // A wrong password leaves no token, keeps the login screen and starts no activity.
        assertNull(a.started())
    }

    @Test
    fun registerNeedsAllFieldsTermsMatchingPasswordsAndAFreeEmail() {
        backend.addUser("Ana", "ana.s7@example.com", "secret1")
        val sent = backend.requests().size
        val a = start(goToLogin = true)
        a.click(R.id.bRegister)
        a.type(R.id.etName, "Bo")
        a.type(R.id.etEmail, "bo@example")
        a.type(R.id.etPass, "pw1234")
        a.type(R.id.etPass2, "pw9999")
        a.click(R.id.bRegister) // terms not accepted: the button does nothing
        // No error on the second password despite the mismatch shows validation did not run.
        assertNull(a.error(R.id.etPass2))

        // After `bTerms`, the register button runs its checks.
        a.click(R.id.bTerms)
        a.click(R.id.bRegister)
        // The invalid mail and the mismatched confirmation are both reported on one press, while
        // the first password shows no error.
        assertEquals(s(R.string.s_loginregister_error_invalidmail), a.error(R.id.etEmail))
        assertEquals(s(R.string.s_loginregister_error_pass2), a.error(R.id.etPass2))
        assertNull(a.error(R.id.etPass))
        assertTrue(backend.requests().drop(sent).none { it.contains("/register") })

        // An already registered email passes the local checks. The backend refuses it, and the
        // existing account keeps its password.
        a.type(R.id.etEmail, "ana.s7@example.com")
        a.type(R.id.etPass2, "pw1234")
        a.click(R.id.bRegister)
        idleUntil { dialogText() == s(R.string.s_dialog_error_emailused) }
        assertEquals(R.id.registerFragment, a.screen)
        assertTrue(backend.checkPassword("ana.s7@example.com", "secret1"))
    }

    @Test
    fun verifyRejectsWrongCodeAndResendTellsAlreadyVerified() {
        backend.addUnverifiedUser("Cy", "cy.s8@example.com", "pw5678")
        val a = start(goToLogin = true)
        a.login("cy.s8@example.com", "pw5678")
        idleUntil { a.screen == R.id.verifyAccountFragment }
        val code = backend.pendingVerificationCode("cy.s8@example.com")
        // Picks a code sure to differ from the real one: "1111" when the real code is "0000",
        // otherwise "0000".
        a.typeCode(if (code == "0000") "1111" else "0000")
        a.click(R.id.bConfirm)
        idleUntil { dialogText() == s(R.string.s_loginregister_email_code_error) }
        assertFalse(backend.isVerified("cy.s8@example.com"))
        assertNull(prefs.token)
        dialogOk()

        // The account gets verified elsewhere (another phone); a resend is then answered 204.
        verifyElsewhere("cy.s8@example.com", code)
        a.click(R.id.bResend)
        idleUntil { dialogText() == s(R.string.s_loginregister_resend_verified) }
        dialogOk()
        // After the already-verified notice, the app goes back to login.
        assertEquals(R.id.loginFragment, a.screen)
    }

    /**
     * Posts the email and code as a form straight to the backend's email/verify endpoint, outside
     * the app, and requires a 200 reply.
     */
    private fun verifyElsewhere(email: String, code: String) {
        val c = URL(backend.baseUrl() + "email/verify").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // Only the email is URL-encoded; the code is written as it is.
        c.outputStream.use { it.write("Email=${URLEncoder.encode(email, "UTF-8")}&Code=$code".toByteArray()) }
        assertEquals(200, c.responseCode)
    }
}
