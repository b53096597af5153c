/*
 * An empty module class, so address creation relies only on parent bindings.
 */
package com.velbetec.gambitandroid.di.components.new_address

import dagger.Module

@Module
class NewAddressModule
