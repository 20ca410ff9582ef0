/*
 * Stores the application context in a companion field and starts the config fetch when the process
 * creates the application.
 */
package app

import android.app.Application
import android.content.Context
import livedata.XmlyConfigLiveData

class MyApplication:Application(){
    override fun onCreate(){
        super.onCreate()
        appContext = this
        XmlyConfigLiveData.fetchXmlyConfig()
    }
    companion object{
        private lateinit var appContext: Context
        fun getAppContext() = appContext
    }
}
