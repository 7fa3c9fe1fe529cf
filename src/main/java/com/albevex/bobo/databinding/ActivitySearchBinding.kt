/*
 * Views of the keyword search screen, all found once at construction.
 */
package com.albevex.bobo.databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.albevex.bobo.R

/**
 * View binding of activity_search.xml, written by hand: the views that its screen reads.
 */
class ActivitySearchBinding(private val rootView: View) : ViewBinding {
    /**
     * Closes the screen without setting a result.
     */
    val actionLeft: TextView = rootView.findViewById(R.id.actionLeft)
    val searchInput: EditText = rootView.findViewById(R.id.searchInput)
    val btnSearch: TextView = rootView.findViewById(R.id.btnSearch)
    /**
     * Lists the stored keywords; each row holds a tvKeyword label and an ivDelete button.
     */
    val rvHistory: RecyclerView = rootView.findViewById(R.id.rvHistory)

    override fun getRoot(): View = rootView
}
