/*
 * Lets the logged-in account send either money or part of an open net position to another account
 * ID. setupView uses the AppManager permission flags to decide which tabs and controls appear.
 * setupSpinners fills the lookup maps and the position spinner from the repositories, and it runs
 * again whenever the open-positions notification fires while the view exists. onClick checks the
 * form, then builds one TransferMoneyForm or splits the amount into several TransferPositionForms.
 * It sends them through TradesRepository and reports the result in dialogs or through
 * showResponseAlert. currentUser is assigned only in setupSpinners, so it must run before onClick
 * reads the sender ID.
 */
package com.lanredor.firstfx.view.fragment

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
import com.lanredor.firstfx.ATraderApp
import com.lanredor.firstfx.data.AppManager
import com.lanredor.firstfx.data.api.RequestCallBack
import com.lanredor.firstfx.data.global.ActionType
import com.lanredor.firstfx.data.model.DataModel
import com.lanredor.firstfx.data.model.NetDeal
import com.lanredor.firstfx.data.model.User
import com.lanredor.firstfx.data.repository.FSRepository
import com.lanredor.firstfx.data.repository.ServersRepository
import com.lanredor.firstfx.data.repository.TradesRepository
import com.lanredor.firstfx.data.repository.UserRepository
import com.lanredor.firstfx.databinding.TransferMoneyFragmentBinding
import com.lanredor.firstfx.utils.NotificationService
import com.lanredor.firstfx.view.DoTradeActivity
import com.lanredor.firstfx.view.viewmodel.TransferMoneyViewModel
import com.google.android.material.tabs.TabLayout
import gun0912.tedkeyboardobserver.TedKeyboardObserver
import java.math.BigDecimal
import java.util.Locale
import java.util.Observer

/**
 * Acts as the click listener only for bSubmit, which setupView registers; onClick sends nothing
 * for any other view.
 */
class TransferMoneyFragment : BaseFragment(), View.OnClickListener {
    private lateinit var binding: TransferMoneyFragmentBinding
    private lateinit var viewModel: TransferMoneyViewModel
    private lateinit var currentUser: User

    // key: user account info, value: user ID
    var mUsersHash: HashMap<String, Long> = HashMap()

    // key: position detail, value: ticket id
    var mPositionsHash: Map<String, Long> = HashMap()

    // key: Net deal detail, value: net deal
    var mNetDealsHash: Map<String, NetDeal> = HashMap()
    /**
     * Backs the spPosition spinner: selectedIndex indexes this list, and the string then looks up
     * the deal in mNetDealsHash, so the two must be rebuilt together.
     */
    var mNetDealStrings: ArrayList<String> = ArrayList()

    private var userNames = ArrayList<String>()
    private var positions = ArrayList<String>()

