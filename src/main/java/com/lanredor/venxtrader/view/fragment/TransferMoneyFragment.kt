/*
 * Sends either money or part of an open net position from the logged-in account to another account
 * login. AppManager permissions decide which of the two tabs exist, and setupView wires tab
 * switching and the submit listener, then fills the sender label and position picker through
 * setupSpinners. On submit, onClick checks the receiver, amount, own-account and password fields,
 * then either builds one TransferMoneyForm or splits the quantity across the net deal's trades via
 * transferPositionForms, and hands the result to TradesRepository. A notification observer added
 * in onActivityCreated and removed in onDestroyView rebuilds the picker data whenever open
 * positions are reported.
 */
package com.lanredor.venxtrader.view.fragment

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.global.ActionType
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.data.model.NetDeal
import com.lanredor.venxtrader.data.model.Symbol
import com.lanredor.venxtrader.data.model.User
import com.lanredor.venxtrader.data.repository.FSRepository
import com.lanredor.venxtrader.data.repository.ServersRepository
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.data.repository.UserRepository
import com.lanredor.venxtrader.databinding.TransferMoneyFragmentBinding
import com.lanredor.venxtrader.utils.NotificationService
import com.lanredor.venxtrader.view.DoTradeActivity
import com.lanredor.venxtrader.view.viewmodel.TransferMoneyViewModel
import com.google.android.material.tabs.TabLayout

import gun0912.tedkeyboardobserver.TedKeyboardObserver

import java.math.BigDecimal
import java.util.Observer
import java.util.Locale

/**
 * Serves as its own click listener for the submit button. The lookup fields below are replaced,
 * not merged, each time setupSpinners runs.
 */
class TransferMoneyFragment : BaseFragment(), View.OnClickListener {
    private lateinit var binding: TransferMoneyFragmentBinding
    /**
     * Maps each account's display string to its numeric id; rebuilt by setupSpinners.
     */
    var mUsersHash: HashMap<String, Long> = HashMap()
    /**
     * Maps each open position's detail string to its ticket id.
     */
    var mPositionsHash: Map<String, Long> = HashMap()
    /**
     * Maps a net deal's detail string to the deal itself. onClick looks deals up by the string
     * selected in the picker, so two deals with the same detail string resolve to whichever came
     * later in the list.
     */
    var mNetDealsHash: Map<String, NetDeal> = HashMap()
    /**
     * Same order as the picker items, so the picker's selectedIndex indexes straight into this
     * list.
     */
    var mNetDealStrings: ArrayList<String> = ArrayList()

    private var userNames: ArrayList<String> = ArrayList()
    private var positions: ArrayList<String> = ArrayList()

    private lateinit var viewModel: TransferMoneyViewModel

    private lateinit var currentUser: User

    companion object {
        fun newInstance(): TransferMoneyFragment = TransferMoneyFragment()
    }

    /**
     * Returns a new array holding every element of first followed by every element of second.
     */
    fun <T> join(first: Array<T>, second: Array<T>): Array<T> {
        return first + second
    }

