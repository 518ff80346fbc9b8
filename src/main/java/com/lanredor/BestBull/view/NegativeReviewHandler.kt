/*
 * Reacts to a negative review by opening a chooser for a feedback email. It builds an
 * ACTION_SENDTO intent with a mailto Uri, so only apps handling that scheme are offered, and
 * prefills the subject and body with companyNameString and the star count.
 */
package com.lanredor.BestBull.view

import android.content.Intent
import android.net.Uri
import com.lanredor.BestBull.utils.fivestarsdialog.NegativeReviewListener

class NegativeReviewHandler(private val companyNameString: String, private val mainActivity: MainActivity) : NegativeReviewListener {
    override fun onNegativeReview(stars: Int) {
        val emailIntent = Intent(Intent.ACTION_SENDTO,
            Uri.fromParts(
                "mailto", "feedback@mail.example", null
            )
        )
        // For example, stars = 2 gives the subject "<companyNameString> Feedback - 2 star(s)
        // review", and the body opens a numbered list for the user's notes.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "$companyNameString Feedback - $stars star(s) review")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "I gave $stars star(s) review to the App because my notes are: \n\n 1) ")
        mainActivity.startActivity(Intent.createChooser(emailIntent, "Send your feedback..."))
    }
}
