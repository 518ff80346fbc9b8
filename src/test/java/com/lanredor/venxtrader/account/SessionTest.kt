/*
 * Tests the logged-in session on MainActivity: switching between the demo user's two accounts,
 * logout, the double back press, the terms dialog, a forced password change, biometric login and
 * the rating dialog. assertSelected confirms a switch by checking AppManager, FSRepository, the
 * saved preference and the drawer together. The biometric tests make Robolectric's
 * BiometricManager report a strong sensor and accept the app's offer. They then reach into
 * androidx.biometric's view model by reflection and hand the app's callback a success or an error,
 * as if the user had touched the sensor. Observer counts on TestHost's notification channels show
 * that a screen stops listening once it is gone.
 */
package com.lanredor.venxtrader.account

import android.app.Instrumentation
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.repository.FSRepository
import com.lanredor.venxtrader.data.repository.UserRepository
import com.lanredor.venxtrader.databinding.AccountFragmentBinding
import com.lanredor.venxtrader.utils.CryptographyManager
import com.lanredor.venxtrader.view.ChangePasswordActivity
import com.lanredor.venxtrader.view.LoginActivity
import com.lanredor.venxtrader.view.MainActivity
import com.lanredor.venxtrader.view.fragment.AccountFragment
import com.lanredor.venxtrader.view.fragment.QuotesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowToneGenerator

