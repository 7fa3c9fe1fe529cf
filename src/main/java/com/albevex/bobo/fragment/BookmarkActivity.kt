/*
 * Shows the saved bookmarks as a list and returns the chosen one's url to the calling screen as an
 * activity result. initView loads the list once through SharedPrefsHelper and keeps it, so a
 * tapped position maps straight to its entry. The clear button empties both the in-memory list and
 * the stored bookmarks, then shows the now-empty list.
 */
package com.albevex.bobo.fragment

import android.content.Context
import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.albevex.bobo.R
import com.albevex.bobo.base.EngineToolbarActivity
import com.albevex.bobo.base.throttleClick
import com.albevex.bobo.databinding.ActivityBookmarkBinding

class BookmarkActivity : EngineToolbarActivity<ActivityBookmarkBinding>(R.layout.activity_bookmark) {

    override fun initData() {
    }
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, BookmarkActivity::class.java))
        }
    }

    override fun initView() {
        statusBarColor(this, ContextCompat.getColor(this, android.R.color.transparent))
        darkMode(this, true)
        setTitle("书签管理")
        val listView = findViewById<ListView>(R.id.listView)
        val clean = findViewById<TextView>(R.id.clean)
        val bookmarkList = SharedPrefsHelper.loadBookmarks(this)
        // A null title falls back to a placeholder label, and each row puts the title above the
        // url; rows keep bookmarkList's order, which the click handler relies on.
        val adapterList = bookmarkList.map { "${it.title ?: "无标题"}\n${it.url}" }
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, adapterList)
        
        // 点击书签项时返回地址
        listView.setOnItemClickListener { _, _, position, _ ->
            val url = bookmarkList[position].url
            val intent = Intent()
            intent.putExtra("url", url)
            // The url comes back under the "url" key with RESULT_OK, so a caller that started this
            // screen for a result reads it from that extra.
            setResult(RESULT_OK, intent)
            finish()
        }
        
        // 清除书签
        clean.throttleClick {
            bookmarkList.clear()
            SharedPrefsHelper.clearBookmarks(this@BookmarkActivity)
            // A new adapter is needed because the old one was built from a separate mapped list,
            // which clearing bookmarkList leaves untouched.
            listView.adapter = ArrayAdapter(
                this@BookmarkActivity,
                android.R.layout.simple_list_item_1,
                bookmarkList.map { "${it.title ?: "无标题"}\n${it.url}" }
            )
        }
    }
}
