/*
 * Returns a fixed base URL on localhost port 8080, where the test's mock server listens.
 */
package com.mediamain.android.config

object ApiConfig{
    fun getBaseUrl() = "http://localhost:8080"
}
