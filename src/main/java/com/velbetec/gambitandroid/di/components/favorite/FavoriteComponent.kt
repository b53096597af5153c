/*
 * Lets FavoriteFragment receive its dependencies from FavoriteModule and from the parent
 * AppComponent, within one ChildFragmentScope instance.
 */
package com.velbetec.gambitandroid.di.components.favorite

import com.velbetec.gambitandroid.scopes.ChildFragmentScope
import com.velbetec.gambitandroid.ui.favorite.FavoriteFragment

import dagger.Subcomponent

@ChildFragmentScope
@Subcomponent(modules = [FavoriteModule::class])
interface FavoriteComponent {
    fun inject(frag: FavoriteFragment)
    @Subcomponent.Builder
    interface Builder {

        fun build(): FavoriteComponent
    }
}
