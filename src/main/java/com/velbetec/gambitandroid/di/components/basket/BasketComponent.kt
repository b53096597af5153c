/*
 * Lets BasketFragment receive its dependencies from BasketModule and from the parent AppComponent,
 * within one ChildFragmentScope instance.
 */
package com.velbetec.gambitandroid.di.components.basket

import com.velbetec.gambitandroid.scopes.ChildFragmentScope
import com.velbetec.gambitandroid.ui.basket.BasketFragment

import dagger.Subcomponent

@ChildFragmentScope
@Subcomponent(
    modules = [BasketModule::class]
)
interface BasketComponent {

    fun inject(frag: BasketFragment)

    @Subcomponent.Builder
    interface Builder {

        fun build(): BasketComponent
    }
}
