/*
 * Shows the shopping cart as a list and sends it to the server for checkout. setUpViews builds the
 * payment spinner and the ESoukCartAdapter, then setCartData fills the adapter from
 * SoukItemRepository, adding a header row, a placeholder row when the cart is empty, and a summary
 * row. When a row is removed, the adapter calls back through SoukCartChangeListener; the fragment
 * removes the item in the repository and rebuilds every row. indexPayment is shared by the
 * spinner, the adapter and the checkout request. Server messages from checkout are turned into
 * alert dialogs by showAlert.
 */
package com.lanredor.venxtrader.view.fragment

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
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.global.ActionType
import com.lanredor.venxtrader.data.global.SoukItemType
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.data.model.SoukItem
import com.lanredor.venxtrader.data.repository.SoukItemRepository
import com.lanredor.venxtrader.databinding.FragmentEsoukCartBinding
import com.lanredor.venxtrader.interfaces.SoukCartChangeListener
import com.lanredor.venxtrader.view.DoTradeActivity
import com.lanredor.venxtrader.view.adapter.ESoukCartAdapter

/**
 * Implements SoukCartChangeListener so the adapter can report removals by adapter row position.
 */
class ESoukCartFragment : BaseFragment(), SoukCartChangeListener {

    private lateinit var binding: FragmentEsoukCartBinding
    private lateinit var mAdapter: ESoukCartAdapter

    /**
     * Adapter rows, not only cart items: index 0 is always the header, so cart item i sits at row
     * i + 1.
     */
    private val cartList = arrayListOf<SoukItem>()
    /**
     * Spinner labels, where position 0 or 1 becomes indexPayment; setupSpinner replaces them with
     * string resources when the language is Arabic.
     */
    var payments = arrayOf("Fund Balance", "Opened Deals")
    /**
     * Selected payment option, starting at 1 so the second entry is preselected; checkout sends it
     * as indexPayment + 1, so 1 becomes 2.
     */
    private var indexPayment = 1

