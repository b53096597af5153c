/*
 * An empty module, so favorites injection relies only on parent bindings.
 */
package com.velbetec.gambitandroid.di.components.favorite

import dagger.Module

@Module
abstract class FavoriteModule
