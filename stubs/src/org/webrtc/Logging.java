// Part of the WebRTC stand-in (see PeerConnectionFactory): there is no native log to route.
package org.webrtc;

public class Logging {
    public enum Severity { LS_VERBOSE }

    public static void enableLogToDebugOutput(Severity severity) {
    }
}
