package com.velbetec.gambitandroid.di.components.notification

import com.velbetec.gambitandroid.scopes.ChildFragmentScope
import com.velbetec.gambitandroid.ui.notification.NotificationsFragment

import dagger.Subcomponent

/**
 * The subcomponent is scoped to ChildFragmentScope, so its scoped bindings live as long as the
 * built instance.
 */
@ChildFragmentScope
@Subcomponent(modules = [NotificationModule::class])
interface NotificationComponent {

    fun inject(fragment: NotificationsFragment)

    @Subcomponent.Builder
    interface Builder {
        fun build(): NotificationComponent
    }
}
