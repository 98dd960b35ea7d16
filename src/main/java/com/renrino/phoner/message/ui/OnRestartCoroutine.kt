package com.renrino.phoner.message.ui

import app.grpc.GrpcRegistry

// Work launched when the thread screen is restarted.
internal suspend fun MessageThreadActivity.onRestartCoroutine() {

    // Ads are fetched again each time the thread screen restarts.
    GrpcRegistry.userEngine.getAds()
}
