/*
 * Shows the cart held by SoukItemRepository in a RecyclerView and submits it for checkout.
 * setUpViews builds the payment spinner, then the cart adapter, then fills it through setCartData,
 * which wraps the repository items in a header row, an empty-placeholder row when there are none,
 * and a summary row. The spinner position is kept in indexPayment, pushed into the adapter on
 * every change, and sent with each checkout form. Removals from the adapter come back through
 * onRemoveItem, which edits the repository and rebuilds the whole list. Checkout results arrive
 * through a RequestCallBack and end in an alert, an error display, or a reset cart.
 */
package com.quarilor.bbatrade.view.fragment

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
import com.quarilor.bbatrade.ATraderApp
import com.quarilor.bbatrade.data.AppManager
import com.quarilor.bbatrade.data.api.RequestCallBack
import com.quarilor.bbatrade.data.global.ActionType
import com.quarilor.bbatrade.data.global.SoukItemType
import com.quarilor.bbatrade.data.model.DataModel
import com.quarilor.bbatrade.data.model.SoukItem
import com.quarilor.bbatrade.data.repository.SoukItemRepository
import com.quarilor.bbatrade.databinding.FragmentEsoukCartBinding
import com.quarilor.bbatrade.interfaces.SoukCartChangeListener
import com.quarilor.bbatrade.view.DoTradeActivity
import com.quarilor.bbatrade.view.adapter.ESoukCartAdapter

class ESoukCartFragment : BaseFragment(), SoukCartChangeListener {
    private lateinit var binding: FragmentEsoukCartBinding
    private lateinit var mAdapter: ESoukCartAdapter
    /**
     * Rebuilt from scratch on every refresh; setCartData passes this same instance to the adapter
     * each time.
     */
    private val cartList: ArrayList<SoukItem> = arrayListOf()
    /**
     * Spinner labels; setupSpinner swaps them for two localized strings when the app language is
     * Arabic.
     */
    var payments = arrayOf("Fund Balance", "Opened Deals")
    /**
     * Zero-based spinner position, starting at 1, the second option; checkout sends it plus one,
     * so position 0 becomes payment code 1 and position 1 becomes 2.
     */
    private var indexPayment = 1

    companion object {
        @JvmStatic
        fun newInstance() = ESoukCartFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title is set through toolBar(), which may return null, in which case nothing is set.
        this.toolBar()?.text = activity?.getString(R.string.cart_title)
        binding = FragmentEsoukCartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Relies on binding, which onCreateView has already inflated by the time this runs.
        setUpViews()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Swallows back presses while the cart is shown
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
                override fun handleOnBackPressed() {}
            }
        // Passing the fragment as lifecycle owner ties the callback to it, so the dispatcher drops
        // it once the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    fun setUpViews() {

        // The spinner listener reads mAdapter, which is lateinit and only assigned on the next
        // line.
        setupSpinner()

