/*
 * Handles a tap on a drawer profile by using its identifier as an index into
 * UserRepository.accounts and asking MainActivity to switch to that account, showing any thrown
 * exception's message in an error dialog.
 */
package com.lanredor.moneyplant.view

import android.view.View
import com.lanredor.BestBull.R
import com.lanredor.moneyplant.data.model.User
import com.lanredor.moneyplant.data.repository.UserRepository
import com.mikepenz.materialdrawer.model.interfaces.IProfile

internal class AccountProfileListener(private val activity: MainActivity) : ((View?, IProfile<*>, Boolean) -> Boolean) {
	override fun invoke(view: View?, profile: IProfile<*>, current: Boolean): Boolean {
		val profileId = profile.identifier
		if (profileId < UserRepository.accounts.size) {
			val user = UserRepository.accounts[profileId.toInt()] as User
			try {
				activity.selectAccount(user)
			} catch (e: java.lang.Exception) {
				e.printStackTrace()
				// Falls back to a string resource when the exception carries no message.
				activity.showErrorDialog(e.message ?: activity.getString(R.string.error_successfully), null)
			}
		}
		return false
	}

}
