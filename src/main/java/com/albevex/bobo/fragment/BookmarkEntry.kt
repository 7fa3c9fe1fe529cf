package com.albevex.bobo.fragment

import java.io.Serializable

// 辅助类：书签实体类
data class BookmarkEntry(val title: String?, val url: String) : Serializable
