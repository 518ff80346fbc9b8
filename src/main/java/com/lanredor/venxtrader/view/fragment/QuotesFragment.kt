/*
 * Drives the quote board. boardSymbols picks and orders Symbol objects from SymbolsRepository
 * using id lists kept in prefs. showSymbols filters that list by the search text and hands it to
 * QuotesAdapter. update repaints prices whenever JedisClient notifies; that observer is attached
 * in onResume and detached in onPause, and onPause also ends any edit in progress. startEditing
 * clears the search and ticks every row, and finishEditing writes the ticked ids, in the adapter's
 * order, back to whichever list is shown. MainActivity drives the fragment through setMenu,
 * setEditing, setFavList and setCheckBoxesVal.
 */
package com.lanredor.venxtrader.view.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.JedisClient
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.global.ActionType
import com.lanredor.venxtrader.data.global.AlertActionType
import com.lanredor.venxtrader.data.global.Constants
import com.lanredor.venxtrader.data.model.Symbol
import com.lanredor.venxtrader.data.repository.ChartDataRepository
import com.lanredor.venxtrader.data.repository.GenericPolicyRepository
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.databinding.PopupQuotesBinding
import com.lanredor.venxtrader.databinding.PopupQuotesOBinding
import com.lanredor.venxtrader.databinding.QuotesFragmentBinding
import com.lanredor.venxtrader.view.AddAlertActivity
import com.lanredor.venxtrader.view.DetailsActivity
import com.lanredor.venxtrader.view.DoTradeActivity
import com.lanredor.venxtrader.view.MainActivity
import com.lanredor.venxtrader.view.adapter.QuotesAdapter
import java.util.Observable
import java.util.Observer

/**
 * The quote board, the start page: the symbols of the pref SYMBOL_IDS ("|"-joined ids in board
 * order, empty = every symbol) or, in watchlist mode, of the pref keyed by the logged-in account
 * id. Prices follow the live feed (JedisClient). A row opens a menu (trade, chart, details,
 * alert, watchlist, eSouk, extra line); a tap on bid/ask trades at once when one-click is on,
 * otherwise opens the trade ticket. In edit mode rows are reordered by dragging and unticked rows
 * leave the list when editing ends.
 */
class QuotesFragment : BaseFragment(), QuotesAdapter.QuoteClickListener, Observer {
    private lateinit var binding: QuotesFragmentBinding
    private lateinit var mAdapter: QuotesAdapter
    /**
     * Set only once the activity calls setMenu. While it is null, updateEditMenu does nothing.
     */
    private var mMenu: Menu? = null
    /**
     * Mirrored in mAdapter.isEditing. setupViews copies this value into a new adapter.
     */
    private var isEditing = false
    /**
     * True while the watchlist is shown. It decides which pref key boardSymbols reads and
     * finishEditing writes.
     */
    private var isFavorites = false
    /**
     * The current search text; an empty string means no filter.
     */
    private var query = ""

    companion object {
        fun newInstance() = QuotesFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        toolBar()?.text = activity?.getString(R.string.prompt_info_subtitle)
        binding = QuotesFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // AddSymbolActivity and the settings page change the prefs read here.
        updateOneClickLabel()
        refreshSymbols()
        // The observer is attached only while the fragment is resumed, so ticks are not handled in
        // the background.
        JedisClient.addObserver(this)
    }

    override fun onPause() {
        super.onPause()
        JedisClient.deleteObserver(this)
        // Leaving the page saves the edit just as if the user had finished it.
        if (isEditing) {
            finishEditing()
        }
    }

