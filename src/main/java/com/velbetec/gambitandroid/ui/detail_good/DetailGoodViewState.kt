/*
 * Supplies the Moxy view-state holder for DetailGoodView; it adds no commands.
 */
package com.velbetec.gambitandroid.ui.detail_good

import moxy.viewstate.MvpViewState

open class `DetailGoodView$$State` : MvpViewState<DetailGoodView>(),
    DetailGoodView
