/*
 * Defines the root Dagger graph, built once from a Context and six modules under singleton scope.
 * Feature screens get their dependencies through the subcomponent builders exposed here. Those
 * subcomponents are scoped @ChildFragmentScope and can also use every binding in this root graph.
 * The inject methods fill the @Inject members of objects whose instances Dagger does not create
 * itself. The Builder needs context() before build(); otherwise the generated builder throws
 * IllegalStateException for the missing instance.
 */
package com.velbetec.gambitandroid.di.components

import android.content.Context

import com.velbetec.gambitandroid.MainActivity
import com.velbetec.gambitandroid.SplashLoadActivity
import com.velbetec.gambitandroid.di.components.basket.BasketComponent
import com.velbetec.gambitandroid.di.components.checkout.CheckoutComponent
import com.velbetec.gambitandroid.di.components.chooseaddress.ChooseAddressComponent
import com.velbetec.gambitandroid.di.components.detail_good.DetailGoodComponent
import com.velbetec.gambitandroid.di.components.favorite.FavoriteComponent
import com.velbetec.gambitandroid.di.components.home.HomeComponent
import com.velbetec.gambitandroid.di.components.new_address.NewAddressComponent
import com.velbetec.gambitandroid.di.components.notification.NotificationComponent
import com.velbetec.gambitandroid.di.components.ordercompletion.OrderCompletionComponent
import com.velbetec.gambitandroid.di.components.profile.ProfileComponent
import com.velbetec.gambitandroid.di.components.search.SearchComponent
import com.velbetec.gambitandroid.di.components.webviewpayment.WebViewPaymentComponent
import com.velbetec.gambitandroid.di.module.AddressModule
import com.velbetec.gambitandroid.di.module.AnalyticsModule
import com.velbetec.gambitandroid.di.module.BasketModule
import com.velbetec.gambitandroid.di.module.FavoriteClassModule
import com.velbetec.gambitandroid.di.module.NetworkModule
import com.velbetec.gambitandroid.di.module.PrefsModule
import com.velbetec.gambitandroid.presentation.BasketClass
import com.velbetec.gambitandroid.presentation.FavoriteClass
import com.velbetec.gambitandroid.ui.checkout.success.FragmentSuccessOrder

import dagger.BindsInstance
import dagger.Component

import javax.inject.Singleton

/**
 * The bindings from all six modules are merged into one graph, so a type bound in two of them
 * fails at compile time.
 */
@Singleton
@Component(
    modules = [AddressModule::class, BasketModule::class, NetworkModule::class, FavoriteClassModule::class, PrefsModule::class, AnalyticsModule::class]
)
interface AppComponent {
    fun homeComponentBuilder(): HomeComponent.Builder
    fun basketComponentBuilder(): BasketComponent.Builder
    fun favoriteComponentBuilder(): FavoriteComponent.Builder
    fun notificationComponentBuilder(): NotificationComponent.Builder
    fun detailComponentBuilder(): DetailGoodComponent.Builder
    fun searchComponentBuilder(): SearchComponent.Builder
    fun checkoutComponentBuilder(): CheckoutComponent.Builder
    fun newAddressComponentBuilder(): NewAddressComponent.Builder
    fun chooseAddressComponentBuilder(): ChooseAddressComponent.Builder
    fun webViewPaymentComponentBuilder(): WebViewPaymentComponent.Builder
    /**
     * This method returns a Builder even though its name lacks the suffix the other methods use.
     */
    fun orderCompletionComponent(): OrderCompletionComponent.Builder
    fun profileComponentBuilder(): ProfileComponent.Builder

    fun inject(main: MainActivity)

    /**
     * This fragment is injected from the root, not through a subcomponent, so it sees only
     * root-level bindings.
     */
    fun inject (fragment: FragmentSuccessOrder)

    fun inject(basket: BasketClass)

    fun inject(favorite: FavoriteClass)

    fun inject(fragment: SplashLoadActivity)

    @Component.Builder
    interface Builder {

        // Each build() call creates a separate graph with its own singletons.
        fun build(): AppComponent

        // Binds the given Context into the graph so any binding can request it as Context.
        @BindsInstance
        fun context(context: Context): Builder
    }
}
