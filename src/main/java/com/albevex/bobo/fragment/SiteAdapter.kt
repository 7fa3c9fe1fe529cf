/*
 * Shows a list of Site shortcuts in a RecyclerView, each row an icon and a name whose text colour
 * follows SerialConfig.isNight at bind time. Clicking a row passes its Site to the onClick
 * callback given by the owner. toggleTextColor rebinds every row, so it should be called after the
 * night setting changes.
 */
package com.albevex.bobo.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.albevex.bobo.R
import com.albevex.bobo.SerialConfig

class SiteAdapter(
    private val siteList: List<Site>,
    private val onClick: (Site) -> Unit
) : RecyclerView.Adapter<SiteAdapter.SiteViewHolder>() {

    /**
     * Looks up the views once per inflated row, so binding does not search the layout again.
     */
    inner class SiteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.siteIcon)
        val name: TextView = view.findViewById(R.id.siteName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiteViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_site, parent, false)
        return SiteViewHolder(view)
    }

    override fun onBindViewHolder(holder: SiteViewHolder, position: Int) {
        val site = siteList[position]

        // 设置图标
        holder.icon.setImageResource(site.iconResId)

        // 设置文字颜色
        val colorResId = if (SerialConfig.isNight) {
            R.color.white

        } else {
            R.color.black
        }
        holder.name.setTextColor(ContextCompat.getColor(holder.itemView.context, colorResId))

        holder.name.text = site.name
        holder.itemView.setOnClickListener {
            onClick(site)
        }
        // This second colour assignment overrides the one set from resources above, so it decides
        // the colour shown.
        if (SerialConfig.isNight) {
            holder.name.setTextColor(Color.WHITE) // 直接设为白色
        } else {
            holder.name.setTextColor(Color.BLACK)  // 直接设为黑色
        }
    }


    override fun getItemCount() = siteList.size

    @SuppressLint("NotifyDataSetChanged")
    fun toggleTextColor() {
        // 重新绑定所有视图以更新文字颜色
        notifyDataSetChanged()
    }
}
