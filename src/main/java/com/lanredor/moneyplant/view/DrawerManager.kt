/*
 * Builds the side-drawer entries for optional features and inserts or removes them in a
 * MaterialDrawerSliderView depending on server, user and policy settings. The constructor creates
 * every item, inserts those already allowed, and subscribes to the generic-policy and
 * login-success notifications so the souk, transfer, loan and cash entries can be added later.
 * Each item's identifier equals its base position. The transfer, loan and cash positions are
 * shifted by positionOffset, which drops by one for each missing account, deposit or souk entry
 * and rises when the souk entry is added. The add and removal methods share that offset and the
 * three flags, so they stay consistent only if items change through these methods.
 */
package com.lanredor.moneyplant.view

import com.lanredor.BestBull.R
import com.lanredor.moneyplant.data.AppManager
import com.lanredor.moneyplant.data.repository.GenericPolicyRepository
import com.lanredor.moneyplant.data.repository.ServersRepository
import com.lanredor.moneyplant.data.repository.UserRepository
import com.lanredor.moneyplant.utils.NotificationService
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

    lateinit var esoukSideItem: PrimaryDrawerItem

    /**
     * These flags record which optional items sit above the transfer position.
     * addPhysicalSideItems reads them to build the offset, and only the souk flag is ever cleared
     * afterwards.
     */
    private var isDepositAdded = false
    private var isAccountAdded = false
    private var isSoukAdded = false

    lateinit var accountSideItem: PrimaryDrawerItem

    lateinit var depositSideItem: PrimaryDrawerItem

    lateinit var transferSideItem: PrimaryDrawerItem

    lateinit var loanSideItem: PrimaryDrawerItem

    lateinit var cashSideItem: PrimaryDrawerItem

    /**
     * Added to the base positions 13, 14 and 15. For example, with accounts and souk missing but
     * deposit present it is -2, so transfer goes to 11, loan to 12 and cash to 13.
     */
    private var positionOffset = 0

    /**
     * Both notification handlers ignore the Observable and its argument and simply rerun the
     * matching insert step.
     */
    private val getGenericPolicyObserver = Observer { _, _ -> addSoukMenuToDrawer() }

    private val loginSuccessObserver = Observer { _, _ -> addPhysicalSideItems() }

    init {
        // The deposit label depends on whether the current server treats commission as a premium.
        val depositText = if (ServersRepository.currentServer.commissionAsPremium)
            R.string.advance_fund
        else
            R.string.delete_my_user

        depositSideItem = PrimaryDrawerItem().apply {
            nameRes = depositText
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
            nameRes = depositText
            iconRes = R.drawable.ic_deposit
            identifier = 10L
            selectedIconRes = R.drawable.ic_deposit_red
            isIconTinted = true
        }

        transferSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.trade_sell_stop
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
            nameRes = R.string.credit_amount_invalid
            iconRes = R.drawable.ic_loan
            identifier = 14L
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

        // The deposit entry is inserted only when the server has an online deposit URL, and this
        // check runs only here in init.
        if(ServersRepository.currentServer.onlineDepositURL.isNotEmpty()) {
            drawer.addItemAtPosition( 10, depositSideItem)
            isDepositAdded = true
        }
        NotificationService.instance.addObserver("com.lanredor.moneyplant.GetGenericPolicy", getGenericPolicyObserver)
        NotificationService.instance.addObserver("com.lanredor.moneyplant.LoginSuccess", loginSuccessObserver)

        // If the policy was loaded before this object existed, no notification will arrive for it,
        // so the souk entry is added directly.
        if( GenericPolicyRepository.isPolicyInitialized()) {
            addSoukMenuToDrawer()
        }
        // The account step must run before addPhysicalSideItems because the offset is computed
        // from the flag it sets.
        addAccountSideItem()
        addPhysicalSideItems()
    }

    private fun addAccountSideItem() {
        // Shown only when the user has more than one account. Removing the item first keeps a
        // repeated call from leaving two copies.
        if (UserRepository.getAccounts().size > 1) {
            drawer.removeItems( accountSideItem)
            drawer.addItemAtPosition(8, accountSideItem)
            isAccountAdded = true
        }
    }

    /**
     * Runs from init and again on every login-success notification. Each entry is removed before
     * being re-inserted, so reruns do not duplicate it.
     */
    private fun addPhysicalSideItems() {
        // Shift positions up by one for every optional item missing from the drawer
        positionOffset = 0
        if (!isAccountAdded)
            positionOffset--
        if (!isDepositAdded)
            positionOffset--
        if (!isSoukAdded)
            positionOffset--

        addTransferMenu()
        addLoanMenu()
        addCashMenu()
    }


    private fun addTransferMenu() {
        if (AppManager.instance.canTransferMoney || AppManager.instance.canTransferPosition) {
            // The label changes only when exactly one transfer kind is allowed. When both are
            // allowed, the name set in init is kept.
            if ((AppManager.instance.canTransferMoney && !AppManager.instance.canTransferPosition))
                transferSideItem.nameRes = R.string.trade_sl
            if ((!AppManager.instance.canTransferMoney && AppManager.instance.canTransferPosition))
                transferSideItem.nameRes = R.string.trading_news
            drawer.removeItems( transferSideItem)
            drawer.addItemAtPosition( positionOffset + 13, transferSideItem)
        }
    }

    private fun addLoanMenu() {
        // A percentage of zero or below hides the loan entry.
        if ( AppManager.instance.creditLoanPercentage> 0) {
            drawer.removeItems( loanSideItem)
            drawer.addItemAtPosition( positionOffset + 14, loanSideItem)
        }
    }

    private fun addCashMenu() {
        if ( AppManager.instance.enableCashDelivery) {
            drawer.removeItems(  cashSideItem)
            drawer.addItemAtPosition( positionOffset + 15, cashSideItem)
        }
    }

    private fun addSoukMenuToDrawer() {
        // Because of the flag check, repeated policy notifications insert the entry only once.
        if(GenericPolicyRepository.mGenericPolicy.enableESouq && !isSoukAdded) {
            drawer.removeItems( esoukSideItem)
            drawer.addItemAtPosition( 6, esoukSideItem)
            isSoukAdded = true
            // Inserting at 6 pushes any transfer, loan or cash entries already placed below it
            // down by one, so the offset follows them.
            positionOffset++
        }
    }

    /**
     * Removes from the highest position to the lowest so each removal leaves the lower targets in
     * place. Uses the offset kept by addPhysicalSideItems and by the souk item's add and remove.
     */
    fun removeAdditionalMenus() {
        if ( AppManager.instance.enableCashDelivery) {
            drawer.removeItemByPosition( positionOffset + 15)
        }
        if ( AppManager.instance.creditLoanPercentage> 0) {
            drawer.removeItemByPosition( positionOffset + 14)
        }
        if ( AppManager.instance.canTransferMoney || AppManager.instance.canTransferPosition) {
            drawer.removeItemByPosition( positionOffset + 13)
        }
    }

    fun removeSoukMenu() {
        if(isSoukAdded) {
            // Removal is by position, so this relies on the souk entry still being at 6.
            // Decrementing the offset keeps removeAdditionalMenus aimed at the shifted entries.
            drawer.removeItemByPosition(6)
            isSoukAdded = false
            positionOffset--
        }
    }
}
