/*
 * Lets the logged-in account send money or part of a net position to another account number,
 * within what the AppManager permission flags allow. onActivityCreated first calls setupView,
 * which trims the tab bar and sets which inputs are shown. setupSpinners then fills the receiver,
 * position and net-deal lookups, and it runs again each time the "GetOpenPositions" notification
 * arrives, until onDestroyView removes the observer. onClick checks the form, then sends either
 * one TransferMoneyForm or a list of TransferPositionForms built by splitting the requested
 * quantity across the chosen net deal's source positions. Both request callbacks show a summary
 * dialog or pass the server text to showResponseAlert, then clear the inputs.
 */
package com.lanredor.BestBull.view.fragment

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.lanredor.BestBull.ATraderApp
import com.lanredor.BestBull.R
import com.lanredor.BestBull.data.AppManager
import com.lanredor.BestBull.data.api.RequestCallBack
import com.lanredor.BestBull.data.global.ActionType
import com.lanredor.BestBull.data.model.DataModel
import com.lanredor.BestBull.data.model.NetDeal
import com.lanredor.BestBull.data.model.User
import com.lanredor.BestBull.data.repository.FSRepository
import com.lanredor.BestBull.data.repository.ServersRepository
import com.lanredor.BestBull.data.repository.TradesRepository
import com.lanredor.BestBull.data.repository.UserRepository
import com.lanredor.BestBull.databinding.TransferMoneyFragmentBinding
import com.lanredor.BestBull.utils.NotificationService
import com.lanredor.BestBull.view.DoTradeActivity
import com.lanredor.BestBull.view.viewmodel.TransferMoneyViewModel
import com.google.android.material.tabs.TabLayout
import gun0912.tedkeyboardobserver.TedKeyboardObserver
import java.math.BigDecimal
import java.util.Locale
import java.util.Observer

class TransferMoneyFragment : BaseFragment(), View.OnClickListener {

    private lateinit var viewModel: TransferMoneyViewModel
    /**
     * Account display string to account id. It is replaced, not merged, on every setupSpinners
     * call.
     */
    var mUsersHash: HashMap<String, Long> = hashMapOf()
    var mPositionsHash: MutableMap<String, Long> = hashMapOf()
    /**
     * Net deal display text to its deal, used together with mNetDealStrings to turn the spinner's
     * selected index into a NetDeal. associate keeps the last entry for a repeated key, so two
     * deals with the same text both resolve to the later one.
     */
    var mNetDealsHash: MutableMap<String, NetDeal> = hashMapOf()
    var mNetDealStrings: ArrayList<String> = arrayListOf()
    private var userNames: ArrayList<String> = arrayListOf()
    private var positions: ArrayList<String> = arrayListOf()

    private lateinit var binding: TransferMoneyFragmentBinding
    private lateinit var currentUser: User

    /**
     * A java.util.Observer lambda that ignores its observable and argument and rebuilds every list
     * from the repositories.
     */
    private val getOpenPositionsObserver = Observer { _, _ ->
        setupSpinners()
    }

    /**
     * Returns a new array holding first's elements followed by second's, leaving both inputs
     * unchanged.
     */
    fun <T> join(first: Array<T>, second: Array<T>): Array<T> {
        return first + second
    }

    companion object {
        fun newInstance() = TransferMoneyFragment()
    }


