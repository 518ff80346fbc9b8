/*
 * Implements ReviewListener with an onReview that ignores the star rating.
 */
package com.lanredor.venxtrader.view

import com.lanredor.venxtrader.utils.fivestarsdialog.ReviewListener

class EmptyReviewListener : ReviewListener {
    override fun onReview(stars: Int) {
    }

}
