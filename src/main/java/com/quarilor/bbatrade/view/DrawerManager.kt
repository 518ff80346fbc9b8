/*
 * Builds and maintains the optional entries of a Material Drawer slider, inserting each one at a
 * fixed position only when server, user, app or policy settings enable it. The constructor creates
 * every item, adds the deposit, account and souk entries when their conditions already hold, and
 * then places the transfer, loan and cash entries. Three flags record which optional upper entries
 * are present, and addPhysicalSideItems turns them into a negative offset so the lower entries
 * land on consecutive slots. Two notification observers rerun the souk step and the lower-entry
 * step when the generic policy arrives or a login succeeds, and the remove methods take entries
 * out by the same positions.
 */
package com.quarilor.bbatrade.view

import com.lanredor.BestBull.R
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.iconRes
import com.mikepenz.materialdrawer.model.interfaces.nameRes
import com.mikepenz.materialdrawer.model.interfaces.selectedIconRes
import com.mikepenz.materialdrawer.util.addItemAtPosition
import com.mikepenz.materialdrawer.util.removeItemByPosition
import com.mikepenz.materialdrawer.util.removeItems
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import com.quarilor.bbatrade.data.AppManager
import com.quarilor.bbatrade.data.repository.GenericPolicyRepository
import com.quarilor.bbatrade.data.repository.ServersRepository
import com.quarilor.bbatrade.data.repository.UserRepository
import com.quarilor.bbatrade.utils.NotificationService
import java.util.Observer

class DrawerManager(val drawer: MaterialDrawerSliderView) {
    lateinit var depositSideItem: PrimaryDrawerItem
    lateinit var accountSideItem: PrimaryDrawerItem
    lateinit var esoukSideItem: PrimaryDrawerItem
    lateinit var loanSideItem: PrimaryDrawerItem
    lateinit var transferSideItem: PrimaryDrawerItem
    lateinit var cashSideItem: PrimaryDrawerItem

    private var isDepositAdded = false
    private var isAccountAdded = false
    private var isSoukAdded = false
    /**
     * Zero or negative: one is subtracted for each missing optional upper entry, and
     * removeAdditionalMenus reuses the value left by the last placement.
     */
    private var positionOffset = 0

    /**
     * Both observers ignore the observable and the argument and simply rerun an insertion step, so
     * that step can run more than once.
     */
    private val getGenericPolicyObserver = Observer { o, arg -> addSoukMenuToDrawer() }
    private val loginSuccessObserver = Observer { o, arg -> addPhysicalSideItems() }

    init {
        depositSideItem = PrimaryDrawerItem().apply {
            // The label depends on the current server's commissionAsPremium flag, and identifier
            // 10 is the same number as the slot the item is inserted at below.
            nameRes = if (ServersRepository.currentServer.commissionAsPremium) R.string.advance_fund else R.string.delete_my_user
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
            nameRes = if (ServersRepository.currentServer.commissionAsPremium) R.string.advance_fund else R.string.delete_my_user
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
            identifier = 6
            selectedIconRes = R.drawable.ic_souk_red
            isIconTinted = true
        }
        // The deposit entry is shown only when the current server has a non-empty online deposit
        // URL.
        if (ServersRepository.currentServer.onlineDepositURL.isNotEmpty()) {
            drawer.addItemAtPosition(10, depositSideItem)
            isDepositAdded = true
        }

        NotificationService.getInstance().addObserver("com.quarilor.bbatrade.GetGenericPolicy", getGenericPolicyObserver)
        NotificationService.getInstance().addObserver("com.quarilor.bbatrade.LoginSuccess", loginSuccessObserver)
        // Handles a policy that is already initialized when this manager is built, alongside the
        // notification path registered above.
        if (GenericPolicyRepository.isPolicyInitialized())
            addSoukMenuToDrawer()

        // Account insertion has to come before addPhysicalSideItems, because the offset reads
        // isAccountAdded.
        addAccountSideItem()
        addPhysicalSideItems()
    }

    private fun addAccountSideItem()
    {
        // The accounts entry appears only when the user has more than one account, and removing it
        // first keeps a repeated call from leaving two copies.
        if (UserRepository.accounts.size > 1)
        {
            drawer.removeItems(accountSideItem)
            drawer.addItemAtPosition(8, accountSideItem)
            isAccountAdded = true
        }
    }

    private fun addPhysicalSideItems() {
        // Shift the fixed positions up for each optional item that is not in the drawer
        positionOffset = 0
        // Example: with the deposit present but the account and souk absent, the offset is -2, so
        // transfer, loan and cash go to slots 11, 12 and 13 instead of 13, 14 and 15.
        if (!isAccountAdded) {
            positionOffset--
        }
        if (!isDepositAdded) {
            positionOffset--
        }
        if (!isSoukAdded) {
            positionOffset--
        }
        addTransferMenu()
        addLoanMenu()
        addCashMenu()
    }

    private fun addTransferMenu() {
        if (AppManager.getInstance().canTransferMoney || AppManager.getInstance().canTransferPosition) {
            // With only one of the two transfer rights, the label is narrowed to that right; with
            // both, the label set at construction stays.
            if (AppManager.getInstance().canTransferMoney && !AppManager.getInstance().canTransferPosition) {
                transferSideItem.nameRes = R.string.trade_sl;
            }
            if (!AppManager.getInstance().canTransferMoney && AppManager.getInstance().canTransferPosition) {
                transferSideItem.nameRes = R.string.trading_news;
            }
            // Removing before inserting lets this run again on login success without duplicating
            // the entry.
            drawer.removeItems(transferSideItem);
            drawer.addItemAtPosition(positionOffset + 13, transferSideItem);
        }
    }

    private fun addLoanMenu() {
        // The loan entry appears only for a positive credit loan percentage; zero or a negative
        // value hides it.
        if (AppManager.getInstance().creditLoanPercentage > 0) {
            drawer.removeItems(loanSideItem);
            drawer.addItemAtPosition(positionOffset + 14, loanSideItem);
        }
    }

    private fun addCashMenu() {
        if (AppManager.getInstance().enableCashDelivery) {
            drawer.removeItems(cashSideItem);
            drawer.addItemAtPosition(positionOffset + 15, cashSideItem);
        }
    }

    private fun addSoukMenuToDrawer() {
        // The isSoukAdded guard turns repeated policy notifications into no-ops once the entry is
        // placed, and removeSoukMenu clears the flag so a later notification can add it again.
        if (GenericPolicyRepository.mGenericPolicy.enableESouq && !isSoukAdded) {
            drawer.removeItems(esoukSideItem)
            drawer.addItemAtPosition(6, esoukSideItem)
            isSoukAdded = true
        }
    }

    /**
     * Removes from the highest slot down so that each removal does not shift the slots of the
     * entries still to be removed. The conditions are re-read from AppManager, so they must match
     * the ones in force when the entries were added.
     */
    fun removeAdditionalMenus() {
        if (AppManager.getInstance().enableCashDelivery) {
            drawer.removeItemByPosition(positionOffset + 15);
        }
        if (AppManager.getInstance().creditLoanPercentage > 0) {
            drawer.removeItemByPosition(positionOffset + 14);
        }
        if (AppManager.getInstance().canTransferMoney || AppManager.getInstance().canTransferPosition) {
            drawer.removeItemByPosition(positionOffset + 13);
        }
    }

    /**
     * Removes whatever sits at slot 6, relying on the souk entry having been inserted there.
     */
    fun removeSoukMenu() {
        if (isSoukAdded) {
            drawer.removeItemByPosition(6)
            isSoukAdded = false
        }
    }

}
