/*
 * An empty module, so the basket subcomponent relies only on parent bindings.
 */
package com.velbetec.gambitandroid.di.components.basket

import dagger.Module

@Module
abstract class BasketModule
