/*
 * Feeds a ViewPager2 a list of browser tabs, each page being a BrowserFragment that this adapter
 * holds. Tabs are appended at the end or removed by index, and each change is announced with a
 * matching notify call, so the pager refreshes only that page.
 */
package com.albevex.bobo.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class BrowserPagerAdapter(fragmentActivity: FragmentActivity)
    : FragmentStateAdapter(fragmentActivity) {

    private val fragments = mutableListOf<BrowserFragment>()

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    fun addTab(fragment: BrowserFragment) {
        fragments.add(fragment)
        notifyItemInserted(fragments.size - 1)
    }

    fun removeTab(position: Int) {
        // An index out of range is ignored, and then no notify call is made.
        if (position in fragments.indices) {
            fragments.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    // Ids follow the fragment, not its position, so a removed tab's fragment is dropped with it.
    override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

    /**
     * FragmentStateAdapter asks this about fragments it has cached; a removed tab's id is no
     * longer found here.
     */
    override fun containsItem(itemId: Long): Boolean = fragments.any { it.hashCode().toLong() == itemId }
}
