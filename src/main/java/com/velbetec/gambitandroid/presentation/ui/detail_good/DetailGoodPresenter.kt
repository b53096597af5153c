/*
 * Moxy presenter bound to DetailGoodView; it adds no behavior beyond what MvpPresenter provides.
 */
package com.velbetec.gambitandroid.presentation.ui.detail_good

import com.velbetec.gambitandroid.ui.detail_good.DetailGoodView

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class DetailGoodPresenter : MvpPresenter<DetailGoodView>() {
}
