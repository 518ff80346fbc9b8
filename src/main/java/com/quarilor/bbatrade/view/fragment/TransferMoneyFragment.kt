/*
 * Shows a screen for sending either money or the positions behind a net deal to another account,
 * with one tab for each transfer kind that the AppManager flags allow. setupView decides which
 * tabs and inputs are visible, and it fills the sender field and the net-deal spinner through
 * setupSpinners, which runs again whenever the GetOpenPositions notification fires. The submit
 * button's onClick checks the fields and then sends one TransferMoneyForm through
 * TradesRepository.transferMoney. On the position tab it instead splits the chosen net deal into
 * per-ticket forms with transferPositionForms and sends them through transferPosition. Both
 * callbacks hide the progress HUD, re-enable the button and report the server reply, and a reply
 * containing "done successfully" also brings up a summary with the free balance.
 */
package com.quarilor.bbatrade.view.fragment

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
import com.google.android.material.tabs.TabLayout
import com.quarilor.bbatrade.ATraderApp
import com.quarilor.bbatrade.data.AppManager
import com.quarilor.bbatrade.data.api.RequestCallBack
import com.quarilor.bbatrade.data.global.ActionType
import com.quarilor.bbatrade.data.model.DataModel
import com.quarilor.bbatrade.data.model.NetDeal
import com.quarilor.bbatrade.data.model.User
import com.quarilor.bbatrade.data.repository.FSRepository
import com.quarilor.bbatrade.data.repository.ServersRepository
import com.quarilor.bbatrade.data.repository.TradesRepository
import com.quarilor.bbatrade.data.repository.UserRepository
import com.quarilor.bbatrade.databinding.TransferMoneyFragmentBinding
import com.quarilor.bbatrade.utils.NotificationService
import com.quarilor.bbatrade.view.DoTradeActivity
import com.quarilor.bbatrade.view.viewmodel.TransferMoneyViewModel
import gun0912.tedkeyboardobserver.TedKeyboardObserver
import java.math.BigDecimal
import java.util.Locale
import java.util.Observer

class TransferMoneyFragment : BaseFragment(), View.OnClickListener {

    private lateinit var viewModel: TransferMoneyViewModel
    private lateinit var binding: TransferMoneyFragmentBinding

    private lateinit var currentUser: User
    /**
     * Filled by setupSpinners from the account list, in the same order as
     * UserRepository.getAccounts returns it.
     */
    private var userNames: ArrayList<String> = ArrayList()
    /**
     * Maps each account's accountString to its id, rebuilt on every setupSpinners call; if two
     * accounts share a string, the later one wins.
     */
    var mUsersHash = HashMap<String, Long>()

    /**
     * Maps positionDetail text to ticketID for TradesRepository.getMPositions; a repeated detail
     * string keeps only the last ticket.
     */
    var mPositionsHash: MutableMap<String, Long> = HashMap()
    /**
     * Looks up the deal behind a spinner entry: key is netDealDetail, so a repeated detail text
     * resolves to the last deal with that text (sell deals come after buy deals).
     */
    var mNetDealsHash: Map<String, NetDeal> = HashMap()
    /**
     * Same order as the spinner items, so binding.spPosition.selectedIndex indexes straight into
     * this list.
     */
    var mNetDealStrings = ArrayList<String>()
    private var positions: ArrayList<String> = ArrayList()

    /**
     * Returns a new array holding first's elements followed by second's; neither argument is
     * modified.
     */
    fun <T> join(first: Array<T>, second: Array<T>): Array<T> {
        return first.plus(second)
    }


    /**
     * A java.util.Observer lambda whose two arguments are ignored; any GetOpenPositions
     * notification just rebuilds the spinner data from the repositories.
     */
    private val getOpenPositionsObserver = Observer { _, _ ->
        // Update the spinners
        setupSpinners()
    }


