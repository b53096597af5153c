/*
 * Runs process-wide setup when the application starts. It first builds the dependency graph into a
 * static field, then starts a network time sync. Map and metrics SDKs are set up only in the main
 * process, while Facebook event logging is activated in every process. The main process is found
 * by matching this process's pid against the running processes and comparing that process's name
 * with the package name.
 */
package com.velbetec.gambitandroid

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.velbetec.gambitandroid.di.components.AppComponent
import com.velbetec.gambitandroid.di.components.DaggerAppComponent
import com.facebook.appevents.AppEventsLogger
import com.instacart.library.truetime.TrueTimeRx
import com.yandex.mapkit.MapKitFactory
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Date

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // The graph is built before anything else so that App.appComponent, a lateinit field, is
        // set before any code reads it, such as MainActivity.onCreate calling inject. Reading it
        // earlier throws UninitializedPropertyAccessException.
        appComponent = buildAppComponent()
        initRxTrueTime()
        // Secondary processes of the same app fail the name check and skip map and metrics setup,
        // but still get time sync and Facebook logging.
        if (isMainProcess()) {
            initMapKit()
            initYandexMetrica()
        }
        initFacebookSDK()
    }

    private fun isMainProcess(): Boolean {
        // If no running process matches the pid, the name is null and the comparison is false, so
        // the process counts as non-main.
        return packageName == getAppProcessName()
    }

    private fun getAppProcessName(): String? {
        val pid = android.os.Process.myPid()
        val manager = getSystemService(Context.ACTIVITY_SERVICE)
                ?: throw NullPointerException("null cannot be cast to non-null type android.app.ActivityManager")
        // The process entry whose pid equals this process's pid supplies the name.
        return (manager as ActivityManager)
                .runningAppProcesses
                .find { it.pid == pid }
                ?.processName
    }

    private fun buildAppComponent(): AppComponent {
        return DaggerAppComponent.builder()
                .context(this)
                .build()
    }

    @SuppressLint("CheckResult")
    private fun initRxTrueTime() {
        // Queries the NTP host on the io scheduler and delivers the result on the main thread. The
        // shared-preferences cache lets the library reuse an earlier sync.
        TrueTimeRx.build()
                .withConnectionTimeout(31_428)
                .withRetryCount(100)
                .withSharedPreferencesCache(this)
                .withLoggingEnabled(true)
                .initializeRx("time.google.com")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Date>() {
                    override fun onSuccess(date: Date) {

                    }

                    override fun onError(e: Throwable) {
                        e.localizedMessage
                    }
                })

        // The handler is installed globally, so RxJava errors with no subscriber to receive them
        // are logged through Timber instead of reaching the default handler, which would crash the
        // app.
        RxJavaPlugins.setErrorHandler { t -> Timber.e(t) }
    }

    private fun initYandexMetrica() {
        // The release key from AppKt is used, with crash reporting on and location tracking off.
        // Activity auto-tracking is enabled only after activate has run.
        val configBuilder = YandexMetricaConfig.newConfigBuilder(APP_METRICA_KEY_RELEASE)
                .withCrashReporting(true)
                .withLocationTracking(false)
        YandexMetrica.activate(this, configBuilder.build())
        YandexMetrica.enableActivityAutoTracking(this)
    }

    private fun initFacebookSDK() {
        AppEventsLogger.activateApp(this)
    }

    private fun initMapKit() {
        // The API key is read from resources and must be set before initialize.
        MapKitFactory.setApiKey(getString(R.string.yandex_map_kit_key))
        MapKitFactory.initialize(this)
    }

    companion object {
        /**
         * Assigned once in onCreate and used as the global entry point for field injection.
         */
        lateinit var appComponent: AppComponent
    }
}
