/*
 * An empty module class, so it contributes no bindings to the home graph.
 */
package com.velbetec.gambitandroid.di.components.home

import dagger.Module

@Module
class HomeModule
