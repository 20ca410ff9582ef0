/*
 * Holds one shared OkHttpClient; get() returns the singleton itself for callers needing a Kue.
 */
package com.zm.base

import okhttp3.OkHttpClient

object Kue{
    val client = OkHttpClient()
    fun get() = this
}
