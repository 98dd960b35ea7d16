package com.renrino.phoner.ui.main

import logging.Logger
import fd.a_2
import fd.f_2

internal class ZendeskRegistrationCallback: f_2<String>() {
    /**
     * Success needs no action; only errors are logged with their response.
     */
    override fun onSuccess(identity: String?) {}

    override fun onError(errorResponse: a_2) {
        Logger.debug("Zendesk registration error $errorResponse")
    }
}
