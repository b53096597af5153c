package com.velbetec.gambitandroid.di.components.search

import dagger.Module

/**
 * Declares no bindings, so SearchComponent resolves everything from its parent graph.
 */
@Module
class SearchModule