    companion object {
        fun newInstance() = ESoukCartFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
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
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                // Back presses are consumed and ignored while this fragment is attached
            }
        }
        // Passing this fragment as the lifecycle owner removes the callback when the fragment is
        // destroyed, so only this screen blocks back presses.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback)
    }

    fun setUpViews() {
        setupSpinner()

        // Starts empty; setCartData at the end of this method supplies the rows.
        mAdapter = ESoukCartAdapter(arrayListOf<SoukItem>(), binding.rvCart, this)
        // Set before the first bind so the adapter starts with the same option the spinner
        // preselects.
        mAdapter.setIndexPayment(indexPayment)
        binding.rvCart.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // With no animator, the full notifyDataSetChanged refreshes redraw rows without change
            // animations.
            itemAnimator = null
        }

        binding.btnCheckout.setOnClickListener { onCheckout() }

        setCartData()
    }

    private fun setupSpinner() {
        // The comparison ignores case, so "AR" also selects the localized labels.
        if (AppManager.instance.currentLanguage().equals("ar", true)) {
            payments = arrayOf(getString(me.ibrahimsn.lib.R.string.path_password_strike_through),
                               getString(R.string.souk_delivery)
            )
        }

        var adapter = ArrayAdapter<String>(ATraderApp.appContext, R.layout.spinner_do_trade, payments)
        adapter.setDropDownViewResource(R.layout.spinner_do_trade)

        // Night mode replaces the adapter built above with one using spinner_list for both the
        // closed view and the dropdown.
        val dm = ATraderApp.prefs.pull("is_night_mode", false)
        if (dm) {
            adapter = ArrayAdapter<String>(ATraderApp.appContext, R.layout.spinner_list, payments)
            adapter.setDropDownViewResource(R.layout.spinner_list)
        }

        binding.spPayment.setAdapter(adapter)
        // Selects without animation, keeping the spinner in step with indexPayment.
        binding.spPayment.setSelection(indexPayment, false)

        binding.spPayment.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Spinner positions map directly onto indexPayment, and the whole list is
                // refreshed so every row is rebound with the new value.
                indexPayment = position
                mAdapter.setIndexPayment(indexPayment)
                mAdapter.notifyDataSetChanged()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home button is consumed and does nothing, like the blocked back press.
            android.R.id.home -> return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Rebuilds the rows from the repository. With two cart items this gives header, item, item,
     * summary (4 rows); with none it gives header, empty placeholder, summary (3 rows).
     */
    private fun setCartData() {
        cartList.clear()
        cartList.add(SoukItem(itemType = SoukItemType.TYPE_HEADER))
        cartList.addAll(SoukItemRepository.getCartItems())
        if (SoukItemRepository.getCartItems().size == 0) {
            cartList.add(SoukItem(itemType = SoukItemType.TYPE_EMPTY_ITEM))
        }
        cartList.add(SoukItem(itemType = SoukItemType.TYPE_SUMMARY))

        mAdapter.setData(cartList)
    }

    // SoukCartChangeListener
    override fun onAddItem(position: Int) {
        TODO("Not yet implemented")
    }

    /**
     * position is an adapter row; subtracting 1 skips the header, so row 1 removes cart item 0.
     * The rows are then rebuilt and the cart badge refreshed.
     */
    override fun onRemoveItem(position: Int) {
        SoukItemRepository.removeFromCart(position - 1)
        setCartData()
        ATraderApp.mainActivity.updateCartBadge()
    }

    private fun onCheckout() {
        // An empty cart never reaches the server; the cart_empty alert is shown instead.
        if (SoukItemRepository.getCartItems().size == 0) {
            val msg = ATraderApp.appContext.getString(R.string.cart_empty)
            showAlert(msg)
            return
        }

        val checkoutForms = arrayListOf<DataModel.CheckoutForm>()
        // One form per cart item, using the branch id at the item's selectedBranch index, its
        // count and id, and the payment option shifted to start at 1.
        for (item in SoukItemRepository.getCartItems()) {
            checkoutForms.add(DataModel.CheckoutForm(item.availableBranchesId[item.selectedBranch],
                                                     item.itemCount, item.id, "Checkout", indexPayment + 1)
            )
        }

        // For a physical user paying with the second option, a flag is set in AppManager before
        // the request is sent.
        if (AppManager.instance.currentUser().isPhysical && indexPayment == 1) {
            AppManager.instance.setShowCloseAlert(true)
        }

        // The progress HUD shown here is hidden in both callbacks.
        ATraderApp.mainActivity.showProgressHUD()
        SoukItemRepository.checkout(checkoutForms, object : RequestCallBack {
            override fun onSuccess(msg: String) {
                ATraderApp.mainActivity.hideProgressHUD()
                // A non-empty message means the server reported a problem: it is shown as an alert
                // and the cart stays as it is. An empty message means success, so the cart items
                // are reset and the list is rebuilt with the empty placeholder.
                if (msg.length > 0) {
                    showAlert(msg)
                } else {
                    SoukItemRepository.resetSoukItems()
                    setCartData()
                    val msg = ATraderApp.appContext.getString(R.string.checkout_success)
                    ATraderApp.mainActivity.showSnackBarWithAction(msg, "switch_to_history")
                }
            }

            override fun onFailure(t: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                AppManager.instance.showError(t, null)
            }
        })
    }

    /**
     * Matches server messages by substring, ignoring case, and picks the dialog to show.
     */
    private fun showAlert(msg: String) {
        var msg = msg
        // Connection failures are replaced by a fixed string resource before any other matching.
        if (msg.contains("failed to connect to", true)) {
            msg = ATraderApp.appContext.getString(R.string.exposed_dropdown_menu_content_description)
        }

        val activity = activity
        // Nothing is shown once the fragment is detached from its activity.
        if (activity != null) {
            // This case gets a second button that opens DoTradeActivity for a new trade on the
            // currency of the first cart item.
            if (msg.contains("insufficient opened deals", true)) {
                val msg = getString(R.string.icon_content_description)
                AlertDialog.Builder(activity)
                    .setTitle(AppManager.instance.currentServerName)
                    .setMessage(msg)
                    .setPositiveButton(ATraderApp.appContext.getString(R.string.buy_more)) { dialog, which ->
                        dialog.cancel()
                        // The cart is read when the button is pressed, not when the dialog is
                        // built.
                        val item = SoukItemRepository.getCartItems()[0]
                        val intent = Intent(ATraderApp.currentActivity(), DoTradeActivity::class.java)
                        intent.putExtra("ActionType", ActionType.NEW_TRADE.value)
                        intent.putExtra("SymbolId", item.currency.id)
                        intent.putExtra("SymbolName", item.currency.name)
                        ATraderApp.currentActivity()!!.startActivity(intent)
                    }
                    .setNegativeButton(android.R.string.ok) { dialog, which -> dialog.cancel() }
                    .show()
            } else {
                // Reached only for messages that do not mention opened deals.
                if (msg.contains("insufficient fund", true)) {
                    msg = getString(R.string.iconics_lib_version)
                }
                AlertDialog.Builder(activity)
                    .setTitle(AppManager.instance.currentServerName)
                    .setMessage(msg)
                    .setPositiveButton(ATraderApp.appContext.getString(R.string.btn_ok)) { dialog, which -> dialog.cancel() }
                    .show()
            }
        }
    }
}
