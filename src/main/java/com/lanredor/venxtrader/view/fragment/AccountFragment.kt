package com.lanredor.venxtrader.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.data.global.Constants
import com.lanredor.venxtrader.data.model.User
import com.lanredor.venxtrader.data.repository.UserRepository
import com.lanredor.venxtrader.databinding.AccountFragmentBinding
import com.lanredor.venxtrader.utils.NotificationService
import com.lanredor.venxtrader.view.MainActivity
import com.lanredor.venxtrader.view.adapter.AccountAdapter
import java.util.Observable
import java.util.Observer

/**
 * The client's trading accounts with a search. Picking one makes it the selected account
 * (MainActivity.selectAccount), which reloads its summary and returns to the quotes; the list is
 * redrawn then, and whenever the accounts are reloaded.
 */
class AccountFragment : BaseFragment(), AccountAdapter.AccountClickListener {
    private lateinit var binding: AccountFragmentBinding
    /** Public: MainActivity redraws the list once the new account's summary has loaded. */
    lateinit var mAdapter: AccountAdapter
    private val accountsObserver = Observer { _: Observable?, _: Any? ->
        activity?.runOnUiThread { showAccounts() }
    }

    companion object {
        fun newInstance() = AccountFragment()
    }

    fun isAdapterInitialized(): Boolean = ::mAdapter.isInitialized

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        toolBar()?.text = activity?.getString(R.string.accounts)
        binding = AccountFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = AccountAdapter(ArrayList(), this)
        with(binding.rvAccount) {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        binding.searchAccounts.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                activity?.let { hideKeyboardFrom(it, binding.searchAccounts) }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                mAdapter.setQuery(newText ?: "")
                return true
            }
        })

        NotificationService.getInstance().addObserver(Constants.GET_ACCOUNTS_NOTIFICATION, accountsObserver)
        showAccounts()
    }

    override fun onDestroyView() {
        NotificationService.getInstance().removeObserver(Constants.GET_ACCOUNTS_NOTIFICATION, accountsObserver)
        super.onDestroyView()
    }

    private fun showAccounts() {
        if (view == null) return
        mAdapter.setData(UserRepository.accounts)
        // The accounts arrive with the login; until then the list shows the loader.
        binding.progressBar.visibility = if (UserRepository.accounts.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onAccountClick(account: User) {
        (activity as? MainActivity)?.apply {
            selectAccount(account)
            // The drawer header shows the new account as the active one.
            fillSideMenuAccountList()
        }
    }
}
