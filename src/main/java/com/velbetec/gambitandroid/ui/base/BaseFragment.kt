/*
 * Abstract Moxy fragment base; each subclass must define its own back-press handling.
 */
package com.velbetec.gambitandroid.ui.base

import moxy.MvpAppCompatFragment

abstract  class BaseFragment : MvpAppCompatFragment() {

	abstract fun onBackPressed()
}
