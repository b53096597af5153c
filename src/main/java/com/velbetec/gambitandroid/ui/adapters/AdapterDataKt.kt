/*
 * Declares an empty class with no members, fields or behaviour.
 */
package com.velbetec.gambitandroid.ui.adapters

class AdapterDataKt
