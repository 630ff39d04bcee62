/*
 * Stores the Application in instance on creation; reading it earlier throws.
 */
package com.jg.nm

import android.app.Application

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: MyApplication
    }
}
