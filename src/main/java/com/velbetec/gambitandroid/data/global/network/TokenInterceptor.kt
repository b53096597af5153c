/*
 * Adds a bearer token from PreferenceStorage to outgoing OkHttp requests aimed at the app's own
 * base URL. A request counts as relative unless its Retrofit method annotation holds an absolute
 * URL, so external calls go out without the token.
 */
package com.velbetec.gambitandroid.data.global.network

import com.velbetec.gambitandroid.data.prefs.PreferenceStorage

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import retrofit2.Invocation
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

@Singleton
class TokenInterceptor @Inject constructor(private val userPreferences: PreferenceStorage) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // An Authorization header already set on the request is left untouched.
        if (request.headers["Authorization"] == null && isRelativeToBaseUrl(request)) {
            userPreferences.token
            request = chain.request()
                .newBuilder()
                .addHeader("Authorization", "Bearer ${userPreferences.token}")
                .build()
        }

        return chain.proceed(request)
    }

    private fun isRelativeToBaseUrl(request: Request): Boolean {
        // Requests not built by Retrofit carry no Invocation tag, so they are treated as relative
        // and get the token.
        val method = request.tag(Invocation::class.java)?.method() ?: return true
        val path = method.annotations.mapNotNull {
            when (it) {
                is GET -> it.value
                is POST -> it.value
                is PUT -> it.value
                is DELETE -> it.value
                else -> null
            }
        }.firstOrNull() ?: return true
        // A relative value such as "auth" does not parse as an HTTP URL and yields null, so it
        // counts as relative. A full https address parses and is skipped.
        return path.toHttpUrlOrNull() == null
    }
}
