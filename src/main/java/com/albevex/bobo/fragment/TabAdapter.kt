/*
 * Backs a ViewPager2 with a list of BrowserFragment tabs, keeping the fragment instances itself
 * and handing them out in createFragment. Adding and removing tabs tell the pager the exact
 * position that changed.
 */
package com.albevex.bobo.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    private val tabs = mutableListOf<BrowserFragment>()

    fun addTab(url: String = "https://www.baidu.com") {
        tabs.add(BrowserFragment(url))
        notifyItemInserted(tabs.size - 1)
    }

    fun removeTab(position: Int) {
        tabs.removeAt(position)
        notifyItemRemoved(position)
    }

    fun getTab(position: Int): BrowserFragment {
        return tabs[position]
    }

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment = tabs[position]

    // Ids follow the fragment, not its position, so a removed tab's fragment is dropped with it.
    override fun getItemId(position: Int): Long = tabs[position].hashCode().toLong()

    /**
     * Paired with getItemId, so the pager can tell whether a saved fragment still belongs to a
     * tab.
     */
    override fun containsItem(itemId: Long): Boolean = tabs.any { it.hashCode().toLong() == itemId }
}