    /**
     * The title starts as one string and is swapped only when exactly one transfer kind is
     * allowed. When both or neither are allowed the first string stays. The toolbar is set before
     * the binding is inflated, since it does not belong to this layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var title = activity?.getString(R.string.trade_sell_stop)
        if (AppManager.getInstance().canTransferMoney && !AppManager.getInstance().canTransferPosition) {
            title = activity?.getString(R.string.trade_sl)
        }
        if (!AppManager.getInstance().canTransferMoney && AppManager.getInstance().canTransferPosition) {
            title = activity?.getString(R.string.trading_news)
        }

        toolBar()?.text = title
        binding = TransferMoneyFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment, so it survives configuration changes only as
        // long as the fragment does.
        viewModel = ViewModelProvider(this).get(TransferMoneyViewModel::class.java)

        setupView()
        // The key must match the one in onDestroyView exactly, or the observer stays registered
        // after the view is gone.
        NotificationService.getInstance().addObserver("com.lanredor.venxtrader.GetOpenPositions", getOpenPositionsObserver)

        activity?.let {
            TedKeyboardObserver(it).listen { isShow ->
                if (isShow) {
                    // Converts 220 dp to pixels, rounded by adding 0.5 before truncation. For
                    // example, a density of 2.0 gives 440.5, which becomes 440 px of bottom
                    // padding, lifting llTransfer above the keyboard.
                    val logicalDensity = Resources.getSystem().displayMetrics.density
                    val pixel = (220 * logicalDensity + 0.5f)
                    binding.llTransfer.setPadding(0, 0, 0, pixel.toInt())
                } else {
                    // When the keyboard hides, the padding drops back to 10 raw pixels, not 10 dp.
                    binding.llTransfer.setPadding(0, 0, 0, 10)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides the soft keyboard for the receiver field each time the fragment returns to the
        // foreground.
        hideKeyboardFrom(ATraderApp.appContext, binding.etReceiver)
    }

    override fun onDestroyView() {
        // Removed before super so that setupSpinners is no longer triggered for this fragment once
        // its view is torn down.
        NotificationService.getInstance().removeObserver("com.lanredor.venxtrader.GetOpenPositions", getOpenPositionsObserver)
        super.onDestroyView()
    }

    /**
     * Tab 1 is removed before tab 0 on purpose. If tab 0 went first, the position tab would shift
     * to index 0 and getTabAt(1) would miss it. With neither permission, both tabs are removed.
     */
    private fun setupView() {
        val canTransferPosition = AppManager.getInstance().canTransferPosition
        if (!canTransferPosition) {
            val tab = binding.tabTransferOption.getTabAt(1)
            tab?.let {
                binding.tabTransferOption.removeTab(it)
            }
        } else {
            binding.clPosition.visibility = View.VISIBLE
            binding.rgMoneyType.visibility = View.GONE
        }
        // Both branches set both views, so the form first shown is the money form when money
        // transfer is allowed and the position form otherwise.
        if (!AppManager.getInstance().canTransferMoney) {
            val tab = binding.tabTransferOption.getTabAt(0)
            tab?.let {
                binding.tabTransferOption.removeTab(it)
            }
            binding.rgMoneyType.visibility = View.GONE
            binding.clPosition.visibility = View.VISIBLE
        } else {
            binding.clPosition.visibility = View.GONE
            binding.rgMoneyType.visibility = View.VISIBLE
        }

        // Position 0 is treated as the money tab, and any other position as the position tab. The
        // type radio group is hidden for physical users and credit-only servers, because
        // getTransferType ignores it in those cases.
        binding.tabTransferOption.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.position == 0) {
                    binding.clPosition.visibility = View.GONE
                    binding.rgMoneyType.visibility = View.VISIBLE
                    binding.tvAmount.text = ATraderApp.appContext.getString(R.string.total_values_colon)
                    if (AppManager.getInstance().currentUser().isPhysical || ServersRepository.getCurrentServer().creditTransferOnly) {
                        binding.rgMoneyType.visibility = View.GONE
                    }
                } else {
                    binding.clPosition.visibility = View.VISIBLE
                    binding.rgMoneyType.visibility = View.GONE
                    // Physical users on the position tab get a different label for the amount
                    // field.
                    if (AppManager.getInstance().currentUser().isPhysical) {
                        binding.tvAmount.text = ATraderApp.appContext.getString(R.string.prompt_info_description)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

        // Applies the same visibility rules as the tab listener to the starting state, since the
        // listener only reacts to later selection changes.
        if (AppManager.getInstance().currentUser().isPhysical || isPosiitonTab()) {
            binding.rgMoneyType.visibility = View.GONE
        } else {
            binding.rgMoneyType.visibility = View.VISIBLE
        }

        if (AppManager.getInstance().currentUser().isPhysical && isPosiitonTab()) {
            binding.tvAmount.text = ATraderApp.appContext.getString(R.string.prompt_info_description)
        }

        // Physical users already have the group hidden by the check above, so this only adds the
        // credit-only case for everyone else.
        if (ServersRepository.getCurrentServer().creditTransferOnly && !AppManager.getInstance().currentUser().isPhysical) {
            binding.rgMoneyType.visibility = View.GONE
        }

        binding.bSubmit.setOnClickListener(this)

        // Fields are cleared before the picker is filled, so a re-run of setupView starts from
        // empty amount and comment text.
        clearFields()
        setupSpinners()
    }

    fun clearFields() {
        binding.etAmount.setText("")
        binding.etComment.setText("")
    }

    /**
     * Splits the requested quantity greedily across the deal's source trades in ascending ticketID
     * order. For example, amount 5 with trades holding 3 (ticket 10) and 4 (ticket 12) yields 3 on
     * ticket 10 and 2 on ticket 12. Trades without a symbol are skipped. The loop stops when
     * nothing remains or the trades run out, so any excess beyond their total gets no form.
     * onClick caps the amount at the deal's amount before calling this.
     */
    private fun transferPositionForms(netDeal: NetDeal, amount: Double): ArrayList<DataModel.TransferPositionForm> {
        val result = ArrayList<DataModel.TransferPositionForm>()

        // Sorts the deal's own list in place, so the shared NetDeal keeps this order afterwards.
        if (netDeal.sourcePositions.size > 1) netDeal.sourcePositions.sortBy { it.ticketID }
        var remainingAmount = BigDecimal.valueOf(amount)
        var index = 0
        // toLong throws on non-numeric text. onClick checks the receiver with toLongOrNull before
        // calling this.
        val toLogin = binding.etReceiver.text.toString().toLong()
        val toPassword = binding.etPassword.text.toString()
        // compareTo returning 1 means remainingAmount is strictly greater than zero.
        while (remainingAmount.compareTo(BigDecimal.ZERO) == 1 && index < netDeal.sourcePositions.size) {
            val trade = netDeal.sourcePositions[index]
            val symbol: Symbol? = trade.symbol
            if (symbol == null) {
                index++
                continue
            }
            // Takes the smaller of the remaining request and the trade's remaining amount.
            // BigDecimal.valueOf goes through the double's shortest decimal string, so for example
            // 0.1 stays 0.1 and the later subtraction works in exact decimals.
            val myAmount: BigDecimal = if (remainingAmount > BigDecimal.valueOf(trade.getRemainingAmount().toDouble())) BigDecimal.valueOf(trade.getRemainingAmount().toDouble()) else remainingAmount
            when (trade.posType) {
                1 -> symbol.bidShown
                2 -> symbol.askShown
            }

            val transferPositionForm = DataModel.TransferPositionForm(
                    toLogin,
                    toPassword,
                    trade.ticketID.toLong(),
                    myAmount.toDouble(),
                    "Transfer Position")

            // A trade whose share comes out as zero produces no form, but the index still advances
            // past it.
            if (myAmount.compareTo(BigDecimal.ZERO) == 1) result.add(transferPositionForm)

            remainingAmount = remainingAmount.subtract(myAmount)
            index++
        }
        return result
    }

    /**
     * Rebuilds every lookup list from the repositories. It runs from setupView and again from the
     * open-positions observer.
     */
    private fun setupSpinners() {
        // associateBy returns a LinkedHashMap, which is a HashMap subclass, so the cast succeeds.
        // Duplicate account strings keep the last id.
        UserRepository.getAccounts().also { accounts ->
            mUsersHash = accounts.associateBy({ it.accountString() }, { it.id.toLong() }) as HashMap<String, Long>
        }

        TradesRepository.mPositions.also { positions ->
            mPositionsHash = positions.associateBy({ it.positionDetail() }, { it.ticketID }) as MutableMap<String, Long>
        }

        UserRepository.getAccounts().also { accounts ->
            userNames = accounts.map { it.accountString() }.toCollection(ArrayList())
        }
        TradesRepository.mPositions.also { positions ->
            this.positions = positions.map { it.positionDetail() }.toCollection(ArrayList())
        }

        // Picks the last account whose id equals the logged-in id. If there is none, an empty User
        // is used, and that user's id is what onClick sends as the sender.
        currentUser = UserRepository.getAccounts().lastOrNull { it.id == AppManager.getInstance().loggedInUserId } ?: User()
        binding.tvSender.text = currentUser.accountString()

        // Buy deals come before sell deals, and this order fixes the picker indices used in
        // onClick.
        AppManager.getInstance().getBuyNetDeals().also {
            val netDeals: List<NetDeal> = it + AppManager.getInstance().getSellNetDeals()
            mNetDealsHash = netDeals.associateBy({ it.netDealDetail() }, { it }) as HashMap<String, NetDeal>

            mNetDealStrings = netDeals
                    .map { it.netDealDetail() }
                    .toCollection(ArrayList())

            binding.spPosition.setItems(mNetDealStrings)
        }
    }

    /**
     * Physical users always get type 1, and servers that only allow credit transfers type 2.
     * Otherwise type 2 only when rBuyStop is checked, and type 1 for any other state, including no
     * selection.
     */
    private fun getTransferType(): Int {
        val isPhysical = AppManager.getInstance().currentUser().isPhysical
        if (isPhysical) return 1
        if (ServersRepository.getCurrentServer().creditTransferOnly) return 2

        var id = 1
        when (binding.rgMoneyType.checkedRadioButtonId) {
            R.id.quotesGroup -> {
                id = 1
            }
            R.id.rBuyStop -> {
                id = 2
            }
        }
        return id
    }

    /**
     * The button is disabled first to block repeated submits. Every early return and both
     * callbacks turn it back on. The checks run in order: numeric receiver, non-zero amount
     * (unparsable text counts as zero), receiver not the sender, then a non-empty password.
     */
    override fun onClick(v: View?) {
        v?.isEnabled = false

        val activity = ATraderApp.mainActivity
        val amount = binding.etAmount.text.toString()
        val id = currentUser.id.toLong()

        val receivers = binding.etReceiver.text
        if (receivers.toString().toLongOrNull() == null) {
            v?.isEnabled = true
            activity.showErrorDialog(getString(R.string.failed_connect_server))
            return
        }
        val receiver = binding.etReceiver.text.toString().toLong()
        val password = binding.etPassword.text.toString()
        if ((amount.toDoubleOrNull() ?: 0.0) == 0.0) {
            v?.isEnabled = true
            activity.showErrorDialog(getString(R.string.disconnect_alert))
            return
        }
        if (id == receiver) {
            v?.isEnabled = true
            activity.showErrorDialog(getString(R.string.transfer_money))
            return
        }
        if (password.isEmpty()) {
            v?.isEnabled = true
            activity.showErrorDialog(getString(R.string.fastadapter_lib_version))
            return
        }

        // The transfer request is built only when the click came from bSubmit.
        if (v?.id == R.id.bSubmit) {
            // Money tab path: one form carries the receiver, sender, password, transfer type,
            // amount and comment.
            if (!isPosiitonTab()) {
                val transferMoneyForm: DataModel.TransferMoneyForm = DataModel.TransferMoneyForm(
                        receiver, id, password,
                        getTransferType(), amount.toDouble(),
                        binding.etComment.text.toString())
                activity.showProgressHUD()
                TradesRepository.transferMoney(transferMoneyForm, object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        activity.hideProgressHUD()
                        v?.isEnabled = true
                        // Any non-empty server reply is shown first. Success is recognised only by
                        // a case-insensitive "done successfully" substring in that reply.
                        if (message.isNotEmpty()) showResponseAlert(message)
                        if (message.contains("done successfully", true)) {
                            var sTranAmount = AppManager.getInstance().formatMoney(amount.toDouble())
                            // Free funds are balance plus credit minus used margin. They are
                            // formatted in the US locale with grouping, two decimals and width 12,
                            // so for example 1234.5 becomes "    1,234.50". Formatting a
                            // BigDecimal rounds half-up at the second decimal.
                            val dCreditUsed = FSRepository.mFs.balance + FSRepository.mFs.credit - FSRepository.mFs.usedMargin
                            var sCreditUsed = String.format(Locale.US, "%,12.2f", BigDecimal(dCreditUsed))
                            val user = AppManager.getInstance().currentUser()
                            if (user.getCurrencySign().isNotEmpty()) {
                                sCreditUsed = "$sCreditUsed(${user.getCurrencySign()})"
                                sTranAmount = "$sTranAmount(${user.getCurrencySign()})"
                            }
                            val tradePopupMsgFormat = ATraderApp.appContext.getString(R.string.trade_tp)
                            // The resource format string receives the amount, the receiver login
                            // and the free funds, in that order.
                            val alertMsg = java.lang.String.format(tradePopupMsgFormat, sTranAmount, receiver.toString(), sCreditUsed)
                            // Falls back to the main activity when this fragment is no longer
                            // attached.
                            AlertDialog.Builder(this@TransferMoneyFragment.activity ?: ATraderApp.mainActivity)
                                    .setTitle(AppManager.getInstance().currentServerName)
                                    .setMessage(alertMsg)
                                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                                        dialog.cancel()
                                        ATraderApp.mainActivity.switchToQuotes()
                                    }
                                    .show()

                        }
                        // Fields are cleared after every reply delivered to onSuccess, whether or
                        // not it reports success.
                        clearFields()
                    }

                    // A failure without a message re-enables the button but shows nothing.
                    override fun onFailure(t: Throwable) {
                        activity.hideProgressHUD()
                        v?.isEnabled = true
                        t.message?.let {
                            showResponseAlert(it)
                        }
                    }
                })
            } else {
                // With no net deals there is nothing to index, so the request stops before reading
                // selectedIndex.
                if (mNetDealStrings.size == 0) {
                    v?.isEnabled = true
                    activity.showErrorDialog(getString(R.string.no))
                    return
                }

                // A string missing from the map falls back to an empty NetDeal.
                val netDeal = mNetDealsHash[mNetDealStrings[binding.spPosition.selectedIndex]]
                        ?: NetDeal()
                // A request above the deal's amount is refused. The maximum is printed with
                // getValidLotsLocation decimals, for example 2 decimals turns 1.5 into "1.50". The
                // positive button opens DoTradeActivity as a new trade for the deal's symbol, and
                // the !! operators there throw if the deal has no symbol.
                if (amount.toDouble() > netDeal.amount.toDouble()) {
                    val maxAmount = String.format(Locale.US,
                            "%." + AppManager.getInstance().getValidLotsLocation() + "f", netDeal.amount)
                    AlertDialog.Builder(ATraderApp.currentActivity())
                            .setTitle(ATraderApp.appContext.getString(R.string.icon_content_description))
                            .setMessage(String.format(getString(R.string.bigger_amount_transfer_error), maxAmount))
                            .setPositiveButton(ATraderApp.appContext.getString(R.string.buy_more)) { dialog, _ ->
                                dialog.cancel()
                                ATraderApp.mainActivity
                                val intent = Intent(ATraderApp.currentActivity(), DoTradeActivity::class.java)
                                intent.putExtra("ActionType", ActionType.NEW_TRADE.value)
                                intent.putExtra("SymbolId", netDeal.symbol!!.id)
                                intent.putExtra("SymbolName", netDeal.symbol!!.name)
                                ATraderApp.currentActivity()!!.startActivity(intent)
                            }
                            .setNegativeButton(ATraderApp.appContext.getString(R.string.btn_ok)) { _, _ ->

                            }
                            .show()
                    // The button is re-enabled as soon as the dialog is shown, not when it is
                    // dismissed.
                    v?.isEnabled = true
                    return
                }

                // The forms carry the receiver and password read again from the fields inside
                // transferPositionForms.
                val transForms = transferPositionForms(netDeal, amount.toDouble())
                ATraderApp.prefs.pull("isPhysical", false)
                activity.showProgressHUD()
                TradesRepository.transferPosition(transForms, object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        activity.hideProgressHUD()
                        v?.isEnabled = true
                        if (message.isNotEmpty()) showResponseAlert(message)
                        if (message.contains("done successfully", true)) {
                            // Only the free-funds figure gets the currency sign here. The amount
                            // is formatted with formatAmount rather than formatMoney.
                            val sTranAmount = AppManager.getInstance().formatAmount(amount.toDouble())
                            val transferedPosition = netDeal.symbolName
                            val dCreditUsed = FSRepository.mFs.balance + FSRepository.mFs.credit - FSRepository.mFs.usedMargin
                            var sCreditUsed = String.format(Locale.US, "%,12.2f", BigDecimal(dCreditUsed))
                            val user = AppManager.getInstance().currentUser()
                            if (user.getCurrencySign().isNotEmpty()) {
                                sCreditUsed = "$sCreditUsed(${user.getCurrencySign()})"
                            }
                            val tradePopupMsgFormat = ATraderApp.appContext.getString(R.string.transfer)
                            // Format arguments are amount, symbol name, receiver login and free
                            // funds, in that order.
                            val alertMsg = java.lang.String.format(tradePopupMsgFormat, sTranAmount, transferedPosition, receiver.toString(), sCreditUsed)
                            AlertDialog.Builder(this@TransferMoneyFragment.activity ?: ATraderApp.mainActivity)
                                    .setTitle(AppManager.getInstance().currentServerName)
                                    .setMessage(alertMsg)
                                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                                        dialog.cancel()
                                        ATraderApp.mainActivity.switchToQuotes()
                                    }
                                    .show()

                        }
                        clearFields()
                    }

