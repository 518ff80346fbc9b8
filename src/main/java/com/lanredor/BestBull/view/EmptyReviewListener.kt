package com.lanredor.BestBull.view

import com.lanredor.BestBull.utils.fivestarsdialog.ReviewListener

/**
 * Does nothing with the reported review, whatever the number of stars.
 */
class EmptyReviewListener : ReviewListener {
    override fun onReview(stars: Int) {
        // Intentionally no action on review
    }
}
