/*
 * Records each CheckoutView call as a command object and forwards it to the views attached to this
 * Moxy view state, so a view that attaches later can be brought up to date. Each override builds a
 * command holding its arguments and passes it to viewCommands.beforeApply so the command's
 * strategy can store it. It then returns if no view is attached; otherwise it calls the same
 * method on each attached view and passes the command to afterApply. Through apply, the inner
 * command classes repeat the call on a view during replay; ten use AddToEndStrategy and three use
 * OneExecutionStateStrategy, matching the annotations on CheckoutView.
 */
package com.velbetec.gambitandroid.ui.checkout

import com.velbetec.gambitandroid.model.AddressModel
import com.velbetec.gambitandroid.model.PaymentTypes
import com.velbetec.gambitandroid.model.PickupAddresses
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Presenters call this object in place of the real view; views holds the CheckoutView instances
 * attached at the moment, and each call reaches all of them.
 */
class `CheckoutView$$State` : MvpViewState<CheckoutView>(), CheckoutView {
    override fun showPickupAddresses(pickupAddresses: ArrayList<PickupAddresses>) {
        val showPickupAddressesCommand =
            ShowPickupAddressesCommand(pickupAddresses)
        // Storing the command before the view check is what keeps calls made while no view is
        // attached; with the check first, those calls would be dropped.
        viewCommands.beforeApply(showPickupAddressesCommand)
        // An early return also skips afterApply, so even a one-shot command stays queued until an
        // attaching view receives it through apply.
        if (hasNotView()) return

        for (view in views) { view.showPickupAddresses(pickupAddresses) }
        // For AddToEndStrategy, afterApply leaves the stored command in place; for
        // OneExecutionStateStrategy it removes it, which is why afterApply runs only after
        // delivery.
        viewCommands.afterApply(showPickupAddressesCommand)
    }

    override fun showProgress() {
        val showProgressCommand =
            ShowProgressCommand()
        viewCommands.beforeApply(showProgressCommand)
        if (hasNotView()) return

        // Progress commands are appended, never replaced: calling showProgress, hideProgress and
        // showProgress with no view attached replays all three in that order on attach, so
        // showProgress is the last one applied.
        for (view in views) { view.showProgress() }
        viewCommands.afterApply(showProgressCommand)
    }

    override fun hideProgress() {
        val hideProgressCommand =
            HideProgressCommand()
        viewCommands.beforeApply(hideProgressCommand)
        if (hasNotView()) return

        for (view in views) { view.hideProgress() }
        viewCommands.afterApply(hideProgressCommand)
    }

    override fun showNoInternet(message: String) {
        val showNoInternetCommand =
            ShowNoInternetCommand(message)
        viewCommands.beforeApply(showNoInternetCommand)
        if (hasNotView()) return

        // Each showNoInternet call adds its own entry, so two calls with different messages replay
        // both, and the later message reaches the view last.
        for (view in views) { view.showNoInternet(message) }
        viewCommands.afterApply(showNoInternetCommand)
    }

    override fun hideNoInternet() {
        val hideNoInternetCommand =
            HideNoInternetCommand()
        viewCommands.beforeApply(hideNoInternetCommand)
        if (hasNotView()) return

        for (view in views) { view.hideNoInternet() }
        viewCommands.afterApply(hideNoInternetCommand)
    }

    override fun showSuccessScreen() {
        val showSuccessScreenCommand =
            ShowSuccessScreenCommand()
        viewCommands.beforeApply(showSuccessScreenCommand)
        if (hasNotView()) return

        for (view in views) { view.showSuccessScreen() }
        viewCommands.afterApply(showSuccessScreenCommand)
    }

    override fun showAddress(addressList: ArrayList<AddressModel>) {
        val showAddressCommand =
            ShowAddressCommand(addressList)
        viewCommands.beforeApply(showAddressCommand)
        if (hasNotView()) return

        // The view receives the same ArrayList instance that the command keeps, so changes made to
        // that list after this call also show in a later replay.
        for (view in views) { view.showAddress(addressList) }
        viewCommands.afterApply(showAddressCommand)
    }

