package app.view

/**
 * Build and feature flags of this build: the TextVault flavour (the free one), with voice calls,
 * purchases, data plans and the other features on.
 */
object AppFlags {
    // Flavour
    const val isTextVault = true
    const val textVaultOnly = true
    const val useTextVaultTheme = true
    const val isPhoner = false
    const val isFreeFlavor = true
    const val initialized = true

    // Features
    const val fullFeatures = true
    const val HIDE_PHONER_FEATURES = false
    const val voipEnabled = true
    const val voiceEnabled = true
    const val isMinutesEnabled = true
    const val isUnlimitedEnabled = true
    const val isRecord = true
    const val isAllowChangeColor = true
    const val phoneButtonEnabled = true
    const val callMenuEnabled = true
    const val callForwardingEnabled = true
    const val freeNumberEnabled = true
    const val purchasesEnabled = true
    const val storeAvailable = true
    const val dataPlanEnabled = true
    const val themeEnabled = true
    const val experimentsEnabled = true
    const val adaptyEnabled = true
    const val isActiveAdMediatorAppLovin = true
    const val popularCountriesEnabled = true
    const val ENABLE_SEND_BAR = true

    // Switches between two variants
    const val enabledCountriesOnly = false
    const val featureCheckEnabled = false
    const val isAndroidBlacklisted = false
    const val useNewArticleUrl = true
    const val requestPermissionsOnClose = false
    const val showOnlyCredits = false
    const val skipCancelFlow = false

    // Hidden parts (none)
    const val hideNumberLookup = false
    const val hideGraphic4 = false
    const val hideExchange = false
    const val creditsHidden = false
    const val idVerificationHidden = false
}
