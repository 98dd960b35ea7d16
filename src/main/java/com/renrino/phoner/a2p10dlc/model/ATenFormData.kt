package com.renrino.phoner.a2p10dlc.model

/**
 * The A2P 10DLC registration form as FormViewModel.buildFormData builds it, saved and read back as
 * JSON by PurchasePreferences. useCase holds the UseCase key, "" when none was chosen.
 */
data class ATenFormData(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val number: String = "",
    val addressId: String = "",
    val useCase: String = "",
    val ctaMessageFlow: String = "",
    val optOutMessage: String = "",
    val helpMessage: String = "",
    val displayName: String = ""
)
