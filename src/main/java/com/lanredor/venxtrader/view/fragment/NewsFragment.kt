/*
 * Lists a fixed set of news sources. Each of the five rows is bound in onViewCreated to its own
 * URL string resource. openLink turns that URL into an ACTION_VIEW intent, so whichever app
 * handles web links opens the page outside this app.
 */
package com.lanredor.venxtrader.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.databinding.NewsFragmentBinding

/**
 * The news sources: each row opens its provider's news page in the browser.
 */
class NewsFragment : BaseFragment() {
    private lateinit var binding: NewsFragmentBinding

    companion object {
        fun newInstance() = NewsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        toolBar()?.text = activity?.getString(R.string.new_mail_notification)
        binding = NewsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvDailyFx.setOnClickListener { openLink(R.string.newfrags_news_url_dailyfx) }
        binding.tvForexLive.setOnClickListener { openLink(R.string.newfrags_news_url_forexlive) }
        binding.tvFxStreet.setOnClickListener { openLink(R.string.newfrags_news_url_fxstreet) }
        binding.tvFxWeek.setOnClickListener { openLink(R.string.newfrags_news_url_fxweek) }
        binding.tvTrading.setOnClickListener { openLink(R.string.newfrags_news_url_trading) }
    }

    /**
     * urlRes must point to a string holding a full URL. startActivity throws
     * ActivityNotFoundException when no installed app can handle the intent.
     */
    private fun openLink(urlRes: Int) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlRes))))
    }
}
