package com.renrino.phoner.a2p10dlc.model

/**
 * The 10DLC registration form as entered, saved between visits.
 */
data class ATenFormData(
    val firstName: String,
    val lastName: String,
    val email: String,
    val number: String,
    val addressId: String,
    val useCase: String,
    val ctaMessageFlow: String,
    val optOutMessage: String,
    val helpMessage: String,
    val displayName: String
)
