/*
 * Lists the souk items, which ESoukViewModel supplies through LiveData, in ESoukAdapter. The
 * adapter calls back onAddItem, which puts the row's item in the cart through SoukItemRepository,
 * reloads the list and refreshes the cart badge. The list is also reloaded on every resume.
 */
package com.lanredor.moneyplant.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.BestBull.R
import com.lanredor.moneyplant.ATraderApp
import com.lanredor.moneyplant.data.repository.SoukItemRepository
import com.lanredor.moneyplant.databinding.ESoukFragmentBinding
import com.lanredor.moneyplant.interfaces.SoukCartChangeListener
import com.lanredor.moneyplant.view.adapter.ESoukAdapter
import com.lanredor.moneyplant.view.viewmodel.ESoukViewModel

class ESoukFragment : BaseFragment(), SoukCartChangeListener {

    companion object {
        fun newInstance() = ESoukFragment()
    }

    private lateinit var viewModel: ESoukViewModel
    private lateinit var binding: ESoukFragmentBinding
    private lateinit var mAdapter: ESoukAdapter

    var payments:Array<String> = arrayOf("Fund Balance","Opened Deals")

    private var indexPayment = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        toolBar()?.text = activity?.getString(R.string.error_trade_failed)
        binding = ESoukFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is created before setupObserver reads it.
        viewModel = ViewModelProvider(this).get(ESoukViewModel::class.java)
        // The adapter must exist before the observer is attached, because LiveData may deliver a
        // value right away.
        setupViews()
        setupObserver()
        ATraderApp.mainActivity.updateCartBadge()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume shows cart changes made on other screens.
        viewModel.setSoukList()
    }

    private fun setupViews() {
        mAdapter = ESoukAdapter(ArrayList(), binding.rvSouk, this)
        binding.rvSouk.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            itemAnimator = null
        }
    }

    private fun setupObserver() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        viewModel.getSoukList().observe(viewLifecycleOwner, Observer { soukList ->
            mAdapter.setData(soukList)
        })
    }

    override fun onAddItem(position: Int) {
        // Adapter row 0 is not a repository item, so position 3 adds repository item 2.
        SoukItemRepository.addToCart(position - 1)
        viewModel.setSoukList()
        ATraderApp.mainActivity.updateCartBadge()
    }

    /**
     * Removal has no effect on this screen.
     */
    override fun onRemoveItem(position: Int) {}
}
