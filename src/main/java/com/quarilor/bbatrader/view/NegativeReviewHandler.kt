/*
 * On a negative review, opens a mail chooser prefilled with a feedback subject and body that carry
 * the company name and the star count.
 */
package com.quarilor.bbatrader.view

import android.content.Intent
import android.net.Uri
import com.quarilor.bbatrader.utils.fivestarsdialog.NegativeReviewListener

class NegativeReviewHandler(
    private val companyNameString: String,
    private val mainActivity: MainActivity
) : NegativeReviewListener {

    override fun onNegativeReview(stars: Int) {
        val email = "support@feedback.example"
        // For a company name X and 2 stars, this gives "X Feedback - 2 star(s) review".
        val subject = "$companyNameString Feedback - $stars star(s) review"
        val body = "I gave $stars star(s) review to the App because my notes are: \n\n 1) "
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail addresses.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, body)
        mainActivity.startActivity(Intent.createChooser(emailIntent, "Send your feedback..."))
    }

}
