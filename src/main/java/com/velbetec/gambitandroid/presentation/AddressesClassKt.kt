package com.velbetec.gambitandroid.presentation
