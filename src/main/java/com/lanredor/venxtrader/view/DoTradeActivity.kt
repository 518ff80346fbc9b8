package com.lanredor.venxtrader.view

import android.os.Bundle
import android.view.MenuItem
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.data.global.ActionType
import com.lanredor.venxtrader.data.global.AppConfig
import com.lanredor.venxtrader.databinding.ActivityDoTradeBinding
import com.lanredor.venxtrader.view.fragment.DoTradeFragment

/**
 * The trade ticket. DealsFragment (close, close by hedge, manage SL/TP, modify an order),
 * ESoukCartFragment, TransferMoneyFragment and AppManager (new trade) start it with an
 * "ActionType" extra (ActionType.value) and the trade's extras; DoTradeFragment holds the form.
 * A request that went through ends with RESULT_OK.
 */
class DoTradeActivity : BaseActivity() {
    private lateinit var binding: ActivityDoTradeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityDoTradeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarDoTrade)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        binding.tvDoTradeTitle.text = getString(
            when (intent.getIntExtra("ActionType", ActionType.NEW_TRADE.value)) {
                ActionType.CLOSE_POSITION.value -> R.string.act_close_position
                ActionType.CLOSE_BY_HEDGE.value -> R.string.act_close_by_hedge
                ActionType.MANAGE_POSITION.value -> R.string.act_manage_position
                ActionType.UPDATE_ENTRY.value -> R.string.act_update_entry
                ActionType.UPDATE_SLTP.value -> R.string.act_update_sltp
                else -> R.string.act_new_trade
            }
        )
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_do_trade, DoTradeFragment.newInstance())
                .commit()
        }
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
