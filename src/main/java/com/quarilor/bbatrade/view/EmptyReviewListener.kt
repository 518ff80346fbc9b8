/*
 * Review listener that ignores the star rating and does nothing.
 */
package com.quarilor.bbatrade.view

import com.quarilor.bbatrade.utils.fivestarsdialog.ReviewListener

class EmptyReviewListener : ReviewListener{
    override fun onReview(stars: Int) {

    }
}
