/*
 * Shows the stored browsing history as a list of title-and-URL rows and returns the tapped entry's
 * URL to the caller as an activity result under the "url" extra, then closes. The list loaded from
 * SharedPrefsHelper is the single data source: item clicks index into it by position, and the
 * clean button empties it in place, clears the stored copy and rebuilds the adapter so the list
 * shows nothing.
 */
package com.albevex.bobo.fragment

import android.app.Activity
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
import com.albevex.bobo.databinding.ActivityHistoryBinding
import kotlin.jvm.JvmStatic

class HistoryActivity : EngineToolbarActivity<ActivityHistoryBinding>(R.layout.activity_history) {
    override fun initView() {
        statusBarColor(ContextCompat.getColor(this, android.R.color.transparent))
        darkMode(true)
        setTitle("历史记录")
        val listView = findViewById<ListView>(R.id.listView)
        val tvClean = findViewById<TextView>(R.id.clean)
        val history = SharedPrefsHelper.loadHistory(this)

        // Each row is the title, or "无标题" when the title is null, then a newline and the URL; rows
        // keep the order of history, so a list position is also an index into history.
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            history.map { "${it.title ?: "无标题"}\n${it.url}" })
        listView.adapter = adapter

        listView.setOnItemClickListener { _, _, position, _ ->
            val selectedItem = history[position].url
            val resultIntent = Intent().apply {
                putExtra("url", selectedItem)  // 存储选中的数据
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }

        tvClean.throttleClick {
            // 清空历史记录的数据集
            history.clear()
            SharedPrefsHelper.clearHistory(this@HistoryActivity) // 清空 SharedPreferences 中的历史记录（如果需要）
            // 更新适配器
            val newadapter = ArrayAdapter(this@HistoryActivity, android.R.layout.simple_list_item_1,
                history.map { "${it.title ?: "无标题"}\n${it.url}" })
            listView.adapter = newadapter    // 设置空的适配器，通知数据变化
        }
    }

    override fun initData() {

    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, HistoryActivity::class.java)
            context.startActivity(intent)
        }
    }

}
