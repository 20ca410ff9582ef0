/*
 * Holds a promotion's integer show flag and its optional text and URL.
 */
package data

data class XmlyConfigEntity(val is_show: Int, val promote_text: String?, val promote_url: String?)
