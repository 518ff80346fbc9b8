/*
 * Lists souk items from ESoukViewModel and adds tapped items to the cart. The view model's
 * LiveData feeds the adapter. onResume and onAddItem both call setSoukList, so the list reloads
 * when the screen returns and after each add. The main activity's cart badge is refreshed on
 * creation and after each add.
 */
package com.lanredor.venxtrader.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.repository.SoukItemRepository
import com.lanredor.venxtrader.databinding.ESoukFragmentBinding
import com.lanredor.venxtrader.interfaces.SoukCartChangeListener
import com.lanredor.venxtrader.view.adapter.ESoukAdapter
import com.lanredor.venxtrader.view.viewmodel.ESoukViewModel

class ESoukFragment : BaseFragment(), SoukCartChangeListener {

    private lateinit var viewModel: ESoukViewModel
    private lateinit var binding: ESoukFragmentBinding
    private lateinit var mAdapter: ESoukAdapter

    var payments = arrayOf("Fund Balance", "Opened Deals")
    private var indexPayment = 1


    companion object {
        fun newInstance() = ESoukFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        toolBar()?.text = activity?.getString(R.string.error_trade_failed)
        binding = ESoukFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the view model lives as long as the fragment.
        viewModel = ViewModelProvider(this).get(ESoukViewModel::class.java)
        setupViews()
        // Runs after setupViews because the observer writes into mAdapter, which setupViews
        // creates.
        setupObserver()
        ATraderApp.mainActivity.updateCartBadge()
    }

    override fun onResume() {
        super.onResume()
        viewModel.setSoukList()
    }

    private fun setupViews() {
        mAdapter = ESoukAdapter(arrayListOf(), binding.rvSouk, this)
        binding.rvSouk.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            itemAnimator = null
        }
    }

    private fun setupObserver() {
        // Using viewLifecycleOwner stops updates once the fragment's view is destroyed.
        viewModel.getSoukList().observe(viewLifecycleOwner, Observer {
            mAdapter.setData(it)
        })
    }

    // SoukCartChangeListener
    override fun onAddItem(position: Int) {
        // The adapter position is shifted down by one before it reaches the repository, so row 1
        // refers to repository index 0; the list and the badge are then refreshed to show the new
        // cart state.
        SoukItemRepository.addToCart(position - 1)
        viewModel.setSoukList()
        ATraderApp.mainActivity.updateCartBadge()
    }

    override fun onRemoveItem(position: Int) {

    }

}