/** The session: account switching, logout, back twice, the terms, a forced password change, biometrics, rating. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {

    @After
    fun leaveNoScreenBehind() = TestHost.forgetEarlierScreens()

    /** The demo user's account that is not the selected one. */
    private fun otherAccount(): String {
        // Picks the first account id that differs from the selected one; first throws
        // NoSuchElementException if the user has only one account.
        val selected = AppManager.getInstance().loggedInUserId
        return UserRepository.accounts.map { it.id }.first { it != selected }
    }

    private fun assertSelected(main: MainActivity, accountId: String) {
        // The app manager and the loaded financial standing must both name the new account, so the
        // switch only counts once that account's standing has arrived.
        assertTrue("$accountId selected", TestHost.waitUntil {
            AppManager.getInstance().loggedInUserId == accountId && FSRepository.mFs.accountId.toString() == accountId
        })
        // The choice must also be stored in the preferences under SELECTED_ACCOUNT_ID.
        assertEquals(accountId, ATraderApp.prefs.pull("SELECTED_ACCOUNT_ID", ""))
        assertTrue("back on the quotes", TestHost.waitUntil { main.page<QuotesFragment>() != null })
        // After a switch the main screen must return to the quotes page, and the drawer must again
        // hold the item with identifier 6.
        assertTrue("the eSouk item is back", TestHost.waitUntil { main.binding.slider.itemAdapter.adapterItems.any { it.identifier == 6L } })
    }

    @Test
    fun switchesAccountThroughTheDrawerHeaderProfile() {
        val main = TestHost.loginAndOpenMain()
        val target = otherAccount()
        val header = main.binding.slider.accountHeader!!
        // The target's drawer profile is found by its description containing the account id, and
        // the header listener is then called directly with no view and false, as a tap on that
        // profile would call it.
        val profile = header.profiles!!.first { it.description?.textString?.contains(target) == true }
        header.onAccountHeaderListener!!.invoke(null, profile, false)
        assertSelected(main, target)
    }

    @Test
    fun switchesAccountFromTheAccountsPage() {
        val main = TestHost.loginAndOpenMain()
        val target = otherAccount()
        val list: RecyclerView = AccountFragmentBinding.bind(main.openPage<AccountFragment>(8).requireView()).rvAccount
        // Two rows, one per account, must be listed before the target's row is clicked.
        assertTrue("both accounts listed", TestHost.waitUntil { list.adapter!!.itemCount == 2 })
        list.row(list.rowWith(target)).performClick()
        assertSelected(main, target)
        assertTrue("the drawer header shows it active", main.binding.slider.accountHeader!!.activeProfile!!.description!!.textString!!.contains(target))
    }

    @Test
    fun logsOutFromTheDrawer() {
        val main = TestHost.loginAndOpenMain()
        // setSelection with true runs the click handler of drawer item 19 as a tap would; a
        // LoginActivity must then start and the main screen must finish.
        main.binding.slider.setSelection(19, true)
        assertTrue("login screen", TestHost.waitUntil { nextStarted(LoginActivity::class.java) != null })
        assertTrue(main.isFinishing)
    }

    @Test
    fun aLoggedOutScreensDrawerNoLongerListensForLogins() {
        val main = TestHost.loginAndOpenMain()
        // The observer count is taken before logout. After the activity is destroyed by hand
        // through Instrumentation, the count must be exactly one lower, so the destroyed drawer
        // removed its own listener.
        val logins = TestHost.notificationChannels()["com.lanredor.venxtrader.LoginSuccess"] as java.util.Observable
        val listeners = logins.countObservers()
        main.binding.slider.setSelection(19, true)
        assertTrue("login screen", TestHost.waitUntil { nextStarted(LoginActivity::class.java) != null })
        Instrumentation().callActivityOnDestroy(main)
        assertEquals("listeners of the login notice", listeners - 1, logins.countObservers())
    }

    @Test
    fun aFirstBackWarnsAndASecondBackClosesTheApp() {
        val main = TestHost.loginAndOpenMain()
        // The first back press only shows the back_pressed toast. The second finishes the activity
        // and plays exactly one more tone than had been recorded before it.
        main.onBackPressed()
        assertEquals(main.getString(R.string.back_pressed), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        val tones = ShadowToneGenerator.getPlayedTones().size
        main.onBackPressed()
        assertTrue(main.isFinishing)
        assertEquals("the logout tone", tones + 1, ShadowToneGenerator.getPlayedTones().size)
    }

    /**
     * The terms dialog is the last shown dialog that holds the agree checkbox; the result is null
     * when none is up.
     */
    private fun termsDialog() = shownDialogs().lastOrNull { it.findViewById<View>(R.id.chb_agree) != null }

    @Test
    fun theTermsNeedTheTickRefuseBackAndStayAccepted() {
        val (user, password) = signUpFreshUser()
        val main = TestHost.loginAndOpenMain(user, password)
        // Another app in front and back again: still one terms dialog.
        Instrumentation().apply { callActivityOnPause(main); callActivityOnResume(main) }
        // Pausing and resuming the activity must not add a second terms dialog.
        assertEquals("one terms dialog", 1, shownDialogs().count { it.findViewById<View>(R.id.chb_agree) != null })
        val dialog = termsDialog()
        assertNotNull("terms shown", dialog)
        // Accepting without the tick is refused with a toast, and the back key is refused with
        // another toast while the dialog stays up.
        dialog!!.findViewById<View>(R.id.btn_accept).performClick()
        assertEquals(ATraderApp.appContext.getString(R.string.check_agree_terms), ShadowToast.getTextOfLatestToast())
        dialog.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
        assertEquals("Back is refused", ATraderApp.appContext.getString(R.string.accept_terms), ShadowToast.getTextOfLatestToast())
        assertTrue("still asked", dialog.isShowing)

        dialog.findViewById<View>(R.id.chb_agree).performClick()
        dialog.findViewById<View>(R.id.btn_accept).performClick()
        // With the box ticked, accepting must set isTermsAccepted and close the dialog.
        assertTrue("accepted", TestHost.waitUntil { AppManager.getInstance().isTermsAccepted })
        assertNull(termsDialog())

        // ShadowDialog.reset clears Robolectric's record of shown dialogs, so the check after the
        // next login sees only the dialogs that login raised.
        ShadowDialog.reset()
        TestHost.loginAndOpenMain(user, password)
        assertNull("not asked again", termsDialog())
    }

    @Test
    fun decliningTheTermsLogsOut() {
        val (user, password) = signUpFreshUser()
        val main = TestHost.loginAndOpenMain(user, password)
        // Declining the terms must end the session: a LoginActivity starts and the main screen
        // finishes.
        termsDialog()!!.findViewById<View>(R.id.btn_decline).performClick()
        assertTrue("login screen", TestHost.waitUntil { nextStarted(LoginActivity::class.java) != null })
        assertTrue(main.isFinishing)
    }

    @Test
    fun aForcedPasswordChangeOpensTheChangeScreen() {
        val (user, password) = signUpFreshUser()
        TestHost.loginAndOpenMain(user, password)
        // The terms are accepted first, so the next login shows the password-change alert rather
        // than the terms dialog.
        termsDialog()!!.apply {
            findViewById<View>(R.id.chb_agree).performClick()
            findViewById<View>(R.id.btn_accept).performClick()
        }
        assertTrue(TestHost.waitUntil { AppManager.getInstance().isTermsAccepted })
        // The broker flags the user on the server side; the following login must show the alert,
        // and its positive button must start ChangePasswordActivity.
        TestHost.broker.forcePasswordChange(user)

        TestHost.loginAndOpenMain(user, password)
        val alert = dialogSaying(ATraderApp.appContext.getString(R.string.first_name))
        assertNotNull("asked to change the password", alert)
        alert!!.press(DialogInterface.BUTTON_POSITIVE)
        assertNotNull(nextStarted(ChangePasswordActivity::class.java))
    }

    @Test
    fun enablesBiometricLoginAndKeepsThePasswordInTheKeystore() {
        val context = RuntimeEnvironment.getApplication()
        val main = acceptTheBiometricOffer()
        touchTheSensor(main)

        // After the sensor touch the preference is on. The stored ciphertext wrapper must decrypt
        // back to the default login's password, using the keystore key named by the string
        // resource and the saved IV.
        assertTrue(ATraderApp.prefs.pull("isBiometricEnabled", false))
        val manager = CryptographyManager()
        val stored = manager.getCiphertextWrapperFromSharedPrefs(context, "biometric_prefs", Context.MODE_PRIVATE, "ciphertext_wrapper")!!
        val cipher = manager.getInitializedCipherForDecryption(main.getString(R.string.search_net_deals), stored.initializationVector)
        assertEquals("demo123", manager.decryptData(stored.ciphertext, cipher))
    }

    @Test
    fun logsInWithTheFingerprintFromTheLoginScreen() {
        touchTheSensor(acceptTheBiometricOffer())
        // A new LoginActivity is built and set up; the prompt counts as up once it has added a
        // fragment to the activity.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue("the prompt is up", TestHost.waitUntil { login.supportFragmentManager.fragments.isNotEmpty() })
        touchTheSensor(login)
        assertTrue("main screen", TestHost.waitUntil { nextStarted(MainActivity::class.java) != null })
        // After the sensor succeeds, the main screen starts and the username field holds the user
        // name that was stored.
        assertEquals("demo", login.findViewById<EditText>(R.id.et_username).text.toString())
    }

    @Test
    fun aFailedBiometricPromptLeavesBiometricLoginOff() {
        val main = acceptTheBiometricOffer()
        // An ERROR_LOCKOUT must show its message as a toast. The preference is read with true as
        // the default, so only a stored false passes.
        clientCallback(main).onAuthenticationError(BiometricPrompt.ERROR_LOCKOUT, "Too many attempts")
        assertEquals("Too many attempts", ShadowToast.getTextOfLatestToast())
        assertFalse(ATraderApp.prefs.pull("isBiometricEnabled", true))
    }

    @Test
    fun aLowRatingAfterAWeekOpensAFeedbackMail() {
        TestHost.start()
        // The install date is set 8 days back: 8 * 24 * 3600 * 1000L is 691,200,000 ms, and the L
        // makes the product a Long. TestHost.start() comes first, so the preference is in place
        // before login.
        ATraderApp.prefs.push("installedDate", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L)
        TestHost.loginAndOpenMain()
        // The rating dialog is matched by its title, and findAll walks its window to find the
        // single RatingBar.
        val dialog = shownDialogs().lastOrNull { it.title().startsWith("Enjoying") }
        assertNotNull("rating asked", dialog)
        val stars = findAll(dialog!!.window!!.decorView).filterIsInstance<RatingBar>().single()
        stars.rating = 2f
        // Two stars and the positive button must start a chooser that wraps an ACTION_SENDTO
        // mailto intent whose subject ends with the two-star feedback text.
        dialog.press(DialogInterface.BUTTON_POSITIVE)

        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra(String) is deprecated from API 33, and the suppression keeps this
        // one-argument call.
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("Feedback - 2 star(s) review"))
    }

    /** On a device with a fingerprint sensor, logs in (the first run) and says yes to the biometric login offer. */
    private fun acceptTheBiometricOffer(): MainActivity {
        // The shadow of the system BiometricManager is told that a strong biometric can
        // authenticate, so the app offers biometric login after this login.
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        val main = TestHost.loginAndOpenMain()
        val offer = dialogSaying(main.getString(R.string.biometric_confirm_content))
        assertNotNull("biometric login offered", offer)
        // Accepting the offer raises the prompt whose state clientCallback and touchTheSensor
        // read.
        offer!!.press(DialogInterface.BUTTON_POSITIVE)
        return main
    }

    /** Calls a getter of the prompt's view model, which holds the app's callback and the crypto object. */
    private fun promptState(screen: FragmentActivity, getter: String): Any? {
        @Suppress("UNCHECKED_CAST")
        val modelClass = Class.forName("androidx.biometric.BiometricViewModel") as Class<ViewModel>
        // BiometricViewModel is not public, so it is loaded by name. ViewModelProvider on the same
        // activity returns the instance the prompt uses, and the getter is made accessible before
        // it is invoked.
        return modelClass.getDeclaredMethod(getter).apply { isAccessible = true }.invoke(ViewModelProvider(screen).get(modelClass))
    }

    /** The callback the app gave the biometric prompt, which the prompt calls when the user is done. */
    private fun clientCallback(screen: FragmentActivity) =
        promptState(screen, "getClientCallback") as BiometricPrompt.AuthenticationCallback

    /** The user touches the sensor: the prompt hands its result, with the unlocked cipher, to the app. */
    private fun touchTheSensor(screen: FragmentActivity) {
        // The crypto object already holds the cipher the app set up, so handing it back in the
        // result lets the app encrypt or decrypt with it.
        val crypto = promptState(screen, "getCryptoObject") as BiometricPrompt.CryptoObject
        // AuthenticationResult has no public constructor, so reflection builds one from the crypto
        // object and the biometric result type.
        val result = BiometricPrompt.AuthenticationResult::class.java
            .getDeclaredConstructor(BiometricPrompt.CryptoObject::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }.newInstance(crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
        clientCallback(screen).onAuthenticationSucceeded(result)
        // Idling the main looper runs the work the callback posted, so the assertions that follow
        // see its results.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * Returns the view and all its descendants in depth-first order, with the view itself first.
     */
    private fun findAll(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { findAll(view.getChildAt(it)) } else emptyList()
}
