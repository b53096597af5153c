package com.velbetec.gambitandroid.di.components.search

import com.velbetec.gambitandroid.scopes.ChildFragmentScope
import com.velbetec.gambitandroid.ui.search.SearchFragment

import dagger.Subcomponent

@ChildFragmentScope
@Subcomponent(modules = [SearchModule::class])
interface SearchComponent {

    /**
     * Dagger injects only the members declared on SearchFragment's type, not on subclasses.
     */
    fun inject(frag: SearchFragment)

    @Subcomponent.Builder
    interface Builder {
        fun build(): SearchComponent
    }
}
