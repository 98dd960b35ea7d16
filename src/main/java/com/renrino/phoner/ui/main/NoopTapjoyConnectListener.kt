package com.renrino.phoner.ui.main

import com.tapjoy.TJConnectListener

internal class NoopTapjoyConnectListener: TJConnectListener {
    override fun onConnectSuccess() {}

    override fun onConnectFailure() {}
}
