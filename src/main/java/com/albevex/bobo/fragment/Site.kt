/*
 * Holds one site shortcut: its display name, address and the drawable resource id that SiteAdapter
 * shows.
 */
package com.albevex.bobo.fragment

data class Site(
    val name: String,
    val url: String,
    val iconResId: Int
)
