package com.velbetec.gambitandroid.di.components.notification

import dagger.Module

/**
 * Declares no bindings, so NotificationComponent resolves every dependency from its parent
 * component.
 */
@Module
class NotificationModule
