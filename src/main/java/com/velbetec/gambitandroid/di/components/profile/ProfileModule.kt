package com.velbetec.gambitandroid.di.components.profile

import dagger.Module

/**
 * Declares no bindings, so ProfileComponent takes all dependencies from its parent graph.
 */
@Module
class ProfileModule
