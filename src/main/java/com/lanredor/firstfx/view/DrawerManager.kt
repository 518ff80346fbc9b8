/*
 * Adds the optional entries of a navigation drawer at fixed base positions, shifted by how many
 * optional entries are absent. Construction builds every item, adds the deposit entry when the
 * server has an online deposit URL, subscribes to the generic-policy and login-success
 * notifications, and runs at once the same souk and account/transfer/loan/cash insertion those
 * notifications trigger. positionOffset is shared by insertion and removal, so the removal methods
 * only hit the right slots while it still matches the drawer's contents. removeObservers ends both
 * subscriptions.
 */
package com.lanredor.firstfx.view

import com.lanredor.BestBull.R
import com.lanredor.firstfx.data.AppManager
import com.lanredor.firstfx.data.repository.GenericPolicyRepository
import com.lanredor.firstfx.data.repository.ServersRepository
import com.lanredor.firstfx.data.repository.UserRepository
import com.lanredor.firstfx.utils.NotificationService
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.iconRes
import com.mikepenz.materialdrawer.model.interfaces.nameRes
import com.mikepenz.materialdrawer.model.interfaces.selectedIconRes
import com.mikepenz.materialdrawer.util.addItemAtPosition
import com.mikepenz.materialdrawer.util.removeItemByPosition
import com.mikepenz.materialdrawer.util.removeItems
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import java.util.Observer

class DrawerManager(val drawer: MaterialDrawerSliderView) {
    private var isDepositAdded: Boolean = false
    /**
     * Re-checks the souk entry whenever the generic policy notification is posted; both
     * notification arguments are ignored.
     */
    private val getGenericPolicyObserver = Observer { _, _ -> addSoukMenuToDrawer() }
    /**
     * Re-runs the account, transfer, loan and cash insertion after each login notification.
     */
    private val loginSuccessObserver = Observer { _, _ -> addPhysicalSideItems() }

    private var isAccountAdded: Boolean = false
    /**
     * Zero or negative shift applied to the transfer, loan and cash base positions 13, 14 and 15;
     * recomputed in addPhysicalSideItems and moved by one when the souk entry is added or removed.
     */
    private var positionOffset: Int = 0
    private var isSoukAdded: Boolean = false

    lateinit var depositSideItem: PrimaryDrawerItem
    lateinit var loanSideItem: PrimaryDrawerItem
    lateinit var accountSideItem: PrimaryDrawerItem
    lateinit var transferSideItem: PrimaryDrawerItem
    lateinit var cashSideItem: PrimaryDrawerItem
    lateinit var esoukSideItem: PrimaryDrawerItem

    init {
        // The deposit entry's label depends on whether the current server treats commission as
        // premium.
        val stringRes = if (ServersRepository.currentServer.commissionAsPremium) R.string.advance_fund else R.string.deposit_fund
        depositSideItem = PrimaryDrawerItem().apply { nameRes = stringRes; iconRes = R.drawable.ic_deposit; identifier = 10L; selectedIconRes = R.drawable.ic_deposit_red; isIconTinted = true }
        accountSideItem = PrimaryDrawerItem().apply { nameRes = R.string.accounts; iconRes = R.drawable.ic_accounts; identifier = 8L; selectedIconRes = R.drawable.ic_accounts_red; isIconTinted = true }
        depositSideItem = PrimaryDrawerItem().apply { nameRes = stringRes; iconRes = R.drawable.ic_deposit; identifier = 10L; selectedIconRes = R.drawable.ic_deposit_red; isIconTinted = true }
        transferSideItem = PrimaryDrawerItem().apply { nameRes = R.string.transfer_m_p; iconRes = R.drawable.ic_transfer; identifier = 13L; selectedIconRes = R.drawable.ic_transfer_red; isIconTinted = true }
        cashSideItem = PrimaryDrawerItem().apply { nameRes = R.string.cash_request; iconRes = R.drawable.ic_cash_req; identifier = 15L; selectedIconRes = R.drawable.ic_cash_req_red; isIconTinted = true }
        loanSideItem = PrimaryDrawerItem().apply { nameRes = R.string.credit_loan; iconRes = R.drawable.ic_loan; identifier = 14L; selectedIconRes = R.drawable.ic_loan_red; isIconTinted = true }
        esoukSideItem = PrimaryDrawerItem().apply { nameRes = R.string.esouq; iconRes = R.drawable.ic_souk; identifier = 6L; selectedIconRes = R.drawable.ic_souk_red; isIconTinted = true }

        // The deposit entry is only ever added here, so isDepositAdded does not change after
        // construction.
        if (ServersRepository.currentServer.onlineDepositURL.isNotEmpty()) {
            drawer.addItemAtPosition(10, depositSideItem)
            isDepositAdded = true
        }

        NotificationService.instance.addObserver("com.lanredor.firstfx.GetGenericPolicy", getGenericPolicyObserver)
        NotificationService.instance.addObserver("com.lanredor.firstfx.LoginSuccess", loginSuccessObserver)

        // Covers a policy that is already loaded when this manager is created.
        if (GenericPolicyRepository.isPolicyInitialized()) {
            addSoukMenuToDrawer()
        }

        addPhysicalSideItems()
    }