    override fun setOrderId(id: String) {
        val setOrderIdCommand =
            SetOrderIdCommand(id)
        viewCommands.beforeApply(setOrderIdCommand)
        if (hasNotView()) return

        // Every id passed here stays queued, so a view that attaches later gets setOrderId once
        // per earlier call, in call order.
        for (view in views) { view.setOrderId(id) }
        viewCommands.afterApply(setOrderIdCommand)
    }

    /**
     * Under OneExecutionStateStrategy the log call runs once, waiting for a view if none is
     * attached.
     */
    override fun logEventCheckoutServerError(message: String) {
        val logEventCheckoutServerErrorCommand =
            LogEventCheckoutServerErrorCommand(message)
        viewCommands.beforeApply(logEventCheckoutServerErrorCommand)
        if (hasNotView()) return

        for (view in views) { view.logEventCheckoutServerError(message) }
        viewCommands.afterApply(logEventCheckoutServerErrorCommand)
    }

    /**
     * Under OneExecutionStateStrategy the link is opened once, waiting for a view if none is
     * attached.
     */
    override fun openBrowserOnlinePayment(link: String) {
        val openBrowserOnlinePaymentCommand =
            OpenBrowserOnlinePaymentCommand(link)
        viewCommands.beforeApply(openBrowserOnlinePaymentCommand)
        if (hasNotView()) return

        for (view in views) { view.openBrowserOnlinePayment(link) }
        // After the link is opened on the attached views, afterApply drops the command, so a view
        // recreated afterwards does not receive it on replay.
        viewCommands.afterApply(openBrowserOnlinePaymentCommand)
    }

    override fun sentTrackingPriceOrder(numberOrder: String) {
        val sentTrackingPriceOrderCommand =
            SentTrackingPriceOrderCommand(numberOrder)
        viewCommands.beforeApply(sentTrackingPriceOrderCommand)
        if (hasNotView()) return

        // Under AddToEndStrategy this call is replayed on every later attach, so a recreated view
        // receives sentTrackingPriceOrder again with the same numberOrder.
        for (view in views) { view.sentTrackingPriceOrder(numberOrder) }
        viewCommands.afterApply(sentTrackingPriceOrderCommand)
    }

    override fun getPaymentTypes(listPaymentTypes: List<PaymentTypes>) {
        val getPaymentTypesCommand =
            GetPaymentTypesCommand(listPaymentTypes)
        viewCommands.beforeApply(getPaymentTypesCommand)
        if (hasNotView()) return

        for (view in views) { view.getPaymentTypes(listPaymentTypes) }
        viewCommands.afterApply(getPaymentTypesCommand)
    }

    override fun setDeliveryPriceOrNavigateToMap(
        hasCoordinates: Boolean,
        deliveryPrice: Int?,
        addressModel: AddressModel
    ) {
        val setDeliveryPriceOrNavigateToMapCommand =
            SetDeliveryPriceOrNavigateToMapCommand(hasCoordinates, deliveryPrice, addressModel)
        viewCommands.beforeApply(setDeliveryPriceOrNavigateToMapCommand)
        // deliveryPrice may be null, and CheckoutView declares null as its default, so a caller
        // that omits it queues and replays a null price along with hasCoordinates and
        // addressModel.
        if (hasNotView()) return

        for (view in views) {
            view.setDeliveryPriceOrNavigateToMap(
                hasCoordinates,
                deliveryPrice,
                addressModel
            )
        }
        viewCommands.afterApply(setDeliveryPriceOrNavigateToMapCommand)
    }

    /**
     * Each command keeps the call's arguments in its fields so apply can repeat the exact call;
     * the first ViewCommand argument is the tag naming the method, the second the strategy that
     * stores it.
     */
    inner class SetDeliveryPriceOrNavigateToMapCommand internal constructor(
        val hasCoordinates: Boolean,
        val deliveryPrice: Int?,
        val addressModel: AddressModel
    ) : ViewCommand<CheckoutView>("setDeliveryPriceOrNavigateToMap", AddToEndStrategy::class.java) {

        override fun apply(view: CheckoutView) {
            view.setDeliveryPriceOrNavigateToMap(hasCoordinates, deliveryPrice, addressModel)
        }
    }

