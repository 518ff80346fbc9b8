package com.lanredor.venxtrader.utils

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.data.global.Constants

/**
 * The store's in-app update flow. Creating it asks the store for a newer version and, when there
 * is one, starts a flexible (background) update; once downloaded, a snackbar offers to restart
 * into it. Without a store the check fails or finds nothing, and the app goes on.
 */
class InAppUpdate(private val activity: Activity) : InstallStateUpdatedListener {

    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity)

    init {
        appUpdateManager.registerListener(this)
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                ) {
                    startUpdate(info, AppUpdateType.FLEXIBLE)
                }
            }
            .addOnFailureListener { e -> Log.i(TAG, "Update check failed: ${e.message}") }
    }

    private fun startUpdate(info: AppUpdateInfo, updateType: Int) {
        try {
            appUpdateManager.startUpdateFlowForResult(info, updateType, activity, Constants.REQ_CODE_VERSION_UPDATE)
        } catch (e: Exception) {
            Log.e(TAG, "Update flow could not start", e)
        }
    }

    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            popupSnackbarForCompleteUpdate()
        }
    }

    private fun popupSnackbarForCompleteUpdate() {
        Snackbar.make(
            activity.findViewById(android.R.id.content),
            activity.getString(R.string.update_downloaded),
            Snackbar.LENGTH_INDEFINITE
        ).setAction(activity.getString(R.string.restart_to_update)) {
            appUpdateManager.completeUpdate()
        }.show()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != Constants.REQ_CODE_VERSION_UPDATE) return
        if (resultCode != Activity.RESULT_OK) {
            // The user declined or the flow failed; the update is offered again on the next start.
            Log.i(TAG, "Update flow ended with result $resultCode")
            appUpdateManager.unregisterListener(this)
        }
    }

    /** An update downloaded while the app was away is offered again; an immediate one in progress is resumed. */
    fun onResume() {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate()
            } else if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startUpdate(info, AppUpdateType.IMMEDIATE)
            }
        }
    }

    fun onDestroy() {
        appUpdateManager.unregisterListener(this)
    }

    companion object {
        private const val TAG = "InAppUpdate"
    }
}
