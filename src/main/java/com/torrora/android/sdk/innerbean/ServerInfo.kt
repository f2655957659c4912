/*
 * Pairs a server's id and title with one mutable flag.
 */
package com.torrora.android.sdk.innerbean

/**
 * Equality and hashing include the flag, which defaults to true.
 */
data class ServerInfo(val id: String, val title: String, var boolean: Boolean = true)
