// Part of the Zendesk Support stand-in (see Support): a ticket field the app fills in; with no
// support desk it goes nowhere.
package zendesk.support;

public final class CustomField {
    public CustomField(Long id, Object value) {
    }
}
