package com.lanredor.venxtrader.utils.fivestarsdialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lanredor.BestBull.R

/**
 * The rate-the-app dialog: five stars under a title and a short text. A rating above the upper
 * bound opens the app's store page; one at or below it goes to the negative review listener or,
 * when there is none, to a feedback mail to supportEmail. Every rating also reaches the review
 * listener. In force mode a tap on a star submits at once; otherwise the user confirms with OK.
 * Its state lives in the preferences file named after the package: "numOfAccess" counts the
 * calls of showAfter, and "disabled" is set once the user rated or chose Never.
 */
class FiveStarsDialog(private val context: Context, private val supportEmail: String) {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    private var title: String? = null
    private var rateText: String? = null
    private var isForceMode = false
    private var upperBound = 4
    private var negativeReviewListener: NegativeReviewListener? = null
    private var reviewListener: ReviewListener? = null

    fun setTitle(title: String): FiveStarsDialog {
        this.title = title
        return this
    }

    fun setRateText(rateText: String): FiveStarsDialog {
        this.rateText = rateText
        return this
    }

    fun setForceMode(forceMode: Boolean): FiveStarsDialog {
        isForceMode = forceMode
        return this
    }

    fun setUpperBound(bound: Int): FiveStarsDialog {
        upperBound = bound
        return this
    }

    fun setNegativeReviewListener(listener: NegativeReviewListener): FiveStarsDialog {
        negativeReviewListener = listener
        return this
    }

    fun setReviewListener(listener: ReviewListener): FiveStarsDialog {
        reviewListener = listener
        return this
    }

    /** Counts this call and shows the dialog once it has been called more than numberOfAccess times before. */
    fun showAfter(numberOfAccess: Int) {
        val numOfAccess = sharedPreferences.getInt(KEY_NUM_OF_ACCESS, 0) + 1
        sharedPreferences.edit().putInt(KEY_NUM_OF_ACCESS, numOfAccess).apply()
        if (numOfAccess > numberOfAccess && !sharedPreferences.getBoolean(KEY_DISABLED, false)) {
            show()
        }
    }

    private fun show() {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, 0)
        }
        rateText?.let { text ->
            content.addView(TextView(context).apply { this.text = text })
        }
        val ratingBar = RatingBar(context).apply {
            numStars = 5
            stepSize = 1f
        }
        content.addView(
            ratingBar,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        )

        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(content)
            .setNeutralButton(R.string.not_now, null)
            .setNegativeButton(R.string.never) { _, _ -> disable() }
        if (!isForceMode) {
            builder.setPositiveButton(android.R.string.ok) { _, _ ->
                val stars = ratingBar.rating.toInt()
                if (stars > 0) onRated(stars)
            }
        }
        val dialog = builder.create()
        if (isForceMode) {
            ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, rating, fromUser ->
                if (fromUser && rating >= 1f) {
                    dialog.dismiss()
                    onRated(rating.toInt())
                }
            }
        }
        dialog.show()
    }

    private fun onRated(stars: Int) {
        disable()
        reviewListener?.onReview(stars)
        if (stars > upperBound) {
            openMarket()
        } else {
            val listener = negativeReviewListener
            if (listener != null) listener.onNegativeReview(stars) else sendEmail(stars)
        }
    }

    private fun disable() {
        sharedPreferences.edit().putBoolean(KEY_DISABLED, true).apply()
    }

    private fun openMarket() {
        val packageName = context.packageName
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }

    private fun sendEmail(stars: Int) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", supportEmail, null))
        intent.putExtra(Intent.EXTRA_SUBJECT, "App review - $stars star(s)")
        context.startActivity(Intent.createChooser(intent, null))
    }

    companion object {
        private const val KEY_DISABLED = "disabled"
        private const val KEY_NUM_OF_ACCESS = "numOfAccess"
    }
}