    companion object {
        fun newInstance() = TransferMoneyFragment()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Chooses the toolbar title from the two permission flags: money only picks the second
        // resource, position only the third, and both or neither keep this default.
        var tile =  activity?.getString(R.string.trade_sell_stop)

        if (AppManager.instance.canTransferMoney && !AppManager.instance.canTransferPosition){
            tile =  activity?.getString(R.string.trade_sl)
        }

        if (!AppManager.instance.canTransferMoney && AppManager.instance.canTransferPosition) {
            tile =  activity?.getString(R.string.trading_news)
        }

        toolBar()?.text = tile
        binding = TransferMoneyFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the view model lives as long as the fragment, not the
        // activity.
        viewModel = ViewModelProvider(this).get(TransferMoneyViewModel::class.java)
        // TODO: Use the ViewModel
        setupView()


        // Listen for the getopenpositions to refresh the spinners
        val notificationService = NotificationService.instance
        // Registered after setupView so the binding exists when the first notification arrives;
        // onDestroyView removes it with the same name and observer instance.
        notificationService.addObserver("com.quarilor.bbatrade.GetOpenPositions", getOpenPositionsObserver)

        // adjust layout when keyboard is shown
        activity?.let { activity ->
            TedKeyboardObserver(activity).listen { isShow ->
                if (isShow) {
                    // Converts 220 dp to pixels with the system density and rounds by adding 0.5
                    // before truncating, e.g. density 2.0 gives 440.5 and a bottom padding of 440
                    // px.
                    val px = 220 * Resources.getSystem().displayMetrics.density
                    binding.llTransfer.setPadding(0, 0, 0, (px.plus(0.5f)).toInt())
                } else {
                    // Restores a fixed 10 px bottom padding, which is in raw pixels rather than
                    // dp.
                    binding.llTransfer.setPadding(0, 0, 0, 10)
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the keyboard opened for the receiver field does not stay up when
        // the screen returns.
        hideKeyboardFrom(ATraderApp.appContext, binding.etReceiver)
    }

    override fun onDestroyView() {
        // Detaches before the view is gone so a later notification cannot call setupSpinners
        // against a destroyed binding.
        NotificationService.instance.removeObserver("com.quarilor.bbatrade.GetOpenPositions", getOpenPositionsObserver)
        super.onDestroyView()
    }

    /**
     * Works out which tabs exist and which inputs show, then wires the submit button and loads the
     * spinners. Visibility is set several times here, and the last matching rule wins.
     */
    private fun setupView() {

        // Hide position tab if we do not support it
        if (!AppManager.instance.canTransferPosition) {
            // Tab 1 is removed before tab 0 is considered; removing index 0 first would shift the
            // position tab down to index 0 and this lookup would miss it.
            binding.tabTransferOption.getTabAt(1)?.let {
                binding.tabTransferOption.removeTab(it)
            }
        } else {
            binding.clPosition.visibility = View.VISIBLE
            binding.rgMoneyType.visibility = View.GONE
        }

        // Hide Money transfer tab if we do not support it
        if (!AppManager.instance.canTransferMoney) {
            // Any visibility set by the position check above is overridden here, so clPosition and
            // rgMoneyType end up following canTransferMoney until the rules below.
            binding.tabTransferOption.getTabAt(0)?.let {
                binding.tabTransferOption.removeTab(it)
            }
            binding.rgMoneyType.visibility = View.GONE
            binding.clPosition.visibility = View.VISIBLE
        } else {
            binding.clPosition.visibility = View.GONE
            binding.rgMoneyType.visibility = View.VISIBLE
        }


        binding.tabTransferOption.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Index 0 is handled as the money tab: it shows the money-type group unless the
                // user is physical or the server allows credit transfer only, in which case the
                // group stays hidden.
                if (tab?.getPosition() == 0) {
                    binding.clPosition.visibility = View.GONE
                    binding.rgMoneyType.visibility = View.VISIBLE
                    binding.tvAmount.text = ATraderApp.appContext.getString(R.string.total_values_colon)
                    if (AppManager.instance.currentUser().isPhysical ||
                        ServersRepository.getCurrentServer().creditTransferOnly
                        ) {
                        binding.rgMoneyType.visibility = View.GONE
                    }

                } else {
                    binding.rgMoneyType.visibility = View.GONE
                    binding.clPosition.visibility = View.VISIBLE
                    // For physical users the amount label switches to a different prompt on the
                    // position tab; it is reset when tab 0 is selected again.
                    if (AppManager.instance.currentUser().isPhysical) {
                        binding.tvAmount.text = ATraderApp.appContext.getString(R.string.prompt_info_description)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }


        })

        // Final rule for the money-type group: shown only for a non-physical user who is not on
        // the position tab, and the credit-only check below can still hide it.
        if (!AppManager.instance.currentUser().isPhysical && !isPosiitonTab()) {
            binding.rgMoneyType.visibility = View.VISIBLE
        } else {
            binding.rgMoneyType.visibility = View.GONE
        }

        if (AppManager.instance.currentUser().isPhysical && isPosiitonTab()) {
            binding.tvAmount.text = ATraderApp.appContext.getString(R.string.prompt_info_description)
        }
        // On servers where only credit transfer is used, the money type choice is hidden.
        if (ServersRepository.getCurrentServer().creditTransferOnly &&
            !AppManager.instance.currentUser().isPhysical) {

            binding.rgMoneyType.visibility = View.GONE


        }





        binding.bSubmit.setOnClickListener(this)

        // Empties only the amount and comment; the receiver and password fields keep their text.
        clearFields()

        setupSpinners()

    }

    /**
     * Called after each server reply in both transfer callbacks, whatever the reply text.
     */
    internal fun clearFields() {
        binding.etAmount.setText("")
        binding.etComment.setText("")
    }

    /**
     * Rebuilds every lookup table from the repositories and AppManager, then shows the sender and
     * the net-deal list. Only the net-deal list is pushed into a spinner here.
     */
    private fun setupSpinners() {
        // Setup the spinners
        val accounts = UserRepository.getAccounts()
        mUsersHash = accounts.associate { Pair(it.accountString(), it.id.toLong()) } as HashMap<String, Long>
        userNames = accounts.map { it.accountString() } as ArrayList<String>

        val mPositions = TradesRepository.getMPositions()
        mPositionsHash = mPositions.associate { Pair(it.positionDetail(), it.ticketID) } as MutableMap<String, Long>

        positions = mPositions.map { it.positionDetail() } as ArrayList<String>
        // Picks the last account whose id matches the logged-in id; with no match an empty User is
        // used, so onClick then takes the sender id from that default object.
        currentUser = accounts.lastOrNull { it.id == AppManager.instance.loggedInUserId }
            ?: User()

        binding.tvSender.setText(currentUser.accountString())
        // Setup Net deals
        val grossNetDeals = AppManager.instance.buyNetDeals
        val sgrossNetDeals = AppManager.instance.sellNetDeals

        // Buy deals come first and sell deals follow, which fixes the spinner order and the
        // indices that onClick reads.
        val allgrossDeals = grossNetDeals.plus(sgrossNetDeals)
        mNetDealsHash = allgrossDeals.associateBy { it.netDealDetail() } as HashMap<String, NetDeal>
        mNetDealStrings = allgrossDeals.map { it.netDealDetail() } as ArrayList<String>

        binding.spPosition.setItems(mNetDealStrings)

    }

    /**
     * Returns 1 for physical users regardless of the radio group. Otherwise quotesGroup maps to 1,
     * rBuyStop to 2, and any other or missing selection falls back to 1.
     */
    private fun getTransferType(): Int {

        // When physically transferring, this is static
        if (AppManager.instance.currentUser().isPhysical) {
            return 1
        }
        val buttonID = binding.rgMoneyType.checkedRadioButtonId
        return when (buttonID) {
            R.id.quotesGroup -> 1
            R.id.rBuyStop -> 2
            else -> 1
        }


    }


    /**
     * Validates the form, then starts a money or position transfer. The button is disabled first
     * to block repeat taps, and every early return and both callbacks enable it again.
     */
    override fun onClick(v: View?) {

        v?.isEnabled = false

        val mainActivity = ATraderApp.mainActivity

        val amount = binding.etAmount.text.toString()
        val senderID = currentUser.id.toLong()
        // The checks run in this order: receiver present, amount non-empty and non-zero, receiver
        // differs from sender, password present; the first failure shows its own error dialog.
        if (binding.etReceiver.text.isEmpty()) {
            v?.isEnabled = true
            mainActivity.showErrorDialog(getString(R.string.failed_connect_server))
            return
        }
        val receiverID = binding.etReceiver.text.toString().toLong()
        val upassword = binding.etPassword.text.toString()

        // An amount of "0", "0.0" or "00" all parse to 0.0 and are refused here, the same as an
        // empty field.
        if (amount == "" || amount.toDouble() == 0.0) {
            v?.isEnabled = true
            mainActivity.showErrorDialog(getString(R.string.disconnect_alert))
            return
        }

        if (senderID == receiverID) {
            v?.isEnabled = true
            mainActivity.showErrorDialog(getString(R.string.transfer_money))
            return
        }

        if (upassword.isEmpty()) {
            v?.isEnabled = true
            mainActivity.showErrorDialog(getString(R.string.fastadapter_lib_version))
            return
        }


        when (v?.id) {
            R.id.bSubmit -> {

                // isPosiitonTab decides the branch, so the money form is sent only when the screen
                // is on the money tab or position transfer is disabled.
                if (!this.isPosiitonTab()) {
                    val transFrom = DataModel.TransferMoneyForm(
                        receiverID,
                        senderID,
                        upassword,
                        getTransferType(),
                        amount.toDouble(),
                        binding.etComment.text.toString()
                    )

                    // Show the progress HUD
                    mainActivity.showProgressHUD()

                    // Transfers the money with a single request; the callback runs the shared
                    // success and failure steps below.
                    TradesRepository.transferMoney(transFrom, object : RequestCallBack {
                        override fun onSuccess(response: String) {

                            mainActivity.hideProgressHUD()
                            v?.isEnabled = true




                            // Any non-empty reply is shown first; for a "done successfully" reply
                            // the summary dialog below also opens, so two alerts appear unless
                            // showResponseAlert turns the first into a toast.
                            if (!response.isEmpty()) {
                                showResponseAlert(response)
                            }

                            // If done successfully, show the transfer summary
                            if (response.contains("done successfully", true)) {

                                var formattedAmount = AppManager.instance.formatMoney(amount.toDouble())
                                // Free balance is balance plus credit minus used margin, e.g. 1000
                                // + 200 - 150 = 1050, read from FSRepository when the reply
                                // arrives.
                                val calculateBalance =  (FSRepository.getMFs()
                                    .getBalance() + FSRepository.getMFs()
                                    .getCredit()) - FSRepository.getMFs()
                                    .getUsedMargin()

                                // The grouping flag and width 12 pad on the left, e.g. 12345.6
                                // becomes "   12,345.60".
                                var balance = String.format(Locale.US, "%,12.2f", BigDecimal(calculateBalance))

                                val user = AppManager.instance.currentUser()
                                // The currency sign is appended in brackets to both the balance
                                // and the amount only when the user has one.
                                if (user.getCurrencySign().length > 0) {
                                    balance = balance + "(" + user.getCurrencySign() + ")"
                                    formattedAmount = formattedAmount + "(" + user.getCurrencySign() + ")"
                                }

                                val message = String.format(
                                    ATraderApp.appContext.getString(R.string.trade_tp),
                                    formattedAmount,
                                    receiverID.toString(),
                                    balance
                                )


                                AlertDialog.Builder(this@TransferMoneyFragment.activity ?: ATraderApp.mainActivity)
                                    .setTitle(AppManager.instance.currentServerName)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                                        dialog.cancel()
                                        // Leaving through OK moves the main activity to the quotes
                                        // screen; dismissing the dialog in other ways does not.
                                        ATraderApp.mainActivity.switchToQuotes()

                                    }
                                    .show()

                            }

                            clearFields()
                        }

                        override fun onFailure(t: Throwable) {
                            mainActivity.hideProgressHUD()
                            v?.isEnabled = true
                            // A throwable without a message shows nothing; the HUD and button are
                            // still restored.
                            val msg = t.message
                            msg?.let {
                                showResponseAlert(it)
                            }

                        }

                    })
                }
                else {

                    // With no net deals there is nothing to index into, so the transfer is refused
                    // before the spinner index is read.
                    if ( mNetDealStrings.isEmpty()) {

                        v?.isEnabled = true
                        val errorMsg = getString(R.string.no)
                        mainActivity.showErrorDialog(errorMsg)
                        return
                    }
                    // Reads the spinner's selected text and maps it back to its NetDeal; if no
                    // deal is found, an empty NetDeal is used instead.
                    val targetDeal =
                        mNetDealsHash.get(mNetDealStrings.get(binding.spPosition.selectedIndex)) ?: NetDeal()

                    // Asking for more than the deal holds opens a dialog instead of sending; its
                    // positive button opens DoTradeActivity for a new trade on the deal's symbol,
                    // and the negative button only closes it.
                    if (amount.toDouble() > targetDeal.amount.toDouble()) {
                        // The available amount is shown with validLotsLocation decimals, e.g. 2
                        // decimals turn 1.5 into "1.50".
                        val inSufficientSourceAmount = String.format(
                            Locale.US,
                            "%." + AppManager.instance.validLotsLocation + "f",
                            targetDeal.amount
                        )


                        val builder = AlertDialog.Builder(ATraderApp.currentActivity())
                            .setTitle(ATraderApp.appContext.getString(R.string.icon_content_description))

                        val message =  String.format(
                            getString(R.string.bigger_amount_transfer_error),
                            inSufficientSourceAmount
                        )

                        builder.setMessage(message)
                            .setPositiveButton(ATraderApp.appContext.getString(R.string.buy_more)) { dialog, _ ->
                                dialog.cancel()

                                ATraderApp.mainActivity


                                val intent = Intent(
                                    ATraderApp.currentActivity(),
                                    DoTradeActivity::class.java
                                )

                                // DoTradeActivity receives the action type, symbol id and symbol
                                // name as extras under these keys.
                                intent.putExtra("ActionType", ActionType.NEW_TRADE.value)
                                intent.putExtra("SymbolId", targetDeal.symbol!!.id)
                                intent.putExtra("SymbolName", targetDeal.symbol!!.name)

                                ATraderApp.currentActivity()!!.startActivity(intent)


                            }
                            .setNegativeButton(ATraderApp.appContext.getString(R.string.btn_ok)) { _, _ ->

                            }
                            .show()

                        // The button is re-enabled as soon as the dialog opens, because no request
                        // is sent in this case.
                        v?.isEnabled = true
                        return
                    }
                    // Map the net deal to multiple transfer position requests
                    val transPostionForms =
                        transferPositionForms(targetDeal, amount.toDouble())


                    ATraderApp.prefs.pull("isPhysical", false)

                    mainActivity.showProgressHUD()
                    // Sends all per-ticket forms in one call; the success text includes the deal's
                    // symbol name along with the amount, receiver and free balance.
                    TradesRepository.transferPosition(transPostionForms, object : RequestCallBack {
                        override fun onSuccess(response: String) {

                            mainActivity.hideProgressHUD()
                            v?.isEnabled = true




                            if (!response.isEmpty()) {
                                showResponseAlert(response)
                            }

                            // If done successfully, show the transfer summary
                            if (response.contains("done successfully", true)) {

                                // Uses formatAmount rather than formatMoney, so the amount is
                                // formatted as a lot size and gets no currency sign; only the
                                // balance gets one.
                                val formattedAmount = AppManager.instance.formatAmount(amount.toDouble())
                                val symbolName = targetDeal.symbolName
                                val calculateBalance =  (FSRepository.getMFs()
                                    .getBalance() + FSRepository.getMFs()
                                    .getCredit()) - FSRepository.getMFs()
                                    .getUsedMargin()

                                val balance = String.format(Locale.US, "%,12.2f", BigDecimal(calculateBalance))

                                val user = AppManager.instance.currentUser()
                                val result = if (user.getCurrencySign().length > 0) balance + "(" + user.getCurrencySign() + ")" else balance

                                val message = String.format(
                                    ATraderApp.appContext.getString(R.string.transfer),
                                    formattedAmount,
                                    symbolName,
                                    receiverID.toString(),
                                    result
                                )

                                AlertDialog.Builder(this@TransferMoneyFragment.activity ?: ATraderApp.mainActivity)
                                    .setTitle(AppManager.instance.currentServerName)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                                        dialog.cancel()
                                        ATraderApp.mainActivity.switchToQuotes()

                                    }
                                    .show()

                            }

                            clearFields()
                        }

                        override fun onFailure(t: Throwable) {
                            mainActivity.hideProgressHUD()
                            v?.isEnabled = true
                            val msg = t.message
                            msg?.let {
                                showResponseAlert(it)
                            }

                        }

                    })
                }
            }
        }
    }