    private fun addAccountSideItem() {
        // Accounts only appear with two or more accounts; removing first means a repeated call
        // after another login does not leave a second copy.
        if (UserRepository.accounts.size > 1) {
            drawer.removeItems(accountSideItem)
            drawer.addItemAtPosition(8, accountSideItem)
            isAccountAdded = true
        }
    }

    private fun addPhysicalSideItems() {
        addAccountSideItem()
        // Shift the target positions up for every optional item missing from the drawer
        positionOffset = 0
        // Example: accounts present, deposit and souk absent gives an offset of -2, so transfer,
        // loan and cash land at 11, 12 and 13.
        if (!isAccountAdded) positionOffset--
        if (!isDepositAdded) positionOffset--
        if (!isSoukAdded) positionOffset--
        addTransferMenu()
        addLoanMenu()
        addCashMenu()
    }

    private fun addTransferMenu() {
        if (AppManager.instance.canTransferMoney || AppManager.instance.canTransferPosition) {
            // When only one kind of transfer is allowed the label is narrowed to it; with both
            // allowed the label is left as it is.
            if (AppManager.instance.canTransferMoney && !AppManager.instance.canTransferPosition)
                transferSideItem.nameRes = R.string.transfer_money
            if (!AppManager.instance.canTransferMoney && AppManager.instance.canTransferPosition)
                transferSideItem.nameRes = R.string.transfer_position
            drawer.removeItems(transferSideItem)
            drawer.addItemAtPosition(13 + positionOffset, transferSideItem)
        }
    }

    private fun addLoanMenu() {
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
        // isSoukAdded stops a repeated policy notification from inserting the entry twice; the
        // offset grows by one because the souk entry at position 6 pushes the later entries down a
        // slot.
        if (GenericPolicyRepository.mGenericPolicy.enableESouq && !isSoukAdded) {
            drawer.removeItems(esoukSideItem)
            drawer.addItemAtPosition(6, esoukSideItem)
            isSoukAdded = true
            positionOffset++
        }
    }

    fun removeAdditionalMenus() {
        // Removes from the highest slot down, so each removal leaves the lower slots still to be
        // removed where they were; the conditions mirror the ones used when adding, so entries
        // that were never added are not targeted.
        if (AppManager.instance.enableCashDelivery)
            drawer.removeItemByPosition(15 + positionOffset)
        if (AppManager.instance.creditLoanPercentage > 0)
            drawer.removeItemByPosition(14 + positionOffset)
        if (AppManager.instance.canTransferMoney || AppManager.instance.canTransferPosition)
            drawer.removeItemByPosition(13 + positionOffset)
    }

    fun removeSoukMenu() {
        if (isSoukAdded) {
            // The souk entry sits at fixed position 6; the offset drops by one since the later
            // entries move up a slot.
            drawer.removeItemByPosition(6)
            isSoukAdded = false
            positionOffset--
        }
    }

    /** Called when the drawer's screen is destroyed, so the bus no longer holds this manager. */
    fun removeObservers() {
        NotificationService.instance.removeObserver("com.lanredor.firstfx.GetGenericPolicy", getGenericPolicyObserver)
        NotificationService.instance.removeObserver("com.lanredor.firstfx.LoginSuccess", loginSuccessObserver)
    }
}
