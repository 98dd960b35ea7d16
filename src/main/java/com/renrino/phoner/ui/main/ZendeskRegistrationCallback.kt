package com.renrino.phoner.ui.main

import logging.Logger
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback

internal class ZendeskRegistrationCallback: ZendeskCallback<String>() {
    /**
     * Success needs no action; only errors are logged with their response.
     */
    override fun onSuccess(identity: String?) {}

    override fun onError(errorResponse: ErrorResponse) {
        Logger.debug("Zendesk registration error $errorResponse")
    }
}
