/*
 * Lets DetailProductFragment receive its dependencies from DetailGoodModule and from the parent
 * AppComponent, with scoped objects shared within each built component.
 */
package com.velbetec.gambitandroid.di.components.detail_good

import com.velbetec.gambitandroid.scopes.ChildFragmentScope
import com.velbetec.gambitandroid.ui.detail_good_activity.DetailProductFragment

import dagger.Subcomponent

@ChildFragmentScope
@Subcomponent(modules = [DetailGoodModule::class])
interface DetailGoodComponent {

    fun inject(fragment: DetailProductFragment)

    @Subcomponent.Builder
    interface Builder {

        fun build(): DetailGoodComponent
    }
}