    /**
     * Splits a requested amount across the deal's source positions in ticket order, taking from
     * each no more than its remaining amount. Example: 2.5 against positions with 1.0 and 3.0
     * remaining gives forms for 1.0 and 1.5. Any part of the amount beyond the positions' combined
     * remaining amount produces no form.
     */
    private fun transferPositionForms(deal: NetDeal, amount: Double): ArrayList<DataModel.TransferPositionForm> {
        val multipleForms = ArrayList<DataModel.TransferPositionForm>()

        // Sort source positions by ticket ID so they are transferred in ticket order
        if (deal.sourcePositions.size > 1)
            // Sorts the deal's own list in place, so the positions stay in this order after the
            // call.
            deal.sourcePositions.sortBy { it.ticketID }
        // BigDecimal.valueOf keeps the subtraction exact in decimal: 0.3 minus 0.1 stays 0.2,
        // where double arithmetic gives 0.19999999999999998 and the loop could run on with a tiny
        // remainder.
        var amountToUtilize = BigDecimal.valueOf(amount)
        val zero = BigDecimal.ZERO
        var index = 0
        // Receiver and PIN are read again from the fields, which onClick has already checked as
        // present and numeric.
        val receiverID = binding.etReceiver.text.toString().toLong()
        val pin =  binding.etPassword.text.toString()

        while (amountToUtilize.compareTo(zero) > 0 && index < deal.sourcePositions.size) {
            val dealObj = deal.sourcePositions[index]
            val symbol = dealObj.symbol
            if (symbol == null) {
                // Skip positions without a symbol
                index = index.plus(1)
                continue
            }

            var tempTransferAmount = zero
            // Takes the smaller of what is still needed and the position's remaining amount, e.g.
            // need 1.5 and remaining 3.0 gives 1.5.
            if (amountToUtilize.compareTo(BigDecimal.valueOf(dealObj.getRemainingAmount().toDouble())) > 0) {
                tempTransferAmount = BigDecimal.valueOf(dealObj.getRemainingAmount().toDouble())
            } else {
                tempTransferAmount = amountToUtilize
            }

            val validPrice = when (dealObj.getPosType()) {
                1 -> symbol.bidShown ?: 0.0
                2 -> symbol.askShown ?: 0.0
                else -> 0.0
            }

            val transferForm = DataModel.TransferPositionForm(
                receiverID,
                pin,
                dealObj.ticketID,
                tempTransferAmount.toDouble(),
                "Transfer Position")

            // A position with nothing remaining yields a zero amount and is left out, but the loop
            // still moves on to the next one.
            if (tempTransferAmount > zero)
                multipleForms.add(transferForm)

            amountToUtilize = amountToUtilize.minus(tempTransferAmount)
            index = index.plus(1)
        }

        return multipleForms
    }


    /**
     * Shows a server reply in a dialog titled with the server name. Replies mentioning "failed to
     * connect to" are swapped for a fixed resource text, and success replies become a toast when
     * the "isPhysical" preference is true.
     */
    internal fun showResponseAlert(response: String) {
        var message = response
        if (response.contains("failed to connect to", true)) {
            message = ATraderApp.appContext.getString(R.string.exposed_dropdown_menu_content_description)
        }


        if (message.contains("done successfully", true) && ATraderApp.prefs.pull("isPhysical", false)) {
            Toast.makeText(ATraderApp.appContext, message, Toast.LENGTH_LONG).show()
            return
        }

        AlertDialog.Builder(this.activity ?: ATraderApp.mainActivity)
            .setTitle(AppManager.instance.currentServerName)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.cancel()
            }
            .show()

    }

    /**
     * Says whether the screen acts as the position tab: always when money transfer is off, never
     * when position transfer is off, otherwise whenever the selected tab is not index 0.
     */
    private  fun isPosiitonTab(): Boolean {
        if (!AppManager.instance.canTransferMoney){
            return true
        }
        if (!AppManager.instance.canTransferPosition) {
            return false
        }
       return  binding.tabTransferOption.selectedTabPosition != 0

    }



}
