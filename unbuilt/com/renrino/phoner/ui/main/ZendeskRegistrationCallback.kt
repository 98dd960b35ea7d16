package com.renrino.phoner.ui.main

import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback

internal class ZendeskRegistrationCallback: ZendeskCallback<String>() {
    /**
     * Success needs no action; only errors are logged with their response.
     */
    override fun onSuccess(identity: String?) {}

    override fun onError(errorResponse: ErrorResponse) {
        ai.a_2.a.a("Zendesk registration error $errorResponse")
    }
}
