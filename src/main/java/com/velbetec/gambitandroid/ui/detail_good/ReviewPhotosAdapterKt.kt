/*
 * Constants; PLACEHOLDER_COLOR fills review photos while loading or failed.
 */
package com.velbetec.gambitandroid.ui.detail_good

const val GRID_KEY = 0

const val LINEAR_KEY = 1

const val PLACEHOLDER_COLOR = -920327
