/*
 * Receives review callbacks from the rating dialog and ignores the star count.
 */
package com.lanredor.firstfx.view

import com.lanredor.firstfx.utils.fivestarsdialog.ReviewListener

class RatingReviewListener : ReviewListener {
    override fun onReview(stars: Int) {
    }
}