    /**
     * setTitle runs before the binding exists, which works because it only writes to the toolbar.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setTitle()
        binding = TransferMoneyFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Exactly one enabled flag gives that option's own title. When both flags match, whether both
     * true or both false, the combined title remains.
     */
    fun setTitle() {
        var title = activity?.getString(R.string.transfer_m_p)

        if(AppManager.instance.canTransferMoney && !AppManager.instance.canTransferPosition){
            title = activity?.getString(R.string.transfer_money)
        }
        if(!AppManager.instance.canTransferMoney && AppManager.instance.canTransferPosition){
            title = activity?.getString(R.string.transfer_position)
        }
        toolBar()?.setText(title)
    }
    /**
     * setupView must run before the observer is registered, because the observer's callback calls
     * setupSpinners, which writes to views that setupView prepares.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(TransferMoneyViewModel::class.java)

        setupView()
        NotificationService.instance.addObserver(
            "com.lanredor.BestBull.GetOpenPositions",
            getOpenPositionsObserver
        )

        activity?.let {

            // Keyboard shown: pads the form by 220 dp converted to pixels, so the lower fields
            // stay reachable, e.g. density 2.0 gives 220*2+0.5 = 440.5, truncated to 440 px.
            // Hidden: resets to 10 raw pixels.
            TedKeyboardObserver(it).listen { isShow ->
                if (isShow) {
                    val scale: Float = Resources.getSystem().displayMetrics.density
                    val px: Int = (((220) * scale + 0.5f).toInt())
                    binding.llTransfer.setPadding(0, 0, 0, px)
                } else {
                    binding.llTransfer.setPadding(0, 0, 0, 10)
                }
            }
        }
    }

    /**
     * When the fragment is shown again through hide/show, the title is recomputed from the current
     * permission flags.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setTitle()
        }
    }

    override fun onResume() {
        super.onResume()
        hideKeyboardFrom(ATraderApp.appContext, binding.etReceiver)

    }

    /**
     * The observer is removed before the view is torn down, so a later notification cannot call
     * setupSpinners against a destroyed binding.
     */
    override fun onDestroyView() {
        NotificationService.instance.removeObserver("com.lanredor.BestBull.GetOpenPositions", getOpenPositionsObserver)
        super.onDestroyView()
    }

     /**
      * Tab 1 is removed before tab 0 so that index 0 still refers to the money tab when it is
      * checked. With both flags false, both tabs are removed. The visibility set in these branches
      * is a default that the checks after the listener can override.
      */
     private fun  setupView() {

         if (!AppManager.instance.canTransferPosition) {
             binding.tabTransferOption.getTabAt(1)?.let { it1 ->
                 binding.tabTransferOption.removeTab(
                     it1
                 )
             }
         } else {  binding.clPosition.setVisibility(View.VISIBLE)
             binding.rgMoneyType.setVisibility(View.GONE)}
        if (!AppManager.instance.canTransferMoney) {
            binding.tabTransferOption.getTabAt(0)?.let { it1 ->
                binding.tabTransferOption.removeTab(
                    it1
                )
            }
            binding.rgMoneyType.setVisibility(View.GONE)
            binding.clPosition.setVisibility(View.VISIBLE)

        } else { binding.clPosition.setVisibility(View.GONE)
            binding.rgMoneyType.setVisibility(View.VISIBLE)}

        // Position 0 is the money tab; any other position is treated as the position tab. On the
        // money tab the balance/credit choice is hidden for physical users or on credit-only
        // servers. On the position tab physical users see the amount label changed to quantity,
        // and returning to tab 0 restores the amount label.
        binding.tabTransferOption.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> {
                        binding.clPosition.setVisibility(View.GONE)
                        binding.rgMoneyType.setVisibility(View.VISIBLE)
                        binding.tvAmount.setText(ATraderApp.appContext.getString(R.string.trade_amount))
                        if(AppManager.instance.currentUser().isPhysical || ServersRepository.currentServer.creditTransferOnly){ binding.rgMoneyType.setVisibility(View.GONE)}

                    }else  -> {
                    binding.rgMoneyType.setVisibility(View.GONE)
                    binding.clPosition.setVisibility(View.VISIBLE)
                    if (AppManager.instance.currentUser().isPhysical) {

                        binding.tvAmount.setText(ATraderApp.appContext.getString(R.string.quantity))
                    }
                  }
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        // The listener does not run for the tab already selected, so the initial state of the
        // radio group and label is set here. The credit-only check comes last so that it wins for
        // non-physical users.
        if(!AppManager.instance.currentUser().isPhysical && !isPosiitonTab()){
            binding.rgMoneyType.setVisibility(View.VISIBLE)
        }else{
            binding.rgMoneyType.setVisibility(View.GONE)
        }

        if(AppManager.instance.currentUser().isPhysical && isPosiitonTab()){
            binding.tvAmount.setText(ATraderApp.appContext.getString(R.string.quantity))
        }

        if(ServersRepository.currentServer.creditTransferOnly && !AppManager.instance.currentUser().isPhysical){
            binding.rgMoneyType.setVisibility(View.GONE)
        }

        //Set listener
        binding.bSubmit.setOnClickListener(this)

        clearFields()

        setupSpinners()
    }

    /**
     * Also called after every server success reply, including replies that are not success
     * messages. A failed request keeps the inputs.
     */
    fun clearFields() {
        binding.apply {
            etAmount.setText("")
            etComment.setText("")
            etReceiver.setText("")
            etPassword.setText("")
        }
    }

