/*
 * On a negative rating, opens a mail chooser addressed to a fixed feedback address. The subject
 * and body are filled in with the company name and the star count.
 */
package com.lanredor.venxtrader.view

import android.content.Intent
import android.net.Uri
import com.lanredor.venxtrader.utils.fivestarsdialog.NegativeReviewListener

class NegativeReviewHandler(private val companyNameString: String, private val activity: MainActivity) : NegativeReviewListener  {

    override fun onNegativeReview(stars: Int) {
        // Send e-mail to developer
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null))
        // For example, company name X with 2 stars gives the subject "X Feedback - 2 star(s)
        // review".
        intent.putExtra(Intent.EXTRA_SUBJECT, "$companyNameString Feedback - $stars star(s) review")
        intent.putExtra(Intent.EXTRA_TEXT, "I gave $stars star(s) review to the App because my notes are: \n\n 1) ")
        activity.startActivity(Intent.createChooser(intent, "Send your feedback..."))
    }
}
