/*
 * Holds one shared promotion config (show flag, text and URL) and publishes it as LiveData.
 * fetchXmlyConfig requests the config from the server. When error_code is 0, it parses the "data"
 * object with Gson, copies its fields into the volatile properties and posts it. A nonzero code, a
 * parsing exception or a request failure each fall back to applyChannelConfig, which sets the flag
 * from the channel code and posts that instead.
 */
package livedata

import androidx.lifecycle.MutableLiveData

import app.MyApplication

import com.google.gson.Gson
import com.mediamain.android.log.Logger
import com.mediamain.android.config.ApiConfig
import com.mediamain.android.channel.ChannelUtil
import com.zm.base.Kue

import configs.Constants
import configs.kueOkHttp

import data.XmlyConfigEntity

import org.json.JSONObject

object XmlyConfigLiveData:MutableLiveData<XmlyConfigEntity>(){
    const val TAG = "XmlyConfig"
    const val PROMOTE_URL = "https://pages.ximalaya.com/mkt/act/b7dbe5ebc596174f?utm_source=shngtaizm"
    const val PROMOTE_TEXT = "这是不花钱就能听的？10本小说整本免费！"
    const val CHANNEL_CODE = "pl00501"
    @Volatile var show = 0
    @Volatile var promoteText: String? = PROMOTE_TEXT
    @Volatile var promoteUrl: String? = PROMOTE_URL

    // 本地兜底：按渠道号决定是否展示默认推广配置
    private fun applyChannelConfig(){
        val channelCode = ChannelUtil.getChannel(MyApplication.getAppContext())
        Logger.d(TAG,"渠道包渠道号$channelCode===当前渠道号${Constants.currentChannelCode()}")
        // A match on either the packaged channel or the current channel is enough. For example,
        // packaged "x" with current "pl00501" still gives show = 1.
        if (channelCode == CHANNEL_CODE || Constants.currentChannelCode() == CHANNEL_CODE){
            show = 1
            promoteText = PROMOTE_TEXT
            promoteUrl = PROMOTE_URL
        }else{
            // The text and URL are left unchanged here, so they may still hold values from an
            // earlier successful fetch.
            show = 0
        }
        postValue(XmlyConfigEntity(show,promoteText, promoteUrl))

    }
    fun fetchXmlyConfig(){
        Logger.d(TAG,"开始请求喜马拉雅配置135")
        kueOkHttp(Kue.get()).request {
            setBaseURL(ApiConfig.getBaseUrl())
            setHeaders(
                mapOf(
                    "Content-Type" to "application/x-www-form-urlencoded",
                    "app-id" to "YOUR_APP_ID"
                )
            )
            setUrl("/album/xmly_promote/conf")
            onSuccess {
                try {
                    val jsonObject = JSONObject(it.text)
                    // "data" is read before error_code, so a response without it throws and falls
                    // back through the catch block.
                    val json = jsonObject.getJSONObject("data")
                    val erroCode = jsonObject.getInt("error_code")
                    if (erroCode==0){
                        // Any field missing from the server data overwrites the defaults.
                        val config = Gson().fromJson(json.toString(), XmlyConfigEntity::class.java)
                        promoteText=config.promote_text
                        promoteUrl=config.promote_url
                        show=config.is_show

                        Logger.d(TAG,"服务端数据返回成功"+it.text)
                        postValue(config)
                    }else{
                        val errorMessage = jsonObject.getString("error_message")
                        Logger.d(TAG,"服务端数据返回失败"+errorMessage)
                        applyChannelConfig()
                    }
                }catch (e: Exception) {
                    e.printStackTrace()
                    Logger.d(TAG,"解析失败"+e.message)
                    applyChannelConfig()
                }
            }
            onFailure {
                Logger.d(TAG,"服务器返回失败"+it.message)
                applyChannelConfig()
            }
        }
    }
}
