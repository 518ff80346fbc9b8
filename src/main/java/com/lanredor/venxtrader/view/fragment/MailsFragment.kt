/*
 * Shows the inbox and keeps it in step with MailRepository. The list is redrawn from
 * MailRepository.mMails each time the GetAllMails notification fires. The observer for that
 * notification lives exactly as long as this fragment's view: it is added in onViewCreated and
 * removed in onDestroyView. Typing in the search field filters inside the adapter and does not
 * reload anything. A click fetches that mail's content, shows it in a dialog and then starts
 * another inbox load, whose notification redraws the rows.
 */
package com.lanredor.venxtrader.view.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.global.Constants
import com.lanredor.venxtrader.data.model.Mail
import com.lanredor.venxtrader.data.repository.MailRepository
import com.lanredor.venxtrader.databinding.MailsFragmentBinding
import com.lanredor.venxtrader.utils.NotificationService
import com.lanredor.venxtrader.view.MailComposerActivity
import com.lanredor.venxtrader.view.adapter.MailsAdapter
import java.util.Observable
import java.util.Observer

/**
 * The inbox with a search. Opening a mail loads its body (the server marks it read) and shows it
 * with a Reply button; the drawer's unread badge is updated here (its observer steps aside while
 * this page is open) and the inbox is reloaded.
 */
class MailsFragment : BaseFragment(), MailsAdapter.MailClickListener {
    private lateinit var binding: MailsFragmentBinding
    private lateinit var mAdapter: MailsAdapter
    /**
     * The notification can be posted from any thread, so the redraw is moved onto the UI thread.
     * When the fragment is detached, activity is null and nothing runs.
     */
    private val mailsObserver = Observer { _: Observable?, _: Any? ->
        activity?.runOnUiThread { showMails() }
    }

    companion object {
        fun newInstance() = MailsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        toolBar()?.text = activity?.getString(R.string.mail_from)
        binding = MailsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter starts empty. showMails fills it from the repository once the observer is
        // registered.
        mAdapter = MailsAdapter(ArrayList(), this)
        with(binding.rvMails) {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        binding.searchMails.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                activity?.let { hideKeyboardFrom(it, binding.searchMails) }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null query becomes an empty string, which the adapter receives as the filter
                // text.
                mAdapter.setQuery(newText ?: "")
                return true
            }
        })

        // The observer is registered before loadMails so that the notification for this reload is
        // not missed. showMails draws whatever the repository already holds in the meantime.
        NotificationService.getInstance().addObserver(Constants.GETALLMAILS_NOTIFICATION, mailsObserver)
        showMails()
        loadMails()
    }

    override fun onDestroyView() {
        // The observer is removed before the view goes away, because its redraw uses the adapter
        // bound to this view.
        NotificationService.getInstance().removeObserver(Constants.GETALLMAILS_NOTIFICATION, mailsObserver)
        super.onDestroyView()
    }

    private fun showMails() {
        // Notifications that arrive after the view is destroyed are ignored here.
        if (view == null) return
        mAdapter.setData(MailRepository.mMails)
    }

    /** Reloads the inbox; GetAllMails then redraws the list. */
    private fun loadMails() {
        MailRepository.getMails(object : RequestCallBack {
            override fun onSuccess(message: String) {}

            override fun onFailure(t: Throwable) {
                // The error is shown only while the fragment is still attached to an activity.
                if (activity != null) {
                    AppManager.getInstance().showError(t, null)
                }
            }
        })
    }

    override fun onMailClick(mail: Mail) {
        // The HUD belongs to the app-wide main activity, and each of the two callbacks hides it
        // again.
        ATraderApp.mainActivity.showProgressHUD()
        MailRepository.getMailContent(mail.id, object : RequestCallBack {
            override fun onSuccess(message: String) {
                ATraderApp.mainActivity.hideProgressHUD()
                // mailContent is read only after getMailContent has succeeded, so it holds the
                // mail that was just fetched.
                showMail(MailRepository.mailContent)
                // The unread count is taken after the fetch, so the badge already counts this mail
                // as read.
                ATraderApp.mainActivity.updateMailBadge(MailRepository.unReadMails)
                loadMails()
            }

            override fun onFailure(t: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                AppManager.getInstance().showError(t, null)
            }
        })
    }

    private fun showMail(mail: Mail) {
        // If the fragment has left its activity by the time the content arrives, no dialog is
        // shown.
        val context = activity ?: return
        // The format resource is filled with the sender, the date and the body, in that order.
        val message = getString(R.string.newfrags_mail_content, mail.from, mail.dateTime, mail.body)
        AlertDialog.Builder(context)
            .setTitle(mail.subject)
            .setMessage(message)
            .setPositiveButton(getString(R.string.newfrags_reply)) { dialog, _ ->
                dialog.dismiss()
                val intent = Intent(context, MailComposerActivity::class.java)
                // The composer gets the reply subject and the original sender as the recipient
                // through these two extras.
                intent.putExtra("MailSubject", getString(R.string.newfrags_reply_subject, mail.subject))
                intent.putExtra("MailTo", mail.from)
                startActivity(intent)
            }
            .setNegativeButton(getString(R.string.newfrags_close)) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