    /**
     * Each call rebuilds the maps and lists from scratch, so positions that have closed disappear
     * on the next notification.
     */
    private fun setupSpinners() {
        // Receivers
        val accounts = UserRepository.getAccounts()
        mUsersHash =
            accounts.associate {
                it.accountString() to it.id.toLong()
            } as HashMap<String, Long>

        // List of positions
        mPositionsHash = TradesRepository.mPositions.associate {
            it.positionDetail() to it.ticketID
        } as MutableMap<String, Long>

        userNames = accounts.map { it.accountString() } as ArrayList<String>
        positions = TradesRepository.mPositions.map { it.positionDetail() } as ArrayList<String>

        // Uses the last account whose id matches the logged-in id. Otherwise it falls back to a
        // new User(), so currentUser is always set before onClick reads its id.
        val user = accounts.findLast { it.id == AppManager.instance.loggedInUserId }
        currentUser = if (user == null) {
            User()
        } else {
            user
        }
        binding.tvSender.text = currentUser.accountString()

        // Buy deals come before sell deals, and the spinner index follows this order into
        // mNetDealStrings.
        val netDealList = AppManager.instance.buyNetDeals + AppManager.instance.sellNetDeals

        mNetDealsHash = netDealList.associate {
            it.netDealDetail() to it
        } as HashMap<String, NetDeal>

        mNetDealStrings = netDealList.map {
            it.netDealDetail()
        } as ArrayList<String>

        binding.spPosition.setItems(mNetDealStrings)
    }

    /**
     * Code sent to the server: physical users always get 1. Otherwise Balance gives 1, Credit
     * gives 2, and no checked button defaults to 1.
     */
    private fun getTransferType() : Int {
        return if(AppManager.instance.currentUser().isPhysical) {
          1
        }else {
            when (binding.rgMoneyType.checkedRadioButtonId) {
                R.id.rBalance -> 1
                R.id.rCredit -> 2
                else -> {
                    1
                }
            }}
    }

