package com.velbetec.gambitandroid.ui.adapters
