/*
 * Manages optional entries in a MaterialDrawer side menu, showing each one only when server
 * settings, app permissions, account count or the generic policy allow it. The constructor builds
 * every item, then inserts the deposit, souk and account entries, and then the transfer, loan and
 * cash entries. Each lower entry has a fixed nominal position, shifted by how many of the three
 * upper optional entries are absent. Two notification-bus events re-run the souk and lower-entry
 * insertion later. Both observers stay registered until removeObservers runs.
 */
package com.lanredor.venxtrader.view

import com.lanredor.BestBull.R
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.repository.GenericPolicyRepository
import com.lanredor.venxtrader.data.repository.ServersRepository
import com.lanredor.venxtrader.data.repository.UserRepository
import com.lanredor.venxtrader.utils.NotificationService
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

    /**
     * These flags record which upper optional entries are in the drawer, and addPhysicalSideItems
     * reads them to compute positionOffset.
     */
    private var isDepositAdded = false
    private var isSoukAdded = false
    private var isAccountAdded = false
    /**
     * For example, if souk is present but account and deposit are not, the offset is -2, so
     * transfer goes at 11, loan at 12 and cash at 13.
     */
    private var positionOffset = 0
    /**
     * The observers are kept in fields so that removeObservers can pass the same instances that
     * were registered.
     */
    private val getGenericPolicyObserver = Observer { _, _ ->
        addSoukMenuToDrawer()
    }
    private val loginSuccessObserver = Observer { _, _ ->
        addPhysicalSideItems()
    }
    /**
     * This label is chosen once, from the server that is current when the manager is built, and is
     * not re-read if the server changes later.
     */
    private val advanceFundString = if (ServersRepository.currentServer.commissionAsPremium) R.string.advance_fund else R.string.delete_my_user
    lateinit var esoukSideItem: PrimaryDrawerItem
    lateinit var loanSideItem: PrimaryDrawerItem
    lateinit var cashSideItem: PrimaryDrawerItem
    lateinit var transferSideItem: PrimaryDrawerItem
    lateinit var depositSideItem: PrimaryDrawerItem
    lateinit var accountSideItem: PrimaryDrawerItem

    init {
        // Each item's identifier equals its nominal drawer position: souk 6, account 8, deposit
        // 10, transfer 13, loan 14 and cash 15.
        depositSideItem = PrimaryDrawerItem().apply {
            nameRes = advanceFundString
            iconRes = R.drawable.ic_deposit
            identifier = 10
            selectedIconRes = R.drawable.ic_deposit_red
            isIconTinted = true
        }
        accountSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.accounts
            iconRes = R.drawable.ic_accounts
            identifier = 8
            selectedIconRes = R.drawable.ic_accounts_red
            isIconTinted = true
        }
        depositSideItem = PrimaryDrawerItem().apply {
            nameRes = advanceFundString
            iconRes = R.drawable.ic_deposit
            identifier = 10
            selectedIconRes = R.drawable.ic_deposit_red
            isIconTinted = true
        }
        transferSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.trade_sell_stop
            iconRes = R.drawable.ic_transfer
            identifier = 13
            selectedIconRes = R.drawable.ic_transfer_red
            isIconTinted = true
        }
        cashSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.cash_request
            iconRes = R.drawable.ic_cash_req
            identifier = 15
            selectedIconRes = R.drawable.ic_cash_req_red
            isIconTinted = true
        }
        loanSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.credit_amount_invalid
            iconRes = R.drawable.ic_loan
            identifier = 14
            selectedIconRes = R.drawable.ic_loan_red
            isIconTinted = true
        }
        esoukSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.error_trade_failed
            iconRes = R.drawable.ic_souk
            identifier = 6L
            selectedIconRes = R.drawable.ic_souk_red
            isIconTinted = true
        }
        // The deposit entry is shown only when the current server has a non-empty online deposit
        // URL.
        if (ServersRepository.currentServer.onlineDepositURL.isNotEmpty()) {
            drawer.addItemAtPosition(10, depositSideItem)
            isDepositAdded = true
        }

        val notificationService = NotificationService.getInstance()
        notificationService.addObserver("com.lanredor.venxtrader.GetGenericPolicy", getGenericPolicyObserver)
        notificationService.addObserver("com.lanredor.venxtrader.LoginSuccess", loginSuccessObserver)
        // If the policy loaded before the observer was registered, no notification will arrive, so
        // the souk entry is added here directly.
        if (GenericPolicyRepository.isPolicyInitialized()) addSoukMenuToDrawer()
        // The account entry must be added before the lower entries, because addPhysicalSideItems
        // reads isAccountAdded to compute the offset.
        addAccountSideItem()
        addPhysicalSideItems()
    }

    private fun addAccountSideItem() {
        // The account entry appears only when the user has more than one account. It is removed
        // first so that repeated calls do not add a second copy.
        if (UserRepository.getAccounts().size > 1) {
            drawer.removeItems(accountSideItem)
            drawer.addItemAtPosition(8, accountSideItem)
            isAccountAdded = true

        }
    }

    private fun addPhysicalSideItems() {
        // Shift the target positions up for every optional item missing above them
        positionOffset = 0
        if (!isAccountAdded) positionOffset--
        if (!isDepositAdded) positionOffset--
        if (!isSoukAdded) positionOffset--
        addTransferMenu()
        // The entries are inserted in ascending position order, so each insert lands below the one
        // placed before it.
        addLoanMenu()
        addCashMenu()
    }

    private fun addTransferMenu() {
        // If only money transfer is allowed, the entry uses the trade_sl label, and if only
        // position transfer is allowed, it uses trading_news. If both are allowed, it keeps the
        // label set in init.
        if (AppManager.getInstance().canTransferMoney || AppManager.getInstance().canTransferPosition) {
            if (AppManager.getInstance().canTransferMoney && !AppManager.getInstance().canTransferPosition) {
                transferSideItem.nameRes = R.string.trade_sl
            }
            if (!AppManager.getInstance().canTransferMoney && AppManager.getInstance().canTransferPosition) {
                transferSideItem.nameRes = R.string.trading_news
            }
            drawer.removeItems(transferSideItem)
            drawer.addItemAtPosition(13 + positionOffset, transferSideItem)
        }
    }

    private fun addLoanMenu() {
        // A loan percentage of zero or below leaves the loan entry out.
        if (AppManager.getInstance().creditLoanPercentage > 0) {
            drawer.removeItems(loanSideItem)
            drawer.addItemAtPosition(14 + positionOffset, loanSideItem)
        }
    }

    private fun addCashMenu() {
        if (AppManager.getInstance().enableCashDelivery) {
            drawer.removeItems(cashSideItem)
            drawer.addItemAtPosition(15 + positionOffset, cashSideItem)
        }
    }

    private fun addSoukMenuToDrawer() {
        // The isSoukAdded check stops a repeated policy notification from inserting the entry
        // twice. Position 6 does not depend on the offset.
        if (GenericPolicyRepository.mGenericPolicy.enableESouq && !isSoukAdded) {
            drawer.removeItems(esoukSideItem)
            drawer.addItemAtPosition(6, esoukSideItem)
            isSoukAdded =true
        }
    }

    /**
     * Entries are removed by position, using the same conditions and offset as when they were
     * added. Removal goes from the highest position down, so earlier removals do not shift the
     * indexes of later ones.
     */
    fun removeAdditionalMenus() {
        if (AppManager.getInstance().enableCashDelivery) {
            drawer.removeItemByPosition(15 + positionOffset)
        }
        if (AppManager.getInstance().creditLoanPercentage > 0) {
            drawer.removeItemByPosition(14 + positionOffset)
        }
        if (AppManager.getInstance().canTransferMoney || AppManager.getInstance().canTransferPosition) {
            drawer.removeItemByPosition(13 + positionOffset)
        }
    }
    fun removeSoukMenu() {
        // Clearing the flag lets a later policy notification add the souk entry again.
        if (isSoukAdded) {
            drawer.removeItemByPosition(6)
            isSoukAdded = false
        }
    }

    /** Called when the drawer's screen is destroyed, so the bus no longer holds this manager. */
    fun removeObservers() {
        val notificationService = NotificationService.getInstance()
        notificationService.removeObserver("com.lanredor.venxtrader.GetGenericPolicy", getGenericPolicyObserver)
        notificationService.removeObserver("com.lanredor.venxtrader.LoginSuccess", loginSuccessObserver)
    }
}