    /**
     * Returns a new array with the elements of first followed by second, e.g. [1, 2] and [3] give
     * [1, 2, 3]; neither input is changed.
     */
    fun <T> join(first: Array<T>, second: Array<T>): Array<T> {
        return first.plus(second)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Called before inflation because setTitle touches only the activity and the toolbar, not
        // binding.
        setTitle()
        binding = TransferMoneyFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Keeps the combined title unless exactly one transfer kind is allowed: money only gives
     * transfer_money, position only gives transfer_position, and both or neither keep
     * transfer_m_p. With no host activity the title becomes null.
     */
    fun setTitle(){
        var title = activity?.getString(R.string.transfer_m_p)
        if (AppManager.getInstance().canTransferMoney && !AppManager.getInstance().canTransferPosition) {
            title = activity?.getString(R.string.transfer_money)
        }
        if (!AppManager.getInstance().canTransferMoney && AppManager.getInstance().canTransferPosition) {
            title = activity?.getString(R.string.transfer_position)
        }
        toolBar()?.text = title
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(TransferMoneyViewModel::class.java)
        setupView()
        // Paired with removeObserver in onDestroyView, because the observer calls setupSpinners,
        // which writes into binding and must not run against a destroyed view.
        NotificationService.getInstance().addObserver("com.lanredor.firstfx.GetOpenPositions", getOpenPositionsObserver)

        activity?.let {
            TedKeyboardObserver(it).listen { isShow ->
                if (isShow){
                    // Lifts the form above the soft keyboard by converting 220 dp to pixels with
                    // rounding; at density 2.0 this is 220 * 2 + 0.5 = 440.5, so the padding is
                    // 440 px. When the keyboard hides, the padding returns to 10 px.
                    val heightInDp = 220
                    val d = Resources.getSystem().displayMetrics.density
                    val heightDp = (heightInDp * d + 0.5f)
                    binding.llTransfer.setPadding(0,0,0,heightDp.toInt())
                } else {
                    binding.llTransfer.setPadding(0,0,0,10)
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            setTitle()
        }
    }

    override fun onResume() {
        super.onResume()
        val context = ATraderApp.getAppContext()
        // Runs on every resume, so returning to the screen never leaves the keyboard open for the
        // receiver field.
        hideKeyboardFrom(context, binding.etReceiver)
    }

    override fun onDestroyView() {
        NotificationService.getInstance().removeObserver("com.lanredor.firstfx.GetOpenPositions", getOpenPositionsObserver)
        super.onDestroyView()
    }

    private fun setupView() {
        // The position tab at index 1 is removed before the money tab at index 0; in the other
        // order the position tab would shift to index 0 and the wrong tab would go. If both flags
        // are false, both tabs are removed.
        if (!AppManager.getInstance().canTransferPosition) {
            val tab = binding.tabTransferOption.getTabAt(1)
            if (tab != null) {
                binding.tabTransferOption.removeTab(tab)
            }
        }else{
            binding.clPosition.visibility = View.VISIBLE
            binding.rgMoneyType.visibility = View.GONE
        }
        // This branch runs after the one above and overrides its visibility settings, so when
        // money transfer is allowed, the form starts on the money layout.
        if (!AppManager.getInstance().canTransferMoney) {
            val tab = binding.tabTransferOption.getTabAt(0)
            if (tab != null) {
                binding.tabTransferOption.removeTab(tab)
            }
            binding.rgMoneyType.visibility = View.GONE
            binding.clPosition.visibility = View.VISIBLE
        }else {
            binding.clPosition.visibility = View.GONE
            binding.rgMoneyType.visibility = View.VISIBLE
        }

        binding.tabTransferOption.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Position 0 is money and any other value, including a null tab, is treated as
            // position.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when(tab?.position){
                    0 -> { //Money Transfer
                        binding.clPosition.visibility = View.GONE
                        binding.rgMoneyType.visibility = View.VISIBLE
                        binding.tvAmount.text = ATraderApp.getAppContext().getString(R.string.trade_amount)
                        // The balance/credit choice is hidden for physical accounts and
                        // credit-only servers, because getTransferType ignores the radio group in
                        // those cases.
                        if (AppManager.getInstance().currentUser().isPhysical || ServersRepository.getCurrentServer().creditTransferOnly ) {
                            binding.rgMoneyType.visibility = View.GONE
                        }
                    }
                    else -> { //Position Transfer
                        binding.clPosition.visibility = View.VISIBLE
                        binding.rgMoneyType.visibility = View.GONE
                        if (AppManager.getInstance().currentUser().isPhysical)
                            binding.tvAmount.text = ATraderApp.getAppContext().getString(R.string.quantity)
                    }
                }
            }
        })

        // Final visibility pass after the permission branches, so the radio group matches
        // whichever tab isPosiitonTab reports at startup.
        if (AppManager.getInstance().currentUser().isPhysical || isPosiitonTab()) {
            binding.rgMoneyType.visibility = View.GONE
        } else {
            binding.rgMoneyType.visibility = View.VISIBLE
        }
        //Set Title: Quantity rather than Trade Amount for Physical account.
        if (AppManager.getInstance().currentUser().isPhysical && isPosiitonTab())
            binding.tvAmount.text = ATraderApp.getAppContext().getString(R.string.quantity)
        // Servers that only allow credit transfers hide the choice, and getTransferType then returns
        // 2.
        if (ServersRepository.getCurrentServer().creditTransferOnly && !AppManager.getInstance().currentUser().isPhysical) {
            binding.rgMoneyType.visibility = View.GONE
        }
        binding.bSubmit.setOnClickListener(this)

