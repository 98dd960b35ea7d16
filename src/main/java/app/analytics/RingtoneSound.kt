package app.analytics

import com.renrino.textvault.R

/**
 * Enumeration of available ringtone sounds.
 *
 * Each sound maps to a raw resource ID and a label.
 */
enum class RingtoneSound(val strValue: String, val rawResId: Int, val label:String = strValue) {
    /**
     * strValue is the key used by find and must be unique. label falls back to strValue, and only
     * DEFAULT_SOUND overrides it.
     */
    NONE("None", R.raw.none),
    DEFAULT_SOUND("Default", R.raw.phonering,"Ring (Default)"),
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
        /**
         * Matching is exact and case-sensitive. If two constants shared a strValue, associateBy
         * would keep the last one.
         */
        private val soundsByName: Map<String, RingtoneSound> =
            values().associateBy { it.strValue }

        /**
         * Finds a [RingtoneSound] by its string value.
         *
         * @param value String value of the ringtone (e.g., "Dimple").
         * @return Corresponding [RingtoneSound] or [DEFAULT_SOUND] if not found.
         */
        @JvmStatic
        fun find(value: String): RingtoneSound = soundsByName[value] ?: DEFAULT_SOUND
    }
}
