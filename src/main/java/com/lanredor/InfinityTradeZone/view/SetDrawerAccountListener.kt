/*
 * Handles a click on a profile in the drawer's account header by picking the matching entry from
 * UserRepository.accounts and passing it to the activity's selectAccount. If selecting fails, it
 * shows the error message or a generic error string in a dialog.
 */
package com.lanredor.InfinityTradeZone.view

import android.view.View
import com.lanredor.BestBull.R
import com.lanredor.InfinityTradeZone.data.repository.UserRepository
import com.mikepenz.materialdrawer.model.interfaces.IProfile

class SetDrawerAccountListener(private var activity: MainActivity) : Function3<View?, IProfile, Boolean, Boolean> {
    override fun invoke(view: View?, profile: IProfile, onCurrentAccount: Boolean): Boolean {
        // Profile identifiers are indices into the account list
        val position = profile.identifier
        // The Long identifier is checked against the list size first, so with 3 accounts an
        // identifier of 3 or more does nothing.
        if (position < UserRepository.accounts.size) {
            val user = UserRepository.accounts[position.toInt()]
            try {
                activity.selectAccount(user)
            } catch (e: Exception) {
                e.printStackTrace()
                activity.showErrorDialog(e.message ?: activity.getString(R.string.error_unknown), null)
            }
        }
        // Returning false means the click is not consumed, so the drawer's default handling still
        // runs.
        return false
    }
}
