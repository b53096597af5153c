package com.velbetec.gambitandroid.di.components.ordercompletion

import com.velbetec.gambitandroid.ui.checkout.ordercompletion.ui.OrderCompletionFragment

import dagger.Subcomponent

/**
 * Unscoped: without a scope annotation this subcomponent cannot own scoped bindings.
 */
@Subcomponent
interface OrderCompletionComponent {

    fun inject(fragment: OrderCompletionFragment)

    @Subcomponent.Builder
    interface Builder {
        fun build(): OrderCompletionComponent
    }
}
