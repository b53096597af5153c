package com.velbetec.gambitandroid.ui.detail_good
