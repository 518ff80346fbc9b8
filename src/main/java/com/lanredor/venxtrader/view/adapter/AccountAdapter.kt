/*
 * items holds every account and filteredList holds the rows on screen. setData and setQuery both
 * rebuild filteredList from items using the current query, then redraw all rows. A row matches
 * when its display name or accountString contains the query, ignoring case.
 */
package com.lanredor.venxtrader.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.model.User
import com.lanredor.venxtrader.databinding.AccountItemBinding

/**
 * The client's trading accounts, filtered by the search text. The selected account (the
 * logged-in account id) gets the highlighted icon; a tap hands the account to the listener.
 */
class AccountAdapter(
    private var items: List<User>,
    private val listener: AccountClickListener
) : RecyclerView.Adapter<AccountAdapter.AccountViewHolder>() {

    interface AccountClickListener {
        fun onAccountClick(account: User)
    }

    private var query = ""
    /**
     * This starts as the full list because the query starts empty.
     */
    private var filteredList: List<User> = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val binding = AccountItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AccountViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        holder.bind(filteredList[position])
    }

    override fun getItemCount(): Int = filteredList.size

    fun setData(accounts: List<User>) {
        // The accounts are copied, so later changes to the caller's list do not change the rows.
        items = ArrayList(accounts)
        filteredList = applyQuery(items)
        notifyDataSetChanged()
    }

    fun setQuery(text: String) {
        query = text
        filteredList = applyQuery(items)
        notifyDataSetChanged()
    }

    private fun accountName(account: User): String {
        // A demo account reads, for example, "Ann Lee (Demo)". Because search uses this same text,
        // the query "demo" finds every demo account.
        return "${account.firstName} ${account.lastName}${if (account.demo) " (Demo)" else ""}"
    }

    private fun applyQuery(accounts: List<User>): List<User> {
        // With no query the whole list is returned unfiltered.
        if (query.isEmpty()) return accounts
        return accounts.filter {
            accountName(it).contains(query, true) || it.accountString().contains(query, true)
        }
    }

    inner class AccountViewHolder(private val binding: AccountItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(account: User) {
            binding.tvName.text = accountName(account)
            binding.tvId.text = account.accountString()
            // The highlight is worked out when a row is bound. A change of loggedInUserId only
            // shows after the rows are redrawn.
            val isSelected = account.id == AppManager.getInstance().loggedInUserId
            binding.imgCircle.setImageResource(if (isSelected) R.drawable.ic_accounts_red else R.drawable.ic_accounts)
            binding.clParent.setOnClickListener { listener.onAccountClick(account) }
        }
    }
}
