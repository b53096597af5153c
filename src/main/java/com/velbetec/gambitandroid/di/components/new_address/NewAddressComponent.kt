/*
 * Lets NewAddressFragment receive its dependencies from NewAddressModule and from the parent
 * AppComponent, within one ChildFragmentScope instance.
 */
package com.velbetec.gambitandroid.di.components.new_address

import com.velbetec.gambitandroid.scopes.ChildFragmentScope
import com.velbetec.gambitandroid.ui.checkout.new_address.NewAddressFragment

import dagger.Subcomponent

@ChildFragmentScope
@Subcomponent(modules = [NewAddressModule::class])
interface NewAddressComponent {

    fun inject(frag: NewAddressFragment)

    @Subcomponent.Builder
    interface Builder {

        fun build(): NewAddressComponent
    }
}
