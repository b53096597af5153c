/*
 * An empty module class, so it contributes no bindings to the detail graph.
 */
package com.velbetec.gambitandroid.di.components.detail_good

import dagger.Module

@Module
class DetailGoodModule
