/*
 * Provides a screen for sending either cash or open positions from the logged-in account to
 * another account id. Which tabs exist and which controls show depends on AppManager's transfer
 * permissions, the user's physical flag and the current server's credit-only setting. Account,
 * position and net-deal lists are read from repositories and rebuilt whenever an open-positions
 * notification arrives while the view exists. On submit, the form is validated, then either one
 * money-transfer form is sent or the amount is split across the chosen net deal's source trades
 * into position-transfer forms, and the server reply is shown in dialogs.
 */
package com.lanredor.moneyplant.view.fragment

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
import com.lanredor.moneyplant.ATraderApp
import com.lanredor.moneyplant.data.AppManager
import com.lanredor.moneyplant.data.api.RequestCallBack
import com.lanredor.moneyplant.data.global.ActionType
import com.lanredor.moneyplant.data.model.DataModel
import com.lanredor.moneyplant.data.model.NetDeal
import com.lanredor.moneyplant.data.model.Trade
import com.lanredor.moneyplant.data.model.User
import com.lanredor.moneyplant.data.repository.FSRepository
import com.lanredor.moneyplant.data.repository.ServersRepository
import com.lanredor.moneyplant.data.repository.TradesRepository
import com.lanredor.moneyplant.data.repository.UserRepository
import com.lanredor.moneyplant.databinding.TransferMoneyFragmentBinding
import com.lanredor.moneyplant.utils.NotificationService
import com.lanredor.moneyplant.view.DoTradeActivity
import com.lanredor.moneyplant.view.viewmodel.TransferMoneyViewModel
import com.google.android.material.tabs.TabLayout
import gun0912.tedkeyboardobserver.TedKeyboardObserver
import java.math.BigDecimal
import java.util.Locale
import java.util.Observer

/**
 * Handles its own submit button via onClick. The lateinit binding and viewModel are set in
 * onCreateView and onActivityCreated, so no method that touches them may run earlier.
 */
class TransferMoneyFragment : BaseFragment(), View.OnClickListener {

    private lateinit var viewModel: TransferMoneyViewModel
    private lateinit var binding: TransferMoneyFragmentBinding
    private lateinit var currentUser : User
    /**
     * Maps each account's display string to its numeric id; built in setupSpinners. With duplicate
     * display strings only the last account is kept.
     */
    var mUsersHash = hashMapOf<String, Long>()
    var mPositionsHash: MutableMap<String, Long> = hashMapOf()
    /**
     * Looks up a net deal by the same detail string shown in the position spinner, so a spinner
     * entry can be turned back into its NetDeal.
     */
    var mNetDealsHash: MutableMap<String, NetDeal> = hashMapOf()
    /**
     * Same order as the position spinner's items, so spPosition.selectedIndex indexes straight
     * into this list.
     */
    var mNetDealStrings = arrayListOf<String>()
    private var userNames = arrayListOf<String>()
    private var positions = arrayListOf<String>()

    companion object {
        fun newInstance() = TransferMoneyFragment()
    }

