/*
 * Carries three tab-visibility flags read from the JSON keys contacts, recents and account; absent
 * keys default to contacts shown and the others hidden.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UxReorganizationConfig(
    @Json(name = "contacts")
    val showContactsTab: Boolean = true,

    @Json(name = "recents")
    val showRecentsTab: Boolean = false,

    @Json(name = "account")
    val showNewAccountsTab: Boolean = false
)
