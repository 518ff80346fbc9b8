/*
 * Lets the logged-in account send either money (balance or credit) or part of an open net position
 * to another account entered by number, with each option allowed or hidden by AppManager flags.
 * setupView sets up the tabs and panels and calls setupSpinners, which reads the accounts,
 * positions and net deals from the repositories into lookup maps and the position picker.
 * setupSpinners runs again whenever the open-positions notification fires. onClick checks the
 * inputs, then sends a money form, or a list of forms built by transferPositionForms, through
 * TradesRepository and shows the server's reply. The observer added in onActivityCreated is
 * removed again in onDestroyView.
 */
package com.lanredor.InfinityTradeZone.view.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.lanredor.BestBull.R
import com.lanredor.InfinityTradeZone.ATraderApp
import com.lanredor.InfinityTradeZone.data.AppManager
import com.lanredor.InfinityTradeZone.data.api.RequestCallBack
import com.lanredor.InfinityTradeZone.data.global.ActionType
import com.lanredor.InfinityTradeZone.data.model.DataModel
import com.lanredor.InfinityTradeZone.data.model.NetDeal
import com.lanredor.InfinityTradeZone.data.model.User
import com.lanredor.InfinityTradeZone.data.repository.FSRepository
import com.lanredor.InfinityTradeZone.data.repository.ServersRepository
import com.lanredor.InfinityTradeZone.data.repository.TradesRepository
import com.lanredor.InfinityTradeZone.data.repository.UserRepository
import com.lanredor.InfinityTradeZone.databinding.TransferMoneyFragmentBinding
import com.lanredor.InfinityTradeZone.utils.NotificationService
import com.lanredor.InfinityTradeZone.view.DoTradeActivity
import com.lanredor.InfinityTradeZone.view.viewmodel.TransferMoneyViewModel
import com.google.android.material.tabs.TabLayout
import gun0912.tedkeyboardobserver.TedKeyboardObserver
import java.math.BigDecimal
import java.util.Locale
import java.util.Observable
import java.util.Observer

/**
 * Acts as the click listener for the submit button, the only view that is given this listener, so
 * every call to onClick comes from bSubmit.
 */
class TransferMoneyFragment : BaseFragment(), View.OnClickListener {
    private lateinit var binding: TransferMoneyFragmentBinding
    private lateinit var viewModel: TransferMoneyViewModel
    /**
     * Set only in setupSpinners; onClick reads its id as the sender, so setupSpinners must have
     * run before the first click, which setupView ensures.
     */
    private lateinit var currentUser: User
    /**
     * Maps each account's display string to its id and is rebuilt on every setupSpinners call; if
     * two accounts share a string, toMap keeps the later one.
     */
    var mUsersHash = HashMap<String, Long>()
    /**
     * Maps a position's detail string to its ticket id, rebuilt with the other lookups in
     * setupSpinners.
     */
    var mPositionsHash: Map<String, Long> = HashMap()
    /**
     * Keyed by the detail string that the picker shows; if two net deals render the same string,
     * only the later deal stays reachable from a selection.
     */
    var mNetDealsHash: Map<String, NetDeal> = HashMap()
    /**
     * Keeps list order and duplicates, so an index from spPosition points straight into this list
     * and then through mNetDealsHash to its deal.
     */
    var mNetDealStrings = arrayListOf<String>()
    private var userNames = ArrayList<String>()
    private var positions = ArrayList<String>()

    /**
     * Returns a new array with first's elements followed by second's, e.g. [1, 2] and [3] give [1,
     * 2, 3].
     */
    fun <T> join(first: Array<T>, second: Array<T>): Array<T> {
        return first.plus(second)
    }

