package com.lanredor.venxtrader.view

import android.os.Bundle
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.Toast
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.global.AppConfig
import com.lanredor.venxtrader.data.global.Constants
import com.lanredor.venxtrader.data.model.Symbol
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.lanredor.venxtrader.databinding.ActivityAddSymbolBinding

/**
 * Picks the symbols of the quote board (Quotes menu add_symbol). The board is the pref SYMBOL_IDS:
 * symbol ids joined with "|", in board order; an empty pref means every symbol is on the board.
 */
class AddSymbolActivity : BaseActivity() {
    private lateinit var binding: ActivityAddSymbolBinding
    private val symbols = ArrayList<Symbol>()

    override fun onCreate(savedInstanceState: Bundle?) {
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityAddSymbolBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarAddSymbol)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        symbols.addAll(SymbolsRepository.symbolsList)
        binding.lvSymbols.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_multiple_choice,
            symbols.map { it.name }
        )
        val boardIds = savedIds()
        symbols.forEachIndexed { index, symbol ->
            binding.lvSymbols.setItemChecked(index, boardIds.isEmpty() || boardIds.contains(symbol.id))
        }
        binding.btnSaveSymbols.setOnClickListener { save() }
    }

    private fun savedIds(): List<Int> {
        val idsString = ATraderApp.prefs.pull(Constants.SYMBOL_IDS, "")
        if (idsString.isEmpty()) return emptyList()
        return idsString.split(Constants.STRING_SEPARATOR).mapNotNull { it.toIntOrNull() }
    }

    /**
     * Ids already on the board keep their places when still ticked; newly ticked ones are added
     * at the end in list order.
     */
    private fun save() {
        val checked = symbols.filterIndexed { index, _ -> binding.lvSymbols.isItemChecked(index) }
            .map { it.id }
        // An empty board would read back as "every symbol".
        if (checked.isEmpty()) {
            Toast.makeText(this, getString(R.string.act_select_one_symbol), Toast.LENGTH_SHORT).show()
            return
        }
        val ids = savedIds().filter { checked.contains(it) }.toMutableList()
        checked.filterNot { ids.contains(it) }.forEach { ids.add(it) }
        ATraderApp.prefs.push(Constants.SYMBOL_IDS, ids.joinToString(Constants.STRING_SEPARATOR))
        setResult(RESULT_OK)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
