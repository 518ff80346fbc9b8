/*
 * Review callback whose onReview ignores the star count and does nothing.
 */
package com.lanredor.InfinityTradeZone.view

import com.lanredor.InfinityTradeZone.utils.fivestarsdialog.ReviewListener

class RatingDialogReviewListener : ReviewListener {
    override fun onReview(stars: Int) {
    }
}