    inner class GetPaymentTypesCommand internal constructor(
        val listPaymentTypes: List<PaymentTypes>
    ) : ViewCommand<CheckoutView>("getPaymentTypes", AddToEndStrategy::class.java) {

        override fun apply(view: CheckoutView) {
            view.getPaymentTypes(listPaymentTypes)
        }
    }

    inner class SentTrackingPriceOrderCommand internal constructor(
        val numberOrder: String
    ) : ViewCommand<CheckoutView>("sentTrackingPriceOrder", AddToEndStrategy::class.java) {

        override fun apply(view: CheckoutView) {
            view.sentTrackingPriceOrder(numberOrder)
        }
    }

    /**
     * During replay, Moxy calls apply on the attaching view and then afterApply, which for this
     * strategy removes the command from the queue.
     */
    inner class OpenBrowserOnlinePaymentCommand internal constructor(
        val link: String
    ) : ViewCommand<CheckoutView>("openBrowserOnlinePayment", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CheckoutView) {
            view.openBrowserOnlinePayment(link)
        }
    }

    inner class LogEventCheckoutServerErrorCommand internal constructor(
        val message: String
    ) : ViewCommand<CheckoutView>("logEventCheckoutServerError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CheckoutView) {
            view.logEventCheckoutServerError(message)
        }
    }

    inner class SetOrderIdCommand internal constructor(
        val id: String
    ) : ViewCommand<CheckoutView>("setOrderId", AddToEndStrategy::class.java) {

        override fun apply(view: CheckoutView) {
            view.setOrderId(id)
        }
    }

    inner class ShowAddressCommand internal constructor(
        val addressList: ArrayList<AddressModel>
    ) : ViewCommand<CheckoutView>("showAddress", AddToEndStrategy::class.java) {

        override fun apply(view: CheckoutView) {
            view.showAddress(addressList)
        }
    }

    /**
     * Under OneExecutionStateStrategy the success screen is opened once, waiting for a view if
     * none is attached.
     */
    inner class ShowSuccessScreenCommand internal constructor(
    ) : ViewCommand<CheckoutView>("showSuccessScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CheckoutView) {
            view.showSuccessScreen()
        }
    }

    inner class HideNoInternetCommand internal constructor(
    ) : ViewCommand<CheckoutView>("hideNoInternet", AddToEndStrategy::class.java) {

        /**
         * HideNoInternetCommand and ShowNoInternetCommand share AddToEndStrategy and are replayed
         * interleaved in call order, so the last one queued is the last applied to a new view.
         */
        override fun apply(view: CheckoutView) {
            view.hideNoInternet()
        }
    }

    inner class ShowNoInternetCommand internal constructor(
        val message: String
    ) : ViewCommand<CheckoutView>("showNoInternet", AddToEndStrategy::class.java) {

        override fun apply(view: CheckoutView) {
            view.showNoInternet(message)
        }
    }

    inner class HideProgressCommand internal constructor(
    ) : ViewCommand<CheckoutView>("hideProgress", AddToEndStrategy::class.java) {

        override fun apply(view: CheckoutView) {
            view.hideProgress()
        }
    }

    inner class ShowProgressCommand internal constructor(
    ) : ViewCommand<CheckoutView>("showProgress", AddToEndStrategy::class.java) {

        override fun apply(view: CheckoutView) {
            view.showProgress()
        }
    }

    inner class ShowPickupAddressesCommand internal constructor(
        val pickupAddresses: ArrayList<PickupAddresses>
    ) : ViewCommand<CheckoutView>("showPickupAddresses", AddToEndStrategy::class.java) {

        override fun apply(view: CheckoutView) {
            view.showPickupAddresses(pickupAddresses)
        }
    }
}
