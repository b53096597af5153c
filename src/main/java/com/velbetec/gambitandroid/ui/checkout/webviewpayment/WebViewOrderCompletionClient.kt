package com.velbetec.gambitandroid.ui.checkout.webviewpayment

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Watches WebView navigation. A visited URL containing "gambit05" reports the isPaid value given
 * at construction. URLs with the "intent" scheme or containing "tinkoffbank" go to callbacks and
 * are not loaded here.
 */
class WebViewOrderCompletionClient(
    private val isPaid: Boolean = false,
    private val navigateToScreen: (Boolean) -> Unit,
    private val openApp:(String)->Unit,
    private val openTinkoff:(String)->Unit
) : WebViewClient() {

    companion object {
        private const val GAMBIT_05 = "gambit05"
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        if (url != null) {
            // This is a substring test, and isReload is not checked. The callback therefore fires
            // every time such a URL enters history, including reloads.
            if (url.contains("gambit05")) {
                navigateToScreen(isPaid)
            } else {
                super.doUpdateVisitedHistory(view, url, isReload)
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request becomes the string "null", which matches neither test, so loading
        // continues. The "intent" scheme is tested first, so an intent URL that also contains
        // "tinkoffbank" goes to openApp.
        return if (request?.url?.scheme.equals("intent", ignoreCase = true)) {
            openApp.invoke((request?.url).toString())
            true
        } else {
            if ((request?.url).toString().contains("tinkoffbank")) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("")
                openTinkoff((request?.url).toString())
                true
            } else {
                false
            }
        }
    }


    /**
     * This overload is used on API levels below 24 and applies the same matching order.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return if (Uri.parse(url).scheme.equals("intent", ignoreCase = true)) {
            openApp.invoke(url)
            true
        } else if (url.contains("tinkoffbank")) {
            openTinkoff(url)
            true
        } else {
            false
        }
    }
}
