/*
 * Declares an empty Moxy view contract for the product detail screen.
 */
package com.velbetec.gambitandroid.ui.detail_good

import moxy.MvpView

interface DetailGoodView : MvpView
