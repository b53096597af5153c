/*
 * OkHttp interceptor that passes responses below 300 through untouched, clears the stored token on
 * 401, and reports other failing calls whose URL matches the API pattern to Crashlytics as
 * non-fatal exceptions. Reporting fully buffers the response body and reads a clone of that
 * buffer, so the body handed back stays readable. It extracts a method name from the URL and
 * attaches the URL, request body, unescaped response body and device ID. The same response object
 * is returned in every case.
 */
package com.velbetec.gambitandroid.presentation.util

import android.content.Context
import android.provider.Settings
import android.util.Log

import com.crashlytics.android.Crashlytics
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage

import java.io.IOException
import java.net.HttpURLConnection

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.Response

import okio.Buffer

import org.apache.commons.text.StringEscapeUtils

@Singleton
class FirebaseNonFatalErrorInterceptor @Inject constructor(
    private val context: Context,
    private val sPrefs: PreferenceStorage
) : Interceptor {
    @Throws(IOException::class, CloneNotSupportedException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.code < 300)
            return response
        if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // A 401 empties the saved token and is not reported.
            sPrefs.token = ""
            return response
        }
        val buffer = okio.Buffer()
        // Failed API calls are reported to Crashlytics as non-fatal errors, keyed by the API method name
        response.body?.source()?.also { it.request(Long.MAX_VALUE) }?.buffer?.clone()?.readUtf8()?.apply responseBody@{
            (request.url.toString()).apply url@{
                // Captures the segment after the last slash before the query string, e.g.
                // .../api/v1/orders?id=3 gives orders; URLs without a '?' produce no match and no
                // report.
                Regex("/api.*/(.*?)\\?").find(this)?.groupValues?.last()?.apply method@{
                    request.body?.writeTo(buffer)
                    Crashlytics.setString("api_method", this)
                    Crashlytics.setString("url", this@url)
                    Crashlytics.setString("request_body", buffer.readUtf8())
                    Crashlytics.setString("response_body", StringEscapeUtils.unescapeJava(this@responseBody))
                    Crashlytics.setUserIdentifier(
                        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
                    )
                    Crashlytics.log(Log.DEBUG, this, response.code.toString())
                    // A bare Throwable with one synthetic frame whose class and file are the
                    // method name and whose method is the status code, so each report carries
                    // both.
                    Crashlytics.logException(Throwable().apply {
                        stackTrace = arrayOf(
                            StackTraceElement(
                                this@method,
                                response.code.toString(), this@method, 0
                            )
                        )
                    })
                }
            }
        } ?: return response
        return response
    }
}
