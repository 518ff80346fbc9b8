/*
 * Handles a click on a drawer profile by treating the profile's identifier as an index into
 * UserRepository.accounts and passing that account to MainActivity.selectAccount. Any exception
 * from the switch is printed and shown in an error dialog.
 */
package com.lanredor.venxtrader.view

import android.view.View
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.data.model.User
import com.lanredor.venxtrader.data.repository.UserRepository
import com.mikepenz.materialdrawer.model.interfaces.IProfile

class AccountProfileListener(private val activity: MainActivity) : ((View?, IProfile, Boolean) -> Boolean) {

    override fun invoke(v: View?, profile: IProfile, s: Boolean): Boolean {
        val identifier = profile.identifier
        // Identifiers at or above the account count are ignored, and nothing else happens.
        if (identifier < UserRepository.accounts.size) {
            val user = UserRepository.accounts[identifier.toInt()] as User
            try {
                activity.selectAccount(user)

            } catch (e: Exception) {
                e.printStackTrace()
                // Uses the string resource when the exception has no message.
                activity.showErrorDialog(e.message?:activity.getString(R.string.error_successfully),null)
            }
        }
        // Always returns false, so the click is not reported as consumed.
        return false
    }
}
