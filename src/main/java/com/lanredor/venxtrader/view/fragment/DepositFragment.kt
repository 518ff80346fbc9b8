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
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.data.repository.ServersRepository
import com.lanredor.venxtrader.databinding.FragmentWebPageBinding

/**
 * The broker's online deposit page (the selected server's onlineDepositURL) inside the app. The
 * drawer offers this page only when the server has such a URL.
 */
class DepositFragment : BaseFragment() {
    private lateinit var binding: FragmentWebPageBinding

    companion object {
        fun newInstance() = DepositFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Same label as the drawer item, which depends on how the server names premiums.
        toolBar()?.text = activity?.getString(
            if (ServersRepository.currentServer.commissionAsPremium) R.string.advance_fund else R.string.delete_my_user
        )
        binding = FragmentWebPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = ServersRepository.currentServer.onlineDepositURL
        if (url.isEmpty()) {
            binding.tvMessage.text = getString(R.string.newfrags_no_deposit_page)
            binding.tvMessage.visibility = View.VISIBLE
            return
        }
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
        binding.webView.loadUrl(url)
    }
}
