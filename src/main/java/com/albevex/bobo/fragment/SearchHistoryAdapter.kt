/*
 * Binds each search keyword to a row showing the keyword text and a delete icon, and passes that
 * row's string, not its position, to the onClick or onDelete callback. items is read directly on
 * every bind and count, so the owner must change its list and notify the adapter itself; listeners
 * are reset on each bind, so a recycled row reports its current keyword.
 */
package com.albevex.bobo.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.albevex.bobo.R

class SearchHistoryAdapter(
    private val items: List<String>,
    private val onDelete: (String) -> Unit,
    private val onClick: (String) -> Unit
) : RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val keyword: TextView = view.findViewById(R.id.tvKeyword)
        val btnDelete: ImageView = view.findViewById(R.id.ivDelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.keyword.text = item
        holder.keyword.setOnClickListener {
            onClick(item)
        }
        holder.btnDelete.setOnClickListener {
            onDelete(item)
        }
    }

    override fun getItemCount(): Int = items.size
}
