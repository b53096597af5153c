/*
 * Serves three fragments from one subcomponent type, so a single built HomeComponent shares its
 * ChildFragmentScope objects among all of them.
 */
package com.velbetec.gambitandroid.di.components.home

import com.velbetec.gambitandroid.scopes.ChildFragmentScope
import com.velbetec.gambitandroid.ui.banner_detail.DetailBannerFragment
import com.velbetec.gambitandroid.ui.detail_good.ItemDetailProductFragment
import com.velbetec.gambitandroid.ui.home.HomeFragment

import dagger.Subcomponent

@ChildFragmentScope
@Subcomponent(modules = [HomeModule::class])
interface HomeComponent {

    fun inject(frag: HomeFragment)
    /**
     * These inject overloads are told apart by parameter type, so each fragment class needs its
     * own method.
     */
    fun inject(frag: ItemDetailProductFragment)
    fun inject(frag: DetailBannerFragment)

    @Subcomponent.Builder
    interface Builder {

        fun build(): HomeComponent
    }
}
