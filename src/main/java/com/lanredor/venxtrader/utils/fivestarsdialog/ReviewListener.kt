package com.lanredor.venxtrader.utils.fivestarsdialog

/** Told of every rating the user gives in the FiveStarsDialog. */
fun interface ReviewListener {
    fun onReview(stars: Int)
}
