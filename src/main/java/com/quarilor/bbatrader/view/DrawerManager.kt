/*
 * Builds the optional entries of a navigation drawer and keeps them in step with server, policy
 * and login state. The constructor creates every item. It inserts the deposit entry when the
 * current server has an online deposit URL. It also subscribes to two NotificationService events:
 * one adds the e-souq entry once the generic policy arrives, the other re-adds the account and
 * feature entries after a login. Transfer, loan and cash entries go to nominal positions 13 to 15,
 * shifted by positionOffset, which counts the optional entries missing above them.
 */
package com.quarilor.bbatrader.view

import com.lanredor.BestBull.R
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.iconRes
import com.mikepenz.materialdrawer.model.interfaces.nameRes
import com.mikepenz.materialdrawer.model.interfaces.selectedIconRes
import com.mikepenz.materialdrawer.util.addItemAtPosition
import com.mikepenz.materialdrawer.util.removeItemByPosition
import com.mikepenz.materialdrawer.util.removeItems
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import com.quarilor.bbatrader.data.AppManager
import com.quarilor.bbatrader.data.repository.GenericPolicyRepository
import com.quarilor.bbatrader.data.repository.ServersRepository
import com.quarilor.bbatrader.data.repository.UserRepository
import com.quarilor.bbatrader.utils.NotificationService
import java.util.Observer

class DrawerManager(val drawer: MaterialDrawerSliderView) {

    lateinit var depositSideItem: PrimaryDrawerItem
    lateinit var accountSideItem: PrimaryDrawerItem

    lateinit var transferSideItem: PrimaryDrawerItem
    lateinit var loanSideItem: PrimaryDrawerItem
    lateinit var cashSideItem: PrimaryDrawerItem
    lateinit var esoukSideItem: PrimaryDrawerItem

    // Shifts the positions of the physical menu items for each optional item missing above them
    private var positionOffset = 0
    /**
     * These flags record which optional entries sit above the feature entries, and positionOffset
     * is derived from them.
     */
    private var isAccountAdded = false
    private var isSoukAdded = false
    private var isDepositAdded = false

    /**
     * Runs on the GetGenericPolicy event. The isSoukAdded guard inside addSoukMenuToDrawer means
     * repeated events add nothing.
     */
    private val getGenericPolicyObserver = Observer { _, _ ->
        addSoukMenuToDrawer()
    }

    /**
     * Runs on LoginSuccess, when the account list and the AppManager feature flags may have
     * changed.
     */
    private val loginSuccessObserver = Observer { _, _ ->
        addPhysicalSideItems()
    }

    init {
        depositSideItem = PrimaryDrawerItem().apply {
            // The label depends on the current server: advance fund when commission is taken as
            // premium, deposit fund otherwise.
            nameRes = if (ServersRepository.getCurrentServer().commissionAsPremium) R.string.advance_fund else R.string.deposit_fund
            iconRes = R.drawable.ic_deposit
            // Each identifier equals the nominal position its item is inserted at: 6, 8, 10, 13,
            // 14 and 15.
            identifier = 10L
            selectedIconRes = R.drawable.ic_deposit_red
            isIconTinted = true
        }

        accountSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.accounts
            iconRes = R.drawable.ic_accounts
            identifier = 8L
            selectedIconRes = R.drawable.ic_accounts_red
            isIconTinted = true
        }

        depositSideItem = PrimaryDrawerItem().apply {
            nameRes = if (ServersRepository.getCurrentServer().commissionAsPremium) R.string.advance_fund else R.string.deposit_fund
            iconRes = R.drawable.ic_deposit
            identifier = 10L
            selectedIconRes = R.drawable.ic_deposit_red
            isIconTinted = true
        }

        transferSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.transfer_m_p
            iconRes = R.drawable.ic_transfer
            identifier = 13L
            selectedIconRes = R.drawable.ic_transfer_red
            isIconTinted = true
        }

        cashSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.cash_request
            iconRes = R.drawable.ic_cash_req
            identifier = 15L
            selectedIconRes = R.drawable.ic_cash_req_red
            isIconTinted = true
        }

        loanSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.credit_loan
            iconRes = R.drawable.ic_loan
            identifier = 14L
            selectedIconRes = R.drawable.ic_loan_red
            isIconTinted = true
        }

        esoukSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.esouq
            iconRes = R.drawable.ic_souk
            identifier = 6L
            selectedIconRes = R.drawable.ic_souk_red
            isIconTinted = true
        }

        // Deposit is inserted only here, once, at position 10. After that, isDepositAdded only
        // feeds the offset.
        if (ServersRepository.getCurrentServer().onlineDepositURL.isNotEmpty()) {
            drawer.addItemAtPosition(10, depositSideItem)
            isDepositAdded = true
        }

        NotificationService.instance.addObserver("com.quarilor.bbatrader.GetGenericPolicy", getGenericPolicyObserver)

        NotificationService.instance.addObserver("com.quarilor.bbatrader.LoginSuccess", loginSuccessObserver)

        // The policy may already be loaded before the observer was registered, so its current
        // state is checked directly too.
        if (GenericPolicyRepository.isPolicyInitialized) {
            addSoukMenuToDrawer()
        }
        // Runs once now and again on every LoginSuccess notification.
        addPhysicalSideItems()
    }


    private fun addAccountSideItem() {

        // The entry is shown only with more than one account. Removing it first stops a repeated
        // call from inserting a second copy.
        if (UserRepository.getAccounts().size > 1) {
            drawer.removeItems(accountSideItem)
            drawer.addItemAtPosition(8, accountSideItem)
            isAccountAdded = true
        }
    }

    private fun addPhysicalSideItems() {
        addAccountSideItem()
        // The offset is reset before recounting so repeated calls don't accumulate. Example:
        // account missing, deposit present, souq missing gives -2, so transfer lands at 11, loan
        // at 12 and cash at 13.
        positionOffset = 0
        if (!isAccountAdded) {
            positionOffset -= 1
        }
        if (!isDepositAdded) {
            positionOffset -= 1
        }
        if (!isSoukAdded) {
            positionOffset -= 1
        }

        // These run in ascending position order, so each insertion happens after the entries above
        // it are in place.
        addTransferMenu()
        addLoanMenu()
        addCashMenu()
    }

    private fun addTransferMenu() {
        if (AppManager.instance.canTransferMoney || AppManager.instance.canTransferPosition) {

            // With both permissions the combined label stays. With only one, the label switches to
            // that specific action.
            if (AppManager.instance.canTransferMoney && !AppManager.instance.canTransferPosition) {
                transferSideItem.nameRes = R.string.transfer_money
            }

            if (!AppManager.instance.canTransferMoney && AppManager.instance.canTransferPosition) {
                transferSideItem.nameRes = R.string.transfer_position
            }

            // Removing before inserting keeps each login notification from duplicating the entry.
            drawer.removeItems(transferSideItem)
            drawer.addItemAtPosition(13 + positionOffset, transferSideItem)
        }
    }

    private fun addLoanMenu() {
        // The loan entry appears only when a positive credit loan percentage is set.
        if (AppManager.instance.creditLoanPercentage > 0) {
            drawer.removeItems(loanSideItem)
            drawer.addItemAtPosition(14 + positionOffset, loanSideItem)
        }
    }

    private fun addCashMenu() {
        if (AppManager.instance.enableCashDelivery) {
            drawer.removeItems(cashSideItem)
            drawer.addItemAtPosition(15 + positionOffset, cashSideItem)
        }
    }

    private fun addSoukMenuToDrawer() {
        // The entry is added only when the policy enables it and it is not already present.
        if (GenericPolicyRepository.mGenericPolicy.enableESouq && !isSoukAdded) {
            drawer.removeItems(esoukSideItem)
            drawer.addItemAtPosition(6, esoukSideItem)
            isSoukAdded = true
        }
    }

    fun removeAdditionalMenus() {

        // Removal goes from the highest position down, so each removal does not shift the
        // positions the later ones use. It tests the same conditions and uses the same offset as
        // the add methods.
        if (AppManager.instance.enableCashDelivery) {
            drawer.removeItemByPosition(15 + positionOffset)
        }

        if (AppManager.instance.creditLoanPercentage > 0) {
            drawer.removeItemByPosition(14 + positionOffset)
        }

        if (AppManager.instance.canTransferMoney || AppManager.instance.canTransferPosition) {
            drawer.removeItemByPosition(13 + positionOffset)
        }
    }

    fun removeSoukMenu() {
        if (isSoukAdded) {
            // Position 6 is where addSoukMenuToDrawer inserts. positionOffset is not recomputed
            // here, only on the next addPhysicalSideItems call.
            drawer.removeItemByPosition(6)
            isSoukAdded = false
        }
    }

    /** Called when the drawer's screen is destroyed, so the bus no longer holds this manager. */
    fun removeObservers() {
        // This must pass the same event names and observer instances that init registered.
        NotificationService.instance.removeObserver("com.quarilor.bbatrader.GetGenericPolicy", getGenericPolicyObserver)
        NotificationService.instance.removeObserver("com.quarilor.bbatrader.LoginSuccess", loginSuccessObserver)
    }
}
