package com.velbetec.gambitandroid.data

import org.robolectric.RuntimeEnvironment
import com.velbetec.gambitandroid.data.global.network.TokenInterceptor
import com.velbetec.gambitandroid.data.prefs.PrefsHelper
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrefsHelperTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun keepsTokenAndBasketAcrossInstances() {
        val prefs = PrefsHelper(context)
        assertEquals("[]", prefs.basketProducts)
        assertEquals(1, prefs.cutlery)
        assertTrue(prefs.isPaid)

        prefs.token = "t-1"
        prefs.basketProducts = """[{"id":3,"count":2}]"""
        prefs.timeCompletePayment = 42L
        prefs.isPaid = false

        val again = PrefsHelper(context)
        assertEquals("t-1", again.token)
        assertEquals("""[{"id":3,"count":2}]""", again.basketProducts)
        assertEquals(42L, again.timeCompletePayment)
        assertEquals(false, again.isPaid)
    }

    @Test
    fun tokenInterceptorAddsTheStoredToken() {
        val prefs = PrefsHelper(context)
        prefs.token = "secret"
        val seen = ArrayList<Request>()
        val client = OkHttpClient.Builder()
            .addInterceptor(TokenInterceptor(prefs))
            .addInterceptor(Interceptor { chain ->
                seen += chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("{}".toResponseBody()).build()
            })
            .build()

        client.newCall(Request.Builder().url("http://127.0.0.1:1/me").build()).execute().close()
        client.newCall(Request.Builder().url("http://127.0.0.1:1/me").header("Authorization", "Basic x").build()).execute().close()

        assertEquals("Bearer secret", seen[0].header("Authorization"))
        assertEquals("Basic x", seen[1].header("Authorization"))
    }
}
