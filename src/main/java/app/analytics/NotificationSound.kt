package app.analytics

import com.renrino.textvault.R

/**
 * Notification sounds a number can use; each maps to a raw resource and a label, as RingtoneSound.
 */
enum class NotificationSound(val strValue: String, val rawResId: Int, val label: String = strValue) {
    NONE("None", R.raw.none),
    DEFAULT_SOUND("Default", R.raw.doorbell, "Doorbell (Default)"),
    ALERT("Alert", R.raw.alert),
    BEDROCK("Bedrock", R.raw.bedrock),
    BEEP_UP("Beep up", R.raw.beep_up),
    BLEEP_UP("Bleep up", R.raw.bleep_up),
    CELLPHONE("Cellphone", R.raw.cellphone),
    CONTENT("Content", R.raw.content),
    DIGITAL("Digital", R.raw.digital),
    DIMPLE("Dimple", R.raw.dimple),
    EIGHT_BIT("8-bit", R.raw.eight_bit),
    ORGAN("Organ", R.raw.organ),
    RADAR("Radar", R.raw.radar),
    PERFECT("Perfect", R.raw.perfect),
    XYLOPHONE("Xylophone", R.raw.xylophone);

    companion object {
        private val soundsByName: Map<String, NotificationSound> = values().associateBy { it.strValue }

        /** The sound whose strValue is [value], or DEFAULT_SOUND. */
        @JvmStatic
        fun find(value: String): NotificationSound = soundsByName[value] ?: DEFAULT_SOUND
    }
}
