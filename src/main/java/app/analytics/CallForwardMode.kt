/*
 * Maps call-forward modes to strings; note that OFF and VOICEMAIL both yield "false".
 */
package app.analytics

enum class CallForwardMode(private val value: String) {
    OFF("false"),
    DEFAULT("default"),
    CALL_FORWARD("true"),
    VOICEMAIL("false");

    fun getValue(): String {
        return value
    }
}
