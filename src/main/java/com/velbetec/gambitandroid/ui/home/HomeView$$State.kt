/*
 * Records every HomeView call as a command and forwards it to each attached view, so that a view
 * attaching later can be brought up to date by replaying the recorded commands. Each interface
 * method builds a matching inner command and hands it to the inherited viewCommands queue, whose
 * strategy decides whether and how the command is kept. It then calls the same method on every
 * entry of views and finally notifies the queue again. A command's apply method only repeats the
 * original call with the arguments captured at call time. The queue and views are the only state
 * the methods share.
 */
package com.velbetec.gambitandroid.ui.home

import com.velbetec.gambitandroid.model.ActiveOrder
import com.velbetec.gambitandroid.model.Categories
import com.velbetec.gambitandroid.model.Products
import com.velbetec.gambitandroid.model.PromoProducts
import com.velbetec.gambitandroid.model.Promotions
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Presenters hold this object as their HomeView. Each override below creates its own command
 * class, because AddToEndSingleStrategy drops an earlier queued command of the same class when a
 * new one arrives. If two methods shared a class, one could erase the other.
 */
class `HomeView$$State` : MvpViewState<HomeView>(), HomeView {

    /**
     * The order may be null and is replayed as null. A later call, null or not, replaces the
     * queued one, so a reattached view sees only the last order passed.
     */
    inner class ShowActiveOrderCommand(val activeOrder: ActiveOrder?) :
        ViewCommand<HomeView>("showActiveOrder", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showActiveOrder(activeOrder)
        }
    }

    /**
     * Holds the list object it was given rather than a copy, so if the caller later changes a
     * mutable list passed here, a replay shows the changed contents.
     */
    inner class ShowBannerCommand(val bannerArray: List<Promotions>) :
        ViewCommand<HomeView>("showBanner", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showBanner(bannerArray)
        }
    }

    inner class ShowMinimalAppVersionCommand :
        ViewCommand<HomeView>("showMinimalAppVersion", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showMinimalAppVersion()
        }
    }

    inner class ShowCategoriesCommand(val categories: List<Categories>) :
        ViewCommand<HomeView>("showCategories", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showCategories(categories)
        }
    }

    inner class ShowProductCommand(val products: List<Products>) :
        ViewCommand<HomeView>("showProduct", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showProduct(products)
        }
    }

    /**
     * currentTimestamp is fixed when the presenter calls, so a view restored later receives that
     * same older value rather than the current time.
     */
    inner class ShowPromoProductsCommand(
        val products: List<PromoProducts>,
        val currentTimestamp: Long
    ) :
        ViewCommand<HomeView>("showPromoProducts", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showPromoProducts(products, currentTimestamp)
        }
    }

    /**
     * SkipStrategy keeps nothing in the queue. If no view is attached when showProgress is called,
     * the call is lost and a view attached afterwards never shows this progress.
     */
    inner class ShowProgressCommand :
        ViewCommand<HomeView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showProgress()
        }
    }

    /**
     * This command is skipped too, so a hide issued while no view is attached is lost. A view that
     * showed progress before detaching is not told to hide it when it attaches again.
     */
    inner class HideProgressCommand :
        ViewCommand<HomeView>("hideProgress", SkipStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.hideProgress()
        }
    }

    inner class ShowTabProductCommand(val products: List<Products>) :
        ViewCommand<HomeView>("showTabProduct", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showTabProduct(products)
        }
    }

    inner class ShowGoodsProgressCommand :
        ViewCommand<HomeView>("showGoodsProgress", SkipStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showGoodsProgress()
        }
    }

    inner class HideGoodsProgressCommand :
        ViewCommand<HomeView>("hideGoodsProgress", SkipStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.hideGoodsProgress()
        }
    }

    /**
     * Show and hide are separate classes, so both can sit in the queue and their order decides the
     * replayed state. For example, calling show, hide, then show leaves the queue as hide then
     * show, because the first show was removed when the second arrived. A replay therefore ends
     * with the progress shown.
     */
    inner class ShowActionProgressCommand :
        ViewCommand<HomeView>("showActionProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showActionProgress()
        }
    }

    inner class HideActionProgressCommand :
        ViewCommand<HomeView>("hideActionProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.hideActionProgress()
        }
    }

    inner class ShowNoInternetCommand :
        ViewCommand<HomeView>("showNoInternet", SkipStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showNoInternet()
        }
    }

    /**
     * Unlike showNoInternet, which is skipped, this command is kept. A view attaching later is
     * therefore told to hide the no-internet state even though it is never told to show it.
     */
    inner class HideNoInternerCommand :
        ViewCommand<HomeView>("hideNoInterner", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.hideNoInterner()
        }
    }

    inner class ShowNoInternetNoLoaderCommand :
        ViewCommand<HomeView>("showNoInternetNoLoader", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showNoInternetNoLoader()
        }
    }

    inner class HideNoInternerPagingCommand :
        ViewCommand<HomeView>("hideNoInternerPaging", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.hideNoInternerPaging()
        }
    }

    /**
     * Only the latest showPaging call stays queued, so a reattached view receives just the last
     * list and flag passed, not every page delivered before.
     */
    inner class ShowPagingCommand(
        val list: List<Products>,
        val isFromNoInternet: Boolean
    ) :
        ViewCommand<HomeView>("showPaging", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showPaging(list, isFromNoInternet)
        }
    }

    /**
     * Like the other list commands, it keeps only the newest list for replay.
     */
    inner class SetPriceForGoodsBasketCommand(
        val list: List<Products>
    ) :
        ViewCommand<HomeView>("setPriceForGoodsBasket", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.setPriceForGoodsBasket(list)
        }
    }

    /**
     * This waits in the queue only until a view receives it, so a view that attaches again, such
     * as after being recreated, does not receive this call again.
     */
    inner class ActionToOrderCompleteScreenCommand :
        ViewCommand<HomeView>("actionToOrderCompleteScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.actionToOrderCompleteScreen()
        }
    }

    /**
     * Every override below follows these same steps. Here a null order is recorded and forwarded
     * just like a real one.
     */
    override fun showActiveOrder(activeOrder: ActiveOrder?) {
        val command = ShowActiveOrderCommand(activeOrder)
        // Recording happens before the view check, so a call made while no view is attached is
        // still kept for replay whenever the strategy keeps it.
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, so a command queued under OneExecutionStateStrategy
        // stays queued until a view attaches and receives it.
        if (hasNotView()) {
            return
        }
        // Calls go to each attached view directly, with the same arguments, rather than through
        // command.apply.
        views.forEach {
            it.showActiveOrder(activeOrder)
        }
        // afterApply lets the strategy tidy the queue once the views have received the call. This
        // is where a one-execution command is removed.
        viewCommands.afterApply(command)
    }


    /**
     * No empty-list check is made, so an empty list is queued and forwarded as well and replaces
     * the earlier banner command.
     */
    override fun showBanner(bannerArray: List<Promotions>) {
        val command = ShowBannerCommand(bannerArray)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showBanner(bannerArray)
        }
        viewCommands.afterApply(command)
    }

    override fun showMinimalAppVersion() {
        val command = ShowMinimalAppVersionCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showMinimalAppVersion()
        }
        viewCommands.afterApply(command)
    }

    override fun showCategories(categories: List<Categories>) {
        val command = ShowCategoriesCommand(categories)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showCategories(categories)
        }
        viewCommands.afterApply(command)
    }

    override fun showProduct(products: List<Products>) {
        val command = ShowProductCommand(products)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showProduct(products)
        }
        viewCommands.afterApply(command)
    }

    override fun showPromoProducts(products: List<PromoProducts>, currentTimestamp: Long) {
        val command = ShowPromoProductsCommand(products, currentTimestamp)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showPromoProducts(products, currentTimestamp)
        }
        viewCommands.afterApply(command)
    }

    override fun showProgress() {
        val command = ShowProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showProgress()
        }
        viewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.hideProgress()
        }
        viewCommands.afterApply(command)
    }

    override fun showTabProduct(products: List<Products>) {
        val command = ShowTabProductCommand(products)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showTabProduct(products)
        }
        viewCommands.afterApply(command)
    }

    override fun showGoodsProgress() {
        val command = ShowGoodsProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showGoodsProgress()
        }
        viewCommands.afterApply(command)
    }

    override fun hideGoodsProgress() {
        val command = HideGoodsProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.hideGoodsProgress()
        }
        viewCommands.afterApply(command)
    }

    override fun showActionProgress() {
        val command = ShowActionProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showActionProgress()
        }
        viewCommands.afterApply(command)
    }

    override fun hideActionProgress() {
        val command = HideActionProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.hideActionProgress()
        }
        viewCommands.afterApply(command)
    }

    override fun showNoInternet() {
        val command = ShowNoInternetCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showNoInternet()
        }
        viewCommands.afterApply(command)
    }

    override fun hideNoInterner() {
        val command = HideNoInternerCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.hideNoInterner()
        }
        viewCommands.afterApply(command)
    }

    override fun showNoInternetNoLoader() {
        val command = ShowNoInternetNoLoaderCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showNoInternetNoLoader()
        }
        viewCommands.afterApply(command)
    }

    override fun hideNoInternerPaging() {
        val command = HideNoInternerPagingCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.hideNoInternerPaging()
        }
        viewCommands.afterApply(command)
    }

    /**
     * The flag is passed through unchanged; the state itself never reads it.
     */
    override fun showPaging(list: List<Products>, isFromNoInternet: Boolean) {
        val command = ShowPagingCommand(list, isFromNoInternet)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showPaging(list, isFromNoInternet)
        }
        viewCommands.afterApply(command)
    }

    override fun setPriceForGoodsBasket(list: List<Products>) {
        val command = SetPriceForGoodsBasketCommand(list)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.setPriceForGoodsBasket(list)
        }
        viewCommands.afterApply(command)
    }

    override fun actionToOrderCompleteScreen() {
        val command = ActionToOrderCompleteScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.actionToOrderCompleteScreen()
        }
        viewCommands.afterApply(command)
    }
}
