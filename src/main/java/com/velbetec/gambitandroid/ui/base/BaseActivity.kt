/*
 * Abstract Moxy activity base; each subclass must supply a Cicerone Router through getRouterBask.
 */
package com.velbetec.gambitandroid.ui.base

import moxy.MvpAppCompatActivity
import ru.terrakok.cicerone.Router

abstract class BaseActivity : MvpAppCompatActivity() {

	abstract fun getRouterBask(): Router
}
