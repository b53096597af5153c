/*
 * An empty module, so checkout injection draws only on parent bindings.
 */
package com.velbetec.gambitandroid.di.components.checkout

import dagger.Module

@Module
abstract class CheckoutModule
