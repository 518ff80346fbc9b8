/*
 * Lists souk items from ESoukViewModel in a RecyclerView and lets the user add them to the cart.
 * The view model's LiveData is observed and each emission replaces the adapter's data, while
 * onResume asks the view model to reload. Adding an item goes through onAddItem, which updates the
 * repository, reloads the list and refreshes the cart badge.
 */
package com.quarilor.bbatrade.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.BestBull.R
import com.quarilor.bbatrade.ATraderApp
import com.quarilor.bbatrade.data.repository.SoukItemRepository
import com.quarilor.bbatrade.databinding.ESoukFragmentBinding
import com.quarilor.bbatrade.interfaces.SoukCartChangeListener
import com.quarilor.bbatrade.view.adapter.ESoukAdapter
import com.quarilor.bbatrade.view.viewmodel.ESoukViewModel

class ESoukFragment : BaseFragment(), SoukCartChangeListener {
    private lateinit var binding: ESoukFragmentBinding
    private lateinit var viewModel: ESoukViewModel
    private lateinit var mAdapter: ESoukAdapter
    var payments = arrayOf("Fund Balance", "Opened Deals")
    private var indexPayment = 1

    companion object {
        @JvmStatic
        fun newInstance() = ESoukFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.toolBar()?.text = activity?.getString(R.string.error_trade_failed)
        binding = ESoukFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment; it must exist before setupObserver and onResume use it.
        viewModel = ViewModelProvider(this).get(ESoukViewModel::class.java)
        setupViews()
        // Runs after setupViews because the observer writes into mAdapter.
        setupObserver()
        ATraderApp.getMainActivity().updateCartBadge()
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume, so changes made while this fragment was paused show up.
        viewModel.setSoukList()
    }

    private fun setupViews() {
        mAdapter = ESoukAdapter(arrayListOf(), binding.rvSouk, this)
        binding.rvSouk.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
            itemAnimator = null
        }

    }

    private fun setupObserver() {
        // Tied to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.getSoukList().observe(viewLifecycleOwner, {
            mAdapter.setData(it)
        })
    }

    override fun onAddItem(position: Int) {
        // Position is shifted down by one before use as a repository index: adapter row 3 adds
        // repository item 2, then the list is reloaded and the badge updated.
        SoukItemRepository.addToCart(position - 1)
        viewModel.setSoukList()
        ATraderApp.getMainActivity().updateCartBadge()
    }

    override fun onRemoveItem(position: Int) {
    }
}
