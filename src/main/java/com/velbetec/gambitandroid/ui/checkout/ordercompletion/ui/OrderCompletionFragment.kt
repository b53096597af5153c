/*
 * Runs the last checkout step: it lists payment types, sends the chosen type and an integer from
 * the adapter to the presenter, and counts down to a payment deadline kept in preferences. The
 * adapter callbacks store the selection in fields that the complete-order button reads later. The
 * presenter answers through the view methods, and actionToThankScreen routes either to a web
 * payment page or to the success screen. The countdown starts in onViewCreated, is rebuilt in
 * onResume and is cancelled in onPause and onDestroy. When it ends, the stored deadline is cleared
 * and the main activity opens.
 */
package com.velbetec.gambitandroid.ui.checkout.ordercompletion.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.PaymentTypes
import com.velbetec.gambitandroid.presentation.util.makeGone
import com.velbetec.gambitandroid.presentation.util.makeVisible
import com.velbetec.gambitandroid.ui.adapters.AdapterPaymentTypes
import com.velbetec.gambitandroid.ui.base.BaseFragment
import com.velbetec.gambitandroid.ui.checkout.ordercompletion.mvp.OrderCompletionPresenter
import com.velbetec.gambitandroid.ui.checkout.ordercompletion.mvp.OrderCompletionView

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import javax.inject.Inject

class OrderCompletionFragment : BaseFragment(), OrderCompletionView {


    //moxy
    @InjectPresenter
    lateinit var presenter: OrderCompletionPresenter

    //dagger
    @Inject
    lateinit var api: DataManager
    @Inject
    lateinit var sPref: PreferenceStorage

    //field
    private var remainTime: Long = EMPTY
    private var currentTime: Long = EMPTY
    /**
     * Integer from the adapter's second callback. A null is stored as 0, and the button sends the
     * value as text, so no value sends "0".
     */
    private var surrenderFromOrder: Int = EMPTY.toInt()
    private var timer: CountDownTimer? = null
    /**
     * Stays empty until the adapter reports a choice, so pressing the button first sends an empty
     * type.
     */
    private var selectedPaymentType: String = ""


    @ProvidePresenter
    fun providePresenter(): OrderCompletionPresenter {
        // Reads the injected fields, so it must run only after inject in onCreate.
        return OrderCompletionPresenter(api, sPref)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so api and sPref are set before the superclass can
        // ask for the presenter.
        App.appComponent.orderCompletionComponent()
            .build()
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_order_completion, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbarTitle()
        orderCompletionBtnClick()
        setupTimer()
    }

    private fun setupToolbarTitle() {
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).text =
            getString(R.string.order_completion_screen_toolbar_title)
    }

    override fun getPaymentTypes(listPaymentTypes: List<PaymentTypes>) {
        // Each call builds a fresh adapter. The first two callbacks fill selectedPaymentType and
        // surrenderFromOrder, and the third does nothing.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewPaymentTypes).adapter =
            AdapterPaymentTypes(
                listPaymentTypes,
                { paymentType -> selectedPaymentType = paymentType },
                { integer -> surrenderFromOrder = integer ?: EMPTY.toInt() },
                {}
            )
    }

    private fun setupTimer() {
        currentTime = System.currentTimeMillis()
        // Example: a deadline of 1,000,000 ms and a current time of 999,400 ms leave 600 ms. A
        // deadline already past, or 0 after a clear, gives a non-positive value, and
        // CountDownTimer then finishes as soon as it starts.
        remainTime = sPref.timeCompletePayment - currentTime

        // Ticks every millisecond, but onTick is empty; only onFinish has an effect.
        timer = object : CountDownTimer(remainTime, TIME_DOWN_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // After this reset, the next setupTimer gets a negative remainder and finishes at
                // once unless a new deadline has been stored.
                sPref.timeCompletePayment = EMPTY
                startActivity(MainActivity.startMainActivity(requireContext()))
            }
        }.start()

    }

    override fun onBackPressed() {
        return
    }

    private fun orderCompletionBtnClick() {
        requireView().findViewById<Button>(R.id.btn_complete_order).setOnClickListener {
            presenter.changePaymentType(selectedPaymentType, surrenderFromOrder.toString())
        }
    }

    override fun showProgress() {
        requireView().findViewById<View>(R.id.progressBarCompleteScreen).makeVisible()
    }

    override fun hideProgress() {
        requireView().findViewById<View>(R.id.progressBarCompleteScreen).makeGone()
    }

    override fun showError() {
        Toast.makeText(
            requireActivity(),
            getString(R.string.order_completion_screen_error_choose_payment_method),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun actionToThankScreen() {

        // The web payment page is used only for the online type with a non-empty stored link. Any
        // other type, or online with an empty link, goes to the success screen.
        if (selectedPaymentType == ONLINE_PAYMENT_TYPE &&
            sPref.orderPaymentLink.isNotEmpty()
        ) {
            // Both actions belong to this destination. The id check skips navigation once the
            // controller has already moved elsewhere, where the action could not be resolved.
            findNavController().currentDestination?.let { destination ->
                if (destination.id == R.id.orderCompletionFragment) {
                    navigateTo(
                        OrderCompletionFragmentDirections
                            .actionOrderCompletionFragmentToWebViewPaymentFragment(
                                sPref.orderPaymentLink
                            )
                    )
                }
            }

        } else {
            findNavController().currentDestination?.let { destination ->
                if (destination.id == R.id.orderCompletionFragment) {
                    navigateTo(
                        OrderCompletionFragmentDirections
                            .actionOrderCompletionFragmentToFragmentSuccessOrder()
                    )
                }
            }

        }

    }

    override fun showWarning(warning: String?) {
        // A null warning leaves the text view empty.
        requireView().findViewById<AppCompatTextView>(R.id.text_complete_order_in_twenty_minutes).text =
            warning
    }

    //navigation
    private fun navigateTo(action: NavDirections) {
        findNavController().navigate(action)
    }


    override fun onResume() {
        super.onResume()
        // The countdown is rebuilt from the stored deadline each time the fragment comes to the
        // front.
        timer?.cancel()
        // On the first resume, this replaces the timer started in onViewCreated.
        setupTimer()
    }

    override fun onPause() {
        // Stops onFinish from opening the main activity while this screen is paused.
        timer?.cancel()
        super.onPause()
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    private companion object {
        const val ONLINE_PAYMENT_TYPE = "ONLINE"
        /**
         * Tick interval in milliseconds.
         */
        const val TIME_DOWN_INTERVAL: Long = 1L
        /**
         * Zero, used for the Long fields and, through toInt, for the Int field.
         */
        const val EMPTY: Long = 0L

    }
}
