/*
 * Shows the order-success screen. When its view is created, it clears the payment deadline, link
 * and token, sets isPaid to true and empties the basket; a button then starts MainActivity.
 * Dependencies are injected in onCreate before super.onCreate, so both fields are set before
 * onViewCreated uses them. onBackPressed is overridden with an empty body.
 */
package com.velbetec.gambitandroid.ui.checkout.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.ui.base.BaseFragment

import javax.inject.Inject

class FragmentSuccessOrder : BaseFragment() {

    companion object {
        private const val EMPTY_STRING = ""
        private const val EMPTY_LONG = 0L
    }

    @Inject
    lateinit var basket: BasketClass

    @Inject
    lateinit var sPref:PreferenceStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_your_order_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The reset runs on every view creation, so it repeats whenever the view is rebuilt.
        resetPrefsValues()
        requireView().findViewById<Button>(R.id.goToHome).setOnClickListener { startActivity(MainActivity.startMainActivity(requireContext())) }
    }

    private fun resetPrefsValues(){
        // Zero replaces the deadline that WebViewPaymentFragment sets to the current time plus
        // twenty minutes.
        sPref.timeCompletePayment = EMPTY_LONG
        sPref.isPaid = true
        sPref.orderPaymentLink = EMPTY_STRING
        sPref.paymentToken = EMPTY_STRING
        basket.clearBasket()
    }

    override fun onBackPressed() {
        // NOP
    }
}
