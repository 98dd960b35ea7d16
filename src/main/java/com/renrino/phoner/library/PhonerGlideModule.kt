package com.renrino.phoner.library

import android.content.Context

import com.bumptech.glide.GlideBuilder

import com.bumptech.glide.module.AppGlideModule

/**
 * Limits Glide's own logging to errors; warnings and lower are not logged.
 */
class PhonerGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 6 is android.util.Log.ERROR
        builder.setLogLevel(6)
    }
}
