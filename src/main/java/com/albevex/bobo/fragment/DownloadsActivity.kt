/*
 * Lists the downloads known to the system DownloadManager and lets the user open or remove them.
 * loadDownloads rebuilds two parallel lists, items for the data and the adapter's titles for
 * display, so one list position indexes both. A tap opens the file through an ACTION_VIEW intent
 * with a MIME type guessed from its extension. A long press asks for confirmation, removes the
 * download and reloads the list. initView must create the adapter before the first load, since
 * loadDownloads clears and fills it.
 */
package com.albevex.bobo.fragment

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.albevex.bobo.R
import com.albevex.bobo.base.EngineToolbarActivity
import com.albevex.bobo.databinding.ActivityDownloadsBinding

class DownloadsActivity : EngineToolbarActivity<ActivityDownloadsBinding>(R.layout.activity_downloads) {
    /**
     * Holds only titles; the matching DownloadItem sits at the same index in items.
     */
    private lateinit var adapter: ArrayAdapter<String>
    private val items = mutableListOf<DownloadItem>()

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, DownloadsActivity::class.java))
        }
    }
    override fun initView() {
        statusBarColor(this, ContextCompat.getColor(this, android.R.color.transparent))
        darkMode(this, true)
        setTitle("下载")
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        binding.listDownloads.adapter = adapter

        loadDownloads()

        // 点击文件：用外部应用打开
        binding.listDownloads.setOnItemClickListener { _, _, position, _ ->
            val item = items[position]
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // A file: URI can't leave the app on Android 7+, so DownloadManager's content: URI is handed on.
                val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                setDataAndType(dm.getUriForDownloadedFile(item.id), getMimeType(item.filePath))
                // Read permission lets the receiving app open the content uri it is given.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            try {
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this, "无法打开文件", Toast.LENGTH_SHORT).show()
            }
        }

        // 长按删除
        binding.listDownloads.setOnItemLongClickListener { _, _, position, _ ->
            val item = items[position]
            AlertDialog.Builder(this)
                .setTitle("删除文件")
                .setMessage("是否删除此下载项？")
                .setPositiveButton("删除") { _, _ ->
                    val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    dm.remove(item.id)
                    // Reloading rebuilds both lists from DownloadManager, so positions stay
                    // aligned after the removal.
                    loadDownloads()
                }
                .setNegativeButton("取消", null)
                .show()
            // Returning true consumes the long press, so the tap handler does not also run.
            true
        }
    }

    // 加载下载列表
    private fun loadDownloads() {
        items.clear()
        adapter.clear()

        val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // An empty Query matches every download, whatever its status.
        val cursor = dm.query(DownloadManager.Query())
        while (cursor.moveToNext()) {
            val id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID))
            val title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE))
            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            // Rows with no local uri are skipped, so items can hold fewer entries than the cursor
            // has rows.
            val uriStr = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) ?: continue
            val uri = Uri.parse(uriStr)
            val filePath = uri.path ?: continue
            items.add(DownloadItem(id, title, uri, filePath, status))
            adapter.add(title)
        }
        // The cursor is closed only after the loop, once every row has been read.
        cursor.close()
        adapter.notifyDataSetChanged()
    }

    // 获取 MIME 类型
    private fun getMimeType(path: String): String {
        val ext = MimeTypeMap.getFileExtensionFromUrl(path)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "*/*"
    }

    override fun initData() {
    }
}
