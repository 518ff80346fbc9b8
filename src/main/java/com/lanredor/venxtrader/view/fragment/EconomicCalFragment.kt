package com.lanredor.venxtrader.view.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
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
        binding = FragmentWebPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(EconomicCalViewModel::class.java)

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.progressBar.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (request?.isForMainFrame == true) {
                    binding.progressBar.visibility = View.GONE
                    binding.tvMessage.text = getString(R.string.newfrags_page_not_loaded)
                    binding.tvMessage.visibility = View.VISIBLE
                }
            }
        }
        binding.webView.loadUrl(getString(R.string.newfrags_economic_calendar_url))
    }
}