    private fun setupViews() {
        mAdapter = QuotesAdapter(ArrayList(), this)
        // The row style flags are read from prefs before the list is attached.
        mAdapter.isAdvanced = ATraderApp.prefs.pull(Constants.IS_ADVANCED, false)
        mAdapter.showExtra = ATraderApp.prefs.pull(Constants.SHOW_HIDE_EXTRA, false)
        mAdapter.isEditing = isEditing
        with(binding.rvSymbols) {
            adapter = mAdapter
            // No item animator, so the frequent price refreshes do not animate the rows.
            itemAnimator = null
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        binding.swAdvanced.isChecked = mAdapter.isAdvanced
        binding.swAdvanced.setOnCheckedChangeListener { _, isChecked ->
            ATraderApp.prefs.push(Constants.IS_ADVANCED, isChecked)
            mAdapter.isAdvanced = isChecked
            updateHeader()
        }
        updateHeader()

        // The switch state is only persisted here. onPriceClick reads the switch itself, not the
        // pref.
        binding.swOneClick.isChecked = ATraderApp.prefs.pull(Constants.IS_ONE_CLICK, false)
        binding.swOneClick.setOnCheckedChangeListener { _, isChecked ->
            ATraderApp.prefs.push(Constants.IS_ONE_CLICK, isChecked)
        }
        updateOneClickLabel()

        binding.searchSymbol.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(text: String?): Boolean {
                activity?.let { hideKeyboardFrom(it, binding.searchSymbol) }
                return true
            }

            override fun onQueryTextChange(text: String?): Boolean {
                // Reordering works on the whole list, so the search stays empty while editing.
                if (isEditing) {
                    // The reset is posted so it runs after this callback returns. It fires this
                    // listener again with empty text, which simply returns true.
                    if (!text.isNullOrEmpty()) binding.searchSymbol.post { binding.searchSymbol.setQuery("", false) }
                    return true
                }
                query = text ?: ""
                showSymbols()
                return true
            }
        })
    }

    /** The portrait header (symbol, bid, ask) goes with simple rows, the wide one with advanced rows. */
    private fun updateHeader() {
        if (mAdapter.isAdvanced) {
            binding.headerPortrait.visibility = View.GONE
            binding.headerLandscape.visibility = View.VISIBLE
        } else {
            binding.headerPortrait.visibility = View.VISIBLE
            binding.headerLandscape.visibility = View.GONE
        }
    }

    private fun updateOneClickLabel() {
        // Guards against calls made before onCreateView has set the binding.
        if (!::binding.isInitialized) return
        // Defaults to 1.0 when the pref was never set. AppManager formats the amount for the
        // label.
        val amount: Double = ATraderApp.prefs.pull(Constants.ONE_CLICK_DEFAULT_AMOUNT, 1.0)
        binding.tvOneClick.text =
            getString(R.string.newfrags_one_click_amount, AppManager.getInstance().formatAmount(amount))
    }

    /** Rebuilds the board from the loaded symbols and the prefs; called again after each login. */
    fun refreshSymbols() {
        // This is public and called from outside, so it may arrive before setupViews or after the
        // view is gone; both cases are ignored.
        if (!::mAdapter.isInitialized || view == null) return
        // Re-read on every refresh, because isEsoukEnabled returns false until
        // GenericPolicyRepository is initialized.
        mAdapter.isEsoukEnabled = isEsoukEnabled()
        showSymbols()
    }

    private fun showSymbols() {
        if (!::mAdapter.isInitialized || view == null) return
        val symbols = boardSymbols()
        // Matches the name or the description, ignoring case; a null description counts as empty.
        // For example, the query "usd" keeps a symbol named EURUSD.
        mAdapter.dataSet = if (query.isEmpty()) {
            symbols
        } else {
            symbols.filter {
                it.name.contains(query, true) || (it.description ?: "").contains(query, true)
            }
        }
        // Depends on the repository rather than the filtered list, so a search that matches
        // nothing does not show the spinner.
        binding.progressBar.visibility =
            if (SymbolsRepository.symbolsList.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun boardSymbols(): List<Symbol> {
        // Copied so the lookups below work on a snapshot of the repository list.
        val allSymbols = ArrayList(SymbolsRepository.symbolsList)
        if (isFavorites) {
            // Keeps the stored order and drops ids whose symbol is not loaded. Unlike the main
            // board, an empty watchlist gives an empty board.
            return readIds(watchListKey()).mapNotNull { id -> allSymbols.firstOrNull { it.id == id } }
        }
        val ids = readIds(Constants.SYMBOL_IDS)
        // No stored ids, or none that parse, means the full list in repository order.
        if (ids.isEmpty()) {
            return allSymbols
        }
        // For example, stored ids 5, 2, 9 with symbol 9 not loaded give symbols 5 then 2.
        return ids.mapNotNull { id -> allSymbols.firstOrNull { it.id == id } }
    }

    /**
     * When the id is empty, readIds and writeIds do nothing, so the watchlist reads as empty and
     * is never written.
     */
    private fun watchListKey(): String = AppManager.getInstance().loggedInUserId

    private fun readIds(key: String): MutableList<Int> {
        if (key.isEmpty()) return ArrayList()
        val text: String = ATraderApp.prefs.pull(key, "")
        // Blank or non-numeric pieces are skipped, so an empty pref gives an empty list. For
        // example, pieces "3", " x", "7" give [3, 7].
        return text.split(Constants.STRING_SEPARATOR).mapNotNull { it.trim().toIntOrNull() }.toMutableList()
    }

    private fun writeIds(key: String, ids: List<Int>) {
        if (key.isEmpty()) return
        // Replaces the whole list. An empty list is stored as an empty string, and for SYMBOL_IDS
        // that means every symbol again.
        ATraderApp.prefs.push(key, ids.joinToString(Constants.STRING_SEPARATOR))
    }

    private fun isInWatchList(symbol: Symbol): Boolean = readIds(watchListKey()).contains(symbol.id)

    private fun toggleWatchList(symbol: Symbol) {
        val ids = readIds(watchListKey())
        val message: Int
        // remove on a MutableList<Int> takes the element, not an index, so the id itself is
        // removed. The contains check keeps add from creating duplicates.
        if (ids.contains(symbol.id)) {
            ids.remove(symbol.id)
            message = R.string.newfrags_removed_from_watchlist
        } else {
            ids.add(symbol.id)
            message = R.string.newfrags_added_to_watchlist
        }
        writeIds(watchListKey(), ids)
        Toast.makeText(activity, getString(message, symbol.name), Toast.LENGTH_SHORT).show()
        // Only the watchlist view depends on this list, so the main board is not redrawn.
        if (isFavorites) {
            showSymbols()
        }
    }

    private fun isEsoukEnabled(): Boolean {
        // Initialization is checked first, so mGenericPolicy is read only once it exists.
        return GenericPolicyRepository.isPolicyInitialized() && GenericPolicyRepository.mGenericPolicy.enableESouq
    }

    /** Keeps the menu the activity inflated, for the edit-mode items. */
    fun setMenu(menu: Menu) {
        mMenu = menu
        // Applies the current edit state right away, in case editing started before the menu
        // arrived.
        updateEditMenu()
    }

    /** Ticks (true) or unticks (false) every row while editing. */
    fun setCheckBoxesVal(checked: Boolean) {
        // Ticks matter only in edit mode, because finishEditing is the only place that reads
        // checkedIds.
        if (!::mAdapter.isInitialized || !isEditing) return
        mAdapter.setAllChecked(checked)
    }

    fun isFavList(): Boolean = isFavorites

    /** Switches between the board and the watchlist. */
    fun setFavList() {
        // The open edit is saved to the list it started on before the flag flips, because
        // finishEditing picks its key from isFavorites.
        if (isEditing) {
            finishEditing()
        }
        isFavorites = !isFavorites
        showSymbols()
    }

    /** Starts edit mode, or ends it and keeps the ticked rows in their new order. */
    fun setEditing() {
        // Does nothing before setupViews has run or after the view is destroyed.
        if (!::mAdapter.isInitialized || view == null) return
        if (isEditing) {
            finishEditing()
        } else {
            startEditing()
        }
    }

    private fun startEditing() {
        isEditing = true
        // Reordering works on the whole list, so the search is cleared first.
        if (query.isNotEmpty()) {
            query = ""
            // setQuery fires onQueryTextChange. That call only returns early, because isEditing is
            // already true and the text is empty.
            binding.searchSymbol.setQuery("", false)
            showSymbols()
        }
        mAdapter.checkedIds.clear()
        // Every shown row starts ticked, so finishing without changes keeps the same rows. On a
        // board with no stored ids, this writes every id explicitly.
        mAdapter.checkedIds.addAll(mAdapter.dataSet.map { it.id })
        mAdapter.isEditing = true
        updateEditMenu()
    }

    private fun finishEditing() {
        isEditing = false
        // Uses the adapter's current row order and drops unticked rows. For example, rows 4, 1, 7
        // with 1 unticked save 4 then 7.
        val ids = mAdapter.dataSet.filter { mAdapter.checkedIds.contains(it.id) }.map { it.id }
        writeIds(if (isFavorites) watchListKey() else Constants.SYMBOL_IDS, ids)
        mAdapter.isEditing = false
        updateEditMenu()
        (activity as? MainActivity)?.setMenuItemsVisible()
        showSymbols()
    }

    private fun updateEditMenu() {
        val menu = mMenu ?: return
        // These three items are visible only while editing. The three below are hidden during
        // editing and are not shown again here.
        menu.findItem(R.id.divider_trade)?.isVisible = isEditing
        menu.findItem(R.id.tvspreadLabel)?.isVisible = isEditing
        menu.findItem(R.id.chb_theme)?.isVisible = isEditing
        if (isEditing) {
            menu.findItem(R.id.easeOut)?.isVisible = false
            menu.findItem(R.id.add_symbol)?.isVisible = false
            menu.findItem(R.id.fastscroll)?.isVisible = false
        }
    }

    /** JedisClient calls this on the main thread after each batch of ticks. */
    override fun update(o: Observable?, arg: Any?) {
        // A redraw during a drag would cancel it.
        if (isEditing || !::mAdapter.isInitialized || view == null) return
        // runOnUiThread runs the refresh directly when already on the UI thread and posts it
        // otherwise.
        activity?.runOnUiThread { mAdapter.refreshPrices() }
    }

    override fun onQuoteClick(symbol: Symbol) {
        // Symbols outside the chart list (currencyTypeId other than 1) get the short menu.
        if (symbol.currencyTypeId == 1) {
            showQuoteMenu(symbol)
        } else {
            showShortQuoteMenu(symbol)
        }
    }

    override fun onPriceClick(symbol: Symbol, buySell: Int) {
        if (binding.swOneClick.isChecked) {
            // buySell comes from the adapter: 1 for the buy side, 2 for the sell side.
            oneClickTrade(symbol, buySell)
        } else {
            openTrade(symbol, buySell)
        }
    }

    override fun onTradeClick(symbol: Symbol) {
        // 0 opens the ticket without a preselected side.
        openTrade(symbol, 0)
    }

    override fun onEsoukClick(symbol: Symbol) {
        (activity as? MainActivity)?.switchToEsouk()
    }

    /** Opens the trade ticket for a new trade; buySell 1 (buy) or 2 (sell) preselects the side. */
    private fun openTrade(symbol: Symbol, buySell: Int) {
        val intent = Intent(activity, DoTradeActivity::class.java)
        // BuySell is added only when a side was chosen, so the ticket can tell an open choice
        // apart from a preset side.
        intent.putExtra("ActionType", ActionType.NEW_TRADE.value)
        intent.putExtra("SymbolId", symbol.id)
        intent.putExtra("SymbolName", symbol.name)
        if (buySell > 0) {
            intent.putExtra("BuySell", buySell)
        }
        startActivity(intent)
    }

    /** A market order of the one-click amount at the shown price: ask for a buy, bid for a sell. */
    private fun oneClickTrade(symbol: Symbol, buySell: Int) {
        // The logged-in id must parse as an integer; otherwise the tap does nothing.
        val userId = AppManager.getInstance().loggedInUserId.toIntOrNull() ?: return
        val amount: Double = ATraderApp.prefs.pull(Constants.ONE_CLICK_DEFAULT_AMOUNT, 1.0)
        // For example, buySell 1 takes askShown, and any other value takes bidShown.
        val price = if (buySell == 1) symbol.askShown else symbol.bidShown
        ATraderApp.mainActivity.showProgressHUD()
        // Sends the price and serverTime exactly as shown when the user tapped, without re-reading
        // the feed.
        TradesRepository.newMarket(price, symbol.serverTime, "", amount, "N/A", symbol.id, buySell, userId,
            object : RequestCallBack {
                override fun onSuccess(message: String) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    // A non-empty reply is shown in an OK dialog titled with the server name, and
                    // only while the fragment is still attached.
                    if (message.isNotEmpty() && activity != null) {
                        ATraderApp.mainActivity
                            .commonOkDialog(AppManager.getInstance().currentServerName, message, null)!!.show()
                    }
                }

                override fun onFailure(t: Throwable) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    AppManager.getInstance().showError(t, null)
                }
            })
    }

    private fun showChart(symbol: Symbol) {
        // The chart symbol is set before switching pages, so the chart opens on this symbol.
        ChartDataRepository.setChartSymbol(symbol.name)
        (activity as? MainActivity)?.switchToChart()
    }

    private fun openDetails(symbol: Symbol) {
        val intent = Intent(activity, DetailsActivity::class.java)
        intent.putExtra("SymbolId", symbol.id)
        startActivity(intent)
    }

    private fun openAlert(symbol: Symbol) {
        val intent = Intent(activity, AddAlertActivity::class.java)
        intent.putExtra("AlertActionType", AlertActionType.NEW_ALERT.ordinal)
        intent.putExtra("SymbolId", symbol.id)
        startActivity(intent)
    }

    private fun showQuoteMenu(symbol: Symbol) {
        val dialogBinding = PopupQuotesBinding.inflate(layoutInflater)
        // The dialog is shown before its views are filled in. If the fragment is detached, no
        // dialog appears.
        val alertDialog = activity?.let { AlertDialog.Builder(it).setView(dialogBinding.root).show() } ?: return
        // A transparent window background leaves the layout's rounded drawable as the visible
        // shape.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialogBinding.tvTitle.text = symbol.name
        dialogBinding.tvTrade.text = getString(R.string.newfrags_trade)
        dialogBinding.tvEsouk.text = getString(R.string.newfrags_esouk)
        // Read once, so the label and icon show the state at the moment the menu opened.
        val inWatchList = isInWatchList(symbol)
        dialogBinding.tvWatchList.text = getString(
            if (inWatchList) R.string.newfrags_remove_from_watchlist else R.string.newfrags_add_to_watchlist
        )
        dialogBinding.imgFavor.setImageResource(if (inWatchList) R.drawable.ic_un_favor else R.drawable.ic_favor)
        dialogBinding.tvExtra.text = getString(
            if (mAdapter.showExtra) R.string.newfrags_hide_extra else R.string.newfrags_show_extra
        )

        // eSouk only when the broker offers it; the extra line exists only on advanced rows.
        val esoukVisibility = if (isEsoukEnabled()) View.VISIBLE else View.GONE
        dialogBinding.llEsouk.visibility = esoukVisibility
        dialogBinding.dividerEsouk.visibility = esoukVisibility
        val extraVisibility = if (mAdapter.isAdvanced) View.VISIBLE else View.GONE
        dialogBinding.llExtra.visibility = extraVisibility
        dialogBinding.dividerExtra.visibility = extraVisibility

        // imgFavor only gets the night tint; it never gets the Arabic arrow image.
        setupMenuColor(
            dialogBinding.clLayout,
            listOf(
                dialogBinding.imgTrade, dialogBinding.imgChart, dialogBinding.imgDetails,
                dialogBinding.imgAlert, dialogBinding.imgEsouk, dialogBinding.imgExtra
            ),
            listOf(dialogBinding.imgFavor)
        )

        dialogBinding.llTrade.setOnClickListener {
            alertDialog.dismiss()
            openTrade(symbol, 0)
        }
        dialogBinding.llChart.setOnClickListener {
            alertDialog.dismiss()
            showChart(symbol)
        }
        dialogBinding.llDetails.setOnClickListener {
            alertDialog.dismiss()
            openDetails(symbol)
        }
        dialogBinding.llAlert.setOnClickListener {
            alertDialog.dismiss()
            openAlert(symbol)
        }
        dialogBinding.llWatchlist.setOnClickListener {
            alertDialog.dismiss()
            toggleWatchList(symbol)
        }
        dialogBinding.llEsouk.setOnClickListener {
            alertDialog.dismiss()
            (activity as? MainActivity)?.switchToEsouk()
        }
        dialogBinding.llExtra.setOnClickListener {
            alertDialog.dismiss()
            // The toggle is saved to the pref and applied to the adapter. The header is left
            // alone, because only isAdvanced changes it.
            val showExtra = !mAdapter.showExtra
            ATraderApp.prefs.push(Constants.SHOW_HIDE_EXTRA, showExtra)
            mAdapter.showExtra = showExtra
        }
    }

    private fun showShortQuoteMenu(symbol: Symbol) {
        // This layout has trade, details and watchlist rows only, and its one arrow is ivTrade.
        val dialogBinding = PopupQuotesOBinding.inflate(layoutInflater)
        val alertDialog = activity?.let { AlertDialog.Builder(it).setView(dialogBinding.root).show() } ?: return
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialogBinding.tvTitle.text = symbol.name
        dialogBinding.tvTrade.text = getString(R.string.newfrags_trade)
        dialogBinding.tvWatchList.text = getString(
            if (isInWatchList(symbol)) R.string.newfrags_remove_from_watchlist else R.string.newfrags_add_to_watchlist
        )
        setupMenuColor(dialogBinding.clLayout, listOf(dialogBinding.ivTrade), emptyList())

        dialogBinding.llTrade.setOnClickListener {
            alertDialog.dismiss()
            openTrade(symbol, 0)
        }
        dialogBinding.llDetails.setOnClickListener {
            alertDialog.dismiss()
            openDetails(symbol)
        }
        dialogBinding.llWatchlist.setOnClickListener {
            alertDialog.dismiss()
            toggleWatchList(symbol)
        }
    }

    /** Arrows point left in Arabic; the night theme has its own background and white icons. */
    private fun setupMenuColor(layout: View, arrows: List<ImageView>, icons: List<ImageView>) {
        // The language code is compared without regard to case.
        if (AppManager.getInstance().currentLanguage().equals("ar", true)) {
            arrows.forEach { it.setImageResource(R.drawable.arrow_left) }
        }
        if (ATraderApp.prefs.pull(Constants.IS_Night_Mode, false)) {
            layout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            (arrows + icons).forEach { it.setColorFilter(ATraderApp.appContext.getColor(R.color.white)) }
        } else {
            layout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }
    }
}
