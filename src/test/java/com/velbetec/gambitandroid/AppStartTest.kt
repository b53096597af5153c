package com.velbetec.gambitandroid

import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test

class AppStartTest : AppTest() {

    @Test
    fun splashRegistersTheDeviceAndOpensTheHomeTab() {
        val main = startApp()
        val paths = server.requests().map { it.path }
        assertTrue(paths.toString(), "token/send" in paths && "me" in paths)

        waitFor("the home catalogue") { "v2/home" in server.requests().map { it.path } && visibleTexts(main.findViewById(R.id.homeTabContainer)).size > 3 }
        val texts = visibleTexts(main.findViewById<View>(R.id.homeTabContainer))
        println("Home tab shows: " + texts.joinToString(" | "))
        assertTrue(texts.toString(), texts.contains(server.catalog.categories.values.first()))
    }
}
