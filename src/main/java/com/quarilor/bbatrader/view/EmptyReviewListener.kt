/*
 * Accepts the star count of a submitted review and takes no action on it.
 */
package com.quarilor.bbatrader.view

import com.quarilor.bbatrader.utils.fivestarsdialog.ReviewListener

class EmptyReviewListener : ReviewListener {
    override fun onReview(stars: Int) {
        // user reviewed the app
    }
}
