package com.lanredor.venxtrader.utils.fivestarsdialog

/** Told of a rating at or below the dialog's upper bound, in place of the store. */
fun interface NegativeReviewListener {
    fun onNegativeReview(stars: Int)
}
