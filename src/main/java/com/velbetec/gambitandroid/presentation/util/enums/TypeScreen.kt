package com.velbetec.gambitandroid.presentation.util.enums

enum class TypeScreen {
    REGISTRATION,
    PROFILE,
}
