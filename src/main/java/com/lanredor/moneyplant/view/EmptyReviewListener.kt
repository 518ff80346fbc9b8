/*
 * A ReviewListener whose onReview ignores the star count and does nothing.
 */
package com.lanredor.moneyplant.view

import com.lanredor.moneyplant.utils.fivestarsdialog.ReviewListener

class EmptyReviewListener : ReviewListener {
    override fun onReview(numOfStars: Int) {}
}
