/*
 * Shows the payment page in a WebView and sends the user to the success or order-completion
 * screen, according to the payment status the presenter reports. onCreate stores the link from the
 * navigation arguments in preferences. onViewCreated loads that link, sets a twenty-minute
 * deadline, clears isPaid and attaches a WebViewOrderCompletionClient, whose callbacks either
 * launch another app or ask the presenter for the order's payment info. The presenter replies
 * through actionToScreen, which navigates only while this fragment is the current destination.
 * After an external app has been launched, onStart asks for the status again when the user comes
 * back.
 */
package com.velbetec.gambitandroid.ui.checkout.webviewpayment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.ui.base.BaseFragment
import com.velbetec.gambitandroid.ui.checkout.webviewpayment.mvp.WebPaymentView
import com.velbetec.gambitandroid.ui.checkout.webviewpayment.mvp.WebViewPaymentPresenter

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class WebViewPaymentFragment : BaseFragment(),
                               WebPaymentView {

    companion object {
        /**
         * 20 * 60 * 1000 = 1,200,000 ms; this is added to System.currentTimeMillis() to give the
         * payment deadline.
         */
        private const val TWENTY_MIN_OF_MS = (20 * 60) * 1000
    }

    @InjectPresenter
    lateinit var presenter: WebViewPaymentPresenter

    @Inject
    lateinit var api: DataManager

    @Inject
    lateinit var sPref:PreferenceStorage

    @ProvidePresenter
    fun providePresenter(): WebViewPaymentPresenter {
        // The presenter needs api and sPref, and onCreate injects both before it calls
        // super.onCreate.
        return WebViewPaymentPresenter(api, sPref)
    }

    private val fragmentArgs by navArgs<WebViewPaymentFragmentArgs>()

    private var webViewClient: WebViewOrderCompletionClient? = null
    /**
     * This is true only from the launch of an external payment app until the next onStart, which
     * resets it and checks the status again.
     */
    private var paymentHasBeenOpened:Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        App.appComponent.webViewPaymentComponentBuilder().build().inject(this)
        // showPaymentWebView loads the link from preferences, not from the arguments, so it has to
        // be stored here first; a null argument is stored as an empty string.
        sPref.orderPaymentLink = fragmentArgs.paymentLink ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_webview_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        showPaymentWebView()
        setupWebViewClient()
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.web_view_screen_toolbar_title)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_close)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // Closing the screen does not navigate directly: the presenter fetches the order
            // status, and its reply through actionToScreen decides the screen.
            presenter.getOrderPaymentInfo(
                orderId = getOrderIdFromPref()
            )
        }
    }

    private fun navigateTo(action: NavDirections) {
        findNavController().navigate(action)
    }

    private fun showPaymentWebView() {
        requireView().findViewById<WebView>(R.id.webViewPayment).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webViewPayment).loadUrl(sPref.orderPaymentLink)
    }

    private fun setupWebViewClient() {
        // For example, at a currentTimeMillis of 1,000,000 the stored deadline is 2,200,000.
        sPref.timeCompletePayment = System.currentTimeMillis() + TWENTY_MIN_OF_MS
        sPref.isPaid = false

        // The isPaid passed here is the false just written above; navigateToScreen ignores its
        // Boolean and asks the presenter instead.
        webViewClient = WebViewOrderCompletionClient(
            isPaid = sPref.isPaid,
            navigateToScreen = {
                presenter.getOrderPaymentInfo(getOrderIdFromPref())
            },
            openApp = { url ->
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                if (intent.resolveActivity(requireActivity().packageManager) != null) {
                    // The flag is set only after resolveActivity finds a handler. A request code
                    // of -1 means no result is expected back.
                    paymentHasBeenOpened = true
                    requireActivity().startActivityIfNeeded(intent, -1)
                } else {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.application_not_found),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            },
            openTinkoff = { url ->
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                try {
                    // startActivity throws ActivityNotFoundException when no app handles the URL,
                    // so the flag is set only after it returns.
                    startActivity(intent)
                    paymentHasBeenOpened = true
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.application_not_found),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        )
        requireView().findViewById<WebView>(R.id.webViewPayment).webViewClient = webViewClient!!
        requireView().findViewById<WebView>(R.id.webViewPayment).settings.domStorageEnabled = true
    }

    private fun navigateToCompletionOrSuccessScreen(isPaid: Boolean) {
        if (isPaid) {
            // The destination check stops a second status reply from navigating again once this
            // fragment has already been left.
            if (findNavController().currentDestination?.id == R.id.webViewPaymentFragment) {
                val action =
                        WebViewPaymentFragmentDirections.actionWebViewPaymentFragmentToFragmentSuccessOrder()
                navigateTo(action)
            }
        } else {
            if (findNavController().currentDestination?.id == R.id.webViewPaymentFragment) {
                navigateTo(
                        WebViewPaymentFragmentDirections.actionWebViewPaymentFragmentToOrderCompletionFragment()
                )
            }
        }
    }

    /**
     * An unpaid status renews the twenty-minute deadline and clears isPaid before moving to the
     * completion screen. A paid status leaves the preferences for the success screen to reset.
     */
    override fun actionToScreen(screenStatus: Boolean, warning: String) {
        if (!screenStatus) {
            sPref.timeCompletePayment = System.currentTimeMillis() + TWENTY_MIN_OF_MS
            sPref.isPaid = false
        }
        navigateToCompletionOrSuccessScreen(screenStatus)
    }

    private fun getOrderIdFromPref() = sPref.orderId

    override fun showError() {
        Toast.makeText(requireActivity(), getString(R.string.web_view_screen_error_text), Toast.LENGTH_SHORT).show()
    }

    override fun onStart() {
        super.onStart()
        if (paymentHasBeenOpened) {
            // The flag is reset before the request, so each app launch leads to exactly one status
            // check.
            paymentHasBeenOpened = false
            presenter.getOrderPaymentInfo(getOrderIdFromPref())
        }
    }

    override fun onBackPressed() {
        // NOP
    }
}
