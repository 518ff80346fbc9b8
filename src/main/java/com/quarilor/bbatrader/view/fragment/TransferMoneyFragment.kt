/*
 * Lets the logged-in account send money or part of an open net deal to another account, entered by
 * its numeric id. setupView picks the visible tabs and controls from the AppManager transfer flags
 * and whether the account is physical. setupSpinners loads accounts, positions and net deals into
 * lookup tables keyed by their display strings. onClick validates the fields, then sends either
 * one money form or a set of position forms built by transferPositionForms. The callbacks report
 * the result and clear the fields. The deal list is rebuilt on every GetOpenPositions
 * notification; the observer is registered in onActivityCreated and removed in onDestroyView.
 */
package com.quarilor.bbatrader.view.fragment

import android.app.AlertDialog
import android.content.DialogInterface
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
import com.quarilor.bbatrader.ATraderApp
import com.quarilor.bbatrader.data.AppManager
import com.quarilor.bbatrader.data.api.RequestCallBack
import com.quarilor.bbatrader.data.global.ActionType
import com.quarilor.bbatrader.data.model.DataModel
import com.quarilor.bbatrader.data.model.NetDeal
import com.quarilor.bbatrader.data.model.User
import com.quarilor.bbatrader.data.repository.FSRepository
import com.quarilor.bbatrader.data.repository.ServersRepository
import com.quarilor.bbatrader.data.repository.TradesRepository
import com.quarilor.bbatrader.data.repository.UserRepository
import com.quarilor.bbatrader.databinding.TransferMoneyFragmentBinding
import com.quarilor.bbatrader.utils.NotificationService
import com.quarilor.bbatrader.view.DoTradeActivity
import com.quarilor.bbatrader.view.viewmodel.TransferMoneyViewModel
import gun0912.tedkeyboardobserver.TedKeyboardObserver
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Locale
import java.util.Observer

/**
 * Handles its own submit button through onClick, which setupView attaches to bSubmit.
 */
class TransferMoneyFragment : BaseFragment(), View.OnClickListener {
    private lateinit var viewModel: TransferMoneyViewModel
    private lateinit var binding: TransferMoneyFragmentBinding

    /**
     * Maps each account's accountString() to its id; rebuilt by every setupSpinners call.
     */
    var mUsersHash: HashMap<String, Long> = hashMapOf()
    /**
     * Maps each open position's positionDetail() text to its ticket id.
     */
    var mPositionsHash: Map<String, Long> = hashMapOf()
    /**
     * Maps a net deal's detail text to the deal. associate keeps the last entry for a repeated
     * key, so two deals with the same text resolve to the later one.
     */
    var mNetDealsHash: Map<String, NetDeal> = hashMapOf()
    /**
     * Holds the same order as the items given to spPosition, so the spinner's selected index picks
     * the display string here, and that string picks the deal in mNetDealsHash.
     */
    var mNetDealStrings = arrayListOf<String>()
    private var userNames = arrayListOf<String>()
    private var positions = arrayListOf<String>()
    private lateinit var currentUser: User

    /**
     * Returns a new array holding the elements of first followed by those of second.
     */
    fun <T> join(first: Array<T>, second: Array<T>): Array<T> {
        return first + second
    }

