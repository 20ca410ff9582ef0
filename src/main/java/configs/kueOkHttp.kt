/*
 * Wraps an asynchronous OkHttp GET: request runs a configuration block that sets base URL, path,
 * headers and callbacks, then enqueues a call to base URL plus path on the shared client.
 */
package configs

import com.zm.base.Kue
import okhttp3.*
import okhttp3.Headers.Companion.toHeaders
import java.io.IOException

class KueResponse(val text: String)

class kueOkHttp(private val kue: Kue){
    private var baseURL = ""
    private var url = ""
    private val builder = Request.Builder()
    /**
     * Both callbacks are lateinit, so the block passed to request must set them before the call
     * completes.
     */
    private lateinit var success: (KueResponse) -> Unit
    private lateinit var failure: (IOException) -> Unit

    fun setBaseURL(url: String){ baseURL = url }
    fun setHeaders(headers: Map<String, String>){ builder.headers(headers.toHeaders()) }
    fun setUrl(url: String){ this.url = url }
    fun onSuccess(block: (KueResponse) -> Unit){ success = block }
    fun onFailure(block: (IOException) -> Unit){ failure = block }

    fun request(block: kueOkHttp.() -> Unit){
        block()
        kue.client.newCall(builder.url(baseURL + url).build()).enqueue(object : Callback{
            override fun onResponse(call: Call, response: Response) = success(KueResponse(response.body!!.string()))
            override fun onFailure(call: Call, e: IOException) = failure(e)
        })
    }
}
