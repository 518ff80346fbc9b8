/*
 * Handles a low rating from the five-stars dialog by opening an email chooser prefilled with a
 * feedback subject and body, both quoting the star count.
 */
package com.lanredor.firstfx.view

import android.content.Intent
import android.net.Uri
import com.lanredor.firstfx.utils.fivestarsdialog.NegativeReviewListener

class RatingNegativeReviewListener(private val companyNameString: String, private val mainActivity: MainActivity) :
    NegativeReviewListener {
    override fun onNegativeReview(stars: Int) {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto.
        val intent =
            Intent(
                Intent.ACTION_SENDTO, Uri
                    .fromParts("mailto", "feedback@vendor.example", null)
            )
        // For example, company name Acme with 2 stars gives the subject "Acme Feedback - 2 star(s)
        // review".
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            "$companyNameString Feedback - " + stars + " star(s) review"
        )
        intent.putExtra(
            Intent.EXTRA_TEXT, "I gave " + stars +
                    " star(s) review to the App because my notes are: \n\n 1) "
        )
        mainActivity.startActivity(Intent.createChooser(intent, "Send your feedback..."))
    }
}