    /**
     * The button is disabled first to block repeat submits. Every early return and both callbacks
     * enable it again.
     */
    override fun onClick(view: View?) {

        view?.isEnabled = false

        val mainActivity = ATraderApp.mainActivity
        // Sender is current user
        val amount = binding.etAmount.text.toString()
        val senderId = currentUser.id.toLong()
        val recieverId: Long?
        if (binding.etReceiver.text.isEmpty()) {
            view?.isEnabled = true
            mainActivity.showErrorDialog(getString(R.string.fill_receiver))
            return
        }
        recieverId = binding.etReceiver.text.toString().toLongOrNull()
        val password = binding.etPassword.text.toString()

        if (recieverId == null) {
            view?.isEnabled = true
            mainActivity.showErrorDialog(getString(R.string.fill_receiver))
            return
        }

        // Text that does not parse counts as 0.0, so "abc" is rejected the same way as "0" or
        // "0.00".
        if (amount == "" || (amount.toDoubleOrNull() ?: 0.0) == 0.0) {
            view?.isEnabled = true
            mainActivity.showErrorDialog(getString(R.string.do_trade_amount))
            return
        }

        if (senderId == recieverId) {
            view?.isEnabled = true
            mainActivity.showErrorDialog(getString(R.string.transfer_sender_error))
            return
        }
        if (password.isEmpty()) {
            view?.isEnabled = true
            mainActivity.showErrorDialog(getString(R.string.fill_second_password))
            return
        }

        when (view?.id) {
            R.id.bSubmit -> {
                // Transfer money is selected
                if (!isPosiitonTab()) {
                    val transferType = getTransferType()
                    val tmForm = DataModel.TransferMoneyForm(
                        recieverId,
                        senderId,
                        password,
                        transferType,
                        amount.toDouble(),
                        binding.etComment.text.toString()
                    )

                    mainActivity.showProgressHUD()
                    // A reply containing "done successfully" (any case) opens a summary whose OK
                    // button switches to quotes. Any other non-empty reply goes to
                    // showResponseAlert, and an empty reply shows nothing.
                    TradesRepository.transferMoney(tmForm, object : RequestCallBack {
                        override fun onSuccess(msg: String) {
                            mainActivity.hideProgressHUD()
                            view?.isEnabled = true
                            if (msg.isNotEmpty()) {
                                if (msg.contains("done successfully", true)) {
                                    var amountStr = AppManager.instance.formatMoney(amount.toDouble())
                                    // Remaining funds = balance + credit - usedMargin. "%,12.2f"
                                    // groups thousands and pads to 12 characters, e.g. 1234.5
                                    // becomes "    1,234.50".
                                    val remainTotal = FSRepository.mFs.run { balance + credit - usedMargin }
                                    var remainStr = String.format(Locale.US, "%,12.2f", BigDecimal(remainTotal))

                                    val user = AppManager.instance.currentUser()
                                    if (user.currencySign.isNotEmpty()) {
                                        remainStr += "(" + user.currencySign + ")"
                                        amountStr += "(" + user.currencySign + ")"
                                    }

                                    val msgBoxFormat = ATraderApp.appContext.getString(R.string.transfer_money_alert)
                                    val msgBoxText = String.format(msgBoxFormat, amountStr, recieverId.toString(), remainStr)
                                    AlertDialog.Builder(activity)
                                        .setTitle(AppManager.instance.currentServerName)
                                        .setMessage(msgBoxText)
                                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                                            dialog.cancel()
                                            ATraderApp.mainActivity.switchToQuotes()
                                        }
                                        .show()
                                } else {
                                    showResponseAlert(msg)
                                }
                            }

                            clearFields()
                        }

                        override fun onFailure(t: Throwable) {
                            mainActivity.hideProgressHUD()
                            view?.isEnabled = true
                            (t.message)?.let { showResponseAlert(it) }
                        }
                    })
                }
                // Transfer position is selected
                else {
                    // With no net deals the spinner has no valid index, so the request stops here.
                    if (this.mNetDealStrings.size == 0) {
                        view?.isEnabled = true
                        mainActivity.showErrorDialog(getString(R.string.no_position_for_transfer))
                        return
                    }

                    // A missing map entry falls back to an empty NetDeal.
                    var netDeal: NetDeal =
                        (mNetDealsHash.get(mNetDealStrings.get(binding.spPosition.getSelectedIndex())) ?: NetDeal())

                    // A request larger than the deal's amount is refused. The dialog offers to
                    // open DoTradeActivity as a new trade on the same symbol. validLotsLocation
                    // sets the decimals shown, e.g. 2 formats 1.5 as "1.50".
                    if (amount.toDouble() > netDeal.amount.toDouble()) {

                        var lots = String.format(Locale.US,"%."+AppManager.instance.validLotsLocation+"f",netDeal.amount)

                        AlertDialog.Builder(ATraderApp.currentActivity()).setTitle(ATraderApp.appContext.getString(R.string.insufficient_deal)).setMessage(String.format(getString(R.string.bigger_amount_transfer_error),lots))
                            .setPositiveButton(ATraderApp.appContext.getString(R.string.buy_more)
                            ) { dialog, _ ->
                                dialog.cancel()
                                ATraderApp.mainActivity
                                val intent = Intent(ATraderApp.currentActivity(), DoTradeActivity::class.java)
                                intent.putExtra("ActionType", ActionType.NEW_TRADE.value)
                                intent.putExtra("SymbolId", netDeal.symbol!!.id)
                                intent.putExtra("SymbolName", netDeal.symbol!!.name )
                                ATraderApp.currentActivity()!!.startActivity(intent)
                            }.setNegativeButton(
                                ATraderApp.appContext.getString(R.string.btn_ok)
                            ) { _, _ ->

                            }
                            .show()
                        view?.isEnabled = true
                        return
                    }


                    val forms: ArrayList<DataModel.TransferPositionForm> =
                        transferPositionForms(netDeal, amount.toDouble())

                    ATraderApp.prefs.pull<Boolean>("isPhysical",false)
                    mainActivity.showProgressHUD()
                    // Unlike the money summary, only the remaining funds get the currency sign
                    // here; the amount is a quantity, formatted with formatAmount.
                    TradesRepository.transferPosition(forms, object : RequestCallBack {
                        override fun onSuccess(msg: String) {
                            mainActivity.hideProgressHUD()
                            view?.isEnabled = true

                            if (msg.isNotEmpty()) {
                                if (msg.contains("done successfully", true)) {
                                    var amountStr = AppManager.instance.formatAmount(amount.toDouble())
                                    val symbolName = netDeal.symbolName
                                    val remainTotal = FSRepository.mFs.run { balance + credit - usedMargin }
                                    var remainStr = String.format(Locale.US, "%,12.2f", BigDecimal(remainTotal))

                                    val user = AppManager.instance.currentUser()
                                    if (user.currencySign.isNotEmpty()) {
                                        remainStr += "(" + user.currencySign + ")"
                                    }

                                    val msgBoxFormat = ATraderApp.appContext.getString(R.string.transfer_position_alert)
                                    val msgBoxText = String.format(msgBoxFormat, amountStr, symbolName, recieverId.toString(), remainStr)
                                    AlertDialog.Builder(activity)
                                        .setTitle(AppManager.instance.currentServerName)
                                        .setMessage(msgBoxText)
                                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                                            dialog.cancel()
                                            ATraderApp.mainActivity.switchToQuotes()
                                        }
                                        .show()
                                } else {
                                    showResponseAlert(msg)
                                }
                            }

                            clearFields()
                        }

                        override fun onFailure(t: Throwable) {
                            mainActivity.hideProgressHUD()
                            view?.isEnabled = true
                            (t.message)?.let { showResponseAlert(it) }
                        }
                    })
                }
            }
        }
    }

    /**
     * Splits the requested quantity across the deal's source positions, lowest ticketID first,
     * taking from each the smaller of what is still needed and its remainingAmount. E.g. a request
     * of 5 over positions with 2 and 4 remaining gives forms of 2 and 3.
     */
    private fun transferPositionForms(
        netDeal: NetDeal,
        amount: Double
    ): ArrayList<DataModel.TransferPositionForm> {

        val forms: ArrayList<DataModel.TransferPositionForm> = arrayListOf()
        val sourcePositions = netDeal.sourcePositions
        if (sourcePositions.size > 1) {
            // Sorting works on the deal's own list, so the ticket order also stays in place on
            // netDeal.sourcePositions.
            sourcePositions.sortBy { it.ticketID }
        }
        // BigDecimal.valueOf uses each double's shortest decimal text, so repeated subtraction
        // such as 0.3 - 0.1 - 0.2 reaches exactly zero.
        var currentAmount = BigDecimal.valueOf(amount)
        var sourceCount = 0

        // toLong is not guarded here because onClick has already rejected a receiver that is not
        // numeric.
        val receiverId = binding.etReceiver.text.toString().toLong()
        val password = binding.etPassword.text.toString()

        while (currentAmount > BigDecimal.ZERO) {
            // Abort loop, if logic broken
            if (sourceCount >= netDeal.sourcePositions.size) break

            val position = netDeal.sourcePositions[sourceCount]
            val symbol = position.symbol
            if (symbol == null) {
                // Skip positions without a symbol
                sourceCount += 1
                continue
            }

            val transferAmount =
                if (currentAmount > BigDecimal.valueOf(position.remainingAmount.toDouble())) {
                    BigDecimal.valueOf(position.remainingAmount.toDouble())
                } else {
                    currentAmount
                }

            when (position.posType) {
                1 -> {
                    //  Buy
                    symbol.bidShown
                }
                2 -> {
                    //   Sell
                    symbol.askShown
                }
            }


            var form  = DataModel.TransferPositionForm(
                receiverId, password,
                position.ticketID,
                (transferAmount.toDouble()),
                "Transfer Position")

            // A position whose remainingAmount is zero produces a zero transfer, which is left out
            // of the list but still moves the loop to the next position.
            if (transferAmount > BigDecimal.ZERO) {
                forms.add(form)

            }
            currentAmount = currentAmount.subtract(transferAmount)
            sourceCount += 1
        }
        return forms
    }

    /**
     * A connection-failure text is replaced by the localized message before the later checks. A
     * success reply while the "isPhysical" preference is true becomes a toast; every other reply
     * is shown in a dialog, with the exact invalid second password text localized.
     */
    fun showResponseAlert(msg: String) {
        var message = msg
        // Handle common error
        if (message.contains("failed to connect to", true)) {
            message = ATraderApp.appContext.getString(R.string.failed_connect_server)
        }


        if (message.contains("done successfully", true) && ATraderApp.prefs.pull<Boolean>("isPhysical",false)) {
            Toast.makeText(ATraderApp.appContext, message, Toast.LENGTH_LONG).show()
        }else{
            if (message.equals("second password is invalid", true)) {
                message = getString(R.string.second_password_invalid)
            }
            AlertDialog.Builder(activity)
                .setTitle(AppManager.instance.currentServerName)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.cancel()
                }
                .show()
        }

    }

    /**
     * The permission flags take priority over the tab bar: without the money permission this
     * always returns true, even when the position permission is also missing. Without the position
     * permission it returns false. Only with both permissions does the selected tab decide.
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
