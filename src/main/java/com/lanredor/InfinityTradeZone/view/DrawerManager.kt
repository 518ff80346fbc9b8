/*
 * Keeps a set of optional entries in a material drawer slider at fixed slots, shifted by whichever
 * earlier optional entries are present. The init block builds every item, inserts the deposit
 * entry when the server has an online deposit URL, subscribes to the policy and login
 * notifications, then places the souk and feature-gated entries straight away. Later notifications
 * rerun the matching placement, and each insert first removes the same item so that a repeat does
 * not duplicate it. Transfer, loan and cash slots all depend on positionOffset, which must be
 * recomputed before they are inserted or removed.
 */
package com.lanredor.InfinityTradeZone.view

import com.lanredor.BestBull.R
import com.lanredor.InfinityTradeZone.data.AppManager
import com.lanredor.InfinityTradeZone.data.repository.GenericPolicyRepository
import com.lanredor.InfinityTradeZone.data.repository.ServersRepository
import com.lanredor.InfinityTradeZone.data.repository.UserRepository
import com.lanredor.InfinityTradeZone.utils.NotificationService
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
     * Added to the base slots 13, 14 and 15; it goes down by one for each absent account, deposit
     * or souk entry.
     */
    private var positionOffset = 0

    lateinit var depositSideItem:PrimaryDrawerItem
    lateinit var transferSideItem:PrimaryDrawerItem
    lateinit var loanSideItem:PrimaryDrawerItem
    lateinit var cashSideItem:PrimaryDrawerItem
    lateinit var esoukSideItem: PrimaryDrawerItem
    lateinit var accountSideItem: PrimaryDrawerItem

    private var isSoukAdded:Boolean=false
    private var isAccountAdded:Boolean = false
    private var isDepositAdded:Boolean = false

    /**
     * On each login notification, places the account, transfer, loan and cash entries again; the
     * Observable and its argument are ignored.
     */
    private val loginSuccessObserver = Observer { _, _ ->
        addPhysicalSideItems()
    }

    private val getGenericPolicyObserver = Observer { _, _ ->
        addSoukMenuToDrawer()
    }

    /**
     * Removes from the highest slot down, so taking out cash at offset+15 does not shift the loan
     * and transfer slots below it. The same flags as the add methods decide which slots are
     * occupied, so the offset must match the one used when they were added.
     */
    fun removeAdditionalMenus(){
        if (AppManager.instance.enableCashDelivery)
            drawer.removeItemByPosition(positionOffset + 15)
        if (AppManager.instance.creditLoanPercentage>0)
            drawer.removeItemByPosition(positionOffset + 14)
        if (AppManager.instance.canTransferMoney || AppManager.instance.canTransferPosition)
            drawer.removeItemByPosition(positionOffset + 13)
    }

    private fun addAccountSideItem() {
        // Shown only when the user has two or more accounts; removing it first keeps a second
        // login from inserting it twice.
        if (UserRepository.accounts.size > 1) {
            drawer.removeItems(accountSideItem)
            drawer.addItemAtPosition(8, accountSideItem)
            isAccountAdded = true
        }
    }

    fun removeSoukMenu(){
        // The souk entry at slot 6 sits ahead of the transfer, loan and cash slots, so removing it
        // moves them up by one and the offset follows.
        if (isSoukAdded) {
            drawer.removeItemByPosition(6)
            isSoukAdded=false
            --positionOffset
        }
    }

    /** Called when the drawer's screen is destroyed, so the bus no longer holds this manager. */
    fun removeObservers() {
        NotificationService.instance.removeObserver("com.lanredor.InfinityTradeZone.GetGenericPolicy", getGenericPolicyObserver)
        NotificationService.instance.removeObserver("com.lanredor.InfinityTradeZone.LoginSuccess", loginSuccessObserver)
    }

    // Items placed before the optional menus shift their positions when absent.
    private fun addPhysicalSideItems(){
        addAccountSideItem()
        // Recomputed from zero rather than adjusted. With accounts and souk missing but deposit
        // present, it comes to -2, so transfer goes to 11, loan to 12 and cash to 13.
        positionOffset = 0
        if (!isAccountAdded)
            --positionOffset
        if (!isDepositAdded)
            --positionOffset
        if (!isSoukAdded)
            --positionOffset

        // These go into ascending slots, so each insert lands after the one before it.
        addTransferMenu()
        addLoanMenu()
        addCashMenu()
    }

    private fun addTransferMenu() {
        if (AppManager.instance.canTransferMoney || AppManager.instance.canTransferPosition) {
            // With both permissions, the combined title set in init stays; with only one
            // permission, its specific title is used.
            if (AppManager.instance.canTransferMoney && !AppManager.instance.canTransferPosition) {

                transferSideItem.nameRes = R.string.transfer_money
            }
            if (!AppManager.instance.canTransferMoney && AppManager.instance.canTransferPosition) {
                transferSideItem.nameRes = R.string.transfer_position
            }
            drawer.removeItems(transferSideItem)
            drawer.addItemAtPosition(positionOffset + 13, transferSideItem)

        }
    }

    private fun addLoanMenu(){
        if (AppManager.instance.creditLoanPercentage > 0) {
            drawer.removeItems(loanSideItem)
            drawer.addItemAtPosition(positionOffset + 14, loanSideItem)
        }
    }

    private fun addCashMenu() {
        if (AppManager.instance.enableCashDelivery) {
            drawer.removeItems(cashSideItem)
            drawer.addItemAtPosition(positionOffset + 15, cashSideItem)
        }
    }

    private fun addSoukMenuToDrawer() {
        // Only the policy flag enables it; the isSoukAdded guard keeps repeated policy
        // notifications from inserting it twice or raising the offset twice.
        if (GenericPolicyRepository.mGenericPolicy.enableESouq) {

            if (!isSoukAdded) {
                drawer.removeItems(esoukSideItem)
                drawer.addItemAtPosition(6, esoukSideItem)
                isSoukAdded=true
                ++positionOffset
            }
        }
    }

    init {
        // Servers that treat commission as premium label the deposit entry as an advance fund.
        val nameResId =
            if (ServersRepository.currentServer.commissionAsPremium) R.string.advance_fund
            else R.string.deposit_fund

        depositSideItem = PrimaryDrawerItem().apply {
            nameRes = nameResId
            iconRes = R.drawable.ic_deposit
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
            nameRes = nameResId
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

        // The deposit entry is placed only here, so isDepositAdded reflects the server as it was
        // at construction.
        if (ServersRepository.currentServer.onlineDepositURL.isNotEmpty()) {
            drawer.addItemAtPosition(10, depositSideItem)
            isDepositAdded = true
        }

        NotificationService.instance.addObserver("com.lanredor.InfinityTradeZone.GetGenericPolicy",getGenericPolicyObserver)

        NotificationService.instance.addObserver("com.lanredor.InfinityTradeZone.LoginSuccess",loginSuccessObserver)

        // The policy may already be loaded, with its notification already past, so the souk is
        // placed directly.
        if (GenericPolicyRepository.isPolicyInitialized) {
            addSoukMenuToDrawer()
        }
        // Runs after the souk step so that the offset counts a souk added just above.
        addPhysicalSideItems()


    }
}
