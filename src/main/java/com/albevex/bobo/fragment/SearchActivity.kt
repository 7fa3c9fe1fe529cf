/*
 * Lets the user type or pick a search keyword, builds a search URL for the engine chosen in the
 * "browser_prefs" preferences, returns it to the caller as an activity result under "url", and
 * finishes. Past keywords live in historyList, which SearchHistoryAdapter shares by reference and
 * which is saved as a JSON string array in "search_prefs". The adapter must be created before
 * loadHistory runs, because loadHistory notifies it.
 */
package com.albevex.bobo.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.drake.net.reflect.TypeToken
import com.drake.statusbar.immersive
import com.google.gson.Gson
import com.albevex.bobo.R
import com.albevex.bobo.base.EngineActivity
import com.albevex.bobo.base.throttleClick
import com.albevex.bobo.databinding.ActivitySearchBinding
import java.net.URLEncoder
import kotlin.jvm.JvmStatic

class SearchActivity : EngineActivity<ActivitySearchBinding>(R.layout.activity_search) {
    private val prefs by lazy { getSharedPreferences("search_prefs", MODE_PRIVATE) }
    private lateinit var adapter: SearchHistoryAdapter
    private var historyList = mutableListOf<String>()

    override fun initView() {
        immersive(darkMode = true)
        binding.actionLeft.throttleClick{
            finish()
        }

        adapter = SearchHistoryAdapter(historyList,
            onDelete = { text ->
                historyList.remove(text)
                saveHistory()
                adapter.notifyDataSetChanged()
            },
            onClick = { text ->
                doSearch(text)
            }
        )
        binding.rvHistory.layoutManager = LinearLayoutManager(this)
        binding.rvHistory.adapter = adapter

        loadHistory()

        binding.btnSearch.setOnClickListener {
            val input = binding.searchInput.text.toString().trim()
            if (input.isNotEmpty()) {
                // A keyword already in the list is searched again without being moved or
                // duplicated; a new one goes to the front and is saved at once.
                if (!historyList.contains(input)) {
                    historyList.add(0, input) // 添加到开头
                    saveHistory()
                }
                doSearch(input)
            }
        }
    }

    override fun initData() {}

    private fun loadHistory() {
        val json = prefs.getString("search_history", "[]")
        val type = object : TypeToken<List<String>>() {}.type
        // Clears and refills the same list instead of assigning a new one, so the adapter keeps
        // pointing at the data it shows.
        historyList.clear()
        historyList.addAll(Gson().fromJson(json, type))
        adapter.notifyDataSetChanged()
    }

    private fun saveHistory() {
        val json = Gson().toJson(historyList)
        prefs.edit().putString("search_history", json).apply()
    }

    private fun doSearch(keyword: String) {
        val prefs = getSharedPreferences("browser_prefs", MODE_PRIVATE)
        val engine = prefs.getString("search_engine", "baidu")

        // Encodes the keyword as UTF-8 form data, so "a b" becomes "a+b" before it is appended to
        // the engine's query parameter; any engine value other than "shenma" or "360", including
        // the default "baidu", selects Baidu.
        val encode = URLEncoder.encode(keyword, "UTF-8")

        val url = when (engine) {
            "shenma" -> "https://m.sm.cn/s?q=${encode}"
            "360" -> "https://www.so.com/s?q=${encode}"
            else -> "https://www.baidu.com/s?wd=${encode}" // 默认百度
        }
        val resultIntent = Intent().apply {
            putExtra("url", url)  // 存储选中的数据
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SearchActivity::class.java)
            context.startActivity(intent)
        }
    }

}
