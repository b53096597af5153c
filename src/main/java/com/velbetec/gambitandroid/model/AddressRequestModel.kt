package com.velbetec.gambitandroid.model

/*
    model of request for server with information about address
 */
class AddressRequestModel(
    val coordinates: String,
    val city: String,
    val street: String?,
    val home: String,
    val entrance: String,
    val floor: String,
    val apartment: String
)
