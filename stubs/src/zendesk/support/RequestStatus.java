// Part of the Zendesk Support stand-in (see Support).
package zendesk.support;

public enum RequestStatus {
    Closed
}
