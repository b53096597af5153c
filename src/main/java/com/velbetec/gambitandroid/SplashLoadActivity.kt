/*
 * Splash screen that asks Firebase for a push token when it is created. With a non-empty token it
 * registers the device for push, and otherwise it loads the profile straight away. Either way the
 * presenter ends by loading the profile and calling navigateToMain. Before that, success stores
 * the first name and error reacts to an HTTP 401. Extras from the launching intent, such as a push
 * payload, are passed on to the main activity.
 */
package com.velbetec.gambitandroid

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.ProfileModel
import com.velbetec.gambitandroid.presentation.AddressesClass
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import javax.inject.Inject
import moxy.MvpAppCompatActivity
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class SplashLoadActivity : MvpAppCompatActivity(), SplashLoadView {

    @Inject
    lateinit var api : DataManager

    @Inject
    lateinit var prefs : PreferenceStorage

    @Inject
    lateinit var adress : AddressesClass

    @InjectPresenter
    lateinit var presenter: SplashLoadPresenter

    @ProvidePresenter
    fun providePresenter(): SplashLoadPresenter {
        // The presenter receives the injected api, so this works only after inject has run in
        // onCreate.
        return SplashLoadPresenter(api)
    }

    var bundle: Bundle? = null
    private var isAlreadyNavigated: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Инжектирование зависимостей
        App.appComponent.inject(this)
        // Applied before super.onCreate so the launcher theme takes effect for the window.
        setTheme(R.style.AppTheme_Launcher)
        // Called after inject because MvpAppCompatActivity creates presenters during onCreate,
        // which needs api to be initialised.
        super.onCreate(savedInstanceState)
        
        //Извлечение значений - ключ-значение - интент (при создании пуша)
        bundle = intent.extras

        // On a failed token task this listener skips push registration and loads the profile
        // directly.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                presenter.getProfileData()
                return@OnCompleteListener
            }
            // Get FCM registration token
            val token = task.result ?: ""
            // An empty result is stored too, so a missing token overwrites any previously saved
            // one with "".
            prefs.pushToken = token
            if (token.isNotEmpty()) {
                val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                presenter.registrationDeviceForPush(androidId, token)
            } else {
                presenter.getProfileData()
            }
        })
    }

    override fun navigateToMain() {
        isAlreadyNavigated = true
        val main = Intent(baseContext, MainActivity::class.java)
        // Together with finish() below, this ensures Back from the main screen does not return to
        // the splash.
        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // When the activity was launched without extras the bundle is null, and nothing is
        // attached.
        bundle?.run {
            main.putExtras(this)
        }
        startActivity(main)
        this.finish()
    }

    override fun success(item: ProfileModel) {
        // A null or empty firstName leaves the stored name as it was.
        if (!item.firstName.isNullOrEmpty()){
            prefs.name = item.firstName ?: ""
        }
    }

    override fun error(exception: Throwable) {
        // Only HTTP 401 is acted on; any other error changes nothing here, and the presenter still
        // navigates afterwards.
        if (exception is HttpException) {
            if (exception.code() == 401){
                val androidId = Settings.Secure.getString(this@SplashLoadActivity.applicationContext.contentResolver,
                    Settings.Secure.ANDROID_ID)
                // Logout is not awaited: the stored name, token, number and cutlery are cleared at
                // once, whatever the server replies.
                presenter.logout(androidId)
                prefs.name = ""
                prefs.token = ""
                prefs.number = ""
                prefs.cutlery = 0
            }
        }
    }
}
