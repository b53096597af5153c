package com.velbetec.gambitandroid.model

import com.velbetec.gambitandroid.presentation.util.enums.PayMethod

data class PaymentModel(
    val id: PayMethod,
    val name: String,
)
