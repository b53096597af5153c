/*
 * Runs the checkout screen. It gathers the customer's name and phone, a delivery address or pickup
 * point, a payment type, a cutlery count and a delivery time, and hands them to CheckoutPresenter
 * as one key-value map. Each user action writes its part into checkoutMap, so the tab switches,
 * address choice, payment adapter and order button all edit that one shared map. The presenter
 * answers through the CheckoutView overrides, which show addresses, delivery prices, errors, the
 * online payment page or the success screen. The flags nameIsFill, isPhoneFill, addressIsSelect
 * and paymentMethodIsSelect decide whether the order button sends the map or shows a warning.
 */
package com.velbetec.gambitandroid.ui.checkout

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.gambitandroid.App
import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.analytics.Analytics
import com.velbetec.gambitandroid.data.global.DataManager
import com.velbetec.gambitandroid.data.prefs.PreferenceStorage
import com.velbetec.gambitandroid.model.AddressModel
import com.velbetec.gambitandroid.model.AddressRequestModel
import com.velbetec.gambitandroid.model.PaymentModel
import com.velbetec.gambitandroid.model.PaymentTypes
import com.velbetec.gambitandroid.model.PickupAddresses
import com.velbetec.gambitandroid.model.PickupModel
import com.velbetec.gambitandroid.model.ProductModel
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.presentation.AddressesClass
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.presentation.ui.checkout.CheckoutPresenter
import com.velbetec.gambitandroid.presentation.util.enums.PayMethod.BANK_CARD_ON_CASHBOX
import com.velbetec.gambitandroid.presentation.util.enums.PayMethod.BANK_CARD_TO_COURIER
import com.velbetec.gambitandroid.presentation.util.enums.PayMethod.CASH
import com.velbetec.gambitandroid.presentation.util.enums.PayMethod.ONLINE
import com.velbetec.gambitandroid.presentation.util.extensions.onFocusChangeListener
import com.velbetec.gambitandroid.presentation.util.extensions.orZero
import com.velbetec.gambitandroid.presentation.util.isVisible
import com.velbetec.gambitandroid.presentation.util.makeGone
import com.velbetec.gambitandroid.presentation.util.makeVisible
import com.velbetec.gambitandroid.ui.adapters.AdapterData
import com.velbetec.gambitandroid.ui.adapters.AdapterPaymentMethod
import com.velbetec.gambitandroid.ui.adapters.AdapterPaymentTypes
import com.velbetec.gambitandroid.ui.adapters.AdapterTime
import com.velbetec.gambitandroid.ui.checkout.chooseaddress.ChooseAddressBottomSheet
import com.velbetec.gambitandroid.ui.global.dialogs.OneActionDialog
import com.redmadrobot.inputmask.MaskedTextChangedListener
import java.text.NumberFormat
import java.util.Calendar
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.fragment_checkout.*
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

/**
 * Moxy view for the checkout; the CheckoutView overrides below are the presenter's calls back into
 * the screen.
 */
class CheckoutFragment : MvpAppCompatFragment(), CheckoutView {

    @Inject
    lateinit var api: DataManager

    @Inject
    lateinit var sPref: PreferenceStorage

    @Inject
    lateinit var addresses: AddressesClass

    @Inject
    lateinit var basket: BasketClass

    @Inject
    lateinit var analytics: Analytics

    @InjectPresenter
    lateinit var presenter: CheckoutPresenter

    /**
     * Current delivery address. selectAddressForRequest writes it, and on the delivery tab
     * isAllFieldFilled treats a non-null value as a chosen address.
     */
    private var addressModel: AddressModel? = null
    /**
     * Pickup point picked through the fragment result registered in showPickupAddresses; while it
     * is null, the presenter's stored pickup model is used instead.
     */
    private var pickupModel: PickupModel? = null
    /**
     * The text watchers set nameIsFill and isPhoneFill, isAllFieldFilled recomputes
     * addressIsSelect, and the payment adapters set paymentMethodIsSelect.
     */
    var nameIsFill = false
    var isPhoneFill = false
    var addressIsSelect = false
    var paymentMethodIsSelect = false
    /**
     * Set once the online payment page is opened, so that coming back to this screen (onResume)
     * goes straight to the success screen.
     */
    private var isOrderSuccess = false
    /**
     * Read from the navigation args, shown on screen, sent as personsCount and passed into every
     * navigation to the address screen, so the count survives that round trip.
     */
    var cutleryCount = 1
    /**
     * Holds "year-month-day time", with a one-based month and no zero padding; the time part is
     * either getNowTime's text or a slot label from the time list.
     */
    var deliveryDataAndTimeSelected = ""
    /**
     * Order fields keyed by name: items, client data, deliveryType, paymentType, changeSum,
     * pendingDate, and either address or restaurantId. The helpers below keep those last two
     * apart.
     */
    private val checkoutMap = HashMap<String, Any?>()
    private val fragmentArgs: CheckoutFragmentArgs by navArgs()

    /**
     * Rebuilt on every tab switch, because the delivery and pickup tabs offer different payment
     * methods.
     */
    private var arrayPayment: ArrayList<PaymentModel> = ArrayList()

    private var adapterPaymentDelivery: AdapterPaymentMethod = AdapterPaymentMethod()
    private var adapterPaymentPickup: AdapterPaymentMethod = AdapterPaymentMethod()

    /**
     * Copy of the basket taken in onCreate. The totals on screen come from it, while the items and
     * cartSum sent with the order are read from basket when the button is pressed.
     */
    var goodsArray: ArrayList<Products> = ArrayList()

    @ProvidePresenter
    fun providePresenter(): CheckoutPresenter {
        // Moxy calls this to build the presenter, so the injected fields must already be set.
        return CheckoutPresenter(api, sPref, addresses, analytics, basket)
    }

    override fun onResume() {
        super.onResume()
        if (isOrderSuccess) {
            showSuccessScreen()
        }
    }

