/*
 * Holds one DownloadManager entry's id, title, local file location and status.
 */
package com.albevex.bobo.fragment

import android.net.Uri

data class DownloadItem(
    val id: Long,
    val title: String,
    val uri: Uri,
    val filePath: String,
    val status: Int
)
