/*
 * Builds a prefilled feedback e-mail whose subject and body carry the company name and star count,
 * then lets the user pick a mail app.
 */
package com.quarilor.bbatrade.view

import android.content.Intent
import android.net.Uri
import com.quarilor.bbatrade.utils.fivestarsdialog.NegativeReviewListener

// Opens a feedback e-mail when the user leaves a negative review
class RatingNegativeReviewListener(
    private val companyNameString:String,
    private val activity:MainActivity
) : NegativeReviewListener {
    override fun onNegativeReview(stars: Int) {
        val to = "feedback@mail.example"
        // With 2 stars the subject ends in "Feedback - 2 star(s) review".
        val subject = "$companyNameString Feedback - $stars star(s) review"
        val body = "I gave $stars star(s) review to the App because my notes are: \n\n 1) "
        // ACTION_SENDTO with a mailto URI limits handlers to e-mail apps, and the recipient is
        // carried in the URI rather than in an extra.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        activity.startActivity(Intent.createChooser(intent, "Send your feedback..."))
    }
}
