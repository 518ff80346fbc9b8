package com.lanredor.venxtrader.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loadPage(ServersRepository.currentServer.onlineDepositURL)
    }
}
