package com.renrino.phoner.ui.main

import app.grpc.GrpcRegistry

/**
 * Only asks the user engine for ads; the result is discarded.
 */
internal suspend fun onRestartCoroutine() {
    GrpcRegistry.userEngine
            .getAds()
}
