package com.velbetec.gambitandroid.di.module

import android.content.Context

import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.global.DataManagerImpl
import com.velbetec.gambitandroid.data.global.network.GambitApi
import com.velbetec.gambitandroid.data.global.network.TokenInterceptor
import com.velbetec.gambitandroid.presentation.util.FirebaseNonFatalErrorInterceptor
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import dagger.Module
import dagger.Provides

import java.io.File
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {

    companion object {
        private const val BASE_API_URL = "https://api.app-backend.example/"
        private const val BASE_API_URL_TEST = "http://dev.app-backend.example/web/api/"

        /**
         * A base URL given as the system property "api.base.url" replaces BASE_API_URL, and the
         * third-party URLs of the api are then sent to that host too.
         */
        private fun baseUrlSetting(): String? = System.getProperty("api.base.url")
    }

    @Provides
    @Singleton
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    @Provides
    @Singleton
    fun provideCache(context: Context): Cache {
        // 10 * 1024 * 1024 = 10,485,760 bytes of on-disk response cache.
        val cacheSize = (10 * 1024 * 1024).toLong()
        // Lives under the app cache dir, so the system may clear it when storage runs low.
        return Cache(File(context.cacheDir, "http-cache"), cacheSize)
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        tokenInterceptor: TokenInterceptor,
        firebaseNonFatalErrorInterceptor: FirebaseNonFatalErrorInterceptor,
        cache: Cache
    ): OkHttpClient {
        // Interceptors run in the order added: the Firebase one sees the request first and the
        // response last, and logging runs before tokenInterceptor, so nothing it adds is logged.
        return OkHttpClient.Builder()
            .addInterceptor(firebaseNonFatalErrorInterceptor)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(tokenInterceptor)
            .connectTimeout(15, TimeUnit.SECONDS)
            .callTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .cache(cache)
            .apply { baseUrlSetting()?.toHttpUrl()?.let { addInterceptor(sendToHost(it)) } }
            .build()
    }

    private fun sendToHost(base: HttpUrl) = Interceptor { chain ->
        val url = chain.request().url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }

    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrlSetting() ?: BASE_API_URL)
            .client(client)

            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun provideDataManager(api : GambitApi): DataManager {
        return DataManagerImpl(api)
    }

    @Provides
    @Singleton
    fun provideGitHubApi(retrofit: Retrofit): GambitApi = retrofit.create(GambitApi::class.java)
}