    /**
     * Concatenates two arrays into a new one, e.g. [1, 2] and [3] give [1, 2, 3].
     */
    fun <T> join(first: Array<T>, second: Array<T>): Array<T> {
        return first + second
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Picks the toolbar title from the two permission flags. Money-only and position-only each
        // get their own string, and both-or-neither keep the first one.
        var strTitle = activity?.getString(R.string.trade_sell_stop)
        if (AppManager.instance.getCanTransferMoney() && !AppManager.instance.getCanTransferPosition()) {
            strTitle = activity?.getString(R.string.trade_sl)
        }
        if (!AppManager.instance.getCanTransferMoney() && AppManager.instance.getCanTransferPosition()) {
            strTitle = activity?.getString(R.string.trading_news)
        }

        toolBar()?.setText(strTitle)

        binding =
            TransferMoneyFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(TransferMoneyViewModel::class.java)
        setupView()

        // Registered here and removed in onDestroyView, so the spinners are refreshed only while
        // this view exists.
        NotificationService.instance.addObserver("com.lanredor.moneyplant.GetOpenPositions",
            getOpenPositionsObserver
        )

        activity?.let {
            // Lift the form above the soft keyboard while it is shown
            TedKeyboardObserver(it).listen { isShow ->
                if (isShow) {
                    val scale: Float = Resources.getSystem().displayMetrics.density
                    // Converts 220 dp to pixels with rounding, e.g. density 2.0 gives 220 × 2 +
                    // 0.5 = 440.5, truncated to 440 px of bottom padding.
                    val dpAsPixels = (220 * scale + 0.5f).toInt()
                    binding.llTransfer.setPadding(0, 0, 0, dpAsPixels)
                } else {
                    // Restores a small fixed bottom padding once the keyboard hides.
                    binding.llTransfer.setPadding(0, 0, 0, 10)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Keeps the soft keyboard closed each time the screen returns to the foreground.
        hideKeyboardFrom(ATraderApp.getAppContext(), binding.etReceiver)
    }

    override fun onDestroyView() {
        NotificationService.instance.removeObserver("com.lanredor.moneyplant.GetOpenPositions", getOpenPositionsObserver)
        super.onDestroyView()
    }

    private fun setupView() {

        // Tab 1 is the position tab and tab 0 the money tab. A tab is removed when its transfer
        // kind is not permitted. The money check runs second, so when both are permitted the money
        // controls stay visible.
        if(AppManager.instance.getCanTransferPosition()){
            binding.clPosition.visibility = View.VISIBLE
            binding.rgMoneyType.visibility = View.GONE
        }
        else{
            val tab = binding.tabTransferOption.getTabAt(1)
            if(tab != null)
                binding.tabTransferOption.removeTab(tab);
        }

        if(AppManager.instance.getCanTransferMoney()){
            binding.clPosition.visibility = View.GONE
            binding.rgMoneyType.visibility = View.VISIBLE
        }
        else{
            val tab = binding.tabTransferOption.getTabAt(0)
            if(tab != null)
                binding.tabTransferOption.removeTab(tab);

            binding.rgMoneyType.visibility = View.GONE
            binding.clPosition.visibility = View.VISIBLE
        }


        binding.tabTransferOption.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 is the money tab. Physical users and credit-only servers never see
                // the money-type radio group, because only one transfer type applies to them.
                if (tab?.getPosition() == 0) {
                    binding.clPosition.visibility = View.GONE
                    binding.rgMoneyType.visibility = View.VISIBLE
                    binding.tvAmount.text = ATraderApp.getAppContext().getString(R.string.total_values_colon)

                    if(AppManager.instance.currentUser().isPhysical() || ServersRepository.getCurrentServer().creditTransferOnly)
                        binding.rgMoneyType.visibility = View.GONE

                } else {
                    binding.rgMoneyType.visibility = View.GONE
                    binding.clPosition.visibility = View.VISIBLE
                    // Physical users see a different amount label on the position tab, and
                    // non-physical users keep whatever label was last set.
                    if(AppManager.instance.currentUser().isPhysical()){
                        binding.tvAmount.text = ATraderApp.getAppContext().getString(R.string.prompt_info_description)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

        // Sets the initial radio-group visibility for the tab that is selected on entry, matching
        // what onTabSelected would do.
        if(!AppManager.instance.currentUser().isPhysical() && !isPosiitonTab()) {
            binding.rgMoneyType.visibility = View.VISIBLE
        }
        else{
            binding.rgMoneyType.visibility = View.GONE
        }

        if(AppManager.instance.currentUser().isPhysical() && isPosiitonTab()){
            binding.tvAmount.text = ATraderApp.getAppContext().getString(R.string.prompt_info_description)
        }

        // Credit-only servers hide the money-type choice, so getTransferType falls back to its
        // default.
        if(ServersRepository.getCurrentServer().creditTransferOnly && !AppManager.instance.currentUser().isPhysical())
            binding.rgMoneyType.visibility = View.GONE
        binding.bSubmit.setOnClickListener(this)
        clearFields()
        setupSpinners()
    }

    fun clearFields() {
        binding.etAmount.setText("")
        binding.etComment.setText("")
    }

    /**
     * Ignores the notification payload and rebuilds every list from the repositories.
     */
    private val getOpenPositionsObserver: Observer = Observer { o, arg -> setupSpinners() }

    private fun setupSpinners() {

        // associateBy returns a LinkedHashMap, so the cast holds and entries keep the repository
        // order.
        mUsersHash = UserRepository.accounts.associateBy(
            {it.accountString()},
            {it.id.toLong()}) as HashMap<String, Long>

        mPositionsHash = TradesRepository.mPositions.associateBy(
            {it.positionDetail()},
            {it.ticketID}) as MutableMap<String, Long>

        userNames = ArrayList(UserRepository.accounts.map { user ->
            user.accountString()
        } )

        positions = ArrayList(TradesRepository.mPositions.map { trade ->
            trade.positionDetail()
        } )

        // Takes the last account whose id matches the logged-in id. If none matches, an empty User
        // stands in, so later reads of currentUser never hit an uninitialized lateinit.
        currentUser = UserRepository.accounts.lastOrNull { user ->
            user.id == AppManager.instance.getLoggedInUserId()
        } ?: User()

        binding.tvSender.text = currentUser?.accountString()

        // For Position Transferring

        var netDeals = AppManager.instance.getBuyNetDeals() + AppManager.instance.getSellNetDeals()
        // Buy net deals come first, then sell, and the spinner shows them in that order. When two
        // net deals share a detail string, the map keeps only the later one.
        mNetDealsHash = netDeals.associateBy(
            { it.netDealDetail() },
            { it }) as HashMap<String, NetDeal>

        mNetDealStrings =  netDeals.map { netDeal ->
            netDeal.netDealDetail()
        } as ArrayList<String>

        // The spinner only ever lists net deals. The positions and userNames lists built above are
        // not attached to any view here.
        binding.spPosition.setItems(mNetDealStrings)

    }

    override fun onClick(v: View?) {
        // The button is disabled at once so a repeat tap cannot send a second request. Every early
        // return and both callbacks enable it again.
        v?.setEnabled(false)
        val mainActivity = ATraderApp.mainActivity

        val amount = binding.etAmount.text.toString()
        val senderId = currentUser?.id?.toLong()

        val receiverId: Long
        // An empty receiver is rejected before parsing. Any non-empty text goes straight to
        // toLong.
        if (binding.etReceiver.text.length == 0) {
            v?.setEnabled(true)
            mainActivity.showErrorDialog(getString(R.string.failed_connect_server))
            return
        }
        else{
            receiverId = binding.etReceiver.text.toString().toLong()
        }

        val password = binding.etPassword.text.toString()

        if (amount == "" || (amount.toDoubleOrNull() ?: 0.0) == 0.0) {
            v?.setEnabled(true)
            mainActivity.showErrorDialog(getString(R.string.disconnect_alert))
            return
        }

        // Sending to the same account id is refused. senderId may be null, and then it never
        // equals the parsed receiver.
        if (senderId == receiverId) {
            v?.setEnabled(true)
            mainActivity.showErrorDialog(getString(R.string.transfer_money))
            return
        }

        if (password.isEmpty()) {
            v?.setEnabled(true)
            mainActivity.showErrorDialog(getString(R.string.fastadapter_lib_version))
            return
        }

        // The validations above run for any view, but only the submit button goes on to send a
        // request.
        if (v?.id == R.id.bSubmit) {

            if(!isPosiitonTab()){

                val transferForm: DataModel.TransferMoneyForm = DataModel.TransferMoneyForm(
                    receiverId,
                    senderId!!,
                    password,
                    getTransferType(),
                    amount.toDouble(),
                    binding.etComment.text.toString()
                )

                // The progress HUD is hidden in both callbacks, so it stays up exactly as long as
                // the request is pending.
                mainActivity.showProgressHUD()
                TradesRepository.transferMoney(transferForm, object : RequestCallBack {
                    override fun onSuccess(msg: String) {
                        mainActivity.hideProgressHUD()
                        v?.setEnabled(true)

                        // Any non-empty reply, success or not, goes first through
                        // showResponseAlert. For a success, the summary dialog below opens as
                        // well.
                        if (msg.isNotEmpty()) {
                            showResponseAlert(msg)
                        }

                        // Success is recognized only by this phrase in the reply text.
                        if (msg.contains("done successfully", ignoreCase = true)) {

                            var formattedPrice: String = AppManager.instance.formatMoney(amount.toDouble())

                            val MFs = FSRepository.getMFs()
                            // Available balance = balance + credit − used margin, e.g. 1000 + 200
                            // − 300 = 900, which "%,12.2f" renders as "      900.00", padded to 12
                            // characters.
                            val avaBalance = MFs.balance + MFs.credit - MFs.usedMargin
                            val balanceDecimal = BigDecimal(avaBalance)
                            var balanceString: String = String.format(Locale.US, "%,12.2f", balanceDecimal)
                            val currentUser: User = AppManager.instance.currentUser()
                            if (currentUser.currencySign.isNotEmpty()) {
                                balanceString += ("(" + currentUser.currencySign + ")")
                                formattedPrice += ("(" + currentUser.currencySign + ")")
                            }
                            val string: String = ATraderApp.getAppContext().getString(R.string.trade_tp)
                            // The format string takes three arguments in this order: amount,
                            // receiver id, available balance.
                            val buildString = String.format(string, formattedPrice, receiverId.toString(), balanceString)

                            AlertDialog.Builder(activity)
                                .setTitle(AppManager.instance.getCurrentServerName())
                                .setMessage(buildString)
                                .setPositiveButton(android.R.string.ok) { dialog, whichButton ->
                                    dialog.cancel()
                                    ATraderApp.mainActivity.switchToQuotes()
                                }
                                .show()

                        }

                        // The amount and comment are cleared after every reply. The receiver and
                        // password are kept.
                        clearFields()
                    }

                    override fun onFailure(error: Throwable) {
                        mainActivity.hideProgressHUD()
                        v?.setEnabled(true)
                        error.message?.let {
                            showResponseAlert(
                                it
                            )
                        }

                    }
                })
            }
            else{
                // Position Transfer

            if(mNetDealStrings.size == 0){
                // With no net deals there is nothing to select, so the transfer stops before
                // indexing the list.
                v?.setEnabled(true)
                mainActivity.showErrorDialog(getString(R.string.no))
                return
            }

            // The spinner index maps to a detail string and then to its NetDeal. An empty NetDeal
            // is used if the lookup misses.
            val selectedKey = mNetDealStrings[binding.spPosition.selectedIndex]
            val netDeal: NetDeal = mNetDealsHash[selectedKey] ?: NetDeal()

            // Check Amount
            if(amount.toDouble() > netDeal.amount.toDouble()){    // if insufficient amount
                // Shows the available lots with getValidLotsLocation decimals, e.g. 2 gives
                // "%.2f", and 1.5 is shown as "1.50".
                var strLots = String.format(
                    Locale.US,
                    "%." + AppManager.instance.getValidLotsLocation().toString() + "f",
                    netDeal.amount
                )
                AlertDialog.Builder(ATraderApp.currentActivity())
                    .setTitle(ATraderApp.getAppContext().resources.getString(R.string.icon_content_description))
                    .setMessage(String.format(getString(R.string.bigger_amount_transfer_error), strLots))
                    .setPositiveButton(ATraderApp.getAppContext().resources.getString(R.string.buy_more)) { dialog, whichButton ->

                        // Open a new trade for the symbol
                        dialog.cancel()

                        val activity = ATraderApp.mainActivity
                        // Starts a new-trade screen preset to the net deal's symbol, so the user
                        // can add enough volume before trying again.
                        val i = Intent(ATraderApp.currentActivity(), DoTradeActivity::class.java)

                        // New Trade
                        i.putExtra("ActionType", ActionType.NEW_TRADE.value)

                        // Symbol
                        i.putExtra("SymbolId", netDeal.symbol!!.id)
                        i.putExtra("SymbolName", netDeal.symbol!!.name)

                        ATraderApp.currentActivity()!!.startActivity(i)

                    }
                    .setNegativeButton(ATraderApp.getAppContext().resources.getString(R.string.btn_ok)) { dialog, whichButton ->
                    }
                    .show()

                // The over-amount case ends here without sending anything. The dialog stays open
                // for the user's choice.
                v?.setEnabled(true)
                return
            }

            // One form per source trade is needed to cover the amount. See transferPositionForms.
            var positionForms = transferPositionForms(netDeal, amount.toDouble())

            ATraderApp.prefs.pull("isPhysical", false)

            mainActivity.showProgressHUD()
            // Sends all forms in one request. The callback handling mirrors the money branch.
            TradesRepository.transferPosition(positionForms, object : RequestCallBack {
                override fun onSuccess(msg: String) {
                    mainActivity.hideProgressHUD()
                    v?.setEnabled(true)
                    if (msg.isNotEmpty()) {
                        showResponseAlert(msg)
                    }

                    if (msg.contains("done successfully", ignoreCase = true)) {

                        // Unlike the money branch, the amount here uses formatAmount and gets no
                        // currency sign. Only the balance carries it.
                        val formattedPrice: String = AppManager.instance.formatAmount(amount.toDouble())

                        val symbol = netDeal.getSymbolName()

                        val avaBalance = FSRepository.getMFs().balance + FSRepository.getMFs().credit - FSRepository.getMFs().usedMargin
                        val balanceDecimal = BigDecimal(avaBalance)
                        var balanceString: String = String.format(Locale.US, "%,12.2f", balanceDecimal)
                        val currentUser: User = AppManager.instance.currentUser()
                        if (currentUser.currencySign.isNotEmpty()) {
                            balanceString += ("(" + currentUser.currencySign + ")")
                        }

                        val string: String = ATraderApp.getAppContext().getString(R.string.transfer)
                        // Arguments in order: amount, symbol name, receiver id, available balance.
                        val buildString = String.format(string, formattedPrice, symbol, receiverId.toString(), balanceString)

                        AlertDialog.Builder(activity)
                            .setTitle(AppManager.instance.getCurrentServerName())
                            .setMessage(buildString)
                            .setPositiveButton(android.R.string.ok) { dialog, whichButton ->
                                dialog.cancel()
                                ATraderApp.mainActivity.switchToQuotes()
                            }
                            .show()

                    }

                    clearFields()
                }

                override fun onFailure(error: Throwable) {
                    mainActivity.hideProgressHUD()
                    v?.setEnabled(true)
                    error.message?.let {
                        showResponseAlert(
                            it
                        )
                    }

                }
            })
            }

        }

    }

    private fun transferPositionForms(netDeal: NetDeal, amountValue: Double): ArrayList<DataModel.TransferPositionForm> {
        val forms = ArrayList<DataModel.TransferPositionForm>()

        // Sorts source trades by ticket id so that lower tickets are used up first.
        if(netDeal!!.getSourcePositions().size > 1)
            netDeal!!.getSourcePositions().sortBy { it -> it.ticketID }

        // BigDecimal keeps the running subtraction free of binary rounding drift.
        var closeAmount = BigDecimal.valueOf(amountValue)
        var index = 0

        // The account id typed in the receiver field becomes the first argument of each position
        // form, together with the password.
        val senderId = binding.etReceiver.text.toString().toLong()
        val password = binding.etPassword.text.toString()

        // Splits the amount over trades until it is covered or no trades remain. Example: amount
        // 1.5 with remaining 1.0 and 2.0 gives forms of 1.0 and 0.5.
        while (closeAmount > BigDecimal.ZERO && index < netDeal!!.getSourcePositions().size) {
            // Open Position
            val trade: Trade = netDeal!!.getSourcePositions()[index]
            // A trade with no symbol is skipped: the index advances before continue, so the loop
            // cannot stall on it.
            val symbol = trade.symbol ?: run {
                index += 1
                null
            } ?: continue

            // Close Amount
            val transferPositionAmount: BigDecimal =
                if (closeAmount > BigDecimal.valueOf(trade.remainingAmount.toDouble())) {
                    // Each trade gives at most its remaining amount. Otherwise only the rest still
                    // to cover is taken.
                    BigDecimal.valueOf(trade.remainingAmount.toDouble())
                } else {
                    closeAmount
                }

            var closePrice = 0.0
            val posType = trade.posType
            when (posType) {
                1 -> {
                    closePrice = symbol.bidShown
                }
                2 -> {
                    closePrice = symbol.askShown
                }
            }

            val form: DataModel.TransferPositionForm = DataModel.TransferPositionForm(senderId, password, trade.ticketID, transferPositionAmount.toDouble(), "Transfer Position")
            // A trade whose share is zero (remaining amount 0) produces no form, but the loop
            // still moves past it.
            if (transferPositionAmount > BigDecimal.ZERO) forms.add(form)

            index += 1
            closeAmount = closeAmount.subtract(transferPositionAmount)
        }

        return forms
    }

    private fun getTransferType(): Int {
        // Physical users always send type 1, whatever radio button is checked.
        if(AppManager.instance.currentUser().isPhysical()){
            return 1
        }
        var type = 1
        // Only rBuyStop selects type 2; everything else keeps type 1
        if (binding.rgMoneyType.checkedRadioButtonId == R.id.quotesGroup) {
        } else if (binding.rgMoneyType.checkedRadioButtonId == R.id.rBuyStop) {
            // Only the rBuyStop button selects type 2. The quotesGroup branch and an unchecked
            // group both leave type 1.
            type = 2
        }

        return type
    }

    fun showResponseAlert(msg: String) {
        var message = msg

        // Replaces a raw connection-failure reply with a localized message before showing it.
        if(message.contains("failed to connect to", ignoreCase = true))
            message = ATraderApp.getAppContext()
            .getString(R.string.exposed_dropdown_menu_content_description)

        // When the stored isPhysical preference is true, a success reply shows as a long toast
        // instead of a dialog.
        if(message.contains("done successfully", ignoreCase = true) && ATraderApp.prefs.pull("isPhysical", false)){
            Toast.makeText(ATraderApp.getAppContext(), message, Toast.LENGTH_LONG).show()
            return
        }

        AlertDialog.Builder(activity)
            .setTitle(AppManager.instance.getCurrentServerName())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, whichButton ->
                dialog.cancel()
            }
            .show()
    }

    private fun isPosiitonTab(): Boolean{
        // Money transfers not permitted means only positions can be sent. Positions not permitted
        // means only money can. When both are permitted, the selected tab decides, with tab 0
        // being money.
        if(!AppManager.instance.getCanTransferMoney())
            return true

        if(!AppManager.instance.getCanTransferPosition())
            return false

        return binding.tabTransferOption.selectedTabPosition != 0
    }
}
