/*
 * Persists browser data in the private "browser_prefs" preferences file. History and bookmark
 * lists are stored whole as Gson JSON strings, and the font size is stored as an int. Each save
 * replaces the entire stored list, so callers load, change and then save back. A clear call
 * removes the key, so the next load returns an empty list.
 */
package com.albevex.bobo.fragment

import android.content.Context
import com.drake.net.reflect.TypeToken
import com.google.gson.Gson

object SharedPrefsHelper {
    private const val PREF_NAME = "browser_prefs"
    private const val KEY_HISTORY = "history_list"
    private const val KEY_BOOKMARKS = "bookmark_list"

    private val gson = Gson()

    fun saveHistory(context: Context, historyList: List<WebHistoryEntry>) {
        val json = gson.toJson(historyList)
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_HISTORY, json)
            .apply()
    }

    fun saveBookmarks(context: Context, bookmarkList: List<BookmarkEntry>) {
        val json = gson.toJson(bookmarkList)
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_BOOKMARKS, json)
            .apply()
    }

    fun loadHistory(context: Context): MutableList<WebHistoryEntry> {
        // A missing key falls back to "[]", so a first load yields an empty list instead of null.
        val json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_HISTORY, "[]")
        // The anonymous subclass captures the generic List type, which Gson needs to build
        // WebHistoryEntry elements.
        val type = object : TypeToken<List<WebHistoryEntry>>() {}.type
        return gson.fromJson(json, type)
    }

    fun loadBookmarks(context: Context): MutableList<BookmarkEntry> {
        val json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_BOOKMARKS, "[]")
        val type = object : TypeToken<List<BookmarkEntry>>() {}.type
        return gson.fromJson(json, type)
    }

    fun clearHistory(context: Context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY_HISTORY)
            .apply()
    }

    fun clearBookmarks(context: Context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY_BOOKMARKS)
            .apply()
    }


    // 保存字体大小偏好
    fun saveFontSizePreference(fontSize: Int,context: Context) {
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putInt("font_size", fontSize)
            .apply()
    }

    // 加载字体大小偏好
    fun loadFontSizePreference(context: Context): Int {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getInt("font_size", 100) // 默认100%
    }
}