        clearFields();
        setupSpinners()
    }

    /**
     * Empties every input, including the second password; it runs at setup and after every
     * onSuccess response.
     */
    internal fun clearFields(){
        binding.etAmount.setText("");
        binding.etComment.setText("");
        binding.etReceiver.setText("");
        binding.etPassword.setText("")
    }

    /**
     * java.util.Observer; it ignores both the observable and the argument and only rebuilds the
     * lists.
     */
    private val getOpenPositionsObserver = Observer { o, arg ->
        setupSpinners()
    }

    private fun setupSpinners() {
        mUsersHash = UserRepository.getAccounts().associateTo(LinkedHashMap<String, Long>()){ Pair(it.accountString(), it.id.toLong()) }
        mPositionsHash = TradesRepository.getMPositions().associate { it.positionDetail() to it.ticketID }
        userNames = UserRepository.getAccounts().run{
            map { it.accountString() }
        } as ArrayList<String>
        positions = TradesRepository.getMPositions().run{
            map { it.positionDetail() }
        } as ArrayList<String>

        // Takes the last account whose ID equals loggedInUserId, or falls back to an empty User(),
        // so currentUser is always assigned once this runs.
        currentUser = UserRepository.getAccounts().findLast{it.id == AppManager.getInstance().loggedInUserId} ?: User()
        binding.tvSender.text = currentUser.accountString()

        // Buy net deals come first, then sell net deals, and the spinner shows them in that order;
        // deals with the same detail string map to the last one in mNetDealsHash.
        val netDeals = AppManager.getInstance().buyNetDeals.plus(AppManager.getInstance().sellNetDeals)
        mNetDealsHash = netDeals.associate { it.netDealDetail() to it }

        mNetDealStrings = netDeals.run{
            map { it.netDealDetail() }
        } as ArrayList<String>
        binding.spPosition.setItems(mNetDealStrings)
    }

    /**
     * Returns 1 for balance and 2 for credit. Physical accounts always get 1, credit-only servers
     * get 2, and otherwise a form with no radio button checked gets 1.
     */
    private fun getTransferType(): Int{
        val isReal = AppManager.getInstance().currentUser().isPhysical
        if (isReal){
            return 1
        }
        if (ServersRepository.getCurrentServer().creditTransferOnly) {
            return 2
        }
        when (binding.rgMoneyType.checkedRadioButtonId) {
            R.id.rBalance -> {
                return 1
            }
            R.id.rCredit -> {
                return 2
            }
            else -> return 1
        }
    }

    /**
     * The button is disabled first to block double submission, and each early return enables it
     * again. The checks run in order: receiver empty, receiver not a whole number, amount empty or
     * zero (non-numeric text such as "abc" becomes 0.0 and fails), receiver equal to sender,
     * second password empty.
     */
    override fun onClick(v: View?) {
        v?.isEnabled = false
        val activity = ATraderApp.getMainActivity()
        val strAmount = binding.etAmount.text.toString()
        val fromId = currentUser.id.toLong()
        if (binding.etReceiver.text.isEmpty()){
            v?.isEnabled = true
            val info = getString(R.string.fill_receiver)
            activity.showErrorDialog(info)
            return
        }
        val toId = binding.etReceiver.text.toString().toLongOrNull()
        val secondPw = binding.etPassword.text.toString()

        if (toId == null) {
            v?.isEnabled = true
            val info = getString(R.string.fill_receiver)
            activity.showErrorDialog(info)
            return
        }

        if (strAmount == "" || (strAmount.toDoubleOrNull() ?: 0.0) == 0.0) {
            v?.isEnabled = true
            val info = getString(R.string.do_trade_amount)
            activity.showErrorDialog(info)
            return
        }

        if (fromId == toId) {
            v?.isEnabled = true
            val info = getString(R.string.transfer_sender_error)
            activity.showErrorDialog(info)
            return
        }

        if (secondPw.isEmpty()) {
            v?.isEnabled = true
            val info = getString(R.string.fill_second_password)
            activity.showErrorDialog(info)
            return
        }
        if (v?.id == R.id.bSubmit) {
            if (isPosiitonTab()) { // transfer position
                if (mNetDealStrings.size == 0) {
                    v.isEnabled = true
                    val info = getString(R.string.no_position_for_transfer)
                    activity.showErrorDialog(info)
                    return
                }
                // Maps the spinner index to its detail string and then to the deal; a missing
                // entry falls back to a blank NetDeal().
                val netDeal = mNetDealsHash[mNetDealStrings[binding.spPosition.selectedIndex]] ?: NetDeal()
                // If the request exceeds the deal, nothing is sent. With a deal amount of 1.5, a
                // request of 2 and validLotsLocation 2, the dialog shows "1.50", and its positive
                // button opens DoTradeActivity for a new trade on the deal's symbol.
                if (strAmount.toDouble() > netDeal.amount.toDouble()) {
                    val amountStr = String.format(Locale.US, "%." + AppManager.getInstance().validLotsLocation + "f", netDeal.amount)
                    val confirmMsg = String.format(
                            getString(R.string.bigger_amount_transfer_error),
                            amountStr)
                    AlertDialog.Builder(ATraderApp.currentActivity())
                            .setTitle(ATraderApp.getAppContext().getString(R.string.insufficient_deal))
                            .setMessage(confirmMsg)
                            .setPositiveButton(ATraderApp.getAppContext().getString(R.string.buy_more)) { dialog, id ->
                                dialog.cancel()
                                ATraderApp.getMainActivity()
                                val intent = Intent(ATraderApp.currentActivity(), DoTradeActivity::class.java).apply {
                                    putExtra("ActionType", ActionType.NEW_TRADE.value)
                                    putExtra("SymbolId", netDeal.symbol!!.id)
                                    putExtra("SymbolName", netDeal.symbol!!.name)
                                }
                                ATraderApp.currentActivity()!!.startActivity(intent)
                            }
                            .setNegativeButton(ATraderApp.getAppContext().getString(R.string.btn_ok)) { dialog, id ->
                            }
                            .show()
                    v.isEnabled = true
                    return
                }
                // Splits the amount into one form per source ticket; see transferPositionForms.
                val dataForms = transferPositionForms(netDeal, strAmount.toDouble())
                val prefs = ATraderApp.prefs
                val isPhysical = prefs.pull("isPhysical", false)
                activity.showProgressHUD()
                // Both callbacks hide the progress HUD and enable the button again, because the
                // early returns above no longer apply once the request is in flight.
                TradesRepository.transferPosition(dataForms, object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        activity.hideProgressHUD()
                        v.isEnabled = true
                        if (!message.isEmpty()) {
                            // Success is a case-insensitive search for "done successfully" in the
                            // server message. The balance shown is balance + credit - usedMargin,
                            // formatted with grouping, two decimals and width 12, so 1234.5
                            // becomes "    1,234.50".
                            if (message.contains("done successfully", true)) {
                                val amount = AppManager.getInstance().formatAmount(strAmount.toDouble())
                                val symbolName = netDeal.symbolName
                                var balance = String.format(Locale.US, "%,12.2f",  BigDecimal(FSRepository.mFs.balance + FSRepository.mFs.credit - FSRepository.mFs.usedMargin))
                                val user: User = AppManager.getInstance().currentUser()
                                if (user.currencySign.isNotEmpty()) {
                                    balance = "$balance(${user.currencySign})"
                                }
                                var confirmMsg = String.format(
                                    ATraderApp.getAppContext().getString(R.string.transfer_position_alert), amount, symbolName, toId.toString(), balance)

                                // The confirmation dialog is shown only while the fragment is
                                // still attached; its OK button switches the main activity to
                                // quotes.
                                this@TransferMoneyFragment.activity?.let { host ->
                                AlertDialog.Builder(host)
                                    .setTitle(AppManager.getInstance().currentServerName)
                                    .setMessage(confirmMsg)
                                    .setPositiveButton(android.R.string.ok) { dialog, id ->
                                        dialog.cancel()
                                        val activity1 = ATraderApp.getMainActivity()
                                        activity1.switchToQuotes()
                                    }
                                    .show()
                                }
                            } else {
                                showResponseAlert(message)
                            }
                        }
                        // Runs for any onSuccess response, including an empty or non-success
                        // message.
                        clearFields();
                    }

                    override fun onFailure(t: Throwable) {
                        activity.hideProgressHUD()
                        v.isEnabled = true
                        t.message?.let { showResponseAlert(it) }
                    }
                })
            } else { // Transfer money
                // The constructor takes the receiver ID before the sender ID, then the second
                // password, the type from getTransferType (1 balance, 2 credit), the amount and
                // the comment.
                val dataForm = DataModel.TransferMoneyForm(toId, fromId, secondPw,
                        getTransferType(), strAmount.toDouble(), binding.etComment.text.toString())
                activity.showProgressHUD()
                TradesRepository.transferMoney(dataForm, object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        activity.hideProgressHUD()
                        v.isEnabled = true
                        if (!message.isEmpty()) {
                            if (message.contains("done successfully", true)) {
                                // Unlike the position branch, this uses formatMoney and appends
                                // the currency sign to the amount as well as to the balance.
                                var amount = AppManager.getInstance().formatMoney(strAmount.toDouble())
                                var balance = String.format(Locale.US, "%,12.2f",
                                    BigDecimal(FSRepository.mFs.balance + FSRepository.mFs.credit - FSRepository.mFs.usedMargin))
                                val user = AppManager.getInstance().currentUser()
                                if (user.currencySign.isNotEmpty()) {
                                    balance = "$balance(${user.currencySign})"
                                    amount = "$amount(${user.currencySign})"
                                }
                                var confirmMsg = String.format(
                                    ATraderApp.getAppContext().getString(R.string.transfer_money_alert),
                                    amount, toId.toString(), balance)
                                this@TransferMoneyFragment.activity?.let { host ->
                                AlertDialog.Builder(host)
                                    .setTitle(AppManager.getInstance().currentServerName)
                                    .setMessage(confirmMsg)
                                    .setPositiveButton(android.R.string.ok) { dialog, id ->
                                        dialog.cancel()
                                        val activity1 = ATraderApp.getMainActivity()
                                        activity1.switchToQuotes()
                                    }
                                    .show()
                                }
                            } else {
                                showResponseAlert(message)
                            }
                        }
                        clearFields();
                    }

                    override fun onFailure(t: Throwable) {
                        activity.hideProgressHUD()
                        v.isEnabled = true
                        t.message?.let { showResponseAlert(it) }
                    }
                })
            }
        }
    }

    /**
     * Sorts the deal's source positions by ticketID in place, changing the NetDeal's own list. It
     * then takes from each one in turn as much as remains, up to what is still requested. With a
     * request of 1.5, ticket 10 holding 1.0 and ticket 12 holding 2.0, it yields ticket 10 for 1.0
     * and ticket 12 for 0.5. BigDecimal keeps the subtraction exact.
     */
    private fun transferPositionForms(netDeal: NetDeal, amount: Double): ArrayList<DataModel.TransferPositionForm> {
        val sourcePositions = netDeal.sourcePositions
        if (sourcePositions.size > 1) {
            netDeal.sourcePositions.sortBy { it.ticketID }
        }

        var restAmount = BigDecimal.valueOf(amount)
        val dataForms = arrayListOf<DataModel.TransferPositionForm>()
        var i = 0
        // Parses the receiver again; onClick has already rejected text that is not a whole number,
        // so this parse does not fail on that path.
        val userId = binding.etReceiver.text.toString().toLong()
        val secondPw = binding.etPassword.text.toString()

        // Split the requested amount over the source positions, oldest ticket first
        while (restAmount > BigDecimal.ZERO && i < netDeal.sourcePositions.size) {
            val trade = netDeal.sourcePositions[i]
            val symbol = trade.symbol
            // Positions without a symbol are skipped and take none of the amount.
            if (symbol == null) {
                i++
                continue
            }
            val transferAmount = if (restAmount > BigDecimal.valueOf(trade.remainingAmount.toDouble())) {
                BigDecimal.valueOf(trade.remainingAmount.toDouble())
            } else {
                restAmount
            }

            when (trade.posType) {
                1 -> symbol.getBidShown()
                2 -> symbol.getAskShown()
                else -> {}
            }

            val dataForm = DataModel.TransferPositionForm(userId, secondPw, trade.ticketID, transferAmount.toDouble(), "Transfer Position")

            // A position with nothing remaining yields a zero amount and adds no form. If the
            // positions together hold less than requested, the forms cover only what is available.
            if (transferAmount > BigDecimal.ZERO) dataForms.add(dataForm)

            restAmount = restAmount.subtract(transferAmount)
            i++
        }
        return dataForms
    }

    /**
     * Replaces connection-failure text with the localized failed_connect_server string. A success
     * message shows as a toast when the isPhysical preference is set; everything else goes to a
     * dialog. The exact text "second password is invalid" (case-insensitive) is replaced with its
     * localized string, and nothing is shown if the fragment is detached.
     */
    internal fun showResponseAlert(msg: String){
        var message = msg
        if (message.contains("failed to connect to", true)){
            message = ATraderApp.getAppContext().getString(R.string.failed_connect_server)
        }
        if (message.contains("done successfully", true)
                && ATraderApp.prefs.pull("isPhysical", false)) {
            val appContext = ATraderApp.getAppContext()
            Toast.makeText(appContext, message, Toast.LENGTH_LONG).show()
        } else {
            val host = activity ?: return
            var stringId = 0
            if (message.equals("second password is invalid", true)) {
                stringId = R.string.second_password_invalid
                message = getString(stringId)
            }
            AlertDialog.Builder(host)
                    .setTitle(AppManager.getInstance().currentServerName)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok) { dialog, id ->
                        dialog.cancel()
                    }
                    .show()
        }
    }

    /**
     * Only the position permission gives true and only the money permission gives false. With
     * both, any selected tab other than 0 counts as the position tab; with neither, the result is
     * true.
     */
    private fun isPosiitonTab(): Boolean{
        if (!AppManager.getInstance().canTransferMoney){ //Only Position Tabs
            return true
        }else if (!AppManager.getInstance().canTransferPosition){ //Only Money Tabs
            return false
        }else if (binding.tabTransferOption.selectedTabPosition == 0){
            return false
        } else {
            return true
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all of its state comes from the repositories and
         * AppManager at setup time.
         */
        fun newInstance() = TransferMoneyFragment()
    }
}
