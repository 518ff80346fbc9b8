/*
 * Switches the active account when a drawer profile is clicked, using the profile identifier as an
 * index into UserRepository.accounts and showing any selection failure in an error dialog.
 */
package com.quarilor.bbatrader.view

import android.view.View
import com.lanredor.BestBull.R
import com.mikepenz.materialdrawer.model.interfaces.IProfile
import com.quarilor.bbatrader.data.model.User
import com.quarilor.bbatrader.data.repository.UserRepository

internal class DrawerProfileClickListener(private val activity: MainActivity) : (View?, IProfile, Boolean) -> Boolean {
    override fun invoke(view: View?, profile: IProfile, current: Boolean): Boolean {
        // The profile identifier is the index of the account in the repository
        val index = profile.identifier
        // An identifier at or beyond the account count is ignored, and the click then does
        // nothing.
        if (index < UserRepository.accounts.size) {
            val user = UserRepository.accounts[index.toInt()] as User
            try {
                activity.selectAccount(user)
            } catch (e : Exception) {
                e.printStackTrace()
                // When the exception has no message, the error_unknown string is shown instead.
                val err = e.message
                activity.showErrorDialog(err ?: activity.getString(R.string.error_unknown), null)
            }

        }
        return false
    }
}
