package com.lanredor.venxtrader.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lanredor.venxtrader.databinding.DoTradeFragmentBinding
import com.lanredor.venxtrader.view.viewmodel.DoTradeViewModel

/**
 * Only inflates its layout and obtains a fragment-scoped DoTradeViewModel.
 */
class DoTradeFragment : Fragment() {
    private lateinit var binding: DoTradeFragmentBinding
    private lateinit var viewModel: DoTradeViewModel
    companion object {
        fun newInstance() = DoTradeFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // binding is lateinit and exists only from here on.
        binding = DoTradeFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must follow super, and viewModel is unset before this runs.
        viewModel = ViewModelProvider(this).get(DoTradeViewModel::class.java)
    }
}
