/*
 * Configures the app's Glide instance so that only messages at error level or above are logged.
 */
package com.renrino.phoner.library

import android.content.Context

import com.bumptech.glide.GlideBuilder

import com.bumptech.glide.module.AppGlideModule
import android.util.Log

class PhonerGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.ERROR)
    }
}
