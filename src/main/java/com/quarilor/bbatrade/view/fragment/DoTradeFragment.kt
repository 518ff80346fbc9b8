/*
 * Hosts the trade screen: it inflates DoTradeFragmentBinding in onCreateView and obtains a
 * DoTradeViewModel once the activity is created. No listeners or observers are attached here, so
 * the binding and view model are only held by the fragment.
 */
package com.quarilor.bbatrade.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.quarilor.bbatrade.databinding.DoTradeFragmentBinding
import com.quarilor.bbatrade.view.viewmodel.DoTradeViewModel

class DoTradeFragment : Fragment() {

    companion object { fun newInstance(): DoTradeFragment { return DoTradeFragment() } }

    private lateinit var binding: DoTradeFragmentBinding
    private lateinit var viewModel: DoTradeViewModel

    // <editor-fold> ---------- MARK:- Initialization Methods ----------
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DoTradeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment, so it is kept across
        // configuration changes.
        viewModel = ViewModelProvider(this).get(DoTradeViewModel::class.java)
    }
    // </editor-fold> ---------- MARK:- Initialization Methods ----------
}
