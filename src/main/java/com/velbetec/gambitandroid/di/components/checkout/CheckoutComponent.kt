/*
 * Lets CheckoutFragment receive its dependencies from CheckoutModule and from AppComponent, with
 * scoped objects shared per component instance.
 */
package com.velbetec.gambitandroid.di.components.checkout

import com.velbetec.gambitandroid.scopes.ChildFragmentScope
import com.velbetec.gambitandroid.ui.checkout.CheckoutFragment

import dagger.Subcomponent

@ChildFragmentScope
@Subcomponent(modules = [CheckoutModule::class])
interface CheckoutComponent {

    fun inject(frag: CheckoutFragment)

    @Subcomponent.Builder
    interface Builder {
        fun build(): CheckoutComponent
    }
}