    companion object {
        /**
         * Builds the fragment with no arguments bundle; all setup comes from AppManager and the
         * repositories.
         */
        fun newInstance(): TransferMoneyFragment {
            return TransferMoneyFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // setTitle writes to the toolbar, not the binding, so it can run before inflation.
        setTitle()
        binding = TransferMoneyFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Picks the toolbar title from the two permission flags: money-only gives transfer_money,
     * position-only gives transfer_position, and both allowed or both denied keep the combined
     * transfer_m_p title.
     */
    fun setTitle() {
        var title: String? = activity?.getString(R.string.transfer_m_p)

        if (AppManager.instance.canTransferMoney && !AppManager.instance.canTransferPosition) {
            title = activity?.getString(R.string.transfer_money)
        }

        if (!AppManager.instance.canTransferMoney && AppManager.instance.canTransferPosition) {
            title = activity?.getString(R.string.transfer_position)
        }

        this.toolBar()?.text = title
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the view model lives as long as the fragment.
        viewModel = ViewModelProvider(this).get(TransferMoneyViewModel::class.java)
        // Runs after onCreateView, so binding is already inflated here.
        setupView()

        // Registered with the same observer instance that onDestroyView removes; the removal
        // matches by that reference.
        NotificationService.instance.addObserver(
            "com.lanredor.InfinityTradeZone.GetOpenPositions",
            getOpenPositionsObserver
        )
        // While the soft keyboard is shown, adds bottom padding to llTransfer so the form can
        // scroll above it, and drops it again when the keyboard hides.
        activity?.let { fragmentActivity ->
            TedKeyboardObserver(fragmentActivity).listen {
                if (it) {
                    val paddingDp = 220
                    val density = Resources.getSystem().displayMetrics.density
                    // Converts dp to pixels with rounding: at density 2.0, 220 * 2.0 + 0.5 =
                    // 440.5, which toInt truncates to 440 px.
                    val paddingPixel =
                            (paddingDp * density + 0.5f)
                    binding.llTransfer.setPadding(0, 0, 0, paddingPixel.toInt())
                } else {
                    // This value is in raw pixels, not dp, unlike the padding used while the
                    // keyboard is shown.
                    binding.llTransfer.setPadding(0, 0, 0, 10)
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Resets the title each time the fragment is shown again, because setTitle runs only here
        // and in onCreateView.
        if (!hidden) {
            setTitle()
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides any keyboard left open on the receiver field when the screen comes back to the
        // front.
        hideKeyboardFrom(ATraderApp.appContext, binding.etReceiver)
    }

    override fun onDestroyView() {
        // Unregisters before the view goes away so that a later notification cannot call
        // setupSpinners on a destroyed binding.
        NotificationService.instance.removeObserver("com.lanredor.InfinityTradeZone.GetOpenPositions", getOpenPositionsObserver)
        super.onDestroyView()
    }

    /**
     * Ignores the notification's arguments and simply rebuilds every list from the repositories.
     */
    private val getOpenPositionsObserver = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            setupSpinners()
        }
    }

    private fun setupView() {
        // The position tab (index 1) is removed before the money tab (index 0); in the other
        // order, removing index 0 would shift the position tab down and the wrong tab would be
        // dropped.
        if (!AppManager.instance.canTransferPosition) {
            binding.tabTransferOption.getTabAt(1)?.let { binding.tabTransferOption.removeTab(it) }
        } else {
            binding.clPosition.visibility = View.VISIBLE
            binding.rgMoneyType.visibility = View.GONE
        }

        // This block runs after the position block and overrides its panel choice, so when both
        // transfers are allowed the money panel is shown first.
        if (!AppManager.instance.canTransferMoney) {
            binding.tabTransferOption.getTabAt(0)?.let { binding.tabTransferOption.removeTab(it) }
            binding.rgMoneyType.visibility = View.GONE
            binding.clPosition.visibility = View.VISIBLE
        } else {
            binding.clPosition.visibility = View.GONE
            binding.rgMoneyType.visibility = View.VISIBLE
        }

        binding.tabTransferOption.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab or any tab other than index 0 counts as the position view.
                if (tab == null || tab.position != 0) {
                    binding.rgMoneyType.visibility = View.GONE
                    binding.clPosition.visibility = View.VISIBLE
                    if (AppManager.instance.currentUser().isPhysical) {
                        binding.tvAmount.text = ATraderApp.appContext.getString(R.string.quantity)
                    }
                } else {
                    binding.clPosition.visibility = View.GONE
                    binding.rgMoneyType.visibility = View.VISIBLE
                    binding.tvAmount.text = ATraderApp.appContext.getString(R.string.trade_amount)
                    // Physical accounts and credit-only servers never see the balance/credit
                    // choice, so transferType then falls back to 1.
                    if (AppManager.instance.currentUser().isPhysical || ServersRepository.getCurrentServer().creditTransferOnly == true) {
                        binding.rgMoneyType.visibility = View.GONE
                    }
                }
            }

        })
        // Sets the starting state before any tab event: the balance/credit choice is shown only
        // for non-physical users on the money view.
        if (!AppManager.instance.currentUser().isPhysical && !isPosiitonTab()) {
            binding.rgMoneyType.visibility = View.VISIBLE
        } else {
            binding.rgMoneyType.visibility = View.GONE
        }

        if (AppManager.instance.currentUser().isPhysical && isPosiitonTab()) {
            binding.tvAmount.text = ATraderApp.appContext.getString(R.string.quantity)
        }

        // A credit-only server hides the choice again even for non-physical users on the money
        // tab.
        if (ServersRepository.getCurrentServer().creditTransferOnly == true && !AppManager.instance.currentUser().isPhysical) {
            binding.rgMoneyType.visibility = View.GONE
        }
        binding.bSubmit.setOnClickListener(this)

        // Clears the form first, then loads the lists, so a fresh view starts empty but with
        // current data.
        clearFields()
        setupSpinners()

    }

    internal fun clearFields() {
        binding.etAmount.setText("")
        binding.etComment.setText("")
        binding.etReceiver.setText("")
        binding.etPassword.setText("")
    }

    /**
     * Rebuilds every lookup from the current repository and AppManager state; it can run many
     * times, on setup and on each open-positions notification.
     */
    private fun setupSpinners() {
        val users = UserRepository.getAccounts()
        mUsersHash = HashMap(users.map {
            it.accountString() to it.id.toLong()
        }.toMap())
        userNames = ArrayList(users.map {
            it.accountString()
        })

        val positions = TradesRepository.getMPositions()

        mPositionsHash = positions.map {
            it.positionDetail() to it.ticketID
        }.toMap()

        this.positions = ArrayList(positions.map { it.positionDetail() })

        // Uses the last account whose id matches the logged-in id, or an empty User() when none
        // matches.
        currentUser =
            UserRepository.getAccounts().findLast { it.id == AppManager.instance.loggedInUserId }?.let { it } ?: User()

        binding.tvSender.text = currentUser.accountString()

        // Buy deals come before sell deals, and this order fixes the picker indices that onClick
        // uses.
        val netDeals = AppManager.instance.buyNetDeals + AppManager.instance.sellNetDeals

        mNetDealsHash = netDeals.map {
            it.netDealDetail() to it
        }.toMap()

        mNetDealStrings = ArrayList(netDeals.map {
            it.netDealDetail()
        })

        // Only the net-deal strings go to the picker; the user and position lists are kept in
        // fields.
        binding.spPosition.setItems(mNetDealStrings)
    }

    /**
     * Returns 1 or 2 for the money form: physical users always get 1, rBalance gives 1, rCredit
     * gives 2, and no checked button also gives 1.
     */
    private val transferType: Int
        get() {
            if (AppManager.instance.currentUser().isPhysical) {
                return 1
            }

            val selectedId = binding.rgMoneyType.checkedRadioButtonId
            if (selectedId == R.id.rBalance) {
                return 1
            } else if (selectedId == R.id.rCredit) {
                return 2
            }

            return 1
        }

    override fun onClick(v: View?) {
        // Disabled to block a double submit; every early return and every server callback enables
        // it again.
        v?.isEnabled = false

        val activity = ATraderApp.mainActivity
        val transferamount = binding.etAmount.text.toString()
        val sender = currentUser.id.toLong()

        // The checks run in a fixed order and stop at the first failure: empty receiver, receiver
        // not a number, missing or zero amount, sending to oneself, and missing second password.
        if (binding.etReceiver.text.isEmpty()) {
            v?.isEnabled = true
            activity.showErrorDialog(getString(R.string.fill_receiver))
            return
        }

        val receiver = binding.etReceiver.text.toString().toLongOrNull()
        val password = binding.etPassword.text.toString()

        if (receiver == null) {
            v?.isEnabled = true
            activity.showErrorDialog(getString(R.string.fill_receiver))
            return
        }

        // Text that does not parse counts as 0.0, so "abc" and "0.00" both fail here; only a
        // parsed value of exactly zero is rejected.
        if (transferamount == "" || (transferamount.toDoubleOrNull() ?: 0.0) == 0.0) {
            v?.isEnabled = true
            activity.showErrorDialog(getString(R.string.do_trade_amount))
            return
        }

        // Compares the typed receiver with currentUser's id, so an account cannot send to itself.
        if (sender == receiver) {
            v?.isEnabled = true
            activity.showErrorDialog(getString(R.string.transfer_sender_error))
            return
        }
        if (password.isEmpty()) {
            v?.isEnabled = true
            activity.showErrorDialog(getString(R.string.fill_second_password))
            return
        }

        if (v?.id == R.id.bSubmit) {
            if (!isPosiitonTab()) {
                // Arguments in order: receiver, sender, second password, transfer type (1 or 2),
                // amount and comment.
                val form = DataModel.TransferMoneyForm(
                        receiver,
                        sender,
                        password,
                        transferType, transferamount.toDouble(), binding.etComment.text.toString()
                )
                activity.showProgressHUD()
                TradesRepository.transferMoney(form, object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        activity.hideProgressHUD()
                        v?.isEnabled = true
                        if (message.isNotEmpty()) {
                            // Success is found by searching the reply text for this phrase,
                            // ignoring case; any other non-empty reply goes to showResponseAlert.
                            if (message.contains("done successfully", ignoreCase = true)) {
                                var amount = AppManager.instance.formatMoney(transferamount.toDouble())
                                // Free funds are balance plus credit minus used margin, e.g. 1000
                                // + 200 - 150 = 1050, which "%,12.2f" formats as "    1,050.00"
                                // (padded to 12 characters).
                                val balance = FSRepository.getMFs().balance + FSRepository.getMFs().credit - FSRepository.getMFs().usedMargin
                                var amountBalance =
                                        String.format(Locale.US, "%,12.2f", BigDecimal(balance))
                                val user = AppManager.instance.currentUser()
                                if (user.currencySign.isNotEmpty()) {
                                    // The currency sign is appended in parentheses to both the
                                    // sent amount and the remaining balance.
                                    amountBalance += "(" + user.currencySign + ")"
                                    amount += "(" + user.currencySign + ")"
                                }
                                val msg =
                                    String.format(
                                    ATraderApp.appContext.getString(R.string.transfer_money_alert),
                                    amount,
                                    receiver.toString(),
                                    amountBalance
                                )
                                // No dialog appears if the fragment has already left its activity
                                // by the time the reply arrives.
                                this@TransferMoneyFragment.activity?.let { host ->
                                AlertDialog.Builder(host)
                                    .setTitle(AppManager.instance.currentServerName)
                                    .setMessage(msg)
                                    .setPositiveButton(android.R.string.ok) { dialog, which ->
                                        dialog.cancel()
                                        // Closing the confirmation moves the main activity to the
                                        // quotes screen.
                                        ATraderApp.mainActivity.switchToQuotes()
                                    }
                                    .show()
                                }
                            } else {
                                showResponseAlert(message)
                            }
                        }
                        // The form is cleared after every successful reply, including one whose
                        // message reports a problem.
                        clearFields()
                    }

                    override fun onFailure(t: Throwable) {
                        activity.hideProgressHUD()
                        v?.isEnabled = true
                        // On failure the fields stay filled, and an alert appears only when the
                        // throwable carries a message.
                        t.message?.let { showResponseAlert(it) }
                    }
                })
            } else {
                // Stops here when there are no buy or sell net deals to pick from.
                if (mNetDealStrings.size == 0) {
                    v?.isEnabled = true
                    return activity.showErrorDialog(getString(R.string.no_position_for_transfer))
                }
                // Looks up the picked index in the string list, then the string in the map; a
                // missing key gives an empty NetDeal.
                val netDeal = mNetDealsHash[mNetDealStrings[binding.spPosition.selectedIndex]]
                        ?: NetDeal()
                // The amount may not exceed the deal's total amount; this check is why
                // transferPositionForms never runs out of positions early.
                if (transferamount.toDouble() > netDeal.amount.toDouble()) {
                    // The shown limit uses validLotsLocation decimals, e.g. 2 turns 1.5 into
                    // "1.50".
                    val shortenedAmount = String.format(Locale.US, "%." + AppManager.instance.validLotsLocation + "f", netDeal.amount)
                    AlertDialog.Builder(ATraderApp.currentActivity() as Context)
                        .setTitle(ATraderApp.appContext.getString(R.string.insufficient_deal))
                        .setMessage(String.format(getString(R.string.bigger_amount_transfer_error), shortenedAmount))
                        .setPositiveButton(ATraderApp.appContext.getString(R.string.buy_more)) { dialog, which ->
                            dialog.cancel()
                            val mainActivity = ATraderApp.mainActivity
                            // "Buy more" opens DoTradeActivity as a new trade for the deal's
                            // symbol, which must be non-null here.
                            val intent = Intent(ATraderApp.currentActivity(), DoTradeActivity::class.java)
                            intent.putExtra("ActionType", ActionType.NEW_TRADE.value)
                            intent.putExtra("SymbolId", netDeal.symbol!!.id)
                            intent.putExtra("SymbolName", netDeal.symbol!!.name)
                            ATraderApp.currentActivity()!!.startActivity(intent);
                        }
                        .setNegativeButton(ATraderApp.appContext.getString(R.string.btn_ok)) { dialog, which -> }
                        .show()

                    v?.isEnabled = true
                    return
                }
                val form = transferPositionForms(netDeal, transferamount.toDouble())
                ATraderApp.prefs.pull("isPhysical", false)
                activity.showProgressHUD()
                TradesRepository.transferPosition(form, object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        activity.hideProgressHUD()
                        v?.isEnabled = true
                        if (message.isNotEmpty()) {
                            if (message.contains("done successfully", ignoreCase = true)) {
                                // Formatted with formatAmount rather than formatMoney, and only
                                // the remaining balance gets the currency sign.
                                val amount = AppManager.instance.formatAmount(transferamount.toDouble())
                                    val asset = netDeal.symbolName
                                    val balance = FSRepository.getMFs().balance + FSRepository.getMFs().credit - FSRepository.getMFs().usedMargin
                                    var amountBalance =
                                        String.format(Locale.US, "%,12.2f", BigDecimal(balance))

                                    val user = AppManager.instance.currentUser()
                                    if (user.currencySign.isNotEmpty()) {
                                        amountBalance += "(" + user.currencySign + ")"
                                    }

                                    val msg =
                                        String.format(ATraderApp.appContext.getString(R.string.transfer_position_alert),
                                            amount, asset, receiver.toString(), amountBalance)

                                    this@TransferMoneyFragment.activity?.let { host ->
                                    AlertDialog.Builder(host)
                                        .setTitle(AppManager.instance.currentServerName)
                                        .setMessage(msg)
                                        .setPositiveButton(android.R.string.ok) { dialog, which ->
                                            dialog.cancel()
                                            ATraderApp.mainActivity.switchToQuotes()
                                        }
                                        .show()
                                    }
                            } else {
                                showResponseAlert(message)
                            }
                        }
                        clearFields()
                    }

                    override fun onFailure(t: Throwable) {
                        activity.hideProgressHUD()
                        v?.isEnabled = true
                        t.message?.let { showResponseAlert(it) }
                    }
                })
            }

        }
    }

    // Splits the requested amount over the deal's source positions, oldest ticket first.
    private fun transferPositionForms(
        netDeal: NetDeal,
        amount: Double
    ): ArrayList<DataModel.TransferPositionForm> {
        var result = ArrayList<DataModel.TransferPositionForm>()
        // Sorts sourcePositions in place, so the order stays changed on the NetDeal held in
        // mNetDealsHash.
        if (netDeal.sourcePositions.size > 1) {
            netDeal.sourcePositions.sortBy { it.ticketID }
        }
        var leftAmount = amount.toBigDecimal()
        var netDealIndex = 0
        // onClick has already checked that the receiver parses, so toLong cannot fail here.
        val receiver = binding.etReceiver.text.toString().toLong()
        val password = binding.etPassword.text.toString()
        // Fills the amount greedily across positions. E.g. 5.0 against remaining amounts [3.0,
        // 4.0] gives forms of 3.0 and 2.0, and then leftAmount is 0.
        while (leftAmount > BigDecimal.ZERO && netDealIndex < netDeal.sourcePositions.size) {
            val trade = netDeal.sourcePositions[netDealIndex]
            // Positions without a symbol are skipped and get no form.
            if (trade.symbol == null) {
                netDealIndex += 1
                continue
            }
            // Takes whichever is smaller: what is still left to send, or the position's remaining
            // amount.
            val amountToTransfer = if (leftAmount > BigDecimal.valueOf(trade.getRemainingAmount().toDouble())) {
                BigDecimal.valueOf(trade.getRemainingAmount().toDouble())
            } else {
                leftAmount
            }
            val profitForPos = when (trade.posType) {
                1 -> trade.symbol!!.bidShown
                2 -> trade.symbol!!.askShown
                else -> {

                }
            }
            val form = DataModel.TransferPositionForm(
                    receiver,
                    password, trade.ticketID,
                    amountToTransfer.toDouble(),
                    "Transfer Position"
            )
            // Positions with nothing remaining produce a zero piece, which is left out of the
            // result.
            if (amountToTransfer > BigDecimal.ZERO) {
                result.add(form)
            }
            leftAmount -= amountToTransfer
            netDealIndex += 1
        }
        return result
    }

    /**
     * Turns a server or error message into user-facing feedback: connection failures and the
     * invalid second password message are swapped for localized strings, and the rest are shown as
     * they are.
     */
    fun showResponseAlert(message: String) {
        var errorMessage = message
        if (message.contains("failed to connect to", ignoreCase = true)) {
            errorMessage = ATraderApp.appContext.getString(R.string.failed_connect_server)
        }

        // A success message is shown as a toast only when the stored isPhysical preference is
        // true; otherwise it goes in a dialog.
        if (errorMessage.contains("done successfully", ignoreCase = true)
            && ATraderApp.prefs.pull("isPhysical", false)
        ) {
            Toast.makeText(ATraderApp.appContext, errorMessage, Toast.LENGTH_LONG).show()
        } else {
            // Without a host activity nothing is shown.
            val host = activity ?: return
            // This message must match the whole text, ignoring case, not just contain it.
            if (errorMessage.equals("second password is invalid", ignoreCase = true))         {
                errorMessage = getString(R.string.second_password_invalid)
            }
            AlertDialog.Builder(host)
                    .setTitle(AppManager.instance.currentServerName)
                    .setMessage(errorMessage)
                    .setPositiveButton(android.R.string.ok) { dialog, which -> dialog.cancel() }
                    .show()
        }
    }

    /**
     * With money transfer denied, only positions remain, so the answer is true; with position
     * transfer denied it is false; otherwise any selected tab past index 0 counts as the position
     * tab.
     */
    private fun isPosiitonTab(): Boolean {
        if (!AppManager.instance.canTransferMoney) {
            return true
        }

        if (!AppManager.instance.canTransferPosition) {
            return false
        }
        return binding.tabTransferOption.selectedTabPosition != 0
    }
}