        // The adapter starts empty and gets this fragment as its SoukCartChangeListener;
        // setCartData fills it at the end of this method.
        mAdapter = ESoukCartAdapter(arrayListOf(), binding.rvCart, this)
        mAdapter.setIndexPayment(indexPayment)
        binding.rvCart.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
            // With no item animator, the full refreshes from setCartData and spinner changes
            // redraw without change animations.
            itemAnimator = null
        }

        binding.btnCheckout.setOnClickListener { onCheckout() }

        setCartData()
    }

    private fun setupSpinner() {

        // Case-insensitive match, so "AR" or "ar" both switch the labels.
        if (AppManager.getInstance().currentLanguage().equals("ar", true)) {
            payments = arrayOf(
                this.getString(R.string.path_password_strike_through),
                getString(R.string.souk_delivery)
            )
        }

        var arrayAdapter: ArrayAdapter<String> = ArrayAdapter<String>(
            ATraderApp.getAppContext(),
            R.layout.spinner_do_trade, payments
        )
        arrayAdapter.setDropDownViewResource(R.layout.spinner_do_trade)

        // Night mode rebuilds the adapter with the spinner_list layout for both the closed view
        // and the dropdown; pull defaults to false, so a missing preference keeps the day layout.
        if (ATraderApp.getPrefs()
                .pull("is_night_mode", false) == true
        ) {
            arrayAdapter = ArrayAdapter<String>(
                ATraderApp.getAppContext(),
                R.layout.spinner_list, payments
            )
            arrayAdapter.setDropDownViewResource(R.layout.spinner_list)
        }

        binding.spPayment.adapter = arrayAdapter
        // Selection is set without animation and before the listener is attached.
        binding.spPayment.setSelection(indexPayment, false)

        binding.spPayment.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                indexPayment = position
                mAdapter.setIndexPayment(indexPayment)
                // The whole list is redrawn so every row reflects the new payment index.
                mAdapter.notifyDataSetChanged()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home/up is consumed with no action, so it never navigates back; any other item falls
            // through to super.
            android.R.id.home -> {
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setCartData() {
        // Row order is header, cart items, an empty placeholder only when there are no items, then
        // summary. Two cart items give four rows: header, item, item, summary; none give header,
        // empty, summary.
        cartList.clear()
        cartList.add(
            SoukItem(
                type = SoukItemType.TYPE_HEADER
            )
        )
        val cartItems = SoukItemRepository.getCartItems()
        cartList.addAll(cartItems)
        if (cartItems.size == 0) {
            cartList.add(
                SoukItem(
                    type = SoukItemType.TYPE_EMPTY_ITEM
                )
            )
        }
        cartList.add(
            SoukItem(
                type = SoukItemType.TYPE_SUMMARY
            )
        )

        mAdapter.setData(cartList)
    }

    override fun onAddItem(position: Int) {
        TODO("Not yet implemented")
    }

    override fun onRemoveItem(position: Int) {
        // Minus one skips the header row: tapping remove on adapter row 2 removes repository index
        // 1, then the list and the cart badge are refreshed.
        SoukItemRepository.removeFromCart(position - 1)
        setCartData()
        ATraderApp.getMainActivity().updateCartBadge()
    }

    private fun onCheckout() {

        val cartItems = SoukItemRepository.getCartItems()

        // An empty cart ends here with an alert, before any request is made.
        if (cartItems.size == 0) {
            showAlert(ATraderApp.getAppContext().getString(R.string.cart_empty))
            return
        }

        val formList = arrayListOf<DataModel.CheckoutForm>()
        for (i in cartItems) {
            // One form per cart item: the branch id picked by selectedBranch from
            // availableBranchesId, the quantity, the item id, the fixed action "Checkout", and the
            // payment code indexPayment + 1.
            formList.add(DataModel.CheckoutForm(i.availableBranchesId[i.selectedBranch], i.itemCount, i.id, "Checkout", indexPayment + 1))
        }

        // Only for physical users on the second payment option; the flag is set before the
        // request, whatever its outcome.
        if(AppManager.getInstance().currentUser().isPhysical && indexPayment == 1){
            AppManager.getInstance().setShowCloseAlert(true)
        }

        // The progress HUD shown here is hidden in both callbacks.
        ATraderApp.getMainActivity().showProgressHUD()
        SoukItemRepository.checkout(formList, object : RequestCallBack{
            override fun onSuccess(msg: String) {
                ATraderApp.getMainActivity().hideProgressHUD()
                // A non-empty message on success is shown as an alert; only an empty message
                // counts as a completed checkout.
                if(msg.isNotEmpty()) {
                    showAlert(msg)
                } else {
                    // After the reset, setCartData rebuilds the rows from whatever the repository
                    // then holds.
                    SoukItemRepository.resetSoukItems()
                    setCartData()
                    ATraderApp.getMainActivity().showSnackBarWithAction(ATraderApp.getAppContext().getString(R.string.checkout_success), "switch_to_history")
                }
            }

            override fun onFailure(error: Throwable) {
                ATraderApp.getMainActivity().hideProgressHUD()
                AppManager.getInstance().showError(error, null)
            }

        })
    }

    private fun showAlert(msg: String) {
        var message = msg
        // Connection-failure text is replaced by a string resource before the other checks run.
        if (message.contains("failed to connect to", ignoreCase = true)) {
            message =
                ATraderApp.getAppContext().getString(R.string.exposed_dropdown_menu_content_description)
        }

        // No dialog is shown when the fragment is not attached to an activity.
        activity?.let {
            if (message.contains("insufficient opened deals", ignoreCase = true)) {
                message = getString(R.string.icon_content_description)
                AlertDialog.Builder(it)
                    .setTitle(AppManager.getInstance().currentServerName)
                    .setMessage(message)
                    .setPositiveButton(
                        ATraderApp.getAppContext().getString(R.string.buy_more)
                    ) { dialog, _ ->
                        dialog.cancel()
                        // The cart is read when the button is tapped; the first item's currency
                        // supplies the symbol for the new-trade screen.
                        val cartItems = SoukItemRepository.getCartItems()
                        val soukItem = cartItems[0]
                        ATraderApp.getMainActivity()
                        val intent = Intent(
                            ATraderApp.currentActivity(),
                            DoTradeActivity::class.java
                        )
                        intent.putExtra("ActionType", ActionType.NEW_TRADE.value)
                        intent.putExtra("SymbolId", soukItem.currency.id)
                        intent.putExtra("SymbolName", soukItem.currency.name)
                        ATraderApp.currentActivity()!!.startActivity(
                            intent
                        )

                    }
                    .setNegativeButton(android.R.string.ok) { dialog, _ ->
                        dialog.cancel()
                    }
                    .show()
            } else {
                // Insufficient-fund text is replaced by a string resource; any other message is
                // shown as it came.
                if (message.contains("insufficient fund", ignoreCase = true)) {
                    message = getString(R.string.iconics_lib_version)
                }
                AlertDialog.Builder(it)
                    .setTitle(AppManager.getInstance().currentServerName)
                    .setMessage(message)
                    .setPositiveButton(
                        ATraderApp.getAppContext().getString(R.string.btn_ok)
                    ) { dialog, _ -> dialog.cancel() }
                    .show()
            }
        }
    }
}
