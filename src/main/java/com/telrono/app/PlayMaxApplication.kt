/*
 * Declares the app's Application subclass, which adds no behavior of its own.
 */
package com.telrono.app

import android.app.Application

class PlayMaxApplication : Application()
