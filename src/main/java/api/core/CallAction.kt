/*
 * Call actions, each paired with a lowercase string held in action.
 */
package api.core

enum class CallAction(val action: String) {
    PREACCEPT("preaccept"),
    ACCEPTNEW("acceptnew"),
    CANCEL("cancel"),
    HANGUP("hangup"),
    ACK("ack"),
    DTMF("dtmf"),
    RENEGOTIATE("renegotiate")
}
