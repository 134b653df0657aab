package com.telrono.app

import org.junit.Test

/** The README's start command: a new user launches the app and sees the Register form. */
class StartTest : AppTest() {
    @Test
    fun newUserSeesRegisterForm() {
        waitForText("Create Account")
        waitForText("Full Name")
        screenshot("start")
    }
}