    /**
     * Id of an address handed back by the address screen through the navigation args; showAddress
     * and showDeliveryContent prefer it over the first saved address.
     */
    var changedOrAddedAddressId: String? = null
    /**
     * Id of the address last passed to selectAddressForRequest; it is null before that, and also
     * after a null address is passed.
     */
    private var chosenAddressId: String? = null
    private val userAddressesList = ArrayList<AddressModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate because Moxy creates the presenter inside
        // super.onCreate through providePresenter, which reads the injected fields.
        App.appComponent.checkoutComponentBuilder().build().inject(this)
        super.onCreate(savedInstanceState)
        isVerifiedClient = fragmentArgs.isVerifiedClient
        cutleryCount = fragmentArgs.countCutlery
        changedOrAddedAddressId = fragmentArgs.changedOrAddedAddressId
        goodsArray.addAll(basket.basketGoods)
    }

    /**
     * Stop flag for the slot-building loops; each generator resets it before its loop.
     */
    var isMidnight = false

    var price = 0

    /**
     * Starts with this default; the date adapter's listener replaces it with the chosen day's own
     * text.
     */
    var textDay = "Сегодня в "
    var textTime = ""
    /**
     * Set only when the user confirms a slot with selectTime, and checked when deciding whether
     * pendingDate is sent.
     */
    private var confirmedTime = ""

    /**
     * Last delivery price reported by the presenter; it is 0 until setDeliveryPriceOrNavigateToMap
     * runs.
     */
    private var deliveryPrice = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_checkout, container, false)
    }

    /**
     * Last offsets of nestedScrollView2, updated by its scroll listener.
     */
    private var scrollY = 0
    private var scrollX = 0

    lateinit var adapterData: AdapterData
    /**
     * Holds today's or tomorrow's slots, depending on the argument last passed to initAdapterTime.
     */
    lateinit var adapterTimeTooday: AdapterTime

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initContent runs checkDelivery or checkPickup, which already fill the totals and the
        // deliveryType entry before the rest of the setup.
        initContent()
        initToolbar(view)
        initButtonSelectDeliveryOrCheckout()
        initGoodsPriceAndCount()
        initFillHintEditsTextListener()
        // This runs after the watchers are attached, so the stored name and phone pass through
        // them and set nameIsFill and isPhoneFill at once. The phone mask listener is attached
        // only afterwards.
        setUserDataInField()
        initMaskPhoneEditText()

        textCutleryCount.text = cutleryCount.toString()
        // Asks the presenter again for pickup addresses.
        refreshBtn.setOnClickListener {
            presenter.getPickupAddresses()
        }

        // Only checking the switch opens the confirmation dialog; unchecking it does nothing here.
        selectNoApply.setOnCheckedChangeListener { _, b ->
            if (b){
                showDialogApply()
            }
        }
        nestedScrollView2.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            this@CheckoutFragment.scrollX = scrollX
            this@CheckoutFragment.scrollY = scrollY
        }
        initEditTextFocusChangeListener()


        // With LinearSnapHelper, each list comes to rest with a row snapped to its centre.
        val snapHelperTime = LinearSnapHelper()
        snapHelperTime.attachToRecyclerView(recyclerTime)

        val snapHelperData = LinearSnapHelper()
        snapHelperData.attachToRecyclerView(recyclerDate)

        btnOpenTimePicker.setOnClickListener {
            showTimePicker()
        }



        // Calendar.MONTH is zero-based, so one is added below; for example, a month index of 11 is
        // written as 12.
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        // The field belongs to the fragment and outlives its view, so a time already chosen is
        // kept when the view is rebuilt.
        if (deliveryDataAndTimeSelected.isEmpty()) {
        deliveryDataAndTimeSelected = ""
        deliveryDataAndTimeSelected+=year
        deliveryDataAndTimeSelected+="-"
        deliveryDataAndTimeSelected+=month+1
        deliveryDataAndTimeSelected+="-"
        deliveryDataAndTimeSelected+=day
        deliveryDataAndTimeSelected+=" "
        deliveryDataAndTimeSelected+=getNowTime()
        }


        // The time adapter exists only after the time list has been built once; on a rebuilt view,
        // this restores the button text for the slot chosen earlier.
        if (::adapterTimeTooday.isInitialized){
            if (adapterTimeTooday.timeSelected == "Сейчас"){
                btnOpenTimePicker.text = "Время доставки: как можно скорее"
            }else{
                btnOpenTimePicker.text = "Время доставки: ${adapterTimeTooday.timeSelected}"
            }
        }

        btnAddToBasket.setOnClickListener {
            // isAllFieldFilled must run first: it recomputes addressIsSelect, which the else
            // branch reads, and on the pickup tab it may put restaurantId into the map.
            if (isAllFieldFilled()) {
                analytics.makeOrderClicked()
                // Each basket line is reduced to its id, count and modifier id.
                addToCheckoutQuery("items", basket.basketGoods.map { goods ->
                    ProductModel(
                        goods.id,
                        goods.count,
                        goods.modificatorId
                    )
                })
                addToCheckoutQuery("clientName", editTextName.text.toString())
                // Only the digits are kept, behind a plus sign: "+7 (123) 456-78-90" becomes
                // "+71234567890".
                addToCheckoutQuery(
                    "clientPhone",
                    "+${editTextPhone.text.toString().filter { it.isDigit() }}"
                )
                addToCheckoutQuery("comment", editTextComment.text.toString())
                addToCheckoutQuery("withoutCallback", selectNoApply.isChecked)
                addToCheckoutQuery("personsCount", cutleryCount)
                addToCheckoutQuery("cartSum", basket.getPrice())
                addToCheckoutQuery(
                    "deviceId",
                    Settings.Secure.getString(
                        requireContext().contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                )
                // pendingDate is sent only for a confirmed specific slot; an empty confirmedTime or "Сейчас"
                // leaves it out, which means the order is for as soon as possible.
                if (confirmedTime.isNotEmpty() && confirmedTime != "Сейчас"){
                    addToCheckoutQuery(
                        "pendingDate",
                        deliveryDataAndTimeSelected
                    )
                }
                // The presenter receives checkoutMap itself, cast, with everything accumulated so
                // far.
                presenter.setCheckout(getJsonStringForCheckout())
            } else {
                // One of the four flags is false here, so exactly one message is picked, in the
                // order phone, address, payment, name. Only the first missing field is shown and
                // logged.
                var errorMessage = ""
                if (!isPhoneFill) {
                    errorMessage = "Пожалуйста, укажите ваш номер телефона"
                    showAlertOnlyBtnOK("Пожалуйста, укажите ваш номер телефона")
                } else if (!addressIsSelect) {
                    errorMessage = "Пожалуйста, добавьте адрес"
                    showAlertOnlyBtnOK("Пожалуйста, добавьте адрес")
                } else if (!paymentMethodIsSelect) {
                    errorMessage = "Пожалуйста, выберите способ оплаты"
                    showAlertOnlyBtnOK("Пожалуйста, выберите способ оплаты")
                } else if (!nameIsFill) {
                    errorMessage = "Пожалуйста, введите ваше имя"
                    showAlertOnlyBtnOK("Пожалуйста, введите ваше имя")
                }
                logEventCheckoutLocalError(errorMessage)
            }
        }
    }

    override fun logEventCheckoutServerError(message: String) {
        analytics.orderServerError(message)
    }

    private fun logEventCheckoutLocalError(message: String) {
        analytics.orderError(message)
    }

    /**
     * Navigates only while this screen is the current destination, but the success flag is set
     * either way.
     */
    override fun openBrowserOnlinePayment(link: String) {
        val action = findNavController().currentDestination
        if (action?.id == R.id.checkoutFragment) navigateTo(CheckoutFragmentDirections.actionCheckoutFragmentToWebViewPaymentFragment(link))
        isOrderSuccess = true
    }

    override fun sentTrackingPriceOrder(numberOrder: String) {
        // Adds the delivery price only when it is positive; for example, goods worth 1200 with
        // delivery of 150 send 1350, and with delivery of 0 they send 1200.
        analytics.sendPriceOrder(numberOrder, price.toLong() + (if(deliveryPrice>0) deliveryPrice else 0))
    }

    override fun getPaymentTypes(listPaymentTypes: List<PaymentTypes>) {
        // The three callbacks store the chosen paymentType, store the change amount as changeSum,
        // and update paymentMethodIsSelect.
        recyclerPayment.adapter = AdapterPaymentTypes(
            listPaymentTypes,
            { addToCheckoutQuery("paymentType", it); },
            { addToCheckoutQuery("changeSum", it) },
            { paymentMethodIsSelect = it }
        )
    }

    private fun showAlertOnlyBtnOK(errorMessage: String) {
        // A single-button dialog whose action does nothing beyond closing it.
        OneActionDialog.newInstance(
            errorMessage,
            getString(R.string.action_ok),
            true,
            actionCallback = {}
        ).show(
            parentFragmentManager,
            "TwoActionDialog.javaClass.simpleName"
        )
    }

    private fun setUserDataInField() {
        // Prefills the fields with the name and number kept in preferences.
        editTextName.setText(sPref.name)
        editTextPhone.setText(sPref.number)
    }

    /**
     * Replaces the time adapter with today's or tomorrow's slots and rebuilds the time list. The
     * selectTime listener is set again on every call, so it always reads the newest adapter.
     */
    fun initAdapterTime(isToday: Boolean) {
        adapterTimeTooday = if (isToday) AdapterTime(getTimeToday()) else AdapterTime(getTimeTomorrow())
        // Scrolling to a slot updates textTime and the preview text, but nothing is committed
        // until selectTime is pressed.
        adapterTimeTooday.setOnTimeSelectListener {
                time -> textTime = time
            refreshTextBtnSelectTime()
        }
        initRecyclerTime()
        refreshTextBtnSelectTime()
        selectTime.setOnClickListener {
            val c = Calendar.getInstance()
            val dateSelected = adapterData.dataSelected
            var dayText = ""
            // "Сегодня" keeps the current day and leaves dayText empty; "Завтра" moves the
            // Calendar one day ahead and prefixes the button text with "Завтра в ".
            if (dateSelected == "Сегодня"){
                c.add(Calendar.DAY_OF_MONTH, 0)
            }
            else if (dateSelected == "Завтра"){
                c.add(Calendar.DAY_OF_MONTH, 1)
                dayText = "Завтра в "
            }
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH)
            val day = c.get(Calendar.DAY_OF_MONTH)
            deliveryDataAndTimeSelected = ""

            // "Сейчас" is shown as the as-soon-as-possible text; any other slot is shown with its
            // day prefix.
            if (adapterTimeTooday.timeSelected == "Сейчас"){
                btnOpenTimePicker.text = "Время доставки: как можно скорее"
            }else{
                btnOpenTimePicker.text = "Время доставки: $dayText${adapterTimeTooday.timeSelected}"
            }
            // The stored value is year, one-based month, day and the slot label, so a chosen
            // "Сейчас" is stored as such but then skipped as pendingDate.
            deliveryDataAndTimeSelected+=year
            deliveryDataAndTimeSelected+="-"
            deliveryDataAndTimeSelected+=month.plus(1)
            deliveryDataAndTimeSelected+="-"
            deliveryDataAndTimeSelected+=day
            deliveryDataAndTimeSelected+=" "
            deliveryDataAndTimeSelected+=adapterTimeTooday.timeSelected
            // Committing here is what later lets pendingDate be sent.
            confirmedTime = adapterTimeTooday.timeSelected
            hideBottomDataPicker()
        }
    }

    private fun initEditTextFocusChangeListener() {
        // The same focus extension is applied to the three text fields and to the payment list.
        editTextName.onFocusChangeListener()
        editTextPhone.onFocusChangeListener()
        editTextComment.onFocusChangeListener()
        recyclerPayment.onFocusChangeListener()
    }

    /**
     * Date.hours and Date.minutes give plain numbers, so 9:05 comes out as "9:5".
     */
    private fun getNowTime() : String{
        val timeNow = Calendar.getInstance().time
        return "${timeNow.hours}:${timeNow.minutes}"
    }

    private fun initAdapterDate() {
        // Two empty entries come before the real ones, so "Сегодня" sits at position 2 and
        // "Завтра" at position 3.
        val listData: ArrayList<String> = ArrayList()
        listData.add("")
        listData.add("")
        listData.add("Сегодня")
        listData.add("Завтра")
        adapterData = AdapterData(listData)
        // Picking a day only changes the prefix text; the time list is rebuilt elsewhere.
        adapterData.setOnDataSelectListener { day ->
            textDay = day
            refreshTextBtnSelectTime()
        }
        initRecyclerDate()
    }

    /**
     * References to the registered listeners are kept so that a rebuild can remove them and
     * listeners do not pile up on the same RecyclerView.
     */
    private val timeScrollListeners = ArrayList<RecyclerView.OnScrollListener>()
    private var dateScrollListener: RecyclerView.OnScrollListener? = null

    private fun initRecyclerTime() {
        val linearLayoutManager = LinearLayoutManager(recyclerTime.context, RecyclerView.VERTICAL, false)
        recyclerTime.layoutManager = linearLayoutManager
        recyclerTime.adapter = adapterTimeTooday
        // Scrolling moves the selected slot to the last fully visible row.
        timeScrollListeners.forEach { recyclerTime.removeOnScrollListener(it) }
        timeScrollListeners.clear()
        recyclerTime.addOnScrollListener(CheckoutTimeScrollListener(linearLayoutManager, this).also { timeScrollListeners.add(it) })
        // Once scrolling stops, the preview text is refreshed from the slot now selected.
        recyclerTime.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshTextBtnSelectTime()
                }
            }
        }.also { timeScrollListeners.add(it) })
    }

    /**
     * Records whether the no-callback dialog was last confirmed (true) or closed without
     * confirming (false).
     */
    var isButtonClicked = false
    /**
     * Checking selectNoApply opens this dialog. Confirming keeps the switch on; closing it any
     * other way turns the switch off, so withoutCallback is sent as true only after confirmation.
     */
    private fun showDialogApply(){
        val dialog = Dialog(requireContext())
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_not_apply)
        dialog.show()

        val confirm = dialog.findViewById<Button>(R.id.btnApplyCity)
        val close = dialog.findViewById<ImageView>(R.id.btnClose)
        var isClickedBtnApply = false
        close.setOnClickListener {
            dialog.dismiss()
        }
        // Runs on every dismissal, including the one made by the confirm button, so the local flag
        // is what tells the two apart.
        dialog.setOnDismissListener{
            if (!isClickedBtnApply){
                // isClickedBtnApply is false here, so this unchecks the switch; the change
                // listener then receives false and does not reopen the dialog.
                selectNoApply.isChecked = isClickedBtnApply
                isButtonClicked = false
            }
        }

        confirm.setOnClickListener {
            // The switch is already checked, so this does not fire its listener again.
            selectNoApply.isChecked = true
            isClickedBtnApply = true
            dialog.dismiss()
            isButtonClicked = true
        }
    }

    private fun initRecyclerDate() {
        val linearLayoutManager = LinearLayoutManager(recyclerTime.context, RecyclerView.VERTICAL, false)
        recyclerDate.layoutManager = linearLayoutManager
        recyclerDate.adapter = adapterData
        // Starts the date list at its top, where the two empty entries sit above "Сегодня".
        recyclerDate.smoothScrollToPosition(0)
        // The list reports a scroll after every layout that changes its visible rows, so its first
        // layout selects today and builds the time list; later scrolls follow the date that ends
        // up as the last fully visible row.
        dateScrollListener?.let { recyclerDate.removeOnScrollListener(it) }
        // Kotlin's Ref.BooleanRef is a mutable boolean box. It starts as true and is shared with
        // the listener by reference, so the listener can change it across scroll events.
        recyclerDate.addOnScrollListener(CheckoutDateScrollListener(linearLayoutManager, Ref.BooleanRef().apply { element = true }, this).also { dateScrollListener = it })
    }

    var isShowTimePicker: Boolean = false

    private fun showBottomDataPicker() {
        // The flag is kept in step with the sheet, raised here and cleared in
        // hideBottomDataPicker.
        isShowTimePicker = true
        containerBottomSheet.isVisible = true
        containerDataBottomSheet.animate().translationY(0.0f)
    }

    fun hideBottomDataPicker(){
        isShowTimePicker = false
        // isInvisible hides the overlay but keeps its layout space, and the sheet itself slides
        // 1500 pixels down.
        containerBottomSheet.isInvisible = true
        containerDataBottomSheet.animate().translationY(1500.0f)
    }

    private fun refreshTextBtnSelectTime(){
        // For example, textDay "Завтра" with textTime "15 : 30" shows "Завтра 15 : 30 ", while
        // "Сейчас" shows the as-soon-as-possible text.
        if (textTime == "Сейчас"){
            selectTime.text = "Как можно скорее"
        } else{
            selectTime.text = "$textDay $textTime "
        }
    }

    private fun showTimePicker() {
        // The date list is rebuilt every time the picker opens, so it starts again at its top.
        initAdapterDate()
        showBottomDataPicker()


        // Tapping the overlay closes the picker without committing a slot.
        containerBottomSheet.setOnClickListener {
            hideBottomDataPicker()
        }
    }


    override fun showAddress(addressList: ArrayList<AddressModel>) {
        // The list is replaced rather than merged, so it always mirrors the latest answer from the
        // presenter.
        userAddressesList.clear()
        userAddressesList.addAll(addressList)
        // With neither a chosen id nor a returned id, the first saved address (or null for an
        // empty list) becomes current. With a returned id, the matching address is used, or null
        // if none matches. With only a chosen id, the current address is left alone.
        if (chosenAddressId.isNullOrEmpty() && changedOrAddedAddressId.isNullOrEmpty()) {
            addressModel = userAddressesList.firstOrNull()
            setDeliveryAddress(userAddressesList.firstOrNull())
        } else if (changedOrAddedAddressId != null) {
            userAddressesList.firstOrNull { changedOrAddedAddressId == it.id }
                .apply { addressModel = this }
            setDeliveryAddress(userAddressesList.firstOrNull { changedOrAddedAddressId == it.id })
        }
        // An empty list offers to add an address and hides the edit icon; otherwise the button
        // offers to change it.
        if (addressList.isEmpty()) {
            editAddressImageView.makeGone()
            btnAddAddress.text =
                getString(R.string.checkout_screen_add_address_title)
        } else {
            editAddressImageView.makeVisible()
            btnAddAddress.text =
                getString(R.string.checkout_screen_change_address_title)
        }
        btnAddAddress.setOnClickListener {

            // With no current address, this uses the address matching the returned id when there
            // is one, and otherwise the first saved address. With a current address, that address
            // is used.
            val selectedAddress: AddressModel? = when {
                addressModel == null && changedOrAddedAddressId != null -> userAddressesList.firstOrNull { changedOrAddedAddressId == it.id }
                addressModel == null -> {
                    if (changedOrAddedAddressId.isNullOrEmpty())
                        userAddressesList.firstOrNull()
                    else addressModel
                }
                else -> addressModel
            }

            // Looking the address up again in the list means only an id present in the list
            // reaches the sheet; otherwise an empty id is passed.
            val foundAddress = userAddressesList.firstOrNull { it.id == selectedAddress?.id }

            when {
                // The branch depends on the button's current text, which showAddress,
                // showDeliveryContent and showPickupContent each set.
                btnAddAddress.text == getString(R.string.checkout_screen_change_address_title) -> {
                    ChooseAddressBottomSheet.show(
                        childFragmentManager,
                        addressList,
                        foundAddress?.id ?: "",
                        // The chosen address is shown and checked for its delivery price, not
                        // only put into the order.
                        onChooseAddress = CheckoutAddressSelectedListener(this),
                        addNewAddress = {
                            navigateTo(
                                CheckoutFragmentDirections.actionCheckoutFragmentToChooseAddressFragment(
                                    0, price, null, false, false, isVerifiedClient, cutleryCount
                                )
                            )
                        },
                        editAddress = { address ->
                            if (address.id != null) {
                                navigateTo(
                                    CheckoutFragmentDirections.actionCheckoutFragmentToChooseAddressFragment(
                                        0, price, address, isCheckAddressCoordinate, false, isVerifiedClient, cutleryCount
                                    )
                                )
                            }
                        }
                    )
                }
                // With no saved addresses, this goes straight to the address screen to create one.
                btnAddAddress.text == getString(R.string.checkout_screen_add_address_title) -> {
                    navigateTo(
                        CheckoutFragmentDirections.actionCheckoutFragmentToChooseAddressFragment(
                            0, price, null, false, false, isVerifiedClient, cutleryCount
                        )
                    )
                }
                else -> {
                    // Reached when the text matches neither checkout title, such as the pickup
                    // titles set by showPickupContent when they differ from both. Only this branch
                    // passes 1 as the first argument.
                    navigateTo(
                        CheckoutFragmentDirections.actionCheckoutFragmentToChooseAddressFragment(
                            1, price, null, false, false, isVerifiedClient, cutleryCount
                        )
                    )
                }
            }
        }
    }

    private fun initContent() {
        // On view creation, the tab follows the delivery toggle's checked state.
        if (btnDelivery.isChecked) {
            checkDelivery()
        } else {
            checkPickup()
        }
    }

    private fun initButtonSelectDeliveryOrCheckout() {
        btnDelivery.setOnClickListener {
            checkDelivery()
        }
        btnPickup.setOnClickListener {
            checkPickup()
        }
    }

    private fun checkDelivery() {
        btnOpenTimePicker.isVisible = true

        // The toggles are set first because the totals and the price callback read
        // btnDelivery.isChecked.
        btnDelivery.isChecked = true
        btnPickup.isChecked = false
        showDeliveryContent()
        clearFocusEditText()
        initGoodsPriceAndCount()
        addToCheckoutQuery("deliveryType", "DELIVERY")
        // Putting the current address back into the map also removes any restaurantId left from
        // the pickup tab.
        addressModel?.let { selectAddressForRequest(it) }
    }

    private fun checkPickup() {
        btnPickup.isChecked = true
        btnDelivery.isChecked = false
        showPickupContent()
        clearFocusEditText()
        initGoodsPriceAndCount()
        // restaurantId replaces address only when a pickup point was chosen on this screen;
        // otherwise isAllFieldFilled does the swap using the stored one.
        addToCheckoutQuery("deliveryType", "PICKUP")
        pickupModel?.let {
            removeFromCheckoutQuery("address")
            addToCheckoutQuery("restaurantId", it.id)
        }
    }

    private fun showPickupContent() {
        // Falls back to the pickup model the presenter has stored.
        val pickupAddress = presenter.getLocalePickupModel()
        deliveryAddressContainer.makeGone()
        pickupAddressContainer.isVisible(pickupModel != null || pickupAddress != null)
        pickupNameTextView.text = pickupModel?.address ?: pickupAddress?.address
        btnAddAddress.text =
            if (pickupModel != null || pickupAddress != null) getString(R.string.choose_address_screen_pickup_change_address_title) else getString(
                R.string.choose_address_screen_pickup_choose_address_title
            )
        addressText.text =
            getString(R.string.choose_address_screen_pickup_address_title)
        // Pickup offers cash, card at the cash desk or online payment.
        arrayPayment = arrayListOf()
        arrayPayment.add(PaymentModel(CASH, CASH.value))
        arrayPayment.add(PaymentModel(BANK_CARD_ON_CASHBOX, BANK_CARD_ON_CASHBOX.value))
        arrayPayment.add(PaymentModel(ONLINE, ONLINE.value))
        adapterPaymentPickup.submitList(arrayPayment)
        // Choosing any item counts as a selected payment method.
        adapterPaymentPickup.setOnPaymentClickListener {
            paymentMethodIsSelect = true
        }
    }

    override fun showPickupAddresses(pickupAddresses: ArrayList<PickupAddresses>) {
        // Listens on the activity's fragment manager with this fragment as lifecycle owner, so
        // results are delivered only while this fragment is at least started.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "PICKUP_MODEL_REQUEST_KEY",
            this
        ) { _, bundle ->
            val pickupModel: PickupModel? = bundle.getParcelable("PICKUP_MODEL_BUNDLE_KEY")
            // A chosen pickup point is kept here and also saved by the presenter for later visits.
            if (pickupModel != null) {
                this.pickupModel = bundle.getParcelable("PICKUP_MODEL_BUNDLE_KEY")
                presenter.savePickupModel(pickupModel)
            }
            // A missing key reads as false, which switches to pickup.
            val isDelivery = bundle.getBoolean("DELIVERY_BUNDLE_KEY")
            if (isDelivery) checkDelivery()
            else {
                checkPickup()
                // restaurantId is written even when no pickup point is known, and then it is null.
                removeFromCheckoutQuery("address")
                addToCheckoutQuery("restaurantId", this.pickupModel?.id)
            }
        }
    }

    var isVerifiedClient = false

    fun showDeliveryContent() {
        hideNoInternet()
        hideProgress()
        pickupAddressContainer.makeGone()
        deliveryAddressContainer.makeVisible()
        when {
            // No chosen id and no returned id: show the current address.
            chosenAddressId == null && changedOrAddedAddressId.isNullOrEmpty() ->
            {
                setDeliveryAddress(addressModel)
            }
            // An empty chosen id together with a returned id: show the address matching the
            // returned id, or null if it is absent.
            chosenAddressId != null && chosenAddressId!!.isEmpty() && changedOrAddedAddressId != null -> {
                userAddressesList.firstOrNull { changedOrAddedAddressId == it.id }
                    .apply { setDeliveryAddress(this) }
            }
            // Any other state without a returned id shows the current address; the rest leave the
            // display as it is.
            changedOrAddedAddressId.isNullOrEmpty() -> {
                setDeliveryAddress(addressModel)
            }
        }
        addressText.text =
            getString(R.string.choose_address_screen_delivery_address_title)
        btnAddAddress.text =
            if (userAddressesList.isEmpty()) {
                getString(R.string.checkout_screen_add_address_title)
            } else {
                getString(R.string.checkout_screen_change_address_title)
            }
        // Opens the address screen to edit the current address, passing the flag that says its
        // coordinates are missing.
        editAddressImageView.setOnClickListener {
            navigateTo(CheckoutFragmentDirections.actionCheckoutFragmentToChooseAddressFragment(
                0,
                price,
                addressModel,
                isCheckAddressCoordinate,
                false,
                isVerifiedClient,
                cutleryCount
            ))
        }

        // Delivery offers cash, card to the courier or online payment.
        arrayPayment = arrayListOf()
        arrayPayment.add(PaymentModel(CASH, CASH.value))
        arrayPayment.add(PaymentModel(BANK_CARD_TO_COURIER, BANK_CARD_TO_COURIER.value))
        arrayPayment.add(PaymentModel(ONLINE, ONLINE.value))
        adapterPaymentDelivery.submitList(arrayPayment)
        // Focus is cleared first, so an open text field does not keep the keyboard up while paying
        // is chosen.
        adapterPaymentDelivery.setOnPaymentClickListener {
            clearFocusEditText()
            paymentMethodIsSelect = true
        }
    }

    /**
     * Set when the presenter reports the address has no coordinates; it is passed to the address
     * screen when editing.
     */
    private var isCheckAddressCoordinate = false

    private fun setDeliveryAddress(address: AddressModel?) {
        // With nothing to show, both labels are hidden and the method returns early, so the order
        // map and the price check are left untouched.
        if (address == null && userAddressesList.isEmpty()) {
            customAddressNameTextView.makeGone()
            addressNameTextView.makeGone()
            customAddressNameTextView.text = getString(
                R.string.checkout_screen_full_address,
                null,
                null,
                null
            )
            return
        }

        // A named address shows its name above the full address; an unnamed one shows the full
        // address in the name label alone.
        if (!address?.name.isNullOrEmpty()) {
            customAddressNameTextView.text = address?.name?.trim()
            addressNameTextView.text =
                getString(
                    R.string.checkout_screen_full_address,
                    address?.city,
                    address?.street,
                    address?.home.orEmpty()
                )
            customAddressNameTextView.makeVisible()
            addressNameTextView.makeVisible()
        } else {
            // A null address while saved addresses exist still reaches the steps below, which
            // clears addressModel and writes an address entry of empty fields.
            if (address != null) {
                customAddressNameTextView.makeVisible()
            } else customAddressNameTextView.makeGone()
            addressNameTextView.makeGone()
            customAddressNameTextView.text =
                getString(
                    R.string.checkout_screen_full_address,
                    address?.city,
                    address?.street,
                    address?.home.orEmpty()
                )
        }
        // The presenter checks the coordinates and the price, and answers through
        // setDeliveryPriceOrNavigateToMap.
        presenter.checkDeliveryAddressCoordinates(address)
        selectAddressForRequest(address)
    }

    override fun setDeliveryPriceOrNavigateToMap(
        hasCoordinates: Boolean,
        deliveryPrice: Int?,
        addressModel: AddressModel
    ) {
        // A null price hides the price row; the stored price is taken through orZero.
        deliveryPriceContainer.isVisible(deliveryPrice != null) ; this.deliveryPrice = deliveryPrice.orZero()
        // Without coordinates, only the warning is shown, and the price label and button total
        // keep their previous text.
        if (!hasCoordinates) {
            isCheckAddressCoordinate = true
            checkAddressCoordinates.makeVisible()
        } else {
            isCheckAddressCoordinate = false
            checkAddressCoordinates.makeGone()
            if (btnDelivery.isChecked) {
                textDeliveryPrice.text = getFormatNumber(deliveryPrice.orZero())
            }
            // On the delivery tab the total includes delivery: goods of 1200 with a price of 150
            // read as 1350.
            btnAddToBasket.text = getString(
                R.string.checkout_for_btn_title,
                when {
                    btnDelivery.isChecked -> {
                        getFormatNumber(price + deliveryPrice.orZero())
                    }
                    else -> getFormatNumber(price)
                }
            )
        }
    }

    private fun initToolbar(view: View) {
        toolbar.title = ""
        toolbar.setNavigationIcon(R.drawable.ic_arrow_toolbar)
        // Back goes through the activity's back handling.
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    fun navigateTo(action: NavDirections) {
        // Navigation always uses this fragment's NavController.
        findNavController().navigate(action)
    }

    fun selectAddressForRequest(chosenCityAddressModel: AddressModel?) {
        // chosenAddressId follows the same address, so a null address resets it to null as well.
        addressModel = chosenCityAddressModel
        chosenAddressId = chosenCityAddressModel?.id
        // Every field except street goes through orEmpty, so a null address still gives an entry,
        // with empty strings and a null street.
        val addressData = AddressRequestModel(
            addressModel?.coordinates.orEmpty(),
            addressModel?.city.orEmpty(),
            addressModel?.street,
            addressModel?.home.orEmpty(),
            addressModel?.entrance.orEmpty(),
            addressModel?.floor.orEmpty(),
            addressModel?.apartment.orEmpty()
        )
        addToCheckoutQuery("address", addressData)
        // Removing restaurantId keeps address and restaurantId from being sent together.
        removeFromCheckoutQuery("restaurantId")
    }

    private fun initGoodsPriceAndCount() {
        // Recomputed from scratch: for example, 2 items at 350 and 1 at 500 give 1200 and a count
        // of 3.
        price = 0
        for (i in goodsArray) {
            price += (i.price * i.count)
        }
        textAllGoodsCount.text = resources.getQuantityString(
            R.plurals.count_product_in_basket,
            getCountGoods(),
            getCountGoods()
        )
        textAllGoodsPrice.text = getFormatNumber(price)
        // The button adds delivery only on the delivery tab; the pickup tab shows a delivery price
        // of 0.
        btnAddToBasket.text = getString(
            R.string.checkout_for_btn_title,
            if (btnDelivery.isChecked) getFormatNumber(price + deliveryPrice) else getFormatNumber(price)
        )
        if (btnDelivery.isChecked) {
            textDeliveryPrice.text = getFormatNumber(deliveryPrice)
        } else {
            textDeliveryPrice.text = getFormatNumber(0)
        }
    }

    private fun getCountGoods(): Int {
        var count = 0
        for (i in goodsArray) {
            count += i.count
        }
        return count
    }

    private fun getFormatNumber(number: Int): String {
        // Uses the default locale's currency format, with all decimals dropped.
        val currency = NumberFormat.getCurrencyInstance()
        currency.maximumFractionDigits = 0
        return currency.format(number)
    }

    override fun setOrderId(id: String) {
        // Reports the same total as sentTrackingPriceOrder, with the order id.
        analytics.eCommercePurchase((price + (if(deliveryPrice>0) deliveryPrice else 0)),id)
    }

    override fun showSuccessScreen() {
        // The basket is cleared before the destination check, so it is emptied even when no
        // navigation follows.
        basket.clearBasket()
        val action = findNavController().currentDestination
        // `else return` leaves without navigating when this screen is no longer current.
        navigateTo(if (action?.id == R.id.checkoutFragment) CheckoutFragmentDirections.actionCheckoutFragmentToFragmentSuccessOrder() else return)
    }

    private fun initMaskPhoneEditText() {
        val valueListener = object : MaskedTextChangedListener.ValueListener {
            override fun onTextChanged(
                maskFilled: Boolean,
                extractedValue: String,
                formattedValue: String
            ) {
                // A number typed starting with "8" is switched to the "+7" prefix
                val num = extractedValue
                if (num == "8") {
                    if (editTextPhone.text.toString() == "8")
                        editTextPhone.setText("+7")
                }
            }
        }

        // A fully filled mask, such as "+7 (123) 456-78-90", is 18 characters long, which is the
        // length the phone watcher requires.
        val listener = MaskedTextChangedListener(
            "+7 ([000]) [000]-[00]-[00]",
            editTextPhone,
            valueListener
        )

        editTextPhone.addTextChangedListener(listener)
    }

    private fun clearFocusEditText() {
        editTextName.clearFocus()
        editTextPhone.clearFocus()
        editTextComment.clearFocus()
    }

    private fun initFillHintEditsTextListener() {
        editTextName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // At least 3 characters count as a name; anything shorter shows the hint again.
                if (editTextName.text.toString().length < 3) {
                    nameIsFill = false
                    fillHintName.isVisible = true
                } else {
                    nameIsFill = true
                    fillHintName.isVisible = false
                }
            }
        })

        editTextPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Fewer than 18 characters means the mask is not yet full.
                if (editTextPhone.text.toString().length < 18) {
                    isPhoneFill = false
                    fillHintPhone.isVisible = true
                } else {
                    isPhoneFill = true
                    fillHintPhone.isVisible = false
                }
            }
        })
    }

    /**
     * Builds slots from "00 : 00" to "23 : 00" hourly, then switches to 30-minute steps at hour 23
     * and adds "23 : 30". With the two leading blanks, that makes 27 entries.
     */
    private fun getTimeTomorrow(): ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        var hours = 0
        var min = 0
        isMidnight = false
        list.add("")
        list.add("")
        var howMuch = 60
        while (!isMidnight){
            val textHours = if (hours < 10) "0" else ""
            val textMin = if (min < 10) "0" else ""
                list.add("$textHours${hours} : $textMin$min")
            // From 23:00 the step becomes 30, which produces "23 : 30"; the next step passes hour
            // 23 and stops.
            if (hours == 23) howMuch = 30
            min += howMuch
            if (min > 59) {
                min -= 60
                hours++
            }
            if (hours > 23) {
                isMidnight = true
            }
        }
        return list
    }

    /**
     * Builds today's slots from the current time. For example, at 14:20 the list holds two blanks,
     * "Сейчас" in place of 14:30, then 15:00 to 17:00 every 30 minutes, then hourly through "23 :
     * 00".
     */
    private fun getTimeToday(): ArrayList<String> {
        var arrayHours: Int
        var arrayMin: Int
        val list: ArrayList<String> = ArrayList()
        var hours = 0
        var min = 0
        isMidnight = false
        val timeNow = Calendar.getInstance().time
        var hoursNow = timeNow.hours
        val minNow = timeNow.minutes
        var minToAdd = 30

        // Start from the current time rounded to the nearest half hour
        when (minNow) {
            in 0..15 -> {
                hours = hoursNow
                min = 0
            }
            in 16..39 -> {
                hours = hoursNow
                min = 30
            }
            else -> {
                hours = hoursNow
                min = 0
                hours++
            }
        }

        arrayHours = hours
        arrayMin = min

        // The two blank rows put the first real slot at position 2, as in the date list.
        list.add("")
        list.add("")
        var count = 0

        while (!isMidnight) {
            val textHours = if (arrayHours < 10) "0" else ""
            val textMin = if (arrayMin < 10) "0" else ""

            // The first slot is labelled "Сейчас" instead of its time.
            if (count == 0)
                list.add("Сейчас")
            else
                list.add("$textHours${arrayHours} : $textMin$arrayMin")

            count++
            if (count>5){
                minToAdd = 60
            }
            arrayMin += minToAdd

            if (arrayMin > 59) {
                arrayMin -= 60
                arrayHours++
            }
            // Stops once the hour passes 23; starting at 23:45 the start hour is 24, so the list
            // holds only the two blanks and "Сейчас".
            if (arrayHours > 23) {
                isMidnight = true
            }
        }
        return list
    }

    private fun addToCheckoutQuery(key: String, value: Any?) {
        // Writing a key again overwrites its earlier value.
        checkoutMap[key] = value
    }

    private fun removeFromCheckoutQuery(key: String) {
        checkoutMap.remove(key)
    }

    @Suppress("UNCHECKED_CAST")
    private fun getJsonStringForCheckout(): HashMap<String, Any> {
        // The unchecked cast returns the same map object; entries with null values go through
        // unchanged.
        return checkoutMap as HashMap<String, Any>
    }

    private fun isAllFieldFilled(): Boolean {
        // The stored pickup model is read from the presenter on every check.
        val pickupAddress = presenter.getLocalePickupModel()
        // On the pickup tab with no pickup point chosen on this screen, the stored one is used as
        // the restaurant and the delivery address entry is dropped.
        if (btnPickup.isChecked && pickupModel == null && pickupAddress != null) {
            removeFromCheckoutQuery("address")
            addToCheckoutQuery("restaurantId", pickupAddress.id)
        }
        // On the delivery tab a delivery address counts as selected; on the pickup tab a chosen
        // pickup point or a stored one does.
        addressIsSelect = if (btnDelivery.isChecked) addressModel != null else pickupModel != null ||  pickupAddress != null

        // All four flags must be true; the order button reads addressIsSelect, as set just above,
        // in its warning branch.
        return nameIsFill && isPhoneFill && addressIsSelect && paymentMethodIsSelect
    }

    override fun showProgress() {
        progressBar.isVisible =true
    }

    override fun hideProgress() {
        progressBar.isVisible =false
    }

    override fun showNoInternet(message: String) {
        // Also used for server errors: the message decides which texts the dialog shows.
        val dialog = Dialog(requireContext())
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_not_internet)
        dialog.show()

        val title = dialog.findViewById<TextView>(R.id.titleTextView)
        val confirm = dialog.findViewById<Button>(R.id.btnYes)
        val numberText = dialog.findViewById<TextView>(R.id.textNumber)
        val errorText = dialog.findViewById<TextView>(R.id.textError)

        // The no-coordinates message gets its own title and description and hides the operator
        // line.
        if (message.isNotEmpty() && message == getString(R.string.checkout_screen_no_coordinates_api_error)) {
            errorText.makeVisible()
            numberText.makeGone()
            title.text = getString(R.string.checkout_screen_need_set_coordinates_title)
            errorText.text = getString(R.string.checkout_screen_need_set_coordinates_description)
        } else {
            // Any other message is shown as is, without a title.
            title.makeGone()
            errorText.makeVisible()
            errorText.text = message
        }

        // The operator text is set in both cases, even where its view was hidden above.
        numberText.text = getString(R.string.checkout_screen_call_operator_error_title)

        confirm.setOnClickListener {
            dialog.dismiss()
        }
    }

    override fun hideNoInternet() {
        // Hides the in-layout no-internet view, apart from the dialog above.
        noInternet.isGone = true
    }

    override fun onPause() {
        // Focus is cleared before pausing, so no text field keeps focus while the screen is away.
        clearFocusEditText()
        super.onPause()
    }
}