    companion object {
        fun newInstance() = TransferMoneyFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before binding is inflated, because setTitle only uses the activity and the
        // toolbar.
        setTitle()
        binding = TransferMoneyFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Uses the combined money-and-position title by default and switches to a single-purpose title
     * only when exactly one transfer flag is true. With both flags false, the combined title
     * stays.
     */
    fun setTitle() {
        var title = activity?.getString(R.string.transfer_m_p)
        if (AppManager.instance.canTransferMoney && !AppManager.instance.canTransferPosition) {
            title = activity?.getString(R.string.transfer_money)
        }
        if (!AppManager.instance.canTransferMoney && AppManager.instance.canTransferPosition) {
            title = activity?.getString(R.string.transfer_position)
        }
        toolBar()?.text = title
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(TransferMoneyViewModel::class.java)
        setupView()
        // Rebuilds the deal list whenever open positions are reported. This registration must be
        // balanced by the removal in onDestroyView, because the observer writes into binding.
        NotificationService.getInstance().addObserver("com.quarilor.bbatrader.GetOpenPositions", getOpenPositionsObserver)

        activity?.let {
            // When the keyboard shows, pads the bottom of llTransfer by 220 dp converted to pixels
            // so the fields can scroll above it. For example, density 2.0 gives 220*2+0.5 = 440.5,
            // which becomes 440 px. When the keyboard hides, the padding goes back to 10 raw
            // pixels.
            TedKeyboardObserver(it).listen { isShow ->
                if (isShow) {
                    val dpPadding: Float = (220 * Resources.getSystem().displayMetrics.density + 0.5f) * 1
                    // Main code: Set padding in pixel to your root view.
                    binding.llTransfer.setPadding(0, 0, 0, dpPadding.toInt())
                } else {
                    // Main code: Set padding in pixel to your root view.
                    binding.llTransfer.setPadding(0, 0, 0, 10)
                }

            }

        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Restores the toolbar title each time the fragment becomes visible again after being
        // hidden.
        if (hidden == false) {
            setTitle()
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides the soft keyboard tied to the receiver field whenever the screen resumes.
        hideKeyboardFrom(ATraderApp.appContext, binding.etReceiver)
    }

    override fun onDestroyView() {
        // Unregisters the same observer instance that was added, before the view is torn down.
        NotificationService.getInstance().removeObserver("com.quarilor.bbatrader.GetOpenPositions", getOpenPositionsObserver)
        super.onDestroyView()
    }

    /**
     * Tab index 0 is the money tab and index 1 the position tab. The position tab is removed
     * first, so removing index 0 afterwards still targets the money tab. When money transfer is
     * allowed, the second block overrides the first, so the money controls show first. For
     * example, with both flags true, clPosition is GONE and rgMoneyType is VISIBLE.
     */
    private fun setupView() {
        var canTransferPosition = AppManager.instance.canTransferPosition
        if (!canTransferPosition) {
            binding.tabTransferOption.getTabAt(1)?.let { it1 -> binding.tabTransferOption.removeTab(it1) }
        } else {
            binding.clPosition.visibility = View.VISIBLE
            binding.rgMoneyType.visibility = View.GONE
        }
        if (!AppManager.instance.canTransferMoney) {
            binding.tabTransferOption.getTabAt(0)?.let { it1 -> binding.tabTransferOption.removeTab(it1) }
            binding.rgMoneyType.visibility = View.GONE
            binding.clPosition.visibility = View.VISIBLE
        } else {
            binding.clPosition.visibility = View.GONE
            binding.rgMoneyType.visibility = View.VISIBLE
        }
        // Any selected tab other than index 0 shows the position controls; physical accounts see
        // the amount labelled as a quantity. Tab 0 shows the money controls, but hides the
        // balance/credit choice for physical accounts and for servers with creditTransferOnly.
        binding.tabTransferOption.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.position != 0) {
                    binding.rgMoneyType.visibility = View.GONE
                    binding.clPosition.visibility = View.VISIBLE
                    if (AppManager.instance.currentUser().isPhysical) {
                        binding.tvAmount.text = ATraderApp.appContext.getString(R.string.quantity)
                    }
                } else {
                    binding.clPosition.visibility = View.GONE
                    binding.rgMoneyType.visibility = View.VISIBLE
                    binding.tvAmount.text = ATraderApp.appContext.getString(R.string.trade_amount)
                    if (AppManager.instance.currentUser().isPhysical || ServersRepository.getCurrentServer().creditTransferOnly) {
                        binding.rgMoneyType.visibility = View.GONE
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        // Sets the starting state with the same rules as the tab listener, since the listener only
        // reacts to later selections.
        if (AppManager.instance.currentUser().isPhysical || isPosiitonTab()) {
            binding.rgMoneyType.visibility = View.GONE
        } else {
            binding.rgMoneyType.visibility = View.VISIBLE
        }
        if (AppManager.instance.currentUser().isPhysical && isPosiitonTab()) {
            binding.tvAmount.text = ATraderApp.appContext.getString(R.string.quantity)
        }
        // The radio group is hidden here, but getTransferType still reads its checked button for
        // non-physical accounts, so that button decides the type.
        if (ServersRepository.getCurrentServer().creditTransferOnly && !AppManager.instance.currentUser().isPhysical) {
            binding.rgMoneyType.visibility = View.GONE
        }
        binding.bSubmit.setOnClickListener(this)
        clearFields()
        setupSpinners()
    }

    fun clearFields() {
        binding.etAmount.setText("")
        binding.etComment.setText("")
        binding.etReceiver.setText("")
        binding.etPassword.setText("")
    }

    private fun setupSpinners() {
        // Builds the account and position lookups and their display lists from UserRepository and
        // TradesRepository.
        mUsersHash = UserRepository.getAccounts().associate { it.accountString() to it.id.toLong() } as HashMap<String, Long>
        mPositionsHash = TradesRepository.mPositions.associate { it.positionDetail() to it.ticketID }
        userNames = UserRepository.getAccounts().map { it.accountString() }.toCollection(ArrayList())
        positions = TradesRepository.mPositions.map { it.positionDetail() }.toCollection(ArrayList())
        // Takes the last account whose id equals the logged-in id. If none matches, a default
        // User() is used, and its id becomes the sender id in onClick.
        currentUser = UserRepository.getAccounts().findLast { it.id == AppManager.instance.getLoggedInUserId() }?: User()
        binding.tvSender.text = currentUser.accountString()

        // Buy net deals come first and sell net deals after them; this is the order of the spinner
        // items.
        val dealSellCollection: Collection<NetDeal> = AppManager.instance.getBuyNetDeals() + AppManager.instance.getSellNetDeals()

        mNetDealsHash = dealSellCollection.associate { it.netDealDetail() to it } as HashMap<String, NetDeal>
        mNetDealStrings = dealSellCollection.map { it.netDealDetail() }.toCollection(ArrayList())
        binding.spPosition.setItems(mNetDealStrings)
    }

    /**
     * A java.util.Observer that ignores the notification arguments and only reloads the lists.
     */
    private val getOpenPositionsObserver = Observer { notification, _ ->
        setupSpinners()
    }

    /**
     * Physical accounts always get 1. Otherwise rBalance gives 1 and rCredit gives 2, and any
     * other checked id, including none, keeps the default of 1.
     */
    private fun getTransferType() : Int {
        if (AppManager.instance.currentUser().isPhysical) {
            return 1
        }
        // 1 = balance, 2 = credit
        var transferType = 1
        when(binding.rgMoneyType.checkedRadioButtonId) {
            R.id.rBalance -> transferType = 1
            R.id.rCredit -> transferType = 2
        }
        return transferType
    }

    /**
     * Disables the pressed view at once so a second tap cannot send twice. Every early return and
     * both callbacks re-enable it. The checks run in order: receiver filled, amount nonzero,
     * receiver differs from sender, password filled.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            v.isEnabled = false
        }
        val mainActivity = ATraderApp.mainActivity
        val strAmount : String = binding.etAmount.text.toString()
        val senderID: Long = currentUser.id.toLong()
        if(binding.etReceiver.text.isEmpty()){
            v?.isEnabled = true
            mainActivity.showErrorDialog(getString(R.string.fill_receiver))
            return
        }
        val receiverID: Long =   binding.etReceiver.text.toString().toLong()
        val password: String = binding.etPassword.text.toString()
        // Rejects an empty, unparsable or zero amount. For example, "abc" parses to null, is
        // treated as 0.0 and is refused, and so is "0.00". A negative number passes this check.
        if (strAmount == "" || (strAmount.toDoubleOrNull() ?: 0.0) == 0.0) {
            v?.isEnabled = true
            mainActivity.showErrorDialog(getString(R.string.do_trade_amount))
            return
        }
        if (senderID == receiverID) {
            v?.isEnabled = true
            mainActivity.showErrorDialog(getString(R.string.transfer_sender_error))
            return
        }

        if (password.isEmpty()) {
            v?.isEnabled = true
            mainActivity.showErrorDialog(getString(R.string.fill_second_password))
            return
        }
        // Only the submit button goes on to send a request; any other view falls through to the
        // final return.
        if (v?.id == R.id.bSubmit) {
            if (!isPosiitonTab()) {
                // The money path sends one form with receiver, sender, second password, transfer
                // type, amount and comment.
                val form = DataModel.TransferMoneyForm(receiverID, senderID, password, getTransferType(), strAmount.toDouble(), binding.etComment.text.toString())
                mainActivity.showProgressHUD()
                TradesRepository.transferMoney(
                    form,
                    object : RequestCallBack {
                        override fun onSuccess(msg: String) {
                            mainActivity.hideProgressHUD()
                            v?.isEnabled = true
                            if (msg.isNotEmpty()) {
                                // Success is recognised only by the server text containing "done
                                // successfully", ignoring case. Other nonempty texts go to
                                // showResponseAlert. An empty text shows nothing, but the fields
                                // are still cleared.
                                if (msg.contains("done successfully", true)) {
                                    var balance = AppManager.instance.formatMoney(strAmount.toDouble())
                                    // The remaining figure is balance plus credit minus used
                                    // margin, formatted in US style with grouping, width 12 and
                                    // two decimals. For example, 1234.5 becomes "    1,234.50".
                                    var transferBalance =
                                        FSRepository.mFs.balance + FSRepository.mFs.credit - FSRepository.mFs.usedMargin
                                    var usedBalance =
                                        String.format(Locale.US, "%,12.2f", BigDecimal(transferBalance))
                                    val currentUser = AppManager.instance.currentUser()
                                    // Appends the account's currency sign in parentheses to both
                                    // amounts, for example "    1,234.50(€)".
                                    if (currentUser.currencySign.isNotEmpty()) {
                                        usedBalance =
                                            usedBalance + "(" + currentUser.currencySign + ")"
                                        balance = balance + "(" + currentUser.currencySign + ")"
                                    }




                                    val mes = String.format(
                                        ATraderApp.appContext.getString(R.string.transfer_money_alert), balance, receiverID.toString(), usedBalance
                                    )
                                    AlertDialog.Builder(activity)
                                        .setTitle(AppManager.instance.getCurrentServerName())
                                        .setMessage(mes)
                                        .setPositiveButton(
                                            android.R.string.ok,
                                            DialogInterface.OnClickListener { dialogInterface, _ ->
                                                dialogInterface.cancel()
                                                // Confirming the success dialog switches the main
                                                // activity to the quotes screen.
                                                ATraderApp.mainActivity.switchToQuotes()
                                            }).show()
                                } else {
                                    showResponseAlert(msg)
                                }
                            }
                            // Clears the form after any server reply. The failure callback leaves
                            // the fields as entered.
                            clearFields()
                        }

                        override fun onFailure(error: Throwable) {
                            mainActivity.hideProgressHUD()
                            v?.isEnabled = true
                            // Shows the error only when the throwable carries a message.
                            error.message?.let { showResponseAlert(it) }
                        }
                    })
            } else {
                // With no net deals loaded there is nothing to pick, so the position path stops
                // here.
                if (mNetDealStrings.size == 0) {
                    v?.isEnabled = true
                    mainActivity.showErrorDialog(getString(R.string.no_position_for_transfer))
                    return
                }
                // Resolves the spinner index through mNetDealStrings to the deal; a missing key
                // yields an empty NetDeal().
                val netDeal: NetDeal = mNetDealsHash[mNetDealStrings[binding.spPosition.getSelectedIndex()]] ?: NetDeal()
                // A request above the deal's amount is refused with a dialog showing the deal
                // amount to getValidLotsLocation() decimals. For example, 2 places and 1.5 give
                // "1.50". The positive button opens DoTradeActivity as a new trade for the deal's
                // symbol; the negative button only closes the dialog.
                if (strAmount.toDouble() > netDeal.amount.toDouble()) {
                    val amountString = String.format(Locale.US, "%." + AppManager.instance.getValidLotsLocation() + "f", netDeal.amount)

                    AlertDialog.Builder(ATraderApp.currentActivity()).setTitle(
                        ATraderApp.appContext.getString(
                            R.string.insufficient_deal
                        )
                    )
                        .setMessage(String.format(getString(R.string.bigger_amount_transfer_error), amountString))
                        .setPositiveButton(
                            ATraderApp.appContext.getString(R.string.buy_more),
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.cancel()
                                ATraderApp.mainActivity// Opens a new trade for the deal's symbol.
                                val intent = Intent(ATraderApp.currentActivity(), DoTradeActivity::class.java)
                                intent.putExtra("ActionType", ActionType.NEW_TRADE.value)
                                intent.putExtra("SymbolId", netDeal.symbol!!.id)
                                intent.putExtra("SymbolName", netDeal.symbol!!.name)
                            ATraderApp.currentActivity()!!.startActivity(intent)
                        }).setNegativeButton(ATraderApp.appContext.getString(R.string.btn_ok)) { arg0, arg1 -> }
                        .show()
                    // Nothing is sent in this case; the button is re-enabled and the click ends.
                    v?.isEnabled = true
                    return
                }
                // Splits the requested amount across the deal's source positions, one form per
                // position used.
                val forms: ArrayList<DataModel.TransferPositionForm> =
                    transferPositionForms(netDeal, strAmount.toDouble())
                val isPhysical : Boolean = ATraderApp.prefs.pull<Boolean>("isPhysical", false)!!
                mainActivity.showProgressHUD()
                TradesRepository.transferPosition(
                    forms,
                    object : RequestCallBack {
                        override fun onSuccess(msg: String) {
                            mainActivity.hideProgressHUD()
                            v?.isEnabled = true
                            if (msg.isNotEmpty()) {
                                if (msg.contains("done successfully", true)) {
                                    // The success summary shows the amount formatted by
                                    // formatAmount, the deal's symbol name, the receiver id and
                                    // the remaining balance.
                                    var usedBalance =
                                        AppManager.instance.formatAmount(strAmount.toDouble())
                                    val symbolName: String = netDeal.symbolName
                                    var creditBalance =
                                        FSRepository.mFs.balance + FSRepository.mFs.credit - FSRepository.mFs.usedMargin
                                    var balance =
                                        String.format(Locale.US, "%,12.2f", BigDecimal(creditBalance))
                                    val currentUser = AppManager.instance.currentUser()
                                    if (currentUser.currencySign.isNotEmpty()) {
                                        balance =
                                            balance + "(" + currentUser.currencySign + ")"
                                    }


                                    val mes = String.format(
                                        ATraderApp.appContext.getString(R.string.transfer_position_alert), usedBalance, symbolName, receiverID.toString(), balance
                                    )
                                    AlertDialog.Builder(activity)
                                        .setTitle(AppManager.instance.getCurrentServerName())
                                        .setMessage(mes)
                                        .setPositiveButton(
                                            android.R.string.ok,
                                            DialogInterface.OnClickListener { dialogInterface, _ ->
                                                dialogInterface.cancel()
                                                ATraderApp.mainActivity.switchToQuotes()
                                            }).show()
                                } else {
                                    showResponseAlert(msg)
                                }
                            }
                            // Clears the form after every reply, as in the money path.
                            clearFields()
                        }

                        override fun onFailure(error: Throwable) {
                            mainActivity.hideProgressHUD()
                            v?.isEnabled = true
                            error.message?.let { showResponseAlert(it) }
                        }
                    }
                )
            }
        }
        return
    }

    /**
     * Fills the request greedily over the source positions in ascending ticket order, taking the
     * smaller of what is still requested and each position's remainingAmount. For example, a
     * request of 5 with ticket 10 (remaining 3) and ticket 12 (remaining 4) yields forms (10, 3)
     * and (12, 2), and the loop then stops at zero. BigDecimal keeps the running subtraction
     * exact.
     */
    private fun transferPositionForms(
        netDeal: NetDeal,
        amount: Double
    ): ArrayList<DataModel.TransferPositionForm>  {
        val forms = ArrayList<DataModel.TransferPositionForm>()

        var sourcePositions = netDeal.sourcePositions


        if (sourcePositions.size > 1) {
            sourcePositions.sortBy { it.ticketID }
        }

        var amountBD = BigDecimal.valueOf(amount)
        for ((i, trade) in sourcePositions.withIndex()) {
            if (amountBD <= BigDecimal.ZERO || i >= sourcePositions.size) {
                break
            }
            // Skip positions whose symbol is unknown.
            val symbol = trade.symbol ?: continue
            var positionAmount = BigDecimal("0")
            if (amountBD > BigDecimal.valueOf(trade.remainingAmount.toDouble())) {
                positionAmount =
                    BigDecimal.valueOf(trade.remainingAmount.toDouble())
            } else {
                positionAmount = amountBD
            }

            // The price is read but not sent with the form.
            when (trade.posType) {
                1 -> symbol.bidShown
                2 -> symbol.askShown
            }
            var password = ""
            // Receiver and password are read from the fields again for each form, so every form
            // carries the same values.
            var destUserID: Long = binding.etReceiver.text.toString().toLong()
            password = binding.etPassword.text.toString()
            val form = DataModel.TransferPositionForm(
                destUserID,
                password,
                trade.ticketID,
                positionAmount.toDouble(),
                "Transfer Position"
            )

            // Prevent add to form if amount is 0.
            if (positionAmount > BigDecimal.ZERO) {
                forms.add(form)
            }
            // If the positions' remaining amounts add up to less than the request, the loop ends
            // with amountBD above zero, and the forms cover only what the positions hold.
            amountBD = amountBD.subtract(positionAmount)
        }
        return forms
    }

    /**
     * Replaces any connection failure text with a localized message. A success text is shown as a
     * Toast when the stored isPhysical preference is true. Anything else appears in a dialog
     * titled with the server name, after an exact, case-insensitive match of the invalid second
     * password text is swapped for its localized form.
     */
    fun showResponseAlert(msg: String) {
        var theMessage = msg
        if (theMessage.contains("failed to connect to", true)) {
            theMessage =
                ATraderApp.appContext.getString(R.string.failed_connect_server)
        }
        if (theMessage.contains("done successfully", true) && ATraderApp.prefs.pull(
                "isPhysical",
                false
            )!!
        ) {
            Toast.makeText(ATraderApp.appContext, theMessage, Toast.LENGTH_LONG).show()
        } else {
            // Replace the server's invalid second password message with the localized one.
            if (theMessage.equals("second password is invalid", true)) {
                theMessage =
                    getString(R.string.second_password_invalid)
            }
            AlertDialog.Builder(activity).setTitle(AppManager.instance.getCurrentServerName())
                .setMessage(theMessage)
                .setPositiveButton(
                    android.R.string.ok,
                    DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface.cancel()
                    }).show()
        }
    }

    /**
     * Without money transfer rights this is always the position path, even when position transfer
     * is also off. Without position rights it is always the money path. Only when both are allowed
     * does the selected tab decide: any index other than 0 counts as the position tab.
     */
    private fun isPosiitonTab() : Boolean {
        if (!AppManager.instance.canTransferMoney) {
            return true
        }
        if (!AppManager.instance.canTransferPosition) {
            return false
        }
        return binding.tabTransferOption.selectedTabPosition != 0
    }

}
