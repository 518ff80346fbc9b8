/*
 * On a negative review, opens an email chooser addressed to a fixed feedback address, with a
 * subject naming the company and star count and a body that starts a numbered list of notes.
 */
package com.lanredor.moneyplant.view

import android.content.Intent
import android.net.Uri
import com.lanredor.moneyplant.utils.fivestarsdialog.NegativeReviewListener

class NegativeReviewHandler(private val companyName: String, private val activity: MainActivity):
	NegativeReviewListener {
	override fun onNegativeReview(numOfStars: Int) {
		val email = "feedback@support.example"
		val subject = "$companyName Feedback - $numOfStars star(s) review"
		val body = "I gave $numOfStars star(s) review to the App because my notes are: \n\n 1) "

		// A mailto SENDTO intent limits the chooser to email apps.
		val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
		emailIntent.putExtra(Intent.EXTRA_TEXT, body)

		activity.startActivity(
			Intent.createChooser(emailIntent,
				"Send your feedback...")
		)

	}
}
