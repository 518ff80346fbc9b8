/*
 * On a negative rating, builds a mailto intent with a subject and a body template that both
 * include the star count, then opens a chooser for the user to pick a mail app.
 */
package com.lanredor.InfinityTradeZone.view

import android.content.Intent
import android.net.Uri
import com.lanredor.InfinityTradeZone.utils.fivestarsdialog.NegativeReviewListener

class RatingDialogNegativeReviewListener (private val companyNameString: String, private val mainActivity: MainActivity) : NegativeReviewListener {
    override fun onNegativeReview(stars: Int) {
        // Open a mail client with the feedback details filled in
        val intent = Intent(Intent.ACTION_SENDTO,
            Uri.fromParts("mailto", "feedback@support.example", null))
        // With companyNameString "Alpha" and 2 stars, the subject reads "Alpha Feedback - 2
        // star(s) review".
        val title = companyNameString+" Feedback - $stars star(s) review"
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
        val notes = "I gave $stars star(s) review to the App because my notes are: \n\n 1) "
        intent.putExtra(Intent.EXTRA_TEXT, notes)
        mainActivity.startActivity(Intent.createChooser(intent, "Send your feedback..."))
    }
}
