/*
 * Lets ChooseAddressFragment receive its dependencies, including the location manager binding that
 * only ChooseAddressModule provides, together with AppComponent's bindings.
 */
package com.velbetec.gambitandroid.di.components.chooseaddress

import com.velbetec.gambitandroid.scopes.ChildFragmentScope
import com.velbetec.gambitandroid.ui.checkout.map.ChooseAddressFragment

import dagger.Subcomponent

@ChildFragmentScope
@Subcomponent(modules = [ChooseAddressModule::class])
interface ChooseAddressComponent {

    fun inject(fragment: ChooseAddressFragment)

    @Subcomponent.Builder
    interface Builder {

        fun build(): ChooseAddressComponent
    }
}
