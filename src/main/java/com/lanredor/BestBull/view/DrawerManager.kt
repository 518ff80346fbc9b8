/*
 * Manages the optional entries of a MaterialDrawer slider, showing each one based on server
 * settings, the user's accounts, AppManager flags and the generic policy. The constructor builds
 * every item, inserts deposit when the server has an online deposit URL, subscribes to two
 * notifications, and then adds souk and the remaining items. Items are placed at fixed positions,
 * and positionOffset corrects the later ones for any account, deposit or souk entries that are
 * absent. Each add first removes the same item, so repeated notifications do not create
 * duplicates.
 */
package com.lanredor.BestBull.view

import com.lanredor.BestBull.R
import com.lanredor.BestBull.data.AppManager
import com.lanredor.BestBull.data.repository.GenericPolicyRepository
import com.lanredor.BestBull.data.repository.ServersRepository
import com.lanredor.BestBull.data.repository.UserRepository
import com.lanredor.BestBull.utils.NotificationService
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
     * These flags record which of the earlier optional items are in the drawer, and positionOffset
     * is derived from them.
     */
    private var isDepositAdded: Boolean = false
    private var isAccountAdded: Boolean = false
    private var isSoukAdded: Boolean = false
    lateinit var depositSideItem: PrimaryDrawerItem
    lateinit var accountSideItem: PrimaryDrawerItem
    lateinit var cashSideItem: PrimaryDrawerItem
    lateinit var loanSideItem: PrimaryDrawerItem
    lateinit var transferSideItem: PrimaryDrawerItem
    lateinit var esoukSideItem: PrimaryDrawerItem
    /**
     * Holds zero or a negative number of slots: minus one for each of account, deposit and souk
     * that is absent. It goes up by one when souk is added and down by one when souk is removed.
     */
    private var positionOffset: Int = 0

    /**
     * When the generic policy arrives, souk is added if it is enabled and not already present.
     */
    private val getGenericPolicyObserver: Observer = Observer { obj, notification ->
        addSoukMenuToDrawer()
    }

    /**
     * After login the account list and AppManager flags may have changed, so account, transfer,
     * loan and cash are placed again.
     */
    private val loginSuccessObserver: Observer = Observer { obj, notification ->
        addPhysicalSideItems()
    }


    init {

        var titleId: Int
        // The deposit entry's title depends on whether the current server treats commission as
        // premium.
        if (ServersRepository.getCurrentServer().commissionAsPremium) {
            titleId = R.string.advance_fund
        } else {
            titleId = R.string.deposit_fund
        }
        depositSideItem = PrimaryDrawerItem().apply {
            nameRes = titleId
            iconRes = R.drawable.ic_deposit
            identifier = 10.toLong()
            selectedIconRes = R.drawable.ic_deposit_red
            isIconTinted = true
        }
        accountSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.accounts
            iconRes = R.drawable.ic_accounts
            identifier = 8.toLong()
            selectedIconRes = R.drawable.ic_accounts_red
            isIconTinted = true
        }
        depositSideItem = PrimaryDrawerItem().apply {
            nameRes = titleId
            iconRes = R.drawable.ic_deposit
            identifier = 10.toLong()
            selectedIconRes = R.drawable.ic_deposit_red
            isIconTinted = true
        }
        transferSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.transfer_m_p
            iconRes = R.drawable.ic_transfer
            identifier = 13.toLong()
            selectedIconRes = R.drawable.ic_transfer_red
            isIconTinted = true
        }
        cashSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.cash_request
            iconRes = R.drawable.ic_cash_req
            identifier = 15.toLong()
            selectedIconRes = R.drawable.ic_cash_req_red
            isIconTinted = true
        }
        loanSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.credit_loan
            iconRes = R.drawable.ic_loan
            identifier = 14.toLong()
            selectedIconRes = R.drawable.ic_loan_red
            isIconTinted = true
        }
        esoukSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.esouq
            iconRes = R.drawable.ic_souk
            identifier = 6.toLong()
            selectedIconRes = R.drawable.ic_souk_red
            isIconTinted = true
        }
        // Deposit is added only here, once, and only when the online deposit URL is non-empty.
        if (ServersRepository.getCurrentServer().onlineDepositURL.length > 0) {
            drawer.addItemAtPosition(10, depositSideItem)
            isDepositAdded = true
        }
        NotificationService.getInstance().addObserver("com.lanredor.BestBull.GetGenericPolicy", getGenericPolicyObserver)
        NotificationService.getInstance().addObserver("com.lanredor.BestBull.LoginSuccess", loginSuccessObserver)
        // The policy may already be loaded before this object subscribes, so it is checked
        // directly here.
        if (GenericPolicyRepository.isPolicyInitialized()) {
            addSoukMenuToDrawer()
        }
        // This must run after deposit and souk are handled, because their flags determine the
        // offset.
        addPhysicalSideItems()

    }

    private fun addAccountSideItem() {

        // The account entry appears only when the user has more than one account.
        if (UserRepository.getAccounts().size > 1) {
            drawer.removeItems(accountSideItem)
            drawer.addItemAtPosition(8, accountSideItem)
            isAccountAdded = true
        }
    }

    private fun addPhysicalSideItems() {
        addAccountSideItem()
        // Shift the positions down for each optional item missing from the drawer
        positionOffset = 0
        // Example: with account present but deposit and souk absent, the offset is -2, so
        // transfer, loan and cash go to 11, 12 and 13.
        if (!isAccountAdded) {
            positionOffset -= 1
        }
        if (!isDepositAdded) {
            positionOffset -= 1
        }
        if (!isSoukAdded) {
            positionOffset -= 1
        }
        addTransferMenu()
        addLoanMenu()
        addCashMenu()
    }

    private fun addTransferMenu() {
        // The generic transfer title is kept when both kinds of transfer are allowed. It switches
        // to the money-only or position-only title when exactly one is allowed.
        if (AppManager.getInstance().canTransferMoney || AppManager.getInstance().canTransferPosition) {
            if (AppManager.getInstance().canTransferMoney && !AppManager.getInstance().canTransferPosition) {
                transferSideItem.nameRes = R.string.transfer_money
            }
            if (!AppManager.getInstance().canTransferMoney && AppManager.getInstance().canTransferPosition) {
                transferSideItem.nameRes = R.string.transfer_position
            }
            // Removing first means a repeated login notification moves the item instead of adding
            // a second copy.
            drawer.removeItems(transferSideItem)
            drawer.addItemAtPosition(13 + positionOffset, transferSideItem)
        }
    }

    private fun addLoanMenu() {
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

    /**
     * isSoukAdded makes this idempotent, so the constructor and the policy notification can both
     * call it.
     */
    private fun addSoukMenuToDrawer() {
        if (GenericPolicyRepository.mGenericPolicy.enableESouq) {
            if (!isSoukAdded) {
                drawer.removeItems(esoukSideItem)
                drawer.addItemAtPosition(6, esoukSideItem)
                isSoukAdded = true
                // Souk sits at position 6, above the offset-based items, so inserting it pushes
                // them down one slot.
                positionOffset += 1
            }
        }
    }

    /**
     * Removes the last position first (cash, then loan, then transfer), so earlier removals do not
     * shift the indices still to be used. This assumes the AppManager flags still match the ones
     * used when the items were added.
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

    /**
     * After souk is removed from position 6, the offset is lowered so later position-based
     * removals still line up.
     */
    fun removeSoukMenu() {
        if (isSoukAdded) {
            drawer.removeItemByPosition(6)
            isSoukAdded = false
            positionOffset -= 1
        }
    }


}
