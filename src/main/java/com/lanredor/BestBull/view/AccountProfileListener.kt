/*
 * Treats a drawer profile's identifier as an index into UserRepository.accounts and asks
 * MainActivity to switch to that account. A failed switch is reported in an error dialog instead
 * of escaping the listener.
 */
package com.lanredor.BestBull.view

import android.view.View
import com.lanredor.BestBull.R
import com.lanredor.BestBull.data.repository.UserRepository
import com.mikepenz.materialdrawer.model.interfaces.IProfile

/**
 * Handles profile account item selection
 */

internal class AccountProfileListener(private val activity: MainActivity) : Function3<View?, IProfile<*>, Boolean, Boolean> {

    override fun invoke(view: View?, profile: IProfile<*>, current: Boolean): Boolean {
        // the profile identifier is the index of the account in the repository
        val identifier = profile.identifier
        // Identifiers at or above the account count skip selection entirely, and false is still
        // returned.
        if (identifier < UserRepository.accounts.size)
        {
            val account  = UserRepository.accounts[identifier.toInt()]
            try {
                activity.selectAccount(account)
            } catch (e: Exception) {
                e.printStackTrace()
                // R.string.error_unknown is used when the exception carries no message.
                activity.showErrorDialog(e.message ?: activity.getString(R.string.error_unknown), null)
            }

        }
        return false
    }
}
