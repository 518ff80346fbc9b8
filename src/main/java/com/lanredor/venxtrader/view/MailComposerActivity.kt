/*
 * Checks subject and body, then hands the recipient, subject and body to MailRepository.sendMail.
 * A success shows a toast and closes the screen. A failure turns the button back on, keeps the
 * typed text and passes the error to AppManager. The send button stays off while a request is
 * pending.
 */
package com.lanredor.venxtrader.view

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.global.AppConfig
import com.lanredor.venxtrader.data.repository.MailRepository
import com.lanredor.venxtrader.databinding.ActivityMailComposerBinding

/**
 * Writes an internal mail. The Mail page's menu starts it with the extras "MailTo" and
 * "MailSubject" (empty for a new mail), which fill the form.
 */
class MailComposerActivity : BaseActivity() {
    private lateinit var binding: ActivityMailComposerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityMailComposerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarMailComposer)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // A missing extra leaves the field empty.
        binding.etMailTo.setText(intent.getStringExtra("MailTo") ?: "")
        binding.etMailSubject.setText(intent.getStringExtra("MailSubject") ?: "")
        binding.btnSendMail.setOnClickListener { send() }
    }

    private fun send() {
        // All three fields are trimmed, so a subject or body made only of spaces counts as empty.
        val to = binding.etMailTo.text.toString().trim()
        val subject = binding.etMailSubject.text.toString().trim()
        val body = binding.etMailBody.text.toString().trim()
        // The recipient is not checked, so an empty To field is passed to sendMail as it is.
        if (subject.isEmpty()) {
            binding.etMailSubject.error = getString(R.string.act_field_required)
            return
        }
        if (body.isEmpty()) {
            binding.etMailBody.error = getString(R.string.act_field_required)
            return
        }
        hideKeyboard()
        showProgressHUD()
        // The button is only turned back on in onFailure; on success the screen finishes.
        binding.btnSendMail.isEnabled = false
        MailRepository.sendMail(to, subject, body, object : RequestCallBack {
            override fun onSuccess(message: String) {
                runOnUiThread {
                    hideProgressHUD()
                    // A non-empty server message is shown instead of the built-in "sent" text.
                    Toast.makeText(
                        this@MailComposerActivity,
                        if (message.isEmpty()) getString(R.string.act_mail_sent) else message,
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }
            }

            override fun onFailure(t: Throwable) {
                runOnUiThread {
                    hideProgressHUD()
                    // The form keeps its text, so a retry only needs another tap.
                    binding.btnSendMail.isEnabled = true
                    AppManager.getInstance().showError(t, null)
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
