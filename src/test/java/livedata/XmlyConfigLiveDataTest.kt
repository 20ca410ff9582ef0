/*
 * Tests XmlyConfigLiveData under Robolectric against a MockWebServer on port 8080: each test
 * queues one response, waits for a posted value and checks it, for a success reply, an error reply
 * on the CHANNEL_CODE channel, and a dropped connection.
 */
package livedata

import android.os.Looper.getMainLooper
import data.XmlyConfigEntity
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class XmlyConfigLiveDataTest{
    companion object{
        val server = MockWebServer()
        @JvmStatic @BeforeClass fun start() = server.start(8080)
    }

    fun reply(response: MockResponse) = XmlyConfigLiveData.run{
        // Cleared first so the loop waits for this response's post.
        value = null
        server.enqueue(response)
        // Up to 1000 rounds: sleeps 10 ms while the value is null and idles the main looper each
        // round so posted values reach it.
        repeat(1000){ if (value == null) Thread.sleep(10); shadowOf(getMainLooper()).idle() }
        value
    }

    @Test fun postsServerConfig(){
        val posted = reply(MockResponse().setBody("""{"error_code":0,"data":{"is_show":1,"promote_text":"t","promote_url":"u"}}"""))
        assertEquals(XmlyConfigEntity(1, "t", "u"), posted)
        assertEquals(posted, XmlyConfigLiveData.run{ XmlyConfigEntity(show, promoteText, promoteUrl) })
    }

    @Test fun errorCodeOnPromotedChannelShowsPromotion(){
        val app = getApplication()
        // Writes CHANNEL_CODE into the shadowed package meta-data, so code reading the CHANNEL key
        // sees it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", XmlyConfigLiveData.CHANNEL_CODE)
        val posted = reply(MockResponse().setBody("""{"error_code":1,"error_message":"e","data":{}}"""))
        assertEquals(XmlyConfigLiveData.run{ XmlyConfigEntity(1, PROMOTE_TEXT, PROMOTE_URL) }, posted)
    }

    @Test fun noReplyHidesAndKeepsLastValues(){
        XmlyConfigLiveData.promoteText = "t"
        XmlyConfigLiveData.promoteUrl = "u"
        val drop = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
        (server.dispatcher as QueueDispatcher).setFailFast(drop)
        assertEquals(XmlyConfigEntity(0, "t", "u"), reply(drop))
        (server.dispatcher as QueueDispatcher).setFailFast(false)
    }
}
