package com.velbetec.gambitandroid.presentation.util.enums

/**
 * value is the name shown for the method.
 */
enum class PayMethod(val value: String) {
    CASH("Наличными"),
    BANK_CARD_ON_CASHBOX("Картой на кассе"),
    BANK_CARD_TO_COURIER("Картой курьеру"),
    ONLINE("Онлайн"),
}
