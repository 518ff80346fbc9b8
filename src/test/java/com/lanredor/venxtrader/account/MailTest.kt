/*
 * Covers the mail page and the drawer's unread badge for a freshly signed-up client.
 * TestHost.broker places mail in the inbox from the server side, and the tests then watch the
 * badge, the MailsFragment list, dialogs, toasts and snackbars. compose drives
 * MailComposerActivity and returns it without waiting, so each test chooses what to wait for.
 * Delivery is confirmed with a fresh fetch through MailRepository.
 */
package com.lanredor.venxtrader.account

import com.lanredor.venxtrader.Reply
import android.widget.Button
import android.widget.EditText
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.repository.MailRepository
import com.lanredor.venxtrader.databinding.MailItemBinding
import com.lanredor.venxtrader.databinding.MailsFragmentBinding
import com.lanredor.venxtrader.view.MailComposerActivity
import com.lanredor.venxtrader.view.MainActivity
import com.lanredor.venxtrader.view.fragment.MailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/** Mail: the inbox with the drawer's unread badge, reading a mail, composing one, the new-mail snackbar. */
@RunWith(RobolectricTestRunner::class)
class MailTest {

    @After
    fun leaveNoScreenBehind() = TestHost.forgetEarlierScreens()

    /**
     * The safe calls give null when the mail item has no badge, and the tests read that as nothing
     * unread.
     */
    private fun badge(main: MainActivity): String? = main.mailSideItem.badge?.textString?.toString()

    @Test
    fun showsTheInboxWithItsUnreadBadgeAndOpensAMail() {
        val (user, password) = signUpFreshUser()
        // The mail is delivered before login, so the unread count is already 1 when the main
        // screen first loads the inbox.
        TestHost.broker.deliverMail(user, "Statement ready", "Your statement is ready.")
        val main = TestHost.loginAndOpenMain(user, password)
        assertTrue("unread badge", TestHost.waitUntil { badge(main) == "1" })

        val page = main.openPage<MailsFragment>(12)
        val list = MailsFragmentBinding.bind(page.requireView()).rvMails
        assertTrue("listed", TestHost.waitUntil { list.rowWith("Statement ready") >= 0 })
        val row = MailItemBinding.bind(list.row(list.rowWith("Statement ready")))
        // Clicking the row must show the body in a dialog and mark the mail read, taking
        // MailRepository.unReadMails to 0 and removing the badge.
        row.root.performClick()
        assertTrue("mail opened", TestHost.waitUntil { dialogSaying("Your statement is ready.") != null })
        assertTrue("read", TestHost.waitUntil { MailRepository.unReadMails == 0 })
        assertTrue("badge gone", TestHost.waitUntil { badge(main) == null })
    }

    private fun compose(main: MainActivity, to: String, subject: String, body: String): MailComposerActivity {
        main.openPage<MailsFragment>(12)
        main.pressMenu(R.id.wrap_content)
        val composer = launchNext(MailComposerActivity::class.java)
        composer.findViewById<EditText>(R.id.et_mail_to).setText(to)
        composer.findViewById<EditText>(R.id.et_mail_subject).setText(subject)
        composer.findViewById<EditText>(R.id.et_mail_body).setText(body)
        composer.findViewById<Button>(R.id.btn_send_mail).performClick()
        return composer
    }

    @Test
    fun composesAndSendsAMail() {
        val (user, password) = signUpFreshUser()
        val main = TestHost.loginAndOpenMain(user, password)
        val subject = "Question " + UUID.randomUUID().toString().take(6)
        // The mail is addressed to the sender's own user, so a fresh fetch of the inbox must
        // include its random subject.
        val composer = compose(main, user, subject, "When is the market open?")
        assertTrue("sent", TestHost.waitUntil { composer.isFinishing })
        assertEquals("Mail sent", ShadowToast.getTextOfLatestToast())

        val reply = Reply()
        MailRepository.getMails(reply)
        reply.await()
        assertTrue("delivered", MailRepository.mMails.any { it.subject == subject })
    }

    @Test
    fun refusesAMailWithoutASubjectOrToAnUnknownReceiver() {
        val (user, password) = signUpFreshUser()
        val main = TestHost.loginAndOpenMain(user, password)
        // A blank subject is refused on the field before any request is made, so this check does
        // not wait.
        val blank = compose(main, "support", "", "body")
        assertEquals(blank.getString(R.string.act_field_required), blank.findViewById<EditText>(R.id.et_mail_subject).error?.toString())
        assertFalse(blank.isFinishing)

        val unknown = compose(main, "nobody-here", "Hello", "body")
        // An unknown receiver is refused only after the server replies, so the toast is awaited;
        // the screen stays open and the send button stays enabled for another try.
        assertTrue("refused", TestHost.waitUntil { ShadowToast.getTextOfLatestToast() == "Something went wrong." })
        assertFalse("stays open", unknown.isFinishing)
        assertTrue(unknown.findViewById<Button>(R.id.btn_send_mail).isEnabled)
    }

    @Test
    fun aNewMailShowsASnackbarThatOpensTheInbox() {
        // Both calls clear what earlier tests left behind, so the snackbar read below belongs to
        // this test.
        forgetEarlierSnackbars()
        TestHost.forgetEarlierScreens()
        val (user, password) = signUpFreshUser()
        val main = TestHost.loginAndOpenMain(user, password)
        // The baseline is an empty inbox with no badge, so the count of 1 after delivery comes
        // from this mail alone.
        assertTrue(TestHost.waitUntil { MailRepository.mMails.isEmpty() && badge(main) == null })
        TestHost.broker.deliverMail(user, "Margin notice", "Please check your margin.")
        // The inbox reload that the login's symbol load (or a push) runs.
        MailRepository.getMails(null)
        // The expected text is the format resource filled with the count 1; the snackbar's action
        // must open the inbox, and QuotesFragment must not be showing.
        val expected = main.getString(R.string.new_cash_request_notification, "1")
        assertTrue("snackbar", TestHost.waitUntil { snackbarText(main) == expected })
        assertEquals("1", badge(main))
        findView(main.window.decorView, com.google.android.material.R.id.snackbar_action)!!.performClick()
        assertTrue("inbox opened", TestHost.waitUntil { main.page<MailsFragment>() != null })
        assertNull(main.page<com.lanredor.venxtrader.view.fragment.QuotesFragment>())
    }
}
