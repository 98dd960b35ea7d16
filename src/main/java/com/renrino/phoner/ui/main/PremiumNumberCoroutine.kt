package com.renrino.phoner.ui.main

import app.grpc.GrpcRegistry

internal suspend fun premiumNumberCoroutine() {
    GrpcRegistry.userEngine
            .getAds()
    // Runs after getAds returns; both results are discarded here.
    GrpcRegistry.userEngine
            .getAdRewardAmounts()
}
