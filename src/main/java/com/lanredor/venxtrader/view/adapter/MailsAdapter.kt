/*
 * Shows the inbox in a RecyclerView. setData and setQuery each store their input and then rerun
 * applyQuery, which rebuilds filteredList and redraws every row. Counts, positions and binds all
 * read filteredList, so they always refer to the filtered mail.
 */
package com.lanredor.venxtrader.view.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.data.model.Mail
import com.lanredor.venxtrader.databinding.MailItemBinding

/**
 * The inbox rows: sender, subject and date, filtered by the search text (sender or subject).
 * Unread mail has the highlighted icon and a bold subject.
 */
class MailsAdapter(
    private var items: List<Mail>,
    private val listener: MailClickListener
) : RecyclerView.Adapter<MailsAdapter.MailViewHolder>() {

    /**
     * Called with the Mail bound to the tapped row.
     */
    interface MailClickListener {
        fun onMailClick(mail: Mail)
    }

    private var query = ""
    /**
     * Starts as the constructor list, unfiltered, because the query starts empty.
     */
    private var filteredList: List<Mail> = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MailViewHolder {
        val binding = MailItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MailViewHolder, position: Int) {
        holder.bind(filteredList[position])
    }

    override fun getItemCount(): Int = filteredList.size

    fun setData(mails: List<Mail>) {
        // Copied, so later changes to the caller's list do not alter the rows until the next
        // setData.
        items = ArrayList(mails)
        applyQuery()
    }

    fun setQuery(text: String) {
        query = text
        applyQuery()
    }

    private fun applyQuery() {
        // An empty query shows items as they are. Otherwise the match on sender or subject ignores
        // case, so "inv" matches the subject "Invoice".
        filteredList = if (query.isEmpty()) {
            items
        } else {
            items.filter { it.from.contains(query, true) || it.subject.contains(query, true) }
        }
        // A full redraw, since filtering can change the length and order of the rows in any way.
        notifyDataSetChanged()
    }

    /**
     * Declared inner so that bind can reach the adapter's listener.
     */
    inner class MailViewHolder(private val binding: MailItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(mail: Mail) {
            binding.tvFrom.text = mail.from
            binding.tvSubject.text = mail.subject
            binding.tvDateTime.text = mail.dateTime
            binding.tvSubject.setTypeface(null, if (mail.isRead) Typeface.NORMAL else Typeface.BOLD)
            binding.imgStatus.setImageResource(if (mail.isRead) R.drawable.ic_mails else R.drawable.ic_mails_red)
            // Set on every bind so the click reports the mail of the row as now bound, not of a
            // row this view showed before.
            binding.root.setOnClickListener { listener.onMailClick(mail) }
        }
    }
}
