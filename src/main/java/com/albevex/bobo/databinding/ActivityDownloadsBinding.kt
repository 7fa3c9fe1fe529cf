/*
 * Wraps the downloads screen and resolves listDownloads once, at construction. A missing id
 * throws, because the field is non-null.
 */
package com.albevex.bobo.databinding

import android.view.View
import android.widget.ListView
import androidx.viewbinding.ViewBinding
import com.albevex.bobo.R

/**
 * View binding of activity_downloads.xml, written by hand: the views that its screen reads.
 */
class ActivityDownloadsBinding(private val rootView: View) : ViewBinding {
    val listDownloads: ListView = rootView.findViewById(R.id.listDownloads)

    override fun getRoot(): View = rootView
}
