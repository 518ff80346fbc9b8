package com.lanredor.venxtrader.view.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.databinding.FragmentWebPageBinding

/**
 * Loads [url] into the page's WebView, with the progress bar while it loads and a message when the page
 * can't be loaded (the deposit and economic calendar pages).
 */
@SuppressLint("SetJavaScriptEnabled")
internal fun FragmentWebPageBinding.loadPage(url: String) {
    webView.settings.javaScriptEnabled = true
    webView.settings.domStorageEnabled = true
    webView.webViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            progressBar.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            progressBar.visibility = View.GONE
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            if (request?.isForMainFrame == true) {
                progressBar.visibility = View.GONE
                tvMessage.text = root.context.getString(R.string.newfrags_page_not_loaded)
                tvMessage.visibility = View.VISIBLE
            }
        }
    }
    webView.loadUrl(url)
}
