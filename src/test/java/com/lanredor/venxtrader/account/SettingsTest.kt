/*
 * Drives the settings page of a logged-in main screen under Robolectric and checks that each
 * control stores its preference in ATraderApp.prefs and also takes effect: AppManager's update
 * frequency, the app-wide night mode, silence when leaving the app, the keep-screen-on window flag
 * and a password change. Each test starts from TestHost.loginAndOpenMain, and settings() binds
 * SettingsFragmentBinding to the page's view so the controls are reached through their generated
 * fields. The password tests sign up a fresh user first, so changing a password does not touch the
 * fixed accounts that other tests log in with. The @After step puts night mode back to day,
 * because AppCompatDelegate keeps that default for the whole process.
 */
package com.lanredor.venxtrader.account

import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.databinding.ActivityChangePasswordBinding
import com.lanredor.venxtrader.databinding.SettingsFragmentBinding
import com.lanredor.venxtrader.view.ChangePasswordActivity
import com.lanredor.venxtrader.view.MainActivity
import com.lanredor.venxtrader.view.fragment.SettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowToneGenerator

/** Settings: update frequency, night mode, mute, keep screen on and the password change. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * setDefaultNightMode is a static, process-wide setting, so a test that turned night mode on
     * would otherwise leave every later test in night mode.
     */
    @After
    fun dayModeAndNoScreenBehind() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        TestHost.forgetEarlierScreens()
    }

    /**
     * Opens the page through openPage with the argument 16 and binds the returned fragment's view,
     * so each call gives bindings over the current view rather than a cached one.
     */
    private fun settings(main: MainActivity) = SettingsFragmentBinding.bind(main.openPage<SettingsFragment>(16).requireView())

    @Test
    fun savesTheUpdateFrequencyThatThePriceFeedUses() {
        val main = TestHost.loginAndOpenMain()
        settings(main).spUpdateFrequency.pick(1)
        // The check polls instead of asserting once, so the new pace may reach AppManager after
        // the pick returns; spinner position 1 must give 250 and store frequency id 1.
        assertTrue(TestHost.waitUntil { AppManager.getInstance().getUpdateFrequency() == 250 })
        assertEquals(1, AppManager.getInstance().updateFrequencyId)
    }

    @Test
    fun turnsOnNightMode() {
        val main = TestHost.loginAndOpenMain()
        settings(main).chbTheme.performClick()
        // pull defaults to false, so the check fails if the click never wrote is_night_mode; the
        // same click must also switch the default mode to MODE_NIGHT_YES.
        assertTrue(ATraderApp.prefs.pull("is_night_mode", false))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun mutedSoundsStaySilent() {
        val main = TestHost.loginAndOpenMain()
        settings(main).chbSound.performClick()
        assertTrue(ATraderApp.prefs.pull("isMuteSounds", false))
        // Counts the tones played so far, so only a tone played by the two back presses below
        // could change the number.
        val tones = ShadowToneGenerator.getPlayedTones().size
        // Two back presses must finish the main screen, and with isMuteSounds stored as true that
        // exit must add no tone.
        main.onBackPressed()
        main.onBackPressed()
        assertTrue("the app closed", main.isFinishing)
        assertEquals("no logout tone", tones, ShadowToneGenerator.getPlayedTones().size)
    }

    @Test
    fun keepScreenOnCanBeTurnedOff() {
        val main = TestHost.loginAndOpenMain()
        // The flag is set on the main window right after login, so the later check shows the click
        // cleared it.
        assertTrue(main.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        settings(main).chbAlwaysOn.performClick()
        // The default true makes this fail when isAlwaysOn was never written, so the click must
        // store false.
        assertFalse(ATraderApp.prefs.pull("isAlwaysOn", true))
        assertEquals(0, main.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Turning the option off also starts a new MainActivity, which nextStarted must report.
        assertNotNull("the main screen restarts", nextStarted(MainActivity::class.java))
    }

    /**
     * Opens the change-password screen from settings, fills its three fields and presses submit,
     * returning the screen so callers can check whether it closed; confirm defaults to new, so
     * only the mismatch case passes a fourth argument.
     */
    private fun changePassword(main: MainActivity, current: String, new: String, confirm: String = new): ChangePasswordActivity {
        settings(main).btnChangePassword.performClick()
        val screen = launchNext(ChangePasswordActivity::class.java)
        // android.R.id.content is the frame that holds the layout set as content view, so its
        // first child is the root the binding needs.
        val form = ActivityChangePasswordBinding.bind(screen.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        form.etCurrentPassword.setText(current)
        form.etNewPassword.setText(new)
        form.etConfirmPassword.setText(confirm)
        form.btnChangePassword.performClick()
        return screen
    }

    @Test
    fun changesThePasswordForTheNextLogin() {
        val (user, password) = signUpFreshUser()
        val main = TestHost.loginAndOpenMain(user, password)
        val screen = changePassword(main, password, "newpass123")
        // A successful change closes the screen, shows the "Password changed" toast, stores the
        // new password in prefs, and the last line must log the same user in with it.
        assertTrue("done", TestHost.waitUntil { screen.isFinishing })
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast())
        assertEquals("newpass123", ATraderApp.prefs.pull("password", ""))
        TestHost.loginAndOpenMain(user, "newpass123")
    }

    @Test
    fun refusesAWrongCurrentPasswordOrAMismatchedNewOne() {
        val (user, password) = signUpFreshUser()
        val main = TestHost.loginAndOpenMain(user, password)
        // A wrong current password is refused with a toast, polled for because it arrives later,
        // and the screen stays open.
        val wrong = changePassword(main, "not-mine", "newpass123")
        assertTrue(TestHost.waitUntil { ShadowToast.getTextOfLatestToast() == "The current password is wrong" })
        assertFalse(wrong.isFinishing)

        // A second screen is opened from the same main screen; a confirmation that differs from
        // the new password is refused at once with act_passwords_differ in the error view, and
        // that screen stays open too.
        val mismatch = changePassword(main, password, "newpass123", "newpass124")
        val error = ActivityChangePasswordBinding.bind(mismatch.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)).tvChangePasswordError
        assertEquals(mismatch.getString(R.string.act_passwords_differ), error.text.toString())
        assertFalse(mismatch.isFinishing)
    }
}
