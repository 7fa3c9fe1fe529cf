package com.albevex.bobo.fragment

import java.io.Serializable

// 辅助类：历史记录实体类
data class WebHistoryEntry(val title: String?, val url: String) : Serializable
