/*
 * Shows the cart screen: the rows are a header, the repository's cart items (or one empty
 * placeholder) and a summary, all handed to ESoukCartAdapter. A spinner picks the payment mode,
 * and the adapter also gets that index so its rows can show it. Removing a row goes through
 * SoukItemRepository, rebuilds the list and refreshes the main activity's cart badge. Checkout
 * turns every cart item into a CheckoutForm and sends them in one request. The reply goes either
 * to an alert (showAlert, which rewrites some server texts) or to a reset of the cart.
 */
package com.lanredor.moneyplant.view.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.BestBull.R
import com.lanredor.moneyplant.ATraderApp
import com.lanredor.moneyplant.data.AppManager
import com.lanredor.moneyplant.data.api.RequestCallBack
import com.lanredor.moneyplant.data.global.ActionType
import com.lanredor.moneyplant.data.global.SoukItemType
import com.lanredor.moneyplant.data.model.DataModel
import com.lanredor.moneyplant.data.model.SoukItem
import com.lanredor.moneyplant.data.repository.SoukItemRepository
import com.lanredor.moneyplant.databinding.FragmentEsoukCartBinding
import com.lanredor.moneyplant.interfaces.SoukCartChangeListener
import com.lanredor.moneyplant.view.DoTradeActivity
import com.lanredor.moneyplant.view.adapter.ESoukCartAdapter

class ESoukCartFragment : BaseFragment(), SoukCartChangeListener {

    companion object {
        fun newInstance() = ESoukCartFragment()
    }

    private lateinit var binding: FragmentEsoukCartBinding
    private lateinit var mAdapter: ESoukCartAdapter
    /**
     * Holds the full adapter list, not just the cart, so adapter position p maps to repository
     * index p - 1.
     */
    private var cartList: ArrayList<SoukItem> = ArrayList()

    /**
     * Shown labels, indexed by indexPayment; setupSpinner replaces them for Arabic.
     */
    var payments:Array<String> = arrayOf("Fund Balance","Opened Deals")

    /**
     * Starts at 1, so the second label is preselected and sent as payType 2.
     */
    private var indexPayment = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        toolBar()?.text = activity?.getString(R.string.cart_title)
        binding = FragmentEsoukCartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpViews()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Enabled with an empty handler, so while this fragment is attached the system back press
        // is consumed and does nothing.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    fun setUpViews() {
        // The spinner listener uses mAdapter, which is only assigned below, so it must not fire
        // before this method returns.
        setupSpinner()

