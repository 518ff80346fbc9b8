/*
 * Shows the economic calendar web page inside the app. onCreateView sets the toolbar title and
 * inflates the shared web-page layout. onViewCreated then passes the calendar URL from resources
 * to the shared loadPage helper, which runs the WebView along with its progress bar and error
 * message.
 */
package com.lanredor.venxtrader.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.databinding.FragmentWebPageBinding
import com.lanredor.venxtrader.view.viewmodel.EconomicCalViewModel

/**
 * The economic calendar: the calendar web page shown inside the app.
 */
class EconomicCalFragment : BaseFragment() {
    private lateinit var binding: FragmentWebPageBinding
    private lateinit var viewModel: EconomicCalViewModel

    companion object {
        fun newInstance() = EconomicCalFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        toolBar()?.text = activity?.getString(R.string.do_trade_no_policy)
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentWebPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(EconomicCalViewModel::class.java)

        // binding must already have been set in onCreateView. loadPage turns on JavaScript and DOM
        // storage before it loads the URL.
        binding.loadPage(getString(R.string.newfrags_economic_calendar_url))
    }
}
