/*
 * Handles a click on a drawer account profile by treating the profile's identifier as an index
 * into UserRepository.accounts and asking the activity to switch to that account.
 */
package com.quarilor.bbatrade.view

import android.view.View
import com.lanredor.BestBull.R
import com.mikepenz.materialdrawer.model.interfaces.IProfile
import com.quarilor.bbatrade.data.repository.UserRepository

internal class ProfileSelectListener(private val activity: MainActivity) : ((View?, IProfile, Boolean) -> Boolean) {
    override fun invoke(view: View?, profile: IProfile, current: Boolean): Boolean {
        val  id = profile.identifier
        // With 3 accounts, identifier 2 selects accounts[2]; identifier 3 or higher is ignored.
        if(id < UserRepository.accounts.size) {
            val user = UserRepository.accounts[id.toInt()]
            try {
                activity.selectAccount(user)
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed switch shows the exception message, or a string resource if the message
                // is null.
                activity.showErrorDialog(e.message ?: activity.getString(R.string.error_successfully), null)
            }
        }
        return false
    }
}
