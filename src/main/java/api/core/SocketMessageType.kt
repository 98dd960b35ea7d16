package api.core

/**
 * Types of messages that can be sent or received over the WebSocket connection.
 *
 * Each message type has a corresponding push type name used for identification.
 *
 * @property pushName The string identifier for this message type.
 */
internal enum class SocketMessageType(val pushName: String) {
    /**
     * A ping message.
     */
    PING("Ping"),

    /**
     * A disconnect message.
     */
    DISCONNECT("Disconnect"),

    /**
     * A response message.
     */
    RESPONSE("Response"),
}
