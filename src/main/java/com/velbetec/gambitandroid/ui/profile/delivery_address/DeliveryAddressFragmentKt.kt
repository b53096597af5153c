/*
 * Declares a file-private integer constant set to zero, under the JVM class name
 * DeliveryAddressFragmentKt.
 */
@file:JvmName("DeliveryAddressFragmentKt")

package com.velbetec.gambitandroid.ui.profile.delivery_address

private const val DELIVERY_TAB_POSITION = 0
