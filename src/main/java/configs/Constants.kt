/*
 * Returns a fixed channel code string, the same on every call.
 */
package configs

object Constants{
    fun currentChannelCode() = "official"
}
