package com.renrino.phoner.ui.main

import fd.a_2
import fd.f_2

internal class ZendeskRegistrationCallback: f_2<String>() {
    /**
     * Success needs no action; only errors are logged with their response.
     */
    override fun onSuccess(identity: String?) {}

    override fun onError(errorResponse: a_2) {
        ai.a_2.a.a("Zendesk registration error $errorResponse")
    }
}
