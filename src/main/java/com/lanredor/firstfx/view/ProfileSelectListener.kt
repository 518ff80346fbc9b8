/*
 * Handles profile selection by treating the profile's identifier as an index into
 * UserRepository.accounts and switching the activity to that user, with any exception shown in an
 * error dialog.
 */
package com.lanredor.firstfx.view

import android.view.View
import com.lanredor.BestBull.R
import com.lanredor.firstfx.data.model.User
import com.lanredor.firstfx.data.repository.UserRepository
import com.mikepenz.materialdrawer.model.interfaces.IProfile

internal class ProfileSelectListener(private val activity: MainActivity) : Function3<View?, IProfile<*>, Boolean, Boolean> {

    override fun invoke(view: View?, profile: IProfile<*>, b: Boolean): Boolean {

        val account_id = profile.identifier
        // Identifiers at or beyond the account count are ignored, and no dialog is shown for them.
        if (account_id < UserRepository.accounts.size) {
            val user: User = UserRepository.accounts[account_id.toInt()]
            try {
                activity.selectAccount(user)
            } catch (e: Exception) {
                e.printStackTrace()

                // An exception with no message falls back to the localized unknown-error string.
                val error = e.message ?: activity.getString(R.string.error_unknown)

                activity.showErrorDialog(error, null)
            }

        }
        return false
    }
}
