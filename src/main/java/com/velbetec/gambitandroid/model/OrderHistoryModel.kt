package com.velbetec.gambitandroid.model

data class OrderHistoryModel(
    val id: Int,
    val price: String,
    val date: String,
    val orders: String,
)
