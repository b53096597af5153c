/*
 * Declares an empty class with no members.
 */
package com.velbetec.gambitandroid.ui.checkout.webviewpayment

class WebViewOrderCompletionClientKt