        mAdapter = ESoukCartAdapter(ArrayList(), binding.rvCart, this)
        // Gives the adapter the initial mode, because the spinner listener only updates it on a
        // selection change.
        mAdapter.indexPayment = indexPayment
        binding.rvCart.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // With no animator, a full rebuild from setCartData or notifyDataSetChanged redraws
            // rows without change animations.
            itemAnimator = null
        }
        binding.btnCheckout.setOnClickListener {
            onCheckout()
        }
        setCartData()
    }

    private fun setupSpinner() {
        //  Localized payment labels when the app language is Arabic
        if (AppManager.instance.currentLanguage().equals("ar", true)) {
            payments = arrayOf(
                getString(R.string.path_password_strike_through),
                getString(R.string.souk_delivery))
        }

        var adapter = ArrayAdapter<String>(ATraderApp.appContext, R.layout.spinner_do_trade, payments)
        adapter.setDropDownViewResource(R.layout.spinner_do_trade)
        // In night mode both the closed view and the dropdown switch to the spinner_list layout.
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            adapter = ArrayAdapter<String>(ATraderApp.appContext, R.layout.spinner_list, payments)
            adapter.setDropDownViewResource(R.layout.spinner_list)
        }

        binding.spPayment.adapter = adapter
        // Passing false selects the row without animating it.
        binding.spPayment.setSelection(indexPayment, false)
        binding.spPayment.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                indexPayment = position
                mAdapter.indexPayment = position
                // Every row is redrawn because the payment mode can affect any of them.
                mAdapter.notifyDataSetChanged()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home button is consumed and does nothing.
            android.R.id.home -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setCartData() {
        // The list is rebuilt from scratch each time. For two cart items it becomes header, item,
        // item, summary (4 rows), and for none it becomes header, empty, summary.
        cartList.clear()
        cartList.add(SoukItem(type = SoukItemType.TYPE_HEADER))
        cartList.addAll(SoukItemRepository.getCartItems())
        if (SoukItemRepository.getCartItems().size == 0) {
            cartList.add(SoukItem(type = SoukItemType.TYPE_EMPTY_ITEM))
        }
        cartList.add(SoukItem(type = SoukItemType.TYPE_SUMMARY))
        mAdapter.setData(cartList)
    }

    override fun onAddItem(position: Int) {
        TODO("Not yet implemented")
    }

    override fun onRemoveItem(position: Int) {
        // Row 0 is the header, so adapter position 1 removes repository item 0.
        SoukItemRepository.removeFromCart(position - 1)
        setCartData()
        ATraderApp.mainActivity.updateCartBadge()
    }

    private fun onCheckout() {
        // An empty cart never reaches the request; it shows the cart_empty alert instead.
        if (SoukItemRepository.getCartItems().size == 0) {
            val msg = ATraderApp.appContext.getString(R.string.cart_empty)
            showAlert(msg)
            return
        }
        var checkoutItems: ArrayList<DataModel.CheckoutForm> = ArrayList()
        for (soukItem in SoukItemRepository.getCartItems()) {
            // The branch sent is the element of availableBranchesId at the item's selectedBranch
            // index. payType is indexPayment shifted by one, so index 0 sends 1 and index 1 sends
            // 2.
            val checkOut = DataModel.CheckoutForm(
                soukItem.availableBranchesId[soukItem.selectedBranch],
                soukItem.itemCount,
                soukItem.id,
                "Checkout",
                payType = indexPayment + 1)
            checkoutItems.add(checkOut)
        }

        // The close alert flag is set before the request is sent, only for a physical user who
        // pays with the second option.
        if (AppManager.instance.currentUser().isPhysical && indexPayment == 1) {
            AppManager.instance.setShowCloseAlert(true)
        }
        ATraderApp.mainActivity.showProgressHUD()
        SoukItemRepository.checkout(checkoutItems, object : RequestCallBack {
            override fun onSuccess(message: String) {
                ATraderApp.mainActivity.hideProgressHUD()
                // A non-empty message counts as a rejection and goes to showAlert, leaving the
                // cart as it is. Only an empty message clears the items and rebuilds the list.
                if (message.length > 0) {
                    showAlert(message)
                } else {
                    SoukItemRepository.resetSoukItems()
                    setCartData()
                    val msg = ATraderApp.appContext.getString(R.string.checkout_success)
                    ATraderApp.mainActivity.showSnackBarWithAction(msg, "switch_to_history")
                }
            }

            override fun onFailure(error: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                AppManager.instance.showError(error, null)
            }
        })
    }

    /**
     * Picks the dialog from the message text, ignoring case. A connect failure becomes a resource
     * message. "insufficient opened deals" gets a two-button dialog. "insufficient fund" becomes
     * another resource message, and any other text is shown as it is. If the fragment has no
     * activity, nothing is shown.
     */
    private fun showAlert(msg: String) {
        var errorMessage = msg
        if (msg.contains("failed to connect to", true)) {
            errorMessage = ATraderApp.appContext.getString(R.string.exposed_dropdown_menu_content_description)
        }

        activity?.let {
            if (errorMessage.contains("insufficient opened deals", true)) {
                val noOpenedDealsMsg = getString(R.string.icon_content_description)
                val builder = AlertDialog.Builder(it)
                builder.setTitle(AppManager.instance.currentServerName)
                    .setMessage(noOpenedDealsMsg)
                    .setPositiveButton(ATraderApp.appContext.getString(R.string.buy_more)) { dialog, _ ->
                        dialog.cancel()
                        // The buy-more action opens DoTradeActivity as a new trade for the first
                        // cart item's currency.
                        val soukItem = SoukItemRepository.getCartItems()[0]
                        ATraderApp.mainActivity
                        val intent = Intent(ATraderApp.currentActivity(), DoTradeActivity::class.java)
                        intent.putExtra("ActionType", ActionType.NEW_TRADE.value)
                        intent.putExtra("SymbolId", soukItem.currency.id)
                        intent.putExtra("SymbolName", soukItem.currency.name)
                        ATraderApp.currentActivity()!!.startActivity(intent)
                    }
                    .setNegativeButton(android.R.string.ok) { dialog, _ ->
                        dialog.cancel()
                    }
                    .show()
            } else {
                if (errorMessage.contains("insufficient fund", true)) {
                    errorMessage = getString(R.string.iconics_lib_version)
                }

                val fundMsg = errorMessage
                val builder = AlertDialog.Builder(it)
                builder.setTitle(AppManager.instance.currentServerName)
                    .setMessage(fundMsg)
                    .setPositiveButton(ATraderApp.appContext.getString(R.string.btn_ok)) { dialog, _ ->
                        dialog.cancel()
                    }.show()
            }
        }
    }
}