                    override fun onFailure(t: Throwable) {
                        activity.hideProgressHUD()
                        v?.isEnabled = true
                        t.message?.let {
                            showResponseAlert(it)
                        }
                    }
                })
            }


        }
    }

    /**
     * Connection failures are replaced by a fixed resource string. A success reply appears as a
     * long toast when the stored isPhysical preference is true, and in a dialog otherwise.
     */
    fun showResponseAlert(msg: String) {
        var message = msg
        if (message.contains("failed to connect to", true)) {
            message = ATraderApp.appContext.getString(R.string.exposed_dropdown_menu_content_description)
        }
        if (message.contains("done successfully", true) && ATraderApp.prefs.pull("isPhysical", false)) {
            Toast.makeText(ATraderApp.appContext, message, Toast.LENGTH_LONG).show()
        } else {
            AlertDialog.Builder(activity ?: ATraderApp.mainActivity)
                    .setTitle(AppManager.getInstance().currentServerName)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                        dialog.cancel()
                    }
                    .show()
        }
    }

    /**
     * java.util.Observer ignores both the observable and the argument and simply rebuilds the
     * lookups.
     */
    private val getOpenPositionsObserver = Observer { _, _ ->
        setupSpinners()
    }

    /**
     * Without money permission the form is always the position form, and without position
     * permission it is always the money form. Otherwise any selected tab other than 0 counts as
     * the position tab; for example, both allowed with tab 1 selected gives true.
     */
    private fun isPosiitonTab(): Boolean {
        if (!AppManager.getInstance().canTransferMoney) return true
        if (!AppManager.getInstance().canTransferPosition) return false
        return binding.tabTransferOption.selectedTabPosition != 0
    }
}
